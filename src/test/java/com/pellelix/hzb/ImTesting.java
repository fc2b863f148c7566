package com.pellelix.hzb;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pellelix.hzb.rong.RongServer;
import com.pellelix.hzb.rong.SealAction;
import com.pellelix.hzb.rong.SealAppContext;
import com.pellelix.hzb.rong.SealConst;
import com.pellelix.hzb.rong.db.UserInfosDao;
import com.pellelix.hzb.util.SharedPreferenceUtil;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import hzbserver.Rec;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Test helper of the IM tests: logs in as the login screen does (session and IM token), runs the services the app
 * starts (RongServer) as the host would, and acts as the other users through the stand-in's messaging.
 */
final class ImTesting {
    final Backend backend;
    final Application app = RuntimeEnvironment.getApplication();

    ImTesting(Backend backend) throws Exception {
        this.backend = backend;
        // the app's IM singletons outlive the test's Application: start them afresh on this one
        for (Class<?> c : new Class<?>[]{SealAppContext.class, UserInfosDao.class, SealAction.class}) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getType() == c) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        SealAppContext.init(app);
    }

    /** Logs out as the settings screen does, logs in with the login screen's stored values and connects IM as MainActivity.onResume does. */
    void connect(String mobile, String password) {
        RongIM.getInstance().logout();
        SharedPreferenceUtil.clear(app);
        backend.login(app, mobile, password);
        Rec me = backend.server.state().find("users", "mobile_phone", mobile);
        SharedPreferenceUtil.setSharedStringData(app, "KEY_RONG_USER_TOKEN", me.s("rongyun_taken"));
        Synced synced = new Synced();
        org.greenrobot.eventbus.EventBus.getDefault().register(synced);
        app.startService(new Intent(app, RongServer.class).putExtra("tag", 1));
        idleUntil(() -> RongIM.getInstance().getCurrentConnectionStatus() == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED
                && synced.tags.contains(SealConst.UPDATE_FRIENDS) && synced.tags.contains(SealConst.UPDATE_GROUPS_LIST));
        org.greenrobot.eventbus.EventBus.getDefault().unregister(synced);
    }

    /** Hears RongServer's events that the friend and group lists are synced. */
    public static class Synced {
        final java.util.Set<Integer> tags = new java.util.HashSet<>();

        @org.greenrobot.eventbus.Subscribe
        public void onEvent(com.pellelix.hzb.event.RongUpdateEvent event) {
            tags.add(event.getTag());
        }
    }

    /** Idles the main looper, running the services the app starts, until the condition holds. */
    void idleUntil(BooleanSupplier condition) {
        Backend.idleUntil(() -> {
            Intent service;
            while ((service = shadowOf(app).getNextStartedService()) != null) {
                if (RongServer.class.getName().equals(service.getComponent().getClassName())) {
                    Robolectric.buildService(RongServer.class, service).create().startCommand(0, 1);
                }
            }
            return condition.getAsBoolean();
        });
    }

    /** A service called as user uid (a session of its own); the whole answer. */
    JsonObject call(String uid, String service, String... kv) {
        Map<String, String> params = new HashMap<>();
        params.put("service", service);
        params.put("user_id", uid);
        params.put("sessionkey", backend.server.state().openSession(uid));
        for (int i = 0; i + 1 < kv.length; i += 2) {
            params.put(kv[i], kv[i + 1]);
        }
        return JsonParser.parseString(backend.server.answer(params, new HashMap<>(), "127.0.0.1")).getAsJsonObject();
    }

    /** User uid connects IM elsewhere (a new login's token); the connection id. */
    String connectElsewhere(String uid) {
        String token = call(uid, "Rongyun.Gettaken").getAsJsonObject("data").getAsJsonObject("content").get("token").getAsString();
        return call(uid, "Rongyun.Connect", "token", token).getAsJsonObject("data").getAsJsonObject("content").get("conn").getAsString();
    }

    /** User uid sends a text through the stand-in's messaging (type PRIVATE or GROUP); the answer's ret. */
    int say(String uid, String type, String target, String text) {
        return call(uid, "Rongyun.Send", "conn", connectElsewhere(uid), "conversation_type", type, "target_id", target,
                "object_name", "RC:TxtMsg", "content", "{\"content\":\"" + text + "\"}").get("ret").getAsInt();
    }

    /** The first view of the type under root whose text (a TextView's) holds the text; any such view for null. */
    static <T extends android.view.View> T find(android.view.View root, Class<T> type, String text) {
        if (type.isInstance(root) && (text == null || ((android.widget.TextView) root).getText().toString().contains(text))) {
            return type.cast(root);
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                T found = find(((android.view.ViewGroup) root).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The latest message the stand-in holds for user uid, not pulled yet (null when none). */
    Rec lastQueued(String uid) {
        // the stand-in's poll answers change the queue on their own thread, under the state's lock
        synchronized (backend.server.state()) {
            java.util.List<Rec> l = backend.server.state().all("im_messages", m -> m.is("to_user_id", uid));
            return l.isEmpty() ? null : l.get(l.size() - 1);
        }
    }

    /** The text of the latest toast (the app's toasts have a view of their own). */
    static String toast() {
        android.widget.Toast t = org.robolectric.shadows.ShadowToast.getLatestToast();
        return t == null ? null : ((android.widget.TextView) t.getView().findViewById(R.id.tv_toast_msg)).getText().toString();
    }

    /** The messages the stand-in holds for user uid, not pulled yet. */
    long queued(String uid, String text) {
        synchronized (backend.server.state()) {
            return backend.server.state().all("im_messages", m -> m.is("to_user_id", uid) && m.rec("content").s("content").equals(text)).size();
        }
    }
}
