/*
 * Drives a trading hall screen: a rotating ad banner at the top, a two-page pager of buy and sell
 * order lists, a scrolling list of completed trades, and price and volume figures. initViews binds
 * the views and inflates the buy and sell pages, and initData sets up adapters, number formats and
 * the banner height, then requests the ads. Each onResume starts the two-second banner rotation,
 * creates a new Timer and sends a fresh JY.Index request whose response fills all lists and
 * figures. onPause stops the rotation executor and the Timer, so each resume rebuilds both. The
 * trading response may also raise a non-cancelable agreement dialog whose confirm button posts
 * UserJY.Likeagree and whose cancel button finishes the activity.
 */
package com.pellelix.hzb.transaction.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.umeng.common.message.Log;
import com.pellelix.hzb.R;
import com.pellelix.hzb.activity.WebViewActivity;
import com.pellelix.hzb.adapters.ViewPagerAdapter;
import com.pellelix.hzb.base.BaseErrorListener;
import com.pellelix.hzb.base.BaseResponseListener;
import com.pellelix.hzb.base.BaseStringRequest;
import com.pellelix.hzb.bean.MallAdsBean;
import com.pellelix.hzb.bean.ModifyShoppingCarBean;
import com.pellelix.hzb.bean.TradingHallBean;
import com.pellelix.hzb.library.viewpagerindicator.CirclePageIndicator;
import com.pellelix.hzb.library.viewpagerindicator.CirclePageIndicatorForTradHall;
import com.pellelix.hzb.transaction.BaseTFragment;
import com.pellelix.hzb.transaction.TimeTaskScroll;
import com.pellelix.hzb.transaction.activities.RecordSellbuyActivity;
import com.pellelix.hzb.transaction.adapters.TradingBuyAdapter;
import com.pellelix.hzb.transaction.adapters.TradingSellAdapter;
import com.pellelix.hzb.util.LogUtils;
import com.pellelix.hzb.util.ToastUtil;
import com.pellelix.hzb.util.UtilFunction;
import com.pellelix.hzb.util.Utils;
import com.pellelix.hzb.util.VolleyUtil;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import pl.droidsonroids.gif.GifImageView;

/**
 * <pre>
 *     @description    :   交易大厅
 * </pre>
 */

public class TradingHallFragment extends BaseTFragment implements View.OnClickListener {
    /**
     * Root layout kept from setContentView; initViews finds the header pager, indicators, record
     * list and price fields inside it, while the buy and sell list views live in separately
     * inflated pages.
     */
    private View mContentView;
    private ListView lvBuy;
    private ListView lvSell;
    private ListView lvRecord;
    private TextView tvLastNewHJB, tvEstHJB;//最新,存息
    private TextView tvTotal, tvAmount;//兑换总额（万）;累计成交金额（万）

    /**
     * Backing lists reused across refreshes; each successful JY.Index response clears all three
     * before refilling, so repeated resumes do not pile up duplicate rows.
     */
    private List<TradingHallBean.Data.Content.Infobuy> buyLsit;
    private List<TradingHallBean.Data.Content.Infosell> sellLsit;
    private List<TradingHallBean.Data.Content.Okdata> recordLsit;

    private TradingBuyAdapter bAdpter;
    private TradingSellAdapter sAdpter;

    /**
     * Groups thousands with two fixed decimals for the exchange total, e.g. 12345.6 prints as
     * 12,345.60; df2 groups with no decimals, so 1234567.8 prints as 1,234,568.
     */
    private DecimalFormat df;
    private DecimalFormat df2;

    /**
     * 头部轮播图
     */
    private List<View> viewList = new ArrayList<View>();
    /**
     * Header banner pager; its height is set in initData and its pages come from initViewPager
     * once the ads arrive.
     */
    private ViewPager vpHeadPicture;
    private CirclePageIndicator vpiHeadPicPot;
    private ViewPagerAdapter viewPagerAdapter;
    private List<MallAdsBean.Content> malladsList;
    /**
     * viewpager和买卖集合
     */
    private TextView tvBuyNoData;
    private TextView tvSellNoData;
    private View viewSell;
    private View viewBuy;

