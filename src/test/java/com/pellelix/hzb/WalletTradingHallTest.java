package com.pellelix.hzb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pellelix.hzb.library.pulltorefresh.library.PullToRefreshListView;
import com.pellelix.hzb.transaction.activities.OperateRecodeActivity;
import com.pellelix.hzb.transaction.activities.RecordSellbuyActivity;
import com.pellelix.hzb.transaction.activities.ResetTransactionPasswordActivity;
import com.pellelix.hzb.transaction.activities.TransactionHomeActivity;

import hzbserver.Rec;
import hzbserver.State;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Wallet: the trading hall (quotes, agreement, trade password, buy that matches, entrust cancelled). */
@RunWith(RobolectricTestRunner.class)
public class WalletTradingHallTest {
    private Backend backend;
    private State st;
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        backend.login(app, "13800000001", "123456");
        st = backend.server.state();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private Rec user(String id) {
        return st.find("users", "user_id", id);
    }

    private static Intent next(Activity a) {
        Intent[] i = new Intent[1];
        Backend.idleUntil(() -> (i[0] = shadowOf(a).getNextStartedActivity()) != null);
        return i[0];
    }

    private TransactionHomeActivity myTrade() {
        TransactionHomeActivity home = Robolectric.buildActivity(TransactionHomeActivity.class).setup().get();
        Backend.idleUntil(() -> "0.01".equals(((TextView) home.findViewById(R.id.tv_th_lastnew)).getText().toString()));
        home.findViewById(R.id.rb_transaction_my).performClick();
        Backend.idleUntil(() -> home.findViewById(R.id.tv_buy) != null);
        return home;
    }

