/*
 * Lets the user replace the stored mobile number. It shows the current number, read from shared
 * preferences, in masked form, requests an SMS code for a new 11-character number, and then
 * submits the new number, the code and the payment password together. Clicks go through onClick to
 * getSecurityCode or confirmSercurityCode, and each checks its input locally before posting a
 * signed Volley request. A successful code request starts a one-second SendTimer on a background
 * executor, and the handler turns its messages into a countdown on the get-code label. The timer
 * field is shared state: stopTimer ends it when the count reaches zero and again in onDestroy.
 */
package com.pellelix.hzb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.pellelix.hzb.R;
import com.pellelix.hzb.base.BaseActivity;
import com.pellelix.hzb.base.BaseErrorListener;
import com.pellelix.hzb.base.BaseResponseListener;
import com.pellelix.hzb.base.BaseStringRequest;
import com.pellelix.hzb.bean.UserRegisterBean;
import com.pellelix.hzb.util.LogUtils;
import com.pellelix.hzb.util.SharedPreferenceUtil;
import com.pellelix.hzb.util.ToastUtil;
import com.pellelix.hzb.util.UtilFunction;
import com.pellelix.hzb.util.Utils;
import com.pellelix.hzb.util.VolleyUtil;

import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/** 手机号码修改界面
 */
public class PhoneNumberModifyActivity extends BaseActivity implements View.OnClickListener {

    private EditText telephonenumber,ensure_code, et_pay_password;
    private Button btn_sure_all;
    private TextView tv_getensure_code;
    private TextView tv_show_old_number;

    /**
     * Set from the content of the last successful code response.
     */
    private UserRegisterBean.UserRegisterBeanContent content;

    /**
     * Current number read from the userMobile preference; both request paths compare against it to
     * reject an unchanged number.
     */
    private String mobile_phone;

    /**
     * Countdown executor; non-null only between startTimer and stopTimer.
     */
    private ScheduledExecutorService timer = null;

