package com.pellelix.hzb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pellelix.hzb.atymall.AddNewAddressActivity;
import com.pellelix.hzb.atymall.ConfirmBaiNaOrderActivity;
import com.pellelix.hzb.atymall.GoodDetailActivity;
import com.pellelix.hzb.atymall.GroupBuyGoodsDetailTypeChooseActivity;
import com.pellelix.hzb.atymall.PMActivity;
import com.pellelix.hzb.wxapi.WXPayEntryActivity;

import hzbserver.Rec;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** White-free order: goods detail 白拿 → ConfirmBaiNaOrderActivity → PMActivity payForm 2 → FreeFlow.FreeDone. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class WhiteFreeCheckoutTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private Intent checkout(String goodsId, String spec) {
        return new Intent(RuntimeEnvironment.getApplication(), ConfirmBaiNaOrderActivity.class)
                .putExtra("goods_id", goodsId).putExtra("goods_spec", spec).putExtra("number", "1");
    }

    /** Goes from the checkout to PMActivity and waits for its pay ways. */
    private PMActivity toPay(ConfirmBaiNaOrderActivity confirm) {
        confirm.findViewById(R.id.tv_confirm_to_pay).performClick();
        Intent pay = shadowOf(confirm).getNextStartedActivity();
        assertEquals(2, pay.getIntExtra("payForm", 0));
        assertFalse("null".equals(pay.getStringExtra("goods_spec")) || "null".equals(pay.getStringExtra("packagess_id")));
        PMActivity pm = Robolectric.buildActivity(PMActivity.class, pay).setup().get();
        Backend.idleUntil(() -> Backend.shows(pm.findViewById(R.id.tv_p_way_title), "支付"));
        return pm;
    }

    @Test
    public void goodsDetailBaiNaWithSpecOpensCheckout() {
        backend.login(RuntimeEnvironment.getApplication(), "13800000001", "123456");
        GoodDetailActivity detail = Robolectric.buildActivity(GoodDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GoodDetailActivity.class).putExtra("id", "1")).setup().get();
        Backend.idleUntil(() -> detail.findViewById(R.id.tv_good_detail_bottom_baina).isShown());
        detail.findViewById(R.id.tv_good_detail_bottom_baina).performClick();
        Intent choose = shadowOf(detail).getNextStartedActivity();
        assertEquals(2, choose.getIntExtra("openType", 0));
        GroupBuyGoodsDetailTypeChooseActivity chooser = Robolectric.buildActivity(GroupBuyGoodsDetailTypeChooseActivity.class, choose).setup().get();
        chooser.findViewById(R.id.groupbuyChooseSubmit).performClick();
        shadowOf(detail).receiveResult(choose, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(ConfirmBaiNaOrderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("goods_id"));
        assertEquals("101,201", next.getStringExtra("goods_spec"));
        assertEquals("1", next.getStringExtra("number"));
    }

    @Test
    public void checkoutPaysTheDepositByBalanceWithThePayPassword() {
        backend.login(RuntimeEnvironment.getApplication(), "13800000001", "123456");
        Rec user = backend.server.state().find("users", "user_id", "1");
        double before = user.d("user_money");
        int orders = backend.server.state().t("orders").size();
        ConfirmBaiNaOrderActivity confirm = Robolectric.buildActivity(ConfirmBaiNaOrderActivity.class, checkout("1", "101,201")).setup().get();
        View root = confirm.getWindow().getDecorView();
        Backend.idleUntil(() -> Backend.shows(root, "纯棉圆领T恤") && Backend.shows(root, "张三"));
        ListView packs = (ListView) confirm.findViewById(R.id.taocanListView);
        Backend.idleUntil(() -> packs.getChildCount() == 2);
        packs.getChildAt(1).performClick();
        Backend.idleUntil(() -> Backend.shows(root, "实付款：200.00（含运费12.00）"));
        confirm.findViewById(R.id.tv_transfer_company_name).performClick();
        ListView ways = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_dialog_list);
        shadowOf(ways).performItemClick(1);
        Backend.idleUntil(() -> Backend.shows(root, "实付款：194.00（含运费6.00）"));
        confirm.findViewById(R.id.guize).performClick();
        Backend.idleUntil(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        assertEquals("http://www.shop.example/help/free", shadowOf(confirm).getNextStartedActivity().getStringExtra("url"));

        PMActivity pm = toPay(confirm);
        pm.findViewById(R.id.tv_p_commit).performClick();
        enterPayPassword("123456");
        Backend.idleUntil(() -> toasted("支付密码错误"));
        assertEquals(orders, backend.server.state().t("orders").size());

        pm.findViewById(R.id.tv_p_commit).performClick();
        enterPayPassword("888888");
        Backend.idleUntil(() -> toasted("支付成功"));
        Intent result = shadowOf(pm).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), result.getComponent().getClassName());
        assertTrue(result.getBooleanExtra("isSuccess", false));
        Rec order = backend.server.state().t("orders").get(orders);
        assertEquals("1", order.s("order_type"));
        assertEquals("1", order.s("status"));
        assertEquals("2", order.rec("free_rules").s("id"));
        assertEquals(before - order.d("total_fee"), user.d("user_money"), 0.001);
        assertEquals("194.00", order.s("total_fee"));
    }

    @Test
    public void aNoteWithAHyphenIsPlacedWithTheOrder() {
        backend.login(RuntimeEnvironment.getApplication(), "13800000001", "123456");
        int orders = backend.server.state().t("orders").size();
        ConfirmBaiNaOrderActivity confirm = Robolectric.buildActivity(ConfirmBaiNaOrderActivity.class, checkout("4", null)).setup().get();
        Backend.idleUntil(() -> Backend.shows(confirm.getWindow().getDecorView(), "坚果礼盒"));
        ((EditText) confirm.findViewById(R.id.et_confirmorder_leavemsg)).setText("周末送-放门卫");
        PMActivity pm = toPay(confirm);
        pm.findViewById(R.id.tv_p_commit).performClick();
        enterPayPassword("888888");
        Backend.idleUntil(() -> toasted("支付成功"));
        assertEquals("周末送-放门卫", backend.server.state().t("orders").get(orders).s("remark"));
    }

    @Test
    public void alipayLeavesTheOrderToPayAndNoAddressAsksForOne() {
        backend.login(RuntimeEnvironment.getApplication(), "13800000001", "123456");
        int orders = backend.server.state().t("orders").size();
        ConfirmBaiNaOrderActivity confirm = Robolectric.buildActivity(ConfirmBaiNaOrderActivity.class, checkout("4", null)).setup().get();
        Backend.idleUntil(() -> Backend.shows(confirm.getWindow().getDecorView(), "坚果礼盒"));
        PMActivity pm = toPay(confirm);
        pm.findViewById(R.id.ll_choose_p_ways).performClick();
        ListView ways = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_pay_pattern_list);
        shadowOf(ways).performItemClick(1);
        pm.findViewById(R.id.tv_p_commit).performClick();
        Backend.idleUntil(() -> shadowOf(pm).peekNextStartedActivity() != null);
        assertFalse(shadowOf(pm).getNextStartedActivity().getBooleanExtra("isSuccess", true));
        Rec order = backend.server.state().t("orders").get(orders);
        assertEquals("0", order.s("status"));
        assertEquals("4", order.list("goods").get(0).s("goods_id"));

        backend.login(RuntimeEnvironment.getApplication(), "13800000002", "654321");
        ConfirmBaiNaOrderActivity none = Robolectric.buildActivity(ConfirmBaiNaOrderActivity.class, checkout("4", null)).setup().get();
        Backend.idleUntil(() -> ShadowDialog.getLatestDialog() != null && Backend.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "请先添加收货地址"));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_tips_dialog_confirm).performClick();
        assertEquals(AddNewAddressActivity.class.getName(), shadowOf(none).getNextStartedActivity().getComponent().getClassName());
        none.findViewById(R.id.ll_add_new_address).performClick();
        assertEquals(AddNewAddressActivity.class.getName(), shadowOf(none).getNextStartedActivity().getComponent().getClassName());
    }

    /** Whether the app's own toast (ToastUtil, a custom view) showed the text. */
    static boolean toasted(String text) {
        for (android.widget.Toast t : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts())
            if (t.getView() != null && ((TextView) t.getView().findViewById(R.id.tv_toast_msg)).getText().toString().contains(text)) return true;
        return false;
    }

    /** Types into the pay password dialog once it shows, and confirms. */
    private static void enterPayPassword(String password) {
        Dialog[] found = new Dialog[1];
        Backend.idleUntil(() -> {
            for (Dialog x : ShadowDialog.getShownDialogs()) if (x.isShowing() && x.findViewById(R.id.et_exchange_dialog_money_count) != null) found[0] = x;
            return found[0] != null;
        });
        Dialog d = found[0];
        ((EditText) d.findViewById(R.id.et_exchange_dialog_money_count)).setText(password);
        d.findViewById(R.id.tv_exchange_dialog_confirm).performClick();
    }
}
