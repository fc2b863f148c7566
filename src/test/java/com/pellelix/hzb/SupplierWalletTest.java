package com.pellelix.hzb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.pellelix.hzb.suppackage.activities.SupplierMoneyActivity;
import com.pellelix.hzb.suppackage.activities.SupplierMoneyDetailActivity;
import com.pellelix.hzb.suppackage.activities.WithdrawSuppMoneyActivity;

import hzbserver.Rec;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Supplier wallet: balance and 红金宝 modes, fund details by type, withdraw. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class SupplierWalletTest {
    private Backend backend;
    private Rec shop;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        backend.login(RuntimeEnvironment.getApplication(), "13800000003", "123456");
        shop = backend.server.state().find("users", "user_id", "3");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void walletModesThenWithdrawLowersSupplierBalance() {
        SupplierMoneyActivity wallet = LifeScreens.start(SupplierMoneyActivity.class, new Intent().putExtra("mode", 0));
        View root = wallet.getWindow().getDecorView();
        Backend.idleUntil(() -> Backend.shows(root, "3500.00") && Backend.shows(root, "3200.00") && Backend.shows(root, "300.00"));
        wallet.findViewById(R.id.rb_supplier_money_virtual).performClick();
        Backend.idleUntil(() -> Backend.shows(root, "560.00") && Backend.shows(root, "商家红金宝"));
        assertFalse(wallet.findViewById(R.id.tv_supplier_to_check_money).isShown());
        wallet.findViewById(R.id.rb_supplier_money_remains).performClick();

        wallet.findViewById(R.id.tv_supplier_to_check_money).performClick();
        Intent next = shadowOf(wallet).getNextStartedActivity();
        assertEquals("3200.00", next.getStringExtra("available"));
        WithdrawSuppMoneyActivity withdraw = LifeScreens.start(WithdrawSuppMoneyActivity.class, next);
        Backend.idleUntil(() -> Backend.shows(withdraw.getWindow().getDecorView(), "招商银行"));
        assertEquals(withdraw.getString(R.string.bank_card_end_num, "5678"), ((TextView) withdraw.findViewById(R.id.tv_bank_end_num)).getText().toString());
        LifeScreens.type(withdraw, R.id.et_withdraw_money_count, "5000");
        LifeScreens.type(withdraw, R.id.et_withdraw_paypasswd, "888888");
        withdraw.findViewById(R.id.tv_withdraw_commit).performClick();
        assertEquals(withdraw.getString(R.string.dont_have_enough_money), LifeScreens.toast());
        LifeScreens.type(withdraw, R.id.et_withdraw_money_count, "200");
        LifeScreens.type(withdraw, R.id.et_withdraw_paypasswd, "111111");
        withdraw.findViewById(R.id.tv_withdraw_commit).performClick();
        Backend.idleUntil(() -> "支付密码错误".equals(LifeScreens.toast()));
        assertTrue(Backend.sentTo("SuppTakecash.Take").startsWith("https://"));
        LifeScreens.type(withdraw, R.id.et_withdraw_paypasswd, "888888");
        withdraw.findViewById(R.id.tv_withdraw_commit).performClick();
        Backend.idleUntil(withdraw::isFinishing);
        assertEquals("3000.00", shop.s("supp_money"));
        assertEquals(200, shadowOf(withdraw).getResultCode());

        shadowOf(wallet).receiveResult(next, 200, null);
        Backend.idleUntil(() -> Backend.shows(root, "3300.00"));
    }

    @Test
    public void fundDetailsByTypeAndPointsMode() {
        SupplierMoneyDetailActivity detail = LifeScreens.start(SupplierMoneyDetailActivity.class, new Intent().putExtra("mode", 0));
        View root = detail.getWindow().getDecorView();
        Backend.idleUntil(() -> Backend.shows(root, "线上订单货款") && Backend.shows(root, "现场收款") && Backend.shows(root, "2023年11月") && Backend.shows(root, "2023年10月"));
        android.widget.ListView rows = (android.widget.ListView) detail.findViewById(R.id.pslv_supplier_money_detail);
        rows.setSelection(rows.getCount() - 1);
        WhiteFreeZoneTest.pullUp(rows);
        Backend.idleUntil(() -> rows.getCount() == 22 + 3 + 1);
        rows.setSelection(rows.getCount() - 1);
        // each filter after every earlier answer, which could land after its own
        Backend.idleUntil(() -> Backend.shows(root, "2023年09月") && Backend.shows(root, "66.00") && Backend.allAnswered());
        detail.findViewById(R.id.rb_supplier_money_online).performClick();
        Backend.idleUntil(() -> !Backend.shows(root, "现场收款") && Backend.allAnswered());
        detail.findViewById(R.id.rb_supplier_money_offline).performClick();
        Backend.idleUntil(() -> Backend.shows(root, "现场收款") && !Backend.shows(root, "线上订单货款"));

        SupplierMoneyDetailActivity points = LifeScreens.start(SupplierMoneyDetailActivity.class, new Intent().putExtra("mode", 1));
        Backend.idleUntil(() -> Backend.shows(points.getWindow().getDecorView(), "白拿红金宝"));
        assertFalse(points.findViewById(R.id.rg_supplier_money_detial).isShown());
    }
}
