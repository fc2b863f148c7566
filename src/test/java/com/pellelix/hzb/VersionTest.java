package com.pellelix.hzb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.pellelix.hzb.activity.MainActivity;
import com.pellelix.hzb.activity.NewVersionActivity;
import com.pellelix.hzb.util.SharedPreferenceUtil;

import hzbserver.Rec;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Version check, "ignore" remembered, and the update forced by a ret 440 answer. */
@RunWith(RobolectricTestRunner.class)
public class VersionTest {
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
    public void newerVersionIsOfferedAndIgnoreIsRemembered() {
        Rec version = backend.server.state().settings.rec("version");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent[] next = new Intent[1];
        Backend.idleUntil(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(NewVersionActivity.class.getName(), next[0].getComponent().getClassName());
        NewVersionActivity offer = Robolectric.buildActivity(NewVersionActivity.class, next[0]).setup().get();
        assertTrue(Backend.shows(offer.getWindow().getDecorView(), version.s("new_desc").split("\n")[0]));
        offer.findViewById(R.id.umeng_update_id_cancel).performClick();
        assertEquals(version.s("new_version"), SharedPreferenceUtil.getSharedStringData(offer, "ignoredVersion"));
        assertTrue(offer.isFinishing());

        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        Backend.idleUntil(() -> ((android.widget.GridView) again.findViewById(R.id.gv_home_hot_task)).getAdapter().getCount() > 0);
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void answer440ForcesTheUpdateScreen() {
        backend.server.state().settings.set("min_version", backend.server.state().settings.rec("version").s("new_version"));
        Robolectric.buildActivity(MainActivity.class).setup();
        Intent[] forced = new Intent[1];
        Backend.idleUntil(() -> {
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (i != null && i.getBooleanExtra("isForce", false)) {
                forced[0] = i;
            }
            return forced[0] != null;
        });
        assertEquals(NewVersionActivity.class.getName(), forced[0].getComponent().getClassName());
        NewVersionActivity screen = Robolectric.buildActivity(NewVersionActivity.class, forced[0]).setup().get();
        assertEquals("退出", ((android.widget.Button) screen.findViewById(R.id.umeng_update_id_cancel)).getText().toString());
        assertNotNull(screen.findViewById(R.id.umeng_update_id_ok));
    }
}
