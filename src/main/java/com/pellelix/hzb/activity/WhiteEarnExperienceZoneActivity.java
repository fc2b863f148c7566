/*
 * Shows a two-tab grid of free trial goods under a header that holds a top ad, a middle ad and up
 * to two point cards, and lets the user page through it with pull-to-refresh. Setup runs initView,
 * initData and then setListeners. Each list request is tagged with its tab and page, and its
 * response merges into one shared goods list that the adapter renders. The fields type, num,
 * leftCount and rightCount hold which tab is shown, which page was last asked for, and whether a
 * tab still needs loading. A rules popup is built on demand and fetches its text the first time it
 * opens.
 */
package com.pellelix.hzb.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.pellelix.hzb.R;
import com.pellelix.hzb.base.BaseActivity;
import com.pellelix.hzb.base.BaseErrorListener;
import com.pellelix.hzb.base.BaseResponseListener;
import com.pellelix.hzb.base.BaseStringRequest;
import com.pellelix.hzb.bean.AdsGetAdsBean;
import com.pellelix.hzb.bean.FreeFlowRuleBean;
import com.pellelix.hzb.bean.FreeListDataBean;
import com.pellelix.hzb.library.pulltorefresh.library.PullToRefreshBase;
import com.pellelix.hzb.library.pulltorefresh.library.PullToRefreshHeaderGridView;
import com.pellelix.hzb.listeners.ADClickListener;
import com.pellelix.hzb.util.UtilFunction;
import com.pellelix.hzb.util.VolleyUtil;
import com.pellelix.hzb.view.HeaderGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Desc:
 * 体验区
 *
 */

public class WhiteEarnExperienceZoneActivity extends BaseActivity implements View.OnClickListener{
    private PullToRefreshHeaderGridView gridView;
    private TextView alertTitleTV, alertMessageTV;
    private ImageView eZoneBack, eZoneAd, eZoneBackTopIV, white_earn_e_zone_item_top;
    private PullToRefreshHeaderGridViewAdapter gridViewAdapter;
    private LinearLayout eZoneExperienceRuleLL, eZoneJifenLL, eZoneAdLL;
    private RelativeLayout eZoneRL;
    private HeaderGridView headerGridView;
    private View headerView;
    private TextView eZoneItemLeftTV, eZoneItemRightTV;
    private TextView eZoneLeftNumTV, eZoneLeftCompanyTV, eZoneLeftDescribeTV;
    private TextView eZoneRightNumTV, eZoneRightCompanyTV, eZoneRightDescribeTV;
    private ImageView eZoneLeftBackgroundIV, eZoneRightBackgroundIV;

    /**
     * Goods from every page loaded so far for the current tab. The adapter holds this same list
     * object, so clearing or appending here changes what the grid shows once the adapter is
     * notified.
     */
    private List<FreeListDataBean.DataBean.ContentBean.GoodListBean> list;

    /**
     * type is the selected tab (0 left, 1 right) and is sent as the "price" parameter; num is the
     * page last requested. leftCount and rightCount act as flags: 1 means the tab must be fetched
     * when tapped, 0 means a successful response for it has already arrived.
     */
    private int leftCount = 1, rightCount = 1, num = 1, type = 0;
    private PopupWindow popupWindow;
    /**
     * Parallel lists of the header's left and right views, where index 0 is left and index 1 is
     * right, so point entry i in setJifenData fills slot i.
     */
    private List<TextView> textList, numList, companyList, describeList;
    private List<ImageView> backgroundList;

    /**
     * Taken from the latest list response. They are passed to the detail screen, and is_free equal
     * to "1" greys out the trial label in every grid cell.
     */
    private String is_free;
    private String freeDesc;

