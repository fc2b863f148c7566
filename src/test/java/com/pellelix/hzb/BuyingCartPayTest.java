package com.pellelix.hzb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.pellelix.hzb.activity.ChangePayPasswdActivity;
import com.pellelix.hzb.activity.MainActivity;
import com.pellelix.hzb.activity.UserActivity;
import com.pellelix.hzb.activity.WebViewActivity;
import com.pellelix.hzb.atymall.AddNewAddressActivity;
import com.pellelix.hzb.atymall.ConfirmOrderActivity;
import com.pellelix.hzb.atymall.MyRedPacketsActivity;
import com.pellelix.hzb.atymall.OrderBookListActivity;
import com.pellelix.hzb.atymall.PMActivity;
import com.pellelix.hzb.atymall.ReceiptListActivity;
import com.pellelix.hzb.atymall.ShoppingCarActivity;
import com.pellelix.hzb.library.pulltorefresh.library.PullToRefreshListView;
import com.pellelix.hzb.util.SharedPreferenceUtil;
import com.pellelix.hzb.widget.WheelView;
import com.pellelix.hzb.wxapi.WXPayEntryActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import hzbserver.Rec;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Cart, confirm order, pay (balance, Alipay, WeChat), address book, through the app's screens. */
@RunWith(RobolectricTestRunner.class)
public class BuyingCartPayTest {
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

    /** Puts goods into user 1's cart through the stand-in's add-to-cart (the mall's goods detail does the same). */
    private void addToCart(String goodsId, String spec, int number) {
        Map<String, String> p = new HashMap<>();
        p.put("service", "Flow.add_to_cart");
        p.put("user_id", "1");
        p.put("sessionkey", SharedPreferenceUtil.getSharedStringData(app, "Sessionkey"));
        p.put("goods_id", goodsId);
        p.put("spec", spec);
        p.put("number", String.valueOf(number));
        assertTrue(backend.server.answer(p, new HashMap<>(), "test").contains("\"ret\":200"));
    }

    private List<Rec> cart() {
        return backend.server.state().all("cart", c -> c.is("user_id", "1"));
    }

