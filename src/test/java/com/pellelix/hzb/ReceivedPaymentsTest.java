package com.pellelix.hzb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.pellelix.hzb.suppackage.activities.MyReceivablesActivity;
import com.pellelix.hzb.suppackage.activities.ReceiptDetailsActivity;

import hzbserver.Rec;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The supplier's received payments by month, a payment's detail, and adding its remark. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class ReceivedPaymentsTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        backend.login(RuntimeEnvironment.getApplication(), "13800000003", "123456");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void paymentsByMonthThenRemarkShowsReadOnlyAndInTheList() {
        ActivityController<MyReceivablesActivity> c = Robolectric.buildActivity(MyReceivablesActivity.class).setup();
        MyReceivablesActivity list = c.get();
        View root = list.getWindow().getDecorView();
        Backend.idleUntil(() -> Backend.shows(root, "2023年11月") && Backend.shows(root, "88.00")
                && Backend.shows(root, "已备注") && Backend.shows(root, "白拿"));
        ListView month = (ListView) root.findViewById(R.id.item_receivables_listview);
        month.performItemClick(month.getChildAt(0), 0, 0);
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals("2", next.getStringExtra("id"));
        assertEquals("-1", next.getStringExtra("biezhu"));

        ReceiptDetailsActivity detail = LifeScreens.start(ReceiptDetailsActivity.class, next);
        View d = detail.getWindow().getDecorView();
        assertTrue(Backend.shows(d, "白拿支付") && Backend.shows(d, "hzb_demo") && Backend.shows(d, "88.00"));
        detail.findViewById(R.id.activity_receipt_add).performClick();
        assertEquals(detail.getString(R.string.beizhu), LifeScreens.toast());
        LifeScreens.type(detail, R.id.activity_receipt_et, "送货上门");
        detail.findViewById(R.id.activity_receipt_add).performClick();
        Backend.idleUntil(() -> detail.findViewById(R.id.activity_receipt_ll).isShown());
        assertFalse(detail.findViewById(R.id.activity_receipt_et).isShown());
        assertTrue(Backend.shows(d, "送货上门"));
        Rec order = backend.server.state().find("line_orders", "order_id", "2");
        assertEquals("送货上门", order.s("remark"));

        c.pause().stop().restart().start().resume();
        Backend.idleUntil(() -> {
            ListView m = (ListView) root.findViewById(R.id.item_receivables_listview);
            return m.getChildCount() > 0 && Backend.shows(m.getChildAt(0), "已备注");
        });
        com.pellelix.hzb.library.pulltorefresh.library.PullToRefreshListView pull = list.findViewById(R.id.activity_my_receivables_listview);
        ListView months = pull.getRefreshableView();
        Backend.idleUntil(() -> Backend.shows(root, "2023年10月") && months.getCount() == 1 + 10);
        months.setSelection(months.getCount() - 1);
        WhiteFreeZoneTest.pullUp(pull);
        Backend.idleUntil(() -> months.getCount() == 1 + 11);
        months.setSelection(months.getCount() - 1);
        Backend.idleUntil(() -> Backend.shows(root, "2023年01月") && Backend.shows(root, "11.00"));
    }
}
