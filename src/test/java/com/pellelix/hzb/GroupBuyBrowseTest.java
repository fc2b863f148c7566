package com.pellelix.hzb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.pellelix.hzb.activity.MainActivity;
import com.pellelix.hzb.activity.WebViewActivity;
import com.pellelix.hzb.atymall.GroupBuyGoodsDetailActivity;
import com.pellelix.hzb.atymall.GroupBuyGoodsDetailTypeChooseActivity;
import com.pellelix.hzb.atymall.GroupBuyIndexActivity;
import com.pellelix.hzb.atymall.GroupBuyIndexSearchActivity;
import com.pellelix.hzb.atymall.ShoppingCarActivity;
import com.pellelix.hzb.library.pulltorefresh.library.PullToRefreshListView;
import com.pellelix.hzb.library.pulltorefresh.library.PullToRefreshWebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** Mall browsing: group buy (拼团): the index reached from the mall banner, its search, and a group's detail and buy. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class GroupBuyBrowseTest {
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

    /** Taps the mall banner's slides until one opens the link with target; then the link's web page hands over to the app. */
    private Intent throughBanner(String target) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class).putExtra("position", "2")).setup().get();
        // looked up again each time: the mall list may lay its header out anew
        ViewPager[] found = new ViewPager[1];
        Backend.idleUntil(() -> (found[0] = (ViewPager) main.findViewById(R.id.vp_home_fragment)) != null
                && found[0].getAdapter() != null && found[0].getAdapter().getCount() == 4);
        ViewPager banner = found[0];
        Intent web = null;
        for (int page = 0; web == null && page < 4; page++) {
            banner.setCurrentItem(page, false);
            Backend.idleUntil(() -> true);
            for (int i = 0; i < banner.getChildCount(); i++) {
                banner.getChildAt(i).performClick();
                Intent opened = MallSearchBrowseTest.next();
                if (opened != null && opened.getStringExtra("url").contains(target)) {
                    web = opened;
                }
            }
        }
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        Robolectric.buildActivity(WebViewActivity.class, web).setup();
        return MallSearchBrowseTest.next();
    }

    private GroupBuyGoodsDetailActivity detail(String goodsId) {
        GroupBuyGoodsDetailActivity detail = Robolectric.buildActivity(GroupBuyGoodsDetailActivity.class,
                new Intent(app, GroupBuyGoodsDetailActivity.class).putExtra("goodsId", goodsId)).setup().get();
        Backend.idleUntil(() -> Backend.shows(detail.findViewById(R.id.promote_end_date), "团购已结束")
                || Backend.shows(detail.findViewById(R.id.promote_end_date), "剩余时间"));
        return detail;
    }

    @Test
    public void bannerOpensGroupIndexWithLimitedTilesAndList() {
        Intent index = throughBanner("GroupBuyIndexActivity");
        assertEquals(GroupBuyIndexActivity.class.getName(), index.getComponent().getClassName());
        GroupBuyIndexActivity groups = Robolectric.buildActivity(GroupBuyIndexActivity.class, index).setup().get();
        ListView list = ((PullToRefreshListView) groups.findViewById(R.id.listView)).getRefreshableView();
        // the limited tiles (groups still running: 8 and 3), then every group goods (8, 7, 3)
        Backend.idleUntil(() -> Backend.shows(list, "限量18件") && Backend.shows(list, "无线充电器"));
        assertTrue(Backend.shows(list, "限量50件") && Backend.shows(list, "折扣5.0") && Backend.shows(list, "节省24.0"));
        list.getChildAt(list.getChildCount() - 1).performClick();
        Intent detail = MallSearchBrowseTest.next();
        assertEquals(GroupBuyGoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
    }

    @Test
    public void groupSearchFindsAsYouType() {
        Intent search = throughBanner("GroupBuyIndexSearchActivity");
        GroupBuyIndexSearchActivity groups = Robolectric.buildActivity(GroupBuyIndexSearchActivity.class, search).setup().get();
        ListView list = ((PullToRefreshListView) groups.findViewById(R.id.listView)).getRefreshableView();
        ((EditText) groups.findViewById(R.id.et_search)).setText("耳机");
        Backend.idleUntil(() -> Backend.shows(list, "蓝牙耳机"));
        ((EditText) groups.findViewById(R.id.et_search)).setText("充电");
        Backend.idleUntil(() -> Backend.shows(list, "无线充电器") && !Backend.shows(list, "蓝牙耳机"));
    }

    @Test
    public void runningGroupShowsTabsAndBuysIntoTheCart() {
        backend.login(app, "13800000001", "123456");
        GroupBuyGoodsDetailActivity detail = detail("3");
        assertTrue(Backend.shows(detail.findViewById(R.id.promote_end_date), "剩余时间"));
        detail.findViewById(R.id.urb_good_detail_detail).performClick();
        WebView desc = ((PullToRefreshWebView) detail.findViewById(R.id.webView)).getRefreshableView();
        Backend.idleUntil(() -> "http://www.shop.example/goods/3/desc".equals(shadowOf(desc).getLastLoadedUrl()));
        detail.findViewById(R.id.urb_good_detail_comment).performClick();
        Backend.idleUntil(() -> Backend.shows(detail.getWindow().getDecorView(), "音质不错"));

        detail.findViewById(R.id.tv_good_detail_bottom_pay).performClick();
        ShadowActivity.IntentForResult request = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(GroupBuyGoodsDetailTypeChooseActivity.class.getName(), request.intent.getComponent().getClassName());
        GroupBuyGoodsDetailTypeChooseActivity chooser = Robolectric.buildActivity(GroupBuyGoodsDetailTypeChooseActivity.class, request.intent).setup().get();
        assertTrue(Backend.shows(chooser.getWindow().getDecorView(), "￥149.00"));
        chooser.findViewById(R.id.tv_choose_type_shoppingcar).performClick();
        shadowOf(detail).receiveResult(request.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        detail.findViewById(R.id.tv_good_detail_bottom_pay).performClick();
        Backend.idleUntil(() -> {
            Intent opened = MallSearchBrowseTest.next();
            return opened != null && ShoppingCarActivity.class.getName().equals(opened.getComponent().getClassName());
        });
        assertTrue(backend.server.state().t("cart").stream().anyMatch(c -> c.is("user_id", "1") && c.is("goods_id", "3")));
    }

    @Test
    public void endedGroupCannotBeBought() {
        backend.login(app, "13800000001", "123456");
        GroupBuyGoodsDetailActivity detail = detail("7");
        View root = detail.getWindow().getDecorView();
        assertTrue(Backend.shows(detail.findViewById(R.id.promote_end_date), "团购已结束"));
        assertTrue(Backend.shows(root, "￥19.00"));
        assertFalse(detail.findViewById(R.id.tv_good_detail_bottom_pay).hasOnClickListeners());
    }
}
