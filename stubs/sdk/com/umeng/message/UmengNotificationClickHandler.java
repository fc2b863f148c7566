// Stand-in for the Umeng notification click handler (not served here; plain stand-in): handleMessage sends
// a tapped message to the action its after_open names; the base actions open the url or the app itself.
package com.umeng.message;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {

    private static final String TAG = "UmengClickHandler";

    public void handleMessage(Context context, UMessage msg) {
        dismissNotification(context, msg);
        if ("go_url".equals(msg.after_open)) {
            openUrl(context, msg);
        } else if ("go_activity".equals(msg.after_open)) {
            openActivity(context, msg);
        } else if ("go_custom".equals(msg.after_open)) {
            dealWithCustomAction(context, msg);
        } else {
            launchApp(context, msg);
        }
    }

    public void dismissNotification(Context context, UMessage msg) {
        Log.d(TAG, "dismiss " + msg.after_open);
    }

    public void autoUpdate(Context context, UMessage msg) {
        Log.d(TAG, "auto update " + msg.after_open);
    }

    public void openUrl(Context context, UMessage msg) {
        if (!TextUtils.isEmpty(msg.url)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(msg.url.trim()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public void openActivity(Context context, UMessage msg) {
        Log.d(TAG, "open activity " + msg.activity);
    }

    public void launchApp(Context context, UMessage msg) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public void dealWithCustomAction(Context context, UMessage msg) {
        Log.d(TAG, "custom action " + msg.custom);
    }
}
