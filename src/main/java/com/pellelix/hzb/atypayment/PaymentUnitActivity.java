/*
 * Lists payment companies for the recharge type, province and city passed in the intent, loaded
 * with the "Elife.Elifechangecompany" service into a pull-to-refresh list. onCreate binds the list
 * in initView, reads the extras and attaches the adapter in initDate, then calls getPaymentUnit.
 * Pulling down from the top repeats the same request. Tapping a row posts that company bean on the
 * default EventBus and closes the screen, so the caller receives the choice by subscribing to the
 * event rather than through an activity result.
 */
package com.pellelix.hzb.atypayment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.AuthFailureError;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.pellelix.hzb.R;
import com.pellelix.hzb.adapters.PaymentUnitAdapter;
import com.pellelix.hzb.base.BaseActivity;
import com.pellelix.hzb.base.BaseErrorListener;
import com.pellelix.hzb.base.BaseParamsMap;
import com.pellelix.hzb.base.BaseResponseListener;
import com.pellelix.hzb.base.BaseStringRequest;
import com.pellelix.hzb.bean.PaymentUnitBean;
import com.pellelix.hzb.library.pulltorefresh.library.PullToRefreshBase;
import com.pellelix.hzb.library.pulltorefresh.library.PullToRefreshListView;
import com.pellelix.hzb.util.ToastUtil;
import com.pellelix.hzb.util.UtilFunction;
import com.pellelix.hzb.util.VolleyUtil;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class PaymentUnitActivity extends BaseActivity {
    /**
     * Replaced by each successful response and read by the item click handler.
     */
    private List<PaymentUnitBean.DataBean.ContentBean> list;
    private Intent intent;
    private PullToRefreshListView ptr_listview;
    PaymentUnitAdapter adapter;
    private String province_id = "";
    private String city_id = "";
    private String recharge_type = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choseprovoince);
        setTitleWithBack(getString(R.string.utilities_name));
        initView();
        // initDate must run before the request, because the request parameters read the ids it
        // sets and the response needs its adapter.
        initDate();
        getPaymentUnit();
    }

    private void getPaymentUnit() {
        BaseStringRequest request = new BaseStringRequest(com.android.volley.Request.Method.POST, "https://shop-api.example/Public/supp/",
                new BaseResponseListener() {
                    @Override
                    public void onResponse(String response) {
                        super.onResponse(response);
                        dismissProgressDialog();
                        // The refresh indicator is stopped on success and on error alike, so a
                        // pull never leaves it spinning.
                        ptr_listview.onRefreshComplete();
                        // A null or empty body is treated like a parse failure and shows the data
                        // error toast.
                        if (response != null && !response.isEmpty()) {
                            try {
                                Gson gson = new Gson();
                                PaymentUnitBean telephoneServiceProviderBean = gson.fromJson(response, PaymentUnitBean.class);

                                // A ret of 200 means success; any other value shows the server's
                                // message and keeps the previous list.
                                if (telephoneServiceProviderBean.getRet() == 200) {
                                    list = telephoneServiceProviderBean.getData().getContent();
                                    adapter.setList(list);
                                } else {
                                    ToastUtil.showToast(telephoneServiceProviderBean.getMsg());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtil.showToast(UtilFunction.getInstance().getContext(), PaymentUnitActivity.this.getString(R.string.data_error));
                            }
                        } else {
                            ToastUtil.showToast(UtilFunction.getInstance().getContext(), PaymentUnitActivity.this.getString(R.string.data_error));
                        }
                    }
                }, new BaseErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                super.onErrorResponse(volleyError);
                ToastUtil.showToast(getString(R.string.data_error));
                dismissProgressDialog();
                ptr_listview.onRefreshComplete();
            }
        }, this) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Starts from a fresh BaseParamsMap and adds the token last, so the hash covers
                // the three ids and the service name.
                Map<String, String> params = new BaseParamsMap();
                params.put("service", "Elife.Elifechangecompany");
                params.put("province_id", province_id);
                params.put("city_id", city_id);
                params.put("recharge_type", recharge_type);
                params.put("token", UtilFunction.getInstance().calParamsMD5(params));
                return params;
            }
        };
        showProgressDialog();
        // The request is tagged with this activity before it is queued.
        request.setTag(this);
        VolleyUtil.getQueue(this).add(request);

    }

    private void initDate() {
        intent = getIntent();
        recharge_type = intent.getStringExtra("recharge_type");
        province_id = intent.getStringExtra("province_id");
        city_id = intent.getStringExtra("city_id");
        adapter = new PaymentUnitAdapter(this);
        ptr_listview.setAdapter(adapter);
    }

    private void initView() {
        ptr_listview = (PullToRefreshListView) findViewById(R.id.ptr_listview);
        ptr_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        ptr_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                getPaymentUnit();
            }
        });
        ptr_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position is off by one from the data list, e.g. tapping position 1
                // posts list.get(0) as the event.
                EventBus.getDefault().post(list.get(position - 1));
                finish();
            }
        });
    }

}
