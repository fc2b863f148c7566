/*
 * Lets a signed-in user set a new payment password after confirming with an SMS code and their
 * login password. One click listener sends the code button to getSecurityCode and the submit
 * button to changePayPassWd. Both read the stored "userMobile" value, show a progress dialog and
 * queue a Volley POST whose getParams adds a token last, computed over the other parameters. A
 * successful code request starts a one-second ScheduledExecutorService that posts countdown
 * messages to the Handler, which relabels and disables the button until the count reaches zero and
 * then stops the timer; onDestroy also stops it.
 */
package com.pellelix.hzb.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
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
import com.pellelix.hzb.util.VolleyUtil;

import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * 修改支付密码界面
 */
public class ChangePayPasswdActivity extends BaseActivity {

    private EditText et_paypw_phone,et_paypw_scode, et_paypw_pw,et_paypw_repw;
    /**
     * et_loginpw_pw holds the current login password, which is sent hashed alongside the new one;
     * et_paypw_commit is the submit button.
     */
    private TextView tv_paypw_get_code,et_paypw_commit,et_loginpw_pw;

    /**
     * Non-null only while a countdown runs: startTimer creates it, and stopTimer shuts it down and
     * sets it back to null.
     */
    private ScheduledExecutorService timer = null;

    /**
     * Created with the Activity, so it runs on that thread; ticks posted from the executor thread
     * reach the views only through here.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            LogUtils.i("handle message msg.what =  "+msg.what+"  && msg.arg1  = "+msg.arg1);
            super.handleMessage(msg);
            if(msg.what == 1){
                // For example, arg1 60 shows the "reget after 60" text, and the tick with arg1 0
                // restores the label, re-enables the button and stops the timer, so one countdown
                // spans 61 messages.
                if(msg.arg1 > 0) {
                    tv_paypw_get_code.setText(String.format(getString(R.string.reget_security_code_after), msg.arg1));
                    tv_paypw_get_code.setEnabled(false);
                } else {
                    tv_paypw_get_code.setText(getString(R.string.get_security_code));
                    tv_paypw_get_code.setEnabled(true);
                    stopTimer();
                }
            }
        }
    };

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.tv_paypw_get_code:{
                    // Disabled at once so repeated taps do not send several SMS requests; the
                    // failure paths re-enable it, and so does the countdown when it reaches zero.
                    tv_paypw_get_code.setEnabled(false);
                    // The number comes from preferences, not from the masked text shown in
                    // et_paypw_phone.
                    String phone = SharedPreferenceUtil.getSharedStringData(ChangePayPasswdActivity.this,"userMobile");
                    getSecurityCode(phone);
                    break;
                }
                case R.id.et_paypw_commit:
                    // Arguments follow changePayPassWd(s_code, pw, loginwd, repw): code, new
                    // password, login password, confirmation.
                    changePayPassWd(et_paypw_scode.getText().toString().trim(), et_paypw_pw.getText().toString().trim(), et_loginpw_pw.getText().toString().trim(), et_paypw_repw.getText().toString().trim());
                    break;

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pay_pw);
        initViews();
    }

    private void initViews(){
        // Uses the "title" extra when there is one, otherwise set_pay_passwd.
        setTitleWithBack(getIntent() == null || getIntent().getStringExtra("title") == null ? getString(R.string.set_pay_passwd) : getIntent().getStringExtra("title"));
        et_paypw_phone = (EditText)findViewById(R.id.et_paypw_phone);
        et_paypw_scode = (EditText)findViewById(R.id.et_paypw_scode);
        tv_paypw_get_code = (TextView)findViewById(R.id.tv_paypw_get_code);
        et_paypw_pw = (EditText)findViewById(R.id.et_paypw_pw);
        et_loginpw_pw = (EditText)findViewById(R.id.et_loginpw_pw);
        et_paypw_repw = (EditText)findViewById(R.id.et_paypw_repw);
        et_paypw_commit = (TextView) findViewById(R.id.et_paypw_commit);

        String phone = SharedPreferenceUtil.getSharedStringData(this,"userMobile");
        if(!TextUtils.isEmpty(phone)){
            // Keeps the first three and last four characters, e.g. 12345678901 becomes
            // 123****8901.
            phone = phone.substring(0,3) + "****" +phone.substring(phone.length() - 4);
            et_paypw_phone.setText(phone);
        }else
            ToastUtil.showToast(this, getString(R.string.data_error));

        et_paypw_commit.setOnClickListener(onClickListener);
        tv_paypw_get_code.setOnClickListener(onClickListener);
    }

    /**
     * 修改支付密码
     * @param s_code
     * @param pw
     * @param repw
     */
    private void changePayPassWd(String s_code , final String pw,String loginwd, String repw){
        // Checks run in order (empty code, new-password length, empty login password, mismatch),
        // and the request is sent only when all of them pass.
        if(TextUtils.isEmpty(s_code)){
            ToastUtil.showToast(this, getString(R.string.please_input_security_code));
        }else if(!UtilFunction.getInstance().isPwdLengthSatisfied(pw, getString(R.string.please_input_pay_pw))){
            // the length check reports the problem itself
        }else if(TextUtils.isEmpty(loginwd)){
            ToastUtil.showToast(this, getString(R.string.please_login_passwd));
        }else if(!pw.equals(repw)){
            ToastUtil.showToast(this,getString(R.string.passwd_is_different));
        }else{
            // Copied into final locals so the anonymous request's getParams can read them.
            final String smsCode = s_code;
            final String loginPawd = loginwd;
            BaseStringRequest request = new BaseStringRequest(Request.Method.POST, "https://api.example/Public/supp/",new BaseResponseListener(){
                @Override
                public void onResponse(String response) {
                    super.onResponse(response);
                    dismissProgressDialog();
                    try {
                        JSONObject json = new JSONObject(response);
                        // ret 200 means success: the caller gets result code 200, and the toast
                        // shows data.content, or applied_success if that is absent. Any other ret
                        // shows the server's msg.
                        if(json.getInt("ret") == 200){
                            JSONObject data = json.getJSONObject("data");

                            setResult(200);
                            if(data != null)
                                ToastUtil.showToast(ChangePayPasswdActivity.this,data.getString("content") == null ? getString(R.string.applied_success) : data.getString("content"));
                            else
                                ToastUtil.showToast(ChangePayPasswdActivity.this,getString(R.string.applied_success));
                            finish();
                        }else
                            ToastUtil.showToast(ChangePayPasswdActivity.this, json.getString("msg") == null ? "" : json.getString("msg"));
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A malformed or unexpected response lands here and is reported as
                        // data_error.
                        ToastUtil.showToast(ChangePayPasswdActivity.this, getString(R.string.data_error));
                    }
                }
            },new BaseErrorListener(){
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    super.onErrorResponse(volleyError);
                    // A network error only closes the dialog; the submit button is never disabled,
                    // so the user can resubmit.
                    dismissProgressDialog();
                }
            },this){
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    // Both passwords leave the device as getMD5String values, and the token is put
                    // last so that calParamsMD5 sees every other entry.
                    Map params = super.getParams();
                    params.put("service", "Setting.SetPaypasswd");
                    params.put("passwd", UtilFunction.getInstance().getMD5String(pw));
                    params.put("sms_code",smsCode);
                    params.put("login_passwd", UtilFunction.getInstance().getMD5String(loginPawd));
                    params.put("token",UtilFunction.getInstance().calParamsMD5(params));
                    return params;
                }
            };
            showProgressDialog(null);
            VolleyUtil.getQueue(this).add(request);
        }
    }

    /**
     * 获取验证码
     */
    private void getSecurityCode(String phoneNo){
        // Without a stored number nothing is sent. The button stays disabled from the click.
        if(TextUtils.isEmpty(phoneNo))
            ToastUtil.showToast(this, getString(R.string.data_error));
        else{
            BaseStringRequest request = new BaseStringRequest(Request.Method.POST, "http://api.example/Public/supp/",new BaseResponseListener() {
                @Override
                public void onResponse(String response) {
                    super.onResponse(response);
                    dismissProgressDialog();
                    try {
                        // Success (ret 200) starts the countdown and leaves the button disabled. A
                        // non-200 ret or a parse failure re-enables it and shows a message.
                        UserRegisterBean bean = new Gson().fromJson(response,UserRegisterBean.class);
                        if(bean.getRet() == 200){
                            ToastUtil.showToast(ChangePayPasswdActivity.this, getString(R.string.get_security_code_success));
                            startTimer();
                        }else {
                            tv_paypw_get_code.setEnabled(true);
                            ToastUtil.showToast(ChangePayPasswdActivity.this, bean.getMsg() == null ? "" : bean.getMsg());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        tv_paypw_get_code.setEnabled(true);
                        ToastUtil.showToast(ChangePayPasswdActivity.this, getString(R.string.data_error));
                    }
                }
            },new BaseErrorListener(){
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    super.onErrorResponse(volleyError);
                    dismissProgressDialog();
                    // Re-enabled so the user can ask for a code again after a network error.
                    tv_paypw_get_code.setEnabled(true);
                }
            },this){
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map params = super.getParams();
                    params.put("service", "User.MCode");

                    // Reads the number from preferences again rather than using phoneNo.
                    params.put("mobile_phone", SharedPreferenceUtil.getSharedStringData(ChangePayPasswdActivity.this,"userMobile"));
                    params.put("token",UtilFunction.getInstance().calParamsMD5(params));
                    return params;
                }
            };
            showProgressDialog(null);
            VolleyUtil.getQueue(this).add(request);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the executor so it does not keep posting ticks after the Activity is gone.
        stopTimer();
    }

    private void startTimer() {
        // Creates a new executor and SendTimer on each success. With an initial delay of 0, the
        // first tick (60) arrives immediately.
        timer = Executors.newSingleThreadScheduledExecutor();
        timer.scheduleAtFixedRate(new SendTimer(handler), 0, 1, TimeUnit.SECONDS);

    }

    private void stopTimer() {
        if (timer != null) {
            timer.shutdown();
            timer = null;
        }
    }

    private class SendTimer implements Runnable {
        /**
         * Each SendTimer counts down from 60 on its own and never stops itself; the handler shuts
         * the executor down when the count reaches 0.
         */
        private int time = 60;
        private Handler rHandler;

        public SendTimer(Handler handler) {
            rHandler = handler;
        }

        @Override
        public void run() {

            Message msg = rHandler.obtainMessage();
            msg.what = 1;
            msg.arg1 = time;
            LogUtils.i("time is ----" + time);
            // The message already holds the value from before the decrement, so the first message
            // carries 60.
            time--;
            rHandler.sendMessage(msg);
        }
    }
}
