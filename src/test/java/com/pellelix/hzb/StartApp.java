package com.pellelix.hzb;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The README's start command: starts the backend stand-in, launches the app from its manifest launcher under
 * Robolectric and follows it to MainActivity and its four tabs, printing what each screen shows and saving a PNG
 * of each to target/screens/. Not part of the test run (the pom excludes it; `-Dtest=StartApp` runs it).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Backend backend = Backend.start();
        System.out.println("backend stand-in on http://127.0.0.1:" + backend.server.port() + "/Public/supp/");
        try {
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
            Activity activity = open(Class.forName(info.activityInfo.name), launch);
            Backend.idleUntil(() -> true);
            Thread.sleep(1000);
            show(activity, "1-splash");
            activity.findViewById(R.id.sp_ad_splash).performClick();
            activity = open(Class.forName(shadowOf(activity).getNextStartedActivity().getComponent().getClassName()), null);
            show(activity, "2-guide");
            ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_guide);
            pager.setCurrentItem(2);
            Backend.idleUntil(() -> true);
            show(activity, "3-guide-last-page");
            activity.findViewById(R.id.iv_guide_start).performClick();
            activity = open(Class.forName(shadowOf(activity).getNextStartedActivity().getComponent().getClassName()), null);
            Thread.sleep(1500);
            Backend.idleUntil(() -> true);
            show(activity, "4-main-home");
            int[] tabs = {R.id.rb_redcollection, R.id.rb_mall, R.id.rb_user};
            String[] names = {"5-main-red-collections", "6-main-mall", "7-main-user-centre"};
            for (int i = 0; i < tabs.length; i++) {
                activity.findViewById(tabs[i]).performClick();
                Thread.sleep(1500);
                Backend.idleUntil(() -> true);
                show(activity, names[i]);
            }
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                show(open(Class.forName(next.getComponent().getClassName()), next), "8-" + next.getComponent().getShortClassName());
            }
        } finally {
            backend.stop();
        }
    }

    private static Activity open(Class<?> type, Intent intent) {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> activityClass = (Class<? extends Activity>) type;
        return Robolectric.buildActivity(activityClass, intent).setup().get();
    }

    private static void show(Activity activity, String name) throws Exception {
        System.out.println("== " + name + ": " + activity.getClass().getSimpleName());
        View root = activity.getWindow().getDecorView();
        print(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screens/" + name + ".png");
        out.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("   saved " + out.getPath());
    }

    private static void print(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
