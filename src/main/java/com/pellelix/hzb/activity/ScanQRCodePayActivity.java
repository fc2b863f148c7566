/*
 * Lets the user enter an amount and pay the payee of a scanned QR code, or pay a fixed fee in
 * is_ditui mode. onCreate starts fetching the help-page URL, and initViews wires the views only
 * when an erweima_id extra is present. Both pay buttons check the amount the same way and open
 * PMActivityScanQRCodePay, with orderType 2 or 3. getPayHelpUrl fills agreementUrl asynchronously,
 * so the help link works only after that response has arrived.
 */
package com.pellelix.hzb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.pellelix.hzb.R;
import com.pellelix.hzb.atymall.PMActivityScanQRCodePay;
import com.pellelix.hzb.base.BaseActivity;
import com.pellelix.hzb.base.BaseErrorListener;
import com.pellelix.hzb.base.BaseResponseListener;
import com.pellelix.hzb.base.BaseStringRequest;
import com.pellelix.hzb.bean.ContentTextBean;
import com.pellelix.hzb.util.LogUtils;
import com.pellelix.hzb.util.MoneyFormat;
import com.pellelix.hzb.util.ToastUtil;
import com.pellelix.hzb.util.UtilFunction;
import com.pellelix.hzb.util.VolleyUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Map;

public class ScanQRCodePayActivity extends BaseActivity {


    TextView scanCodePayTitle;
    TextView pay;
    TextView paybaina;
    String user_id;
    EditText user_money;
    /**
     * initViews runs only when this is non-empty after the extras are read.
     */
    String erweima_id="";
    TextView iv_pay_help;

    private boolean isLogin=false;