    /**
     * The handler is built on the thread that constructs the activity, so messages posted from the
     * timer thread are handled on the UI thread, where the label may be changed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            LogUtils.i("handle message msg.what =  " + msg.what + "  && msg.arg1  = " + msg.arg1);
            super.handleMessage(msg);
            // what 1 is the only message kind and arg1 carries the seconds left. While arg1 is
            // above zero the label shows the count and stays disabled; at zero the label is
            // restored and re-enabled, and the timer is shut down.
            if (msg.what == 1) {
                if (msg.arg1 > 0) {
                    tv_getensure_code.setText(String.format(getString(R.string.reget_security_code_after),msg.arg1));
                    tv_getensure_code.setEnabled(false);
                } else {
                    tv_getensure_code.setText(getString(R.string.get_security_code));
                    tv_getensure_code.setEnabled(true);
                    stopTimer();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_number_modify);

        setTitleWithBack(R.string.cell_phone_modify);
        initView();

    }

    private void initView() {
        et_pay_password = (EditText) findViewById(R.id.et_pay_password);
        ensure_code = (EditText) findViewById(R.id.fpf_ensure_code);
        telephonenumber = (EditText) findViewById(R.id.et_new_telphone_number);
        btn_sure_all = (Button) findViewById(R.id.btn_sure_all);
        tv_getensure_code = (TextView) findViewById(R.id.tv_getensure_code);
        tv_show_old_number = (TextView) findViewById(R.id.tv_show_old_number);

        tv_getensure_code.setOnClickListener(this);
        btn_sure_all.setOnClickListener(this);

        // Read once here; confirmSercurityCode writes the new number back under the same key after
        // a successful change.
        mobile_phone = SharedPreferenceUtil.getSharedStringData(this, "userMobile");
        Utils.protectionOfPrivacy(tv_show_old_number, mobile_phone);
    }

    /**
     * 获取验证码
     *
     * @param phone 手机号
     */
    private void getSecurityCode(final String phone) {
        // Only the length is checked, so any 11 characters pass and digits are not verified here.
        // Shorter, longer or empty input shows the phone_is_empty toast instead.
        if (!TextUtils.isEmpty(phone) && phone.length() == 11) {
            // A code for the number already on file is refused before any network call.
            if(mobile_phone.equals(phone)){
                ToastUtil.showToast(this,getString(R.string.phone_is_same));
            }else{
                showProgressDialog(null);
                BaseResponseListener listener = new BaseResponseListener() {
                    @Override
                    public void onResponse(String response) {
                        super.onResponse(response);
                        dismissProgressDialog();
                        UserRegisterBean bean;
                        try {
                            bean = new Gson().fromJson(response, UserRegisterBean.class);
                            // ret 200 means success: content is stored and the 60-second countdown
                            // starts. Any other ret re-enables the label and toasts the server
                            // message, or an empty string when msg is null.
                            if (bean.getRet() == 200) {
                                ToastUtil.showToast(UtilFunction.getInstance().getContext(), getString(R.string.get_security_code_success));
                                content = bean.getData().getContent();
                                startTimer();
                            } else {
                                tv_getensure_code.setEnabled(true);
                                ToastUtil.showToast(UtilFunction.getInstance().getContext(), bean.getMsg() == null ? "" : bean.getMsg());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            tv_getensure_code.setEnabled(true);
                            ToastUtil.showToast(UtilFunction.getInstance().getContext(), getString(R.string.data_error));
                        }
                    }
                };
                // On a network failure no countdown is running, so the label is made clickable
                // again and the progress dialog closed.
                BaseErrorListener errorListener = new BaseErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        super.onErrorResponse(volleyError);
                        tv_getensure_code.setEnabled(true);
                        dismissProgressDialog();
                    }
                };
                Request request = new BaseStringRequest(Request.Method.POST, "http://api.shop.example/Public/supp/", listener, errorListener, this) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String, String> map = super.getParams();
                        map.put("service", "User.MCode");
                        map.put("mobile_phone", phone);
                        boolean isLogin = SharedPreferenceUtil.getSharedBooleanData(UtilFunction.getInstance().getContext(), "isLogin", false);
                        // is_forget=1 is sent only when the isLogin preference is false or absent.
                        if (!isLogin) {
                            map.put("is_forget", "1");
                        }
                        map.put("token", UtilFunction.getInstance().calParamsMD5(map));
                        return map;
                    }
                };
                VolleyUtil.getQueue(this).add(request);
            }
        } else {
            ToastUtil.showToast(this, getString(R.string.phone_is_empty));
            LogUtils.e(getString(R.string.phone_is_empty));
        }

    }

    /**
     * The task fires at once and then every second. Every run uses the same SendTimer, so messages
     * carry 60, 59, ... 0, which is 61 ticks spread over 60 seconds.
     */
    private void startTimer() {
        timer = Executors.newSingleThreadScheduledExecutor();
        timer.scheduleAtFixedRate(new SendTimer(handler), 0, 1, TimeUnit.SECONDS);
    }

    /**
     * A second call finds timer null and does nothing; this happens when the count has already
     * reached zero and onDestroy runs later.
     */
    private void stopTimer() {
        if (timer != null) {
            timer.shutdown();
            timer = null;
        }
    }

    private class SendTimer implements Runnable {
        /**
         * Seconds left; it is read and decremented only on the single executor thread.
         */
        private int time = 60;
        private Handler rHandler;

        public SendTimer(Handler handler) {
            rHandler = handler;
        }

        @Override
        public void run() {
            // The value is sent before it is decremented, so the first message shows 60 and the
            // message carrying 0 makes the handler call stopTimer.
            Message msg = rHandler.obtainMessage();
            msg.what = 1;
            msg.arg1 = time;
            LogUtils.i("time is ----" + time);
            time--;
            rHandler.sendMessage(msg);
        }
    }

    /**
     * 确认修改
     * @param paypassword 支付密码
     * @param phone 手机号
     * @param securityCode 验证码
     */
    private void confirmSercurityCode(final String paypassword,final String phone ,final String securityCode) {

        // Checks run in order and stop at the first failure: payment password, 11-character
        // number, number differs from the current one, code present. Only when all pass is a
        // request sent.
        if(TextUtils.isEmpty(paypassword)){
            ToastUtil.showToast(PhoneNumberModifyActivity.this, getString(R.string.please_input_pay_pw));
        }else if(TextUtils.isEmpty(phone) || phone.length() != 11){
            ToastUtil.showToast(PhoneNumberModifyActivity.this, getString(R.string.phone_is_empty));
        }else if(mobile_phone.equals(phone)){
            ToastUtil.showToast(this, getString(R.string.phone_is_same));
        }else if(TextUtils.isEmpty(securityCode)){
            ToastUtil.showToast(PhoneNumberModifyActivity.this, getString(R.string.please_input_security_code));
        }else {
            BaseResponseListener listener = new BaseResponseListener() {
                @Override
                public void onResponse(String response) {
                    super.onResponse(response);
                    try {
                        JSONObject json = new JSONObject(response);
                        // On success the masked display is updated and the server's content text
                        // toasted. Result code 200 with the extra mobile is returned to the
                        // caller, and the new number is persisted before the activity closes.
                        if (json.getInt("ret") == 200) {
                            Utils.protectionOfPrivacy(tv_show_old_number,phone);
                            ToastUtil.showToast(UtilFunction.getInstance().getContext(), json.getJSONObject("data").getString("content"));
                            Intent data = new Intent();
                            data.putExtra("mobile",phone);
                            setResult(200,data);
                            // Keeps the stored number in step, so screens that later read
                            // userMobile see the change.
                            SharedPreferenceUtil.setSharedStringData(PhoneNumberModifyActivity.this, "userMobile", phone);
							PhoneNumberModifyActivity.this.finish();
                        } else {
                            ToastUtil.showToast(UtilFunction.getInstance().getContext(), json.getString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtil.showToast(UtilFunction.getInstance().getContext(), getString(R.string.data_error));
                    }

                }
            };

            BaseErrorListener errorListener = new BaseErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    super.onErrorResponse(volleyError);
                }
            };

            Request request = new BaseStringRequest(Request.Method.POST, "https://api.shop.example/Public/supp/", listener, errorListener, this) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> map = super.getParams();
                    map.put("service", "Setting.SetMobile");
                    map.put("mobile", phone);
                    map.put("sms_code", securityCode);
                    // The payment password is sent as its MD5 string, and the token is computed
                    // after it, so the hash is part of the signed map.
                    map.put("pay_passwd", UtilFunction.getInstance().getMD5String(paypassword));
                    map.put("token", UtilFunction.getInstance().calParamsMD5(map));
                    return map;
                }
            };
            VolleyUtil.getQueue(this).add(request);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The raw text is passed for the code request, while the confirm path trims every
            // field.
            case R.id.tv_getensure_code://获取验证码
                getSecurityCode(telephonenumber.getText().toString());
                break;
            case R.id.btn_sure_all://确定修改
                confirmSercurityCode(et_pay_password.getText().toString().trim(),telephonenumber.getText().toString().trim(), ensure_code.getText().toString().trim());
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so the executor thread no longer posts messages for this activity
        // after it is destroyed.
        stopTimer();
    }
}