    /**
     * Pages of the lower pager, rebuilt by initViews in fixed order: the buy page at index 0, the
     * sell page at index 1.
     */
    private List<View> viewListBS = new ArrayList<View>();
    private ViewPager vpSellBuy;
    private ViewPagerAdapter viewPagerAdapterBS;
    private CirclePageIndicatorForTradHall vcpSellBuy;
    private TextView tvBSBuymore;//买入展示更多
    private TextView tvBSBsellmore;//卖出展示更多
    /**
     * 刷新head viewpager
     */
    private ScheduledExecutorService scheduledExecutorService;
    /**
     * Runs the record-scrolling task; it is cancelled in onPause and replaced in onResume, because
     * a cancelled java.util.Timer refuses new schedules.
     */
    private Timer timer;
    /**
     * Created in initData and bound to the looper of the thread running it; the rotation executor
     * posts to it so page changes run on that thread rather than on the executor thread.
     */
    private SignHandler signHandler;
    private LayoutInflater inflater;

    /**
     * Banner width-to-height ratio: initData divides the screen width by it and truncates, so a
     * 1080 px wide screen gives a 396 px tall banner.
     */
    private final float VIEW_PAGER_SCALE = 2.7272727F;
    /**
     * Created lazily by the first response that asks for the agreement and reused afterwards;
     * dismissed on agreement success, on cancel and in onDetach.
     */
    private Dialog agreemtnDialog;//交易协议弹窗

    @Override
    public View setContentView(LayoutInflater inflater) {
        // Stored because initViews looks every top-level view up through this root.
        mContentView = inflater.inflate(R.layout.fragment_trading_hall, null);
        return mContentView;
    }

    @Override
    public void initViews() {
        getActivity().getLayoutInflater();
        inflater = LayoutInflater.from(getActivity());
        vcpSellBuy = (CirclePageIndicatorForTradHall) mContentView.findViewById(R.id.vcp_th_sellbuy);
        vpSellBuy = (ViewPager) mContentView.findViewById(R.id.vp_th_sellbuy);
        vpHeadPicture = (ViewPager) mContentView.findViewById(R.id.vp_th_fragment);
        vpiHeadPicPot = (CirclePageIndicator) mContentView.findViewById(R.id.vpi_th_fragment);

        // Cleared before adding so a repeated initViews yields exactly the two new pages instead
        // of four.
        if (null == viewListBS)
            viewListBS = new ArrayList<View>();
        viewListBS.clear();
        viewBuy = inflater.inflate(R.layout.fragment_trad_buy, null);
        viewListBS.add(viewBuy);
        viewSell = inflater.inflate(R.layout.fragment_trad_sell, null);
        viewListBS.add(viewSell);

        // The buy and sell list views, their no-data labels and their more labels are looked up
        // inside their own page views, not in mContentView.
        lvBuy = (ListView) viewBuy.findViewById(R.id.lv_th_buy);
        lvSell = (ListView) viewSell.findViewById(R.id.lv_th_sell);
        lvRecord = (ListView) mContentView.findViewById(R.id.lv_th_record);

        tvLastNewHJB = (TextView) mContentView.findViewById(R.id.tv_th_lastnew);
        tvEstHJB = (TextView) mContentView.findViewById(R.id.tv_th_st);

        tvTotal = (TextView) mContentView.findViewById(R.id.tv_th_total);
        tvAmount = (TextView) mContentView.findViewById(R.id.tv_th_amount);

        tvBuyNoData = (TextView) viewBuy.findViewById(R.id.tv_buy_nodata);
        tvSellNoData = (TextView) viewSell.findViewById(R.id.tv_sell_nodata);
        tvBSBuymore = (TextView) viewBuy.findViewById(R.id.tv_bs_buymore);
        tvBSBsellmore = (TextView) viewSell.findViewById(R.id.tv_bs_sellmore);
    }

