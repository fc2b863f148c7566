/*
 * Shows one category's goods as a paged, sortable grid, with a rotating ad banner and a horizontal
 * category menu stacked into the grid's header. Network work goes through Volley requests to a
 * single endpoint, each tagged with this activity, with a service name and a token computed over
 * the other parameters, and parsed with Gson in their listeners. The fields goods_id, page, sort
 * and order hold the current query: the category menu, its popup grid, the sort bar clicks and the
 * pull-to-refresh gestures change them and then call getHotTaskList. A single-thread scheduler
 * started in onResume and stopped in onPause sends messages to SignHandler, which advances the
 * banner on the main thread. A second copy of the sort bar sits above the grid and shows once the
 * header scrolls away; onClick keeps both copies in sync.
 */
package com.pellelix.hzb.atymall;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.umeng.analytics.MobclickAgent;
import com.pellelix.hzb.R;
import com.pellelix.hzb.adapters.ShoppeGoodsAdapter;
import com.pellelix.hzb.adapters.ViewPagerAdapter;
import com.pellelix.hzb.base.BaseActivity;
import com.pellelix.hzb.base.BaseApplication;
import com.pellelix.hzb.base.BaseErrorListener;
import com.pellelix.hzb.base.BaseResponseListener;
import com.pellelix.hzb.base.BaseStringRequest;
import com.pellelix.hzb.bean.MallAdsBean;
import com.pellelix.hzb.bean.ShoppeGoodsBean;
import com.pellelix.hzb.bean.ShoppeNewBean;
import com.pellelix.hzb.library.pulltorefresh.library.PullToRefreshBase;
import com.pellelix.hzb.library.pulltorefresh.library.PullToRefreshHeaderGridView;
import com.pellelix.hzb.library.viewpagerindicator.CirclePageIndicator;
import com.pellelix.hzb.util.InterfaceUtil;
import com.pellelix.hzb.util.LogUtils;
import com.pellelix.hzb.util.ToastUtil;
import com.pellelix.hzb.util.UtilFunction;
import com.pellelix.hzb.util.VolleyUtil;
import com.pellelix.hzb.view.HeaderGridView;
import com.pellelix.hzb.view.HorizontalListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import pl.droidsonroids.gif.GifImageView;

/**
 * <商品列表Activity>
 */

