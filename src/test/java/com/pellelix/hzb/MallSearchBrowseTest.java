package com.pellelix.hzb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.pellelix.hzb.atymall.ClassifyListActivity;
import com.pellelix.hzb.atymall.GoodDetailActivity;
import com.pellelix.hzb.atymall.GroupBuyGoodsDetailActivity;
import com.pellelix.hzb.atymall.MallSearchActivity;
import com.pellelix.hzb.bean.ShoppeGoodsBean;
import com.pellelix.hzb.library.pulltorefresh.library.PullToRefreshBase;
import com.pellelix.hzb.library.pulltorefresh.library.PullToRefreshHeaderGridView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Mall browsing: the category tree, and the goods search with its sorts, paging and "nothing found". */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class MallSearchBrowseTest {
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

    /** Drags the list's bottom up the way a finger pulls for the next page. */
    static void pullUp(PullToRefreshBase<?> list) {
        View inner = list.getRefreshableView();
        if (inner instanceof AbsListView) {
            ((AbsListView) inner).setSelection(((AbsListView) inner).getCount() - 1);
        } else {
            ((RecyclerView) inner).scrollToPosition(((RecyclerView) inner).getAdapter().getItemCount() - 1);
        }
        shadowOf(Looper.getMainLooper()).idle();
        long t = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f, y = list.getHeight() * 0.9f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 12; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 50, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y - 600, 0));
    }

    static Intent next() {
        return shadowOf(RuntimeEnvironment.<android.app.Application>getApplication()).getNextStartedActivity();
    }

    /** The text of the latest toast (the app's toasts are custom views). */
    static String toast() {
        Toast t = ShadowToast.getLatestToast();
        return t == null ? "" : ((TextView) t.getView().findViewById(R.id.tv_toast_msg)).getText().toString();
    }

    private static String goodsAt(GridView grid, int position) {
        return ((ShoppeGoodsBean.Content) grid.getAdapter().getItem(position)).getGoods_id();
    }

    @Test
    public void categoryTreeOpensFilteredLists() {
        ClassifyListActivity tree = Robolectric.buildActivity(ClassifyListActivity.class).setup().get();
        View root = tree.getWindow().getDecorView();
        Backend.idleUntil(() -> Backend.shows(root, "女装") && Backend.shows(root, "T恤"));
        assertTrue(Backend.shows(root, "美妆"));
        RecyclerView right = (RecyclerView) tree.findViewById(R.id.rightRecyclerView);
        right.getChildAt(0).findViewById(R.id.tv_category_enter_all).performClick();
        assertEquals("1", next().getStringExtra("cat_id"));
        right.getChildAt(1).findViewById(R.id.tv_category_name).performClick();
        assertEquals("11", next().getStringExtra("cat_id"));
        GridView children = (GridView) right.getChildAt(1).findViewById(R.id.mhlv_class_grid_list);
        children.performItemClick(children.getChildAt(0), 0, 0);
        assertEquals("111", next().getStringExtra("cat_id"));

        // 家居 has no sub-categories: the stand-in answers 420 and its list opens directly
        RecyclerView left = (RecyclerView) tree.findViewById(R.id.leftRecyclerView);
        left.getChildAt(3).findViewById(R.id.layout).performClick();
        Intent[] opened = new Intent[1];
        Backend.idleUntil(() -> (opened[0] = next()) != null);
        assertEquals(MallSearchActivity.class.getName(), opened[0].getComponent().getClassName());
        assertEquals("4", opened[0].getStringExtra("cat_id"));
    }

    @Test
    public void searchSortsPagesAndOpensGoods() {
        MallSearchActivity search = Robolectric.buildActivity(MallSearchActivity.class).setup().get();
        PullToRefreshHeaderGridView list = (PullToRefreshHeaderGridView) search.findViewById(R.id.lv_mall_show_shoppe);
        GridView grid = list.getRefreshableView();
        Backend.idleUntil(() -> grid.getAdapter().getCount() == 10);
        assertEquals("15", goodsAt(grid, 0));
        assertTrue(Backend.shows(grid, "登录后查看返利"));
        pullUp(list);
        Backend.idleUntil(() -> grid.getAdapter().getCount() == 15);

        String[][] sorts = {{"7", "14"}, {"2", "1"}, {"4", "10"}, {"6", "14"}, {"15", "6"}, {"5", "10"}};
        int[] tabs = {R.id.ln_shoppe_price, R.id.ln_shoppe_price, R.id.ln_shoppe_sales_volume, R.id.ln_shoppe_sales_volume,
                R.id.ln_shoppe_time, R.id.ln_shoppe_time};
        for (int i = 0; i < tabs.length; i++) {
            search.findViewById(tabs[i]).performClick();
            String first = sorts[i][0];
            Backend.idleUntil(() -> grid.getAdapter().getCount() == 10 && goodsAt(grid, 0).equals(first));
            assertEquals(sorts[i][1], goodsAt(grid, 9));
        }

        ((EditText) search.findViewById(R.id.et_search)).setText("耳机");
        search.findViewById(R.id.iv_mall_complete).performClick();
        Backend.idleUntil(() -> grid.getAdapter().getCount() == 3);
        for (int i = 0; i < 3; i++) {
            grid.performItemClick(null, i, i);
            Intent detail = next();
            boolean group = goodsAt(grid, i).equals("3");
            assertEquals((group ? GroupBuyGoodsDetailActivity.class : GoodDetailActivity.class).getName(), detail.getComponent().getClassName());
            assertEquals(goodsAt(grid, i), detail.getStringExtra(group ? "goodsId" : "id"));
        }

        ((EditText) search.findViewById(R.id.et_search)).setText("没有这种商品");
        search.findViewById(R.id.iv_mall_complete).performClick();
        Backend.idleUntil(() -> "没有相关商品".equals(toast()));
    }

    @Test
    public void loggedInSearchShowsRebates() {
        backend.login(app, "13800000001", "123456");
        MallSearchActivity search = Robolectric.buildActivity(MallSearchActivity.class,
                new Intent(app, MallSearchActivity.class).putExtra("cat_id", "2")).setup().get();
        Backend.idleUntil(() -> Backend.shows(search.findViewById(R.id.lv_mall_show_shoppe), "返利:  1红金宝"));
    }
}