    @Test
    public void setTradePasswordThenBuyMatchesASellEntrust() {
        TransactionHomeActivity home = Robolectric.buildActivity(TransactionHomeActivity.class).setup().get();
        Backend.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_user_agreement) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_tips_dialog_confirm).performClick();
        Backend.idleUntil(() -> user("1").is("jy_agreed", "1"));
        home.findViewById(R.id.rb_transaction_my).performClick();
        Backend.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_tips_dialog_confirm) != null
                && ShadowDialog.getLatestDialog().isShowing() && home.findViewById(R.id.tv_buy) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_tips_dialog_confirm).performClick();
        ResetTransactionPasswordActivity reset = Robolectric.buildActivity(ResetTransactionPasswordActivity.class, next(home)).setup().get();
        reset.findViewById(R.id.reset_transaction_password_send_code).performClick();
        Backend.idleUntil(() -> st.find("sms", "mobile", "13800000001") != null);
        ((EditText) reset.findViewById(R.id.reset_transaction_password_code)).setText(st.find("sms", "mobile", "13800000001").s("code"));
        ((EditText) reset.findViewById(R.id.reset_transaction_password_loginpass)).setText("123456");
        ((EditText) reset.findViewById(R.id.reset_transaction_password_first)).setText("246810");
        ((EditText) reset.findViewById(R.id.reset_transaction_password_second)).setText("246810");
        reset.findViewById(R.id.reset_transaction_password_reset).performClick();
        Backend.idleUntil(() -> !user("1").s("trans_passwd").isEmpty());
        assertTrue(Backend.sentTo("UserJY.SetTransPasswd").startsWith("https://"));
        Backend.idleUntil(() -> ((TextView) home.findViewById(R.id.tv_max)).getText().length() > 0);

        ((EditText) home.findViewById(R.id.et_price)).setText("0.012");
        ((EditText) home.findViewById(R.id.et_num)).setText("100");
        ((EditText) home.findViewById(R.id.et_pwd)).setText("246810");
        home.findViewById(R.id.tv_buy).performClick();
        // the buyer's points change first within the call, so its answer is awaited before the seller's side is read
        Backend.idleUntil(() -> user("1").is("pay_points", "1300.00") && Backend.allAnswered());
        assertEquals("4998.80", user("1").s("user_money"));
        assertEquals("200.00", user("1").s("frozen_money"));
        assertEquals("400.00", user("31").s("forzen_pay_points"));
        home.findViewById(R.id.rb_deal).performClick();
        Backend.idleUntil(() -> home.findViewById(R.id.recodeListView) != null);
        ListView deals = ((PullToRefreshListView) home.findViewById(R.id.recodeListView)).getRefreshableView();
        Backend.idleUntil(() -> deals.getAdapter() != null && deals.getAdapter().getCount() > 1);
        assertEquals("1.20", ((TextView) deals.getAdapter().getView(1, null, deals).findViewById(R.id.all_price)).getText().toString());
        TransactionHomeActivity hall = Robolectric.buildActivity(TransactionHomeActivity.class).setup().get();
        Backend.idleUntil(() -> "100".equals(((TextView) hall.findViewById(R.id.tv_th_amount)).getText().toString()));
        hall.findViewById(R.id.tv_bs_sellmore).performClick();
        RecordSellbuyActivity sells = Robolectric.buildActivity(RecordSellbuyActivity.class, next(hall)).setup().get();
        ListView book = ((PullToRefreshListView) sells.findViewById(R.id.lv_bs_task)).getRefreshableView();
        Backend.idleUntil(() -> book.getAdapter() != null && book.getAdapter().getCount() > 1);
        assertEquals("400", ((TextView) book.getAdapter().getView(1, null, book).findViewById(R.id.tv_bs_amount)).getText().toString());
    }

    @Test
    public void buyMaxFollowsTheTypedPrice() {
        user("1").put("trans_passwd", com.pellelix.hzb.util.MD5.GetMD5Code("246810"));
        user("1").put("user_money", "201.00");
        TransactionHomeActivity home = myTrade();
        TextView max = home.findViewById(R.id.tv_max);
        Backend.idleUntil(() -> max.getText().length() > 0 && Backend.allAnswered());
        ((EditText) home.findViewById(R.id.et_price)).setText("0.02");
        // 201 / 0.02 / (1 + fee 0.005)
        assertEquals("最多可买10000.00", max.getText().toString());
    }

    @Test
    public void sellEntrustFreezesPointsUntilCancelled() {
        user("1").put("trans_passwd", com.pellelix.hzb.util.MD5.GetMD5Code("246810"));
        TransactionHomeActivity home = myTrade();
        home.findViewById(R.id.rb_sell).performClick();
        Backend.idleUntil(() -> home.findViewById(R.id.tv_sell) != null && home.findViewById(R.id.tv_sell).isShown());
        View sell = home.findViewById(R.id.rootView);
        // the page's own answer fills and clears the fields: type after it
        Backend.idleUntil(() -> ((TextView) sell.findViewById(R.id.tv_max)).getText().length() > 0);
        ((EditText) sell.findViewById(R.id.et_price)).setText("0.05");
        ((EditText) sell.findViewById(R.id.et_num)).setText("200");
        ((EditText) sell.findViewById(R.id.et_pwd)).setText("246810");
        sell.findViewById(R.id.tv_sell).performClick();
        Backend.idleUntil(() -> user("1").is("forzen_pay_points", "200.00"));
        assertEquals("1000.00", user("1").s("pay_points"));
        assertTrue(Backend.sentTo("UserJY.Add").startsWith("https://"));
        home.findViewById(R.id.rb_entrust).performClick();
        Backend.idleUntil(() -> home.findViewById(R.id.recodeListView) != null);
        PullToRefreshListView entrusts = home.findViewById(R.id.recodeListView);
        ListView list = entrusts.getRefreshableView();
        // the buy entrusts' answer (none) first, so it can't land after the sell ones
        Backend.idleUntil(() -> ((View) entrusts.getParent()).findViewById(R.id.alertText).isShown());
        ((View) entrusts.getParent()).findViewById(R.id.rb_sell).performClick();
        Backend.idleUntil(() -> list.getAdapter().getCount() > 1);
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("0.05", ((TextView) row.findViewById(R.id.price)).getText().toString());
        list.performItemClick(row, 1, 0);
        OperateRecodeActivity op = Robolectric.buildActivity(OperateRecodeActivity.class, next(home)).setup().get();
        op.findViewById(R.id.tv_p_commit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_tips_dialog_confirm).performClick();
        Backend.idleUntil(() -> user("1").is("pay_points", "1200.00") && Backend.allAnswered());
        assertEquals("0.00", user("1").s("forzen_pay_points"));
    }
}
