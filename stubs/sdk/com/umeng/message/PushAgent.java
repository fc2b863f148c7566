// Stand-in for the Umeng PushAgent (not served here; plain stand-in): registering gives this device a token
// kept in the app's preferences ("umeng_push") and answers the callback on the main thread; aliases are kept
// there per alias type ("alias_<type>"); the handlers are kept. It never pushes anything by itself.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.UUID;

public class PushAgent {

    private static final String TAG = "PushAgent";
    private static PushAgent instance;

    private final Context context;
    private boolean debugMode;
    private boolean started;
    private UmengMessageHandler messageHandler;
    private UmengNotificationClickHandler notificationClickHandler;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("umeng_push", Context.MODE_PRIVATE);
    }

    public void onAppStart() {
        if (!started && debugMode) {
            Log.d(TAG, "app start");
        }
        started = true;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public void enable(final IUmengRegisterCallback callback) {
        String token = prefs().getString("device_token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs().edit().putString("device_token", token).apply();
        }
        final String deviceToken = token;
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onRegistered(deviceToken);
                }
            });
        }
    }

    public boolean setAlias(String alias, String aliasType) {
        if (alias == null || alias.length() == 0 || aliasType == null) {
            return false;
        }
        prefs().edit().putString("alias_" + aliasType, alias).apply();
        if (debugMode) {
            Log.d(TAG, "alias " + aliasType + " = " + alias);
        }
        return true;
    }

    public boolean removeAlias(String alias, String aliasType) {
        String kept = prefs().getString("alias_" + aliasType, null);
        if (kept == null || !kept.equals(alias)) {
            return false;
        }
        prefs().edit().remove("alias_" + aliasType).apply();
        return true;
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        this.messageHandler = handler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        this.notificationClickHandler = handler;
    }
}