    /**
     * Set only by initViews when the is_ditui extra equals "1"; it locks the amount, hides
     * paybaina and adds the supplier extras to the pay intent.
     */
    private boolean is_ditui=false;
    private String ditui_fee;
    private String ditui_supplier_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scanqrcode_pay);

        setTitleWithBack("扫码付款");
        user_money=(EditText)findViewById(R.id.user_money);
        MoneyFormat.setPricePoint(user_money);

        getPayHelpUrl();

        if(getIntent().getExtras()!=null){
            erweima_id=getIntent().getExtras().getString("erweima_id");
            user_id=getIntent().getExtras().getString("user_id");
            // Without an erweima_id no button gets a listener, so the screen offers only the
            // amount field.
            if(!TextUtils.isEmpty(erweima_id)){
                initViews();
            }
        }

    }


    private void initViews(){
        // The fee and suppliers_id extras are read whenever is_ditui is non-empty, but only the
        // value "1" turns the mode on.
        if(getIntent()!=null&&!TextUtils.isEmpty(getIntent().getStringExtra("is_ditui"))) {
            ditui_fee = getIntent().getStringExtra("fee");
            ditui_supplier_id = getIntent().getStringExtra("suppliers_id");
            if (TextUtils.equals(getIntent().getStringExtra("is_ditui"), "1")) {
                LogUtils.i("地推 ditui_fee is " + ditui_fee + " ditui_supplier_id is " + ditui_supplier_id);
                is_ditui = true;
                if (ditui_fee == null) {
                    ToastUtil.showToast(getString(R.string.data_error_duitui_fee));
                    // Returning here leaves the help link, the title and both pay buttons unset,
                    // so no payment can start without a fee.
                    return;
                }

                // The fee becomes the amount and the field is disabled, so the pay button sends
                // exactly this fee.
                user_money.setText(ditui_fee);
                user_money.setEnabled(false);

                if (ditui_supplier_id == null) {
                    ToastUtil.showToast(getString(R.string.data_error_duitui_supplierid));
                    return;
                }
            }
        }

        iv_pay_help=(TextView)findViewById(R.id.iv_pay_help);
        iv_pay_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // agreementUrl stays null until getPayHelpUrl gets a response with ret 200, so a
                // tap before then only shows the data-error toast.
                if(!TextUtils.isEmpty(agreementUrl)) {
                    Intent intent = new Intent();//创建Intent对象
                    intent.setClass(ScanQRCodePayActivity.this, WebViewActivity.class);
                    intent.putExtra("url", agreementUrl);
                    intent.putExtra("title", iv_pay_help.getText().toString());
                    startActivity(intent);
                }
                else {
                    ToastUtil.showToast(ScanQRCodePayActivity.this,getString(R.string.data_error));
                }

            }
        });


        scanCodePayTitle=(TextView)findViewById(R.id.scanCodePayTitle);
        // user_id comes from the extras; when it is absent, the title shows the text null.
        scanCodePayTitle.setText("向"+user_id+"付款");

        pay=(TextView)findViewById(R.id.pay);
        pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty input, a zero amount and amounts of 10000000 or more all get the same
                // toast; only other values reach the payment screen.
                if (TextUtils.isEmpty(user_money.getText().toString())) {
                    ToastUtil.showToast(ScanQRCodePayActivity.this, "输入金额格式不对或者金额不为0");
                } else {
                    BigDecimal b1=new BigDecimal(user_money.getText().toString());
                    // UNNECESSARY fixes two decimals without rounding, e.g. 12.5 becomes 12.50; a
                    // value with three or more decimals throws ArithmeticException.
                    BigDecimal b2= b1.setScale(2, RoundingMode.UNNECESSARY);
                    if (b2.floatValue()==0.0f) {
                        ToastUtil.showToast(ScanQRCodePayActivity.this, "输入金额格式不对或者金额不为0");
                    } else {
                        // intValue truncates, so 9999999.99 passes and 10000000.00 is rejected.
                        if (b2.intValue()>=10000000) {
                            ToastUtil.showToast(ScanQRCodePayActivity.this, "输入金额格式不对或者金额不为0");
                        } else{
                            //跳转到支付页面

                            Intent intent=new Intent(ScanQRCodePayActivity.this, PMActivityScanQRCodePay.class);

                            // In is_ditui mode the supplier id and a boolean flag are added; money
                            // still comes from the disabled field that holds the fee.
                            if (is_ditui) {
                                intent.putExtra("suppliers_id", ditui_supplier_id);
                                intent.putExtra("is_ditui", true);
                            }

                            intent.putExtra("erweima_id", "" + erweima_id);
                            intent.putExtra("money", "" + user_money.getText().toString());
                            // orderType tells the payment screen which button started it: 2 here,
                            // 3 from paybaina.
                            intent.putExtra("orderType",2);//扫码支付

                            startActivity(intent);
                        }
                    }
                }
            }
        });


        paybaina=(TextView)findViewById(R.id.paybaina);

        // paybaina is hidden in is_ditui mode, so those payments always go through the pay button
        // with orderType 2.
        if (is_ditui) {
            paybaina.setVisibility(View.GONE);
        } else {
            paybaina.setVisibility(View.VISIBLE);
        }

        // Runs the same amount checks as the pay button but never adds the is_ditui extras.
        paybaina.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(user_money.getText().toString())) {
                    ToastUtil.showToast(ScanQRCodePayActivity.this, "输入金额格式不对或者金额不为0");
                } else {
                    BigDecimal b1=new BigDecimal(user_money.getText().toString());
                    BigDecimal b2= b1.setScale(2, RoundingMode.UNNECESSARY);
                    if (b2.floatValue()==0.0f) {
                        ToastUtil.showToast(ScanQRCodePayActivity.this, "输入金额格式不对或者金额不为0");
                    } else {
                        if (b2.intValue()>=10000000) {
                            ToastUtil.showToast(ScanQRCodePayActivity.this, "输入金额格式不对或者金额不为0");
                        } else{
                            //跳转到支付页面
                            Intent intent=new Intent(ScanQRCodePayActivity.this, PMActivityScanQRCodePay.class);
                            intent.putExtra("erweima_id",""+erweima_id);
                            intent.putExtra("money", "" + user_money.getText().toString());
                            intent.putExtra("orderType",3);//百纳支付

                            startActivity(intent);
                        }

                    }
                }

            }
        });

    }

    /**
     * Written by the getPayHelpUrl response and read by the help-link click handler.
     */
    String agreementUrl;

    /**
     * Posts an Agreement.Detail request for the linefreedesc entry and stores its content as the
     * help URL; the error listener does nothing, so agreementUrl stays null.
     */
    private void getPayHelpUrl() {
        BaseStringRequest stringRequest = new BaseStringRequest(Request.Method.POST, "http://mall-api.example/Public/supp/", new BaseResponseListener() {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);

                try {
                    ContentTextBean bean = new Gson().fromJson(response, ContentTextBean.class);
                    // Any other ret leaves agreementUrl unchanged and shows no message.
                    if (bean.getRet() == 200) {
                        agreementUrl = bean.getData().getContent();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showToast(ScanQRCodePayActivity.this, getString(R.string.data_error));
                }
            }
        }, new BaseErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }, this) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> param = super.getParams();
                param.put("service", "Agreement.Detail");
                param.put("name", "linefreedesc");
                // Signed after service and name are set, so both are covered by the token.
                String sign = UtilFunction.getInstance().calParamsMD5(param);
                param.put("token", sign);
                return param;
            }

        };

        VolleyUtil.getQueue(this).add(stringRequest);
    }

}
