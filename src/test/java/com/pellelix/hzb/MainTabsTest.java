package com.pellelix.hzb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.RadioButton;

import com.pellelix.hzb.activity.MainActivity;

import hzbserver.Rec;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** MainActivity's tabs each show their first page from the stand-in; the position extra switches the tab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class MainTabsTest {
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
    public void homeThenEachTabShowsItsFirstPage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = main.getWindow().getDecorView();
        GridView hotTasks = (GridView) main.findViewById(R.id.gv_home_hot_task);
        Backend.idleUntil(() -> hotTasks.getAdapter().getCount() > 0);
        int banners = backend.server.state().all("ads", a -> a.is("position_id", "1")).size();
        Backend.idleUntil(() -> ((ViewPager) main.findViewById(R.id.vp_home_banner)).getAdapter().getCount() == banners);
        Backend.idleUntil(() -> Backend.shows(root, backend.server.state().t("tasks").get(0).s("goods_name")));
        assertTrue(Backend.shows(root, "任务中心"));

        main.findViewById(R.id.rb_redcollection).performClick();
        Backend.idleUntil(() -> Backend.shows(root, backend.server.state().t("chips").get(0).s("chips_name")));

        main.findViewById(R.id.rb_mall).performClick();
        Rec hot = backend.server.state().find("goods", "is_hot", "1");
        Backend.idleUntil(() -> Backend.shows(root, hot.s("goods_name")));
        // the header's controls show whole below the status-bar padding
        for (int id : new int[]{R.id.tv_mall_classify_label, R.id.tv_mall_cart_label, R.id.ll_common_search}) {
            View control = main.findViewById(id);
            assertTrue(control.isShown() && control.getHeight() > 0 && control.getTop() >= 0);
        }

        main.findViewById(R.id.rb_user).performClick();
        Backend.idleUntil(() -> Backend.shows(root, main.getString(R.string.user_center_login)));
    }

    @Test
    public void positionExtraSwitchesTab() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("position", "2");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        assertTrue(((RadioButton) main.findViewById(R.id.rb_mall)).isChecked());
        Rec hot = backend.server.state().find("goods", "is_hot", "1");
        Backend.idleUntil(() -> Backend.shows(main.getWindow().getDecorView(), hot.s("goods_name")));
    }
}
