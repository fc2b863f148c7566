package com.pellelix.hzb;

import static com.pellelix.hzb.BuyingCartPayTest.confirmDialog;
import static com.pellelix.hzb.BuyingCartPayTest.next;
import static com.pellelix.hzb.BuyingCartPayTest.row;
import static com.pellelix.hzb.BuyingCartPayTest.started;
import static com.pellelix.hzb.BuyingCartPayTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.pellelix.hzb.activity.MainActivity;
import com.pellelix.hzb.activity.MessageListActivity;
import com.pellelix.hzb.activity.MyMoneyActivity;
import com.pellelix.hzb.activity.WebViewActivity;
import com.pellelix.hzb.atymall.ApplicationForReturnActivity;
import com.pellelix.hzb.atymall.ApplicationForReturnNextActivity;
import com.pellelix.hzb.atymall.CouldReturnOfGoodsActivity;
import com.pellelix.hzb.atymall.EvaluateGoodActivity;
import com.pellelix.hzb.atymall.GoodDetailActivity;
import com.pellelix.hzb.atymall.GroupBuyGoodsDetailActivity;
import com.pellelix.hzb.atymall.LogisListGVActivity;
import com.pellelix.hzb.atymall.MyIntegralAndActive;
import com.pellelix.hzb.atymall.MyRedPacketsActivity;
import com.pellelix.hzb.atymall.OffLineBookOrderDetailsActivity;
import com.pellelix.hzb.atymall.OrderBookDetailsActivity;
import com.pellelix.hzb.atymall.OrderBookListActivity;
import com.pellelix.hzb.atymall.PMActivity;
import com.pellelix.hzb.atymall.ReturnOfGoodsListActivity;
import com.pellelix.hzb.atymall.ServiceListActivity;
import com.pellelix.hzb.atymall.StorekeeperActivity;
import com.pellelix.hzb.library.pulltorefresh.library.PullToRefreshListView;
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

