/*
 * Lets the user set a new login password, either while logged in or, in a forgot-password flow,
 * while logged out. The button handler reads both fields, and changLoginPw checks the length and
 * that the two fields match before it posts one request. getParams picks the service from the
 * stored login flag, and the response handler reads the same flag to decide how to leave the
 * screen. A progress dialog is shown while the request is in flight, and both listeners dismiss
 * it.
 */
package com.pellelix.hzb.fragments;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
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
import com.pellelix.hzb.R;
import com.pellelix.hzb.base.BaseErrorListener;
import com.pellelix.hzb.base.BaseFragment;
import com.pellelix.hzb.base.BaseResponseListener;
import com.pellelix.hzb.base.BaseStringRequest;
import com.pellelix.hzb.util.LogUtils;
import com.pellelix.hzb.util.SharedPreferenceUtil;
import com.pellelix.hzb.util.ToastUtil;
import com.pellelix.hzb.util.UtilFunction;
import com.pellelix.hzb.util.VolleyUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePassWordFragment extends BaseFragment implements View.OnClickListener {
    private View mContentView;
    private int fragmentId = R.id.user_content_parent;
    private EditText newnumber;
    private EditText ensurenumber;
    private Button settingbtn;
    private RelativeLayout actionbar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent, so the root layout params in the XML are not applied.
        mContentView = inflater.inflate(R.layout.fragment_change_pass_word, null);
        // Fills the view fields that onClick reads, so it runs before the view is returned.
        intn();
        setTitleWithBackTask(getString(R.string.changepassword));
        return mContentView;
    }

    /**
     * Sets the header text and shows the back arrow. A tap pops the top back-stack entry and also
     * hides this fragment in a separate transaction.
     */
    public void setTitleWithBackTask(String title) {
        TextView titleTv = (TextView) mContentView.findViewById(R.id.tv_comment_title);
        titleTv.setText(title);
        ImageView backIv = (ImageView) mContentView.findViewById(R.id.img_comment_back);
        backIv.setVisibility(View.VISIBLE);
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fm = getFragmentManager();
                FragmentTransaction t = fm.beginTransaction();
                // popBackStack is asynchronous, so the hide is committed as its own transaction
                // instead of waiting for the pop.
                fm.popBackStack();
                t.hide(ChangePassWordFragment.this).commit();
            }
        });
    }

    private void intn() {
        settingbtn = (Button) mContentView.findViewById(R.id.cpw_setting);
        newnumber = (EditText) mContentView.findViewById(R.id.cpw_new_phonenumbre);
        ensurenumber = (EditText) mContentView.findViewById(R.id.cpw_ensure_telephonenuber);
        actionbar = (RelativeLayout) mContentView.findViewById(R.id.rl_common_title);
        setActionBarPaddingForTransParentStatusBar(actionbar);
        settingbtn.setOnClickListener(this);
    }

    /**
     * pw1 is final because the anonymous request reads it later in getParams, while pw2 is only
     * compared. Nothing is sent unless the length check passes and the strings are equal; for
     * example, "abc123" against "abc124" only shows the mismatch toast.
     */
    private void changLoginPw(final String pw1, String pw2) {
        if (UtilFunction.getInstance().isPwdLengthSatisfied(pw1, getString(R.string.please_input_pw))) {
            if (!(pw1.equals(pw2))) {
                ToastUtil.showToast(getActivity(), getString(R.string.passwd_is_different));
            } else{
                // Shown before the request is queued; each listener below dismisses it.
                showProgressDialog();
                BaseStringRequest request = new BaseStringRequest(Request.Method.POST, "https://service.example/Public/supp/",
                        new BaseResponseListener() {
                            @Override
                            public void onResponse(String response) {
                                super.onResponse(response);
                                dismissProgressDialog();
                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    // ret 200 marks success; any other value shows the server's
                                    // msg text.
                                    if (jsonObject.getInt("ret") == 200) {
                                        // The login flag is read again here, so this branch
                                        // matches the service chosen in getParams unless the flag
                                        // changes in between.
                                        if (!SharedPreferenceUtil.getSharedBooleanData(UtilFunction.getInstance().getContext(), "isLogin", false)) {//未登录
                                            //弹出吐司
                                            ToastUtil.showToast(UtilFunction.getInstance().getContext(), jsonObject.getJSONObject("data").getString("content"));
                                            FragmentManager fm = getFragmentManager();
                                            // Two pops leave the screen by two back-stack entries,
                                            // and then this fragment is hidden as the back-arrow
                                            // handler does.
                                            fm.popBackStack();
                                            fm.popBackStack();
                                            FragmentTransaction t = fm.beginTransaction();
                                            t.hide(ChangePassWordFragment.this).commit();
                                        } else {//已登录
                                            // Covers a reply that arrives after the fragment has
                                            // left its activity, when getActivity returns null.
                                            if (getActivity() != null) {
                                                getActivity().finish();
                                                ToastUtil.showToast(UtilFunction.getInstance().getContext(), jsonObject.getJSONObject("data").getString("content"));
                                            }
                                        }

                                    } else {
                                        ToastUtil.showToast(UtilFunction.getInstance().getContext(), jsonObject.getString("msg") == null ? "" : jsonObject.getString("msg"));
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
                        dismissProgressDialog();
                    }
                }, getActivity()) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String, String> map = super.getParams();
                        // When logged out, the arguments must carry mobile and smsCode, which are
                        // sent with User.Forget. When logged in, Setting.SetPasswd is sent with no
                        // extra fields.
                        if (!SharedPreferenceUtil.getSharedBooleanData(UtilFunction.getInstance().getContext(), "isLogin", false)) {//未登录
                            //忘记密码页面
                            map.put("service", "User.Forget");
                            String mobile = getArguments().getString("mobile");
                            map.put("mobile", mobile);
                            map.put("sms_code", getArguments().getString("smsCode"));
                        } else {//已登录
                            map.put("service", "Setting.SetPasswd");
                        }
                        //设置新密码
                        map.put("passwd", UtilFunction.getInstance().getMD5String(pw1));
                        LogUtils.i("map is " + map.keySet().toString());
                        // The token is computed from the map as filled so far, so it is put last;
                        // a parameter added after this line would not be part of that input. The
                        // password is sent as getMD5String of pw1, not as typed.
                        map.put("token", UtilFunction.getInstance().calParamsMD5(map));
                        return map;
                    }
                };

                VolleyUtil.getQueue(getActivity()).add(request);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Only the save button is registered with this listener, so one case is enough.
        switch (view.getId()) {
            case R.id.cpw_setting:
                changLoginPw(newnumber.getText().toString(), ensurenumber.getText().toString());
                break;
        }
    }

}
