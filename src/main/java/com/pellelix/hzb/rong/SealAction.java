/*
 * Singleton that sends the Rong-related user-info request and maps Rong error codes to toasts.
 * getInstance creates the single object, setListener stores the callback, and getUserInfoById then
 * posts a signed Volley request whose success and error are passed to that callback. Each
 * getInstance call also re-reads the stored Rong user id into the static field.
 */
package com.pellelix.hzb.rong;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.pellelix.hzb.R;
import com.pellelix.hzb.base.BaseErrorListener;
import com.pellelix.hzb.base.BaseResponseListener;
import com.pellelix.hzb.base.BaseStringRequest;
import com.pellelix.hzb.util.LogUtils;
import com.pellelix.hzb.util.SharedPreferenceUtil;
import com.pellelix.hzb.util.ToastUtil;
import com.pellelix.hzb.util.UtilFunction;
import com.pellelix.hzb.util.VolleyUtil;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.Map;

/**
 * 融云接口的统一调用类
 */
public class SealAction {

    protected Context context;
    private static SealAction instance;
    protected OnDataListener onDataListener;
    private static String currRongUserId;

    public static SealAction getInstance(Context context) {
        // Only the first caller's context is kept; contexts passed to later calls are ignored.
        if (instance == null) {
            instance = new SealAction(context);
        }
        // This runs on every call, not just on creation, so the static id follows the latest
        // stored value.
        currRongUserId = SharedPreferenceUtil.getSharedStringData(UtilFunction.getInstance().getContext(), "KEY_RONG_USER_ID");
        return instance;
    }

    public SealAction(Context context) {
        super();
        this.context = context;
    }

    /*
     *通过userid获取用户信息
     */
    public void getUserInfoById(final String userid) {
        // Copying the field here ties each request to the listener set at call time, so a later
        // setListener does not redirect replies already in flight.
        final OnDataListener listener = onDataListener;
        BaseStringRequest baseStringRequest = new BaseStringRequest(Request.Method.POST, "http://api.example/Public/supp/", new BaseResponseListener() {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                // Uses the listener that was set when this request was made, so setListener must
                // run first.
                listener.onSuccess(response, Conversation.ConversationType.PRIVATE);
            }
        }, new BaseErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                super.onErrorResponse(volleyError);
                listener.onFailure(volleyError);
            }
        }, this) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> stringStringMap = super.getParams();
                stringStringMap.put("service", "UserRongyun.UserInfo");
                stringStringMap.put("f_user_id", userid);
                // The token is computed over the map before it is added, so it covers the base
                // parameters plus service and f_user_id; adding more parameters after this line
                // leaves them out of the signature.
                stringStringMap.put("token", UtilFunction.getInstance().calParamsMD5(stringStringMap));
                return stringStringMap;
            }
        };
        VolleyUtil.getQueue(context).add(baseStringRequest);
    }

    public SealAction setListener(OnDataListener listener) {
        this.onDataListener = listener;
        return instance;
    }

    /**
     * 显示融云错误代码
     */
    public void showRongErrorCode(int errorCode) {
        RongIMClient.ErrorCode rongCode = RongIMClient.ErrorCode.valueOf(errorCode);
        LogUtils.e("ronglog :RongServer ToastUtil errorCode:" + rongCode.getValue());
        // Codes other than these three cases are only logged and show no toast.
        switch (rongCode) {
            case RC_CONN_USER_BLOCKED:
                ToastUtil.showToast(context, R.string.login_rong_rejectlogin);
                break;
            case NOT_IN_DISCUSSION:
                ToastUtil.showToast(context, R.string.login_rong_notjoindiscussion);
                break;
            case RC_CONN_OVERFREQUENCY:
                ToastUtil.showToast(context, R.string.login_rong_overfrequency);
                break;
        }
    }

}
