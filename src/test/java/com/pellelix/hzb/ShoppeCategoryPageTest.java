package com.pellelix.hzb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pellelix.hzb.atymall.GoodDetailActivity;
import com.pellelix.hzb.atymall.ShoppeActivity;
import com.pellelix.hzb.atymall.ShoppingCarActivity;
import com.pellelix.hzb.bean.ShoppeGoodsBean;
import com.pellelix.hzb.library.pulltorefresh.library.PullToRefreshHeaderGridView;
import com.pellelix.hzb.view.HorizontalListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Mall browsing: a category's page from the mall's category grid: sub-category menu, banner, goods grid with paging. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class ShoppeCategoryPageTest {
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

    /** Opens the page as the mall's category cell does. */
    private ShoppeActivity open(String catId, String title, int position) {
        return Robolectric.buildActivity(ShoppeActivity.class, new Intent(app, ShoppeActivity.class).putExtra("title", title)
                .putExtra("goods_id", catId).putExtra("ad_id", "31").putExtra("position", position)).setup().get();
    }

    private static void tap(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        View root = v.getRootView();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void categoryPageShowsBannerMenuAndPagedGoods() {
        ShoppeActivity shoppe = open("2", "数码", 1);
        PullToRefreshHeaderGridView list = (PullToRefreshHeaderGridView) shoppe.findViewById(R.id.lv_mall_show_shoppe);
        GridView grid = list.getRefreshableView();
        // one header row, then the ten goods of 数码 and its sub-categories on the first page
        ViewPager banner = (ViewPager) shoppe.findViewById(R.id.vp_mall_fragment);
        Backend.idleUntil(() -> grid.getAdapter().getCount() == 11 && Backend.shows(grid, "耳机") && banner.getAdapter() != null && banner.getAdapter().getCount() > 0);
        assertTrue(Backend.shows(grid, "全部") && Backend.shows(grid, "手机"));
        assertEquals(1, banner.getAdapter().getCount());
        MallSearchBrowseTest.pullUp(list);
        Backend.idleUntil(() -> grid.getAdapter().getCount() == 12);

        String third = ((ShoppeGoodsBean.Content) grid.getAdapter().getItem(3)).getGoods_id();
        grid.performItemClick(null, 3, 3);
        Intent detail = MallSearchBrowseTest.next();
        assertEquals(GoodDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(third, detail.getStringExtra("id"));
        shoppe.findViewById(R.id.ll_shoppe_shoppingcar).performClick();
        assertEquals(ShoppingCarActivity.class.getName(), MallSearchBrowseTest.next().getComponent().getClassName());
    }

    @Test
    public void subCategoryMenuAndChildrenPopupFilterTheGoods() {
        ShoppeActivity shoppe = open("1", "服装", 0);
        GridView grid = ((PullToRefreshHeaderGridView) shoppe.findViewById(R.id.lv_mall_show_shoppe)).getRefreshableView();
        HorizontalListView menu = (HorizontalListView) shoppe.findViewById(R.id.mall_horizon_listview);
        Backend.idleUntil(() -> grid.getAdapter().getCount() == 3 && menu.getChildCount() == 3);
        tap(menu.getChildAt(1));
        // the tapped sub-category's goods load (男装: the T-shirt alone) and its children popup opens
        Backend.idleUntil(() -> grid.getAdapter().getCount() == 2);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        GridView children = (GridView) ((android.view.ViewGroup) popup.getContentView()).getChildAt(0);
        shadowOf(Looper.getMainLooper()).idle();
        TextView tshirt = (TextView) children.getAdapter().getView(0, null, children).findViewById(R.id.tv_shopprnewc_btn);
        assertEquals("T恤", tshirt.getText().toString());
        tshirt.performClick();
        // 男装's goods are the same two: the T恤 answer is the last one only once every answer is in
        Backend.idleUntil(() -> grid.getAdapter().getCount() == 2 && Backend.shows(grid, "纯棉圆领T恤") && Backend.allAnswered());
        assertTrue(!popup.isShowing());
        tap(menu.getChildAt(0));
        Backend.idleUntil(() -> grid.getAdapter().getCount() == 3);
    }
}
