/*
 * Shows the details of one return or exchange request and collects the shipping details for
 * sending the goods back. initView reads the return id and order id from the intent and requests
 * the details. On a success code, initData fills the list row, amounts, status and return address.
 * It then chooses between editable courier fields and read-only text. The next button is wired
 * only inside initData and calls submitCodeHTTP, which reads beanchildren, so nothing can be
 * submitted before the details have loaded. After a successful submit the details are fetched
 * again, so the view switches to the read-only shipping text once the server has it.
 */
package com.pellelix.hzb.atymall;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.pellelix.hzb.R;
import com.pellelix.hzb.adapters.ApplicationForReturnDetailsListAdapter;
import com.pellelix.hzb.base.BaseActivity;
import com.pellelix.hzb.base.BaseErrorListener;
import com.pellelix.hzb.base.BaseResponseListener;
import com.pellelix.hzb.base.BaseStringRequest;
import com.pellelix.hzb.bean.AllpurposeBean;
import com.pellelix.hzb.bean.ReturnOfGoodsDetailsBean;
import com.pellelix.hzb.util.LogUtils;
import com.pellelix.hzb.util.ToastUtil;
import com.pellelix.hzb.util.UtilFunction;
import com.pellelix.hzb.util.Utils;
import com.pellelix.hzb.util.VolleyUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 退货订单
 */
public class ApplicationForReturnNextActivity extends BaseActivity {

    private String orderID;
    private String retID;

    /**
     * Holds at most one order, the one from the latest response, as the adapter's data.
     */
    private List<ReturnOfGoodsDetailsBean.Order> Listbean = new ArrayList<>();
    /**
     * Order from the latest response. submitCodeHTTP takes ret_id from it, so it must be set
     * before the next button can work.
     */
    private ReturnOfGoodsDetailsBean.Order beanchildren;
    private ReturnOfGoodsDetailsBean.Address beanchildrenother;
    private ListView lvShowData;
    private TextView tvMoney;
    private TextView tvRedMoney;
    private TextView tvStatus;
    private TextView tvConsignee;
    private TextView tvAdress;
    private TextView tvTelephone;
    private TextView tvNexttodo;
    private TextView tvType;
    private EditText etCourierCompany;
    private EditText etTrackingNumber;
    private TextView tvCourierCompany;              //快递公司
    private LinearLayout llWayLayout;
    private TextView tvTrackingNumber;              //快递单号

