package com.pellelix.hzb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.pellelix.hzb.activity.ELifeDetailsActivity;
import com.pellelix.hzb.activity.LivingExpensesListActivity;

import hzbserver.Rec;
import hzbserver.State;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Life-payment orders: both tabs with status filters, row actions, the detail and its renew. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class LifeOrdersTest {
    private Backend backend;
    private State st;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        st = backend.server.state();
        backend.login(RuntimeEnvironment.getApplication(), "13800000001", "123456");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Taps the first row's action button as a finger does, and confirms the dialog it opens. */
    private static void tapRowAction(View root) {
        View buttons = root.findViewById(R.id.el_horizon_listview);
        View b = ((android.view.ViewGroup) buttons).getChildAt(0);
        float x = b.getLeft() + b.getWidth() / 2f, y = b.getTop() + b.getHeight() / 2f;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // a second tap, not a double tap
        long t = SystemClock.uptimeMillis();
        buttons.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        buttons.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle(); // the item click is posted
        confirm();
    }

    private static void confirm() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        d.findViewById(R.id.tv_tips_dialog_confirm).performClick();
    }

    @Test
    public void finishedTopUpRenewedInTheDetailThenCancelledAndDeletedInTheListAndCancelledInTheDetail() {
        LivingExpensesListActivity list = LifeScreens.start(LivingExpensesListActivity.class, new Intent());
        View root = list.getWindow().getDecorView();
        Backend.idleUntil(() -> Backend.shows(root, "话费充值") && Backend.shows(root, "已完成") && Backend.shows(root, "续充"));
        assertEquals("5500.00", st.find("users", "user_id", "1").s("user_money"));
        list.findViewById(R.id.btn_le_waiterback).performClick();
        Backend.idleUntil(() -> list.findViewById(R.id.iv_le_no).isShown());
        list.findViewById(R.id.btn_le_all).performClick();
        Backend.idleUntil(() -> Backend.shows(root, "已完成"));

        android.widget.ListView rows = ((com.pellelix.hzb.library.pulltorefresh.library.PullToRefreshListView) list.findViewById(R.id.lv_le_pullrl)).getRefreshableView();
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(0, next.getIntExtra("kind", -1));
        ELifeDetailsActivity detail = LifeScreens.start(ELifeDetailsActivity.class, next);
        View d = detail.getWindow().getDecorView();
        Backend.idleUntil(() -> Backend.shows(d, "E20231201000001") && Backend.shows(d, "13800000001"));
        int n = st.t("life_orders").size();
        detail.findViewById(R.id.tv_elife_endactivty).performClick();
        confirm();
        // the renewal's answer (which shows the detail's loading dialog again) comes before the list's taps
        Backend.idleUntil(() -> "续充订单已生成，请尽快支付".equals(LifeScreens.toast()));
        Rec renewed = st.t("life_orders").get(n);
        assertEquals("0", renewed.s("status"));
        assertEquals("13800000001", renewed.s("phone"));

        list.findViewById(R.id.btn_le_play).performClick();
        Backend.idleUntil(() -> Backend.shows(root, "待付款") && Backend.shows(root, "取消订单"));
        tapRowAction(root);
        Backend.idleUntil(() -> renewed.is("status", "3") && list.findViewById(R.id.iv_le_no).isShown());
        list.findViewById(R.id.btn_le_all).performClick();
        Backend.idleUntil(() -> Backend.shows(root, "删除订单"));
        tapRowAction(root);
        Backend.idleUntil(() -> st.t("life_orders").size() == n);
        assertNull(st.find("life_orders", "recharge_id", renewed.s("recharge_id")));

        Backend.idleUntil(() -> detail.findViewById(R.id.tv_elife_endactivty).isShown());
        detail.findViewById(R.id.tv_elife_endactivty).performClick();
        confirm();
        Backend.idleUntil(() -> st.t("life_orders").size() == n + 1);
        Rec again = st.t("life_orders").get(n);
        ELifeDetailsActivity unpaid = LifeScreens.start(ELifeDetailsActivity.class,
                new Intent().putExtra("recharge_id", again.s("recharge_id")).putExtra("kind", 0));
        Backend.idleUntil(() -> Backend.shows(unpaid.getWindow().getDecorView(), "取消订单"));
        unpaid.findViewById(R.id.tv_elife_endactivty).performClick();
        confirm();
        Backend.idleUntil(() -> again.is("status", "3"));
    }

    @Test
    public void finishedTopUpAndUtilityOrderRenewedFromTheListAndAnUnfinishedOneRefused() {
        LivingExpensesListActivity list = LifeScreens.start(LivingExpensesListActivity.class, new Intent());
        View root = list.getWindow().getDecorView();
        Backend.idleUntil(() -> Backend.shows(root, "已完成") && Backend.shows(root, "续充"));
        int n = st.t("life_orders").size();
        tapRowAction(root);
        Backend.idleUntil(() -> st.t("life_orders").size() == n + 1 && Backend.shows(root, "待付款"));
        assertEquals("13800000001", st.t("life_orders").get(n).s("phone"));
        assertEquals("0", st.t("life_orders").get(n).s("status"));

        list.findViewById(R.id.rb_le_hrdyogas).performClick();
        Backend.idleUntil(() -> Backend.shows(root, "北京电力公司") && Backend.shows(root, "续充"));
        Rec utility = st.find("life_orders", "recharge_id", "2");
        utility.putAll(Rec.of("status", "1", "pay_time", State.now())); // paid again since the list showed it
        tapRowAction(root);
        Backend.idleUntil(() -> "订单完成后才能续充".equals(LifeScreens.toast()));
        assertEquals(n + 1, st.t("life_orders").size());
        utility.put("status", "2");
        tapRowAction(root);
        Backend.idleUntil(() -> st.t("life_orders").size() == n + 2);
        assertEquals("0101234567", st.t("life_orders").get(n + 1).s("account"));
        assertEquals("1", st.t("life_orders").get(n + 1).s("kind"));
    }

    @Test
    public void utilitiesTabAndItsDetail() {
        LivingExpensesListActivity list = LifeScreens.start(LivingExpensesListActivity.class, new Intent());
        View root = list.getWindow().getDecorView();
        // the top-up tab's answer first, so it can't land after the utilities tab's own
        Backend.idleUntil(Backend::allAnswered);
        list.findViewById(R.id.rb_le_hrdyogas).performClick();
        Backend.idleUntil(() -> Backend.shows(root, "北京电力公司") && !Backend.shows(root, "话费充值"));
        android.widget.ListView rows = ((com.pellelix.hzb.library.pulltorefresh.library.PullToRefreshListView) list.findViewById(R.id.lv_le_pullrl)).getRefreshableView();
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(1, next.getIntExtra("kind", -1));
        ELifeDetailsActivity detail = LifeScreens.start(ELifeDetailsActivity.class, next);
        Backend.idleUntil(() -> Backend.shows(detail.getWindow().getDecorView(), "0101234567"));
    }

    @Test
    public void pullUpLoadsTheNextPage() {
        backend.login(RuntimeEnvironment.getApplication(), "13800000002", "654321");
        LivingExpensesListActivity list = LifeScreens.start(LivingExpensesListActivity.class, new Intent());
        android.widget.ListView rows = ((com.pellelix.hzb.library.pulltorefresh.library.PullToRefreshListView) list.findViewById(R.id.lv_le_pullrl)).getRefreshableView();
        Backend.idleUntil(() -> rows.getAdapter().getCount() == 1 + 10);
        rows.setSelection(rows.getCount() - 1);
        WhiteFreeZoneTest.pullUp(list.findViewById(R.id.lv_le_pullrl));
        Backend.idleUntil(() -> rows.getAdapter().getCount() == 1 + 11);
        rows.setSelection(11);
        Backend.idleUntil(() -> Backend.shows(rows, "300.00"));
    }
}
