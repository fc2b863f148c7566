package com.pellelix.hzb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.pellelix.hzb.atymall.GoodDetailActivity;
import com.pellelix.hzb.atymall.MyCollectionActivity;
import com.pellelix.hzb.swipemenulistview.SwipeMenuListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Mall browsing: my favourites, paged, swiped away, and empty. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class MyFavouritesBrowseTest {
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

    /** A slow finger drag across list from (fromX, fromY) to (toX, toY), held still before lifting. */
    private static void drag(View list, float fromX, float fromY, float toX, float toY) {
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE,
                    fromX + (toX - fromX) * i / 10, fromY + (toY - fromY) * i / 10, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1500, MotionEvent.ACTION_MOVE, toX, toY, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1600, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    @Test
    public void favouritesPageSwipeAwayAndOpenGoods() {
        backend.login(app, "13800000001", "123456");
        MyCollectionActivity favourites = Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
        SwipeMenuListView list = (SwipeMenuListView) favourites.findViewById(R.id.sml_mycollection_list);
        Backend.idleUntil(() -> list.getAdapter().getCount() == 10 && Backend.shows(list, "智能手表"));
        list.setSelection(9);
        Backend.idleUntil(() -> list.getLastVisiblePosition() == 9);
        drag(list, list.getWidth() / 2f, list.getHeight() * 0.8f, list.getWidth() / 2f, list.getHeight() * 0.3f);
        Backend.idleUntil(() -> list.getAdapter().getCount() == 11);

        list.setSelection(0);
        Backend.idleUntil(() -> list.getFirstVisiblePosition() == 0);
        View first = list.getChildAt(0);
        drag(list, list.getWidth() * 0.9f, first.getHeight() / 2f, list.getWidth() * 0.1f, first.getHeight() / 2f);
        ((ViewGroup) ((ViewGroup) first).getChildAt(1)).getChildAt(0).performClick();
        Backend.idleUntil(() -> list.getAdapter().getCount() == 10 && !Backend.shows(list, "智能手表"));
        assertEquals(10, backend.server.state().all("collections", c -> c.is("user_id", "1")).size());
        assertFalse(backend.server.state().t("collections").stream().anyMatch(c -> c.is("goods_id", "15")));

        list.performItemClick(list.getChildAt(0), 0, 0);
        android.content.Intent detail = MallSearchBrowseTest.next();
        assertEquals(GoodDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("14", detail.getStringExtra("id"));
    }

    @Test
    public void noFavouritesShowsTheEmptyState() {
        backend.login(app, "13800000002", "654321");
        MyCollectionActivity favourites = Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
        Backend.idleUntil(() -> favourites.findViewById(R.id.ll_mc_noimg).isShown());
        assertTrue(favourites.findViewById(R.id.sml_mycollection_list).getVisibility() == View.GONE);
    }
}
