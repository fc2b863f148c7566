/*
 * Shows a paged list of cash vouchers fetched by POST from the shop API, in one of two modes set
 * by the launching intent: browsing, where tapping an item shows its rules in a dialog, or
 * choosing, where tapping returns that voucher to the caller. initView reads the mode extras,
 * wires the views and loads page 1. Pull-down, the reload text and a 200 result from MainActivity
 * reset the shared page field to 1, and pull-up advances it. getDataByWeb sends the request, and
 * its listeners either replace or append to dataList depending on the page requested, stepping
 * page back by one on failure.
 */
package com.pellelix.hzb.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.pellelix.hzb.R;
import com.pellelix.hzb.adapters.CashCouponListAdapter;
import com.pellelix.hzb.base.BaseActivity;
import com.pellelix.hzb.base.BaseErrorListener;
import com.pellelix.hzb.base.BaseResponseListener;
import com.pellelix.hzb.base.BaseStringRequest;
import com.pellelix.hzb.bean.CushCouponBean;
import com.pellelix.hzb.library.pulltorefresh.library.PullToRefreshBase;
import com.pellelix.hzb.library.pulltorefresh.library.PullToRefreshListView;
import com.pellelix.hzb.util.LogUtils;
import com.pellelix.hzb.util.ToastUtil;
import com.pellelix.hzb.util.UtilFunction;
import com.pellelix.hzb.util.VolleyUtil;
import com.pellelix.hzb.view.IAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @describe 现金券列表页面展示
 */
public class CashCouponActivity extends BaseActivity {
    /**
     * Items currently shown. A page-1 response replaces the whole list, later pages append to it,
     * and after each change the list is handed to the adapter.
     */
    private List<CushCouponBean.CushBean> dataList;
    private IAlertDialog dialog;

    private CashCouponListAdapter adapter = null;
    /**
     * Page number of the latest requested load, starting at 1. Pull-up increments it before
     * requesting, and failed or refused loads step it back, never below 1.
     */
    private int page = 1;

    private PullToRefreshListView mPullRefreshListView;
    private TextView reLoadData;
    private LinearLayout listLayout;

