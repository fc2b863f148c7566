package com.pellelix.hzb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pellelix.hzb.activity.MyMoneyActivity;
import com.pellelix.hzb.activity.RecAwardsActivity;
import com.pellelix.hzb.activity.RecAwardsIntegralListlActivity;
import com.pellelix.hzb.transaction.activities.TransactionHomeActivity;
import com.pellelix.hzb.transaction.activities.TransferBalanceActivity;

import hzbserver.Rec;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Wallet: virtual money to balance (and the door to the trading hall), points and activity to money. */
@RunWith(RobolectricTestRunner.class)
public class WalletExchangeTest {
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

    private Rec user() {
        return backend.server.state().find("users", "user_id", "1");
    }

    private MyMoneyActivity virtualTab() {
        MyMoneyActivity money = Robolectric.buildActivity(MyMoneyActivity.class).setup().get();
        // the balance tab's answer first, so it can't land after the tab's own
        Backend.idleUntil(Backend::allAnswered);
        money.findViewById(R.id.rb_my_money_virtual).performClick();
        TextView total = money.findViewById(R.id.tv_money_main_data);
        Backend.idleUntil(() -> total.getText().toString().equals(user().s("pay_points")));
        money.findViewById(R.id.tv_to_exchange).performClick();
        return money;
    }

    private TransferBalanceActivity transferScreen() {
        MyMoneyActivity money = virtualTab();
        Intent[] next = new Intent[1];
        Backend.idleUntil(() -> (next[0] = shadowOf(money).getNextStartedActivity()) != null);
        return Robolectric.buildActivity(TransferBalanceActivity.class, next[0]).setup().get();
    }

    @Test
    public void virtualMoneyToBalance() {
        TransferBalanceActivity transfer = transferScreen();
        EditText count = transfer.findViewById(R.id.et_transfer_balance);
        count.setText("150");
        transfer.findViewById(R.id.tv_transfer_balance_sure).performClick();
        WalletFundsTest.toast(transfer.getString(R.string.transfer_balance_edit, "100"));
        count.setText("1000");
        transfer.findViewById(R.id.tv_transfer_balance_sure).performClick();
        Backend.idleUntil(transfer::isFinishing);
        assertEquals("200.00", user().s("pay_points"));
        assertEquals("5010.00", user().s("user_money"));
    }

    @Test
    public void anOverlongCountIsRefused() {
        TransferBalanceActivity transfer = transferScreen();
        ((EditText) transfer.findViewById(R.id.et_transfer_balance)).setText("10000000000");
        transfer.findViewById(R.id.tv_transfer_balance_sure).performClick();
        WalletFundsTest.toast(transfer.getString(R.string.transfer_balance_edit, "100"));
        assertEquals("1200.00", user().s("pay_points"));
    }

    @Test
    public void tooFewPointsOfferTheTradingHall() {
        user().put("pay_points", "40.00");
        MyMoneyActivity money = virtualTab();
        Backend.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tb_tv_jiaoyi) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tb_tv_jiaoyi).performClick();
        assertEquals(TransactionHomeActivity.class.getName(), shadowOf(money).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pointsAndActivityToMoneyAndTheirLists() {
        RecAwardsActivity awards = Robolectric.buildActivity(RecAwardsActivity.class).setup().get();
        EditText amount = awards.findViewById(R.id.user_money);
        Backend.idleUntil(() -> "您最多可以兑换150元".equals(String.valueOf(amount.getHint())));
        amount.setText("100");
        ((EditText) awards.findViewById(R.id.pay_password)).setText("111111");
        awards.findViewById(R.id.exchangeSubmit).performClick();
        WalletFundsTest.toast("支付密码错误");
        assertTrue(Backend.sentTo("UserRecommend.integralMoney").startsWith("https://"));
        ((EditText) awards.findViewById(R.id.pay_password)).setText("888888");
        awards.findViewById(R.id.exchangeSubmit).performClick();
        Backend.idleUntil(() -> "您最多可以兑换50元".equals(String.valueOf(amount.getHint())));
        assertEquals("5100.00", user().s("user_money"));
        assertEquals("200.00", user().s("recommend_integral"));
        awards.findViewById(R.id.recommend_integral).performClick();
        RecAwardsIntegralListlActivity list = Robolectric.buildActivity(RecAwardsIntegralListlActivity.class,
                shadowOf(awards).getNextStartedActivity()).setup().get();
        Backend.idleUntil(() -> Backend.shows(list.getWindow().getDecorView(), "兑换余额"));
        assertTrue(Backend.shows(list.getWindow().getDecorView(), "200"));
    }
}
