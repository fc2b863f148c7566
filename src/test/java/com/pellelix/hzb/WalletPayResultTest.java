package com.pellelix.hzb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pellelix.hzb.activity.LivingExpensesListActivity;
import com.pellelix.hzb.atymall.OrderBookListActivity;
import com.pellelix.hzb.bean.ELifeBeforeOrderData;
import com.pellelix.hzb.event.PayResultBackEvent;
import com.pellelix.hzb.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Wallet: the pay result page for WeChat answers and the senders' own results, and where its buttons lead. */
@RunWith(RobolectricTestRunner.class)
public class WalletPayResultTest {
    private Backend backend;
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static void orderType(PayResultBackEvent.OrderType type) {
        PayResultBackEvent event = new PayResultBackEvent();
        event.setOrderType(type);
        EventBus.getDefault().postSticky(event);
    }

    /** What the WeChat app hands the result page; paid only here, among the tests. */
    private Intent paidByWeChat() {
        PayResp resp = new PayResp();
        resp.errCode = 0;
        resp.prepayId = "wx201";
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        return new Intent(app, WXPayEntryActivity.class).putExtras(extras);
    }

    @Test
    public void weChatUnpaidShowsFailureAndLeadsToTheOrderList() {
        orderType(PayResultBackEvent.OrderType.ORDER_TYPE_SHOPPING);
        IWXAPI api = WXAPIFactory.createWXAPI(app, "wx0000000000000000");
        PayReq req = new PayReq();
        req.prepayId = "wx200";
        api.sendReq(req);
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        WXPayEntryActivity result = Robolectric.buildActivity(WXPayEntryActivity.class, sent).setup().get();
        assertTrue(Backend.shows(result.getWindow().getDecorView(), "订单支付失败"));
        result.findViewById(R.id.tv_pay_success_to_order).performClick();
        Intent list = shadowOf(result).getNextStartedActivity();
        assertEquals(OrderBookListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(1, list.getIntExtra("toDistinguish", 0));
    }

    @Test
    public void lifePaymentDetailsShowOnceNotOnALaterWeChatPayment() {
        ELifeBeforeOrderData life = new ELifeBeforeOrderData();
        life.setPayment_type("话费充值");
        life.setOrder_sn("LE20231201001");
        life.setFee("50.00");
        EventBus.getDefault().postSticky(life);
        orderType(PayResultBackEvent.OrderType.ORDER_TYPE_LIFE_CHARGE_MOBILE);
        Intent manual = new Intent(app, WXPayEntryActivity.class).putExtra("isManul", true).putExtra("isSuccess", true).putExtra("isFromLife", true);
        WXPayEntryActivity lifeResult = Robolectric.buildActivity(WXPayEntryActivity.class, manual).setup().get();
        View root = lifeResult.getWindow().getDecorView();
        assertTrue(Backend.shows(root, "LE20231201001"));
        assertTrue(Backend.shows(root, "话费充值"));
        lifeResult.onBackPressed();
        assertEquals(LivingExpensesListActivity.class.getName(), shadowOf(lifeResult).getNextStartedActivity().getComponent().getClassName());

        orderType(PayResultBackEvent.OrderType.ORDER_TYPE_SHOPPING);
        WXPayEntryActivity mall = Robolectric.buildActivity(WXPayEntryActivity.class, paidByWeChat()).setup().get();
        View mallRoot = mall.getWindow().getDecorView();
        assertTrue(Backend.shows(mallRoot, "订单支付成功"));
        assertFalse(Backend.shows(mallRoot, "LE20231201001"));
    }
}