    /**
     * When true the screen works as a picker: requests use the select service with goods_id and
     * module, the cancel bar is shown, and a tap returns the item instead of opening the dialog.
     */
    private boolean chooseVoucher = false;
    private String goods_id;
    private String module;
    private TextView cancelSelect;
    private LinearLayout cancelSelectLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash_coupon);
        initView();
    }

    protected void initView() {
        setTitleWithBack(R.string.cushcoupon_list);

        Intent data = getIntent();
        // Absent extras leave chooseVoucher false and goods_id and module null. Null ids matter
        // only in choose mode, where getDataByWeb refuses to load.
        chooseVoucher = data.getBooleanExtra("chooseVoucher", false);
        goods_id = data.getStringExtra("goods_id");
        module = data.getStringExtra("module");

        dataList = new ArrayList<CushCouponBean.CushBean>();
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.voucher_pull_refresh_list);
        reLoadData = (TextView) findViewById(R.id.tv_reload_data);
        cancelSelect = (TextView) findViewById(R.id.tv_voucher_list_cancel);
        cancelSelectLayout = (LinearLayout) findViewById(R.id.ll_voucher_cancel_select);
        listLayout = (LinearLayout) findViewById(R.id.ll_voucher_listLayout);
        dialog = new IAlertDialog(this, IAlertDialog.LayoutStyle.THEME_WHITE_TITLE_SINGLEBUTTON);
        adapter = new CashCouponListAdapter(this);
        mPullRefreshListView.setAdapter(adapter);
        // BOTH enables pull-down, which reloads from page 1, and pull-up, which loads the next
        // page.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);

        reLoadData.setOnClickListener(viewClickListener);
        cancelSelect.setOnClickListener(viewClickListener);
        mPullRefreshListView.setOnItemClickListener(itemClickListener);
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                page = 1;
                getDataByWeb(chooseVoucher, goods_id, module, page);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                // The page is advanced before the request is sent. If that load fails or is
                // refused, getDataByWeb steps it back, so the next pull-up asks for the same page
                // again, e.g. 2 becomes 3, the load fails, and it returns to 2.
                page += 1;
                getDataByWeb(chooseVoucher, goods_id, module, page);
            }
        });
        // Initial load of page 1 as soon as the views and listeners are in place.
        getDataByWeb(chooseVoucher, goods_id, module, page);
    }

    private View.OnClickListener viewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_reload_data:
                    page = 1;
                    getDataByWeb(chooseVoucher, goods_id, module, page);
                    break;
                case R.id.tv_voucher_list_cancel:
                    // Result code 300 tells the caller the picker was closed without a choice,
                    // while 200 in the item listener carries the chosen voucher.
                    setResult(300);
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i,
				long l) {
    		//headerView占一个索引，所以需要将索引-1
    		i -= 1;
            // The shifted position must be below the list size, otherwise only a data-error toast
            // is shown.
            if (dataList != null && dataList.size() > i) {
                if(chooseVoucher){
                    CushCouponBean.CushBean data = dataList.get(i);
                    Intent dataIntent = new Intent();
                    // The voucher bean is passed back under the extra "data", so its class must be
                    // one of the types Intent extras accept, such as Serializable or Parcelable.
                    dataIntent.putExtra("data",data);
                    setResult(200,dataIntent);
                    finish();
                }else{
                    dialog.setMessage(dataList.get(i).getRule_desc());
                    dialog.setPositiveMsg(getString(R.string.purchase_collection));
                    dialog.setNegativeMsg(getString(R.string.purchase_collection));
                    // Both buttons open MainActivity at position 1, clearing activities above an
                    // existing instance. They use request code 100, so onActivityResult can reload
                    // this list when that flow reports 200.
                    dialog.setPositiveOnClickListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(CashCouponActivity.this, MainActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("position",1);
                            startActivityForResult(intent, 100);
                        }
                    });
                    dialog.setNegativeOnClickListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(CashCouponActivity.this, MainActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("position",1);
                            startActivityForResult(intent, 100);
                        }
                    });
                    dialog.show();
                    // Tapping outside the dialog or pressing back dismisses it without starting
                    // MainActivity.
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.setCancelable(true);
                }

            } else {
                ToastUtil.showToast(CashCouponActivity.this, getString(R.string.data_error));
            }
        }
    };

    private void getDataByWeb(final boolean isChoose, final String goods_id, final String module, final int page) {
        // Choose mode needs both goods_id and module. Without them no request is sent, the page
        // counter steps back by one with a floor of 1 (3 becomes 2, 1 stays 1), and the pull
        // indicator is stopped so the list is not left refreshing.
        if (isChoose && (TextUtils.isEmpty(goods_id) || TextUtils.isEmpty(module))) {
            ToastUtil.showToast(CashCouponActivity.this, getString(R.string.data_error));
            CashCouponActivity.this.page = CashCouponActivity.this.page - 1 >= 1 ? CashCouponActivity.this.page - 1 : 1;
            mPullRefreshListView.onRefreshComplete();
            return;
        }

        // Hides the reload or empty message while a request is in flight. It reappears only when a
        // first page fails or comes back empty.
        reLoadData.setVisibility(View.GONE);
        BaseStringRequest stringRequest = new BaseStringRequest(Request.Method.POST,
                "https://api.shop.example/Public/supp/",
                new BaseResponseListener() {
                    @Override
                    public void onResponse(String response) {
                        super.onResponse(response);
                        dismissProgressDialog();
                        // Stops the pull indicator whatever the outcome of parsing below.
                        mPullRefreshListView.onRefreshComplete();
                        try {
                            // A parse failure, or a response missing the bean or its data, throws
                            // inside this try. It ends in the data-error toast in the catch.
                            CushCouponBean bean = new Gson().fromJson(response, CushCouponBean.class);
                            if (bean.getRet() == 200) {
                            	listLayout.setVisibility(View.VISIBLE);
                                if(chooseVoucher){
                                    cancelSelectLayout.setVisibility(View.VISIBLE);
                                }else{
                                    cancelSelectLayout.setVisibility(View.GONE);
                                }
                                // Here page is the method parameter captured for this request, not
                                // the field, so the branch follows the page that was asked for
                                // even if the field has changed since. Page 1 replaces the list
                                // and scrolls to the top, later pages append.
                                if (page == 1) {
                                    if (dataList != null) {
                                        dataList.clear();
                                    }
                                    // The new list object comes from the parsed response. The old
                                    // list is cleared and dropped, not reused.
                                    dataList = bean.getData().getContent();
                                    adapter.setDataArray(dataList);
                                    LogUtils.i("tb is " + String.valueOf(dataList)
                                            + " tb size is " + (dataList == null ? 0 : dataList.size()));
                                    if (dataList != null && dataList.size() > 0) {
                                        mPullRefreshListView.setSelection(0);
                                    }
                                } else {
                                    // Recreates the list if a page-1 response left it null, so
                                    // addAll has a target.
                                    if (dataList == null) {
                                        dataList = new ArrayList<CushCouponBean.CushBean>();
                                    }
                                    dataList.addAll(bean.getData().getContent());
                                    adapter.setDataArray(dataList);
                                }

                            }else if(bean.getRet() == 420 && page == 1){
                            	// Code 420 on the first page means no vouchers: the message
                            	// replaces the list and is disabled, so tapping it does not
                            	// reload. On later pages 420 falls through to the message toast.
                            	reLoadData.setText(getString(R.string.no_voucher_found));
                            	reLoadData.setVisibility(View.VISIBLE);
                            	reLoadData.setEnabled(false);
                            }else {
                                // Any other code shows the server's msg, or an empty toast when
                                // msg is null.
                                ToastUtil.showToast(UtilFunction.getInstance().getContext(), bean.getMsg() == null ? "" : bean.getMsg());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.showToast(CashCouponActivity.this, getString(R.string.data_error));
                        }
                    }
                },
                new BaseErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        super.onErrorResponse(volleyError);
                        dismissProgressDialog();
                        // Only a failed first page shows the reload text, enabled so tapping it
                        // retries from page 1. A failed later page keeps the current list.
                        if (page == 1) {
                            reLoadData.setVisibility(View.VISIBLE);
                            reLoadData.setEnabled(true);
                        }
                        // Undoes the advance made by pull-up, with a floor of 1, so the same page
                        // is requested next time.
                        CashCouponActivity.this.page = CashCouponActivity.this.page - 1 >= 1 ? CashCouponActivity.this.page - 1 : 1;
                        mPullRefreshListView.onRefreshComplete();

                    }
                },this) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Starts from the base request's parameters and adds the service-specific ones.
                Map<String, String> map = super.getParams();
                if (isChoose) {
                    map.put("service", "UserVoucher.Select");
                    map.put("module", module);
                    map.put("goods_id", goods_id);
                } else {
                    map.put("service", "UserVoucher.Index");
                }
                // page_num comes from the captured parameter, and page_size is fixed at 20 items
                // per request.
                map.put("page_num", "" + page);
                map.put("page_size", "20");
                LogUtils.i("getVoucherList params is " + map.toString());
                // The token is computed over every parameter already in the map, so it must be
                // added last. A parameter put after this line would not be covered by it.
                map.put("token", UtilFunction.getInstance().calParamsMD5(map));
                return map;
            }
        };
        // The progress dialog is shown before enqueuing, and both listeners dismiss it.
        showProgressDialog(null);
        VolleyUtil.getQueue(this).add(stringRequest);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
    		Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// Request 100 is the MainActivity launch from the voucher dialog. A 200 result from it
    	// refreshes the list from page 1.
    	if(requestCode == 100 && resultCode == 200){
    		page = 1;
    		getDataByWeb(chooseVoucher, goods_id, module, page);
    	}
    }
}