    /** Shown views with the id under root, in layout order (these screen helpers serve OrderCentreTest too). */
    static List<View> all(View root, int id, List<View> into) {
        if (root.isShown() && root.getId() == id) into.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) all(((ViewGroup) root).getChildAt(i), id, into);
        }
        return into;
    }

    static View row(Activity a, int id, int n) {
        Backend.idleUntil(() -> all(a.getWindow().getDecorView(), id, new ArrayList<>()).size() > n);
        return all(a.getWindow().getDecorView(), id, new ArrayList<>()).get(n);
    }

    static void confirmDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.tv_tips_dialog_confirm).performClick();
    }

    /** The text of the last toast (the app's ToastUtil shows it in its own view). */
    static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast_msg)).getText().toString();
    }

    static Intent started;

    /** The next screen of class cls that a started (others, like the version prompt, passed over), built with its intent. */
    static <T extends Activity> T next(Activity a, Class<T> cls) {
        started = null;
        Backend.idleUntil(() -> {
            Intent i = shadowOf(a).getNextStartedActivity();
            if (i != null && cls.getName().equals(i.getComponent().getClassName())) started = i;
            return started != null;
        });
        return Robolectric.buildActivity(cls, started).setup().get();
    }

    /** Hands what screen b set as its result back to a, which started it. */
    static void giveBack(Activity a, Activity b) {
        shadowOf(a).receiveResult(started, shadowOf(b).getResultCode(), shadowOf(b).getResultIntent());
    }

    /** Cart → checkout: the confirm screen as the cart opens it. */
    private ConfirmOrderActivity checkout() {
        ShoppingCarActivity cart = Robolectric.buildActivity(ShoppingCarActivity.class).setup().get();
        Backend.idleUntil(() -> Backend.shows(cart.getWindow().getDecorView(), "合计"));
        cart.findViewById(R.id.tv_shopping_totalnumber).performClick();
        return next(cart, ConfirmOrderActivity.class);
    }

    static void pickItem(PullToRefreshListView list, int position) {
        ListView l = list.getRefreshableView();
        Backend.idleUntil(() -> l.getAdapter() != null && l.getAdapter().getCount() > position);
        l.performItemClick(l.getAdapter().getView(position, null, l), position, position);
    }

    @Test
    public void confirmOrderShippingRedPacketAndNotesGoToPay() {
        addToCart("1", "101,201", 1);
        addToCart("3", "", 1);
        ConfirmOrderActivity confirm = checkout();
        View root = confirm.getWindow().getDecorView();
        assertTrue(Backend.shows(root, "张三") && Backend.shows(root, "北京市东城区示例路1号"));
        assertTrue(Backend.shows(root, "实付款：￥270.00（含运费￥12.00）") && Backend.shows(root, "顺丰速运12.00"));

        row(confirm, R.id.tv_transfer_company_name, 0).performClick();
        ListView ways = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_dialog_list);
        ways.performItemClick(ways.getAdapter().getView(1, null, ways), 1, 1);
        Backend.idleUntil(() -> Backend.shows(root, "实付款：￥264.00（含运费￥6.00）"));

        confirm.findViewById(R.id.ll_choose_hongbao_layout).performClick();
        MyRedPacketsActivity packets = next(confirm, MyRedPacketsActivity.class);
        pickItem((PullToRefreshListView) packets.findViewById(R.id.voucher_pull_refresh_list), 1);
        giveBack(confirm, packets);
        Backend.idleUntil(() -> Backend.shows(root, "实付款：￥254.00（含运费￥6.00）"));
        assertTrue(Backend.shows(root, "-10.00"));
        assertTrue(Backend.sentTo("Flow.checkout").startsWith("https://") && Backend.sentTo("Flow.change").startsWith("https://"));

        ((TextView) row(confirm, R.id.et_confirmorder_leavemsg, 0)).setText("请周末送货");
        confirm.findViewById(R.id.tv_confirm_to_pay).performClick();
        Intent pay = shadowOf(confirm).getNextStartedActivity();
        assertEquals(PMActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("￥254.00", pay.getStringExtra("count"));
        assertEquals("1,2|2,2", pay.getStringExtra("shipping"));
        assertEquals("1", pay.getStringExtra("bonus"));
        assertEquals("1,请周末送货-", pay.getStringExtra("beizhu"));
    }

    /** Cart (goods 1 of shop 1, goods 3 of shop 2) → confirm → pay screen, its ways loaded. */
    private PMActivity payScreen(String note) {
        addToCart("1", "101,201", 1);
        addToCart("3", "", 1);
        ConfirmOrderActivity confirm = checkout();
        ((TextView) row(confirm, R.id.et_confirmorder_leavemsg, 0)).setText(note);
        confirm.findViewById(R.id.tv_confirm_to_pay).performClick();
        PMActivity pm = next(confirm, PMActivity.class);
        Backend.idleUntil(() -> !((TextView) pm.findViewById(R.id.tv_p_way_title)).getText().toString().isEmpty());
        return pm;
    }

    private static void typePayPassword(String password) {
        Dialog d = ShadowDialog.getLatestDialog();
        ((TextView) d.findViewById(R.id.et_exchange_dialog_money_count)).setText(password);
        d.findViewById(R.id.tv_exchange_dialog_confirm).performClick();
    }

    @Test
    public void payByBalanceWithPayPasswordPlacesPaidOrders() {
        PMActivity pm = payScreen("下午3-5点送,谢谢");
        assertTrue(Backend.shows(pm.getWindow().getDecorView(), "270.00元") && Backend.shows(pm.getWindow().getDecorView(), "余额支付"));
        pm.findViewById(R.id.tv_p_commit).performClick();
        Backend.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.et_exchange_dialog_money_count) != null);
        typePayPassword("111111");
        Backend.idleUntil(() -> ShadowToast.getLatestToast() != null && toast().equals("支付密码错误"));
        assertTrue(Backend.sentTo("UserCenter.AuthPayPasswd").startsWith("https://"));
        typePayPassword("888888");
        WXPayEntryActivity result = next(pm, WXPayEntryActivity.class);
        assertTrue(Backend.shows(result.getWindow().getDecorView(), "订单支付成功"));
        List<Rec> orders = backend.server.state().all("orders", o -> o.d("add_time") > 1.75e9 && o.is("status", "1") && o.d("pay_time") > 0);
        assertEquals(2, orders.size());
        assertEquals("下午3-5点送,谢谢", orders.get(0).s("remark"));
        assertEquals("4730.00", backend.server.state().find("users", "user_id", "1").s("user_money"));
        assertEquals("3271.00", backend.server.state().find("users", "user_id", "3").s("supp_money"));
        assertTrue(cart().isEmpty());
        result.findViewById(R.id.tv_pay_success_to_order).performClick();
        Intent list = shadowOf(result).getNextStartedActivity();
        assertEquals(OrderBookListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(1, list.getIntExtra("toDistinguish", 0));
    }

    /** Picks pay way n in the pay screen's list. */
    private static void payBy(PMActivity pm, int n) {
        pm.findViewById(R.id.ll_choose_p_ways).performClick();
        ListView ways = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_pay_pattern_list);
        ways.performItemClick(ways.getAdapter().getView(n, null, ways), n, n);
    }

    @Test
    public void payByAlipayOrWeChatStaysUnpaidAndHelpOpens() {
        PMActivity pm = payScreen("");
        // the help link comes with its own answer
        Intent[] help = new Intent[1];
        PMActivity first = pm;
        Backend.idleUntil(() -> {
            first.findViewById(R.id.iv_pay_help).performClick();
            return (help[0] = shadowOf(first).getNextStartedActivity()) != null;
        });
        assertEquals(WebViewActivity.class.getName(), help[0].getComponent().getClassName());
        assertEquals("http://www.shop.example/help/pay", help[0].getStringExtra("url"));
        payBy(pm, 1);
        pm.findViewById(R.id.tv_p_commit).performClick();
        WXPayEntryActivity result = next(pm, WXPayEntryActivity.class);
        assertTrue(Backend.shows(result.getWindow().getDecorView(), "订单支付失败"));
        assertEquals(2, backend.server.state().all("orders", o -> o.d("add_time") > 1.75e9 && o.is("status", "0") && o.is("pay_id", "2")).size());
        assertTrue(cart().isEmpty());

        pm = payScreen("");
        payBy(pm, 2);
        pm.findViewById(R.id.tv_p_commit).performClick();
        result = next(pm, WXPayEntryActivity.class);
        assertTrue(Backend.shows(result.getWindow().getDecorView(), "订单支付失败"));
        assertEquals(2, backend.server.state().all("orders", o -> o.d("add_time") > 1.75e9 && o.is("status", "0") && o.is("pay_id", "3")).size());
        assertEquals("5000.00", backend.server.state().find("users", "user_id", "1").s("user_money"));
    }

    @Test
    public void lowBalanceRefusedNoPayPasswordSetThroughAccountScreen() {
        Rec user = backend.server.state().find("users", "user_id", "1");
        user.put("user_money", "100.00");
        user.put("pay_passwd", "");
        PMActivity low = payScreen("");
        assertTrue(Backend.shows(low.getWindow().getDecorView(), "支付宝支付"));
        payBy(low, 0);
        assertEquals("余额不足，请选择其他支付方式", toast());

        user.put("user_money", "500.00");
        PMActivity pm = Robolectric.buildActivity(PMActivity.class, low.getIntent()).setup().get();
        Backend.idleUntil(() -> Backend.shows(pm.getWindow().getDecorView(), "余额支付"));
        pm.findViewById(R.id.tv_p_commit).performClick();
        Backend.idleUntil(() -> Backend.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "您还没有设置支付密码"));
        confirmDialog();
        ChangePayPasswdActivity set = next(pm, ChangePayPasswdActivity.class);
        set.findViewById(R.id.tv_paypw_get_code).performClick();
        Backend.idleUntil(() -> !backend.server.state().t("sms").isEmpty());
        ((TextView) set.findViewById(R.id.et_paypw_scode)).setText(backend.server.state().t("sms").get(0).s("code"));
        ((TextView) set.findViewById(R.id.et_paypw_pw)).setText("123123");
        ((TextView) set.findViewById(R.id.et_paypw_repw)).setText("123123");
        ((TextView) set.findViewById(R.id.et_loginpw_pw)).setText("123456");
        set.findViewById(R.id.et_paypw_commit).performClick();
        Backend.idleUntil(set::isFinishing);
        giveBack(pm, set);
        assertTrue(!pm.isFinishing());
        pm.findViewById(R.id.tv_p_commit).performClick();
        Backend.idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.et_exchange_dialog_money_count) != null);
        typePayPassword("123123");
        assertTrue(Backend.shows(next(pm, WXPayEntryActivity.class).getWindow().getDecorView(), "订单支付成功"));
        assertEquals("230.00", user.s("user_money"));
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    @Test
    public void addressBookAddsEditsDefaultsDeletesAndChoosesForOrder() {
        ActivityController<ReceiptListActivity> shown = Robolectric.buildActivity(ReceiptListActivity.class).setup();
        ReceiptListActivity book = shown.get();
        View root = book.getWindow().getDecorView();
        Backend.idleUntil(() -> Backend.shows(root, "张三"));
        book.findViewById(R.id.ll_addadress).performClick();
        AddNewAddressActivity add = next(book, AddNewAddressActivity.class);
        type(add, R.id.tv_mall_editaddress_telephone, "13900000002");
        add.findViewById(R.id.iv_mall_complete).performClick();
        assertEquals("请输入收货人姓名", toast());
        type(add, R.id.tv_mall_editaddress_name, "李四");
        add.findViewById(R.id.tv_mall_editaddress_area).performClick();
        Dialog region = ShadowDialog.getLatestDialog();
        ((WheelView) region.findViewById(R.id.mall_editaddress_id_province)).setCurrentItem(2);
        region.findViewById(R.id.tv_choose_address_complete).performClick();
        assertEquals("广东省广州市天河区", ((TextView) add.findViewById(R.id.tv_mall_editaddress_area)).getText().toString());
        type(add, R.id.tv_mall_editaddress_detailed, "体育西路2号");
        type(add, R.id.tv_mall_editaddress_code, "510000");
        add.findViewById(R.id.iv_mall_complete).performClick();
        Backend.idleUntil(add::isFinishing);
        Rec li = backend.server.state().find("addresses", "consignee", "李四");
        assertEquals("20,21,23", li.s("province") + "," + li.s("city") + "," + li.s("district"));

        shown.pause().resume();
        Backend.idleUntil(() -> Backend.shows(root, "广东省广州市天河区体育西路2号"));
        row(book, R.id.tv_mall_rl_daddress, 0).performClick();
        Backend.idleUntil(() -> li.is("is_default", "1"));
        Backend.idleUntil(() -> ((TextView) row(book, R.id.tv_mall_rl_name, 0)).getText().toString().equals("李四"));
        row(book, R.id.tv_mall_rl_edit, 0).performClick();
        AddNewAddressActivity edit = next(book, AddNewAddressActivity.class);
        type(edit, R.id.tv_mall_editaddress_name, "李小四");
        edit.findViewById(R.id.iv_mall_complete).performClick();
        Backend.idleUntil(() -> li.is("consignee", "李小四"));
        row(book, R.id.tv_mall_rl_delect, 1).performClick();
        confirmDialog();
        Backend.idleUntil(() -> backend.server.state().t("addresses").size() == 1);

        addToCart("1", "101,201", 1);
        ConfirmOrderActivity confirm = checkout();
        assertTrue(Backend.shows(confirm.getWindow().getDecorView(), "李小四"));
        backend.server.state().t("addresses").add(Rec.of("address_id", "9", "user_id", "1", "consignee", "王五", "mobile", "13900000009",
                "province", "30", "city", "31", "district", "33", "address", "文三路9号", "is_default", "0"));
        confirm.findViewById(R.id.ll_confirm_order_addr_layout).performClick();
        ReceiptListActivity choose = next(confirm, ReceiptListActivity.class);
        assertTrue(started.getBooleanExtra("isChoose", false));
        pickItem((PullToRefreshListView) choose.findViewById(R.id.mall_slpull_refresh_list), 2);
        giveBack(confirm, choose);
        Backend.idleUntil(() -> Backend.shows(confirm.getWindow().getDecorView(), "浙江省杭州市西湖区文三路9号"));
        confirm.findViewById(R.id.tv_confirm_to_pay).performClick();
        assertEquals("9", shadowOf(confirm).getNextStartedActivity().getStringExtra("selected_address_id"));
    }

    @Test
    public void confirmWithoutShippingOrAddressSaysSo() {
        addToCart("1", "101,201", 1);
        backend.server.state().settings.list("shippings").clear();
        checkout().findViewById(R.id.tv_confirm_to_pay).performClick();
        assertEquals("请为每个店铺选择配送方式", toast());

        backend.server.state().t("addresses").clear();
        ConfirmOrderActivity confirm = checkout();
        assertTrue(Backend.shows(confirm.getWindow().getDecorView(), "新增收货地址"));
        confirm.findViewById(R.id.tv_confirm_to_pay).performClick();
        assertEquals("请选择收货地址", toast());
    }

    @Test
    public void cartGroupsByShopChangesQuantityDeletesAndEmpties() {
        addToCart("1", "101,201", 2);
        addToCart("3", "", 1);
        ShoppingCarActivity cart = Robolectric.buildActivity(ShoppingCarActivity.class).setup().get();
        View root = cart.getWindow().getDecorView();
        Backend.idleUntil(() -> Backend.shows(root, "￥317.00"));
        assertTrue(Backend.shows(root, "示例旗舰店") && Backend.shows(root, "数码专营店") && Backend.shows(root, "纯棉圆领T恤"));

        row(cart, R.id.iv_common_add, 0).performClick();
        Backend.idleUntil(() -> Backend.shows(root, "￥376.00"));
        assertEquals("3", cart().get(0).s("goods_number"));

        row(cart, R.id.tv_shopping_number, 0).performClick();
        Dialog count = ShadowDialog.getLatestDialog();
        ((TextView) count.findViewById(R.id.et_dialog_count)).setText("0");
        count.findViewById(R.id.tv_tips_dialog_confirm).performClick();
        assertEquals("3", cart().get(0).s("goods_number"));
        ((TextView) count.findViewById(R.id.et_dialog_count)).setText("5");
        count.findViewById(R.id.tv_tips_dialog_confirm).performClick();
        Backend.idleUntil(() -> Backend.shows(root, "￥494.00"));

        row(cart, R.id.tv_shopping_oldprice_delect, 1).performClick();
        confirmDialog();
        Backend.idleUntil(() -> Backend.shows(root, "￥295.00"));
        assertEquals(1, cart().size());
        row(cart, R.id.tv_shopping_oldprice_delect, 0).performClick();
        confirmDialog();
        Backend.idleUntil(() -> Backend.shows(root, "购物车还是空的"));
        cart.findViewById(R.id.tv_shopping_emptycart_buy).performClick();
        Intent mall = shadowOf(cart).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), mall.getComponent().getClassName());
        assertEquals(2, mall.getIntExtra("position", 0));

        SharedPreferenceUtil.setSharedBooleanData(app, "isLogin", false);
        ShoppingCarActivity out = Robolectric.buildActivity(ShoppingCarActivity.class).setup().get();
        assertEquals(UserActivity.class.getName(), shadowOf(out).getNextStartedActivity().getComponent().getClassName());
        assertTrue(out.isFinishing());
    }
}
