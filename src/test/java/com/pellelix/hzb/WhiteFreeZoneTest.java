package com.pellelix.hzb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pellelix.hzb.activity.MainActivity;
import com.pellelix.hzb.activity.WhiteEarnDetailsActivity;
import com.pellelix.hzb.activity.WhiteEarnExperienceZoneActivity;
import com.pellelix.hzb.activity.share.ShareActivity;
import com.pellelix.hzb.atymall.ConfirmBaiNaOrderActivity;
import com.pellelix.hzb.atymall.GroupBuyGoodsDetailTypeChooseActivity;
import com.pellelix.hzb.library.pulltorefresh.library.PullToRefreshHeaderGridView;

import hzbserver.Rec;
import hzbserver.State;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** White-free experience zone (home → 体验区) and the white-earn goods detail it opens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class WhiteFreeZoneTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        backend.login(RuntimeEnvironment.getApplication(), "13800000001", "123456");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Drags a finger up over the view: the pull from the end that asks for the next page. */
    static void pullUp(View v) {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        float x = v.getWidth() / 2f, y = v.getHeight() - 10;
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) v.dispatchTouchEvent(MotionEvent.obtain(0, i * 10, MotionEvent.ACTION_MOVE, x, y - i * 60, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 120, MotionEvent.ACTION_UP, x, y - 600, 0));
    }

    @Test
    public void zoneTabsRuleAndGoodsOpenDetail() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_home_experience_zone).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        WhiteEarnExperienceZoneActivity zone = Robolectric.buildActivity(WhiteEarnExperienceZoneActivity.class, open).setup().get();
        View root = zone.getWindow().getDecorView();
        Backend.idleUntil(() -> Backend.shows(root, "纯棉圆领T恤"));
        assertTrue(Backend.shows(root, "88元体验"));
        Backend.idleUntil(() -> zone.findViewById(R.id.white_earn_e_zone_item_top).hasOnClickListeners());
        assertTrue(zone.findViewById(R.id.white_earn_e_zone_item_ad).hasOnClickListeners());
        PullToRefreshHeaderGridView pull = (PullToRefreshHeaderGridView) zone.findViewById(R.id.white_earn_e_zone_gv);
        GridView grid = pull.getRefreshableView();
        grid.setSelection(grid.getCount() - 1);
        pullUp(pull);
        Backend.idleUntil(() -> grid.getAdapter().getCount() == 2 + 5);

        zone.findViewById(R.id.white_earn_e_zone_item_right).performClick();
        Backend.idleUntil(() -> Backend.shows(root, "坚果礼盒"));
        assertTrue(!Backend.shows(root, "纯棉圆领T恤"));

        zone.findViewById(R.id.white_earn_e_zone_experience_rule).performClick();
        PopupWindow rule = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Backend.idleUntil(() -> Backend.shows(rule.getContentView(), "白拿规则"));

        grid.performItemClick(null, grid.getNumColumns(), 0);
        Intent detail = shadowOf(zone).getNextStartedActivity();
        assertEquals(WhiteEarnDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("4", detail.getStringExtra("id"));
        assertEquals("188", detail.getStringExtra("aSet"));
        assertEquals("0", detail.getStringExtra("is_free"));
    }

    @Test
    public void detailShowsBondAddsToCartSharesAndGoesToCheckout() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), WhiteEarnDetailsActivity.class)
                .putExtra("id", "4").putExtra("aSet", "188").putExtra("is_free", "0").putExtra("freeDesc", "");
        WhiteEarnDetailsActivity detail = Robolectric.buildActivity(WhiteEarnDetailsActivity.class, start).setup().get();
        View root = detail.getWindow().getDecorView();
        Backend.idleUntil(() -> Backend.shows(root, "坚果礼盒"));
        assertEquals("188", ((TextView) detail.findViewById(R.id.ll_baina_bond)).getText().toString());

        detail.findViewById(R.id.ll_good_detail_choose_goodmodels).performClick();
        Intent choose = shadowOf(detail).getNextStartedActivity();
        GroupBuyGoodsDetailTypeChooseActivity chooser = Robolectric.buildActivity(GroupBuyGoodsDetailTypeChooseActivity.class, choose).setup().get();
        chooser.findViewById(R.id.tv_choose_type_shoppingcar).performClick();
        shadowOf(detail).receiveResult(choose, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        Backend.idleUntil(() -> backend.server.state().find("cart", "goods_id", "4") != null);
        assertEquals("1", backend.server.state().find("cart", "goods_id", "4").s("user_id"));
        Backend.idleUntil(() -> Backend.shows(root.findViewById(R.id.count_dfk_title), "1"));

        detail.findViewById(R.id.tv_good_detail_goodshare).performClick();
        assertEquals(ShareActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        detail.findViewById(R.id.ll_good_detail_bottom_tiyan).performClick();
        Intent checkout = shadowOf(detail).getNextStartedActivity();
        assertEquals(ConfirmBaiNaOrderActivity.class.getName(), checkout.getComponent().getClassName());
        assertEquals("4", checkout.getStringExtra("goods_id"));
        assertEquals("1", checkout.getStringExtra("number"));
    }

    @Test
    public void contactSellerOpensAChatWithTheShopsUser() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), WhiteEarnDetailsActivity.class)
                .putExtra("id", "4").putExtra("aSet", "188").putExtra("is_free", "0").putExtra("freeDesc", "");
        WhiteEarnDetailsActivity detail = Robolectric.buildActivity(WhiteEarnDetailsActivity.class, start).setup().get();
        Backend.idleUntil(() -> Backend.shows(detail.getWindow().getDecorView(), "坚果礼盒"));
        detail.findViewById(R.id.tv_contact_seller).performClick();
        // shop 1's user is user 3
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("3", chat.getData().getQueryParameter("targetId"));
    }

    @Test
    public void afterTodaysWhiteFreeOrderTheZoneOnlyShowsItsText() {
        backend.server.state().add("orders", "order_id", Rec.of("user_id", "1", "order_type", "1", "status", "1", "add_time", State.now()));
        WhiteEarnExperienceZoneActivity zone = Robolectric.buildActivity(WhiteEarnExperienceZoneActivity.class).setup().get();
        Backend.idleUntil(() -> Backend.shows(zone.getWindow().getDecorView(), "纯棉圆领T恤"));
        GridView grid = ((PullToRefreshHeaderGridView) zone.findViewById(R.id.white_earn_e_zone_gv)).getRefreshableView();
        grid.performItemClick(null, grid.getNumColumns(), 0);
        Intent start = shadowOf(zone).getNextStartedActivity();
        assertEquals("1", start.getStringExtra("is_free"));

        WhiteEarnDetailsActivity detail = Robolectric.buildActivity(WhiteEarnDetailsActivity.class, start).setup().get();
        Backend.idleUntil(() -> Backend.shows(detail.getWindow().getDecorView(), "纯棉圆领T恤"));
        detail.findViewById(R.id.ll_good_detail_bottom_tiyan).performClick();
        assertTrue(WhiteFreeCheckoutTest.toasted("您今天已体验过白拿"));
        assertEquals(null, shadowOf(detail).getNextStartedActivity());
    }
}
