/*
 * Builds the mall home screen: a pull-to-refresh grid whose first row is an inflated header
 * holding a rotating banner pager, four advert images and a category grid, followed by section
 * title rows and two-column goods cells. initViews wires the widgets and ends by calling
 * getDataFromServer, which requests the advert slots, the cart count, the banner ads and the goods
 * sections. Each Volley response fills the shared lists and adapters. goodInfoList is shared by
 * the refresh handler, getHomeGoods and HomeAdapter, and its first entry is a placeholder that
 * renders as the header row. Banner rotation runs only between onResume, which starts a scheduler
 * posting messages to SignHandler, and onPause, which shuts it down.
 */
package com.pellelix.hzb.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;
import com.pellelix.hzb.R;
import com.pellelix.hzb.activity.WebViewActivity;
import com.pellelix.hzb.adapters.ViewPagerAdapter;
import com.pellelix.hzb.atymall.ClassifyListActivity;
import com.pellelix.hzb.atymall.GoodDetailActivity;
import com.pellelix.hzb.atymall.HomeGoodsMoreActivity;
import com.pellelix.hzb.atymall.MallSearchActivity;
import com.pellelix.hzb.atymall.ShoppeActivity;
import com.pellelix.hzb.atymall.ShoppingCarActivity;
import com.pellelix.hzb.base.BaseApplication;
import com.pellelix.hzb.base.BaseErrorListener;
import com.pellelix.hzb.base.BaseFragment;
import com.pellelix.hzb.base.BaseResponseListener;
import com.pellelix.hzb.base.BaseStringRequest;
import com.pellelix.hzb.bean.AdsGetAdsBean;
import com.pellelix.hzb.bean.GuessYouLikeBean;
import com.pellelix.hzb.bean.HomeADBean;
import com.pellelix.hzb.bean.HomeGoodBean;
import com.pellelix.hzb.bean.MallAdsBean;
import com.pellelix.hzb.bean.ShoppeBean;
import com.pellelix.hzb.library.pulltorefresh.library.PullToRefreshBase;
import com.pellelix.hzb.library.pulltorefresh.library.PullToRefreshRecyclerView;
import com.pellelix.hzb.library.viewpagerindicator.CirclePageIndicator;
import com.pellelix.hzb.listeners.ADClickListener;
import com.pellelix.hzb.util.InterfaceUtil;
import com.pellelix.hzb.util.LogUtils;
import com.pellelix.hzb.util.ToastUtil;
import com.pellelix.hzb.util.UtilFunction;
import com.pellelix.hzb.util.VolleyUtil;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import pl.droidsonroids.gif.GifImageView;

/**
 * Fragment hosting the mall page; it is also the click listener for the classify entry in the
 * title bar, which is the only id its onClick handles.
 */
public class MallFragment extends BaseFragment implements View.OnClickListener {
    /**
     * ViewPager广告数据源
     */
    private List<MallAdsBean.Content> malladsList = new ArrayList<>();
    private List<MallAdsBean.Content> gourpadsList = new ArrayList<>();
    private List<GuessYouLikeBean.Content> guessList = new ArrayList<>();
    /**
     * ViewPager中用于显示图片的视图列表
     */
    private List<View> viewList = new ArrayList<View>();
    /**
     * Category entries from getShoppeList; responses are appended, never cleared, and the same
     * list object is handed to the grid adapter.
     */
    private List<ShoppeBean.Content> shoppeList = new ArrayList<>();
    /**
     * ViewPager中用于显示图片的Adapter
     */
    private ViewPagerAdapter viewPagerAdapter;
    /**
     * Title bar container that receives extra top padding for a transparent status bar.
     */
    private RelativeLayout actionBar;
    private EditText mEtSearch;
    private TextView mSearchTextView;
    private Button mBtnClearSearchText;
    private LinearLayout mLayoutClearSearchText;
    /**
     * 顶部广告区域控件
     */
    private ImageView iv_mall_advert1;
    private ImageView iv_mall_advert2;
    private ImageView iv_mall_advert3;
    private ImageView iv_mall_advert4;
    private GridView gv_shoppe_show;

    /**
     * Adapter for the category grid in the header; created in initViews, so it exists before any
     * getShoppeList response arrives.
     */
    private ShoppeGridViewAdapter shoppegridViewAdapter;
    private ViewPager vp_home_fragment;
    private CirclePageIndicator vpi_home_fragment;
    /**
     * 顶部定时器实体对象，用于定时广告
     */
    private ScheduledExecutorService scheduledExecutorService;
    /**
     * Sign Handler，用于轮播广告及其他延时操作
     */
    private SignHandler signHandler;

    /**
     * Width-to-height ratio of the banner pager, 270 / 60 = 4.5; on a 1080-pixel-wide screen the
     * pager is 1080 / 4.5 = 240 pixels tall.
     */
    private final float VIEW_PAGER_SCALE = 270f / 60f;
    /**
     * Sent as ads_id by getAdIndexFromServer when fetching the banner pager ads.
     */
    private final int AD_TYPE_BANNER = 5;
    /**
     * Root view inflated from fragment_mall; initViews and initSearch both look up their widgets
     * in it, so it must be set first.
     */
    private View contentView;
    /**
     * Inflated once and reused by HomeAdapter as the view of its single header row at position 0,
     * so banner, advert and category widgets live inside the recycler list.
     */
    private View headerView;
    /**
     * Floating button that jumps back to the top; shown only after the list has scrolled past its
     * sixth row.
     */
    private ImageView scrollTopView;

