package com.pellelix.hzb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;

import com.pellelix.hzb.activity.UserActivity;
import com.pellelix.hzb.activity.WebViewActivity;
import com.pellelix.hzb.atypayment.PayLifeOrderActivity;
import com.pellelix.hzb.fragments.TelephoneRateFragment;
import com.pellelix.hzb.fragments.UtilitiesFeeFragment;
import com.pellelix.hzb.wxapi.WXPayEntryActivity;

import hzbserver.Rec;
import hzbserver.State;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Mobile top-up with a 白拿 package: face values, carrier, packages, pay sheet, result page; the home banners reaching the area. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class LifeTopUpTest {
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

    /** The top-up form as its link opens it: picks face value 50, types the number, and goes next to the pay sheet. */
    private PayLifeOrderActivity fillAndNext(String number) {
        UserActivity host = LifeScreens.start(UserActivity.class, new Intent().putExtra("fragmentName", TelephoneRateFragment.class.getName()));
        View root = host.getWindow().getDecorView();
        Backend.idleUntil(() -> Backend.shows(root, "应缴30.00元"));
        AutoCompleteTextView phone = (AutoCompleteTextView) host.findViewById(R.id.et_phone);
        assertEquals("138 0000 0001", phone.getAdapter().getItem(0));
        ViewGroup prices = (ViewGroup) host.findViewById(R.id.flowlayout);
        prices.getChildAt(1).performClick();
        Backend.idleUntil(() -> Backend.shows(root, "应缴50.00元") && Backend.shows(root, "保证金250.00元"));
        for (char c : number.toCharArray()) {
            phone.append(String.valueOf(c));
        }
        Backend.idleUntil(() -> Backend.shows(root, "中国联通"));
        host.findViewById(R.id.tv_next).performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals("50", next.getStringExtra("origin_count"));
        assertEquals("500.00", next.getStringExtra("count"));
        PayLifeOrderActivity sheet = LifeScreens.start(PayLifeOrderActivity.class, next);
        Backend.idleUntil(() -> Backend.shows(sheet.getWindow().getDecorView(), "余额"));
        return sheet;
    }

    private static void password(String pw) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) d.findViewById(R.id.et_exchange_dialog_money_count)).setText(pw);
        d.findViewById(R.id.tv_exchange_dialog_confirm).performClick();
    }

    @Test
    public void nextBeforeTheFaceValuesLoadAsksForOne() {
        UserActivity host;
        // the stand-in answers nothing while its state is held: the face values are still loading
        synchronized (st) {
            host = LifeScreens.start(UserActivity.class, new Intent().putExtra("fragmentName", TelephoneRateFragment.class.getName()));
            host.findViewById(R.id.tv_next).performClick();
        }
        assertEquals(host.getString(R.string.chose_price), LifeScreens.toast());
        assertEquals(null, shadowOf(host).getNextStartedActivity());
        Backend.idleUntil(() -> Backend.shows(host.getWindow().getDecorView(), "应缴30.00元"));
    }

    @Test
    public void topUpByBalanceReachesTheLifeResultPage() {
        PayLifeOrderActivity sheet = fillAndNext("18612345678");
        assertTrue(Backend.shows(sheet.getWindow().getDecorView(), "500.00"));
        assertTrue(Backend.sentTo("ElifeRecharge.GetPhoneAttribution").startsWith("https://") && Backend.sentTo("ElifeRecharge.Changetaocan").startsWith("https://"));
        sheet.findViewById(R.id.tv_p_commit).performClick();
        Backend.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        password("888888");
        Backend.idleUntil(sheet::isFinishing);
        Rec o = st.t("life_orders").get(st.t("life_orders").size() - 1);
        assertEquals("18612345678", o.s("phone"));
        assertEquals("1", o.s("status"));
        assertEquals("4500.00", st.find("users", "user_id", "1").s("user_money"));

        Intent result = shadowOf(sheet).getNextStartedActivity();
        assertTrue(result.getBooleanExtra("isFromLife", false));
        Activity page = LifeScreens.start(WXPayEntryActivity.class, result);
        Backend.idleUntil(() -> Backend.shows(page.getWindow().getDecorView(), o.s("order_sn")));
        assertTrue(Backend.shows(page.getWindow().getDecorView(), "18612345678"));
    }

    @Test
    public void wrongPasswordThenAlipayLeavesTheOrderUnpaid() {
        PayLifeOrderActivity sheet = fillAndNext("18687654321");
        sheet.findViewById(R.id.tv_p_commit).performClick();
        Backend.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        password("111111");
        Backend.idleUntil(() -> "支付密码错误".equals(LifeScreens.toast()));
        int before = st.t("life_orders").size();

        sheet.findViewById(R.id.ll_choose_p_ways).performClick();
        ListView ways = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_pay_pattern_list);
        ways.performItemClick(ways.getAdapter().getView(1, null, ways), 1, 1);
        assertTrue(Backend.shows(sheet.getWindow().getDecorView(), "支付宝"));
        sheet.findViewById(R.id.tv_p_commit).performClick();
        Backend.idleUntil(sheet::isFinishing);
        List<Rec> orders = st.t("life_orders");
        assertEquals(before + 1, orders.size());
        assertEquals("0", orders.get(before).s("status"));
        assertEquals("5000.00", st.find("users", "user_id", "1").s("user_money"));
        assertFalse(shadowOf(sheet).getNextStartedActivity().getBooleanExtra("isSuccess", true));
    }

    @Test
    public void homeBannerLinksOpenTheLifeAndSupplierScreens() {
        String[][] expected = {{"UserActivity", TelephoneRateFragment.class.getName()}, {"UserActivity", UtilitiesFeeFragment.class.getName()},
                {"QRCodeActivity", null}};
        for (int i = 0; i < 3; i++) {
            String link = st.find("ads", "ad_id", "6" + (i + 1)).s("ad_link");
            WebViewActivity web = LifeScreens.start(WebViewActivity.class, new Intent().putExtra("url", link));
            Intent next = shadowOf(web).getNextStartedActivity();
            while (next.getComponent().getClassName().endsWith("MainActivity")) {
                next = shadowOf(web).getNextStartedActivity(); // the closed web page was the only screen: home comes back beneath
            }
            assertTrue(next.getComponent().getClassName().endsWith(expected[i][0]));
            assertEquals(expected[i][1], next.getStringExtra("fragmentName"));
        }
    }
}
