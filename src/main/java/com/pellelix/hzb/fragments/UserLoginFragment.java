/*
 * Presents a login form that posts the user name and a hashed password to a remote service and, on
 * success, stores the session in shared preferences and closes the host activity. onClick is the
 * entry point. The login button fills user_Name and passWord, which Volley reads later through
 * getParams, so both must be set before the request is queued. The response handler uses fragment
 * arguments and gesture-lock values saved under "original" keys to decide whether to open the
 * gesture lock screen, the main screen or neither before finishing. showAlertDialog shares one
 * lazily built dialog between server errors and the register link, and onDestroy closes it.
 */
package com.pellelix.hzb.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.pellelix.hzb.R;
import com.pellelix.hzb.activity.GestureLockSetActivity;
import com.pellelix.hzb.activity.MainActivity;
import com.pellelix.hzb.base.BaseErrorListener;
import com.pellelix.hzb.base.BaseFragment;
import com.pellelix.hzb.base.BaseResponseListener;
import com.pellelix.hzb.base.BaseStringRequest;
import com.pellelix.hzb.bean.UserLoginBean;
import com.pellelix.hzb.util.LogUtils;
import com.pellelix.hzb.util.SharedPreferenceUtil;
import com.pellelix.hzb.util.ToastUtil;
import com.pellelix.hzb.util.UtilFunction;
import com.pellelix.hzb.util.VolleyUtil;
import com.pellelix.hzb.view.IAlertDialog;

import java.lang.reflect.Field;
import java.util.Map;

