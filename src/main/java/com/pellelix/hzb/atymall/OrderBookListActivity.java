/*
 * Shows the signed-in user's orders in two modes: online orders filtered by five status tabs, and
 * on-site orders filtered by "all" or "awaiting payment". Every radio change goes through
 * onCheckedChanged into distinguish, which shows one list and its tab row, then requests page 1
 * for that mode. Both fetch methods POST to the same endpoint with a service name and a token put
 * last. Page 1 replaces the list, later pages append, and a failed request steps the shared page
 * counter back by one. The two inner adapters draw the rows and turn each action button into
 * either a new screen or a POST followed by a reload. Results from the pay and evaluate screens
 * reload the online list.
 */
package com.pellelix.hzb.atymall;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.pellelix.hzb.R;
import com.pellelix.hzb.activity.MainActivity;
import com.pellelix.hzb.adapters.OffLineWhiteFreeListManageAdapter;
import com.pellelix.hzb.adapters.OrderBooKListItemAdapter;
import com.pellelix.hzb.adapters.OrderBookGridViewAdapter;
import com.pellelix.hzb.base.BaseActivity;
import com.pellelix.hzb.base.BaseErrorListener;
import com.pellelix.hzb.base.BaseResponseListener;
import com.pellelix.hzb.base.BaseStringRequest;
import com.pellelix.hzb.bean.AllpurposeBean;
import com.pellelix.hzb.bean.CancelWhiteFreeBOBean;
import com.pellelix.hzb.bean.MyOrderBookListBean;
import com.pellelix.hzb.bean.OffLineBookOrderListBean;
import com.pellelix.hzb.library.pulltorefresh.library.PullToRefreshBase;
import com.pellelix.hzb.library.pulltorefresh.library.PullToRefreshListView;
import com.pellelix.hzb.util.LogUtils;
import com.pellelix.hzb.util.ToastUtil;
import com.pellelix.hzb.util.UtilFunction;
import com.pellelix.hzb.util.Utils;
import com.pellelix.hzb.util.VolleyUtil;
import com.pellelix.hzb.view.CircleImageView;
import com.pellelix.hzb.view.HorizontalListView;
import com.pellelix.hzb.view.IAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Listens to all three radio groups through one onCheckedChanged, so any tab or mode change ends
 * in a page-1 reload of the visible list.
 */