public class ShoppeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Screen title read from the launching intent; initView reads it before onCreate passes it to
     * setTitleWithBack.
     */
    private String title;

    //  首页
    private LinearLayout llGotoHomenotion;

    // 购物车
    private LinearLayout llShoppingCar;
    /**
     * Cart badge; getOrderQuantity fills it and hides it when the count is zero.
     */
    private TextView tvCommon;      // 红色小点
    /**
     * Button that scrolls back to the top; the scroll listener shows it only past the fourth
     * visible position.
     */
    private ImageView scrollTopView;  // 回到顶部View

    /**
     * Pull-to-refresh wrapper; its mode is set to both directions so a pull-up loads the next page
     * and a pull-down reloads the first.
     */
    private PullToRefreshHeaderGridView gvHotGoods;  //  GridView
    /**
     * The grid inside gvHotGoods, taken with getRefreshableView, which holds headerView as its
     * header.
     */
    private HeaderGridView headerGridView;           //  GridView
    /**
     * headerView scrolls with the grid and holds the banner, category menu and one sort bar;
     * choiceLayout is a second sort bar placed in the fixed frame above the grid.
     */
    private View headerView, choiceLayout;                      //  HeadView
    /**
     * One-based page number for getHotTaskList: incremented before a pull-up request, reset to 1
     * on any new query, and lowered again when a request fails.
     */
    private int page = 1;                            //  分页

    /**
     * Goods shown in the grid; page 1 replaces this reference with the response list, later pages
     * append to it.
     */
    private List<ShoppeGoodsBean.Content> shoppegoodsList = new ArrayList<>();
    private ShoppeGoodsAdapter gridViewAdapter;

    // 按照综合、销量、价格和时间排序
    private LinearLayout lnComprehensive, lnSalesVolume, lnShoppePrice, lnShoppeTime;
    /**
     * The sort bar items inside choiceLayout; the same ids as the header copies, so one onClick
     * case covers both.
     */
    private LinearLayout lnComprehensiveTop, lnSalesVolumeTop, lnPriceTop, lnTimeTop;
    /**
     * Labels of the header sort bar; onClick colours the active one and sets the arrow drawable on
     * the three directional ones.
     */
    private TextView tvnComprehensive, tvnSalesVolume, tvnPrice, tvnTime;
    /**
     * Labels of the sort bar in choiceLayout, updated in step with the header labels.
     */
    private TextView tvnComprehensiveTop, tvnSalesVolumeTop, tvnPriceTop, tvnTimeTop;
    /**
     * Order value sent for the descending direction.
     */
    private final String FORM_UP_TO_DOWN = "DESC";        // 由上往下
    /**
     * Order value sent for the ascending direction.
     */
    private final String FORM_DOWN_TO_UP = "ASC";         // 由下往上
    /**
     * Sort field and direction sent with every goods request; the initial values match the first
     * sort bar item.
     */
    private String sort = "goods_id", order = "DESC";

    /**
     * Adapter of the horizontal category menu; its position 0 is a fixed entry and position k
     * shows shoppeNewList entry k - 1.
     */
    private Horizon_ListviewAdapter horizon_ListviewAdapter;
    /**
     * Frame above the grid that receives choiceLayout in initHeadView.
     */
    private FrameLayout flMenAddview;
    /**
     * Category popup; initPopWindow builds a new one on each menu click, and the grid and shade
     * inside it dismiss it.
     */
    private PopupWindow popupWindow;

    /**
     * Category id sent as cat_id; starts from the intent and is replaced when a menu entry or
     * popup cell is tapped.
     */
    private String goods_id;
    /**
     * Ads id sent in the banner request; it comes from the intent and a null value is sent as the
     * text "null" because of the string concatenation.
     */
    private String ad_id;

    /**
     * <商品的轮播>
     */
    private final int AD_TYPE_MIDDLE = 9;//中间位置广告
    /**
     * Created once on the first ad response and reused, with its view list replaced, on later
     * responses.
     */
    private ViewPagerAdapter viewPagerAdapter;
    private ViewPager vpMallFragment;
    private CirclePageIndicator vpiMallFragment;
    /**
     * Ads from the last successful banner response; each one becomes one page of the banner.
     */
    private List<MallAdsBean.Content> malladsList = new ArrayList<>();
    /**
     * Banner page views; initViewPager clears and refills this list, and the pager adapter is
     * given the same list.
     */
    private List<View> viewList = new ArrayList<>();
    /**
     * Banner timer; it exists only between onResume and onPause and is rebuilt on each resume.
     */
    private ScheduledExecutorService scheduledExecutorService;
    /**
     * Created in initView, before the first onResume schedules banner ticks that reach it.
     */
    private SignHandler signHandler;
    /**
     * Banner width divided by height; for a 1080-pixel-wide screen the banner is 1080 / 4.5 = 240
     * pixels tall.
     */
    private final float VIEW_PAGER_SCALE = 4.5f;//轮播图宽：高

    /**
     * <分类菜单>
     */
    private List<ShoppeNewBean.Content> shoppeNewList = new ArrayList<>();
    /**
     * Children of the tapped category; initPopWindow clears and refills this list and the popup
     * adapter reads it directly.
     */
    private List<ShoppeNewBean.Child> shoppeNewChildrenList = new ArrayList<>();
    /**
     * Horizontal menu inside headerView; getCategoryMenuList attaches its item click listener once
     * the menu data arrive.
     */
    private HorizontalListView mallHorizonListview;

    /**
     * <排序方向>
     */
    private boolean tagSalesvolume = true;//控制点不同方向
    /**
     * True means the next price click sorts ascending; other sort clicks set it back to true.
     */
    private boolean tagPrice = true;//控制点不同方向
    /**
     * True means the next time click sorts descending; other sort clicks set it back to true.
     */
    private boolean tagTime = true;//控制点不同方向

    /**
     * Builds the views first so the title, banner and goods requests have their targets;
     * getHotTaskList(1) loads the first page with the default sort.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shoppe);
        initView();
        setTitleWithBack(title);
        getAdIndexFromServer(AD_TYPE_MIDDLE);
        getHotTaskList(1);
    }

    /**
     * Reads goods_id and ad_id from the intent before any request is built, since the request
     * parameter maps read those fields when Volley asks for them.
     */
    private void initView() {
        title = getIntent().getStringExtra("title");
        goods_id = getIntent().getStringExtra("goods_id");
        ad_id = getIntent().getStringExtra("ad_id");
        setActionBarPaddingForTransParentStatusBar(R.id.rl_common_title);    // 解决沉浸式状体栏重叠问题
        llShoppingCar = findViewById(R.id.ll_shoppe_shoppingcar);
        llGotoHomenotion = findViewById(R.id.ll_shoppe_gotohomenotion);
        llShoppingCar.setVisibility(View.VISIBLE);
        llGotoHomenotion.setVisibility(View.GONE);
        llShoppingCar.setOnClickListener(this);
        llGotoHomenotion.setOnClickListener(this);
        // The header must exist before initPullToRefreshHeaderGridView adds it to the grid and
        // before OptSort looks up the sort bar in it.
        initHeadView();
        initPullToRefreshHeaderGridView();
        // The sort controls and the banner handler are set up at start.
        signHandler = new SignHandler(this);
        OptSort();
    }

    /**
     * Inflates the header and the overlay sort bar, sizes the banner from the screen width, and
     * starts the category and cart count requests.
     */
    private void initHeadView() {
        tvCommon = findViewById(R.id.tv_count_dfk_common);
        headerView = LayoutInflater.from(this).inflate(R.layout.header_shoppe,null,false);         // 获取HeadView控件

        choiceLayout = LayoutInflater.from(this).inflate(R.layout.shoppe_newchoice_layout, null, false);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        choiceLayout.setLayoutParams(params);

        flMenAddview = findViewById(R.id.fl_shoppe_add_view);
        // The overlay copy lives outside the grid, so it stays in place while the grid scrolls;
        // the scroll listener toggles its visibility.
        flMenAddview.addView(choiceLayout);

        vpMallFragment =  headerView.findViewById(R.id.vp_mall_fragment);
        vpiMallFragment = headerView.findViewById(R.id.vpi_mall_fragment);

        DisplayMetrics out = UtilFunction.getInstance().getContext().getResources().getDisplayMetrics();
        // Integer truncation after the float division; a 1000-pixel width gives 222.2, so 222
        // pixels.
        int height = (int) ((float) out.widthPixels / VIEW_PAGER_SCALE);
        RelativeLayout.LayoutParams vp_params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        vpMallFragment.setLayoutParams(vp_params);

        initHorizon_Listview();
        getOrderQuantity();
    }

    /**
     * The adapter is attached empty, so the menu shows only its fixed entry until
     * getCategoryMenuList fills it.
     */
    private void initHorizon_Listview() {
        mallHorizonListview = (HorizontalListView) headerView.findViewById(R.id.mall_horizon_listview);
        horizon_ListviewAdapter = new Horizon_ListviewAdapter(this);
        mallHorizonListview.setAdapter(horizon_ListviewAdapter);
        getCategoryMenuList();
    }

    /**
     * Wires the grid: header, adapter, scroll listener for the sticky sort bar and top button,
     * pull-to-refresh paging, and item taps that open the goods detail screen.
     */
    private void initPullToRefreshHeaderGridView() {
        scrollTopView = findViewById(R.id.iv_list_scroll_topview);
        gvHotGoods = findViewById(R.id.lv_mall_show_shoppe);
        headerGridView = gvHotGoods.getRefreshableView();
        headerGridView.addHeaderView(headerView);
        headerGridView.setVerticalSpacing((int) getResources().getDimension(R.dimen.view_normal_margin));
        gridViewAdapter = new ShoppeGoodsAdapter(this);
        gvHotGoods.setAdapter(gridViewAdapter);
        gvHotGoods.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                LogUtils.e("scrollState---->" + scrollState);
                // Uses the first visible position of the grid rather than the scroll state, so the
                // button state is also rechecked when scrolling stops.
                if (headerGridView.getFirstVisiblePosition() > 3) {
                    scrollTopView.setVisibility(View.VISIBLE);
                } else {
                    scrollTopView.setVisibility(View.GONE);
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Position 0 is the header row; while it is the first visible item the header's
                // own sort bar is on screen, so the overlay copy is hidden to avoid showing two.
                if (firstVisibleItem == 0) {
                    choiceLayout.setVisibility(View.GONE);
                } else {
                    choiceLayout.setVisibility(View.VISIBLE);
                }
                if (headerGridView.getFirstVisiblePosition() > 3)    // 如果GridView列表显示的第一行大于3，则显示回到顶部按钮
                {
                    scrollTopView.setVisibility(View.VISIBLE);
                } else {
                    scrollTopView.setVisibility(View.GONE);
                }
            }
        });

        scrollTopView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Scrolls smoothly to the first position, then after 100 ms sets stack-from-bottom
                // on and back off, which asks the grid for a fresh layout.
                headerGridView.smoothScrollToPosition(0, 0);
                headerGridView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        headerGridView.setStackFromBottom(true);
                        headerGridView.setStackFromBottom(false);
                    }
                }, 100);
            }
        });

        gvHotGoods.setMode(PullToRefreshBase.Mode.BOTH);
        gvHotGoods.setOnRefreshListener(
                new PullToRefreshBase.OnRefreshListener<HeaderGridView>() {
                    @Override
                    public void onRefresh(PullToRefreshBase<HeaderGridView> refreshView) {
                        // The footer shows during a pull-up, so that gesture requests the next
                        // page; page is incremented first and the response listener lowers it
                        // again on failure.
                        if (gvHotGoods.isFooterShown()) {
                            getHotTaskList(++page);
                        } else {
                            // A pull-down resets to page 1 through refreshPageData, which also
                            // ends the refresh at once when there is no network.
                            refreshPageData();
                        }
                    }
                }
        );
        gvHotGoods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ShoppeActivity.this, GoodDetailActivity.class);
                // Subtracts one from the clicked position before reading the adapter's list, so
                // the first goods cell maps to index 0 with the header taking the position before
                // it.
                intent.putExtra("id",gridViewAdapter.getGuessList().get(position - 1).getGoods_id());
                LogUtils.e("id" + gridViewAdapter.getGuessList().get(position - 1).getGoods_id());
                startActivity(intent);
            }
        });
    }

    /**
     * Looks up both copies of the four sort controls, one in headerView and one in choiceLayout,
     * and routes every container and label to onClick.
     */
    private void OptSort() {
        lnComprehensive = headerView.findViewById(R.id.ln_shoppe_comprehensive);
        lnSalesVolume = headerView.findViewById(R.id.ln_shoppe_sales_volume);
        lnShoppePrice = headerView.findViewById(R.id.ln_shoppe_price);
        lnShoppeTime = headerView.findViewById(R.id.ln_shoppe_time);

        tvnComprehensive = headerView.findViewById(R.id.tvn_shoppe_comprehensive);
        tvnSalesVolume = headerView.findViewById(R.id.tvn_shoppe_sales_volume);
        tvnPrice = headerView.findViewById(R.id.tvn_shoppe_price);
        tvnTime = headerView.findViewById(R.id.tvn_shoppe_time);

        lnComprehensive.setOnClickListener(this);
        lnSalesVolume.setOnClickListener(this);
        lnShoppePrice.setOnClickListener(this);
        lnShoppeTime.setOnClickListener(this);

        tvnComprehensive.setOnClickListener(this);
        tvnSalesVolume.setOnClickListener(this);
        tvnPrice.setOnClickListener(this);
        tvnTime.setOnClickListener(this);

        // The same ids are looked up in choiceLayout, so the overlay views reach the same switch
        // cases in onClick as the header views.
        lnComprehensiveTop = (LinearLayout) choiceLayout.findViewById(R.id.ln_shoppe_comprehensive);
        lnSalesVolumeTop = (LinearLayout) choiceLayout.findViewById(R.id.ln_shoppe_sales_volume);
        lnPriceTop = (LinearLayout) choiceLayout.findViewById(R.id.ln_shoppe_price);
        lnTimeTop = (LinearLayout) choiceLayout.findViewById(R.id.ln_shoppe_time);

        tvnComprehensiveTop = (TextView) choiceLayout.findViewById(R.id.tvn_shoppe_comprehensive);
        tvnSalesVolumeTop = (TextView) choiceLayout.findViewById(R.id.tvn_shoppe_sales_volume);
        tvnPriceTop = (TextView) choiceLayout.findViewById(R.id.tvn_shoppe_price);
        tvnTimeTop = (TextView) choiceLayout.findViewById(R.id.tvn_shoppe_time);

        lnComprehensiveTop.setOnClickListener(this);
        lnSalesVolumeTop.setOnClickListener(this);
        lnPriceTop.setOnClickListener(this);
        lnTimeTop.setOnClickListener(this);

        tvnComprehensiveTop.setOnClickListener(this);
        tvnSalesVolumeTop.setOnClickListener(this);
        tvnPriceTop.setOnClickListener(this);
        tvnTimeTop.setOnClickListener(this);
    }
    /**
     * <分类菜单数据>
     */
    private void getCategoryMenuList() {
        // Fetches the child categories of goods_id; on success it fills the menu and only then
        // attaches the menu's item click listener, so taps before the data arrive do nothing.
        BaseStringRequest request = new BaseStringRequest(Request.Method.POST, "http://mall-api.example/Public/supp/", new BaseResponseListener() {
                    @Override
                    public void onResponse(String response) {
                        super.onResponse(response);
                        dismissProgressDialog();
                        // The same refresh-finishing and dialog steps run on success and on error,
                        // so the grid's refresh state ends whichever way the request finishes.
                        stopLoaddingMore();
                        LogUtils.e("getShoppeList" + goods_id + ">>>>>>>>" + response);
                        try {
                            ShoppeNewBean bean = new Gson().fromJson(response, ShoppeNewBean.class);
                            // A ret of 200 means success; any other value shows the server
                            // message, or an empty toast when the message is null.
                            if (bean.getRet() == 200) {
                                shoppeNewList.clear();
                                shoppeNewList.addAll(bean.getData().getContent());
                                horizon_ListviewAdapter.setHorizon_ListviewAdapter(shoppeNewList);
                                horizon_ListviewAdapter.notifyDataSetChanged();
                                mallHorizonListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                                        // Position 0 is the fixed entry with no children, so
                                        // position k reads shoppeNewList entry k - 1 and the popup
                                        // opens only when that entry has a child list.
                                        if (position != 0 && shoppeNewList.get(position - 1).getChild() != null) {
                                            initPopWindow(position);
                                            popupWindow.showAsDropDown(mallHorizonListview);
                                        }
                                        Handler handler = new Handler();
                                        Runnable runnable = new Runnable() {
                                            @Override
                                            public void run() {
                                                // Scrolls the menu so the tapped entry is shown;
                                                // posted with the delay so it runs after the popup
                                                // has been shown.
                                                mallHorizonListview.setSelection(position);
                                            }
                                        };
                                        handler.postDelayed(runnable, 350); // 延迟350毫秒执行

                                        // Marks the tapped position so getView draws it red with
                                        // its underline, and clears the mark from the previous
                                        // one.
                                        horizon_ListviewAdapter.setSelectItem(position);
                                        horizon_ListviewAdapter.notifyDataSetChanged();
                                    }
                                });

                            } else {
                                ToastUtil.showToast(UtilFunction.getInstance().getContext(), bean.getMsg() == null ? "" : bean.getMsg());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new BaseErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        super.onErrorResponse(volleyError);
                        dismissProgressDialog();
                        stopLoaddingMore();

                    }
                }, null) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Builds on the base parameter map; the token is put last because calParamsMD5
                // reads the map as filled so far, so any parameter added after it would not be
                // covered.
                Map<String, String> map = super.getParams();
                map.put("service", "Category.cateGoriesList");
                map.put("cat_id",goods_id);
                map.put("token", UtilFunction.getInstance().calParamsMD5(map));
                return map;
            }
        };

        if (this != null && !this.isFinishing()) {
        }
        // The tag is this activity, so requests can be matched to this screen in the shared queue.
        request.setTag(this);
        showProgressDialog(null);
        VolleyUtil.getQueue(this).add(request);

    }

    /**
     * <分类菜单Popwindow>
     */

    private void initPopWindow(int position) {
        // Screen width split into four columns; a 1081-pixel width gives 270 per column and a
        // 1080-pixel grid, the remainder being dropped.
        int columWidth = getResources().getDisplayMetrics().widthPixels / 4;

        // Vertical container: the child grid on top and a half-transparent shade below it filling
        // the rest of the height.
        final LinearLayout layout = new LinearLayout(this);
        layout.setAlpha(1.0f);
        layout.setOrientation(LinearLayout.VERTICAL);

        LinearLayout.LayoutParams gridParams = new LinearLayout.LayoutParams(columWidth * 4, LinearLayout.LayoutParams.WRAP_CONTENT);
        GridView gridView = new GridView(this);
        gridView.setBackgroundColor(getResources().getColor(R.color.white));
        gridView.setVerticalSpacing(2);
        gridView.setHorizontalSpacing(2);
        gridView.setNumColumns(4);
        gridView.setColumnWidth(columWidth);
        gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        gridView.setLayoutParams(gridParams);
        // Closes the popup on a cell tap; the cell's own text view also has a click listener that
        // changes the category and reloads.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popupWindow.dismiss();
            }
        });
        ShoppeNewGridViewAdapter adapter = new ShoppeNewGridViewAdapter(this);
        shoppeNewChildrenList.clear();
        // Uses position - 1 for the same fixed first entry of the menu; the caller has already
        // checked that this entry's child list is not null.
        shoppeNewChildrenList.addAll(shoppeNewList.get(position - 1).getChild());
        adapter.setShoppeNewGridView(shoppeNewChildrenList);
        gridView.setAdapter(adapter);
        layout.addView(gridView);

        LinearLayout transparentLayout = new LinearLayout(this);
        transparentLayout.setBackgroundColor(getResources().getColor(R.color.black));
        transparentLayout.setAlpha(0.5f);
        // Zero height with weight 1 makes the shade take all space left below the grid.
        transparentLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        transparentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        layout.addView(transparentLayout);

        // The popup fills the screen below its anchor, so the shade covers the rest of the page
        // and catches taps meant to close it.
        popupWindow = new PopupWindow(layout, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // A background drawable, with outside touch and focus enabled, lets taps outside the
        // window and the back key close it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);

    }

    /**
     * <轮播>
     */
    @Override
    public void onResume() {
        // A new scheduler is made on each resume because onPause shuts down and drops the previous
        // one; the first banner tick comes 2 seconds after resuming and then every 2 seconds.
        super.onResume();
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        scheduledExecutorService.scheduleAtFixedRate(new ScrollViewPager(), 2, 2, TimeUnit.SECONDS);

        MobclickAgent.onPageStart("ShopCountersPage");
        MobclickAgent.onResume(this);
        // The cart count is refreshed on each resume, so it follows changes made on other screens;
        // at launch it runs twice, once from initHeadView and once here.
        getOrderQuantity();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Shutting down stops further banner ticks while the screen is not visible; setting the
        // field to null lets onResume start cleanly.
        if (scheduledExecutorService != null) {
            scheduledExecutorService.shutdown();
            scheduledExecutorService = null;
        }
        MobclickAgent.onPageEnd("ShopCountersPage");
        MobclickAgent.onPause(this);
    }

    /**
     * Runs on the scheduler thread and only posts what=1 to signHandler, so the pager itself is
     * changed on the thread that owns the handler.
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
     * Requests the banner ads for ad_id; the response goes to HomeADVolleyResponseListener and
     * errors to HomeVolleyErrorListener.
     */
    private void getAdIndexFromServer(final int adType) {
        BaseStringRequest request = new BaseStringRequest(Request.Method.POST, "http://mall-api.example/Public/supp/", new HomeADVolleyResponseListener(), new HomeVolleyErrorListener(), null, getClass().getSimpleName() + ":" + "Ads.getAds") {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = super.getParams();
                map.put("service", "Ads.getAds");
                map.put("ads_id", ad_id + "");
                map.put("token", UtilFunction.getInstance().calParamsMD5(map));
                return map;
            }
        };
        request.setTag(this);
        VolleyUtil.getQueue(ShoppeActivity.this).add(request);
    }

    /**
     * Parses the ads response and rebuilds the banner on success.
     */
    private class HomeADVolleyResponseListener extends BaseResponseListener {

        @Override
        public void onResponse(String response) {
            super.onResponse(response);
            LogUtils.e(">>>>>>>>>>>>>" + response);
            try {
                MallAdsBean bean = new Gson().fromJson(response, MallAdsBean.class);
                // On 200 the field is replaced by the response list; a ret of 420 is passed over
                // without a toast, and any other non-200 value shows the server message.
                if (bean.getRet() == 200) {
                    malladsList = bean.getData().getContent();
                    initViewPager(malladsList);
                } else if (bean.getRet() != 420) {
                    ToastUtil.showToast(UtilFunction.getInstance().getContext(), bean.getMsg() == null ? "" : bean.getMsg());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Rebuilds the banner pages from the given ads, one image view per ad, and rebinds pager and
     * indicator.
     */
    private void initViewPager(List<MallAdsBean.Content> mallAdsList) {

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        if (viewList == null) {
            viewList = new ArrayList<>();
        }
        viewList.clear();
        // Memory and disk caching with RGB_565 bitmaps, which use two bytes per pixel instead of
        // four, and in-sample scaling keep banner images small.
        DisplayImageOptions rectangleOption = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnLoading(R.drawable.rectangle_default_loadding_image)
                .showImageOnFail(R.drawable.rectangle_default_loaderror_image)
                .build();
        for (int i = 0; i < mallAdsList.size(); i++) {
            GifImageView imageView = new GifImageView(UtilFunction.getInstance().getContext());
            imageView.setAdjustViewBounds(true);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setLayoutParams(params);
            // Each page gets its own listener holding that ad's link, so a tap on a page acts on
            // that page's ad.
            imageView.setOnClickListener(new HomeBannerADClickListener(mallAdsList.get(i).getAd_link()));
            ImageLoader.getInstance().displayImage(mallAdsList.get(i).getAd_code(), imageView, rectangleOption);
            viewList.add(imageView);

        }
        //设置ViewPager数据
        if (viewPagerAdapter == null) {
            viewPagerAdapter = new ViewPagerAdapter();
        }
        viewPagerAdapter.setViewList(viewList);
        vpMallFragment.setAdapter(viewPagerAdapter);
        // The indicator is bound again after the adapter is set so its dot count matches the new
        // number of pages.
        vpiMallFragment.setViewPager(vpMallFragment);
        vpiMallFragment.notifyDataSetChanged();
        // Measures the indicator with no size limits and uses the result as its minimum size, so
        // it keeps room for all dots.
        int unspecifiedSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        vpiMallFragment.measure(unspecifiedSpec, unspecifiedSpec);
        vpiMallFragment.setMinimumHeight(vpiMallFragment.getMeasuredHeight());
        vpiMallFragment.setMinimumWidth(vpiMallFragment.getMeasuredWidth());
    }

    /**
     * 获取banner点击事件
     */
    private class HomeBannerADClickListener implements View.OnClickListener {
        /**
         * Ad link for one banner page; may be null.
         */
        private String url;

        /**
         * Stores the link given when the page is built; onClick reads it on each tap.
         */
        public HomeBannerADClickListener(String url){
            this.url = url;
        }

        /**
         * Opens a goods detail screen only for links starting with the plain http scheme that
         * contain the goods id marker; other links, including https ones, are only logged.
         */
        @Override
        public void onClick(View v) {
            if ( url != null && !url.equals("") && url.startsWith("http://")){
                // Splits on the marker and takes the text after it as the goods id; a link ending
                // in the marker followed by 123 gives "123", and if the marker appears twice only
                // the text between the two is used.
                String[] urls = url.split("goodsID=-");
                if(urls.length > 1) {
                    Intent intent = new Intent(ShoppeActivity.this, GoodDetailActivity.class);
                    intent.putExtra("id", urls[1]);
                    startActivity(intent);
                }
            }else{
                LogUtils.i("advertisement url is :" + url + "," + "whose format is error");
            }
        }
    }




    /**
     * Loads one page of goods for goods_id with the current sort and order; page 1 replaces the
     * grid contents and higher pages append to them.
     */
    private void getHotTaskList(final int pageNum) {
        LogUtils.i("page is -------------" + pageNum);
        BaseStringRequest request = new BaseStringRequest(Request.Method.POST, "http://mall-api.example/Public/supp/", new BaseResponseListener() {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                LogUtils.i("response -------------" + response);
                stopLoaddingMore();
                dismissProgressDialog();
                try {
                    ShoppeGoodsBean bean = new Gson().fromJson(response, ShoppeGoodsBean.class);
                    if (bean.getRet() == 200) {
                        // Pages above 1 append and keep the scroll position; page 1 replaces the
                        // list reference with the response list, which discards the old contents.
                        if (pageNum > 1) {
                            shoppegoodsList.addAll(bean.getData().getContent());
                            gridViewAdapter.setShoppeGoods(shoppegoodsList);
                            gridViewAdapter.notifyDataSetChanged();
                            headerGridView.invalidate();
                        } else {
                            shoppegoodsList.clear();
                            shoppegoodsList = bean.getData().getContent();
                            gridViewAdapter.setShoppeGoods(shoppegoodsList);
                            gridViewAdapter.notifyDataSetChanged();
                        }

                    } else {
                        // A non-200 reply undoes the page increment without going below 1: a
                        // failed page 3 leaves page at 2, a failed page 1 leaves it at 1.
                        page = page - 1 >= 1 ? page - 1 : 1;
                        ToastUtil.showToast(UtilFunction.getInstance().getContext(), bean.getMsg() == null ? "" : bean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new BaseErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // The same rollback on a network error, so the next pull-up asks again for the
                // page that failed.
                page = page - 1 >= 1 ? page - 1 : 1;
                stopLoaddingMore();
                dismissProgressDialog();
                super.onErrorResponse(volleyError);
            }
        }, null) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = super.getParams();
                map.put("service", "Category.getCateGoods");
                map.put("cat_id", goods_id);
                // Page size is fixed at 10, so page n covers items 10(n - 1) + 1 to 10n in the
                // server's order.
                map.put("page", pageNum + "");
                map.put("pageSize", "10");
                map.put("sort", sort);
                map.put("order", order);
                // Computed after cat_id, page, pageSize, sort and order are in the map, so a
                // change to any of them changes the token.
                map.put("token", UtilFunction.getInstance().calParamsMD5(map));
                LogUtils.i("params is " + map.toString());
                return map;
            }
        };

        if (this != null && !this.isFinishing()) {
        }
        // The progress dialog is dismissed in both the success and the error listener.
        showProgressDialog(null);
        request.setTag(this);
        VolleyUtil.getQueue(this).add(request);
    }

    /**
     * Static, holding the activity only through a weak reference, so messages waiting in the queue
     * do not keep a finished activity in memory.
     */
    public static class SignHandler extends Handler {
        WeakReference<ShoppeActivity> reference;

        public SignHandler(ShoppeActivity shoppeActivity) {
            reference = new WeakReference<>(shoppeActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final ShoppeActivity shoppeActivity = reference.get();

            // Messages 100, 200 and 300 each set the application-wide gesture flag to true after
            // 100 ms; message 1 is the banner tick from ScrollViewPager.
            if (msg.what == 100) {
                this.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        BaseApplication.isNeedGesture = true;
                    }
                }, 100);
            } else if (msg.what == 200) {
                this.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        BaseApplication.isNeedGesture = true;
                    }
                }, 100);
            } else if (msg.what == 1) {
                try {
                    // Advances one page and wraps to the first: with 3 pages and the current index
                    // 2, (2 + 1) % 3 = 0; the count check avoids dividing by zero when no ads were
                    // loaded.
                    if (shoppeActivity.viewPagerAdapter.getCount() != 0) {
                        shoppeActivity.vpMallFragment.setCurrentItem((shoppeActivity.vpMallFragment.getCurrentItem() + 1) % shoppeActivity.viewPagerAdapter.getCount());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (msg.what == 300) {
                this.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        BaseApplication.isNeedGesture = true;
                    }
                }, 100);
            }
        }
    }


    /**
     * Error listener for the banner request; it adds nothing to the base behaviour, so an ad
     * failure leaves the banner empty with no message of its own.
     */
    private class HomeVolleyErrorListener extends BaseErrorListener {

        @Override
        public void onErrorResponse(VolleyError volleyError) {
            super.onErrorResponse(volleyError);
        }
    }

    /**
     * Ends the pull-to-refresh animation only when one is running, so request callbacks can call
     * this whether or not a gesture started the request.
     */
    private void stopLoaddingMore() {
        if (gvHotGoods.isRefreshing()) {
            gvHotGoods.onRefreshComplete();
        }
    }

    /**
     * Resets to page 1 before the network check, so a later pull-up starts from page 2 even if
     * this refresh was skipped.
     */
    private void refreshPageData() {
        page = 1;
        if (!UtilFunction.getInstance().isNetWorkAvailable()) {
            gvHotGoods.onRefreshComplete();
        } else {
            getHotTaskList(page);
        }
    }

    /**
     * Handles the cart button and the four sort items of both sort bars; each sort click resets
     * page to 1, sets sort and order, reloads, and updates the colours and arrows of both bars to
     * match.
     */
    @Override
    public void onClick(View v) {
        // Resolved on every click; drawableUp and drawableNo load the same resource, so the first
        // direction of a sort and the inactive sorts show the same arrow.
        final Drawable drawableUp = getResources().getDrawable(R.drawable.icon_sort_down);
        final Drawable drawableDown = getResources().getDrawable(R.drawable.icon_sort_up);
        final Drawable drawableNo = getResources().getDrawable(R.drawable.icon_sort_down);
        switch (v.getId()) {
            case R.id.ll_shoppe_shoppingcar:
                Intent intent = new Intent(this, ShoppingCarActivity.class);
                startActivity(intent);
                break;
            // Default sort: goods_id descending; it also resets all three direction flags so each
            // sort starts again from its first direction.
            case R.id.ln_shoppe_comprehensive:
            case R.id.tvn_shoppe_comprehensive:
                page = 1;
                sort = "goods_id";
                order = FORM_UP_TO_DOWN;
                tagSalesvolume = true;
                tagPrice = true;
                tagTime = true;
                getHotTaskList(page);
                tvnComprehensive.setTextColor(getResources().getColor(R.color.red));
                tvnSalesVolume.setTextColor(getResources().getColor(R.color.black));
                tvnPrice.setTextColor(getResources().getColor(R.color.black));
                tvnTime.setTextColor(getResources().getColor(R.color.black));

                // Only the three directional labels carry an arrow, so the default sort has no
                // arrow of its own to set.
                tvnSalesVolume.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableNo, null);
                tvnPrice.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableNo, null);
                tvnTime.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableNo, null);

                tvnComprehensiveTop.setTextColor(getResources().getColor(R.color.red));
                tvnSalesVolumeTop.setTextColor(getResources().getColor(R.color.black));
                tvnPriceTop.setTextColor(getResources().getColor(R.color.black));
                tvnTimeTop.setTextColor(getResources().getColor(R.color.black));

                tvnSalesVolumeTop.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableNo, null);
                tvnPriceTop.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableNo, null);
                tvnTimeTop.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableNo, null);
                break;
            case R.id.ln_shoppe_sales_volume:
            case R.id.tvn_shoppe_sales_volume:
                // Picking sales resets the price and time flags, so returning to either of them
                // starts from its first direction.
                tagPrice = true;
                tagTime = true;
                tvnComprehensive.setTextColor(getResources().getColor(R.color.black));
                tvnSalesVolume.setTextColor(getResources().getColor(R.color.red));
                tvnPrice.setTextColor(getResources().getColor(R.color.black));
                tvnTime.setTextColor(getResources().getColor(R.color.black));

                tvnComprehensiveTop.setTextColor(getResources().getColor(R.color.black));
                tvnSalesVolumeTop.setTextColor(getResources().getColor(R.color.red));
                tvnPriceTop.setTextColor(getResources().getColor(R.color.black));
                tvnTimeTop.setTextColor(getResources().getColor(R.color.black));
                // Alternates direction on repeated clicks: the first click sorts by order_sum
                // descending and clears the flag, the second sorts ascending and sets it, the
                // third is descending again.
                if(tagSalesvolume) {
                    page = 1;
                    sort = "order_sum";
                    order = FORM_UP_TO_DOWN;
                    getHotTaskList(page);

                    tvnSalesVolume.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableUp, null);
                    tvnPrice.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableNo, null);
                    tvnTime.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableNo, null);

                    tvnSalesVolumeTop.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableUp, null);
                    tvnPriceTop.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableNo, null);
                    tvnTimeTop.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableNo, null);
                    tagSalesvolume = false;
                } else {
                    page = 1;
                    sort = "order_sum";
                    order = FORM_DOWN_TO_UP;
                    getHotTaskList(page);

                    tvnSalesVolume.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableDown, null);
                    tvnPrice.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableNo, null);
                    tvnTime.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableNo, null);

                    tvnSalesVolumeTop.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableDown, null);
                    tvnPriceTop.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableNo, null);
                    tvnTimeTop.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableNo, null);
                    tagSalesvolume = true;
                }
                break;
            case R.id.ln_shoppe_price:
            case R.id.tvn_shoppe_price:
                // Picking price resets the sales and time flags.
                tagSalesvolume = true;
                tagTime = true;

                tvnComprehensive.setTextColor(getResources().getColor(R.color.black));
                tvnSalesVolume.setTextColor(getResources().getColor(R.color.black));
                tvnPrice.setTextColor(getResources().getColor(R.color.red));
                tvnTime.setTextColor(getResources().getColor(R.color.black));

                tvnComprehensiveTop.setTextColor(getResources().getColor(R.color.black));
                tvnSalesVolumeTop.setTextColor(getResources().getColor(R.color.black));
                tvnPriceTop.setTextColor(getResources().getColor(R.color.red));
                tvnTimeTop.setTextColor(getResources().getColor(R.color.black));
                // Price starts ascending: the first click sends shop_price ascending, the next
                // descending, then ascending again.
                if(tagPrice) {
                    page = 1;
                    sort = "shop_price";
                    order = FORM_DOWN_TO_UP;
                    getHotTaskList(page);

                    tvnSalesVolume.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableNo, null);
                    tvnPrice.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableDown, null);
                    tvnTime.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableNo, null);

                    tvnSalesVolumeTop.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableNo, null);
                    tvnPriceTop.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableDown, null);
                    tvnTimeTop.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableNo, null);
                    tagPrice = false;
                } else {
                    page = 1;
                    sort = "shop_price";
                    order = FORM_UP_TO_DOWN;
                    getHotTaskList(page);

                    tvnSalesVolume.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableNo, null);
                    tvnPrice.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableUp, null);
                    tvnTime.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableNo, null);

                    tvnSalesVolumeTop.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableNo, null);
                    tvnPriceTop.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableUp, null);
                    tvnTimeTop.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableNo, null);
                    tagPrice = true;
                }
                break;
            case R.id.ln_shoppe_time:
            case R.id.tvn_shoppe_time:
                // Picking time resets the sales and price flags.
                tagSalesvolume = true;
                tagPrice = true;
                tvnComprehensive.setTextColor(getResources().getColor(R.color.black));
                tvnSalesVolume.setTextColor(getResources().getColor(R.color.black));
                tvnPrice.setTextColor(getResources().getColor(R.color.black));
                tvnTime.setTextColor(getResources().getColor(R.color.red));

                tvnComprehensiveTop.setTextColor(getResources().getColor(R.color.black));
                tvnSalesVolumeTop.setTextColor(getResources().getColor(R.color.black));
                tvnPriceTop.setTextColor(getResources().getColor(R.color.black));
                tvnTimeTop.setTextColor(getResources().getColor(R.color.red));
                // Time starts descending: the first click sends last_update descending, the next
                // ascending.
                if(tagTime) {
                    page = 1;
                    sort = "last_update";
                    order = FORM_UP_TO_DOWN;
                    getHotTaskList(page);

                    tvnSalesVolume.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableNo, null);
                    tvnPrice.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableNo, null);
                    tvnTime.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableUp, null);

                    tvnSalesVolumeTop.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableNo, null);
                    tvnPriceTop.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableNo, null);
                    tvnTimeTop.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableUp, null);
                    tagTime = false;
                } else {
                    page = 1;
                    sort = "last_update";
                    order = FORM_DOWN_TO_UP;
                    getHotTaskList(page);

                    tvnSalesVolume.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableNo, null);
                    tvnPrice.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableNo, null);
                    tvnTime.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableDown, null);

                    tvnSalesVolumeTop.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableNo, null);
                    tvnPriceTop.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableNo, null);
                    tvnTimeTop.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableDown, null);
                    tagTime = true;
                }
                break;
            default:
                break;
        }
    }

    /**
     * 分类子菜单适配器
     */
    public class ShoppeNewGridViewAdapter extends BaseAdapter {

        /**
         * Child categories shown in the popup; the caller passes shoppeNewChildrenList itself, so
         * refilling that list changes what this adapter shows.
         */
        private List<ShoppeNewBean.Child> hardlerlist;
        private Context context;
        private int selectItem = -1;
        /**
         * Keeps the context used to inflate cells and read colours.
         */
        public ShoppeNewGridViewAdapter(Context context) {
            this.context = context;
        }

        /**
         * Lazily creates an empty list, so getCount returns 0 rather than failing when no list was
         * set.
         */
        public List<ShoppeNewBean.Child> getShoppeNewGridView() {
            if (hardlerlist == null) {
                hardlerlist = new ArrayList<>();
            }
            return hardlerlist;
        }

        /**
         * Stores the caller's list without copying it.
         */
        public void setShoppeNewGridView(List<ShoppeNewBean.Child> hardlerlist) {
            this.hardlerlist = hardlerlist;
        }

        /**
         * One cell per child category; the popup grid lays them out four per row.
         */
        @Override
        public int getCount() {
            return getShoppeNewGridView().size();
        }

        /**
         * Position maps straight to the child list, with no fixed entry unlike the horizontal
         * menu.
         */
        @Override
        public Object getItem(int position) {
            return getShoppeNewGridView().get(position);
        }

        /**
         * The position doubles as the id; child ids are not used here.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Logs the item count after each refresh of the adapter.
         */
        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
            LogUtils.i("adapter data size is " + getCount());
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // The null check below only prints a stack trace; the bean is still used afterwards.
            final ShoppeNewBean.Child bean = getShoppeNewGridView().get(position);

            if (bean == null) {
                Exception exception = new Exception("hot task gridview getview exception", new Throwable("adapter data at" + position + "is null"));
                try {
                    throw exception;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Reuses the cell view and its holder when the grid recycles one, so inflation and
            // view lookups happen only for new cells.
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.activity_shoppenew_item_children, null, false);
                holder.tv_shopprnewc_btn = (TextView) convertView.findViewById(R.id.tv_shopprnewc_btn);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Normalises separators in the child name by turning two kinds of punctuation and
            // spaces into slashes, then removes one fixed name fragment before showing it.
            String beanName = bean.getName().replace("，","/").replace("、","/").replace(" ", "/");
            holder.tv_shopprnewc_btn.setText(beanName.replace("/五分裤",""));
            // A tap on the label switches goods_id to this child, restarts at page 1 with the
            // current sort and closes the popup.
            holder.tv_shopprnewc_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    goods_id = bean.getId();
                    page = 1;
                    getHotTaskList(1);
                    popupWindow.dismiss();
                }
            });
            LogUtils.e("----------"+position);

            // selectItem starts at -1, so no cell is drawn in red until setSelectItem gives it a
            // position.
            if (position == selectItem) {
                holder.tv_shopprnewc_btn.setTextColor(context.getResources().getColor(R.color.red));
            } else {
                holder.tv_shopprnewc_btn.setTextColor(context.getResources().getColor(R.color.text_deeper));
            }
            return convertView;
        }
        /**
         * Changes only the stored position; the caller must refresh the adapter for it to be
         * redrawn.
         */
        public void setSelectItem(int selectItem) {
            this.selectItem = selectItem;
        }

        /**
         * Holds the label so a recycled cell does not need another lookup.
         */
        private class ViewHolder {
            public TextView tv_shopprnewc_btn;
        }
    }

    /**
     * <分类菜单适配器>
     */
    public class Horizon_ListviewAdapter extends BaseAdapter {

        /**
         * Top-level categories, set from getCategoryMenuList without copying.
         */
        private List<ShoppeNewBean.Content> hardlerlist;
        private Context context;
        /**
         * Starts at 0, so the fixed first entry is marked before any tap.
         */
        private int selectItem = 0;

        /**
         * Keeps the context for inflating entries and reading colours.
         */
        public Horizon_ListviewAdapter(Context context) {
            this.context = context;
        }

        /**
         * Lazily creates an empty list, so before the menu data arrive getCount is 1 and only the
         * fixed entry shows.
         */
        public List<ShoppeNewBean.Content> getHorizon_ListviewAdapter() {
            if (hardlerlist == null) {
                hardlerlist = new ArrayList<>();
            }
            return hardlerlist;
        }

        /**
         * Stores the list given; the caller refreshes the adapter afterwards.
         */
        public void setHorizon_ListviewAdapter(List<ShoppeNewBean.Content> hardlerlist) {
            this.hardlerlist = hardlerlist;
        }

        /**
         * One extra entry in front of the categories: 5 categories give 6 entries.
         */
        @Override
        public int getCount() {
            return getHorizon_ListviewAdapter().size() + 1;

        }

        /**
         * Position 0 has no category and returns the number 0; position k returns category k - 1.
         */
        @Override
        public Object getItem(int position) {
            return position == 0 ? 0 : getHorizon_ListviewAdapter().get(position - 1);
        }

        /**
         * The position is used as the id, matching the positions the menu's click listener uses.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Logs the count, which includes the fixed first entry.
         */
        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
            LogUtils.i("adapter data size is " + getCount());
        }

        /**
         * Builds a menu entry; each label gets a click listener that reloads the goods grid,
         * separate from the list's item click listener that opens the popup and moves the
         * highlight.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Recycled entries keep their holder in the view tag, so findViewById runs only when
            // an entry is first inflated.
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.activity_shoppenew_item, null, false);
                holder.tv_shoppenew_item = (TextView) convertView.findViewById(R.id.tv_shoppenew_item);
                holder.view_shoppenew_line = convertView.findViewById(R.id.view_shoppenew_line);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The fixed first entry goes back to the category id from the launching intent and
            // reloads page 1 with the current sort.
            if (position == 0) {
                holder.tv_shoppenew_item.setText("全部");
                holder.tv_shoppenew_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        goods_id = getIntent().getStringExtra("goods_id");
                        page = 1;
                        getHotTaskList(1);
                    }
                });
            } else {
                // Categories are offset by one because position 0 is the fixed entry.
                final ShoppeNewBean.Content bean = getHorizon_ListviewAdapter().get(position - 1);
                if (bean == null) {
                    Exception exception = new Exception("hot task gridview getview exception", new Throwable("adapter data at" + position + "is null"));
                    try {
                        throw exception;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // The label gets a logging listener first, which the next listener replaces, since
                // a view keeps only one click listener.
                holder.tv_shoppenew_item.setText(bean.getName());
                holder.tv_shoppenew_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        LogUtils.e("setOnClickListener----"+position);
                    }
                });
                LogUtils.e("bean.getName()" + bean.getName());
                // This listener wins: it switches goods_id to this category and reloads page 1
                // with the current sort.
                holder.tv_shoppenew_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        goods_id = bean.getId();
                        page = 1;
                        getHotTaskList(1);
                    }
                });
            }
            // The selected entry gets red text and a visible underline; the others get the normal
            // colour and an invisible line, which still keeps its space so entries do not shift.
            if (position == selectItem) {
                holder.tv_shoppenew_item.setTextColor(context.getResources().getColor(R.color.red));
                holder.view_shoppenew_line.setVisibility(View.VISIBLE);
            } else {
                holder.tv_shoppenew_item.setTextColor(context.getResources().getColor(R.color.text_deeper));
                holder.view_shoppenew_line.setVisibility(View.INVISIBLE);
            }
            return convertView;
        }

        /**
         * Stores the highlighted position; the menu's item click listener calls this and then
         * refreshes the adapter.
         */
        public void setSelectItem(int selectItem) {
            this.selectItem = selectItem;
        }

        /**
         * Holds the label and underline of one entry for reuse.
         */
        private class ViewHolder {
            public TextView tv_shoppenew_item;
            private View view_shoppenew_line;
        }
    }
    /** 获取购物车消息 */
    private void getOrderQuantity() {
        // Asks InterfaceUtil for the cart count and shows it in the badge; the progress dialog is
        // shown when the call starts and dismissed in the error callback.
        InterfaceUtil.getInstance().getShopCarNum(this, this, new InterfaceUtil.InterFaceUtilListener<String>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(String response) {
                // An empty or null reply leaves the badge as it was.
                if (!TextUtils.isEmpty(response)) {
                    // Counts of up to two characters are shown as they are, longer ones are
                    // capped: "7" shows 7, "123" shows 99+.
                    tvCommon.setText(response.length() <= 2 ? response : "99+");
                    // A count of "0" hides the badge; any other reply shows it.
                    tvCommon.setVisibility("0".equals(response) ? View.GONE : View.VISIBLE);
                }
            }

            @Override
            public void onError(Exception e) {
                dismissProgressDialog();
            }
        });
    }

}