    @Override
    public void initData() {
        buyLsit = new ArrayList<>();
        sellLsit = new ArrayList<>();
        recordLsit = new ArrayList<>();
        malladsList = new ArrayList<>();

        // Adapters are attached once here; later responses only push new data into them through
        // setDataInfornation.
        bAdpter = new TradingBuyAdapter(getActivity());
        sAdpter = new TradingSellAdapter(getActivity());
        lvBuy.setAdapter(bAdpter);
        lvSell.setAdapter(sAdpter);
        signHandler = new SignHandler(TradingHallFragment.this);
        df = new DecimalFormat("#,###.00");
        df2 = new DecimalFormat("#,###");

        // Banner height comes from the application context's screen width and is fixed before any
        // layout pass.
        DisplayMetrics out = UtilFunction.getInstance().getContext().getResources().getDisplayMetrics();
        int height = (int) (out.widthPixels / VIEW_PAGER_SCALE);
        RelativeLayout.LayoutParams vp_params = new RelativeLayout.LayoutParams(ViewPager.LayoutParams.MATCH_PARENT, height);
        vpHeadPicture.setLayoutParams(vp_params);
        // The ad request runs once per initData, while trading data is requested on every
        // onResume.
        getAdIndexFromServer();
        tvBSBuymore.setOnClickListener(this);
        tvBSBsellmore.setOnClickListener(this);
    }

    /**
     * 初始化下方的买卖 vp
     */
    private void initHViewPager() {
        // Called on every successful trading response; the adapter is created once and then handed
        // the same two-page list again.
        if (null == viewPagerAdapterBS)
            viewPagerAdapterBS = new ViewPagerAdapter();
        viewPagerAdapterBS.setViewList(viewListBS);
        vpSellBuy.setAdapter(viewPagerAdapterBS);
        vcpSellBuy.setViewPager(vpSellBuy);
        vcpSellBuy.notifyDataSetChanged();
        //动态确定ViewPage的最小高度
        int wl = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        vcpSellBuy.measure(wl, wl);
        vcpSellBuy.setMinimumHeight(vcpSellBuy.getMeasuredHeight());
        vcpSellBuy.setMinimumWidth(vcpSellBuy.getMeasuredWidth());
    }

