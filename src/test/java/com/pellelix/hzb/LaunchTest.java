package com.pellelix.hzb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.pellelix.hzb.activity.GuideActivity;
import com.pellelix.hzb.activity.MainActivity;
import com.pellelix.hzb.activity.SplashActivity;
import com.pellelix.hzb.base.BaseApplication;
import com.pellelix.hzb.util.SharedPreferenceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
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
    public void splashShowsAdThenGuideOnFirstRun() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof BaseApplication);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Backend.idleUntil(() -> !SharedPreferenceUtil.getSharedStringData(splash, "adPicUrl").isEmpty());
        assertEquals(backend.server.state().find("ads", "position_id", "15").s("ad_code"),
                SharedPreferenceUtil.getSharedStringData(splash, "adPicUrl"));
        splash.findViewById(R.id.sp_ad_splash).performClick();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
    }
}