    /**
     * The order matters: initData uses the views found in initView, and setListeners uses
     * headerGridView, which initData assigns. On API 19 and above the status and navigation bars
     * are made translucent first.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //沉浸式状态栏
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        setContentView(R.layout.activity_white_earn_experience_zone);
        initView();
        initData();
        setListeners();
    }
    
    /**
     * The header is inflated without a parent and is not attached yet, so its child views must be
     * looked up on headerView rather than on the activity.
     */
    private void initView() {
        gridView = (PullToRefreshHeaderGridView) findViewById(R.id.white_earn_e_zone_gv);
        //头布局
        headerView = LayoutInflater.from(this).inflate(R.layout.white_earn_experience_zone_header, null, false);
        eZoneItemLeftTV = (TextView) headerView.findViewById(R.id.white_earn_e_zone_item_left);
        eZoneItemRightTV = (TextView) headerView.findViewById(R.id.white_earn_e_zone_item_right);
        //领域数字布局
        eZoneLeftNumTV = (TextView) headerView.findViewById(R.id.left_num_tv);
        eZoneRightNumTV = (TextView) headerView.findViewById(R.id.right_num_tv);
        //领域单位布局
        eZoneLeftCompanyTV = (TextView) headerView.findViewById(R.id.left_company_tv);
        eZoneRightCompanyTV = (TextView) headerView.findViewById(R.id.right_company_tv);
        //领域详细布局
        eZoneLeftDescribeTV = (TextView) headerView.findViewById(R.id.left_describe_tv);
        eZoneRightDescribeTV = (TextView) headerView.findViewById(R.id.right_describe_tv);
        //体验规则布局
        eZoneExperienceRuleLL = (LinearLayout) findViewById(R.id.white_earn_e_zone_experience_rule);
        eZoneJifenLL = (LinearLayout) headerView.findViewById(R.id.jifen_ll);
        //广告布局
        eZoneAdLL = (LinearLayout) headerView.findViewById(R.id.ad_ll);
        //弹出框相对布局
        eZoneRL = (RelativeLayout) findViewById(R.id.white_earn_e_zone_rl);
        //广告
        eZoneAd = (ImageView) headerView.findViewById(R.id.white_earn_e_zone_item_ad);
        //返回
        eZoneBack = (ImageView) findViewById(R.id.white_earn_e_zone_experience_back);
        //积分背景
        eZoneLeftBackgroundIV = (ImageView) headerView.findViewById(R.id.left_background_img);
        eZoneRightBackgroundIV = (ImageView) headerView.findViewById(R.id.right_background_img);
        //返回顶部
        eZoneBackTopIV = (ImageView) findViewById(R.id.white_earn_e_zone_iv);
        //顶部广告
        white_earn_e_zone_item_top = (ImageView) headerView.findViewById(R.id.white_earn_e_zone_item_top);
    }

    private void initData() {
        list = new ArrayList<>();
        //积分数据list
        textList = new ArrayList<>();
        textList.add(eZoneItemLeftTV);
        textList.add(eZoneItemRightTV);
        numList = new ArrayList<>();
        numList.add(eZoneLeftNumTV);
        numList.add(eZoneRightNumTV);
        companyList = new ArrayList<>();
        companyList.add(eZoneLeftCompanyTV);
        companyList.add(eZoneRightCompanyTV);
        describeList = new ArrayList<>();
        describeList.add(eZoneLeftDescribeTV);
        describeList.add(eZoneRightDescribeTV);
        backgroundList = new ArrayList<>();
        backgroundList.add(eZoneLeftBackgroundIV);
        backgroundList.add(eZoneRightBackgroundIV);

        // The header is added to the inner grid before the adapter is set, and the left tab is
        // highlighted to match the initial type of 0.
        headerGridView = gridView.getRefreshableView();
        //添加头布局
        headerGridView.addHeaderView(headerView);
        gridViewAdapter = new PullToRefreshHeaderGridViewAdapter(this);
        gridView.setAdapter(gridViewAdapter);
        changeTextColor(eZoneItemLeftTV, leftCount);

        //获取免费列表数据
        showProgressDialog();
        getFreeListData(type, num);
        //获取顶部广告
        getTopAD();
    }

