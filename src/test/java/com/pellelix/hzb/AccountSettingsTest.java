package com.pellelix.hzb;

import static com.pellelix.hzb.AccountLoginTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.Button;
import android.widget.TextView;

import com.nostra13.universalimageloader.utils.StorageUtils;
import com.pellelix.hzb.activity.AboutUsActivity;
import com.pellelix.hzb.activity.MainActivity;
import com.pellelix.hzb.activity.NewVersionActivity;
import com.pellelix.hzb.activity.SettingActivity;
import com.pellelix.hzb.activity.WebViewActivity;
import com.pellelix.hzb.util.SharedPreferenceUtil;

import hzbserver.Rec;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDownloadManager;

/** Account settings, about and logout, and the app update. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AccountSettingsTest.LegacyStorageRequest.class)
public class AccountSettingsTest {
    /** The device's legacy storage of an app targeting SDK 28 takes any public folder (Robolectric's shadow only the standard ones). */
    @Implements(DownloadManager.Request.class)
    public static class LegacyStorageRequest extends ShadowDownloadManager.ShadowRequest {
        @RealObject
        private DownloadManager.Request real;

        @Implementation
        protected DownloadManager.Request setDestinationInExternalPublicDir(String dirType, String subPath) {
            return real.setDestinationUri(Uri.fromFile(new File(Environment.getExternalStoragePublicDirectory(dirType), subPath)));
        }
    }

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

    private String openedUrl(android.app.Activity from) {
        Intent[] next = new Intent[1];
        Backend.idleUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(WebViewActivity.class.getName(), next[0].getComponent().getClassName());
        return next[0].getStringExtra("url");
    }

    private static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_tips_dialog_confirm).performClick();
    }

    @Test
    public void settingsCacheAboutAndLogout() throws Exception {
        backend.login(app, "13800000001", "123456");
        String session = SharedPreferenceUtil.getSharedStringData(app, "Sessionkey");
        File cache = StorageUtils.getOwnCacheDirectory(app, "/pellelix/supplier/");
        Files.write(new File(cache, "page.html").toPath(), new byte[3072]);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        TextView size = (TextView) settings.findViewById(R.id.tv_cache_size);
        Backend.idleUntil(() -> size.getText().toString().endsWith("KB") && !size.getText().toString().equals("0.00KB"));
        settings.findViewById(R.id.setting_clearcash).performClick();
        confirm();
        Backend.idleUntil(() -> size.getText().toString().equals("0.00KB"));
        assertEquals(0, cache.list().length);

        Rec agreements = backend.server.state().settings.rec("agreements");
        settings.findViewById(R.id.setting_functionintroduction).performClick();
        assertEquals(agreements.s("function"), openedUrl(settings));

        settings.findViewById(R.id.setting_aboutus).performClick();
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        about.findViewById(R.id.setting_aboutus).performClick();
        assertEquals(agreements.s("about"), openedUrl(about));
        about.findViewById(R.id.setting_checknew).performClick();
        Intent[] offer = new Intent[1];
        Backend.idleUntil(() -> (offer[0] = shadowOf(about).getNextStartedActivity()) != null);
        assertEquals("and-4.12", offer[0].getStringExtra("versionCode"));
        backend.server.state().settings.rec("version").put("new_version", "and-4.10");
        about.findViewById(R.id.setting_checknew).performClick();
        Backend.idleUntil(() -> toast().equals("当前已是最新版本！"));

        settings.findViewById(R.id.setting_quit).performClick();
        confirm();
        Backend.idleUntil(settings::isFinishing);
        assertEquals("退出成功", toast());
        assertEquals(20, shadowOf(settings).getResultCode());
        assertFalse(SharedPreferenceUtil.getSharedBooleanData(app, "isLogin", false));
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("position", 3)).setup().get();
        Backend.idleUntil(() -> Backend.shows(main.getWindow().getDecorView(), app.getString(R.string.user_center_login)));
        assertFalse(backend.server.state().sessions.containsKey(session));
    }

    @Test
    public void updateDownloadsTheNewUrlAndAForcedUpdateIsForcedOnce() {
        Rec version = backend.server.state().settings.rec("version");
        backend.server.state().settings.set("min_version", version.s("new_version"));
        Robolectric.buildActivity(MainActivity.class).setup();
        Intent[] forced = new Intent[1];
        Backend.idleUntil(() -> {
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (i != null && i.getBooleanExtra("isForce", false)) {
                forced[0] = i;
            }
            // every 440 asks for the version again: the last answer's sticky event is the one the first screen takes
            return forced[0] != null && Backend.allAnswered();
        });
        NewVersionActivity first = Robolectric.buildActivity(NewVersionActivity.class, forced[0]).setup().get();
        assertEquals("退出", ((Button) first.findViewById(R.id.umeng_update_id_cancel)).getText().toString());

        Intent offer = new Intent(app, NewVersionActivity.class).putExtra("versionCode", version.s("new_version"))
                .putExtra("versionNote", version.s("new_desc")).putExtra("versionUrl", version.s("new_url"));
        NewVersionActivity later = Robolectric.buildActivity(NewVersionActivity.class, offer).setup().get();
        assertNotEquals("退出", ((Button) later.findViewById(R.id.umeng_update_id_cancel)).getText().toString());
        later.findViewById(R.id.umeng_update_id_ok).performClick();
        assertTrue(later.isFinishing());
        long id = app.getSharedPreferences("pellelix_config", Context.MODE_PRIVATE).getLong("versionDownloadId", -1);
        DownloadManager.Request request = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE)).getRequest(id);
        assertEquals(version.s("new_url"), shadowOf(request).getUri().toString());
    }

    @Test
    public void updateDownloadsAnHttpsUrl() {
        Rec version = backend.server.state().settings.rec("version");
        version.put("new_url", "https://www.shop.example/vendor/app/ShopSupplier.apk");
        Intent offer = new Intent(app, NewVersionActivity.class).putExtra("versionCode", version.s("new_version"))
                .putExtra("versionNote", version.s("new_desc")).putExtra("versionUrl", version.s("new_url"));
        NewVersionActivity screen = Robolectric.buildActivity(NewVersionActivity.class, offer).setup().get();
        screen.findViewById(R.id.umeng_update_id_ok).performClick();
        assertTrue(screen.isFinishing());
        long id = app.getSharedPreferences("pellelix_config", Context.MODE_PRIVATE).getLong("versionDownloadId", -1);
        DownloadManager.Request request = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE)).getRequest(id);
        assertEquals(version.s("new_url"), shadowOf(request).getUri().toString());
    }
}
