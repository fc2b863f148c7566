package com.pellelix.hzb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.pellelix.hzb.activity.GestureEnsureActivity;
import com.pellelix.hzb.activity.GuideActivity;
import com.pellelix.hzb.activity.MainActivity;
import com.pellelix.hzb.activity.SplashActivity;
import com.pellelix.hzb.base.BaseApplication;
import com.pellelix.hzb.util.SharedPreferenceUtil;
import com.pellelix.hzb.view.SplashProgress;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

/** Launch, splash ad, first-run guide, routing to MainActivity. */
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
    public void firstRunShowsAdThenGuidePagesThenMain() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof BaseApplication);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Backend.idleUntil(() -> !SharedPreferenceUtil.getSharedStringData(splash, "adPicUrl").isEmpty());
        assertEquals(backend.server.state().find("ads", "position_id", "15").s("ad_code"),
                SharedPreferenceUtil.getSharedStringData(splash, "adPicUrl"));
        assertTrue(Backend.sentTo("Ads.getAds").startsWith("https://"));
        SplashProgress progress = (SplashProgress) splash.findViewById(R.id.sp_ad_splash);
        Backend.idleUntil(() -> progress.getProgress() > 0);
        progress.performClick();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.vp_guide);
        View start = guide.findViewById(R.id.iv_guide_start);
        assertEquals(3, pager.getAdapter().getCount());
        assertFalse(start.isShown());
        pager.setCurrentItem(2);
        Backend.idleUntil(start::isShown);
        start.performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertFalse(SharedPreferenceUtil.getSharedBooleanData(guide, "firstOpen3", true));
    }

    @Test
    public void gestureLockAsksForTheGestureFirst() {
        android.content.Context app = RuntimeEnvironment.getApplication();
        SharedPreferenceUtil.setSharedBooleanData(app, "firstOpen3", false);
        backend.login(app, "13800000001", "123456");
        SharedPreferenceUtil.setSharedBooleanData(app, "isGestureOn", true);
        SharedPreferenceUtil.setSharedStringData(app, "gestureValue", "0125");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.findViewById(R.id.sp_ad_splash).performClick();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(GestureEnsureActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, next.getIntExtra("mode", -1));
        assertTrue(Backend.sentTo("UserCenter.UserInfo").startsWith("https://"));
    }

    @Test
    public void backInTheForegroundAsksForTheGestureAgain() {
        Context app = RuntimeEnvironment.getApplication();
        backend.login(app, "13800000001", "123456");
        SharedPreferenceUtil.setSharedBooleanData(app, "isGestureOn", true);
        SharedPreferenceUtil.setSharedStringData(app, "gestureValue", "0125");
        ActivityController<GuideActivity> screen = Robolectric.buildActivity(GuideActivity.class).setup();
        RunningAppProcessInfo process = new RunningAppProcessInfo(app.getPackageName(), 0, null);
        process.importance = RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
        screen.pause().stop();
        process.importance = RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        screen.restart().start().resume();
        assertTrue(Backend.sentTo("UserCenter.UserInfo").startsWith("https://"));
        Intent lock = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GestureEnsureActivity.class.getName(), lock.getComponent().getClassName());
        assertEquals(3, lock.getIntExtra("mode", -1));
    }

    @Test
    public void laterRunGoesStraightToMain() {
        SharedPreferenceUtil.setSharedBooleanData(RuntimeEnvironment.getApplication(), "firstOpen3", false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.findViewById(R.id.sp_ad_splash).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
