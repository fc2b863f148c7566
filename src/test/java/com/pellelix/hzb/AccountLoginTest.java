package com.pellelix.hzb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.pellelix.hzb.activity.GestureEnsureActivity;
import com.pellelix.hzb.activity.GestureLockSetActivity;
import com.pellelix.hzb.activity.MainActivity;
import com.pellelix.hzb.activity.SecurityManagementActivity;
import com.pellelix.hzb.activity.SplashActivity;
import com.pellelix.hzb.activity.SettingActivity;
import com.pellelix.hzb.activity.UserActivity;
import com.pellelix.hzb.util.SharedPreferenceUtil;
import com.pellelix.hzb.util.UtilFunction;

import hzbserver.Rec;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Account login, forgot / change login password, gesture lock. */
@RunWith(RobolectricTestRunner.class)
public class AccountLoginTest {
    private Backend backend;
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    static String toast() {
        return ShadowToast.getLatestToast() == null ? ""
                : ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast_msg)).getText().toString();
    }

    static boolean dialogShows(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && Backend.shows(d.getWindow().getDecorView(), text);
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private UserActivity login(Intent intent, String name, String password) {
        UserActivity login = Robolectric.buildActivity(UserActivity.class, intent).setup().get();
        type(login, R.id.user_login_username, name);
        type(login, R.id.user_login_password, password);
        login.findViewById(R.id.pellelix_login_button).performClick();
        return login;
    }

    @Test
    public void loginFromUserTabShowsTheUserCentre() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("position", 3)).setup().get();
        main.findViewById(R.id.tv_user_to_login).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        while (!UserActivity.class.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(main).getNextStartedActivity();
        }
        UserActivity login = login(intent, "", "123456");
        assertEquals(app.getString(R.string.please_input_user_name), toast());
        login.findViewById(R.id.pellelix_reg_tv).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        login = login(intent, "13800000001", "111111");
        Backend.idleUntil(() -> dialogShows("用户名或密码错误"));

        login = login(intent, "13800000001", "123456");
        UserActivity done = login;
        Backend.idleUntil(done::isFinishing);
        assertEquals(10, shadowOf(login).getResultCode());
        shadowOf(main).receiveResult(intent, 10, null);
        Backend.idleUntil(() -> Backend.shows(main.getWindow().getDecorView(), "hzb_demo"));
        TextView root = (TextView) main.findViewById(R.id.tv_level);
        assertTrue(root.isShown());
        assertEquals("等级：黄金会员", root.getText().toString());
        int toReceive = backend.server.state().all("orders", o -> o.is("user_id", "1") && o.is("status", "2")).size();
        assertEquals(String.valueOf(toReceive), ((TextView) main.findViewById(R.id.count_dsh)).getText().toString());
        assertFalse(main.findViewById(R.id.count_thh).isShown());
    }

    private static String sentCode(Backend backend, String mobile) {
        return backend.server.state().mine("sms", "mobile", mobile).get(0).s("code");
    }

    /** Steps through ForgetPassworFragment (a wrong code first) and ChangePassWordFragment in a UserActivity. */
    static void smsThenNewPassword(Backend backend, UserActivity screen, String mobile, String password) {
        screen.findViewById(R.id.tv_getensure_code).performClick();
        Backend.idleUntil(() -> toast().equals(screen.getString(R.string.get_security_code_success)));
        type(screen, R.id.fpf_ensure_code, "000000");
        screen.findViewById(R.id.btn_sure_all).performClick();
        Backend.idleUntil(() -> toast().equals("验证码错误或已过期"));
        type(screen, R.id.fpf_ensure_code, sentCode(backend, mobile));
        screen.findViewById(R.id.btn_sure_all).performClick();
        Backend.idleUntil(() -> screen.findViewById(R.id.cpw_setting) != null);
        type(screen, R.id.cpw_new_phonenumbre, password);
        type(screen, R.id.cpw_ensure_telephonenuber, password);
        screen.findViewById(R.id.cpw_setting).performClick();
    }

    @Test
    public void forgotPasswordLoggedOutThenChangeItFromSettings() {
        UserActivity login = Robolectric.buildActivity(UserActivity.class).setup().get();
        login.findViewById(R.id.pellelix_forget_tv).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        type(login, R.id.fpf_telphone_number, "13800000002");
        smsThenNewPassword(backend, login, "13800000002", "abc12345");
        Backend.idleUntil(() -> toast().equals("密码修改成功，请重新登录"));
        Rec user = backend.server.state().find("users", "mobile_phone", "13800000002");
        assertEquals(UtilFunction.getInstance().getMD5String("abc12345"), user.s("passwd"));
        type(login, R.id.user_login_username, "13800000002");
        type(login, R.id.user_login_password, "654321");
        login.findViewById(R.id.pellelix_login_button).performClick();
        Backend.idleUntil(() -> dialogShows("用户名或密码错误"));
        type(login, R.id.user_login_password, "abc12345");
        login.findViewById(R.id.pellelix_login_button).performClick();
        Backend.idleUntil(login::isFinishing);

        backend.login(app, "13800000001", "123456");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.setting_changepassword).performClick();
        UserActivity change = Robolectric.buildActivity(UserActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        assertEquals("138****0001", ((TextView) change.findViewById(R.id.fpf_telphone_number)).getText().toString());
        smsThenNewPassword(backend, change, "13800000001", "xyz98765");
        Backend.idleUntil(change::isFinishing);
        assertEquals(UtilFunction.getInstance().getMD5String("xyz98765"), backend.server.state().find("users", "user_id", "1").s("passwd"));
    }

    /** Draws the pattern (point numbers 0-8 row by row) on a gesture lock with the finger. */
    static void draw(Activity a, String pattern) {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        View v = a.findViewById(R.id.glv_lock);
        float c = Math.min(v.getWidth(), v.getHeight()) / 3f;
        for (int i = 0; i < pattern.length(); i++) {
            int p = pattern.charAt(i) - '0';
            float x = (v.getWidth() - 3 * c) / 2 + c * (p % 3 + 0.5f), y = (v.getHeight() - 3 * c) / 2 + c * (p / 3 + 0.5f);
            v.dispatchTouchEvent(MotionEvent.obtain(0, 0, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
            if (i == pattern.length() - 1) {
                v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
    }

    private static String shows(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void gestureSetAskedAtLaunchAndSwitchedOff() {
        backend.login(app, "13800000001", "123456");
        SharedPreferenceUtil.setSharedBooleanData(app, "firstOpen3", false);
        SecurityManagementActivity security = Robolectric.buildActivity(SecurityManagementActivity.class).setup().get();
        ((CheckBox) security.findViewById(R.id.cb_gesture_switch)).setChecked(true);
        Intent setIntent = shadowOf(security).getNextStartedActivity();
        GestureLockSetActivity set = Robolectric.buildActivity(GestureLockSetActivity.class, setIntent).setup().get();
        draw(set, "0125");
        assertEquals(set.getString(R.string.draw_gesture_again), shows(set, R.id.tv_gesture_msg));
        draw(set, "0125");
        assertTrue(set.isFinishing());
        assertEquals(200, shadowOf(set).getResultCode());
        assertEquals("0125", SharedPreferenceUtil.getSharedStringData(app, "gestureValue"));

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.findViewById(R.id.sp_ad_splash).performClick();
        GestureEnsureActivity ensure = Robolectric.buildActivity(GestureEnsureActivity.class,
                shadowOf(splash).getNextStartedActivity()).setup().get();
        assertEquals("hzb_demo", shows(ensure, R.id.tv_gesture_username));
        draw(ensure, "0145");
        assertEquals(ensure.getString(R.string.gesture_remains, 4), shows(ensure, R.id.tv_gesture_msg));
        draw(ensure, "0125");
        assertEquals(MainActivity.class.getName(), shadowOf(ensure).getNextStartedActivity().getComponent().getClassName());

        ((CheckBox) security.findViewById(R.id.cb_gesture_switch)).setChecked(false);
        Intent offIntent = shadowOf(security).getNextStartedActivity();
        assertEquals(1, offIntent.getIntExtra("mode", -1));
        GestureEnsureActivity off = Robolectric.buildActivity(GestureEnsureActivity.class, offIntent).setup().get();
        draw(off, "0125");
        assertEquals(200, shadowOf(off).getResultCode());
        assertFalse(SharedPreferenceUtil.getSharedBooleanData(app, "isGestureOn", true));
    }

    @Test
    public void fiveWrongGesturesLogOut() {
        backend.login(app, "13800000001", "123456");
        SharedPreferenceUtil.setSharedBooleanData(app, "isGestureOn", true);
        SharedPreferenceUtil.setSharedStringData(app, "gestureValue", "0125");
        GestureEnsureActivity ensure = Robolectric.buildActivity(GestureEnsureActivity.class).setup().get();
        for (int i = 0; i < 5; i++) {
            draw(ensure, "3456");
        }
        Intent next = shadowOf(ensure).getNextStartedActivity();
        assertEquals(UserActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBundleExtra("bundle").getBoolean("jump2MainActivity"));
        assertFalse(SharedPreferenceUtil.getSharedBooleanData(app, "isLogin", false));
        assertEquals("", SharedPreferenceUtil.getSharedStringData(app, "gestureValue"));
    }
}
