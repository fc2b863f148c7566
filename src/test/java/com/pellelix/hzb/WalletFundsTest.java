package com.pellelix.hzb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.pellelix.hzb.activity.AddCardNumActivity;
import com.pellelix.hzb.activity.ChargeActivity;
import com.pellelix.hzb.activity.MyMoneyActivity;
import com.pellelix.hzb.activity.MyMoneyDetailActivity;
import com.pellelix.hzb.activity.WithdrawNoMoneyActivity;
import com.pellelix.hzb.activity.WithdrawDetailActivity;
import com.pellelix.hzb.activity.WithdrawMoneyActivity;
import com.pellelix.hzb.bean.MoneyDetailBean;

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
import org.robolectric.shadows.ShadowToast;

/** Wallet: my funds, fund movements, withdraw, recharge from a card. */
@RunWith(RobolectricTestRunner.class)
public class WalletFundsTest {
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

    private Rec user(String id) {
        return backend.server.state().find("users", "user_id", id);
    }

    private static Intent next(Activity a) {
        Intent[] i = new Intent[1];
        Backend.idleUntil(() -> (i[0] = shadowOf(a).getNextStartedActivity()) != null);
        return i[0];
    }

    /** Waits for the app's own toast (ToastUtil's view) with the text. */
    static void toast(String text) {
        Backend.idleUntil(() -> ShadowToast.getLatestToast() != null
                && text.equals(((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast_msg)).getText().toString()));
    }

    @Test
    public void myFundsShowTotalsPerTab() {
        MyMoneyActivity money = Robolectric.buildActivity(MyMoneyActivity.class).setup().get();
        TextView total = money.findViewById(R.id.tv_money_main_data);
        Backend.idleUntil(() -> total.getText().toString().equals("5200.00"));
        money.findViewById(R.id.rb_my_money_virtual).performClick();
        Backend.idleUntil(() -> total.getText().toString().equals("1200.00"));
        money.findViewById(R.id.rb_my_money_integral).performClick();
        Backend.idleUntil(() -> total.getText().toString().equals("150.00"));
    }

