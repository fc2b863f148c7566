package com.pellelix.hzb;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Instrumentation;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pellelix.hzb.base.BaseApplication;
import com.pellelix.hzb.util.SharedPreferenceUtil;
import com.pellelix.hzb.util.UtilFunction;
import com.pellelix.hzb.util.VolleyUtil;

import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import hzbserver.BackendServer;
import io.rong.imlib.RongIMClient;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.RuntimeEnvironment;

/** Test helper: the backend stand-in in-process with the app pointed at it, log in, and idle the paused main looper. */
public final class Backend {
    public final BackendServer server;
    /** The address as the app wrote it (the backend setting sends them all here), of each service answered since start. */
    private static final Map<String, String> SENT_TO = new ConcurrentHashMap<>();
    private static final RequestQueue.RequestFinishedListener<Object> RECORD = request -> {
        try {
            for (String field : new String(request.getBody(), "UTF-8").split("&")) {
                if (field.startsWith("service=")) {
                    SENT_TO.put(URLDecoder.decode(field.substring(8), "UTF-8"), request.getUrl());
                }
            }
        } catch (Exception e) {
            // a request without a form body names no service
        }
    };

    private Backend(BackendServer server) {
        this.server = server;
    }

    public static Backend start() throws Exception {
        BackendServer server = BackendServer.start(0);
        System.setProperty(VolleyUtil.BACKEND_PROPERTY, "http://127.0.0.1:" + server.port());
        // one Application per test, but the app's singletons outlive it: point them at this test's
        UtilFunction.getInstance().setContext(RuntimeEnvironment.getApplication());
        // a share screen left open turns the gesture lock off until its share ends
        BaseApplication.isNeedGesture = true;
        EventBus.getDefault().removeAllStickyEvents();
        // screens of earlier tests are never destroyed: their subscriptions would take this test's events
        for (String name : new String[]{"subscriptionsByEventType", "typesBySubscriber"}) {
            Field field = EventBus.class.getDeclaredField(name);
            field.setAccessible(true);
            ((Map<?, ?>) field.get(EventBus.getDefault())).clear();
        }
        // an answer that an earlier test ended before delivering never finished its request: Volley would count it
        // as in flight, and hold every later request with the same cache key (the mall banner's, say) back behind it
        Map<?, ?> held = (Map<?, ?>) volley("mWaitingRequests");
        synchronized (held) {
            held.clear();
        }
        Set<?> current = (Set<?>) volley("mCurrentRequests");
        synchronized (current) {
            current.clear();
        }
        SENT_TO.clear();
        VolleyUtil.getQueue(RuntimeEnvironment.getApplication()).addRequestFinishedListener(RECORD);
        return new Backend(server);
    }

    private static Object volley(String field) throws ReflectiveOperationException {
        Field f = RequestQueue.class.getDeclaredField(field);
        f.setAccessible(true);
        return f.get(VolleyUtil.getQueue(RuntimeEnvironment.getApplication()));
    }

    /** Whether every request the app queued has had its answer delivered (a screen that asks twice gets two answers, in either order). */
    public static boolean allAnswered() {
        try {
            Set<?> current = (Set<?>) volley("mCurrentRequests");
            synchronized (current) {
                return current.isEmpty();
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public void stop() {
        // screens left open keep their timers (a banner's, a countdown's) posting to the main looper, and a post that
        // lands in the next test's setup crashes it: close them as the system would, which stops those timers
        Instrumentation instrumentation = ((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation();
        for (Activity screen : new ArrayList<>(BaseApplication.getActivities())) {
            instrumentation.callActivityOnPause(screen);
            instrumentation.callActivityOnDestroy(screen);
        }
        shadowOf(Looper.getMainLooper()).idle();
        // answers still in flight would reach the next test's screens
        VolleyUtil.getQueue(RuntimeEnvironment.getApplication()).cancelAll(request -> true);
        VolleyUtil.getQueue(RuntimeEnvironment.getApplication()).removeRequestFinishedListener(RECORD);
        // an IM connection still polling would reach the next test's stand-in and be kicked there
        RongIMClient.logout();
        // image loads still running (the seeded image addresses fail here) would post to the next test's main looper
        ImageLoader.getInstance().stop();
        server.stop();
        System.clearProperty(VolleyUtil.BACKEND_PROPERTY);
    }

    /** Logs in through the stand-in's User.Login and keeps the session as the login screen does. */
    public void login(Context context, String mobile, String password) {
        Map<String, String> params = new HashMap<>();
        params.put("service", "User.Login");
        params.put("username", mobile);
        params.put("passwd", UtilFunction.getInstance().getMD5String(password));
        JsonObject content = JsonParser.parseString(server.answer(params, new HashMap<>(), "test"))
                .getAsJsonObject().getAsJsonObject("data").getAsJsonObject("content");
        SharedPreferenceUtil.setSharedBooleanData(context, "isLogin", true);
        SharedPreferenceUtil.setSharedStringData(context, "User_id", content.get("user_id").getAsString());
        SharedPreferenceUtil.setSharedStringData(context, "Sessionkey", content.get("sessionkey").getAsString());
        SharedPreferenceUtil.setSharedStringData(context, "User_name", content.get("user_name").getAsString());
        SharedPreferenceUtil.setSharedStringData(context, "userMobile", content.get("mobile").getAsString());
    }

    /** Waits for the answer to the service's request and gives the address the app sent it to. */
    public static String sentTo(String service) {
        idleUntil(() -> SENT_TO.containsKey(service));
        return SENT_TO.get(service);
    }

    /** Whether a shown TextView under root holds the text. */
    public static boolean shows(View root, String text) {
        if (!root.isShown()) {
            return false;
        }
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Runs the main looper until the condition holds (answers of the stand-in arrive on other threads). */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
