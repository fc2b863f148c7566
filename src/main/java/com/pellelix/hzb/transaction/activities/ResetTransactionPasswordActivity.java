/*
 * Lets the signed-in user reset the transaction password through two POST requests to the same
 * service endpoint. The stored mobile number is read once in initDatas and shown masked, and it is
 * the only number sendCode posts. A successful code request starts a 60-second MyTimerTask that
 * locks the send button while it counts down. The reset button checks the entered values locally,
 * then setTransationPasswd posts the code with both passwords passed through getMD5String. On
 * success the screen closes with result code 200, and onDestroy stops any running countdown.
 */
package com.pellelix.hzb.transaction.activities;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.pellelix.hzb.R;
import com.pellelix.hzb.base.BaseActivityForAdjustResize;
import com.pellelix.hzb.base.BaseErrorListener;
import com.pellelix.hzb.base.BaseResponseListener;
import com.pellelix.hzb.base.BaseStringRequest;
import com.pellelix.hzb.bean.SetTransPassBean;
import com.pellelix.hzb.bean.UserRegisterBean;
import com.pellelix.hzb.util.SharedPreferenceUtil;
import com.pellelix.hzb.util.ToastUtil;
import com.pellelix.hzb.util.UtilFunction;
import com.pellelix.hzb.util.VolleyUtil;

import java.util.Map;

/**
 * 重置交易密码页面
 */
public class ResetTransactionPasswordActivity extends BaseActivityForAdjustResize implements View.OnClickListener {

    /**
     * 手机
     */
    private EditText rPhoneET;
    /**
     * 验证码
     */
    private EditText rCodeET;
    /**
     * 登录密码
     */
    private EditText rLoginPassET;
    /**
     * 重置1
     */
    private EditText rReSetFirstET;
    /**
     * 重置2
     */
    private EditText rReSetSecondET;
    /**
     * 发送验证码TV
     */
    private TextView rSendCodeTV;
    /**
     * 重置交易密码
     */
    private TextView rResetTV;
    /**
     * 发送验证码定时器
     */
    private MyTimerTask timer;
    /**
     * 手机号
     */
    private String rPhone;


