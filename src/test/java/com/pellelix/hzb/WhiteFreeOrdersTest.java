package com.pellelix.hzb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pellelix.hzb.atymall.CouldReturnOfGoodsActivity;
import com.pellelix.hzb.atymall.EvaluateWhiteFreeActivity;
import com.pellelix.hzb.activity.LivingExpensesListActivity;
import com.pellelix.hzb.activity.MainActivity;
import com.pellelix.hzb.activity.share.ShareActivity;
import com.pellelix.hzb.atymall.LogisListGVActivity;
import com.pellelix.hzb.atymall.OffLineWhiteFreeBookOrderDetailsActivity;
import com.pellelix.hzb.atymall.OrderBookListActivity;
import com.pellelix.hzb.atymall.TakeWithoutPayingDetailActivity;
import com.pellelix.hzb.atymall.PMActivity;
import com.pellelix.hzb.atymall.WhiteFreeOrderListActivity;
import com.pellelix.hzb.bean.WhiteFreeListBean;
import com.pellelix.hzb.library.pulltorefresh.library.PullToRefreshListView;
import com.pellelix.hzb.view.HorizontalListView;

import java.util.List;

import hzbserver.Rec;
import hzbserver.State;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** White-free orders: user centre → 零元拍 (WhiteFreeOrderListActivity), its detail screens and actions. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class WhiteFreeOrdersTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        backend.login(RuntimeEnvironment.getApplication(), "13800000001", "123456");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private Rec order(String id) {
        return backend.server.state().find("orders", "order_id", id);
    }

    /** The shown action bar under root that offers the action, or null. */
    static HorizontalListView bar(View root, String action) {
        if (!root.isShown()) return null;
        if (root instanceof HorizontalListView && Backend.shows(root, action)) return (HorizontalListView) root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                HorizontalListView b = bar(((ViewGroup) root).getChildAt(i), action);
                if (b != null) return b;
            }
        return null;
    }

    /** Taps the order action as the user does (the bar's item click). */
    static void tap(View root, String action) {
        Backend.idleUntil(() -> bar(root, action) != null);
        HorizontalListView b = bar(root, action);
        for (int i = 0; i < b.getChildCount(); i++)
            if (Backend.shows(b.getChildAt(i), action)) {
                b.performItemClick(b.getChildAt(i), i, i);
                return;
            }
    }

    /** Confirms the shown IAlertDialog after checking its text. */
    static void confirm(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(Backend.shows(d.getWindow().getDecorView(), text));
        d.findViewById(R.id.tv_tips_dialog_confirm).performClick();
    }

    @Test
    public void onlineListFiltersAndActionsMoveTheOrderAlong() {
        order("9").put("pay_time", State.now() - 10 * 86400 - 3660);
        double money = backend.server.state().find("users", "user_id", "1").d("user_money");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_user).performClick();
        Backend.idleUntil(() -> main.findViewById(R.id.tv_user_center_my_baina).isShown());
        main.findViewById(R.id.tv_user_center_my_baina).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        WhiteFreeOrderListActivity list = Robolectric.buildActivity(WhiteFreeOrderListActivity.class, open).setup().get();
        View root = list.getWindow().getDecorView();
        Backend.idleUntil(() -> Backend.shows(root, "便携雨伞") && Backend.shows(root, "陶瓷马克杯"));
        assertTrue(Backend.shows(root, "剩余:  79天22小时"));

        list.findViewById(R.id.btn_whitefree_play).performClick();
        Backend.idleUntil(() -> !Backend.shows(root, "便携雨伞") && Backend.shows(root, "陶瓷马克杯"));
        tap(root, "付款");
        Intent pay = shadowOf(list).getNextStartedActivity();
        assertEquals(PMActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(2, pay.getIntExtra("payForm", 0));
        assertEquals("94.00", pay.getStringExtra("package_total"));
        assertEquals(order("8").s("order_sn"), pay.getStringExtra("orderSn"));
        tap(root, "取消订单");
        confirm("确定取消订单");
        Backend.idleUntil(() -> list.findViewById(R.id.ll_whitefree_null).isShown());
        assertEquals("5", order("8").s("status"));

        list.findViewById(R.id.btn_whitefree_delivery).performClick();
        tap(root, "提醒发货");
        Backend.idleUntil(() -> order("9").is("status", 2) && !Backend.shows(root, "便携雨伞"));
        list.findViewById(R.id.btn_whitefree_takeover).performClick();
        Backend.idleUntil(() -> Backend.shows(root, "便携雨伞"));
        tap(root, "查看物流");
        Intent logis = shadowOf(list).getNextStartedActivity();
        assertEquals(LogisListGVActivity.class.getName(), logis.getComponent().getClassName());
        assertEquals(order("9").s("invoice_no"), logis.getStringExtra("order_id"));
        assertEquals("2", logis.getStringExtra("id"));
        tap(root, "确认收货");
        confirm("保证金将每日返还");
        Backend.idleUntil(() -> order("9").is("status", 3) && !Backend.shows(root, "便携雨伞"));

        list.findViewById(R.id.btn_whitefree_judge).performClick();
        Backend.idleUntil(() -> Backend.shows(root, "便携雨伞"));
        double returned = order("9").d("deposit_back");
        assertEquals(88.0 * 10 / 90, returned, 0.01); // ten whole days of 90
        tap(root, "提前领取");
        confirm("10%");
        Backend.idleUntil(() -> order("9").d("deposit_back") == 88);
        // order 7's return period is over: its whole deposit came back when the list was read
        assertEquals(money + 88 + returned + (88 - returned) * 0.9, backend.server.state().find("users", "user_id", "1").d("user_money"), 0.01);

        tap(root, "评价");
        Intent evaluate = shadowOf(list).getNextStartedActivity();
        EvaluateWhiteFreeActivity eval = Robolectric.buildActivity(EvaluateWhiteFreeActivity.class, evaluate).setup().get();
        ListView rows = (ListView) eval.findViewById(R.id.rv_evaluate_list);
        Backend.idleUntil(() -> rows.getChildCount() == 1);
        ((EditText) rows.getChildAt(0).findViewById(R.id.et_evaluate_comment)).setText("雨伞很好用");
        rows.getChildAt(0).findViewById(R.id.rb_evaluate_good).performClick();
        eval.findViewById(R.id.tv_evaluate_good_publish).performClick();
        Backend.idleUntil(() -> order("9").is("status", 4));
        assertTrue(backend.server.state().all("goods_comments", c -> c.is("content", "雨伞很好用")).size() == 1);

        shadowOf(list).receiveResult(evaluate, 200, null);
        // the action's and the reload's answers both come before the filter's, so neither lands after it
        Backend.idleUntil(() -> list.findViewById(R.id.ll_whitefree_null).isShown() && Backend.allAnswered());
        list.findViewById(R.id.btn_whitefree_all).performClick();
        tap(root, "退换货");
        Intent ret = shadowOf(list).getNextStartedActivity();
        assertEquals(CouldReturnOfGoodsActivity.class.getName(), ret.getComponent().getClassName());
        assertEquals("9", ret.getStringExtra("order_id"));
    }

    @Test
    public void detailShowsRulesLogisticsAndItsButtonsCarryTheirTexts() {
        order("7").put("pay_time", State.now() - 30 * 86400);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), TakeWithoutPayingDetailActivity.class).putExtra("orderStatus", "7");
        TakeWithoutPayingDetailActivity detail = Robolectric.buildActivity(TakeWithoutPayingDetailActivity.class, start).setup().get();
        View root = detail.getWindow().getDecorView();
        Backend.idleUntil(() -> Backend.shows(root, "竹纤维毛巾"));
        assertTrue(Backend.shows(root, "88元套餐（运费：6.00）") && Backend.shows(root, "顺丰速运") && Backend.shows(root, "商家已发货"));

        tap(root, "确认收货");
        confirm("保证金将每日返还");
        Backend.idleUntil(() -> order("7").is("status", 3) && bar(root, "提前领取") != null);
        assertEquals(200, shadowOf(detail).getResultCode());
        tap(root, "提前领取");
        confirm("10%");
        Backend.idleUntil(() -> order("7").d("deposit_back") == 88);
        tap(root, "评价");
        Intent evaluate = shadowOf(detail).getNextStartedActivity();
        assertEquals(EvaluateWhiteFreeActivity.class.getName(), evaluate.getComponent().getClassName());
        assertEquals("7", ((WhiteFreeListBean.Content) evaluate.getSerializableExtra("dataWF")).getGoods().get(0).getRec_id());

        detail.findViewById(R.id.task_share).performClick();
        Intent share = shadowOf(detail).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("竹纤维毛巾", share.getStringExtra("title"));
        detail.findViewById(R.id.shop).performClick();
        assertEquals("1", shadowOf(detail).getNextStartedActivity().getStringExtra("suppliersId"));
        detail.findViewById(R.id.goods_info).performClick();
        assertEquals("7", shadowOf(detail).getNextStartedActivity().getStringExtra("id"));
    }

    /** Taps the row of the offline list that shows the text. */
    private static void tapRow(PullToRefreshListView pull, String text) {
        ListView lv = pull.getRefreshableView();
        Backend.idleUntil(() -> Backend.shows(lv, text));
        for (int i = 0; i < lv.getChildCount(); i++)
            if (Backend.shows(lv.getChildAt(i), text)) lv.performItemClick(lv.getChildAt(i), lv.getFirstVisiblePosition() + i, 0);
    }

    @Test
    public void offlineTabFiltersAndItsDetailEndsOrPays() {
        WhiteFreeOrderListActivity list = Robolectric.buildActivity(WhiteFreeOrderListActivity.class).setup().get();
        View root = list.getWindow().getDecorView();
        Backend.idleUntil(() -> Backend.shows(root, "便携雨伞"));
        double money = backend.server.state().find("users", "user_id", "1").d("user_money");
        list.findViewById(R.id.rb_wtbol_hrdyogas).performClick();
        // the tab asks more than once: every answer before the filter's, or one could land after it
        Backend.idleUntil(() -> Backend.shows(root, "￥88.00") && Backend.shows(root, "￥188.00") && Backend.allAnswered());
        list.findViewById(R.id.btn_offline_whitefree_waitpaymoney).performClick();
        Backend.idleUntil(() -> !Backend.shows(root, "￥88.00") && Backend.shows(root, "￥188.00"));
        PullToRefreshListView offline = (PullToRefreshListView) list.findViewById(R.id.lv_offline_whitefree_list);
        tapRow(offline, "￥188.00");
        Intent toPay = shadowOf(list).getNextStartedActivity();
        assertEquals("待付款", toPay.getStringExtra("st"));
        OffLineWhiteFreeBookOrderDetailsActivity unpaid = Robolectric.buildActivity(OffLineWhiteFreeBookOrderDetailsActivity.class, toPay).setup().get();
        Backend.idleUntil(() -> Backend.shows(unpaid.getWindow().getDecorView(), "L20231212000004"));
        assertTrue(Backend.shows(unpaid.getWindow().getDecorView(), "6个月"));
        unpaid.findViewById(R.id.tv_olbod_endactivty).performClick();
        Intent pay = shadowOf(unpaid).getNextStartedActivity();
        assertEquals(PMActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(3, pay.getIntExtra("orderType", 0));
        assertEquals("￥188.00", pay.getStringExtra("count"));

        list.findViewById(R.id.btn_offline_whitefree_waitback).performClick();
        tapRow(offline, "￥88.00");
        OffLineWhiteFreeBookOrderDetailsActivity returning = Robolectric.buildActivity(OffLineWhiteFreeBookOrderDetailsActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        View detail = returning.getWindow().getDecorView();
        Backend.idleUntil(() -> Backend.shows(detail, "待返还") && Backend.shows(detail, "L20231125000002"));
        returning.findViewById(R.id.tv_olbod_endactivty).performClick();
        confirm("剩余保证金返还");
        Backend.idleUntil(() -> Backend.shows(detail, "已结束"));
        assertEquals("5", backend.server.state().find("line_orders", "order_id", "2").s("status"));
        assertEquals(money + 88, backend.server.state().find("users", "user_id", "1").d("user_money"), 0.001);
        assertTrue(!returning.findViewById(R.id.tv_olbod_endactivty).isShown());
    }

    @Test
    public void orderListsStayWhenTurnedAndGoHomeWhenLeft() {
        for (Class<? extends Activity> screen : List.of(WhiteFreeOrderListActivity.class, OrderBookListActivity.class, LivingExpensesListActivity.class)) {
            ActivityController<? extends Activity> list = Robolectric.buildActivity(screen).setup();
            list.recreate();
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            list.pause().stop().destroy();
            assertEquals(MainActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
