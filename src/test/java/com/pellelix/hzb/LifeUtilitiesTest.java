package com.pellelix.hzb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pellelix.hzb.activity.UserActivity;
import com.pellelix.hzb.atypayment.ComfirmPaymentActivity;
import com.pellelix.hzb.atypayment.PayLifeOrderActivity;
import com.pellelix.hzb.fragments.UtilitiesFeeFragment;
import com.pellelix.hzb.library.pulltorefresh.library.PullToRefreshListView;
import com.pellelix.hzb.wxapi.WXPayEntryActivity;

import hzbserver.Rec;
import hzbserver.State;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Utility bills: region, type, unit, product, account check, bill, amount rules, packages, pay sheet. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class LifeUtilitiesTest {
    private Backend backend;
    private State st;
    private UserActivity host;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        st = backend.server.state();
        backend.login(RuntimeEnvironment.getApplication(), "13800000001", "123456");
        host = LifeScreens.start(UserActivity.class, new Intent().putExtra("fragmentName", UtilitiesFeeFragment.class.getName()));
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Taps the form's field, then the row of the list screen it opens (lists carry one header row). */
    private Activity choose(Activity from, int field, String row) {
        if (field != 0) {
            from.findViewById(field).performClick();
        }
        Intent next = shadowOf(from).getNextStartedActivity();
        Activity list = LifeScreens.start(classOf(next), next);
        ListView lv = ((PullToRefreshListView) list.findViewById(R.id.ptr_listview)).getRefreshableView();
        Backend.idleUntil(() -> Backend.shows(lv, row));
        for (int i = 1; i < lv.getAdapter().getCount(); i++) {
            View v = lv.getAdapter().getView(i, null, lv);
            if (has(v, row)) {
                lv.performItemClick(v, i, i);
                break;
            }
        }
        assertTrue(list.isFinishing());
        return list;
    }

    private static boolean has(View v, String text) {
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString().contains(text);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (has(((ViewGroup) v).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent i) {
        try {
            return (Class<? extends Activity>) Class.forName(i.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private TextView text(int id) {
        return (TextView) host.findViewById(id);
    }

    /** Region 北京市 北京市, the type, unit, product and pay mode; then checks the account. */
    private void fillUnit(String type, String unit, String product, String account) {
        choose(choose(host, R.id.tv_chose_localities, "北京市"), 0, "北京市");
        choose(host, R.id.tv_chose_payment_type, type);
        choose(host, R.id.tv_chose_payment_unit, unit);
        choose(host, R.id.tv_chose_commodity_information, product);
        choose(host, R.id.tv_chose_payment_method, "按户号缴费");
        assertEquals("北京市 北京市", text(R.id.tv_chose_localities).getText().toString());
        ((EditText) host.findViewById(R.id.et_account)).setText(account);
        host.findViewById(R.id.tv_verify_account).performClick();
    }

    @Test
    public void billPaidByBalanceReachesTheResultPage() {
        fillUnit("电费", "北京电力公司", "北京电费", "0101234567");
        Backend.idleUntil(() -> host.findViewById(R.id.ll_account).isShown());
        choose(host, R.id.tv_chose_overdue_bill, "张*");
        assertEquals("账户余额86.50元，欠费86.50元", text(R.id.tv_chose_overdue_bill).getText().toString());
        ((EditText) host.findViewById(R.id.et_fee)).setText("50");
        host.findViewById(R.id.tv_payment).performClick();
        assertEquals(host.getString(R.string.upfront_fee), LifeScreens.toast());
        ((EditText) host.findViewById(R.id.et_fee)).setText("100");
        host.findViewById(R.id.tv_payment).performClick();

        ComfirmPaymentActivity confirm = LifeScreens.start(ComfirmPaymentActivity.class, shadowOf(host).getNextStartedActivity());
        Backend.idleUntil(() -> Backend.shows(confirm.getWindow().getDecorView(), "保证金1000.00元"));
        assertTrue(Backend.shows(confirm.getWindow().getDecorView(), "北京电力公司"));
        confirm.findViewById(R.id.btn_commit_free_pay_order).performClick();
        Intent pay = shadowOf(confirm).getNextStartedActivity();
        PayLifeOrderActivity sheet = LifeScreens.start(PayLifeOrderActivity.class, pay);
        Backend.idleUntil(() -> Backend.shows(sheet.getWindow().getDecorView(), "余额"));
        sheet.findViewById(R.id.tv_p_commit).performClick();
        Backend.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) d.findViewById(R.id.et_exchange_dialog_money_count)).setText("888888");
        d.findViewById(R.id.tv_exchange_dialog_confirm).performClick();
        Backend.idleUntil(sheet::isFinishing);

        Rec o = st.t("life_orders").get(st.t("life_orders").size() - 1);
        assertEquals("1", o.s("kind"));
        assertEquals("1", o.s("status"));
        // the pay mode picked on the form (按户号缴费) goes with the order
        assertEquals("1", o.s("recharge_way"));
        assertEquals("4000.00", st.find("users", "user_id", "1").s("user_money"));
        Rec bill = st.find("life_accounts", "account", "0101234567");
        assertEquals("0.00", bill.s("balance"));
        assertEquals("0.00", bill.s("balanceAmount"));
        shadowOf(confirm).receiveResult(pay, shadowOf(sheet).getResultCode(), null);
        assertTrue(confirm.isFinishing());
        Activity page = LifeScreens.start(WXPayEntryActivity.class, shadowOf(sheet).getNextStartedActivity());
        Backend.idleUntil(() -> Backend.shows(page.getWindow().getDecorView(), o.s("order_sn")));
        assertTrue(Backend.shows(page.getWindow().getDecorView(), "0101234567"));
    }

    @Test
    public void prepaidRulesDoubtTextAndChangingCityResetsTheType() {
        host.findViewById(R.id.iv_doubt).performClick();
        Backend.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && Backend.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "100元的整数倍"));
        ShadowDialog.getLatestDialog().dismiss();

        fillUnit("水费", "北京市自来水公司", "北京水费", "0109999999");
        Backend.idleUntil(() -> "未查询到该户号的账单".equals(LifeScreens.toast()));
        ((EditText) host.findViewById(R.id.et_account)).setText("0107654321");
        host.findViewById(R.id.tv_verify_account).performClick();
        Backend.idleUntil(() -> host.findViewById(R.id.ll_account).isShown());
        choose(host, R.id.tv_chose_overdue_bill, "李*");
        ((EditText) host.findViewById(R.id.et_fee)).setText("150");
        host.findViewById(R.id.tv_payment).performClick();
        assertEquals(host.getString(R.string.upfront_fee), LifeScreens.toast());
        ((EditText) host.findViewById(R.id.et_fee)).setText("200");
        host.findViewById(R.id.tv_payment).performClick();
        assertEquals("1", shadowOf(host).getNextStartedActivity().getStringExtra("PrePaidFlag"));

        choose(choose(host, R.id.tv_chose_localities, "广东省"), 0, "广州市");
        assertEquals(host.getString(R.string.please_select_payment_type), text(R.id.tv_chose_payment_type).getText().toString());
        choose(host, R.id.tv_chose_payment_type, "燃气费");
        choose(host, R.id.tv_chose_payment_unit, "广州燃气集团");
    }
}
