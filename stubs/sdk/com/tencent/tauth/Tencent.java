// Stand-in for the QQ SDK Tencent entry point (not served here; plain stand-in, sharing goes through apps that
// are not here): a share to QQ or Qzone opens nothing and tells the listener, on the main thread, that it
// finished (the response is a JSON object with ret 0 and the shared fields). Since no QQ screen is ever
// started, onActivityResultData has no result to hand on.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {

    private final String appId;
    private Handler handler;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        finishShare(params, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        finishShare(params, listener);
    }

    private void finishShare(Bundle params, final IUiListener listener) {
        if (listener == null) {
            return;
        }
        final JSONObject response = new JSONObject();
        try {
            response.put("ret", 0);
            response.put("appid", appId);
            for (String key : params.keySet()) {
                response.put(key, String.valueOf(params.get(key)));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(response);
            }
        });
    }

    public void releaseResource() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /** Hands on a QQ screen's result; none is ever started here, so there is nothing to hand on. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }
}