public class OrderBookListActivity extends BaseActivity implements
        RadioGroup.OnCheckedChangeListener {

    /**
     * Top-level switch between online and on-site orders; distinguish re-checks it from on_off so
     * the switch always matches the list being shown.
     */
    private RadioGroup mainGroup;// 主界面选择的Group

    private RadioButton rbBcall;// 在线

    private RadioButton rbBhrdyogas;// 现场

    /**
     * Online status tabs; onCheckedChanged maps them to orderKind 1 to 5, which is sent as
     * "status".
     */
    private RadioGroup onLineGroup;// 在线的Radio中的Group

    /**
     * On-site tabs; onCheckedChanged maps them to offLineOrderStatus "0" or "2".
     */
    private RadioGroup offLineGroup;// 现场的Radio中的Group

    /**
     * Kept so initView can preselect the tab named by the Atag extra.
     */
    private RadioButton onLineAll, onLineaPlay, onLineaDelivery,
            onLineaTakeover, onLineaJudge;

    /**
     * Only one of the two pull lists is visible at a time; distinguish toggles them.
     */
    private PullToRefreshListView onLinePullList;// 在线列表

    private PullToRefreshListView offLinePullList;// 现场列表

    /**
     * Empty-state image shared by both lists; shown only when page 1 answers ret 420 and hidden on
     * any ret 200.
     */
    private ImageView ivNoBookOrder;

    /**
     * One page counter shared by both lists. Mode switches and pull-down refresh reset it to 1.
     * Pull-up increments it before the request, and every failure path lowers it again with a
     * floor of 1. Example: page is 3, page 3 fails, so page becomes 2 and the next pull-up asks
     * for page 3 again.
     */
    private int page = 1;
    /**
     * Read by postHttpClint's getParams as the service name; gotoDo assigns it right before each
     * action request. The list requests put their own service names and ignore it.
     */
    private String service;

    /**
     * On page 1 this field is replaced by the parsed list; later pages append to it. The adapter
     * gets the same reference each time.
     */
    private List<MyOrderBookListBean.Content> onLineList = new ArrayList<MyOrderBookListBean.Content>();

    /**
     * Sent as order_id in both list requests; nothing in this class assigns it after
     * initialisation.
     */
    private String orderID = "";
    /**
     * Request code for the evaluate screen and also the logistics screen; onActivityResult reloads
     * online page 1 for it.
     */
    private final int EVALUATE_ORDER_REQUEST_CODE = 1001;

    /**
     * Request code for the pay screens, online and on-site; onActivityResult handles it like the
     * evaluate code.
     */
    private final int PAY_ORDER_REQUEST_CODE = 1002;

    /**
     * Sent as order_type in the online request; nothing in this class changes it from 0.
     */
    private int order_type = 0;

    private int on_off = 1;// 在线和现场的区分 1为在线默认 2为现场

    /**
     * These two constants double as on_off values and, for value 1, as the "all" online tab in
     * orderKind.
     */
    private final int BOOKORDER_KIND_ONLINE = 1;
    private final int BOOKORDER_KOND_OFFLINE = 2;

    /**
     * Online status filter 1 to 5, matching the tab order all, play, delivery, takeover, judge.
     */
    private int orderKind = BOOKORDER_KIND_ONLINE;// 在线所显示的种类，默认显示全部

    private OnLineOrderBooKListAdapter onLineAdapter;

    private OffLineOrderBooKListItemAdapter offLineOrderBooKListAdapter;

    /**
     * Unlike onLineList, this list object is never replaced: page 1 clears it and refills it in
     * place.
     */
    private List<OffLineBookOrderListBean.Data.Content> offLineList = new ArrayList<OffLineBookOrderListBean.Data.Content>();

    /**
     * Status filter for the on-site request: "0" for the all tab, "2" for the awaiting-payment
     * tab.
     */
    private String offLineOrderStatus = "0";// 默认是全部

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because every findViewById there depends on it.
        setContentView(R.layout.activity_roder_book_list);
        initView();
    }

    /**
     * Reads the two launch extras, wires views and listeners, and ends with distinguish, which
     * sends the first request.
     */
    private void initView() {

        // Missing Atag means 1, the "all" online tab.
        orderKind = getIntent().getIntExtra("Atag", BOOKORDER_KIND_ONLINE);
        service = "Member.orderList";
        // Missing toDistinguish means 1, online mode; 2 opens on-site mode.
        on_off = getIntent().getIntExtra("toDistinguish", 1);

        setTitleWithBack("");

        mainGroup = (RadioGroup) findViewById(R.id.rg_bol_group);
        rbBcall = (RadioButton) findViewById(R.id.rb_bol_call);
        rbBhrdyogas = (RadioButton) findViewById(R.id.rb_bol_hrdyogas);

        onLineGroup = (RadioGroup) findViewById(R.id.rg_online_mainradio);
        onLineAll = (RadioButton) findViewById(R.id.btn_online_all);
        onLineaPlay = (RadioButton) findViewById(R.id.btn_online_play);
        onLineaDelivery = (RadioButton) findViewById(R.id.btn_online_delivery);
        onLineaTakeover = (RadioButton) findViewById(R.id.btn_online_takeover);
        onLineaJudge = (RadioButton) findViewById(R.id.btn_online_judge);

        mainGroup.setOnCheckedChangeListener(this);

        onLinePullList = (PullToRefreshListView) findViewById(R.id.lv_roderbook);
        ivNoBookOrder = (ImageView) findViewById(R.id.iv_mall_noorder);
        // Built before any data exists; its list starts empty, so getCount is 0 until the first
        // response.
        onLineAdapter = new OnLineOrderBooKListAdapter(this, orderKind);


        offLineGroup = (RadioGroup) findViewById(R.id.rg_offline_mainradio);
        offLineAll = (RadioButton) findViewById(R.id.btn_offline_all);
        offLineWaitPay = (RadioButton) findViewById(R.id.btn_waitpaymoney);

        // No default on-site tab is checked here, so setting up this group sends no request.
        offLineGroup.setOnCheckedChangeListener(this);

        onLinePullList.setAdapter(onLineAdapter);

        offLinePullList = (PullToRefreshListView) findViewById(R.id.lv_roderbook_offline);
        offLineOrderBooKListAdapter = new OffLineOrderBooKListItemAdapter(this);
        offLinePullList.setAdapter(offLineOrderBooKListAdapter);
        offLinePullList
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        LogUtils.e("position" + position);
                        // Item positions from the pull-to-refresh list are one higher than the
                        // data index, hence position - 1 into offLineList; the order id goes to
                        // the detail screen under "order_id".
                        String order_id = offLineList.get(position - 1).getOrder_id();
                        Intent intent = new Intent();
                        intent.setClass(OrderBookListActivity.this, OffLineBookOrderDetailsActivity.class);
                        intent.putExtra("order_id", order_id);
                        startActivity(intent);
                    }
                });
        // Online rows do nothing on a whole-row click; navigation comes from the nested goods list
        // and action buttons inside each row.
        onLinePullList
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                    }
                });

        // The tab is preselected only when opening in online mode. Example: Atag 3 checks the
        // delivery tab. Values outside 1 to 5 leave the layout's default selection.
        if (on_off == 1) {
            switch (orderKind) {
                case 1:
                    onLineGroup.check(onLineAll.getId());
                    break;
                case 2:
                    onLineGroup.check(onLineaPlay.getId());
                    break;
                case 3:
                    onLineGroup.check(onLineaDelivery.getId());
                    break;
                case 4:
                    onLineGroup.check(onLineaTakeover.getId());
                    break;
                case 5:
                    onLineGroup.check(onLineaJudge.getId());
                    break;
                default:
                    break;
            }

        }
        // RadioGroup.check also reports the tab it unchecks: listening only from here, the opening sends one request, for the Atag tab
        onLineGroup.setOnCheckedChangeListener(this);

        // BOTH enables pull-down refresh at the top and pull-up loading at the bottom.
        onLinePullList.setMode(PullToRefreshBase.Mode.BOTH);
        onLinePullList
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                    /**
                     * 下拉刷新
                     */
                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // Pull-down drops back to page 1 and reloads whichever mode is active.
                        refreshPageData();
                    }

                    /**
                     * 上拉加载更多
                     */
                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // Pre-increment means page 1 asks for page 2; if that fails, the response
                        // handlers lower page back to 1.
                        getOrderBookList(++page);
                    }
                });

        offLinePullList.setMode(PullToRefreshBase.Mode.BOTH);
        offLinePullList
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                    /**
                     * 下拉刷新
                     */
                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        refreshPageData();
                    }

                    /**
                     * 上拉加载更多
                     */
                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // Same pre-increment and rollback as the online list, but it calls the
                        // on-site request.
                        getOrderBookOffLineList(++page);
                    }
                });

        // Sends the first request for the starting mode, after both lists and their adapters
        // exist.
        distinguish();

    }

    /**
     * Stores the new filter or mode for the clicked button's id, then calls distinguish. A status
     * tab change therefore also resets to page 1, and an id not listed here still reloads the
     * current mode.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.btn_online_all:
                orderKind = BOOKORDER_KIND_ONLINE;
                break;
            case R.id.btn_online_play:
                orderKind = 2;
                break;
            case R.id.btn_online_delivery:
                orderKind = 3;
                break;
            case R.id.btn_online_takeover:
                orderKind = 4;
                break;
            case R.id.btn_online_judge:
                orderKind = 5;
                break;
            case R.id.btn_offline_all:
                offLineOrderStatus = "0";
                break;
            case R.id.btn_waitpaymoney:
                offLineOrderStatus = "2";
                break;
            case R.id.rb_bol_call:
                // Switching modes restarts paging so the new list does not continue from the other
                // list's page.
                page = 1;
                on_off = BOOKORDER_KIND_ONLINE;
                break;
            case R.id.rb_bol_hrdyogas:
                page = 1;
                on_off = BOOKORDER_KOND_OFFLINE;
                break;
        }
        distinguish();
    }

    /**
     * Makes the screen match on_off: checks the matching top button, shows that list and its tab
     * row, hides the others, and loads page 1. Any on_off value other than 1 or 2 changes nothing.
     */
    private void distinguish() {

        switch (on_off) {
            case BOOKORDER_KIND_ONLINE:
                // RadioGroup.check returns early when this id is already checked, so the usual
                // call here does not notify onCheckedChanged again.
                mainGroup.check(R.id.rb_bol_call);
                page = 1;
                onLinePullList.setVisibility(View.VISIBLE);
                offLinePullList.setVisibility(View.GONE);
                onLineGroup.setVisibility(View.VISIBLE);
                offLineGroup.setVisibility(View.GONE);
                getOrderBookList(page);
                break;
            case BOOKORDER_KOND_OFFLINE:
                mainGroup.check(R.id.rb_bol_hrdyogas);
                page = 1;
                offLinePullList.setVisibility(View.VISIBLE);
                onLinePullList.setVisibility(View.GONE);
                onLineGroup.setVisibility(View.GONE);
                offLineGroup.setVisibility(View.VISIBLE);
                getOrderBookOffLineList(page);
                break;
        }
    }



    /**
     * Resets paging, then reloads the active mode. When the network is unavailable it only ends
     * the refresh animation, so the pull header does not stay spinning with no request in flight.
     */
    private void refreshPageData() {
        page = 1;
        switch (on_off) {
            case BOOKORDER_KIND_ONLINE:
                if (!UtilFunction.getInstance().isNetWorkAvailable()) {
                    onLinePullList.onRefreshComplete();
                    return;
                }
                getOrderBookList(page);
                break;
            case BOOKORDER_KOND_OFFLINE:
                if (!UtilFunction.getInstance().isNetWorkAvailable()) {
                    offLinePullList.onRefreshComplete();
                    return;
                }
                getOrderBookOffLineList(page);
                break;
        }

    }

    @Override
    protected void onDestroy() {
        // Brings MainActivity forward when this screen is finished. CLEAR_TOP with SINGLE_TOP
        // reuses an existing MainActivity and removes the activities above it.
        Intent intent = new Intent(OrderBookListActivity.this,
                MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // A rotation or other configuration change also destroys the activity; skipping it there
        // avoids jumping to the main screen mid-recreate.
        if (!isChangingConfigurations()) {
            startActivity(intent);
        }
        super.onDestroy();
    }

    // 获取订单列表
    private void getOrderBookList(final int pageNum) {

        // Online order list request using service Member.orderList with pages of 10. On a response
        // it stops the pull animations and progress dialog before parsing, so they end even if
        // parsing throws.
        BaseStringRequest request = new BaseStringRequest(Request.Method.POST,
                "http://shop-api.example/Public/supp/", new BaseResponseListener() {

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                LogUtils.e("response" + response);
                stopLoaddingMore();
                dismissProgressDialog();
                try {
                    Gson gson = new Gson();
                    MyOrderBookListBean bean = gson.fromJson(response,
                            MyOrderBookListBean.class);

                    // ret 200 carries a page of orders. pageNum, not the shared page field,
                    // decides between append and replace, because page may have changed while the
                    // request was in flight.
                    if (bean.getRet() == 200) {
                        ivNoBookOrder.setVisibility(View.GONE);
                        if (pageNum > 1) {
                            // Later pages are added to the end of the current list; the adapter is
                            // re-pointed at it and refreshed.
                            onLineList.addAll(bean.getData().getContent());
                            onLineAdapter.setMyOederoods(onLineList);
                            onLineAdapter.notifyDataSetChanged();
                        } else {
                            // First page: the old list is emptied, then the field is pointed at
                            // the list parsed from this response.
                            onLineList.clear();
                            onLineList = bean.getData().getContent();
                            onLineAdapter.setMyOederoods(onLineList);
                            onLineAdapter.notifyDataSetChanged();
                        }
                    } else if (bean.getRet() == 420
                            && pageNum == 1) {
                        // ret 420 on the first page is treated as "no orders": the list is emptied
                        // and hidden and the placeholder is shown. The next distinguish call makes
                        // the list visible again. On later pages 420 falls through to the error
                        // branch.
                        onLineList.clear();
                        onLineAdapter.notifyDataSetChanged();
                        onLinePullList.setVisibility(View.GONE);
                        ivNoBookOrder.setVisibility(View.VISIBLE);

                    } else {
                        // Any other ret undoes the page step and toasts the server message, or an
                        // empty string when it is null. Example: page 2 returns ret 500, so page
                        // goes back to 1.
                        page = page - 1 < 1 ? 1 : page - 1;
                        ToastUtil.showToast(UtilFunction.getInstance()
                                        .getContext(),
                                bean.getMsg() == null ? "" : bean.getMsg());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // Parse failures, including a null bean or null data, take the same rollback
                    // and show the generic data-error string.
                    page = page - 1 < 1 ? 1 : page - 1;
                    ToastUtil.showToast(UtilFunction.getInstance().getContext(),
                            getString(R.string.data_error));

                }
            }
        }, new BaseErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Network errors also stop both pull animations and the dialog, then roll back the
                // page step like a bad response.
                stopLoaddingMore();
                dismissProgressDialog();
                super.onErrorResponse(volleyError);
                page = page - 1 < 1 ? 1 : page - 1;
            };
        }, null) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                // Adds the request fields on top of the base map. The token is put last so
                // calParamsMD5 is computed from the map after every other field is present; any
                // new parameter must be added before that line.
                Map<String, String> map = super.getParams();
                map.put("service", "Member.orderList");
                // pageNum is the value captured when the request was built, so later changes to
                // the shared page field do not alter this request.
                map.put("page", "" + pageNum);
                map.put("order_id", orderID);
                map.put("pagesize", "10");
                map.put("order_type", "" + order_type);
                map.put("status", "" + orderKind);
                map.put("token", UtilFunction.getInstance().calParamsMD5(map));
                LogUtils.i("params is " + map.toString());
                return map;
            }
        };
        if (this != null && !this.isFinishing()) {
        }
        // One progress dialog per request; both the response and error listeners dismiss it.
        showProgressDialog(null);
        // The activity is the Volley tag, so its queued list requests can be matched by tag in the
        // queue.
        request.setTag(this);
        VolleyUtil.getQueue(this).add(request);
    }

    // 获取订单列表
    private void getOrderBookOffLineList(final int pageNum) {

        // On-site order list request using service Line.GetOrders. It follows the same paging, 420
        // empty-state and rollback rules as the online request.
        BaseStringRequest request = new BaseStringRequest(Request.Method.POST,
                "http://shop-api.example/Public/supp/", new BaseResponseListener() {

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                LogUtils.e("response-offline" + response);
                stopLoaddingMore();
                dismissProgressDialog();
                try {
                    Gson gson = new Gson();
                    OffLineBookOrderListBean bean = gson.fromJson(response,
                            OffLineBookOrderListBean.class);
                    if (bean.getRet() == 200) {
                        ivNoBookOrder.setVisibility(View.GONE);
                        if (pageNum > 1) {
                            // Later pages are appended to the same list object the adapter already
                            // holds.
                            offLineList
                                    .addAll(bean.getData().getContent());
                            offLineOrderBooKListAdapter.setDataList(offLineList);
                            offLineOrderBooKListAdapter.notifyDataSetChanged();
                        } else {
                            // clear plus addAll keeps the existing list object, so the adapter's
                            // reference stays valid.
                            offLineList.clear();
                            offLineList
                                    .addAll(bean.getData().getContent());
                            offLineOrderBooKListAdapter.setDataList(offLineList);
                            offLineOrderBooKListAdapter.notifyDataSetChanged();
                        }
                    } else if (bean.getRet() == 420 && pageNum == 1) {
                        offLineList.clear();
                        offLineOrderBooKListAdapter.notifyDataSetChanged();
                        offLinePullList.setVisibility(View.GONE);
                        ivNoBookOrder.setVisibility(View.VISIBLE);

                    } else {
                        // Non-200 replies, and 420 on pages after the first, roll the page back
                        // and toast the server message.
                        page = page - 1 < 1 ? 1 : page - 1;
                        ToastUtil.showToast(UtilFunction.getInstance()
                                        .getContext(),
                                bean.getMsg() == null ? "" : bean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    page = page - 1 < 1 ? 1 : page - 1;
                    ToastUtil.showToast(UtilFunction.getInstance().getContext(),
                            getString(R.string.data_error));
                }
            }
        }, new BaseErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                stopLoaddingMore();
                dismissProgressDialog();
                super.onErrorResponse(volleyError);
                page = page - 1 < 1 ? 1 : page - 1;
            }

            ;
        }, null) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> map = super.getParams();
                map.put("service", "Line.GetOrders");
                map.put("page", "" + pageNum);
                map.put("order_id", orderID);
                map.put("num", "10");// 一页10条数据
                // type is always sent as "0"; status carries the selected on-site tab.
                map.put("type", "0");
                map.put("status", offLineOrderStatus);
                // Token is added last, after every other parameter is in the map.
                map.put("token", UtilFunction.getInstance().calParamsMD5(map));
                LogUtils.i("params is " + map.toString());
                return map;

            }

        };

        if (this != null && !this.isFinishing()) {
        }
        showProgressDialog(null);
        request.setTag(this);
        VolleyUtil.getQueue(this).add(request);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != 200)
            return;
        switch (requestCode) {
            case EVALUATE_ORDER_REQUEST_CODE:
                page = 1;
                getOrderBookList(page);
                break;
            case PAY_ORDER_REQUEST_CODE:
                page = 1;
                getOrderBookList(page);
                break;
            default:
                break;
        }
    }

    /**
     * Called from every list response and error path; it checks both lists because either one may
     * be the one refreshing.
     */
    private void stopLoaddingMore() {
        // 停止刷新和加载更多
        if (onLinePullList.isRefreshing()) {
            onLinePullList.onRefreshComplete();
        }

        if (offLinePullList.isRefreshing()) {
            offLinePullList.onRefreshComplete();
        }
    }

    /**
     * 在线列表
     */
    public class OnLineOrderBooKListAdapter extends BaseAdapter {

        /**
         * Stays null until setMyOederoods is called; reads go through getorderbookCarList, which
         * substitutes an empty list.
         */
        private List<MyOrderBookListBean.Content> guessList = null;
        private Context context;
        private int tag_activity;

        /**
         * tag is stored as tag_activity; the methods shown in this adapter do not read it.
         */
        public OnLineOrderBooKListAdapter(Context context, int tag) {
            this.context = context;
            this.tag_activity = tag;
        }

        /**
         * Lazily creates an empty list, so getCount and getItem work before any data arrives.
         */
        public List<MyOrderBookListBean.Content> getorderbookCarList() {
            if (guessList == null) {
                guessList = new ArrayList<>();
            }
            return guessList;
        }

        /**
         * Stores the caller's list by reference; the caller must call notifyDataSetChanged
         * afterwards.
         */
        public void setMyOederoods(List<MyOrderBookListBean.Content> guessList) {
            this.guessList = guessList;
        }

        @Override
        public int getCount() {
            return getorderbookCarList().size();
        }

        @Override
        public Object getItem(int position) {
            return getorderbookCarList().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
            LogUtils.i("adapter data size is " + getCount());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            List<MyOrderBookListBean.Goods> data = new ArrayList<MyOrderBookListBean.Goods>();
            final MyOrderBookListBean.Content bean = guessList.get(position);
            if (bean == null) {
                Exception exception = new Exception(
                        "hot task gridview getview exception", new Throwable(
                        "adapter data at" + position + "is null"));
                try {
                    throw exception;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            ViewHolder holder;
            // A recycled row reuses the ViewHolder stored in its tag, so findViewById runs only
            // when a row is first inflated.
            if (convertView == null) {

                convertView = LayoutInflater.from(context).inflate(
                        R.layout.activity_roderbooklist_item, null, false);
                holder = new ViewHolder();
                holder.tv_orderbook_shopper = (TextView) convertView
                        .findViewById(R.id.tv_orderbook_shopper);
                holder.tv_orderbook_shopper_mark = (TextView) convertView
                        .findViewById(R.id.tv_orderbook_shopper_mark);
                holder.lv_show = (ListView) convertView
                        .findViewById(R.id.lv_show);
                holder.horizon_listview = (HorizontalListView) convertView
                        .findViewById(R.id.horizon_listview);
                holder.tv_orderbook_sum = (TextView) convertView
                        .findViewById(R.id.tv_orderbook_sum);
                holder.ll_orderbook_addview = (LinearLayout) convertView
                        .findViewById(R.id.ll_orderbook_addview);
                holder.tv_orderbook_shopperimg = (CircleImageView) convertView
                        .findViewById(R.id.tv_orderbook_shopperimg);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.tv_orderbook_shopper.setText(bean.getSuppliers_name() + " ");

            // Loading and failure both show the same placeholder. resetViewBeforeLoading clears a
            // recycled row's old avatar before the new one arrives.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageOnFail(
                            R.drawable.square_default_loadding_image)
                    .showImageOnLoading(
                            R.drawable.square_default_loadding_image)
                    .resetViewBeforeLoading(true)
                    .cacheOnDisk(true)
                    .imageScaleType(
                            ImageScaleType.EXACTLY_STRETCHED)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .cacheInMemory(true).build();
            ImageLoader.getInstance().displayImage(
                    bean.getSuppliers_headimg(),
                    holder.tv_orderbook_shopperimg, options);


            // The supplier id travels in the view tag, so the click handler reads it from the view
            // rather than from the bound bean.
            holder.tv_orderbook_shopper.setTag(bean.getSuppliers_id());
            holder.tv_orderbook_shopper.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Opens the supplier's store only when the id text is non-empty and not "0". A
                    // null id becomes the text "null" through string concatenation and passes both
                    // checks.
                    if (!TextUtils.isEmpty("" + v.getTag())
                            && !"0".equals("" + v.getTag())) {
                        Intent it = new Intent(OrderBookListActivity.this,
                                StorekeeperActivity.class);
                        it.putExtra("suppliersId", ("" + v.getTag()));
                        startActivity(it);
                    }

                }
            });

            // bean.getHandler() must not be null here; this adapter reads it without a check.
            List<MyOrderBookListBean.Goods> goodsbean = bean.getGoods();
            List<MyOrderBookListBean.Hardlercontent> handlerbean = bean.getHandler()
                    .getHardlercontent();

            // Tapping any goods line opens the order detail screen under the key "Order_id" with a
            // capital O, unlike the "order_id" key used elsewhere.
            OrderBooKListItemAdapter itemAdapter = new OrderBooKListItemAdapter(
                    context);
            holder.lv_show.setAdapter(itemAdapter);
            itemAdapter.setOrderBookList(goodsbean);
            holder.lv_show.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int positionhl, long id) {
                    Intent intent = new Intent(context,
                            OrderBookDetailsActivity.class);
                    intent.putExtra("Order_id", bean.getOrder_id());
                    startActivity(intent);

                }
            });

            // Runs after setOrderBookList, so the helper measures the nested list with its goods
            // already in place.
            Utils.setListViewHeightBasedOnChildren(holder.lv_show);

            // 设置合计
            holder.tv_orderbook_sum.setText("共" + bean.getAll_goods_number()
                    + "件商品 合计" + bean.getTotal_fee() + "(含运费："
                    + bean.getShipping_fee() + ")");

            // Both colour branches are needed because a recycled row keeps the previous order's
            // colour. Cancelled orders are gray, all others red.
            if ("已取消".equals(bean.getOrder_now_explain())) {
                holder.tv_orderbook_shopper_mark.setTextColor(context
                        .getResources().getColor(R.color.gray));
            } else {
                holder.tv_orderbook_shopper_mark.setTextColor(context
                        .getResources().getColor(R.color.red));
            }
            holder.tv_orderbook_shopper_mark.setText(parseString(
                    bean.getOrder_now_explain(), ""));

            // The action buttons come from the order's handler list; the horizontal list is
            // resized after the adapter is given that list.
            OrderBookGridViewAdapter shoppegridViewAdapter = new OrderBookGridViewAdapter(
                    context);
            holder.horizon_listview.setAdapter(shoppegridViewAdapter);
            shoppegridViewAdapter.setHardlerlist(handlerbean);
            Utils.setHorizontalListViewHight(holder.horizon_listview);
            shoppegridViewAdapter.notifyDataSetChanged();


            // The handler's id at the tapped position, not the position itself, picks the action
            // in gotoDo.
            holder.horizon_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int positionhl, long id) {
                    gotoDo(bean.getHandler().getHardlercontent()
                            .get(positionhl).getId(), bean.getOrder_id(), bean);

                }
            });

            return convertView;
        }

        private class ViewHolder {
            public TextView tv_orderbook_shopper;
            public ListView lv_show;
            public HorizontalListView horizon_listview;
            public TextView tv_orderbook_sum;
            public TextView tv_orderbook_shopper_mark;
            public LinearLayout ll_orderbook_addview;
            public CircleImageView tv_orderbook_shopperimg;

        }


        /**
         * 处理不同的handler
         *
         * @param tag
         * @param orderId
         */
        private void gotoDo(int tag, String orderId, final MyOrderBookListBean.Content bean) {
            // Dispatches one order action by handler id: 1 cancels after confirmation, 2 confirms
            // receipt at once, 3 opens returns, 4 opens evaluation, 5 pays (with an optional
            // notice first), 7 opens logistics, 8 requests shipment. Any other id does nothing.
            // The dialog is built on every call but shown only for 1 and for 5 with a notice.
            Intent intent = new Intent();
            final IAlertDialog dialog = new IAlertDialog(
                    OrderBookListActivity.this,
                    IAlertDialog.LayoutStyle.THEME_WHITE_TITLE);

            switch (tag) {
                case 1:
                    // 取消订单
                    dialog.setMessage("确定取消订单?");
                    dialog.setPositiveOnClickListener(
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {

                                    // service is read in postHttpClint's getParams when Volley
                                    // builds the body, so it must be set before the request is
                                    // queued.
                                    service = "Order.cancelOrder";
                                    postHttpClint(bean);
                                }
                            }
                    );
                    dialog.show();
                    break;
                case 2:
                    // 确认收货
                    service = "Member.affirmReceived";
                    postHttpClint(bean);
                    break;
                case 3:
                    intent.setClass(OrderBookListActivity.this,
                            CouldReturnOfGoodsActivity.class);
                    intent.putExtra("order_id", orderId);
                    // context is the activity passed to this adapter, so this starts the returns
                    // screen from the activity.
                    context.startActivity(intent);
                    break;

                case 4:
                    // 评论
                    intent.setClass(OrderBookListActivity.this,
                            EvaluateGoodActivity.class);
                    intent.putExtra("data", bean);
                    startActivityForResult(intent, EVALUATE_ORDER_REQUEST_CODE);
                    break;
                case 5:
                    // 去结算
                    if (TextUtils.isEmpty(bean.getPay_desc())) {
                        toPayOrder(bean);
                    } else {
                        dialog.setMessage(bean.getPay_desc());
                        dialog.setPositiveOnClickListener(
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        toPayOrder(bean);
                                    }
                                }
                        );
                        dialog.show();
                    }
                    break;
                case 7:
                    // 物流
                    intent.setClass(OrderBookListActivity.this,
                            LogisListGVActivity.class);
                    // The logistics screen receives the invoice number under "order_id" and the
                    // shipping id under "id". It reuses the evaluate request code, so a 200 result
                    // reloads the list.
                    intent.putExtra("order_id", bean.getInvoice_no());
                    intent.putExtra("id", bean.getShipping_id());
                    startActivityForResult(intent, EVALUATE_ORDER_REQUEST_CODE);
                    break;
                case 8:
                    // 提醒发货
                    service = "Order.deliver";
                    postHttpClint(bean);
                    break;
                default:
                    break;
            }
        }

        /**
         * Opens the online pay screen with order type 0, the amount to pay and the order serial; a
         * 200 result reloads online page 1 in onActivityResult.
         */
        private void toPayOrder(MyOrderBookListBean.Content bean) {
            Intent intent = new Intent();
            intent.setClass(OrderBookListActivity.this, PMActivity.class);
            intent.putExtra("count", bean.getPay_money());
            intent.putExtra("title",
                    getString(R.string.alipay_shopping_title));
            intent.putExtra("isPayOrder", true);
            intent.putExtra("orderType", 0);
            intent.putExtra("orderSn", bean.getOrder_sn());
            startActivityForResult(intent, PAY_ORDER_REQUEST_CODE);
        }

        private void postHttpClint(final MyOrderBookListBean.Content bean) {

            // Posts the current service name with the order and supplier ids. On ret 200 it toasts
            // the server's content text and reloads online page 1. Other rets toast the message,
            // and parse errors toast the generic error.
            BaseStringRequest stringRequest = new BaseStringRequest(
                    Request.Method.POST, "http://shop-api.example/Public/supp/",
                    new BaseResponseListener() {

                        @Override
                        public void onResponse(String response) {
                            super.onResponse(response);
                            dismissProgressDialog();

                            try {
                                Gson gson = new Gson();
                                AllpurposeBean bean = gson.fromJson(response,
                                        AllpurposeBean.class);
                                if (bean.getRet() == 200) {
                                    ToastUtil.showToast(context, bean.getData()
                                            .getContent());
                                    // The list is reloaded from page 1 so the changed order shows
                                    // its new status and buttons.
                                    page = 1;
                                    getOrderBookList(page);
                                } else {
                                    ToastUtil
                                            .showToast(
                                                    UtilFunction.getInstance()
                                                            .getContext(),
                                                    bean.getMsg() == null ? ""
                                                            : bean.getMsg());
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtil.showToast(context,
                                        context.getString(R.string.data_error));
                            }
                        }

                        ;

                    }, new BaseErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    super.onErrorResponse(error);
                    dismissProgressDialog();
                }
            }, this) {
                @Override
                protected Map<String, String> getParams()
                        throws AuthFailureError {

                    Map<String, String> map = super.getParams();
                    map.put("service", service);
                    map.put("order_id", bean.getOrder_id());
                    map.put("suppliers_id", bean.getSuppliers_id());
                    map.put("token", UtilFunction.getInstance()
                            .calParamsMD5(map));
                    return map;
                }
            };

            // Dismissed by either listener. No progress dialog is shown while the confirmation
            // dialog for case 1 is open.
            showProgressDialog(null);
            VolleyUtil.getQueue(context).add(stringRequest);
        }
    }

    /**
     * 现场列表
     */
    public class OffLineOrderBooKListItemAdapter extends BaseAdapter {
        /**
         * Holds the activity context used for inflating rows and reading resources.
         */
        private Context context;
        /**
         * Null until setDataList; getData substitutes an empty list so counts start at 0.
         */
        private List<OffLineBookOrderListBean.Data.Content> orderbookList;

        public OffLineOrderBooKListItemAdapter(Context context) {
            this.context = context;
        }

        public List<OffLineBookOrderListBean.Data.Content> getData() {
            if (orderbookList == null) {
                orderbookList = new ArrayList<>();
            }
            return orderbookList;
        }

        /**
         * Stores the caller's list by reference; the activity passes offLineList, which it then
         * updates in place.
         */
        public void setDataList(List<OffLineBookOrderListBean.Data.Content> DataList) {
            orderbookList = DataList;
        }

        @Override
        public int getCount() {
            getData().size();
            return getData().size();
        }

        @Override
        public Object getItem(int position) {
            return getData().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
            LogUtils.i("adapter data size is " + getCount());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final OffLineBookOrderListBean.Data.Content bean = getData().get(position);

            if (getData() == null) {
                Exception exception = new Exception(
                        "hot task gridview getview exception", new Throwable(
                        "adapter data at" + position + "is null"));
                try {
                    throw exception;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // ViewHolder recycling: views are looked up only for a newly inflated row.
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();

                convertView = LayoutInflater.from(context).inflate(
                        R.layout.activity_offline_roderbooklist_item_children,
                        null, false);
                holder.img_orderbook_pic = (CircleImageView) convertView
                        .findViewById(R.id.img_olbo_head_pic);
                holder.tv_olbo_head_zt = (TextView) convertView
                        .findViewById(R.id.tv_olbo_head_zt);
                holder.tv_olbo_head_name = (TextView) convertView
                        .findViewById(R.id.tv_olbo_head_name);
                holder.tv_olbo_head_time = (TextView) convertView
                        .findViewById(R.id.tv_olbo_head_time);
                holder.tv_olbod_head_money = (TextView) convertView
                        .findViewById(R.id.tv_olbod_head_money);
                holder.manage_horizon_listview = (HorizontalListView) convertView
                        .findViewById(R.id.manage_olbod_horizon_listview);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            int view_normal_margin = context.getResources().getDimensionPixelSize(R.dimen.view_normal_margin);
            // Six avatars plus three margins fill the screen width. Example: a 1080-pixel screen
            // with a 30-pixel margin gives (1080 - 90) / 6 = 165 pixels square. It is recomputed
            // on every bind.
            int img_h_w = (dm.widthPixels - view_normal_margin * 3) / 6;
            LinearLayout.LayoutParams imp_h_w_params = new LinearLayout.LayoutParams(img_h_w, img_h_w);

            holder.img_orderbook_pic.setLayoutParams(imp_h_w_params);

            // A null or empty image address shows the default supplier background instead of
            // starting an image load.
            if (bean.getSuppliers_head_img() == null) {
                holder.img_orderbook_pic
                        .setBackgroundResource(R.drawable.mall_shoppe_name);
            } else if (bean.getSuppliers_head_img().equals("")) {
                holder.img_orderbook_pic
                        .setBackgroundResource(R.drawable.mall_shoppe_name);
            } else {
                // Unlike the online rows, failure shows a separate load-error image, and the
                // bitmap is subsampled with IN_SAMPLE_INT.
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .showImageOnFail(
                                R.drawable.square_default_loaderror_image)
                        .showImageOnLoading(
                                R.drawable.square_default_loadding_image)
                        .resetViewBeforeLoading(true)
                        .cacheOnDisk(true)
                        .imageScaleType(
                                ImageScaleType.IN_SAMPLE_INT)
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .cacheInMemory(true).build();
                ImageLoader.getInstance().displayImage(
                        bean.getSuppliers_head_img(),
                        holder.img_orderbook_pic, options);
            }

            // Orders without handlers hide the action row entirely; a recycled row is made visible
            // again when the next order has them.
            if (bean.getHandler() != null) {
                holder.manage_horizon_listview.setVisibility(View.VISIBLE);

                final OffLineWhiteFreeListManageAdapter ofwfAdpter = new OffLineWhiteFreeListManageAdapter(getApplicationContext());

                holder.manage_horizon_listview
                        .setAdapter(ofwfAdpter);
                ofwfAdpter.setHardlerlist(bean.getHandler());
                Utils.setHorizontalListViewHight(holder.manage_horizon_listview);

            } else {
                holder.manage_horizon_listview.setVisibility(View.GONE);
            }

            // The handler id is a string; Integer.parseInt throws NumberFormatException if it is
            // not a plain integer. The formatted amount and order serial go along for the pay
            // case.
            holder.manage_horizon_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    gotoDoNext(
                            Integer.parseInt(bean.getHandler().get(position).getHeadlerId()),
                            bean.getOrder_id(),
                            bean.getOrder_amount_formatted(),
                            bean.getOrder_sn());

                }
            });

            // These are set on every bind so recycled rows never keep the previous order's text.
            holder.tv_olbo_head_name.setText(bean.getSuppliers_name());
            holder.tv_olbo_head_zt.setText(bean.getOstatus_formatted());
            holder.tv_olbo_head_time.setText(bean.getAdd_date());
            holder.tv_olbod_head_money
                    .setText(bean.getOrder_amount_formatted());

            return convertView;
        }

        /**
         * Case 1 cancels after a confirmation dialog and case 2 opens payment; other handler ids
         * do nothing. orderSn is only used by case 2, so it is not final.
         */
        public void gotoDoNext(final int tag, final String orderId, final String moeny, String orderSn) {
            final IAlertDialog dialog = new IAlertDialog(
                    OrderBookListActivity.this,
                    IAlertDialog.LayoutStyle.THEME_WHITE_TITLE);

            switch (tag) {
                case 1:
                    // 取消订单
                    dialog.setMessage("确定取消订单?");
                    dialog.setPositiveOnClickListener(
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    toCanleOrderBook(orderId);
                                }
                            }
                    );
                    dialog.show();

                    break;
                case 2:
                    // 去结算
                    offLine_toPayOrder(moeny, orderSn);
                    break;
            }

        }

        /**
         * Same pay screen as online orders, but it adds isOffline and uses order type 2. The
         * formatted amount string is passed as the count.
         */
        private void offLine_toPayOrder(String getPay_money, String getOrder_sn) {
            Intent intent = new Intent();
            intent.setClass(OrderBookListActivity.this, PMActivity.class);
            intent.putExtra("count", getPay_money);
            intent.putExtra("title",
                    getString(R.string.alipay_shopping_title));
            intent.putExtra("isPayOrder", true);
            intent.putExtra("isOffline", true);
            intent.putExtra("orderType", 2);
            intent.putExtra("orderSn", getOrder_sn);
            startActivityForResult(intent, PAY_ORDER_REQUEST_CODE);
        }


        /**
         * 取消订单网络请求方法
         *
         * @param order_id
         */
        private void toCanleOrderBook(final String order_id) {
            // Sends service Line.CleOrder with the order id. On ret 200 it reloads on-site page 1
            // and toasts; other rets toast the message. Parse errors only print a stack trace.
            BaseStringRequest request = new BaseStringRequest(Request.Method.POST,
                    "http://shop-api.example/Public/supp/", new BaseResponseListener() {
                @Override
                public void onResponse(String response) {
                    super.onResponse(response);
                    LogUtils.e("getCanleOrderBook" + response);
                    dismissProgressDialog();

                    try {
                        Gson gson = new Gson();
                        CancelWhiteFreeBOBean bean = gson.fromJson(
                                response, CancelWhiteFreeBOBean.class);
                        if (bean.getRet() == 200) {
                            page = 1;
                            getOrderBookOffLineList(page);
                            ToastUtil
                                    .showToast(
                                            UtilFunction.getInstance()
                                                    .getContext(),
                                            bean.getMsg() == null ? "订单提前取消成功"
                                                    : bean.getData().getContent().getDesc());

                        } else {
                            ToastUtil
                                    .showToast(
                                            UtilFunction.getInstance()
                                                    .getContext(),
                                            bean.getMsg() == null ? "" : bean
                                                    .getMsg());

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }, new BaseErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    dismissProgressDialog();
                    super.onErrorResponse(volleyError);
                }
            }, null) {

                @Override
                protected Map<String, String> getParams()
                        throws AuthFailureError {
                    Map<String, String> map = super.getParams();
                    map.put("service", "Line.CleOrder");
                    map.put("order_id", order_id);
                    // Token is added after the service and order id so it is computed over both.
                    map.put("token", UtilFunction.getInstance().calParamsMD5(map));
                    LogUtils.i("params is " + map.toString());
                    return map;
                }

            };
            showProgressDialog(null);
            // Unlike the list requests, this one is tagged with the adapter rather than the
            // activity.
            request.setTag(this);
            VolleyUtil.getQueue(context).add(request);
        }

        private class ViewHolder {
            public CircleImageView img_orderbook_pic;
            public TextView tv_olbo_head_zt;
            public TextView tv_olbo_head_name;
            public TextView tv_olbo_head_time;
            public TextView tv_olbod_head_money;
            public HorizontalListView manage_horizon_listview;

        }
    }

    /**
     * Declared here but assigned in initView; Java field order does not affect that.
     */
    private RadioButton offLineAll, offLineWaitPay;
}
