package com.pellelix.hzb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.pellelix.hzb.activity.MainActivity;
import com.pellelix.hzb.activity.WebViewActivity;
import com.pellelix.hzb.atymall.ClassifyListActivity;
import com.pellelix.hzb.atymall.GoodDetailActivity;
import com.pellelix.hzb.atymall.HomeGoodsMoreActivity;
import com.pellelix.hzb.atymall.MallSearchActivity;
import com.pellelix.hzb.atymall.ShoppeActivity;
import com.pellelix.hzb.atymall.ShoppingCarActivity;
import com.pellelix.hzb.library.pulltorefresh.library.PullToRefreshRecyclerView;

import hzbserver.Rec;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Mall browsing: the mall tab's categories, adverts, banner, cart badge and sections, and where each click leads. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class MallHomeBrowseTest {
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

    private String opened() {
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return i.getComponent().getClassName();
    }

    @Test
    public void homeShowsEverySectionAndEachClickOpensItsScreen() {
        backend.login(app, "13800000001", "123456");
        backend.server.state().t("cart").add(Rec.of("rec_id", "1", "user_id", "1", "goods_id", "2", "spec", "", "goods_number", "3"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class).putExtra("position", "2")).setup().get();
        View root = main.getWindow().getDecorView();
        GridView categories = (GridView) main.findViewById(R.id.gv_shoppe_show);
        RecyclerView recycler = ((PullToRefreshRecyclerView) main.findViewById(R.id.ptrrv_refreshable)).getRefreshableView();
        // header, then three sections of a title and their goods: hot 1,2,4; best 1,3,5; new 2,3,4,6
        TextView badge = (TextView) main.findViewById(R.id.tv_count_dfk);
        android.support.v4.view.ViewPager banner = (android.support.v4.view.ViewPager) main.findViewById(R.id.vp_home_fragment);
        Backend.idleUntil(() -> Backend.shows(categories, "服装") && recycler.getAdapter().getItemCount() == 14 && "3".equals(badge.getText().toString())
                && main.findViewById(R.id.iv_mall_advert4).hasOnClickListeners() && banner.getAdapter() != null && banner.getAdapter().getCount() > 0);
        assertTrue(Backend.shows(categories, "美妆"));
        for (int id : new int[]{R.id.iv_mall_advert1, R.id.iv_mall_advert2, R.id.iv_mall_advert3, R.id.iv_mall_advert4}) {
            assertTrue(main.findViewById(id).hasOnClickListeners());
        }
        assertEquals(backend.server.state().all("ads", a -> a.is("position_id", "5")).size(),
                banner.getAdapter().getCount());
        Rec hot = backend.server.state().find("goods", "is_hot", "1");
        assertTrue(Backend.shows(root, hot.s("goods_name")) && Backend.shows(root, "￥" + hot.s("shop_price")));

        main.findViewById(R.id.tv_search).performClick();
        assertEquals(MallSearchActivity.class.getName(), opened());
        main.findViewById(R.id.ll_common_classify).performClick();
        assertEquals(ClassifyListActivity.class.getName(), opened());
        main.findViewById(R.id.ll_common_information).performClick();
        assertEquals(ShoppingCarActivity.class.getName(), opened());
        categories.performItemClick(categories.getChildAt(1), 1, 1);
        Intent shoppe = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ShoppeActivity.class.getName(), shoppe.getComponent().getClassName());
        assertEquals("2", shoppe.getStringExtra("goods_id"));
        assertEquals("数码", shoppe.getStringExtra("title"));

        // the third advert's link opens a category page through the web page that takes app links
        main.findViewById(R.id.iv_mall_advert3).performClick();
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        Robolectric.buildActivity(WebViewActivity.class, web).setup();
        Intent advert = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ShoppeActivity.class.getName(), advert.getComponent().getClassName());
        assertEquals("2", advert.getStringExtra("goods_id"));
        assertEquals("31", advert.getStringExtra("ad_id"));

        PullToRefreshRecyclerView list = (PullToRefreshRecyclerView) main.findViewById(R.id.ptrrv_refreshable);
        recycler.getChildAt(1).findViewById(R.id.tv_home_goods_title_viewmore).performClick();
        Intent more = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HomeGoodsMoreActivity.class.getName(), more.getComponent().getClassName());
        assertEquals("1", more.getStringExtra("type"));
        recycler.getChildAt(2).performClick();
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GoodDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(hot.s("goods_id"), detail.getStringExtra("id"));

        // pull down reloads: a goods newly made hot shows
        backend.server.state().find("goods", "goods_id", "5").put("is_hot", "1");
        list.setRefreshing();
        Backend.idleUntil(() -> !list.isRefreshing());
        assertEquals(15, recycler.getAdapter().getItemCount());
    }

    @Test
    public void moreListOfASectionPages() {
        // 25 new goods: a page of 20, then 5, then no more
        for (Rec g : backend.server.state().t("goods")) {
            g.put("is_new", "1");
        }
        for (int i = 0; i < 10; i++) {
            backend.server.state().add("goods", "goods_id", backend.server.state().find("goods", "goods_id", "1").copy());
        }
        HomeGoodsMoreActivity more = Robolectric.buildActivity(HomeGoodsMoreActivity.class,
                new Intent(app, HomeGoodsMoreActivity.class).putExtra("type", "3").putExtra("title", "新品")).setup().get();
        PullToRefreshRecyclerView list = (PullToRefreshRecyclerView) more.findViewById(R.id.prrv_home_goods_more);
        RecyclerView recycler = list.getRefreshableView();
        Backend.idleUntil(() -> recycler.getAdapter().getItemCount() == 20);
        assertTrue(Backend.shows(more.getWindow().getDecorView(), "新品"));
        MallSearchBrowseTest.pullUp(list);
        Backend.idleUntil(() -> recycler.getAdapter().getItemCount() == 25);
        MallSearchBrowseTest.pullUp(list);
        Backend.idleUntil(() -> "没有更多数据了".equals(MallSearchBrowseTest.toast()));
        recycler.findViewHolderForAdapterPosition(24).itemView.performClick();
        assertEquals("25", MallSearchBrowseTest.next().getStringExtra("id"));
    }
}