    private LinearLayout llExchangeWayLayout;         //换货快递信息
    private TextView tvExchangeTransferCompany;       //转运快递公司
    private TextView tvExchangeTransferNumber;        //转运单号

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_application_for_return_next);

        initView();
        setTitleWithBack(getResources().getString(R.string.return_of_goods_detailed));
    }

    private void initView() {
        retID = getIntent().getStringExtra("retID");
        orderID = getIntent().getStringExtra("orderID");
        // Either extra may be null if the caller did not supply it. getParams then sends the text
        // "null" because of the string concatenation there.
        LogUtils.e("--retID--" + retID + "--" + "orderID--" + orderID);

        lvShowData = (ListView) findViewById(R.id.lv_afr_show);
        tvMoney = (TextView) findViewById(R.id.tv_afr_money);
        tvRedMoney = (TextView) findViewById(R.id.tv_afr_redmoney);
        tvStatus = (TextView) findViewById(R.id.tv_afr_status);
        tvConsignee = (TextView) findViewById(R.id.tv_afr_consignee);
        tvAdress = (TextView) findViewById(R.id.tv_afr_adress);
        tvType = (TextView) findViewById(R.id.tv_afr_type);
        tvTelephone = (TextView) findViewById(R.id.tv_afr_telephone);
        etCourierCompany = (EditText) findViewById(R.id.et_afr_courier_company);
        etTrackingNumber = (EditText) findViewById(R.id.et_afr_tracking_number);
        tvCourierCompany = (TextView) findViewById(R.id.tv_afr_courier_company);
        llWayLayout = (LinearLayout) findViewById(R.id.ll_return_way_layout);
        tvTrackingNumber = (TextView) findViewById(R.id.tv_afr_tracking_number);
        tvNexttodo = (TextView) findViewById(R.id.tv_afr_nexttodo);
        llExchangeWayLayout = (LinearLayout) findViewById(R.id.ll_exchange_way_layout);
        tvExchangeTransferCompany = (TextView) findViewById(R.id.tv_exchange_transfer_company);
        tvExchangeTransferNumber = (TextView) findViewById(R.id.tv_exchange_transfer_number);
        // Called last, after every view reference is assigned, because the response handler writes
        // to those views.
        getReturnOrderDetail();     // 获取退货订单的详情
    }

    private void initData(ReturnOfGoodsDetailsBean bean) {
        try {
            // A new adapter is created on every call, including the reload after a shipping
            // submit.
            ApplicationForReturnDetailsListAdapter itemAdapter = new ApplicationForReturnDetailsListAdapter(this);

            // Cleared first so a reload replaces the single order instead of adding a second row.
            Listbean.clear();
            Listbean.add(bean.getData().getContent().getOrder());
            itemAdapter.setApplicationForReturnList(Listbean);
            lvShowData.setAdapter(itemAdapter);

            // Has to follow setAdapter so there are rows to size.
            Utils.setListViewHeightBasedOnChildren(lvShowData);  //数据绑定之后的listview高度适配

            beanchildren = bean.getData().getContent().getOrder();
            beanchildrenother = bean.getData().getContent().getAddress();
            tvMoney.setText(beanchildren.getShould_return());
            tvRedMoney.setText(beanchildren.getShould_integ());
            tvStatus.setText(beanchildren.getReturn_status());
            tvConsignee.setText(beanchildrenother.getReturn_consignee());
            tvAdress.setText(beanchildrenother.getReturn_addressee());
            tvTelephone.setText(beanchildrenother.getReturn_phone());

            // Made visible on every load. Its contents are decided next.
            llWayLayout.setVisibility(View.VISIBLE);

            // Editable fields are shown while either the courier company or the tracking number is
            // still empty. For example, a company with an empty number still shows the inputs.
            // Only when both are filled does the read-only text appear and the next button hide.
            if (TextUtils.isEmpty(beanchildren.getBack_other_shipping()) || TextUtils.isEmpty(beanchildren.getBack_invoice_no())) {
                etCourierCompany.setVisibility(View.VISIBLE);
                etTrackingNumber.setVisibility(View.VISIBLE);

                tvCourierCompany.setVisibility(View.GONE);
                tvTrackingNumber.setVisibility(View.GONE);
            } else {
                etCourierCompany.setVisibility(View.GONE);
                etTrackingNumber.setVisibility(View.GONE);

                tvCourierCompany.setVisibility(View.VISIBLE);
                tvTrackingNumber.setVisibility(View.VISIBLE);

                tvCourierCompany.setText(beanchildren.getBack_other_shipping());
                tvTrackingNumber.setText(beanchildren.getBack_invoice_no());

                tvNexttodo.setVisibility(View.GONE);
            }

            // The exchange shipping block appears only when both the outbound company and the
            // invoice number are non-empty. Otherwise it is hidden.
            if (!TextUtils.isEmpty(beanchildren.getOut_shipp_shipping())
                    && !TextUtils.isEmpty(beanchildren.getOut_invoice_no())) {
                llExchangeWayLayout.setVisibility(View.VISIBLE);
                tvExchangeTransferCompany.setText(parseString(beanchildren.getOut_shipp_shipping(), ""));
                tvExchangeTransferNumber.setText(parseString(beanchildren.getOut_invoice_no(), ""));
            } else {
                llExchangeWayLayout.setVisibility(View.GONE);
            }
            //换货号
            float exchange = parseFloat(bean.getData().getContent().getOrder().getExchange(), 0);
            // A non-zero exchange value wins, and the type shows the exchange label. If exchange
            // is 0 and back is non-zero, for example "0" and "2", it shows the return label. If
            // both are 0, the type text is left as it was.
            if (exchange != 0) {
                tvType.setText("换货");             //非0是换货，否则按退货号判断
            } else {
                float back = parseFloat(bean.getData().getContent().getOrder().getBack(), 0);
                if (back != 0) {
                    tvType.setText("退货");
                }
            }

            // Set here and not in initView, so the button does nothing until the details have
            // arrived.
            tvNexttodo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    submitCodeHTTP();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToast(ApplicationForReturnNextActivity.this, getApplication().getString(R.string.data_error));
        }
    }

    private void getReturnOrderDetail() {
        BaseStringRequest stringRequest = new BaseStringRequest(Request.Method.POST, "https://api.shop.example/Public/supp/", new BaseResponseListener() {
            @Override
            public void onResponse(String s) {
                super.onResponse(s);
                LogUtils.e(s);
                try {
                    Gson gson = new Gson();
                    ReturnOfGoodsDetailsBean bean = gson.fromJson(s, ReturnOfGoodsDetailsBean.class);
                    // Only a 200 code reaches initData. Other codes show the server message, or an
                    // empty toast if the message is null.
                    if (bean.getRet() == 200) {
                        initData(bean);
                    } else {
                        ToastUtil.showToast(UtilFunction.getInstance().getContext(), bean.getMsg() == null ? "" : bean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showToast(ApplicationForReturnNextActivity.this, getApplication().getString(R.string.data_error));
                }
            }
        }, new BaseErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                super.onErrorResponse(volleyError);
            }
        }, this) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The token is computed over the entries above, so it is added last.
                Map<String, String> paramsMap = super.getParams();
                paramsMap.put("service", "Order.returnDetail");
                paramsMap.put("ret_id", retID + "");
                paramsMap.put("order_id", orderID + "");
                paramsMap.put("token", UtilFunction.getInstance().calParamsMD5(paramsMap));
                return paramsMap;
            }
        };
        VolleyUtil.getQueue(this).add(stringRequest);
    }

    private void submitCodeHTTP() {
        // The company is checked before the number, so at most one empty-field toast is shown.
        // Whitespace-only input counts as filled, because the text is not trimmed.
        if (TextUtils.isEmpty(etCourierCompany.getText().toString())) {
            ToastUtil.showToast(this, getString(R.string.courier_company_is_empty));
        } else if (TextUtils.isEmpty(etTrackingNumber.getText().toString())) {
            ToastUtil.showToast(this, getString(R.string.courier_number_is_empty));
        } else {
            BaseStringRequest stringRequest = new BaseStringRequest(Request.Method.POST, "https://api.shop.example/Public/supp/", new BaseResponseListener() {
                @Override
                public void onResponse(String s) {
                    super.onResponse(s);

                    try {
                        Gson gson = new Gson();
                        AllpurposeBean bean = gson.fromJson(s, AllpurposeBean.class);
                        // On success the server's content text is shown and the details are
                        // requested again. That reload runs initData, which hides the inputs once
                        // both shipping fields come back filled.
                        if (bean.getRet() == 200) {
                            ToastUtil.showToast(ApplicationForReturnNextActivity.this, bean.getData().getContent());
                            getReturnOrderDetail();
                        } else {
                            ToastUtil.showToast(UtilFunction.getInstance().getContext(), bean.getMsg() == null ? "" : bean.getMsg());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.showToast(ApplicationForReturnNextActivity.this, getApplication().getString(R.string.data_error));
                    }
                }
            }, new BaseErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    super.onErrorResponse(volleyError);
                }
            }, this) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> paramsMap = super.getParams();
                    paramsMap.put("service", "Order.returnAddress");
                    // Comes from the loaded order, not from the retID extra.
                    paramsMap.put("ret_id", beanchildren.getRet_id());
                    paramsMap.put("other_express", etCourierCompany.getText().toString());
                    paramsMap.put("express_sn", etTrackingNumber.getText().toString());
                    paramsMap.put("token", UtilFunction.getInstance().calParamsMD5(paramsMap));
                    return paramsMap;
                }
            };
            VolleyUtil.getQueue(this).add(stringRequest);
        }
    }
}
