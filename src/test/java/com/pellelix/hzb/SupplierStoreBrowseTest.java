package com.pellelix.hzb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.widget.GridView;

import com.pellelix.hzb.atymall.GoodDetailActivity;
import com.pellelix.hzb.atymall.GroupBuyGoodsDetailActivity;
import com.pellelix.hzb.atymall.StorekeeperActivity;
import com.pellelix.hzb.bean.ShoppeGoodsBean;
import com.pellelix.hzb.library.pulltorefresh.library.PullToRefreshHeaderGridView;
import com.pellelix.hzb.util.VolleyUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Mall browsing: a supplier's store, opened from a goods' shop block. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class SupplierStoreBrowseTest {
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

    private static String goodsAt(GridView grid, int position) {
        return ((ShoppeGoodsBean.Content) grid.getAdapter().getItem(position)).getGoods_id();
    }

    @Test
    public void storeShowsHeaderBannerAndPagedSortedGoods() {
        StorekeeperActivity store = Robolectric.buildActivity(StorekeeperActivity.class,
                new Intent(app, StorekeeperActivity.class).putExtra("suppliersId", "2")).setup().get();
        PullToRefreshHeaderGridView list = (PullToRefreshHeaderGridView) store.findViewById(R.id.lv_si_show_shoppe);
        GridView grid = list.getRefreshableView();
        // the header row, then the first ten of the shop's eleven goods
        Backend.idleUntil(() -> grid.getAdapter().getCount() == 11 && Backend.shows(grid, "数码专营店"));
        ViewPager banner = (ViewPager) store.findViewById(R.id.vp_sk_fragment);
        Backend.idleUntil(() -> banner.getAdapter() != null && banner.getAdapter().getCount() == 1);
        MallSearchBrowseTest.pullUp(list);
        Backend.idleUntil(() -> grid.getAdapter().getCount() == 12);

        store.findViewById(R.id.ll_storekeeper_price).performClick();
        Backend.idleUntil(() -> grid.getAdapter().getCount() == 11 && (goodsAt(grid, 1).equals("2") || goodsAt(grid, 1).equals("7")));
        String first = goodsAt(grid, 1);
        store.findViewById(R.id.ll_storekeeper_price).performClick();
        Backend.idleUntil(() -> grid.getAdapter().getCount() == 11 && goodsAt(grid, 1).equals(first.equals("2") ? "7" : "2"));

        for (int position = 1; position < grid.getAdapter().getCount(); position++) {
            String id = goodsAt(grid, position);
            grid.performItemClick(null, position, position);
            Intent opened = MallSearchBrowseTest.next();
            boolean group = backend.server.state().find("goods", "goods_id", id).is("is_promote_group", "1");
            assertEquals((group ? GroupBuyGoodsDetailActivity.class : GoodDetailActivity.class).getName(), opened.getComponent().getClassName());
            assertEquals(id, opened.getStringExtra(group ? "goodsId" : "id"));
        }
    }

    @Test
    public void pullUpAfterANetworkErrorLoadsTheFailedPage() {
        StorekeeperActivity store = Robolectric.buildActivity(StorekeeperActivity.class,
                new Intent(app, StorekeeperActivity.class).putExtra("suppliersId", "2")).setup().get();
        PullToRefreshHeaderGridView list = (PullToRefreshHeaderGridView) store.findViewById(R.id.lv_si_show_shoppe);
        GridView grid = list.getRefreshableView();
        Backend.idleUntil(() -> grid.getAdapter().getCount() == 11 && Backend.allAnswered());
        System.setProperty(VolleyUtil.BACKEND_PROPERTY, "http://127.0.0.1:1");
        MallSearchBrowseTest.pullUp(list);
        Backend.idleUntil(Backend::allAnswered);
        System.setProperty(VolleyUtil.BACKEND_PROPERTY, "http://127.0.0.1:" + backend.server.port());
        MallSearchBrowseTest.pullUp(list);
        Backend.idleUntil(Backend::allAnswered);
        // the header row and all eleven goods of the shop: page 2 is asked for again
        assertEquals(12, grid.getAdapter().getCount());
    }

    @Test
    public void storeOpenedOfflineSortsOnceTheNetworkIsBack() {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        StorekeeperActivity store = Robolectric.buildActivity(StorekeeperActivity.class,
                new Intent(app, StorekeeperActivity.class).putExtra("suppliersId", "2")).setup().get();
        shadowOf(connectivity).setActiveNetworkInfo(online);
        GridView grid = ((PullToRefreshHeaderGridView) store.findViewById(R.id.lv_si_show_shoppe)).getRefreshableView();
        Backend.idleUntil(Backend::allAnswered);
        store.findViewById(R.id.ll_storekeeper_price).performClick();
        Backend.idleUntil(() -> grid.getAdapter().getCount() == 11 && (goodsAt(grid, 1).equals("2") || goodsAt(grid, 1).equals("7")));
    }
}
