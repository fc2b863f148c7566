/*
 * Shows shipment tracking for one order. onCreate calls initView, which reads two Intent extras
 * and then starts a POST request through Volley. When the JSON reply arrives, it fills in the
 * tracking number, the carrier and a list of events. A progress dialog is shown before the request
 * is queued, and both the success listener and the error listener dismiss it.
 */
package com.pellelix.hzb.atymall;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.pellelix.hzb.R;
import com.pellelix.hzb.adapters.LogisticsQueryAdapter;
import com.pellelix.hzb.base.BaseActivity;
import com.pellelix.hzb.base.BaseErrorListener;
import com.pellelix.hzb.base.BaseResponseListener;
import com.pellelix.hzb.base.BaseStringRequest;
import com.pellelix.hzb.bean.LogisticsBean;
import com.pellelix.hzb.util.LogUtils;
import com.pellelix.hzb.util.ToastUtil;
import com.pellelix.hzb.util.UtilFunction;
import com.pellelix.hzb.util.Utils;
import com.pellelix.hzb.util.VolleyUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LogisListGVActivity extends BaseActivity {

    private ListView lvLogistics;
    /**
     * Holds the event rows from the latest reply; it is replaced by the reply's list rather than
     * added to.
     */
    private List<LogisticsBean.Content.Data> logisticsLsit = new ArrayList<>();
    private TextView tvNullInfornation;
    private TextView tvNumber;
    private TextView tvCompany;
    private String orderID;
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logis_list_gv);
        setTitleWithBack(getApplicationContext().getResources().getString(R.string.mall_Logis));

        initView();
    }

    private void initView() {

        // Either extra can be null; getParams later puts these values into the request map as they
        // are.
        orderID = getIntent().getStringExtra("order_id");
        id = getIntent().getStringExtra("id");

        lvLogistics = (ListView) findViewById(R.id.lv_ll_logistics);
        tvNullInfornation = (TextView) findViewById(R.id.tv_ll_nullinfornation);
        tvNumber = (TextView) findViewById(R.id.tv_logistics_number);
        tvCompany = (TextView) findViewById(R.id.tv_logistics_company);

        setActionBarPaddingForTransParentStatusBar(R.id.common_title_layout);

        postHttpClint_getLogistDetails();
    }


    private void postHttpClint_getLogistDetails() {

        // An anonymous subclass overrides getParams, so orderID and id are read only when Volley
        // builds the request body, after initView has set them.
        final BaseStringRequest stringRequest = new BaseStringRequest(Request.Method.POST, "https://api.shop.example/Public/supp/", new BaseResponseListener() {
            @Override
            public void onResponse(String response) {
                LogUtils.e(response);
                dismissProgressDialog();
                super.onResponse(response);
                try {
                    LogisticsBean bean = new Gson().fromJson(response, LogisticsBean.class);

                    // Only ret 200 is treated as success; any other value shows the server's
                    // message, or an empty toast if that message is null.
                    if (bean.getRet() == 200) {
                        tvNumber.setText("物流单号：" + bean.getData().getContent().getOrder());
                        tvCompany.setText("物流公司：" + bean.getData().getContent().getName());
                        // A null event list shows the placeholder text and leaves the list view
                        // unchanged; a non-null empty list still goes to the adapter.
                        if (bean.getData().getContent().getData() == null) {
                            tvNullInfornation.setText("没有查询到该商品的物流信息");
                        } else {
                            // clear() empties the old list object before the field is pointed at
                            // the reply's list.
                            logisticsLsit.clear();
                            logisticsLsit = bean.getData().getContent().getData();
                            LogisticsQueryAdapter logisticsAdapter = new LogisticsQueryAdapter(LogisListGVActivity.this);
                            logisticsAdapter.setOrderBooKDetails(logisticsLsit);
                            lvLogistics.setAdapter(logisticsAdapter);
                            // Resizes the ListView to fit its rows, so it must run after
                            // setAdapter.
                            Utils.setListViewHeightBasedOnChildren(lvLogistics);
                        }
                    } else {
                        ToastUtil.showToast(UtilFunction.getInstance().getContext(), bean.getMsg() == null ? "" : bean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showToast(LogisListGVActivity.this, getApplication().getString(R.string.data_error));
                }
            }
        }, new BaseErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                dismissProgressDialog();
            }
        }, this) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Starts from the base request's parameters and adds the service name and both
                // ids.
                Map<String, String> map = super.getParams();
                map.put("service", "Kuaidiapi.getLogistics");
                map.put("order_id", orderID);
                map.put("id", id);
                // The token is computed over the map as it stands, so any key added after this
                // line would not be covered by it.
                map.put("token", UtilFunction.getInstance().calParamsMD5(map));
                return map;
            }
        };
        showProgressDialog(null);

        VolleyUtil.getQueue(this).add(stringRequest);
    }

}
