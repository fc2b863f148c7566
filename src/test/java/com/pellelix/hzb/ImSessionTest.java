package com.pellelix.hzb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.pellelix.hzb.activity.MainActivity;
import com.pellelix.hzb.activity.SettingActivity;
import com.pellelix.hzb.activity.UserActivity;
import com.pellelix.hzb.rong.RongServer;
import com.pellelix.hzb.rong.db.UserInfosDao;
import com.pellelix.hzb.util.SharedPreferenceUtil;
import com.pellelix.hzb.view.IAlertDialog;

import java.time.Duration;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient.ConnectionStatusListener.ConnectionStatus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The IM session: connect, sync, new token, disconnect on logout and session expiry, and being kicked by a login elsewhere. */
@RunWith(RobolectricTestRunner.class)
public class ImSessionTest {
    private Backend backend;
    private ImTesting im;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        im = new ImTesting(backend);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static ConnectionStatus status() {
        return RongIM.getInstance().getCurrentConnectionStatus();
    }

    @Test
    public void mainActivityConnectsAndSyncsFriendsAndGroups() {
        backend.login(im.app, "13800000001", "123456");
        SharedPreferenceUtil.setSharedStringData(im.app, "KEY_RONG_USER_TOKEN", backend.server.state().find("users", "user_id", "1").s("rongyun_taken"));
        Robolectric.buildActivity(MainActivity.class).setup();
        im.idleUntil(() -> status() == ConnectionStatus.CONNECTED && UserInfosDao.getInstance(im.app).getGroupByUid("1", "1") != null);
        assertEquals("1", SharedPreferenceUtil.getSharedStringData(im.app, "KEY_RONG_USER_ID"));
        assertEquals("好物分享群", UserInfosDao.getInstance(im.app).getGroupByUid("1", "1").getName());
        im.idleUntil(() -> UserInfosDao.getInstance(im.app).getFirendByUserId("3", "1") != null);
        assertEquals("shop_owner", UserInfosDao.getInstance(im.app).getFirendByUserId("3", "1").getName());
    }

    @Test
    public void wrongTokenTakesANewOneAndReconnects() {
        im.connect("13800000001", "123456");
        SharedPreferenceUtil.setSharedStringData(im.app, "KEY_RONG_USER_TOKEN", "rong-1-stale");
        SharedPreferenceUtil.setSharedIntData(im.app, "KEY_RONG_LOGIN_ERRORCODE", 1);
        im.app.startService(new Intent(im.app, RongServer.class).putExtra("tag", 1));
        im.idleUntil(() -> !SharedPreferenceUtil.getSharedStringData(im.app, "KEY_RONG_USER_TOKEN").equals("rong-1-stale"));
        assertEquals(ConnectionStatus.TOKEN_INCORRECT, status());
        assertEquals(backend.server.state().find("users", "user_id", "1").s("rongyun_taken"),
                SharedPreferenceUtil.getSharedStringData(im.app, "KEY_RONG_USER_TOKEN"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        im.idleUntil(() -> status() == ConnectionStatus.CONNECTED);
    }

    @Test
    public void expiredSessionDisconnectsAndMessagesStayOnTheServer() {
        im.connect("13800000001", "123456");
        backend.server.state().sessions.clear();
        im.app.startService(new Intent(im.app, RongServer.class).putExtra("tag", 10001));
        im.idleUntil(() -> status() == ConnectionStatus.DISCONNECTED);
        assertEquals(200, im.say("3", "PRIVATE", "1", "还在吗"));
        Backend.idleUntil(() -> true);
        assertEquals(1, im.queued("1", "还在吗"));
    }

    @Test
    public void settingsLogoutDisconnects() {
        im.connect("13800000001", "123456");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.setting_quit).performClick();
        ((IAlertDialog) ShadowDialog.getLatestDialog()).getPositiveButton().performClick();
        im.idleUntil(() -> status() == ConnectionStatus.DISCONNECTED);
        assertEquals(200, im.say("3", "PRIVATE", "1", "下线了吗"));
        Backend.idleUntil(() -> true);
        assertEquals(1, im.queued("1", "下线了吗"));
    }

    @Test
    public void loginElsewhereKicksToTheLoginScreen() {
        im.connect("13800000001", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(im.app, MainActivity.class).putExtra("position", 3)).setup().get();
        im.connectElsewhere("1");
        Intent[] login = new Intent[1];
        im.idleUntil(() -> {
            Intent i = shadowOf(main).getNextStartedActivity();
            if (i != null && UserActivity.class.getName().equals(i.getComponent().getClassName())) {
                login[0] = i;
            }
            return login[0] != null;
        });
        assertNotNull(login[0]);
        assertEquals(main.getString(R.string.login_otherlogin), ImTesting.toast());
        assertEquals(ConnectionStatus.DISCONNECTED, status());
        assertFalse(SharedPreferenceUtil.getSharedBooleanData(im.app, "isLogin", false));
    }
}