/** The user centre's orders, returns, evaluation, logistics, red packets, points and service. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class OrderCentreTest {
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

    private Rec order(String id) {
        return backend.server.state().find("orders", "order_id", id);
    }

    private static boolean hasText(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (hasText(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    /** Taps the action button named name among the buttons (an AdapterView with the id) of the n-th shown row, once the row has it. */
    static void act(Activity a, int buttonsId, int n, String name) {
        Backend.idleUntil(() -> {
            AdapterView<?> buttons = (AdapterView<?>) row(a, buttonsId, n);
            for (int i = 0; i < buttons.getAdapter().getCount(); i++) {
                View b = buttons.getAdapter().getView(i, null, buttons);
                if (hasText(b, name)) {
                    buttons.performItemClick(b, i, i);
                    return true;
                }
            }
            return false;
        });
    }

    static int count(PullToRefreshListView list) {
        ListView l = list.getRefreshableView();
        return l.getAdapter().getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
    }

    /** Drags the list up from its end, as a finger does to load the next page. */
    private static void pullUp(PullToRefreshListView list) {
        ListView l = list.getRefreshableView();
        l.setSelection(l.getCount() - 1);
        Backend.idleUntil(() -> !l.canScrollVertically(1));
        long t = SystemClock.uptimeMillis();
        int x = list.getWidth() / 2, y = list.getHeight() - 10;
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, y}, {MotionEvent.ACTION_MOVE, y - 40}, {MotionEvent.ACTION_MOVE, y - 600}, {MotionEvent.ACTION_UP, y - 600}}) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], x, e[1], 0));
        }
    }

    private OrderBookListActivity orders(int atag, int distinguish) {
        return Robolectric.buildActivity(OrderBookListActivity.class,
                new Intent(app, OrderBookListActivity.class).putExtra("Atag", atag).putExtra("toDistinguish", distinguish)).setup().get();
    }

    @Test
    public void offlineOrdersPayCancelAndDetail() {
        OrderBookListActivity list = orders(1, 1);
        list.findViewById(R.id.rb_bol_hrdyogas).performClick();
        View root = list.getWindow().getDecorView();
        Backend.idleUntil(() -> Backend.shows(root, "￥45.00") && Backend.shows(root, "待付款"));

        act(list, R.id.manage_olbod_horizon_listview, 0, "付款");
        PMActivity pm = next(list, PMActivity.class);
        assertTrue(started.getBooleanExtra("isOffline", false));
        assertEquals("L20231201000001", started.getStringExtra("orderSn"));
        Backend.idleUntil(() -> Backend.shows(pm.getWindow().getDecorView(), "45.00元"));

        PullToRefreshListView rows = (PullToRefreshListView) list.findViewById(R.id.lv_roderbook_offline);
        BuyingCartPayTest.pickItem(rows, 1);
        OffLineBookOrderDetailsActivity detail = next(list, OffLineBookOrderDetailsActivity.class);
        Backend.idleUntil(() -> Backend.shows(detail.getWindow().getDecorView(), "L20231201000001"));
        assertTrue(Backend.shows(detail.getWindow().getDecorView(), "示例旗舰店"));

        act(list, R.id.manage_olbod_horizon_listview, 0, "取消订单");
        confirmDialog();
        Backend.idleUntil(() -> Backend.shows(root, "已取消"));
        assertEquals("4", backend.server.state().find("line_orders", "order_id", "1").s("status"));
    }

    @Test
    public void orderDetailShowsReceiptGoodsAmountsLogisticsAndPhone() {
        OrderBookDetailsActivity detail = Robolectric.buildActivity(OrderBookDetailsActivity.class,
                new Intent(app, OrderBookDetailsActivity.class).putExtra("Order_id", "6")).setup().get();
        View root = detail.getWindow().getDecorView();
        Backend.idleUntil(() -> Backend.shows(root, "订单编号：20231101100006"));
        assertTrue(Backend.shows(root, "收货人：张三") && Backend.shows(root, "蓝牙耳机") && Backend.shows(root, "￥199.00"));
        TextView signed = (TextView) row(detail, R.id.tv_obd_infornation, 0);
        assertEquals("已签收", signed.getText().toString());
        assertEquals(detail.getResources().getColor(R.color.green), signed.getCurrentTextColor());
        assertTrue(Backend.shows(root, "快件已发出"));

        detail.findViewById(R.id.tv_obd_malltelphone).performClick();
        assertTrue(Backend.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "02087654321"));
        confirmDialog();
        assertEquals("tel:02087654321", shadowOf(detail).getNextStartedActivity().getDataString());
        ListView goods = (ListView) detail.findViewById(R.id.lv_obd_show);
        goods.performItemClick(goods.getChildAt(0), 0, 0);
        Intent group = shadowOf(detail).getNextStartedActivity();
        assertEquals(GroupBuyGoodsDetailActivity.class.getName(), group.getComponent().getClassName());
        assertEquals("3", group.getStringExtra("goodsId"));
    }

    @Test
    public void returnAppliedFromListAndDetailShipsBackRefundsAndIsListed() {
        OrderBookListActivity list = orders(5, 1);
        View root = list.getWindow().getDecorView();
        Backend.idleUntil(() -> Backend.shows(root, "坚果礼盒"));
        act(list, R.id.horizon_listview, 0, "退换货");
        CouldReturnOfGoodsActivity could = next(list, CouldReturnOfGoodsActivity.class);
        act(could, R.id.horizon_listview, 0, "申请退换");
        View form = next(could, ApplicationForReturnActivity.class).getWindow().getDecorView();
        Backend.idleUntil(() -> Backend.shows(form, "退换货须知"));
        assertTrue(Backend.shows(form, "坚果礼盒"));
        list.findViewById(R.id.btn_online_all).performClick();
        Backend.idleUntil(() -> count((PullToRefreshListView) list.findViewById(R.id.lv_roderbook)) == 6);

        OrderBookDetailsActivity detail = Robolectric.buildActivity(OrderBookDetailsActivity.class,
                new Intent(app, OrderBookDetailsActivity.class).putExtra("Order_id", "3")).setup().get();
        act(detail, R.id.obd_horizon_listview, 0, "申请退换");
        ApplicationForReturnActivity apply = next(detail, ApplicationForReturnActivity.class);
        apply.findViewById(R.id.iv_returngoods_add).performClick();
        assertEquals("不能超过订单的最大值", toast());
        apply.findViewById(R.id.iv_returngoods_minus).performClick();
        apply.findViewById(R.id.iv_returngoods_minus).performClick();
        assertEquals("订单数量不能为0", toast());
        ((TextView) apply.findViewById(R.id.tv_afr_beizhu)).setText("坏了一盒");
        apply.findViewById(R.id.tv_afr_sure).performClick();
        ApplicationForReturnNextActivity after = next(apply, ApplicationForReturnNextActivity.class);
        Rec ret = backend.server.state().find("returns", "ret_id", started.getStringExtra("retID"));
        assertEquals("1", ret.s("return_num"));
        View page = after.getWindow().getDecorView();
        Backend.idleUntil(() -> Backend.shows(page, "待寄回商品") && Backend.shows(page, "退货") && Backend.shows(page, "88.00"));
        ((TextView) after.findViewById(R.id.et_afr_courier_company)).setText("中通快递");
        ((TextView) after.findViewById(R.id.et_afr_tracking_number)).setText("ZT555");
        after.findViewById(R.id.tv_afr_nexttodo).performClick();
        Backend.idleUntil(() -> Backend.shows(page, "已完成") && Backend.shows(page, "ZT555"));
        assertEquals("5088.00", backend.server.state().find("users", "user_id", "1").s("user_money"));

        ReturnOfGoodsListActivity returns = Robolectric.buildActivity(ReturnOfGoodsListActivity.class).setup().get();
        Backend.idleUntil(() -> Backend.shows(returns.getWindow().getDecorView(), "坚果礼盒"));
        BuyingCartPayTest.pickItem((PullToRefreshListView) returns.findViewById(R.id.lv_returnofgoods_list), 1);
        next(returns, ApplicationForReturnNextActivity.class);
        assertEquals(ret.s("ret_id"), started.getStringExtra("retID"));
    }

    @Test
    public void evaluateReceivedOrderLeavesToEvaluateAndCommentsShow() {
        OrderBookListActivity list = orders(5, 1);
        Backend.idleUntil(() -> Backend.shows(list.getWindow().getDecorView(), "坚果礼盒"));
        act(list, R.id.horizon_listview, 0, "评价");
        EvaluateGoodActivity rate = next(list, EvaluateGoodActivity.class);
        rate.findViewById(R.id.tv_evaluate_good_publish).performClick();
        assertEquals("请填写评价内容", toast());
        ((TextView) row(rate, R.id.et_evaluate_comment, 0)).setText("坚果很新鲜");
        row(rate, R.id.rb_evaluate_normal, 0).performClick();
        ((RatingBar) row(rate, R.id.rb_evaluate_good_match, 0)).setRating(5);
        rate.findViewById(R.id.tv_evaluate_good_publish).performClick();
        Backend.idleUntil(rate::isFinishing);
        assertEquals("4", order("3").s("status"));
        Rec c = backend.server.state().find("goods_comments", "content", "坚果很新鲜");
        assertEquals("3", c.s("score_total"));
        BuyingCartPayTest.giveBack(list, rate);
        Backend.idleUntil(() -> list.findViewById(R.id.iv_mall_noorder).isShown());

        GoodDetailActivity goods = Robolectric.buildActivity(GoodDetailActivity.class, new Intent(app, GoodDetailActivity.class).putExtra("id", "4")).setup().get();
        Backend.idleUntil(() -> Backend.shows(goods.getWindow().getDecorView(), "坚果礼盒"));
        goods.findViewById(R.id.urb_good_detail_comment).performClick();
        Backend.idleUntil(() -> Backend.shows(goods.getWindow().getDecorView(), "坚果很新鲜"));
    }

    @Test
    public void logisticsOfShippedOrdersWithAndWithoutTracking() {
        OrderBookListActivity list = orders(4, 1);
        Backend.idleUntil(() -> Backend.shows(list.getWindow().getDecorView(), "蓝牙耳机"));
        act(list, R.id.horizon_listview, 1, "查看物流");
        View tracked = next(list, LogisListGVActivity.class).getWindow().getDecorView();
        assertEquals("SF1000000002", started.getStringExtra("order_id"));
        Backend.idleUntil(() -> Backend.shows(tracked, "快件已到达北京转运中心"));
        assertTrue(Backend.shows(tracked, "物流公司：顺丰速运"));
        act(list, R.id.horizon_listview, 0, "查看物流");
        View none = next(list, LogisListGVActivity.class).getWindow().getDecorView();
        Backend.idleUntil(() -> Backend.shows(none, "没有查询到该商品的物流信息"));
        assertTrue(Backend.shows(none, "物流单号：ZT1000000005"));
    }

    @Test
    public void redPacketsFromUserCentrePageAndEmpty() {
        for (int i = 0; i < 10; i++) {
            backend.server.state().add("bonus", "bonus_id", backend.server.state().find("bonus", "bonus_id", "1").copy());
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class).putExtra("position", 3)).setup().get();
        Backend.idleUntil(() -> main.findViewById(R.id.tv_user_center_my_hongbao).isShown());
        main.findViewById(R.id.tv_user_center_my_hongbao).performClick();
        MyRedPacketsActivity packets = next(main, MyRedPacketsActivity.class);
        PullToRefreshListView rows = (PullToRefreshListView) packets.findViewById(R.id.voucher_pull_refresh_list);
        Backend.idleUntil(() -> count(rows) == 10);
        assertTrue(Backend.shows(packets.getWindow().getDecorView(), "30.00"));
        pullUp(rows);
        Backend.idleUntil(() -> count(rows) == 12);

        backend.login(app, "13800000002", "654321");
        MyRedPacketsActivity none = Robolectric.buildActivity(MyRedPacketsActivity.class).setup().get();
        Backend.idleUntil(() -> Backend.shows(none.getWindow().getDecorView(), "暂时还没有红包哦"));
    }

    @Test
    public void pointsAndActivityHistoryFromWalletPointsTab() {
        MyMoneyActivity wallet = Robolectric.buildActivity(MyMoneyActivity.class).setup().get();
        Backend.idleUntil(() -> Backend.shows(wallet.getWindow().getDecorView(), "5200.00"));
        wallet.findViewById(R.id.rb_my_money_integral).performClick();
        wallet.findViewById(R.id.tv_money_main_data_detial).performClick();
        MyIntegralAndActive points = next(wallet, MyIntegralAndActive.class);
        View root = points.getWindow().getDecorView();
        Backend.idleUntil(() -> Backend.shows(root, "购物赠送积分：20231202100002"));
        assertTrue(Backend.shows(root, "300.00") && Backend.shows(root, "200.00"));
        points.findViewById(R.id.rb_my_active).performClick();
        Backend.idleUntil(() -> Backend.shows(root, "购物赠送活跃度：20231120100003"));
    }

    @Test
    public void customerServiceFromMessagesDialsAndOpensIntroduction() {
        MessageListActivity messages = Robolectric.buildActivity(MessageListActivity.class).setup().get();
        messages.findViewById(R.id.messagelist_kefu).performClick();
        ServiceListActivity service = next(messages, ServiceListActivity.class);
        service.findViewById(R.id.ll_service_hotline).performClick();
        assertEquals("tel:4000000000", shadowOf(service).getNextStartedActivity().getDataString());
        service.findViewById(R.id.ll_service_function).performClick();
        next(service, WebViewActivity.class);
        assertEquals("http://www.shop.example/help/function", started.getStringExtra("url"));
    }

    @Test
    public void onlineOrdersFromUserCentrePayCancelRemindReceiveAndPage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class).putExtra("position", 3)).setup().get();
        Backend.idleUntil(() -> main.findViewById(R.id.dfklayout) != null && main.findViewById(R.id.dfklayout).isShown());
        main.findViewById(R.id.dfklayout).performClick();
        OrderBookListActivity list = next(main, OrderBookListActivity.class);
        View root = list.getWindow().getDecorView();
        Backend.idleUntil(() -> Backend.shows(root, "共1件商品 合计71.00(含运费：12.00)"));

        act(list, R.id.horizon_listview, 0, "付款");
        confirmDialog();
        PMActivity pm = next(list, PMActivity.class);
        assertEquals("20231201100001", started.getStringExtra("orderSn"));
        Backend.idleUntil(() -> Backend.shows(pm.getWindow().getDecorView(), "支付宝支付"));
        assertTrue(Backend.shows(pm.getWindow().getDecorView(), "71.00元"));
        pm.findViewById(R.id.tv_p_commit).performClick();
        assertTrue(Backend.shows(next(pm, WXPayEntryActivity.class).getWindow().getDecorView(), "订单支付失败"));
        assertEquals("0", order("1").s("status"));

        order("1").put("bonus_id", "1");
        backend.server.state().find("bonus", "bonus_id", "1").put("status", "2");
        act(list, R.id.horizon_listview, 0, "取消订单");
        confirmDialog();
        Backend.idleUntil(() -> list.findViewById(R.id.iv_mall_noorder).isShown());
        assertEquals("5", order("1").s("status"));
        assertEquals("1", backend.server.state().find("bonus", "bonus_id", "1").s("status"));

        list.findViewById(R.id.btn_online_delivery).performClick();
        Backend.idleUntil(() -> Backend.shows(root, "智能手机 X1"));
        act(list, R.id.horizon_listview, 0, "提醒发货");
        Backend.idleUntil(() -> list.findViewById(R.id.iv_mall_noorder).isShown());
        assertEquals("2", order("4").s("status"));

        list.findViewById(R.id.btn_online_takeover).performClick();
        Backend.idleUntil(() -> Backend.shows(root, "蓝牙耳机"));
        act(list, R.id.horizon_listview, 2, "确认收货");
        PullToRefreshListView rows = (PullToRefreshListView) list.findViewById(R.id.lv_roderbook);
        Backend.idleUntil(() -> order("2").is("status", 3) && count(rows) == 2);

        for (int i = 0; i < 6; i++) backend.server.state().add("orders", "order_id", order("6").copy());
        list.findViewById(R.id.btn_online_all).performClick();
        Backend.idleUntil(() -> count(rows) == 10);
        pullUp(rows);
        Backend.idleUntil(() -> count(rows) == 12);

        row(list, R.id.tv_orderbook_shopper, 0).performClick();
        assertEquals(StorekeeperActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        ListView goods = (ListView) row(list, R.id.lv_show, 0);
        goods.performItemClick(goods.getChildAt(0), 0, 0);
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(OrderBookDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1", order(detail.getStringExtra("Order_id")).s("user_id"));
    }
}