    /**
     * 处理交易协议弹窗
     */
    private void showAgreementDialog(TradingHallBean.Data.Content content) {
        // Nothing is shown for a null content.
        if (null == content || (null == getActivity() && !isVisible()))
            return;
        // The dialog appears only when the index flag jiaoyi equals the string "1" and jiaoyi_desc
        // is non-empty; a flag of "0" or a blank description returns here.
        if (!TextUtils.equals("1", content.getIndex().getJiaoyi()) || TextUtils.isEmpty(content.getIndex().getJiaoyi_desc()))
            return;
        // Configured once: neither back press nor an outside touch cancels it, so the user leaves
        // only through confirm or cancel; the title feature is requested before any content is
        // set.
        if (null == agreemtnDialog) {
            agreemtnDialog = new Dialog(getActivity(), R.style.loading_dialog);
            agreemtnDialog.setCancelable(false);
            agreemtnDialog.setCanceledOnTouchOutside(false);
            agreemtnDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        // Size is applied only when the dialog is newly shown: 4/5 of screen width by 3/4 of
        // height with integer division, e.g. 864 by 1440 px on a 1080 by 1920 screen.
        if (!agreemtnDialog.isShowing()) {
            agreemtnDialog.show();
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            int dialogWidth = metrics.widthPixels * 4 / 5;
            int dialogHeight = metrics.heightPixels * 3 / 4;
            agreemtnDialog.getWindow().setLayout(dialogWidth, dialogHeight);
        }
        // Content and listeners are set on every call, so a dialog already on screen is refreshed
        // with the latest agreement text.
        agreemtnDialog.setContentView(R.layout.dialog_jiaoyi_agreement_title);
        TextView confirmTV = (TextView) agreemtnDialog.findViewById(R.id.tv_tips_dialog_confirm);
        TextView cancel = (TextView) agreemtnDialog.findViewById(R.id.tv_tips_dialog_cancel);
        TextView agreementTV = (TextView) agreemtnDialog.findViewById(R.id.tv_user_agreement);
        agreementTV.setText(content.getIndex().getJiaoyi_descs());
        confirmTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm does not dismiss directly; the dialog closes only after the server
                // accepts the agreement.
                toAgreeUserRule();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel refuses the agreement by dismissing the dialog and finishing the host
                // activity, and does nothing when the fragment is no longer attached.
                if (getActivity() != null) {
                    agreemtnDialog.dismiss();
                    getActivity().finish();
                }
            }
        });

    }
    //切换fragment时，手动释放

    @Override
    public void onDetach() {
        // Dismisses an agreement dialog still on screen when the fragment leaves its activity,
        // since the dialog was built on that activity.
        super.onDetach();
        if (null != agreemtnDialog && agreemtnDialog.isShowing()) {
            agreemtnDialog.dismiss();
        }
    }

    /**
     * 同意协议
     */
    private void toAgreeUserRule() {


        // Built with the constructor that takes no method or URL; parameters are the base ones
        // plus the service name and a token.
        BaseStringRequest request = new BaseStringRequest(
                new BaseResponseListener() {
                    @Override
                    public void onResponse(String response) {
                        super.onResponse(response);
                        try {
                            ModifyShoppingCarBean bean = new Gson().fromJson(response, ModifyShoppingCarBean.class);
                            // Only ret 200 closes the dialog; any other code keeps it open and
                            // shows the server message if the fragment is visible, so the user can
                            // press confirm again.
                            if (bean.getRet() == 200) {
                                if (null != agreemtnDialog && agreemtnDialog.isShowing())
                                    agreemtnDialog.dismiss();
                            } else if (isVisible()) {
                                ToastUtil.showToast(getActivity(), bean.getMsg());
                            }
                        } catch (Exception e) {
                            // Unparseable JSON, or an empty body that gives Gson a null bean, ends
                            // here with the data-error toast when the fragment is visible.
                            e.printStackTrace();
                            if (isVisible())
                                ToastUtil.showToast(getActivity(), getString(R.string.data_error));
                        }
                    }
                }
                ,
                new BaseErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        super.onErrorResponse(volleyError);
                    }
                }
                , this) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = super.getParams();
                // The token is computed from the map after service is added, so it covers every
                // entry before it and must stay the last one put.
                map.put("service", "UserJY.Likeagree");
                map.put("token", UtilFunction.getInstance().calParamsMD5(map));
                return map;
            }
        };
        VolleyUtil.getQueue(getActivity()).add(request);

    }

    /**
     * Loads the whole trading hall in one POST; the progress dialog is dismissed on both the
     * success and the error path.
     */
    private void getTradingHallData() {
        BaseStringRequest request = new BaseStringRequest(Request.Method.POST, "http://api.example/Public/supp/",
                new BaseResponseListener() {

                    @Override
                    public void onResponse(String response) {
                        super.onResponse(response);
                        dismissProgressDialog();
                        LogUtils.e("getTradingHallData>>>>>>>>" + response);
                        try {
                            TradingHallBean bean = new Gson().fromJson(response, TradingHallBean.class);
                            if (bean.getRet() == 200) {
                                // On ret 200 the lower pager is bound again and all three lists
                                // are cleared before anything is refilled.
                                initHViewPager();
                                buyLsit.clear();
                                sellLsit.clear();
                                recordLsit.clear();
                                // Any agreement prompt is raised before the lists are filled and
                                // does not stop the rest of the screen from updating.
                                showAgreementDialog(bean.getData().getContent());

                                // Only a null infobuy swaps the list for the no-data text; a
                                // present but empty list keeps the list view visible with no rows,
                                // and the sell branch below follows the same rule.
                                if (bean.getData().getContent().getInfobuy() != null) {
                                    lvBuy.setVisibility(View.VISIBLE);
                                    tvBuyNoData.setVisibility(View.GONE);
                                    buyLsit.addAll(bean.getData().getContent().getInfobuy());
                                    bAdpter.setDataInfornation(buyLsit);
                                } else {
                                    lvBuy.setVisibility(View.GONE);
                                    tvBuyNoData.setVisibility(View.VISIBLE);
                                }
                                if (bean.getData().getContent().getInfosell() != null) {
                                    sellLsit.addAll(bean.getData().getContent().getInfosell());
                                    sAdpter.setDataInfornation(sellLsit);
                                    lvSell.setVisibility(View.VISIBLE);
                                    tvSellNoData.setVisibility(View.GONE);
                                } else {
                                    lvSell.setVisibility(View.GONE);
                                    tvSellNoData.setVisibility(View.VISIBLE);
                                }
                                /**
                                 * 设置 滚动成交记录
                                 */
                                if (bean.getData().getContent().getOkdata() != null) {
                                    // Records go into the same list the scroll task receives; the
                                    // task starts only when okdata is present, running every 20 ms
                                    // after a 20 ms delay on the Timer created in onResume.
                                    recordLsit.addAll(bean.getData().getContent().getOkdata());
                                    timer.schedule(new TimeTaskScroll(getActivity(), lvRecord, recordLsit), 20, 20);
                                }
                                // Called whether or not records arrived.
                                Utils.setLVHeighChildren(lvRecord);

                                tvLastNewHJB.setText(bean.getData().getContent().getIndex().getNewprice());
                                // High and low prices are joined with a slash, e.g. 5.2 and 4.8
                                // show as 5.2/4.8.
                                tvEstHJB.setText(bean.getData().getContent().getIndex().getTopprice() + "/" + bean.getData().getContent().getIndex().getLowprice());

                                if (bean.getData().getContent().getIndex().getM() != null) {
                                    // A blank M counts as 0 and a null one prints the literal "0";
                                    // a non-numeric M throws NumberFormatException, which the
                                    // catch below turns into the data-error toast after the lists
                                    // and prices above were already updated.
                                    double tatal = Double.parseDouble((bean.getData().getContent().getIndex().getM().trim().isEmpty() ? "0" : bean.getData().getContent().getIndex().getM()));
                                    tvTotal.setText(df.format(tatal));
                                } else
                                    tvTotal.setText("0");
                                if (bean.getData().getContent().getIndex().getC() != null) {
                                    double amount = Double.parseDouble((bean.getData().getContent().getIndex().getC().trim().isEmpty() ? "0" : bean.getData().getContent().getIndex().getC()));
                                    tvAmount.setText(df2.format(amount));
                                } else
                                    tvAmount.setText("0");
                            } else {
                                // Non-200 codes toast the server message, or an empty string when
                                // it is null, through the application context.
                                ToastUtil.showToast(UtilFunction.getInstance().getContext(), bean.getMsg() == null ? "" : bean.getMsg());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (isVisible())
                                ToastUtil.showToast(getActivity(), getString(R.string.data_error));
                        }
                    }
                },
                new BaseErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        super.onErrorResponse(volleyError);
                        // A network failure only dismisses the progress dialog; the lists keep
                        // whatever the previous response left.
                        dismissProgressDialog();
                    }
                }, null) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = super.getParams();
                map.put("service", "JY.Index");
                map.put("token", UtilFunction.getInstance().calParamsMD5(map));
                return map;
            }
        };
        // Tagged with the fragment so its requests can be matched by tag in the Volley queue.
        request.setTag(this);
        VolleyUtil.getQueue(getActivity()).add(request);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new single-thread executor each resume, since onPause shuts down and drops the
        // previous one; it posts a rotation message every 2 seconds after a 2 second delay.
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        scheduledExecutorService.scheduleAtFixedRate(new TradingHallFragment.ScrollViewPager(), 2, 2, TimeUnit.SECONDS);
        MobclickAgent.onPageStart("ShopCountersPage");
        MobclickAgent.onResume(getActivity());
        // Must exist before the trading response arrives, because the record scroll task is
        // scheduled on it.
        timer = new Timer();
        // Trading data is fetched again on every resume, so returning to the screen refreshes
        // lists and prices.
        getTradingHallData();

    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d("Fragment1", System.currentTimeMillis() + "onPause");
        if (scheduledExecutorService != null) {
            // shutdown stops further rotations; a message already posted to the handler can still
            // run.
            scheduledExecutorService.shutdown();
            scheduledExecutorService = null;
        }
        MobclickAgent.onPageEnd("ShopCountersPage");
        MobclickAgent.onPause(getActivity());
        // Cancelling stops the scroll task; onResume then builds a fresh Timer because a cancelled
        // one cannot schedule again.
        timer.cancel();
    }


    @Override
    public void onClick(View v) {
        // Both more labels open the same record activity, differing only in the title and the type
        // extra, "1" for buy and "2" for sell; no other views register this listener.
        Intent intent = new Intent();
        intent.setClass(getActivity(), RecordSellbuyActivity.class);
        switch (v.getId()) {
            case R.id.tv_bs_buymore:
                intent.putExtra("title", "买入委托");
                intent.putExtra("type", "1");
                startActivity(intent);
                break;
            case R.id.tv_bs_sellmore:
                intent.putExtra("title", "卖出委托");
                intent.putExtra("type", "2");
                startActivity(intent);
                break;
        }
    }

    /**
     * Fetches the banner ads once from initData; HomeADVolleyResponseListener builds the header
     * pager from the reply.
     */
    private void getAdIndexFromServer() {
        BaseStringRequest request = new BaseStringRequest(Request.Method.POST, "http://api.example/Public/supp/",
                new HomeADVolleyResponseListener(),
                new HomeVolleyErrorListener(), null, getClass().getSimpleName() + ":Ads.getAds") {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = super.getParams();
                map.put("service", "Ads.getAds");
                // ads_id is put before the token so the token covers it.
                map.put("ads_id", "91");
                map.put("token", UtilFunction.getInstance().calParamsMD5(map));
                return map;
            }
        };
        request.setTag(this);
        VolleyUtil.getQueue(getActivity()).add(request);
    }

    /**
     * 适配轮播图
     */
    private void initViewPager(List<MallAdsBean.Content> adsList) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // The banner list is cleared and rebuilt on each call, one view per ad; an empty adsList
        // leaves the banner with no pages, which the rotation handler checks for.
        if (null == viewList)
            viewList = new ArrayList<View>();
        viewList.clear();
        // Images are cached in memory and on disk, subsampled by an integer factor, decoded as
        // RGB_565, with placeholder drawables while loading and on failure.
        DisplayImageOptions rectangleOption = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnLoading(R.drawable.rectangle_default_loadding_image)
                .showImageOnFail(R.drawable.rectangle_default_loaderror_image)
                .build();
        for (int i = 0; i < adsList.size(); i++) {
            // Each page is an image view at full width, stretched to fill; its click opens the
            // ad's link and its image loads asynchronously from the ad's code field.
            GifImageView imageView = new GifImageView(UtilFunction.getInstance().getContext());
            imageView.setAdjustViewBounds(true);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setLayoutParams(params);
            imageView.setOnClickListener(new HomeBannerADClickListener(adsList.get(i).getAd_link()));
            ImageLoader.getInstance().displayImage(adsList.get(i).getAd_code(), imageView, rectangleOption);
            viewList.add(imageView);
        }
        // The adapter is created once and reused, receiving the new view list on each call.
        if (null == viewPagerAdapter) {
            viewPagerAdapter = new ViewPagerAdapter();
        }
        viewPagerAdapter.setViewList(viewList);
        vpHeadPicture.setAdapter(viewPagerAdapter);
        vpiHeadPicPot.setViewPager(vpHeadPicture);
        vpiHeadPicPot.notifyDataSetChanged();

        //动态确定ViewPage的最小高度
        int wl = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        vpiHeadPicPot.measure(wl, wl);
        vpiHeadPicPot.setMinimumHeight(vpiHeadPicPot.getMeasuredHeight());
        vpiHeadPicPot.setMinimumWidth(vpiHeadPicPot.getMeasuredWidth());
    }

    /**
     * 防止内存泄漏例子
     */
    public static class SignHandler extends Handler {
        /**
         * Holds the fragment only weakly, so queued messages do not keep a released fragment
         * reachable.
         */
        WeakReference<TradingHallFragment> reference;

        public SignHandler(TradingHallFragment tradingHallFragment) {
            this.reference = new WeakReference<TradingHallFragment>(tradingHallFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            TradingHallFragment tradingHallFragment = reference.get();
            // what 1 is the rotation message from ScrollViewPager: it advances one page and wraps,
            // e.g. with 3 ads page 2 goes to page 0, and returns when there are no ads; any
            // exception, such as the adapter not yet existing before the ads arrive, is caught and
            // printed.
            if (msg.what == 1) {
                try {
                    if (tradingHallFragment.viewPagerAdapter.getCount() == 0)
                        return;
                    tradingHallFragment.vpHeadPicture.setCurrentItem((tradingHallFragment.vpHeadPicture.getCurrentItem() + 1) % tradingHallFragment.viewPagerAdapter.getCount());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private class ScrollViewPager implements Runnable {
        @Override
        public void run() {
            // Runs on the executor thread and only posts a message, leaving the page change to the
            // handler's thread.
            Message msg = signHandler.obtainMessage();
            msg.what = 1;
            signHandler.sendMessage(msg);
        }
    }

    /**
     * Handles the ads reply on the thread Volley delivers responses on and feeds the result into
     * initViewPager.
     */
    private class HomeADVolleyResponseListener extends BaseResponseListener {
        @Override
        public void onResponse(String response) {
            super.onResponse(response);
            LogUtils.e(">>>>>>>>>>>>>" + response);

            try {
                MallAdsBean bean = new Gson().fromJson(response, MallAdsBean.class);
                if (bean.getRet() == 200) {
                    // ret 200 replaces malladsList with the server's list and builds the banner
                    // from it; 420 is ignored quietly, and any other code toasts the message.
                    malladsList = bean.getData().getContent();
                    initViewPager(malladsList);
                } else if (bean.getRet() != 420) {
                    ToastUtil.showToast(UtilFunction.getInstance().getContext(), bean.getMsg() == null ? "" : bean.getMsg());
                }
            } catch (Exception e) {
                // Parse failures are only printed; unlike the trading response, no toast is shown.
                e.printStackTrace();
            }
        }
    }

    private class HomeVolleyErrorListener extends BaseErrorListener {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            // Failures are left to the base listener, and the banner stays without pages.
            super.onErrorResponse(volleyError);
        }
    }

    private class HomeBannerADClickListener implements View.OnClickListener {
        private String url;

        public HomeBannerADClickListener(String url) {
            this.url = url;
        }

        @Override
        public void onClick(View v) {
            if (null == url || "".equals(url) || !url.startsWith("http://")) {
                LogUtils.i("advertisement url is :" + url + ",whose format is error");
            } else {
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
            }
        }
    }

}
