package com.pellelix.hzb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.pellelix.hzb.activity.CashCouponActivity;
import com.pellelix.hzb.activity.MainActivity;
import com.pellelix.hzb.bean.CushCouponBean;
import com.pellelix.hzb.library.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Wallet: cash coupons, listed with their rule and picked for a checkout. */
@RunWith(RobolectricTestRunner.class)
public class WalletCashCouponTest {
    private Backend backend;
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        backend.login(app, "13800000001", "123456");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static ListView list(CashCouponActivity a, String orderNo) {
        ListView list = ((PullToRefreshListView) a.findViewById(R.id.voucher_pull_refresh_list)).getRefreshableView();
        Backend.idleUntil(() -> Backend.shows(a.getWindow().getDecorView(), orderNo));
        return list;
    }

    @Test
    public void listShowsRuleAndLeadsToRedCollections() {
        CashCouponActivity coupons = Robolectric.buildActivity(CashCouponActivity.class).setup().get();
        ListView list = list(coupons, "V20231201002");
        assertTrue(Backend.shows(coupons.getWindow().getDecorView(), "V20230101003"));
        list.performItemClick(list.getChildAt(1), 1, 0);
        String rule = backend.server.state().find("vouchers", "uservoucher_id", "3").s("rule_desc");
        assertEquals(rule, ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_tips_dialog_tips)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_tips_dialog_confirm).performClick();
        Intent main = shadowOf(coupons).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(1, main.getIntExtra("position", 0));
    }

    @Test
    public void pickerReturnsTheCoupon() {
        Intent intent = new Intent(app, CashCouponActivity.class).putExtra("chooseVoucher", true).putExtra("goods_id", "1").putExtra("module", "task");
        CashCouponActivity coupons = Robolectric.buildActivity(CashCouponActivity.class, intent).setup().get();
        ListView list = list(coupons, "V20231201001");
        list.performItemClick(list.getChildAt(1), 1, 0);
        assertEquals(200, shadowOf(coupons).getResultCode());
        CushCouponBean.CushBean picked = (CushCouponBean.CushBean) shadowOf(coupons).getResultIntent().getSerializableExtra("data");
        assertEquals("1", picked.getUservoucher_id());
    }
}
