/*
 * A fragment that runs the SMS-code check used either to change a logged-in user's password or
 * gesture password, or to recover a forgotten password. It reads the "isGesture" argument and the
 * stored "isLogin" flag to choose the title and where the phone number comes from. Tapping the
 * code button posts a User.MCode request; on success a 60-second countdown runs on a single-thread
 * scheduler, and each tick goes to the main Handler that relabels the button. Tapping confirm
 * posts User.Forget; on success it either opens gesture setup and finishes the activity, or swaps
 * in ChangePassWordFragment with the phone and code. The countdown is stopped in onDetach and
 * onDestroy.
 */
package com.pellelix.hzb.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.pellelix.hzb.R;
import com.pellelix.hzb.activity.GestureLockSetActivity;
import com.pellelix.hzb.base.BaseErrorListener;
import com.pellelix.hzb.base.BaseFragment;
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

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPassworFragment extends BaseFragment implements View.OnClickListener {
    private View mContentView;
    private Button nextbtn;
    private EditText telephonenumber;
    private TextView getensure_code;
    private EditText ensure_code;
    private RelativeLayout actionbar;
    private UserRegisterBean.UserRegisterBeanContent content;
    /**
     * Container view that ChangePassWordFragment is placed into after a successful check.
     */
    private int fragmentId = R.id.user_content_parent;

    /**
     * Non-null only while a countdown runs; startTimer and stopTimer keep at most one executor
     * alive.
     */
    private ScheduledExecutorService timer = null;
    /**
     * Chooses the title and whether a confirmed code leads to gesture setup or to the password
     * change screen.
     */
    private boolean isGesture = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the layout root's own layout parameters are not resolved
        // against a container.
        mContentView = inflater.inflate(R.layout.fragment_forget_passwor, null);
        init();
        return mContentView;
    }

    private void init() {
        nextbtn = (Button) mContentView.findViewById(R.id.btn_sure_all);
        telephonenumber = (EditText) mContentView.findViewById(R.id.fpf_telphone_number);
        ensure_code = (EditText) mContentView.findViewById(R.id.fpf_ensure_code);
        getensure_code = (TextView) mContentView.findViewById(R.id.tv_getensure_code);
        actionbar = (RelativeLayout) mContentView.findViewById(R.id.rl_common_title);
        LogUtils.i("getArguments " +getArguments());
        if(getArguments() != null) {
            LogUtils.i("getArguments() != null " + (getArguments() != null
                    ));
            // A missing key gives false, so the default is the password flow.
            isGesture = getArguments().getBoolean("isGesture", false);
        }
        // For a logged-in user the number comes from preferences; the field only shows a masked
        // copy, which is why onClick reads the stored value again.
        if (SharedPreferenceUtil.getSharedBooleanData(getActivity(), "isLogin", false)) {
            LogUtils.i("changeGesturePWD " +isGesture);
            if (isGesture) {
                setTitleWithBackTask(getString(R.string.change_gesture_pwd));
            } else {
                setTitleWithBackTask(getString(R.string.changepassword));
            }
            String phone = SharedPreferenceUtil.getSharedStringData(getActivity(), "userMobile");
            if (!TextUtils.isEmpty(phone)) {
                // 只显示手机号的前三位和后四位
                phone = phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
                telephonenumber.setText(phone);
            } else {
                ToastUtil.showToast(getActivity(), getString(R.string.data_error));
            }
            // Locked so the masked text cannot be edited; both click handlers ignore the field
            // when logged in.
            telephonenumber.setEnabled(false);
        } else {
            setTitleWithBackTask(getString(R.string.findpassword));
        }
        setActionBarPaddingForTransParentStatusBar(actionbar);
        nextbtn.setOnClickListener(this);
        getensure_code.setOnClickListener(this);
    }

    public void setTitleWithBackTask(String title) {
        TextView titleTv = (TextView) mContentView.findViewById(R.id.tv_comment_title);
        titleTv.setText(title);
        ImageView backIv = (ImageView) mContentView.findViewById(R.id.img_comment_back);
        backIv.setVisibility(View.VISIBLE);
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When not logged in, the fragment pops the back stack and also hides itself; when
                // logged in, the activity's own back handling is used.
                if (!SharedPreferenceUtil.getSharedBooleanData(getActivity(), "isLogin", false)) {
                    FragmentManager manager = getFragmentManager();
                    manager.popBackStack();
                    FragmentTransaction t = manager.beginTransaction();
                    t.hide(ForgetPassworFragment.this).commit();
                }else{
                    getActivity().onBackPressed();
                }
            }
        });
    }

    private void getSecurityCode(final String phone) {
        // 根据手机号，获取验证码
        if (!TextUtils.isEmpty(phone) && phone.length() == 11) {
            showProgressDialog();
            BaseStringRequest request = new BaseStringRequest(Request.Method.POST, "http://api.shop.example/Public/supp/",
                    new BaseResponseListener() {
                        @Override
                        public void onResponse(String response) {
                            super.onResponse(response);
                            dismissProgressDialog();
                            try {
                                UserRegisterBean bean = new Gson().fromJson(response, UserRegisterBean.class);
                                // On ret 200 the returned content is kept and the countdown
                                // starts; on any other code the button is re-enabled so the user
                                // can ask again.
                                if (bean.getRet() == 200) {
                                    ToastUtil.showToast(UtilFunction.getInstance().getContext(), getString(R.string.get_security_code_success));
                                    content =  bean.getData().getContent();
                                    startTimer();
                                } else {
                                    getensure_code.setEnabled(true);
                                    ToastUtil.showToast(UtilFunction.getInstance().getContext(), bean.getMsg() == null? "" : bean.getMsg());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                getensure_code.setEnabled(true);
                                ToastUtil.showToast(UtilFunction.getInstance().getContext(), getString(R.string.data_error));
                            }
                        }
                    }, new BaseErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            super.onErrorResponse(volleyError);
                            getensure_code.setEnabled(true);
                            dismissProgressDialog();
                        }
                    }, getActivity()) {

                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> map = super.getParams();
                    map.put("service", "User.MCode");
                    map.put("mobile_phone", phone);
                    // is_forget is added only in the not-logged-in, forgotten-password case.
                    if (!SharedPreferenceUtil.getSharedBooleanData(UtilFunction.getInstance().getContext(), "isLogin", false)) {
                        map.put("is_forget", "1");
                    }
                    // The token is computed from the map as it stands, so it must be added after
                    // every other parameter.
                    map.put("token", UtilFunction.getInstance().calParamsMD5(map));
                    return map;
                }
            };
            VolleyUtil.getQueue(getActivity()).add(request);
        } else {
            ToastUtil.showToast(getActivity(), getString(R.string.phone_is_empty));
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Stops the countdown once the fragment leaves its activity so no more ticks are posted.
        stopTimer();
    }

    private void startTimer() {
        // Cancels any running countdown first, so a second successful request restarts from 60
        // instead of running two executors.
        stopTimer();
        timer = Executors.newSingleThreadScheduledExecutor();
        // First tick fires at once, then one per second; a fresh SendTimer starts at 60, so ticks
        // carry 60, 59, … down to 0.
        timer.scheduleAtFixedRate(new SendTimer(handler), 0, 1, TimeUnit.SECONDS);
    }


    private void stopTimer() {
        if (timer != null) {
            // Shutting down stops further periodic runs; messages already posted to the handler
            // are still delivered.
            timer.shutdown();
            timer = null;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Called from both onDetach and onDestroy; the null check makes the second call do
        // nothing.
        stopTimer();
    }


    private void confirmSercurityCode(final String phone, final String securitycode) {
        // 提交手机号，验证码
        if (!TextUtils.isEmpty(phone) && phone.length() == 11) {
            // The code is checked only after the phone passes the length check.
            if (TextUtils.isEmpty(securitycode)) {
                ToastUtil.showToast(getActivity(), getString(R.string.please_input_security_code));
            } else {
                BaseStringRequest request = new BaseStringRequest(Request.Method.POST, "https://api.shop.example/Public/supp/",
                        new BaseResponseListener() {
                            @Override
                            public void onResponse(String response) {
                                super.onResponse(response);
                                try {
                                    JSONObject json = new JSONObject(response);
                                    // On success the toast shows the server's data.content text.
                                    if (json.getInt("ret") == 200) {
                                        ToastUtil.showToast(UtilFunction.getInstance().getContext(), json.getJSONObject("data").getString("content"));
                                        // Gesture flow: open the gesture setup screen, then finish
                                        // the hosting activity if the fragment is still attached.
                                        if(isGesture){
                                            Intent intent = new Intent(UtilFunction.getInstance().getContext(), GestureLockSetActivity.class);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(intent);
                                            if(getActivity() != null){
                                                getActivity().finish();
                                            }
                                        }else{
                                            // Password flow: the unmasked phone and the typed code
                                            // go to ChangePassWordFragment as "mobile" and
                                            // "smsCode"; adding to the back stack lets Back return
                                            // here.
                                            FragmentTransaction t = getFragmentManager().beginTransaction();
                                            Bundle bundle = new Bundle();
                                            bundle.putString("mobile", phone);
                                            bundle.putString("smsCode", securitycode);
                                            t.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                                            t.replace(fragmentId,
                                                Fragment.instantiate(UtilFunction.getInstance().getContext(), ChangePassWordFragment.class.getName(), bundle))
                                                .addToBackStack(null)
                                                .commit();
                                        }
                                    } else {
                                        ToastUtil.showToast(UtilFunction.getInstance().getContext(), json.getString("msg"));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    ToastUtil.showToast(UtilFunction.getInstance().getContext(), getString(R.string.data_error));
                                }
                            }
                        }, new BaseErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        super.onErrorResponse(volleyError);
                    }
                }, getActivity()) {

                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String, String> map = super.getParams();
                        map.put("service", "User.Forget");
                        map.put("mobile", phone);
                        map.put("sms_code", securitycode);
                        // Logs only the parameter names, not their values.
                        LogUtils.i("user forget is " +map.keySet());
                        // Token added last so it covers service, mobile and sms_code.
                        map.put("token", UtilFunction.getInstance().calParamsMD5(map));
                        return map;
                    }
                };
                VolleyUtil.getQueue(getActivity()).add(request);
            }
        } else {
            ToastUtil.showToast(getActivity(), getString(R.string.phone_is_empty));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_getensure_code:
                // 获取验证码
                String phone;
                // Logged in: use the stored full number, since the field only holds the masked
                // copy.
                if (SharedPreferenceUtil.getSharedBooleanData(getActivity(), "isLogin", false)) {
                    phone = SharedPreferenceUtil.getSharedStringData(getActivity(), "userMobile");
                } else {
                    phone = telephonenumber.getText().toString().trim();
                }
                getSecurityCode(phone);
                break;
            case R.id.btn_sure_all:
                // 提交验证信息
                if (SharedPreferenceUtil.getSharedBooleanData(getActivity(), "isLogin", false)) {
                    phone = SharedPreferenceUtil.getSharedStringData(getActivity(), "userMobile");
                } else {
                    phone = telephonenumber.getText().toString().trim();
                }
                LogUtils.i("phone is " +phone);
                // The code is sent as typed, while the phone from the field is trimmed.
                confirmSercurityCode(phone, ensure_code.getText().toString());
                break;
        }
    }

    /**
     * Runs on the executor thread; it only decrements its own counter and posts it, leaving UI
     * work to the main handler.
     */
    private class SendTimer implements Runnable {

        private Handler rHandler;
        private int time = 60;

        public SendTimer(Handler handler) {
            this.rHandler = handler;
        }

        @Override
        public void run() {
            Message msg = rHandler.obtainMessage();
            msg.what = 1;
            // arg1 holds the seconds left before this tick's decrement.
            msg.arg1 = time;
            LogUtils.i("time is ----" +time);
            time--;
            rHandler.sendMessage(msg);
        }
    }

    /**
     * Created with the fragment, so its messages run on the thread that built it, where the button
     * may be touched.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            LogUtils.i("handle message msg.what =  " +msg.what + "  && msg.arg1  = " +msg.arg1);
            super.handleMessage(msg);
            // Ticks are ignored while the fragment is not visible.
            if (msg.what == 1 && isVisible()) {
                // For 60 down to 1 the button shows the wait and stays disabled; at 0 it shows its
                // normal label, is enabled and the executor is stopped.
                if (msg.arg1 > 0) {
                    getensure_code.setText(String.format(getString(R.string.reget_security_code_after), msg.arg1));
                    getensure_code.setEnabled(false);
                } else {
                    getensure_code.setText(getString(R.string.get_security_code));
                    getensure_code.setEnabled(true);
                    stopTimer();
                }
            }
        }
    };
}