    private RelativeLayout common_title;
    private LinearLayout ll_common_information;
    private LinearLayout ll_common_classify;
    private LinearLayout ll_common_search;
    private TextView tv_count_dfk;

    private PullToRefreshRecyclerView ptrrv_refreshable;
    private HomeAdapter homeAdapter;
    /**
     * Rows of the goods grid; index 0 is always a blank placeholder that HomeAdapter maps to the
     * header, and section titles and goods are appended after it.
     */
    private List<HomeGoodBean.HomeGoodInfo> goodInfoList = new ArrayList<>();

    private HomeADBean.HomeADDataContent mBannerADContents;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching because the fragment manager adds the returned view to the
        // container itself.
        contentView = inflater.inflate(R.layout.fragment_mall, container, false);
        // initViews runs before getShoppeList so the grid adapter the response writes to already
        // exists, and before initSearch so contentView is in place.
        initViews();
        getShoppeList();
        initSearch();
        return contentView;
    }

    /**
     * 初始化view
     */
    private void initViews() {
        // Inflated with no parent because HomeAdapter later places it as the header row of the
        // recycler list.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.header_mall, null, false);
        ll_common_information = (LinearLayout) contentView.findViewById(R.id.ll_common_information);
        common_title = (RelativeLayout) contentView.findViewById(R.id.common_title);
        ll_common_classify = (LinearLayout) contentView.findViewById(R.id.ll_common_classify);
        ll_common_search = (LinearLayout) contentView.findViewById(R.id.ll_common_search);
        tv_count_dfk = (TextView) contentView.findViewById(R.id.tv_count_dfk);
        actionBar = (RelativeLayout) contentView.findViewById(R.id.rl_common_title);
        ptrrv_refreshable = (PullToRefreshRecyclerView) contentView.findViewById(R.id.ptrrv_refreshable);
        scrollTopView = (ImageView) contentView.findViewById(R.id.iv_list_scroll_topview);

        iv_mall_advert1 = (ImageView) headerView.findViewById(R.id.iv_mall_advert1);
        iv_mall_advert2 = (ImageView) headerView.findViewById(R.id.iv_mall_advert2);
        iv_mall_advert3 = (ImageView) headerView.findViewById(R.id.iv_mall_advert3);
        iv_mall_advert4 = (ImageView) headerView.findViewById(R.id.iv_mall_advert4);

        vp_home_fragment = (ViewPager) headerView.findViewById(R.id.vp_home_fragment);
        vpi_home_fragment = (CirclePageIndicator) headerView.findViewById(R.id.vpi_home_fragment);

        gv_shoppe_show = (GridView) headerView.findViewById(R.id.gv_shoppe_show);
        LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) gv_shoppe_show.getLayoutParams();
        // The category grid gets a fixed height from getViewPXSize with 161 and 720, the same
        // height passed for each category image in ShoppeGridViewAdapter.getView.
        layoutParams1.height = getViewPXSize(161, 720);
        gv_shoppe_show.setLayoutParams(layoutParams1);

        homeAdapter = new HomeAdapter();
        final RecyclerView recyclerView = ptrrv_refreshable.getRefreshableView();
        recyclerView.setAdapter(homeAdapter);
        // Two spans per row: goods cells take one span each so two sit side by side, while header
        // and title rows take both.
        final GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
        // Both scroll callbacks recheck the first visible row so the scroll-top button appears or
        // hides during flings as well as when scrolling stops.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                setScrollAndTitleBg(recyclerView);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                setScrollAndTitleBg(recyclerView);
            }
        });
        // Only getItemOffsets changes anything here; the two draw overrides just call through to
        // the defaults.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDraw(c, parent, state);
            }

            @Override
            public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDrawOver(c, parent, state);
            }

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Offsets are keyed to fixed adapter positions rather than to view types;
                // positions 0, 1, 6 and 11 get no spacing.
                int position = parent.getChildAdapterPosition(view);
                int space = (int) getResources().getDimension(R.dimen.dpValue5);
                // With four goods per section, getHomeGoods places the header at 0 and the three
                // section titles at 1, 6 and 11, so these match that layout; other counts move the
                // titles elsewhere.
                if (position == 0 || position == 1 || position == 6 || position == 11) {
                    outRect.set(0, 0, 0, 0);
                } else {
                    // Every other cell gets space on the left and right and double space on top;
                    // if dpValue5 resolved to 10 pixels the offsets would be 10, 20, 10, 0.
                    outRect.set(space, space * 2, space, 0);
                }
            }
        });
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // View type 3 is a goods cell and takes half a row; header (1) and title (2) rows
                // span the full width.
                if (homeAdapter.getItemViewType(position) == 3) {
                    return 1;
                } else {
                    return 2;
                }
            }
        });
        recyclerView.setLayoutManager(manager);

        // Only a pull from the top triggers a reload; the list is reset to just the header
        // placeholder before getDataFromServer refills it, so goods are not appended twice.
        ptrrv_refreshable.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                if (ptrrv_refreshable.isHeaderShown()) {
                    goodInfoList.clear();
                    goodInfoList.add(new HomeGoodBean.HomeGoodInfo());
                    homeAdapter.notifyDataSetChanged();
                    getDataFromServer();
                }
            }
        });
        // Seeds the placeholder so the header row is visible before any goods arrive.
        goodInfoList.add(new HomeGoodBean.HomeGoodInfo());
        homeAdapter.setGoodInfos(goodInfoList);

        viewPagerAdapter = new ViewPagerAdapter();
        // Limits the list to pull-down refresh; there is no pull-up loading.
        ptrrv_refreshable.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // Display metrics come from the application context, so the banner height does not depend
        // on the fragment being attached.
        final DisplayMetrics metrics = UtilFunction.getInstance().getContext().getResources().getDisplayMetrics();
        final int height = (int) (metrics.widthPixels / VIEW_PAGER_SCALE);
        // The pager is given the full width and the height derived from VIEW_PAGER_SCALE.
        RelativeLayout.LayoutParams viewPagerLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        vp_home_fragment.setLayoutParams(viewPagerLayoutParams);
        shoppegridViewAdapter = new ShoppeGridViewAdapter(getActivity());
        gv_shoppe_show.setAdapter(shoppegridViewAdapter);
        // Opens the category screen with the tapped entry's name, category id and ad id, looked up
        // by position in the adapter's own list, plus the grid position.
        gv_shoppe_show.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MobclickAgent.onEvent(getActivity(), "category");
                Intent intent = new Intent(getActivity(), ShoppeActivity.class);
                intent.putExtra("title", shoppegridViewAdapter.getShoppeList().get(position).getCat_name());
                intent.putExtra("goods_id", shoppegridViewAdapter.getShoppeList().get(position).getCat_id());
                intent.putExtra("ad_id", shoppegridViewAdapter.getShoppeList().get(position).getAd_id());
                intent.putExtra("position", position);
                startActivity(intent);
            }
        });
        // Created before the scheduler in onResume can post rotation messages to it.
        signHandler = new SignHandler(this);
        setActionBarPaddingForTransParentStatusBar(actionBar);
        ll_common_information.setVisibility(View.VISIBLE);
        ll_common_classify.setVisibility(View.VISIBLE);
        ll_common_search.setVisibility(View.VISIBLE);
        // The margin is applied to common_title while the status-bar padding above is applied to
        // actionBar; both end up as top padding on their own view.
        setActionBarMargin(common_title);

        scrollTopView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Smooth scroll to row 0, the header, which also hides the button once the first
                // visible row drops to 5 or below.
                recyclerView.smoothScrollToPosition(0);
            }
        });
        ll_common_information.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ShoppingCarActivity.class);
                startActivity(intent);
            }
        });
        ll_common_classify.setOnClickListener(this);
        // Loaded last, after the adapters, listeners and SignHandler are set up that the responses
        // depend on.
        getDataFromServer();
    }

    /**
     * 从服务端获取各种数据
     */
    private void getDataFromServer() {
        // The four requests run independently on the Volley queue; each response updates only its
        // own part of the page, so they may finish in any order.
        getAdsWhereIdIs_25();
        getOrderQuantity();
        getAdIndexFromServer(AD_TYPE_BANNER);
        getHomeGoods();
    }

    /**
     * Only toggles the scroll-top button; the title background is not touched here.
     */
    private void setScrollAndTitleBg(RecyclerView recyclerView) {
        GridLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();
        int position = manager.findFirstVisibleItemPosition();
        // The first visible row must be beyond index 5, so the button shows from the seventh row
        // onward; at exactly 5 it stays hidden.
        if (position > 5) {
            scrollTopView.setVisibility(View.VISIBLE);
        } else {
            scrollTopView.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化搜索框
     */
    private void initSearch() {
        mEtSearch = (EditText) contentView.findViewById(R.id.et_search);
        mSearchTextView = (TextView) contentView.findViewById(R.id.tv_search);
        mBtnClearSearchText = (Button) contentView.findViewById(R.id.btn_clear_search_text);
        mLayoutClearSearchText = (LinearLayout) contentView.findViewById(R.id.layout_clear_search_text);

        // The editable field is hidden and a plain text view is shown instead, so tapping it opens
        // MallSearchActivity rather than taking input here.
        mEtSearch.setVisibility(View.GONE);
        mSearchTextView.setVisibility(View.VISIBLE);
        mBtnClearSearchText.setVisibility(View.GONE);
        mLayoutClearSearchText.setVisibility(View.GONE);
        mSearchTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MallSearchActivity.class);
                startActivity(intent);
            }
        });
    }


    /**
     * Fetches the category entries for the header grid.
     */
    private void getShoppeList() {
        String url = "http://api.example/Public/supp/";
        BaseStringRequest request = new BaseStringRequest(Request.Method.POST, url, new BaseResponseListener() {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                dismissProgressDialog();
                try {
                    ShoppeBean result = new Gson().fromJson(response, ShoppeBean.class);
                    // A ret of 200 means success; the entries are appended to shoppeList and the
                    // grid redrawn. Any other code shows the server message, or an empty toast
                    // when msg is null.
                    if (result.getRet() == 200) {
                        shoppeList.addAll(result.getData().getContent());
                        shoppegridViewAdapter.setShoppeList(shoppeList);
                        shoppegridViewAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtil.showToast(UtilFunction.getInstance().getContext(), result.getMsg() == null ? "" : result.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new BaseErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                super.onErrorResponse(volleyError);
                dismissProgressDialog();
            }
        }, null) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Starts from the base request's parameters and adds the service name, cat_id 0
                // and limit 5.
                Map<String, String> params = super.getParams();
                params.put("service", "Category.cateGories");
                params.put("cat_id", "0");
                params.put("limit", "5");
                // The token is computed from the map after every other entry is already in place,
                // so it must stay the last put; a parameter added after it would not feed into the
                // token.
                params.put("token", UtilFunction.getInstance().calParamsMD5(params));
                return params;
            }
        };
        if (getActivity() != null && !getActivity().isFinishing()) {
        }
        // Tagged with the fragment so its requests can be matched as a group on the queue.
        request.setTag(this);
        showProgressDialog();
        VolleyUtil.getQueue(getActivity()).add(request);
    }

    /**
     * Fetches the goods sections and appends them to goodInfoList after the header placeholder.
     */
    private void getHomeGoods() {
        String url = "http://api.example/Public/supp/";
        BaseStringRequest request = new BaseStringRequest(Request.Method.POST, url, new BaseResponseListener() {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                // Ends a pull-to-refresh spinner, since this response is the one that completes
                // the refreshed goods list.
                stopLoaddingMore();
                dismissProgressDialog();
                try {
                    HomeGoodBean bean = new Gson().fromJson(response, HomeGoodBean.class);
                    if (bean.getRet() == 200) {
                        // Section icons come from the home_goods_title_drawables array by index 0,
                        // 1 and 2, one per section.
                        String[] drawables = getResources().getStringArray(R.array.home_goods_title_drawables);
                        // A section is added only when its list is non-null and non-empty: first a
                        // title row carrying the title text, the drawable name and the code "1",
                        // then its goods. The same pattern repeats for the "2" and "3" sections.
                        if (bean.getData().getContent().getRemai() != null && bean.getData().getContent().getRemai().size() > 0) {
                            goodInfoList.add(new HomeGoodBean.HomeGoodInfo(null, null, getString(R.string.text_remai_goods), drawables[0], "1", null));
                            goodInfoList.addAll(bean.getData().getContent().getRemai());
                        }
                        if (bean.getData().getContent().getReping() != null && bean.getData().getContent().getReping().size() > 0) {
                            goodInfoList.add(new HomeGoodBean.HomeGoodInfo(null, null, getString(R.string.text_reping_goods), drawables[1], "2", null));
                            goodInfoList.addAll(bean.getData().getContent().getReping());
                        }
                        if (bean.getData().getContent().getNewX() != null && bean.getData().getContent().getNewX().size() > 0) {
                            goodInfoList.add(new HomeGoodBean.HomeGoodInfo(null, null, getString(R.string.text_xinpin_goods), drawables[2], "3", null));
                            goodInfoList.addAll(bean.getData().getContent().getNewX());
                        }
                        // Hands the same list object back to the adapter, which also calls
                        // notifyDataSetChanged.
                        homeAdapter.setGoodInfos(goodInfoList);
                    } else {
                        // Non-200 results show the server message and leave the list as it was,
                        // with only the header placeholder after a refresh.
                        ToastUtil.showToast(bean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new BaseErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On failure the refresh spinner is stopped so the pull gesture can be retried.
                stopLoaddingMore();
                dismissProgressDialog();
                super.onErrorResponse(volleyError);
            }
        }, null) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = super.getParams();
                params.put("service", "Index.HeatGoods");
                // As in the other requests, the token is derived from the map after service is
                // put, so it must stay last.
                params.put("token", UtilFunction.getInstance().calParamsMD5(params));
                LogUtils.i("params is " + params.toString());
                return params;
            }
        };
        if (getActivity() != null && !getActivity().isFinishing()) {
        }
        request.setTag(this);
        dismissProgressDialog();
        VolleyUtil.getQueue(getActivity()).add(request);
    }

    /**
     * Called from both the success and the error path; it only acts when a refresh is actually in
     * progress.
     */
    private void stopLoaddingMore() {
        if (ptrrv_refreshable.isRefreshing()) {
            ptrrv_refreshable.onRefreshComplete();
        }
    }

    /**
     * Fetches the banner pager ads; adType is written into the request as ads_id, and the response
     * is handled by HomeADVolleyResponseListener.
     */
    private void getAdIndexFromServer(int adType) {
        String url = "http://api.example/Public/supp/";
        BaseStringRequest request = new BaseStringRequest(Request.Method.POST, url, new HomeADVolleyResponseListener(), new HomeVolleyErrorListener()
                , getActivity(), this.getClass().getSimpleName() + ":" + "Ads.getAds") {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = super.getParams();
                params.put("service", "Ads.getAds");
                params.put("ads_id", "" + adType);
                params.put("token", UtilFunction.getInstance().calParamsMD5(params));
                return params;
            }
        };
        request.setTag(this);
        VolleyUtil.getQueue(getActivity()).add(request);
    }

    /**
     * 初始化ViewPager
     */
    private void initViewPager(List<MallAdsBean.Content> vpList) {
        //初始化要展示的ImageView
        GifImageView imageView;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Each call clears and rebuilds the page views, so a repeated banner response replaces the
        // old pages instead of adding to them.
        if (viewList == null) {
            viewList = new ArrayList<>();
        }
        viewList.clear();
        // RGB_565 with in-sample scaling uses half the bytes per pixel of ARGB_8888 for these
        // full-width images; loading and error placeholders cover the time before the image
        // arrives.
        DisplayImageOptions imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnLoading(R.drawable.rectangle_default_loadding_image).showImageOnFail(R.drawable.rectangle_default_loaderror_image).build();
        // One GifImageView per ad, filling the pager width, with a click listener bound to that
        // ad's link and its image loaded from ad_code.
        for (int i = 0; i < vpList.size(); i++) {
            imageView = new GifImageView(UtilFunction.getInstance().getContext());
            imageView.setAdjustViewBounds(true);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setLayoutParams(layoutParams);
            imageView.setOnClickListener(new HomeBannerADClickListener(vpList.get(i).getAd_link()));
            // Completion, failure or cancellation of this load goes through imageLoadingListener,
            // which rebinds the whole goods list.
            ImageLoader.getInstance().displayImage(vpList.get(i).getAd_code(), imageView, imageOptions, imageLoadingListener);
            viewList.add(imageView);
        }
        //初始化ViewPager中的图片集合
        if (viewPagerAdapter == null) {
            viewPagerAdapter = new ViewPagerAdapter();
        }
        viewPagerAdapter.setViewList(viewList);
        // Setting the adapter again after setViewList makes the pager pick up the new page count;
        // the indicator is then re-attached and told the data changed.
        vp_home_fragment.setAdapter(viewPagerAdapter);
        vpi_home_fragment.setViewPager(vp_home_fragment);
        vpi_home_fragment.notifyDataSetChanged();
        // Both specs are UNSPECIFIED with size 0, so the indicator measures to its own preferred
        // size; that size then becomes its minimum height and width.
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        vpi_home_fragment.measure(w, h);
        vpi_home_fragment.setMinimumHeight(vpi_home_fragment.getMeasuredHeight());
        vpi_home_fragment.setMinimumWidth(vpi_home_fragment.getMeasuredWidth());
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fresh single-thread scheduler is made on each resume because onPause shuts the
        // previous one down.
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        // After an initial 2 seconds, ScrollViewPager runs every 2 seconds on the scheduler's
        // thread and only posts a message; the page change itself happens on the main thread in
        // SignHandler.
        scheduledExecutorService.scheduleAtFixedRate(new ScrollViewPager(), 2l, 2l, TimeUnit.SECONDS);
        MobclickAgent.onPageStart("ShopHomePage"); // 统计页面
        // The cart count is refreshed each time the page resumes, for instance after returning
        // from the cart or a goods detail screen.
        getOrderQuantity();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stopping the scheduler here halts banner rotation while the fragment is not visible;
        // nulling it pairs each pause with the new executor made in the next onResume.
        if (scheduledExecutorService != null) {
            scheduledExecutorService.shutdown();
            scheduledExecutorService = null;
        }
        MobclickAgent.onPageEnd("ShopHomePage");
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Only ll_common_classify is registered with this listener, and it opens the category list;
     * other ids fall through to default.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.ll_common_classify:
                startActivity(new Intent(getActivity(), ClassifyListActivity.class));
                break;

            default:
                break;
        }
    }

    /**
     * On API 19 and above, gives the view top padding equal to the status bar height so content
     * sits below a transparent status bar; earlier versions leave the view unchanged.
     */
    private void setActionBarMargin(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (view != null) {
                // actionbar_padding is the fallback used if the lookup below fails or yields 0.
                int result = getResources().getDimensionPixelOffset(R.dimen.actionbar_padding);
                try {
                    // The status bar height resource id is read by reflection from the platform's
                    // internal dimen class, instantiated just to read the static field.
                    Class<?> c = Class.forName("com.android.internal.R$dimen");
                    Object obj = c.newInstance();
                    Field field = c.getField("status_bar_height");
                    int x = Integer.parseInt(field.get(obj).toString());
                    // Only a positive id is resolved to a pixel size; otherwise the fallback
                    // padding stays.
                    if (x > 0) {
                        result = getResources().getDimensionPixelSize(x);
                    }
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (java.lang.InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                view.setPadding(0, result, 0, 0);
            }
        }
    }

    /**
     * Shows up to four advert images in the header, pairing the i-th entry of the response with
     * the field named iv_mall_advert(i + 1).
     */
    private void setAdvertImage(AdsGetAdsBean bean) {

        DisplayImageOptions imageOptions = new DisplayImageOptions.Builder().imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisk(true)
                .showImageOnLoading(R.drawable.rectangle_default_loadding_image).showImageOnFail(R.drawable.rectangle_default_loaderror_image)
                .build();
        // Copies the response content into a local list before iterating over it.
        List<AdsGetAdsBean.DataBean.ContentBean> content = new ArrayList<>();
        content.addAll(bean.getData().getContent());
        for (int i = 0; i < content.size(); i++) {
            try {
                // The field is looked up by name, so renaming iv_mall_advert1 to iv_mall_advert4
                // breaks the mapping silently; with five entries the fifth looks for
                // iv_mall_advert5, gets NoSuchFieldException and is skipped.
                Field field = this.getClass().getDeclaredField("iv_mall_advert" + (i + 1));
                field.setAccessible(true);
                ImageView imageView = (ImageView) field.get(this);
                // Clicks go through ADClickListener with the entry's link, not
                // HomeBannerADClickListener.
                imageView.setOnClickListener(new ADClickListener(content.get(i).getAd_link()));
                // With fewer than four entries, the remaining advert views keep their current
                // image and listener.
                ImageLoader.getInstance().displayImage(content.get(i).getAd_code(), imageView, imageOptions, imageLoadingListener);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Requests the header advert slots with ads_id 25 and passes the result to setAdvertImage.
     */
    private void getAdsWhereIdIs_25() {
        String url = "http://api.example/Public/supp/";
        BaseStringRequest request = new BaseStringRequest(Request.Method.POST, url, new BaseResponseListener() {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                try {
                    AdsGetAdsBean result = new Gson().fromJson(response, AdsGetAdsBean.class);
                    // A ret of 200 fills the adverts; 420 is passed over without a toast; any
                    // other code shows the server message, or an empty toast when msg is null.
                    if (result.getRet() == 200) {
                        setAdvertImage(result);
                    } else if (result.getRet() != 420) {
                        ToastUtil.showToast(UtilFunction.getInstance().getContext(), result.getMsg() == null ? "" : result.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, new BaseErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                super.onErrorResponse(volleyError);
                dismissProgressDialog();
            }
        }, this) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = super.getParams();
                params.put("service", "Ads.getAds");
                params.put("ads_id", "25");
                // Token computed last, from the map holding service and ads_id.
                params.put("token", UtilFunction.getInstance().calParamsMD5(params));
                return params;
            }
        };
        request.setTag(this);
        showProgressDialog();
        VolleyUtil.getQueue(getActivity()).add(request);
    }

    /**
     * Loads the cart count into the title-bar badge through InterfaceUtil, which reports progress
     * through onStart, onSuccess and onError.
     */
    private void getOrderQuantity() {
        InterfaceUtil.getInstance().getShopCarNum(getActivity(), this, new InterfaceUtil.InterFaceUtilListener<String>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(String response) {
                // An empty or null response leaves the badge as it was.
                if (!TextUtils.isEmpty(response)) {
                    // Up to two characters are shown as they are and anything longer becomes
                    // "99+": "7" shows 7, "150" shows 99+.
                    tv_count_dfk.setText(response.length() <= 2 ? response : "99+");
                    // The badge is hidden for exactly "0"; any other value, including "00", keeps
                    // it visible.
                    tv_count_dfk.setVisibility("0".equals(response) ? View.GONE : View.VISIBLE);
                }
            }

            @Override
            public void onError(Exception e) {
                dismissProgressDialog();
                // On failure the badge is hidden rather than showing a stale count.
                tv_count_dfk.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            getOrderQuantity();
        }
    }

    /**
     * Recycler adapter for the home list with three row kinds: the header view at position 0,
     * section title rows and goods cells.
     */
    private class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Shared with goodInfoList through setGoodInfos, so changes made to the fragment's list
         * show up here after a notify.
         */
        List<HomeGoodBean.HomeGoodInfo> goodInfos;

        public List<HomeGoodBean.HomeGoodInfo> getGoodInfos() {
            // Creates an empty list on first access so counts and lookups work before setGoodInfos
            // is called.
            if (goodInfos == null) {
                goodInfos = new ArrayList<>();
            }
            return goodInfos;
        }

        /**
         * Replacing the list and notifying together keeps the row count and the data in step.
         */
        public void setGoodInfos(List<HomeGoodBean.HomeGoodInfo> goodInfos) {
            this.goodInfos = goodInfos;
            this.notifyDataSetChanged();
        }

        /**
         * One set of display options is shared by all goods images, with an error image also shown
         * for an empty image URI.
         */
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .showImageOnLoading(R.drawable.square_default_loadding_image)
                .showImageOnFail(R.drawable.square_default_loaderror_image)
                .showImageForEmptyUri(R.drawable.square_default_loaderror_image)
                .build();

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 1) {
                // Returns the single headerView for type 1; since only position 0 has that type,
                // the one view is never needed twice at once.
                return new HeaderHolder(headerView);
            } else if (viewType == 2) {
                // Inflated with no parent, so root layout params from the item layout are not
                // applied.
                return new TitleHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_good_title, null, false));
            } else {
                return new GoodItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mall_goods_gridview, null, false));
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Position 0 is the header no matter what the placeholder holds.
            if (position == 0) {
                return 1;
            }
            // Other rows are told apart by goods_id: null means a section title row, non-null
            // means a goods cell.
            if (getGoodInfos().get(position).getGoods_id() == null) {
                return 2;
            } else {
                return 3;
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // Title rows show the section title and a view-more link that opens
            // HomeGoodsMoreActivity, passing the row's shop_price field as the type extra and its
            // name as the title.
            if (getItemViewType(position) == 2) {
                TitleHolder titleHolder = (TitleHolder) holder;
                titleHolder.goodsTitleTV.setText(parseString(getGoodInfos().get(position).getGoods_name(), ""));
                titleHolder.viewMoreTV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), HomeGoodsMoreActivity.class);
                        intent.putExtra("type", getGoodInfos().get(position).getShop_price());
                        intent.putExtra("title", getGoodInfos().get(position).getGoods_name());
                        startActivity(intent);
                    }
                });

                try {
                    // goods_thumb of a title row holds a drawable name, turned into a resource id
                    // with getIdentifier against the app package; an unknown name yields 0, and
                    // any exception is printed.
                    titleHolder.titleImageIV.setImageResource(getResources().getIdentifier(getGoodInfos().get(position).getGoods_thumb(), "drawable", UtilFunction.getInstance().getContext().getPackageName()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (getItemViewType(position) == 3) {
                GoodItemHolder goodItemHolder = (GoodItemHolder) holder;
                DisplayMetrics metrics = getResources().getDisplayMetrics();
                // Each goods image is square with side half of what is left after three margins: a
                // 1080-pixel screen with a 20-pixel margin gives (1080 - 60) / 2 = 510.
                int size = (metrics.widthPixels - getResources().getDimensionPixelSize(R.dimen.view_normal_margin) * 3) / 2;
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) goodItemHolder.iv_mall_home_pic.getLayoutParams();
                layoutParams.width = size;
                layoutParams.height = size;
                layoutParams.gravity = Gravity.CENTER;
                goodItemHolder.iv_mall_home_pic.setLayoutParams(layoutParams);
                ImageLoader.getInstance().displayImage(getGoodInfos().get(position).getGoods_thumb(), goodItemHolder.iv_mall_home_pic, options);
                goodItemHolder.tv_mall_home_name.setText(parseString(getGoodInfos().get(position).getGoods_name(), ""));
                // The price is prefixed with the currency sign string; parseString is handed an
                // empty-string fallback.
                goodItemHolder.tv_mall_home_price.setText(getString(R.string.text_rmb_sign) + parseString(getGoodInfos().get(position).getShop_price(), ""));
                goodItemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), GoodDetailActivity.class);
                        // Opens the goods detail page with the row's goods id as the id extra.
                        intent.putExtra("id", parseString(getGoodInfos().get(position).getGoods_id(), ""));
                        startActivity(intent);
                    }
                });
                // tv_mall_baina is shown only when is_free is exactly "1"; null or any other value
                // hides it, which also clears state left from a recycled cell.
                if (TextUtils.equals(getGoodInfos().get(position).getIs_free(), "1")) {
                    goodItemHolder.tv_mall_baina.setVisibility(View.VISIBLE);
                } else {
                    goodItemHolder.tv_mall_baina.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public int getItemCount() {
            // Includes the header placeholder, so after a refresh with no goods the count is 1.
            return getGoodInfos().size();
        }

        /**
         * Holds the shared headerView; its child widgets are managed directly by the fragment.
         */
        private class HeaderHolder extends RecyclerView.ViewHolder {
            public HeaderHolder(View itemView) {
                super(itemView);

            }
        }

        /**
         * Looks up the title image, title text and view-more link of a section title row once per
         * created row.
         */
        private class TitleHolder extends RecyclerView.ViewHolder {
            public ImageView titleImageIV;
            public TextView goodsTitleTV;
            public TextView viewMoreTV;

            public TitleHolder(View itemView) {
                super(itemView);
                titleImageIV = (ImageView) itemView.findViewById(R.id.iv_home_goods_title_img);
                goodsTitleTV = (TextView) itemView.findViewById(R.id.tv_home_goods_title_title);
                viewMoreTV = (TextView) itemView.findViewById(R.id.tv_home_goods_title_viewmore);
            }
        }

        /**
         * Caches the widgets of a goods cell; itemView is also kept as its own public field here.
         */
        private class GoodItemHolder extends RecyclerView.ViewHolder {
            public ImageView iv_mall_home_pic;
            public TextView tv_mall_home_name;
            public TextView tv_mall_home_price;
            public TextView tv_mall_baina;
            public View itemView;

            public GoodItemHolder(View itemView) {
                super(itemView);
                this.iv_mall_home_pic = (ImageView) itemView.findViewById(R.id.iv_mall_home_pic);
                this.tv_mall_home_name = (TextView) itemView.findViewById(R.id.tv_mall_home_name);
                this.tv_mall_home_price = (TextView) itemView.findViewById(R.id.tv_mall_home_price);
                this.tv_mall_baina = (TextView) itemView.findViewById(R.id.tv_mall_baina);
                this.itemView = itemView;
            }
        }
    }

    /**
     * Feeds the category grid in the header; its list is set by getShoppeList and read by the item
     * click handler through getShoppeList.
     */
    public class ShoppeGridViewAdapter extends BaseAdapter {
        private Context context;
        private List<ShoppeBean.Content> shoppeList;


        public ShoppeGridViewAdapter(Context context) {
            this.context = context;

        }

        /**
         * Lazily creates an empty list so the grid can ask for its count before any data arrives.
         */
        public List<ShoppeBean.Content> getShoppeList() {
            if (shoppeList == null) {
                shoppeList = new ArrayList<>();
            }
            return shoppeList;
        }

        /**
         * Stores the list without notifying; the caller must call notifyDataSetChanged afterward,
         * as getShoppeList does.
         */
        public void setShoppeList(List<ShoppeBean.Content> shoppeList) {
            this.shoppeList = shoppeList;
        }

        @Override
        public int getCount() {
            return getShoppeList().size();
        }

        @Override
        public Object getItem(int position) {
            return getShoppeList().get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the item id.
            return position;
        }


        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
            LogUtils.i("adapter data size is " + getCount());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Reads the entry before the view is set up, so position must be within the list.
            ShoppeBean.Content bean = getShoppeList().get(position);
            // A recycled convertView reuses the widgets cached in its tag; only new views are
            // inflated and looked up.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.activity_shoppe_item_gridview, null, false);
                holder.img_shoppe_pic = (ImageView) convertView.findViewById(R.id.img_shoppe_pic);
                holder.tv_shoppe_name = (TextView) convertView.findViewById(R.id.tv_shoppe_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Each image gets a fixed size from getViewPXSize, with 128 against 720 for width and
            // 161 against 720 for height.
            holder.img_shoppe_pic.setLayoutParams(new LinearLayout.LayoutParams(getViewPXSize(128, 720), getViewPXSize(161, 720)));
            holder.img_shoppe_pic.setAdjustViewBounds(true);
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageOnFail(R.drawable.square_default_loaderror_image)
                    .showImageOnLoading(R.drawable.square_default_loadding_image)
                    .resetViewBeforeLoading(true)
                    .cacheOnDisk(true)
                    .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .cacheInMemory(true)
                    .build();
            ImageLoader.getInstance().displayImage(bean.getImage(), holder.img_shoppe_pic, options);
            // When cat_name is null the name view is left as it is, so a recycled cell keeps its
            // earlier text.
            if (bean.getCat_name() != null) {
                holder.tv_shoppe_name.setText(bean.getCat_name());
            }
            return convertView;
        }


        private class ViewHolder {
            public ImageView img_shoppe_pic;
            public TextView tv_shoppe_name;
        }
    }

    /**
     * Click handler for banner pages that opens the ad link in WebViewActivity.
     */
    private class HomeBannerADClickListener implements View.OnClickListener {
        private String url = "";

        public HomeBannerADClickListener(String url) {
            this.url = url;
        }

        @Override
        public void onClick(View v) {
            if (this.url != null && !this.url.equals("") && (this.url.startsWith("http://") || this.url.startsWith("https://"))) {
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                intent.putExtras(bundle);
                startActivity(intent);
            } else {
                LogUtils.i("advertisement url is :" + this.url + "," + "whose format is error");
            }
        }
    }

    /**
     * Handles the banner ad response and builds the pager pages from it.
     */
    private class HomeADVolleyResponseListener extends BaseResponseListener {
        @Override
        public void onResponse(String response) {
            super.onResponse(response);
            try {
                MallAdsBean result = new Gson().fromJson(response, MallAdsBean.class);
                //Success
                if (result.getRet() == 200) {
                    // The list is replaced by the server's list rather than appended to, and the
                    // pager is rebuilt from it.
                    malladsList = result.getData().getContent();
                    initViewPager(malladsList);
                } else if (result.getRet() != 420) {
                    //Other Server Error
                    ToastUtil.showToast(UtilFunction.getInstance().getContext(), result.getMsg() == null ? "" : result.getMsg());
                }
            } catch (Exception e) {
                // Parsing failures are printed and leave the pager as it was.
                e.printStackTrace();
            }

        }
    }

    /**
     * Adds nothing to BaseErrorListener; the pager keeps its current pages on error.
     */
    private class HomeVolleyErrorListener extends BaseErrorListener {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            super.onErrorResponse(volleyError);
        }
    }

    /**
     * Static handler that reaches the fragment only through a WeakReference, so queued messages do
     * not keep it strongly reachable.
     */
    public static class SignHandler extends Handler {
        WeakReference<MallFragment> reference;

        public SignHandler(MallFragment fragment) {
            reference = new WeakReference<MallFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            MallFragment fragment = reference.get();
            // Message codes 100, 200 and 300 each set BaseApplication.isNeedGesture to true after
            // a 100 ms delay; code 1 advances the banner.
            if (msg.what == 100) {
                SignHandler.this.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        BaseApplication.isNeedGesture = true;
                    }
                }, 100);
            }
            else if (msg.what == 200) {
                SignHandler.this.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        BaseApplication.isNeedGesture = true;
                    }
                }, 100);
            }
            //切换到下一页广告
            else if (msg.what == 1) {
                // Advances one page and wraps to the start: with 3 pages and the current item at
                // 2, (2 + 1) % 3 gives 0. The count check skips rotation when there are no pages.
                if (fragment.viewPagerAdapter.getCount() != 0) {
                    fragment.vp_home_fragment.setCurrentItem((fragment.vp_home_fragment.getCurrentItem() + 1)
                            % fragment.viewPagerAdapter.getCount());
                }
            }
            else if (msg.what == 300) {
                SignHandler.this.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        BaseApplication.isNeedGesture = true;
                    }
                }, 100);
            }
        }


    }

    /**
     * Runs on the scheduler's background thread and only sends code 1 to signHandler, so the pager
     * is changed on the handler's thread.
     */
    private class ScrollViewPager implements Runnable {
        @Override
        public void run() {
            Message msg = signHandler.obtainMessage();
            msg.what = 1;
            signHandler.sendMessage(msg);
        }
    }

    /**
     * Shared by the banner pages and the header advert images; when any of their loads finishes,
     * fails or is cancelled, the whole goods list is rebound, header row included.
     */
    private ImageLoadingListener imageLoadingListener = new ImageLoadingListener() {
        @Override
        public void onLoadingStarted(String imageUri, View view) {

        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            homeAdapter.notifyDataSetChanged();
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            homeAdapter.notifyDataSetChanged();
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
            homeAdapter.notifyDataSetChanged();
        }
    };

}
