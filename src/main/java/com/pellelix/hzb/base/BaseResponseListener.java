/*
 * Volley success listener that checks the numeric "ret" field of each JSON reply. A 401 logs the
 * user out of the IM and push services, opens the login screen and clears stored preferences; a
 * 440 starts a forced version check that may open NewVersionActivity. Other codes, and replies
 * without an int ret, are left alone, and parse errors are only printed. The Volley queue and
 * Context come from the UtilFunction singleton, so none of these paths needs an Activity
 * reference.
 */
package com.pellelix.hzb.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.umeng.message.PushAgent;
import com.pellelix.hzb.R;
import com.pellelix.hzb.activity.NewVersionActivity;
import com.pellelix.hzb.activity.UserActivity;
import com.pellelix.hzb.bean.CheckVersionBean;
import com.pellelix.hzb.event.UpdateEvent;
import com.pellelix.hzb.fragments.UserLoginFragment;
import com.pellelix.hzb.util.LogUtils;
import com.pellelix.hzb.util.SharedPreferenceUtil;
import com.pellelix.hzb.util.ToastUtil;
import com.pellelix.hzb.util.UtilFunction;
import com.pellelix.hzb.util.VolleyUtil;

import io.rong.imkit.RongIM;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseResponseListener implements Response.Listener<String> {
    /**
     * Tag on the version check request, so checkUpdateVersion can cancel an earlier pending check.
     */
    private final String CHECK_UPDATE_TAG = "CheckUpdate";

    @Override
    public void onResponse(String response) {

        LogUtils.i("response--" + response);

        try {
            int ret = new JSONObject(response).getInt("ret");
            switch (ret) {
                case 401://超时，重新登录
                    onAuthenFailed();
                    break;
                case 440://强制更新版本
                    checkUpdateVersion();
                    break;
                default://其他情况不处理，由子类后续处理
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void checkUpdateVersion() {
        // Cancelling first keeps at most one check pending when several replies return 440 close
        // together.
        VolleyUtil.getQueue(UtilFunction.getInstance().getContext()).cancelAll(CHECK_UPDATE_TAG);

        BaseStringRequest request = new BaseStringRequest(Request.Method.POST, "https://api.example/Public/supp/", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    CheckVersionBean bean = new Gson().fromJson(s, CheckVersionBean.class);
                    LogUtils.i("response--" + s);
                    // Only a 200 reply flagged "1" acts; a null data or content throws, and the
                    // catch below absorbs it.
                    if (bean.getRet() == 200 && TextUtils.equals("1", bean.getData().getContent().getIs_have_new())) {
                        // Posted sticky so subscribers that register after this moment still
                        // receive the update flag.
                        EventBus.getDefault().postSticky(new UpdateEvent(true));
                        CheckVersionBean.CheckVersionContent content = bean.getData().getContent();
                        Intent intent = new Intent(UtilFunction.getInstance().getContext(), NewVersionActivity.class);
                        // NEW_TASK is required to start an Activity from a non-Activity Context.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("isForce", true);
                        // Missing version fields are passed as empty strings, never null.
                        intent.putExtra("versionCode", content.getNew_version() == null ? "" : content.getNew_version());
                        intent.putExtra("versionNote", content.getNew_desc() == null ? "" : content.getNew_desc());
                        intent.putExtra("versionUrl", content.getNew_url() == null ? "" : content.getNew_url());
                        UtilFunction.getInstance().getContext().startActivity(intent);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                volleyError.printStackTrace();
            }
        }, CHECK_UPDATE_TAG) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new BaseParamsMap();
                // Service and version are put before the token because the MD5 token is calculated
                // over the map as it stands; entries added after it would not be covered.
                map.put("service", "Version.IsNew");
                map.put("cur_version", "and-4.10");
                map.put("token", UtilFunction.getInstance().calParamsMD5(map));
                return map;
            }

        };
        VolleyUtil.getQueue(UtilFunction.getInstance().getContext()).add(request);
    }

    /**
     * Ends the session: it disconnects the IM client, drops the push alias, shows the timeout
     * toast, opens the login fragment in UserActivity, and then wipes shared preferences. The
     * clear must come last because removePushAuthen reads User_id from preferences.
     */
    public void onAuthenFailed() {
        RongIM.getInstance().logout();
        Context context = UtilFunction.getInstance().getContext();
        removePushAuthen(context);

        Intent intent = new Intent(context, UserActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("jump2MainActivity", true);
        intent.putExtra("bundle", bundle);
        intent.putExtra("fragmentName", UserLoginFragment.class.getName());
        // CLEAR_TOP with SINGLE_TOP reuses an existing UserActivity and removes the screens above
        // it; NEW_TASK permits the launch from a non-Activity Context.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        ToastUtil.showToast(context, context.getString(R.string.login_timeout));
        removePushAuthen(context);
        context.startActivity(intent);

        SharedPreferenceUtil.clear(context);
    }

    /**
     * The user id is read on the calling thread before the new thread starts, so the later
     * preference clear cannot affect it; the alias removal runs off the calling thread and its
     * failures are only printed.
     */
    public void removePushAuthen(final Context context) {
        final String userId = SharedPreferenceUtil.getSharedStringData(context, "User_id");
        new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    PushAgent.getInstance(context).removeAlias(userId, "3658Supplier");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