public class UserLoginFragment extends BaseFragment implements View.OnClickListener{
    private EditText userName, userPassWord;
    private TextView registerInfo, forgetPassWord;
    private Button login;
    private FragmentManager fragmentManager;
    /**
     * Container view id whose content onClick replaces with the forgot-password fragment.
     */
    private int fragmentId = R.id.user_content_parent;
    private IAlertDialog alertDialog;
    private String user_Name, passWord;
    private View mContentView;
    /**
     * Result code passed to the host activity through setResult after a successful login, so its
     * caller can tell that login completed.
     */
    private final int ACTIVITY_RESULT_LOGIN_ALREADY = 10;
    /**
     * Snapshots of the gesture-lock state and phone number kept under the "original" keys. They
     * are taken in the success handler just before those keys are cleared, then used to choose the
     * next screen.
     */
    private boolean originalGestureOn;
    private String originalGestureValue, originalPhone;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.fragement_user_login_main, null);
        initViews();
        return mContentView;
    }
    /**
     * Builds a POST request whose body is produced lazily by getParams, shows the progress dialog
     * and queues the request. Both the success listener and the error listener dismiss the
     * progress dialog.
     */
    private void   getDataByWeb(){
        BaseStringRequest stringRequest = new BaseStringRequest(Request.Method.POST, "https://api.example/Public/supp/", new BaseResponseListener() {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                try {
                    Context context = UtilFunction.getInstance().getContext();
                    UserLoginBean bean = new Gson().fromJson(response, UserLoginBean.class);
                    // A ret of 200 means success. Any other value shows the server's msg, which
                    // showAlertDialog ignores when it is empty.
                    if (bean.getRet() == 200) {
                        String User_id = bean.getData().getContent().getUser_id();
                        String Sessionkey = bean.getData().getContent().getSessionkey();
                        String User_name = bean.getData().getContent().getUser_name();
                        String userMobile = bean.getData().getContent().getMobile();
                        String rongYunToken = bean.getData().getContent().getRongyun_taken();
                        // Read before the same key is blanked further down. Otherwise the
                        // comparison with the returned mobile below would only ever see an empty
                        // value.
                        String originalMobile = SharedPreferenceUtil.getSharedStringData(context, "originalUserMobile");
                        SharedPreferenceUtil.setSharedBooleanData(UtilFunction.getInstance().getContext(),"isLogin",true);
                        SharedPreferenceUtil.setSharedStringData(UtilFunction.getInstance().getContext(),"User_id",User_id);
                        SharedPreferenceUtil.setSharedStringData(UtilFunction.getInstance().getContext(),"Sessionkey",Sessionkey);
                        SharedPreferenceUtil.setSharedStringData(UtilFunction.getInstance().getContext(),"User_name",User_name);
                        SharedPreferenceUtil.setSharedStringData(UtilFunction.getInstance().getContext(),"userMobile",userMobile);
                        //绑定用户
                        PushAgent.getInstance(UtilFunction.getInstance().getContext()).setAlias(User_id, "3658Supplier");
                        // Every successful login resets the remaining gesture attempts to 5.
                        SharedPreferenceUtil.setSharedIntData(UtilFunction.getInstance().getContext(),"gestureRemains",5);
                        // These reads must come before the clears below, which overwrite the same
                        // keys.
                        originalGestureOn = SharedPreferenceUtil.getSharedBooleanData(context, "originalisGestureOn", false);
                        originalGestureValue = SharedPreferenceUtil.getSharedStringData(context, "originalgestureValue");
                        originalPhone = originalMobile;
                        //清除缓存的 originalisGestureOn、originalUserMobile 和 originalgestureValue
                        SharedPreferenceUtil.setSharedBooleanData(context, "originalisGestureOn", false);
                        SharedPreferenceUtil.setSharedStringData(context, "originalUserMobile", "");
                        SharedPreferenceUtil.setSharedStringData(context, "originalgestureValue", "");
                        // Sent after the session values are stored, so receivers of the broadcast
                        // can already read them.
                        UtilFunction.getInstance().getContext().sendBroadcast(new Intent("com.pellelix.UserLogin"));
                        //保存融云token
                        SharedPreferenceUtil.setSharedStringData(context, "KEY_RONG_USER_TOKEN", rongYunToken);
                        // The response may arrive after the fragment is detached. In that case the
                        // values are still stored, but no result, navigation or finish happens.
                        if (getActivity() != null) {
                            getActivity().setResult(ACTIVITY_RESULT_LOGIN_ALREADY);
                            // The gesture screen is chosen only when all of these hold: the caller
                            // asked to jump to the main screen, gesture lock was on with a saved
                            // pattern and phone, and the returned mobile equals the saved one. For
                            // example, a matching number opens gesture setup, while a different
                            // number falls through to the MainActivity branch.
                            if (getArguments() != null &&
                                    getArguments().getBoolean("jump2MainActivity", false) &&
                                    originalGestureOn &&
                                    !TextUtils.isEmpty(originalGestureValue) &&
                                    !TextUtils.isEmpty(originalPhone) &&
                                    userMobile.equals(originalMobile)) {
                                Intent intent = new Intent(getActivity(), GestureLockSetActivity.class);
                                intent.putExtra("jump2MainActivity", true);
                                // CLEAR_TOP together with SINGLE_TOP reuses an instance of the
                                // target already in the task and removes the activities above it,
                                // instead of stacking a new copy.
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                startActivity(intent);
                            } else if (getArguments() != null && getArguments().getBoolean("jump2MainActivity", false)) {
                                Intent intent = new Intent(getActivity(), MainActivity.class);
                                intent.putExtra("jump2MainActivity", true);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                startActivity(intent);
                            }
                            // Records the sign-in in analytics using the typed user name, not the
                            // name returned by the server.
                            MobclickAgent.onProfileSignIn(user_Name);
                            getActivity().finish();
                        }
                    } else {
                        showAlertDialog(bean.getMsg());
                    }
                } catch (Exception e) {
                    // Any parse or null failure ends up here. Execution still reaches the dismiss
                    // below, so the progress dialog is closed either way.
                    e.printStackTrace();
                }
                dismissProgressDialog();
            }
        }, new BaseErrorListener(){
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                dismissProgressDialog();
            }
        },getActivity()){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Adds the login fields to whatever parameters the base request supplies.
                Map<String, String> map = super.getParams();
                map.put("service", "User.Login");
                map.put("username", user_Name);
                map.put("passwd", passWord);
                LogUtils.i("params is " + map.keySet().toString());
                // The token is computed over the map before "token" itself is added. It therefore
                // covers service, username, passwd and the base parameters, but not itself.
                String token = UtilFunction.getInstance().calParamsMD5(map);
                map.put("token", token);
                return map;
            }
        };
        showProgressDialog();
        VolleyUtil.getQueue(getActivity()).add(stringRequest);
    }


    /**
     * Sets a top padding on the view with the given id. The default is the app's actionbar_padding
     * dimension, replaced by the system status_bar_height when reflection finds it. Below API 19
     * nothing is changed.
     */
    protected void setActionBarPadding(int topViewId) {
        if (Build.VERSION.SDK_INT >= 19) {
            View actionbar = mContentView.findViewById(topViewId);
            if (actionbar != null) {
                int height = getResources().getDimensionPixelOffset(R.dimen.actionbar_padding);
                try {
                    // Looks up the resource id of the internal status_bar_height dimension by
                    // reflection. Any of the caught failures leaves the default height in place.
                    Class<?> c = Class.forName("com.android.internal.R$dimen");
                    Object obj = c.newInstance();
                    Field field = c.getField("status_bar_height");
                    int x = Integer.parseInt(field.get(obj).toString());
                    // A positive id is converted to pixels. A zero id keeps the default.
                    if (x > 0)
                        height = getResources().getDimensionPixelSize(x);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (java.lang.InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                actionbar.setPadding(0, height, 0, 0);
            }
        }
    }
    /**
     * Binds the widgets from mContentView, so it must run after inflation in onCreateView.
     */
    public void initViews(){
        userName = (EditText) mContentView.findViewById(R.id.user_login_username);
        userPassWord = (EditText)mContentView.findViewById(R.id.user_login_password);
        registerInfo = (TextView)mContentView.findViewById(R.id.pellelix_reg_tv);
        forgetPassWord = (TextView)mContentView.findViewById(R.id.pellelix_forget_tv);
        login = (Button)mContentView.findViewById(R.id.pellelix_login_button);
        setActionBarPadding(R.id.view_login_top);
        registerInfo.setOnClickListener(this);
        forgetPassWord.setOnClickListener(this);
        login.setOnClickListener(this);
    }

    /**
     * An empty message shows nothing. The dialog is created once and then reused, and it is not
     * created when the activity is missing or finishing.
     */
    private void showAlertDialog(String msg) {
        if (TextUtils.isEmpty(msg))
            return;
        if (alertDialog == null) {
            if (getActivity() == null || getActivity().isFinishing())
                return;
            alertDialog = new IAlertDialog(getActivity(),
                    IAlertDialog.LayoutStyle.THEME_WHITE_TITLE_SINGLEBUTTON);
        }
        alertDialog.setMessage(msg);
        // Skips show when the dialog is already visible, so a second message only replaces the
        // text.
        if (alertDialog != null && !alertDialog.isShowing() && getActivity() != null && !getActivity().isFinishing()) {
            alertDialog.show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.pellelix_forget_tv:
                ForgetPassworFragment fpFragment = new ForgetPassworFragment();
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                // The four animations are, in order, enter, exit, pop-enter and pop-exit.
                transaction.setCustomAnimations(R.anim.fragment_slide_left_in, R.anim.fragment_slide_right_out, R.anim.fragment_slide_left_in, R.anim.fragment_slide_left_in);
                transaction.replace(fragmentId, fpFragment);
                // Adding to the back stack makes Back return to the login form.
                transaction.addToBackStack(null);
                transaction.commit();
                break;
            case R.id.pellelix_login_button:
                UtilFunction uf = UtilFunction.getInstance();
                user_Name = userName.getText().toString().trim();
                String pw = userPassWord.getText().toString().trim();
                // The password is hashed on the client, and only the hash is placed in the
                // request.
                passWord = uf.getMD5String(pw);
                LogUtils.e(user_Name + "***************");
                // An empty user name stops here with a toast, and no request is sent.
                if (user_Name.equals("")){
                    ToastUtil.showToast(getString(R.string.please_input_user_name));
                }else if(passWord.equals("")){
                    ToastUtil.showToast(getString(R.string.please_input_login_pw));
                }else {
                    getDataByWeb();
                }
                break;
            case R.id.pellelix_reg_tv:
                // The register link shows a fixed message in the shared dialog instead of opening
                // a form.
                showAlertDialog("\u5546\u5bb6\u7248App\u6682\u4e0d\u5f00\u653e\u6ce8\u518c\u529f\u80fd\uff0c\u65b0\u7528\u6237\u8bf7\u52303658\u5b98\u65b9\u7f51\u7ad9\u6ce8\u518c\u8d26\u53f7\uff0c\u5e76\u7533\u8bf7\u6210\u4e3a\u5165\u9a7b\u5546\u5bb6\u540e\u5373\u53ef\u767b\u5f55\uff0c\u6ce8\u518c\u529f\u80fd\u4f1a\u5728\u540e\u7eed\u7248\u672c\u4e2d\u653e\u51fa\uff0c\u656c\u8bf7\u671f\u5f85\uff01");
                break;
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes a still-visible dialog so it does not outlive the fragment's activity.
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }

}