    private void setListeners() {
        eZoneItemRightTV.setOnClickListener(this);
        eZoneItemLeftTV.setOnClickListener(this);
        eZoneExperienceRuleLL.setOnClickListener(this);
        eZoneBack.setOnClickListener(this);
        //上拉下拉刷新事件监听
        gridView.setMode(PullToRefreshBase.Mode.BOTH);
        gridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<HeaderGridView>() {
            @Override
            public void onRefresh(PullToRefreshBase<HeaderGridView> refreshView) {
                // A visible footer means the user pulled up, so the next page is requested. A pull
                // on the header reloads from page 1 instead.
                if (gridView.isFooterShown()) {
                    num++;
                    getFreeListData(type, num);
                    // When this page request fails, the error listener steps num back.
                } else {
                    refreshPageData();
                }
            }
        });
        //条目点击监听
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions below 2 are ignored; any other position p maps to list index p - 2, so
                // position 5 opens the goods at index 3.
                if (position - 2 >= 0) {
                    String ids = parseString(list.get(position - 2).getGoods_id(), "");
                    if (!TextUtils.isEmpty(ids)) {
                        Intent intent = new Intent(WhiteEarnExperienceZoneActivity.this, WhiteEarnDetailsActivity.class);
                        intent.putExtra("id", ids);
                        // The "aSet" extra depends only on which tab is active when the cell is
                        // tapped.
                        if (type == 0) {
                            intent.putExtra("aSet", "88");
                        } else {
                            intent.putExtra("aSet", "188");
                        }
                        intent.putExtra("is_free", is_free);
                        intent.putExtra("freeDesc", freeDesc);
                        startActivity(intent);
                    }
                }
            }
        });
        headerGridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The back-to-top button shows once more than the first four positions (0 to 3)
                // have scrolled away. It is checked both on state changes and on every scroll.
                if (headerGridView.getFirstVisiblePosition() > 3) {
                    eZoneBackTopIV.setVisibility(View.VISIBLE);
                } else {
                    eZoneBackTopIV.setVisibility(View.GONE);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (headerGridView.getFirstVisiblePosition() > 3) {
                    eZoneBackTopIV.setVisibility(View.VISIBLE);
                } else {
                    eZoneBackTopIV.setVisibility(View.GONE);
                }
            }
        });
        //返回顶部监听
        eZoneBackTopIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After the smooth scroll starts, the delayed toggle of stackFromBottom makes the
                // grid lay itself out again. Because the second call sets it back to false, the
                // grid keeps its normal stacking.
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
    }
    
    //获取列表数据
    private void getFreeListData(final int price, final int page) {
        // Requests one page of four goods for the tab given by price. Both listeners capture price
        // and page, so a late reply can be checked against the current type and num.
        BaseStringRequest request = new BaseStringRequest(Request.Method.POST, "http://api.shop.example/Public/supp/",
                new BaseResponseListener() {
                    @Override
                    public void onResponse(String response) {
                        super.onResponse(response);
                        stopLoaddingMore();
                        dismissProgressDialog();
                        FreeListDataBean bean = new Gson().fromJson(response, FreeListDataBean.class);
                        if (bean.getRet() == 200) {
                            // A reply for a tab the user has since left is dropped after the
                            // refresh spinner and dialog are cleared. For example, a left-tab
                            // reply that arrives after a tap on the right tab changes nothing.
                            if (price != type) {
                                return;
                            }
                            // Marks the current tab as loaded, so tapping the same tab again does
                            // not refetch until the other tab is chosen.
                            if (type == 0) {
                                leftCount = 0;
                            } else if (type == 1){
                                rightCount = 0;
                            }
                            //清空数据
                            if (page == 1) {
                                list.clear();
                            }
                            is_free = parseString(bean.getData().getContent().getIs_free_all().getIs_free(), "");
                            freeDesc = parseString(bean.getData().getContent().getIs_free_all().getFreedesc(), "");
                            setJifenData(bean.getData().getContent().getJifen());
                            // The middle ad is passed as a map with the same "Ad_img" and "Ad_url"
                            // keys that setEZoneAd and setTopAd read.
                            Map map = new HashMap<>();
                            map.put("Ad_img", bean.getData().getContent().getAd().getImg());
                            map.put("Ad_url", bean.getData().getContent().getAd().getImguurl());
                            setEZoneAd(map);
                            list.addAll(bean.getData().getContent().getGood_list());
                            //刷新数据
                            gridViewAdapter.setGoodListBeans(list);
                        }
                    }
                }, new BaseErrorListener(){
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                super.onErrorResponse(volleyError);
                // The page number is rolled back only for a failed load-more that is still the
                // latest request on the current tab. For example, if page 3 fails while num is 3
                // and the tab has not changed, num returns to 2 and the next pull retries page 3.
                if (page > 1 && page == num && price == type) {
                    num--;
                }
                stopLoaddingMore();
                dismissProgressDialog();
            }
        }, this) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The token is computed over the parameters already in the map, so it has to be
                // put in last; any parameter added after it is not covered.
                Map<String, String> map = super.getParams();
                map.put("service", "FreeFlow.FreeList");
                map.put("price", price + "");
                map.put("limit", "4");
                map.put("page", page + "");
                map.put("token", UtilFunction.getInstance().calParamsMD5(map));
                return map;
            }
        };
        VolleyUtil.getQueue(this).add(request);
    }

    /**
     * Fills the popup's title and message, so it must run after initPopupWindow has found
     * alertTitleTV and alertMessageTV. Its listeners close the dialog that onClick opens for the
     * first popup.
     */
    private void getFreeRuleData() {
        BaseStringRequest request = new BaseStringRequest(Request.Method.POST, "http://api.shop.example/Public/supp/", new BaseResponseListener(){
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                dismissProgressDialog();
                FreeFlowRuleBean bean = new Gson().fromJson(response, FreeFlowRuleBean.class);
                if (bean.getRet() == 200) {
                    String title = parseString(bean.getData().getContent().getTitle(), "");
                    String message = parseString(bean.getData().getContent().getContent(), "");
                    alertTitleTV.setText(title);
                    alertMessageTV.setText(message);
                }
            }
        }, new BaseErrorListener(){
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                super.onErrorResponse(volleyError);
                dismissProgressDialog();
            }
        }, this){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = super.getParams();
                map.put("service", "FreeFlow.FreeRule");
                map.put("token", UtilFunction.getInstance().calParamsMD5(map));
                return map;
            }
        };
        VolleyUtil.getQueue(this).add(request);
    }
    
    //顶部图像
    private void getTopAD() {
        // Only the first ad in the reply is used, and only when the content list is not empty. An
        // empty list leaves the top image unchanged.
        BaseStringRequest request = new BaseStringRequest(Request.Method.POST, "http://api.shop.example/Public/supp/", new BaseResponseListener(){
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                dismissProgressDialog();
                AdsGetAdsBean bean = new Gson().fromJson(response, AdsGetAdsBean.class);
                if (bean.getRet() == 200 && !bean.getData().getContent().isEmpty()) {
                    String img = bean.getData().getContent().get(0).getAd_code();
                    String link = bean.getData().getContent().get(0).getAd_link();
                    Map map = new HashMap<>();
                    map.put("Ad_img", bean.getData().getContent().get(0).getAd_code());
                    map.put("Ad_url", bean.getData().getContent().get(0).getAd_link());
                    setTopAd(map);
                }
            }
        }, new BaseErrorListener(){
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                super.onErrorResponse(volleyError);
                dismissProgressDialog();
            }
        }, this) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = super.getParams();
                map.put("service", "Ads.getAds");
                map.put("ads_id", "26");
                map.put("token", UtilFunction.getInstance().calParamsMD5(map));
                return map;
            }
        };
        VolleyUtil.getQueue(this).add(request);
    }

    /**
     * Integer sub-sampling plus RGB_565 reduce decoded bitmap memory, and images are cached in
     * memory and on disk. imageKind 0 shows the point-card background on failure; any other value
     * shows the generic error image.
     */
    private DisplayImageOptions createOption(int imageKind){
        //RGB_565: each pixel is stored on 2 bytes, without an alpha channel.
        DisplayImageOptions rOption = new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnLoading(R.drawable.rectangle_default_loadding_image)
                .showImageOnFail(imageKind == 0 ? R.drawable.e_zone_number_background : R.drawable.rectangle_default_loaderror_image)
                .build();
        return rOption;
    }

    //显示积分数据
    private void setJifenData(List<FreeListDataBean.DataBean.ContentBean.JifenBean> jifenData) {
        // An empty list leaves the point container as it was. Otherwise it is shown, and entry i
        // sets the number, unit and description of slot i. A background image is loaded only when
        // that entry has one.
        if (jifenData.size() != 0) {
            eZoneJifenLL.setVisibility(View.VISIBLE);
            for (int i = 0; i < jifenData.size(); i++) {
                numList.get(i).setText(parseString(jifenData.get(i).getMoney(), ""));
                companyList.get(i).setText(parseString(jifenData.get(i).getTitle(), ""));
                describeList.get(i).setText(parseString(jifenData.get(i).getDescribe(), ""));
                if (!TextUtils.isEmpty(jifenData.get(i).getImg())) {
                    ImageLoader.getInstance().displayImage(jifenData.get(i).getImg(), backgroundList.get(i), createOption(0), imageLoadingListener);
                }
            }

        }
    }

    /**
     * Nothing changes unless an image address is present. When it is, the click target and the
     * image are replaced together, so the ad link always matches the shown picture.
     */
    private void setEZoneAd(Map map) {
        String Ad_img = (String) map.get("Ad_img");
        String Ad_url = (String) map.get("Ad_url");
        if (!TextUtils.isEmpty(Ad_img)) {
            eZoneAd.setOnClickListener(new ADClickListener(Ad_url));
            ImageLoader.getInstance().displayImage(Ad_img, eZoneAd, createOption(1), imageLoadingListener);
        }
    }

    /**
     * Works like setEZoneAd, but for the image at the top of the header.
     */
    private void setTopAd(Map map) {
        String Ad_img = (String) map.get("Ad_img");
        String Ad_url = (String) map.get("Ad_url");
        if (!TextUtils.isEmpty(Ad_img)) {
            white_earn_e_zone_item_top.setOnClickListener(new ADClickListener(Ad_url));
            ImageLoader.getInstance().displayImage(Ad_img, white_earn_e_zone_item_top, createOption(1), imageLoadingListener);
        }
    }

    /**
     * Every load event of a header image calls notifyDataSetChanged, which makes the grid lay out
     * its rows again after the header images change.
     */
    private ImageLoadingListener imageLoadingListener = new ImageLoadingListener() {

        @Override
        public void onLoadingStarted(String imageUri, View view) {
            gridViewAdapter.notifyDataSetChanged();
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            gridViewAdapter.notifyDataSetChanged();
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            gridViewAdapter.notifyDataSetChanged();
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
            gridViewAdapter.notifyDataSetChanged();
        }
    };

    /**
     * Resets both tabs to deep text on white and then highlights only the given one, so exactly
     * one tab looks selected.
     */
    private void changeTextColor(TextView textView, int count) {
        for (int i = 0; i < textList.size(); i++) {
            textList.get(i).setTextColor(getResources().getColor(R.color.text_deeper));
            textList.get(i).setBackgroundColor(getResources().getColor(R.color.white));
        }
        textView.setTextColor(getResources().getColor(R.color.white));
        textView.setBackgroundColor(getResources().getColor(R.color.experience_zone));
    }

    /**
     * A popup that already exists is dismissed before it is shown again. When none exists, a new
     * one is built, and building it starts the rules request.
     */
    private void getPopupWindow() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        } else {
            initPopupWindow();
        }
    }

    private void initPopupWindow() {
        View popupWindowView = getLayoutInflater().inflate(R.layout.white_earn_experience_zone_alert, null, false);
        // The popup fills the screen and is focusable, so it takes touches until it is dismissed.
        popupWindow = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setAnimationStyle(R.style.popup_window_anim_style);
        ImageView dismiss = (ImageView) popupWindowView.findViewById(R.id.alert_popup_window_dismiss);
        alertTitleTV = (TextView) popupWindowView.findViewById(R.id.alert_popup_window_title);
        alertMessageTV = (TextView) popupWindowView.findViewById(R.id.alert_popup_window_message);
        dismiss.setOnClickListener(this);
        //获取免费规则
        getFreeRuleData();
    }

    /**
     * Resets paging to page 1. With no network the pull spinner is stopped at once and no request
     * is sent, so the current list stays.
     */
    private void refreshPageData() {
        num = 1;
        if (!UtilFunction.getInstance().isNetWorkAvailable()) {
            gridView.onRefreshComplete();
        } else {
            getFreeListData(type,num);
        }
    }

    /**
     * onRefreshComplete is called only while a pull is in progress, so the first-load and
     * tab-switch responses leave the widget alone.
     */
    private void stopLoaddingMore() {
        if (gridView.isRefreshing()) {
            gridView.onRefreshComplete();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.white_earn_e_zone_experience_back:
                finish();
                break;
            case R.id.white_earn_e_zone_experience_rule:
                // The dialog is shown only when a new popup will be built, because only then does
                // getFreeRuleData run and later dismiss it.
                if (popupWindow == null) {
                    showProgressDialog();
                }
                getPopupWindow();
                popupWindow.showAsDropDown(eZoneRL);
                break;
            case R.id.alert_popup_window_dismiss:
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    // Clearing the reference makes the next open build a fresh popup and fetch the
                    // rules again.
                    popupWindow = null;
                }
                break;
            case R.id.white_earn_e_zone_item_left:
                // Switching to the left tab marks the right tab for reloading and restarts paging.
                // The fetch and the highlight happen only if the left tab is not already loaded,
                // so repeated taps do nothing.
                rightCount = 1;
                num = 1;
                type = 0;
                if (leftCount == 1) {
                    getFreeListData(type, num);
                    changeTextColor(eZoneItemLeftTV, leftCount);
                }
                break;
            case R.id.white_earn_e_zone_item_right:
                // The mirror of the left-tab case: the left tab is marked for reloading, and the
                // right tab loads only if it has not loaded yet.
                leftCount = 1;
                num = 1;
                type = 1;
                if (rightCount == 1) {
                    getFreeListData(type, num);
                    changeTextColor(eZoneItemRightTV, rightCount);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Renders the goods list as grid cells. The list it holds is the activity's own list object,
     * set through setGoodListBeans.
     */
    public class PullToRefreshHeaderGridViewAdapter extends BaseAdapter{

        private Context context;
        private List<FreeListDataBean.DataBean.ContentBean.GoodListBean> goodListBeans;
        public PullToRefreshHeaderGridViewAdapter(Context context){
            this.context = context;
        }

        /**
         * Creates an empty list on first use, so getCount returns 0 before any data has been set.
         */
        public List<FreeListDataBean.DataBean.ContentBean.GoodListBean> getGoodListBeans() {
            if (goodListBeans == null) {
                goodListBeans = new ArrayList<>();
            }
            return goodListBeans;
        }

        /**
         * Stores the reference rather than a copy and redraws at once. Later changes to the same
         * list show only after another notify.
         */
        public void setGoodListBeans(List<FreeListDataBean.DataBean.ContentBean.GoodListBean> goodListBeans) {
            this.goodListBeans = goodListBeans;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return getGoodListBeans().size();
        }

        @Override
        public Object getItem(int position) {
            return getGoodListBeans().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Uses a view holder: a cell is inflated once and its subviews are cached in the tag, and
         * a recycled cell reuses them. Every field is set on each bind because a recycled cell
         * keeps values from its earlier position.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            AdapterItems adapterItems;

            //异常捕获
            if (goodListBeans == null || goodListBeans.size() < 0) {
                Exception exception = new Exception("e zone gridview getview exception", new Throwable("adapter data is null"));
                try {
                    throw exception;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (convertView == null) {
                adapterItems = new AdapterItems();
                convertView = LayoutInflater.from(context).inflate(R.layout.e_zone_grid_view_item, null);
                adapterItems.e_zone_item_img = (ImageView) convertView.findViewById(R.id.e_zone_item_img);
                adapterItems.e_zone_item_name = (TextView) convertView.findViewById(R.id.e_zone_item_name);
                adapterItems.e_zone_item_money = (TextView) convertView.findViewById(R.id.e_zone_item_money);
                adapterItems.e_zone_item_view_1 = convertView.findViewById(R.id.e_zone_item_view_1);
                adapterItems.e_zone_item_tiyan = (TextView) convertView.findViewById(R.id.e_zone_item_tiyan);
                // The trial label's own background and colors are saved when the cell is first
                // inflated. A recycled cell that was greyed out can then be put back when is_free
                // is not "1".
                adapterItems.tiyanBackground = adapterItems.e_zone_item_tiyan.getBackground();
                adapterItems.tiyanTextColors = adapterItems.e_zone_item_tiyan.getTextColors();
                convertView.setTag(adapterItems);
            } else {
                adapterItems = (AdapterItems) convertView.getTag();
            }

            // Product images use the generic error image on failure and pass no listener, so they
            // do not trigger the header's notify loop.
            ImageLoader.getInstance().displayImage(goodListBeans.get(position).getGoods_img(), adapterItems.e_zone_item_img, createOption(1));
            adapterItems.e_zone_item_name.setText(parseString(goodListBeans.get(position).getGoods_name(), ""));
            adapterItems.e_zone_item_money.setText("￥" + parseString(goodListBeans.get(position).getShop_price(), ""));
            // Even positions show the extra view and odd positions hide it. Both branches are
            // needed because recycled cells keep their last visibility.
            if (position % 2 == 0) {
                adapterItems.e_zone_item_view_1.setVisibility(View.VISIBLE);
            } else {
                adapterItems.e_zone_item_view_1.setVisibility(View.GONE);
            }
            // When is_free is "1", the label gets a grey background and grey text. setBackground
            // is used on API 19 and above, and setBackgroundDrawable below that.
            if ("1".equals(is_free)) {
                if (Build.VERSION.SDK_INT >= 19) {
                    adapterItems.e_zone_item_tiyan.setBackground(getResources().getDrawable(R.drawable.shape_gray));
                } else {
                    adapterItems.e_zone_item_tiyan.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_gray));
                }
                adapterItems.e_zone_item_tiyan.setTextColor(getResources().getColor(R.color.text_gray));
            } else {
                // Restores the saved original background and color list, so a cell greyed out
                // earlier looks normal again.
                if (Build.VERSION.SDK_INT >= 19) {
                    adapterItems.e_zone_item_tiyan.setBackground(adapterItems.tiyanBackground);
                } else {
                    adapterItems.e_zone_item_tiyan.setBackgroundDrawable(adapterItems.tiyanBackground);
                }
                adapterItems.e_zone_item_tiyan.setTextColor(adapterItems.tiyanTextColors);
            }
            return convertView;
        }

        /**
         * Holder stored in each cell's tag, with the cached subviews and the trial label's
         * original look.
         */
        public class AdapterItems{
            private ImageView e_zone_item_img;
            private TextView e_zone_item_name, e_zone_item_money, e_zone_item_tiyan;
            private View e_zone_item_view_1;
            private Drawable tiyanBackground;
            private ColorStateList tiyanTextColors;
        }
    }
}
