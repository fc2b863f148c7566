package com.pellelix.hzb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.pellelix.hzb.activity.MainActivity;
import com.pellelix.hzb.activity.UserActivity;
import com.pellelix.hzb.util.SharedPreferenceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A ret 401 answer logs out and opens the login screen. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void expiredSessionLogsOutToLogin() {
        Context app = RuntimeEnvironment.getApplication();
        backend.login(app, "13800000001", "123456");
        backend.server.state().sessions.clear();
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("position", 3)).setup().get();
        Intent[] login = new Intent[1];
        Backend.idleUntil(() -> {
            Intent i = shadowOf(main).getNextStartedActivity();
            if (i == null) {
                i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            if (i != null && UserActivity.class.getName().equals(i.getComponent().getClassName())) {
                login[0] = i;
            }
            return login[0] != null;
        });
        assertFalse(SharedPreferenceUtil.getSharedBooleanData(app, "isLogin", false));
        assertEquals("", SharedPreferenceUtil.getSharedStringData(app, "Sessionkey"));
    }
}