    /**
     * Views are looked up first because initDatas writes into rPhoneET and setListeners attaches
     * to the two buttons; running either step earlier would meet null fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_transaction_password);
        initViews();
        initDatas();
        setListeners();
    }

    private void initViews() {
        rPhoneET = (EditText) findViewById(R.id.reset_transaction_password_phone);
        rCodeET = (EditText) findViewById(R.id.reset_transaction_password_code);
        rLoginPassET = (EditText) findViewById(R.id.reset_transaction_password_loginpass);
        rReSetFirstET = (EditText) findViewById(R.id.reset_transaction_password_first);
        rReSetSecondET = (EditText) findViewById(R.id.reset_transaction_password_second);
        rSendCodeTV = (TextView) findViewById(R.id.reset_transaction_password_send_code);
        rResetTV = (TextView) findViewById(R.id.reset_transaction_password_reset);
    }

    private void initDatas() {
        // The "boo" extra only changes the title: true shows the update title, while a missing or
        // false extra shows the reset title.
        boolean boo = getIntent().getBooleanExtra("boo", false);
        setTitleWithBack(boo ? getString(R.string.trans_update) : getString(R.string.reset_transaction_password));
        // rPhone keeps the unmasked number, which is what sendCode posts; the field only ever
        // shows a masked copy.
        rPhone = SharedPreferenceUtil.getSharedStringData(this, "userMobile");
        if (!TextUtils.isEmpty(rPhone)) {
            // Keeps the first three and last four characters, so 12345678901 is shown as
            // 123****8901.
            String phone = rPhone.substring(0, 3) + "****" + rPhone.substring(rPhone.length() - 4);
            rPhoneET.setText(phone);
        } else {
            // With no stored number the field stays blank, and the send-code button later refuses
            // with phone_error.
            ToastUtil.showToast(this, getString(R.string.data_error));
        }
        // Focus goes to the code field because the phone field is already filled.
        rCodeET.requestFocus();
    }

    private void setListeners() {
        rSendCodeTV.setOnClickListener(this);
        rResetTV.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reset_transaction_password_send_code:
                // The stored number is used rather than the field text, so the masked display is
                // never sent.
                if (TextUtils.isEmpty(rPhone)) {
                    ToastUtil.showToast(this, getString(R.string.phone_error));
                    return;
                }
                sendCode(rPhone);
                break;
            case R.id.reset_transaction_password_reset:
                String code = rCodeET.getText().toString().trim();
                String loginPass = rLoginPassET.getText().toString().trim();
                String transPass1 = rReSetFirstET.getText().toString().trim();
                String transPass2 = rReSetSecondET.getText().toString().trim();
                // Only the first new password is length-checked here; the blank-code check and the
                // match with the second password happen in setTransationPasswd.
                boolean boo = UtilFunction.getInstance().isPwdLengthSatisfied(transPass1, getString(R.string.trans_palse_input));
                if (boo) {
                    setTransationPasswd(code, loginPass, transPass1, transPass2);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so it no longer ticks into the views of a finished activity.
        stopTimer();
    }

    /**
     * 发送验证码
     */
    private void sendCode(final String phone) {
        BaseStringRequest request = new BaseStringRequest(Request.Method.POST,
                "http://api.example/Public/supp/", new BaseResponseListener() {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                dismissProgressDialog();

                // An empty body skips Gson, which returns null for it and would make getRet fail.
                if (response == null || response.isEmpty()) {
                    ToastUtil.showToast(ResetTransactionPasswordActivity.this, getString(R.string.data_error));
                    return;
                }
                try {
                    Gson gson = new Gson();
                    UserRegisterBean userRegisterBean = gson.fromJson(response, UserRegisterBean.class);
                    // A ret of 200 starts the countdown; any other ret shows the server msg, or an
                    // empty toast when msg is null.
                    if (userRegisterBean.getRet() == 200) {
                        ToastUtil.showToast(ResetTransactionPasswordActivity.this, getString(R.string.get_security_code_success));
                        startTimer();
                    } else {
                        ToastUtil.showToast(ResetTransactionPasswordActivity.this,
                                userRegisterBean.getMsg() == null ? "" : userRegisterBean.getMsg());
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                    ToastUtil.showToast(ResetTransactionPasswordActivity.this, getString(R.string.data_error));
                }


            }
        }, new BaseErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                super.onErrorResponse(volleyError);
                // A network failure only closes the dialog and never starts the countdown, so the
                // user can ask again at once.
                dismissProgressDialog();
            }
        }, this) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> param = super.getParams();
                param.put("service", "User.MCode");
                param.put("mobile_phone", phone);
                // The token is computed from the map only after service and mobile_phone are in
                // it, so it has to stay the last entry added.
                param.put("token", UtilFunction.getInstance().calParamsMD5(param));
                return param;
            }
        };
        // The dialog is shown before the request is queued, and both listeners dismiss it.
        showProgressDialog(null);
        VolleyUtil.getQueue(this).add(request);
    }

    /**
     * 开启计时器
     */
    private void startTimer() {
        // 60 seconds with a one-second tick; the first onTick disables the send button.
        timer = new MyTimerTask(60);
        timer.start();
    }

    /**
     * 停止
     */
    private void stopTimer() {
        if (timer != null) {
            // CountDownTimer.cancel does not call onFinish, so it is called here to make the
            // button clickable again with its default label; nulling the field turns a second call
            // into a no-op.
            timer.cancel();
            timer.onFinish();
            timer = null;
        }
    }

    /**
     * 设置交易密码
     */
    private void setTransationPasswd(final String code, final String p_passwd, final String trans_passwd1, final String trans_passwd2) {
        // Both checks run before any request, so a blank code or a pair of different passwords
        // never reaches the server; the login password is not checked locally.
        if (TextUtils.isEmpty(code)) {
            ToastUtil.showToast(this, getString(R.string.please_input_security_code));
            return;
        }
        if (!TextUtils.equals(trans_passwd1, trans_passwd2)) {
            ToastUtil.showToast(this, getString(R.string.passwd_is_different));
            return;
        }
        BaseStringRequest request = new BaseStringRequest(Request.Method.POST,
                "https://api.example/Public/supp/", new BaseResponseListener() {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                dismissProgressDialog();
                if (response == null || response.isEmpty()) {
                    ToastUtil.showToast(ResetTransactionPasswordActivity.this, getString(R.string.data_error));
                    return;
                }
                try {
                    Gson gson = new Gson();
                    SetTransPassBean bean = gson.fromJson(response, SetTransPassBean.class);
                    if (bean.getRet() == 200) {
                        // A ret of 200 whose data or content is missing throws here and falls to
                        // the catch, which shows data_error and keeps the screen open.
                        String msg = TextUtils.isEmpty(bean.getData().getContent().getDesc()) ? getString(R.string.trans_set_success) : bean.getData().getContent().getDesc();
                        ToastUtil.showToast(ResetTransactionPasswordActivity.this, msg);
                        // Result code 200 tells the calling screen that the password was set, and
                        // then this screen closes.
                        ResetTransactionPasswordActivity.this.setResult(200);
                        ResetTransactionPasswordActivity.this.finish();
                    } else {
                        ToastUtil.showToast(ResetTransactionPasswordActivity.this,
                                TextUtils.isEmpty(bean.getMsg()) ? "" : bean.getMsg());
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                    ToastUtil.showToast(ResetTransactionPasswordActivity.this, getString(R.string.data_error));
                }
            }
        }, new BaseErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                super.onErrorResponse(volleyError);
                dismissProgressDialog();
            }
        }, this) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> param = super.getParams();
                param.put("service", "UserJY.SetTransPasswd");
                param.put("code", code);
                // Only trans_passwd1 is sent, since trans_passwd2 was needed only for the equality
                // check; both values go through getMD5String rather than being sent as typed.
                param.put("p_passwd", UtilFunction.getInstance().getMD5String(p_passwd));
                param.put("trans_passwd", UtilFunction.getInstance().getMD5String(trans_passwd1));
                // As in sendCode, the token is added last so it is computed over every other
                // entry.
                param.put("token", UtilFunction.getInstance().calParamsMD5(param));
                return param;
            }
        };
        showProgressDialog(null);
        VolleyUtil.getQueue(this).add(request);
    }

    /**
     * Countdown for the send-code button; the constructor takes whole seconds and converts them to
     * milliseconds with a one-second tick.
     */
    class MyTimerTask extends CountDownTimer {


        public MyTimerTask(int s) {
            super(s * 1000, 1000);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            rSendCodeTV.setClickable(false);
            // Integer division floors the remaining time, so 59,400 ms is shown as 59.
            rSendCodeTV.setText(getString(R.string.count_time, millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            // Restores the button; stopTimer also calls this directly after cancelling.
            rSendCodeTV.setClickable(true);
            rSendCodeTV.setText(getString(R.string.send_mcode));
        }
    }
}