    @Test
    public void fundMovementsListEachBooking() {
        State st = backend.server.state();
        st.book(user("1"), "user_money", -30, 5, "购物消费");
        st.t("money_log").get(st.t("money_log").size() - 1).put("change_time", "1700000000");
        for (int i = 0; i < 20; i++) st.book(user("1"), "user_money", 4, 0, "银行卡充值");
        MyMoneyActivity money = Robolectric.buildActivity(MyMoneyActivity.class).setup().get();
        money.findViewById(R.id.tv_money_main_data_detial).performClick();
        MyMoneyDetailActivity detail = Robolectric.buildActivity(MyMoneyDetailActivity.class, next(money)).setup().visible().get();
        View root = detail.getWindow().getDecorView();
        ListView rows = detail.findViewById(R.id.pslv_money_detail);
        // a month header, this month's 20 bookings, the footer; pulling up brings the older month
        Backend.idleUntil(() -> rows.getCount() == 22 && Backend.shows(root, "银行卡充值"));
        rows.setSelection(21);
        Backend.idleUntil(() -> !rows.canScrollVertically(1));
        long t = SystemClock.uptimeMillis();
        for (int y = 300; y >= 0; y -= 30) rows.dispatchTouchEvent(MotionEvent.obtain(t, t, y == 300 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 100, y, 0));
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 0, 0));
        Backend.idleUntil(() -> rows.getCount() == 24);
        assertEquals("2023年11月", ((MoneyDetailBean.MoneyDetailContent) rows.getItemAtPosition(21)).getChange_time());
        // each type shows only its movements
        for (int[] pick : new int[][]{{1, 2}, {0, 21}}) {
            detail.findViewById(R.id.rb_my_money_detail_sorts).performClick();
            GridView sorts = (GridView) ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(0);
            sorts.performItemClick(null, pick[0], pick[0]);
            Backend.idleUntil(() -> rows.getCount() == pick[1] + 1);
            for (int i = 1; i < pick[1]; i++) {
                assertEquals(pick[0] == 1 ? "购物消费" : "银行卡充值", ((MoneyDetailBean.MoneyDetailContent) rows.getItemAtPosition(i)).getChange_desc());
            }
        }
    }

    @Test
    public void withdrawBalanceToCard() {
        MyMoneyActivity money = Robolectric.buildActivity(MyMoneyActivity.class).setup().get();
        TextView total = money.findViewById(R.id.tv_money_main_data);
        Backend.idleUntil(() -> total.getText().toString().equals("5200.00"));
        money.findViewById(R.id.tv_to_check_money).performClick();
        Intent intent = next(money);
        assertEquals(WithdrawMoneyActivity.class.getName(), intent.getComponent().getClassName());
        WithdrawMoneyActivity withdraw = Robolectric.buildActivity(WithdrawMoneyActivity.class, intent).setup().get();
        Backend.idleUntil(() -> Backend.shows(withdraw.getWindow().getDecorView(), "3445"));
        ((EditText) withdraw.findViewById(R.id.et_withdraw_money_count)).setText("150");
        ((EditText) withdraw.findViewById(R.id.et_withdraw_paypasswd)).setText("888888");
        // the rules come with their own answer; until then the screen says it has none
        String rule = withdraw.getString(R.string.transfer_rules, 100);
        Backend.idleUntil(() -> {
            withdraw.findViewById(R.id.tv_withdraw_commit).performClick();
            return ShadowToast.getLatestToast() != null
                    && rule.equals(((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast_msg)).getText().toString());
        });
        ((EditText) withdraw.findViewById(R.id.et_withdraw_money_count)).setText("200");
        ((EditText) withdraw.findViewById(R.id.et_withdraw_paypasswd)).setText("123123");
        withdraw.findViewById(R.id.tv_withdraw_commit).performClick();
        toast("支付密码错误");
        assertTrue(Backend.sentTo("Takecash.Take").startsWith("https://"));
        ((EditText) withdraw.findViewById(R.id.et_withdraw_paypasswd)).setText("888888");
        withdraw.findViewById(R.id.tv_withdraw_commit).performClick();
        Intent detail = next(withdraw);
        assertEquals(WithdrawDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1.00", detail.getStringExtra("fee"));
        assertEquals("4799.00", user("1").s("user_money"));
        View shown = Robolectric.buildActivity(WithdrawDetailActivity.class, detail).setup().get().getWindow().getDecorView();
        assertTrue(Backend.shows(shown, "3445"));
    }

    @Test
    public void tooLittleToWithdrawOpensNoMoneyPage() {
        user("1").put("user_money", "50.00");
        MyMoneyActivity money = Robolectric.buildActivity(MyMoneyActivity.class).setup().get();
        TextView total = money.findViewById(R.id.tv_money_main_data);
        Backend.idleUntil(() -> total.getText().toString().equals("250.00"));
        money.findViewById(R.id.tv_to_check_money).performClick();
        Intent intent = next(money);
        assertEquals(WithdrawNoMoneyActivity.class.getName(), intent.getComponent().getClassName());
        WithdrawNoMoneyActivity page = Robolectric.buildActivity(WithdrawNoMoneyActivity.class, intent).setup().get();
        assertTrue(Backend.shows(page.getWindow().getDecorView(), "100"));
        GridView grid = page.findViewById(R.id.mhgv_withdraw_function);
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        assertEquals(AddCardNumActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rechargeFromCardWithSmsCode() {
        ChargeActivity charge = Robolectric.buildActivity(ChargeActivity.class).setup().get();
        Backend.idleUntil(() -> Backend.shows(charge.getWindow().getDecorView(), "3445"));
        ((EditText) charge.findViewById(R.id.et_withdraw_money_count)).setText("300");
        charge.findViewById(R.id.tv_withdraw_commit).performClick();
        Backend.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.et_exchange_dialog_money_count) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        String code = backend.server.state().t("sms").get(backend.server.state().t("sms").size() - 1).s("code");
        ((EditText) dialog.findViewById(R.id.et_exchange_dialog_money_count)).setText("000000");
        dialog.findViewById(R.id.tv_exchange_dialog_confirm).performClick();
        toast("验证码错误或已过期");
        assertEquals("5000.00", user("1").s("user_money"));
        ((EditText) dialog.findViewById(R.id.et_exchange_dialog_money_count)).setText(code);
        dialog.findViewById(R.id.tv_exchange_dialog_confirm).performClick();
        Backend.idleUntil(charge::isFinishing);
        assertEquals("5300.00", user("1").s("user_money"));
    }
}
