package com.pellelix.hzb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.pellelix.hzb.activity.CashCouponActivity;
import com.pellelix.hzb.activity.GetCollectionActivity;
import com.pellelix.hzb.activity.MainActivity;
import com.pellelix.hzb.activity.MyNewRedCollectionDetailActivity;
import com.pellelix.hzb.activity.MyRedCollectionDetailActivity;
import com.pellelix.hzb.activity.MyRedCollectionListActivity;
import com.pellelix.hzb.activity.RedCollectionDetailActivity;
import com.pellelix.hzb.activity.TaskCommentActivity;
import com.pellelix.hzb.activity.share.ShareActivity;
import com.pellelix.hzb.library.pulltorefresh.library.PullToRefreshListView;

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

/** The red collection tab and detail, subscribing, and my red collections with renew and end. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class RedCollectionJobTest {
    private Backend backend;
    private Rec user;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        backend.login(RuntimeEnvironment.getApplication(), "13800000001", "123456");
        user = backend.server.state().find("users", "user_id", "1");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static boolean shows(Activity a, String text) {
        return Backend.shows(a.getWindow().getDecorView(), text);
    }

    private static RedCollectionDetailActivity detail(Intent intent, String name) {
        RedCollectionDetailActivity detail = Robolectric.buildActivity(RedCollectionDetailActivity.class, intent).setup().visible().get();
        Backend.idleUntil(() -> shows(detail, name));
        return detail;
    }

    /** 领取 on the detail: the subscribe screen it opens. */
    private static GetCollectionActivity subscribe(RedCollectionDetailActivity detail, Intent[] opened) {
        detail.findViewById(R.id.tv_redcollection_detail_get_btn).performClick();
        opened[0] = shadowOf(detail).getNextStartedActivity();
        return Robolectric.buildActivity(GetCollectionActivity.class, opened[0]).setup().visible().get();
    }

    @Test
    public void tabDetailCommentQaShareThenSubscribeWithVoucher() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        main.findViewById(R.id.rb_redcollection).performClick();
        Backend.idleUntil(() -> shows(main, "新春红筹90天"));
        ListView list = ((PullToRefreshListView) main.findViewById(R.id.common_refreshable_listview)).getRefreshableView();
        list.performItemClick(null, 1, 0);
        Intent open = shadowOf(main).getNextStartedActivity();
        RedCollectionDetailActivity detail = detail(open, "稳健红筹30天");

        detail.findViewById(R.id.rb_redcollection_comments).performClick();
        Backend.idleUntil(() -> shows(detail, "共 1 条评论") && shows(detail, "收益稳定"));
        detail.findViewById(R.id.tv_collection_comment_write).performClick();
        Intent write = shadowOf(detail).getNextStartedActivity();
        TaskCommentActivity comment = Robolectric.buildActivity(TaskCommentActivity.class, write).setup().get();
        ((EditText) comment.findViewById(R.id.et_ts_connent)).setText("到期准时");
        comment.findViewById(R.id.iv_ts_comment_submit).performClick();
        Backend.idleUntil(comment::isFinishing);
        shadowOf(detail).receiveResult(write, shadowOf(comment).getResultCode(), null);
        Backend.idleUntil(() -> shows(detail, "共 2 条评论") && shows(detail, "到期准时"));

        // the Q&A text shows, also when the tab is chosen again
        detail.findViewById(R.id.rb_redcollection_qa).performClick();
        Backend.idleUntil(() -> shows(detail, "红筹是平台推出的固定收益认购活动"));
        detail.findViewById(R.id.rb_redcollection_instruction).performClick();
        detail.findViewById(R.id.rb_redcollection_qa).performClick();
        Backend.idleUntil(() -> shows(detail, "红筹是平台推出的固定收益认购活动"));

        detail.findViewById(R.id.tv_redcollection_share).performClick();
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        ((GridView) share.findViewById(R.id.gridView)).performItemClick(null, 3, 0);
        Backend.idleUntil(share::isFinishing);
        assertEquals(400, shadowOf(share).getResultCode());

        // two copies with the 5 yuan chips voucher: 195 leaves the balance
        Intent[] opened = new Intent[1];
        GetCollectionActivity get = subscribe(detail, opened);
        Backend.idleUntil(() -> shows(get, get.getString(R.string.voucher_avaliable)));
        ((EditText) get.findViewById(R.id.tv_get_collection_count)).setText("2");
        get.findViewById(R.id.ll_get_collection_voucher).performClick();
        Intent pick = shadowOf(get).getNextStartedActivity();
        CashCouponActivity coupons = Robolectric.buildActivity(CashCouponActivity.class, pick).setup().get();
        ListView vouchers = ((PullToRefreshListView) coupons.findViewById(R.id.voucher_pull_refresh_list)).getRefreshableView();
        Backend.idleUntil(() -> vouchers.getAdapter().getCount() == 2);
        vouchers.performItemClick(null, 1, 0);
        shadowOf(get).receiveResult(pick, 200, shadowOf(coupons).getResultIntent());
        assertEquals("195.00", ((TextView) get.findViewById(R.id.tv_get_collection_totalcost)).getText().toString());
        TaskTakeJobTest.payWith(get, R.id.tv_get_collection_sure, "123123");
        TaskTakeJobTest.idleUntilToast("支付密码错误");
        TaskTakeJobTest.payWith(get, R.id.tv_get_collection_sure, "888888");
        Backend.idleUntil(get::isFinishing);
        assertEquals("认购成功", TaskTakeJobTest.toast());
        assertEquals(4805, user.d("user_money"), 0.001);
        assertEquals("122", backend.server.state().find("chips", "chips_id", "1").s("buy_num"));
        assertEquals("195.00", backend.server.state().find("user_chips", "order_id", "4").s("paid"));

        // the detail closes and the tab opens my red collections
        shadowOf(detail).receiveResult(opened[0], 200, null);
        assertTrue(detail.isFinishing());
        shadowOf(main).receiveResult(open, 200, null);
        assertEquals(MyRedCollectionListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void virtualMoneySubscriptionAndTooFewCopiesLeft() {
        Intent link = new Intent(RuntimeEnvironment.getApplication(), RedCollectionDetailActivity.class).putExtra("id", "2");
        Intent[] opened = new Intent[1];
        GetCollectionActivity get = subscribe(detail(link, "红金宝红筹7天"), opened);
        TaskTakeJobTest.payWith(get, R.id.tv_get_collection_sure, "888888");
        Backend.idleUntil(get::isFinishing);
        assertEquals(1150, user.d("pay_points"), 0.001);
        assertEquals(5000, user.d("user_money"), 0.001);

        Intent other = new Intent(RuntimeEnvironment.getApplication(), RedCollectionDetailActivity.class).putExtra("id", "3");
        GetCollectionActivity late = subscribe(detail(other, "新春红筹90天"), opened);
        backend.server.state().find("chips", "chips_id", "3").put("buy_num", "100");
        TaskTakeJobTest.payWith(late, R.id.tv_get_collection_sure, "888888");
        TaskTakeJobTest.idleUntilToast("剩余份数不足");
        assertEquals(5000, user.d("user_money"), 0.001);
    }

    @Test
    public void fewerCopiesLeftThanTheMinimumKeepTheMinimumCount() {
        Rec chips = backend.server.state().find("chips", "chips_id", "3");
        chips.put("min_num", "5");
        chips.put("buy_num", "97");
        Intent link = new Intent(RuntimeEnvironment.getApplication(), RedCollectionDetailActivity.class).putExtra("id", "3");
        GetCollectionActivity get = subscribe(detail(link, "新春红筹90天"), new Intent[1]);
        EditText count = (EditText) get.findViewById(R.id.tv_get_collection_count);
        count.setText("4");
        assertEquals("5", count.getText().toString());
        assertEquals("2500", ((TextView) get.findViewById(R.id.tv_get_collection_guarantee)).getText().toString());
    }

    @Test
    public void myRedCollectionsRenewAndEnd() {
        MyRedCollectionListActivity mine = Robolectric.buildActivity(MyRedCollectionListActivity.class).setup().visible().get();
        Backend.idleUntil(() -> shows(mine, "稳健红筹30天") && shows(mine, "红金宝红筹7天"));
        ListView ongoing = ((PullToRefreshListView) mine.findViewById(R.id.mytask_pull_refresh_list)).getRefreshableView();
        ongoing.performItemClick(null, 2, 0);
        Intent old = shadowOf(mine).getNextStartedActivity();
        assertEquals(MyRedCollectionDetailActivity.class.getName(), old.getComponent().getClassName());
        MyRedCollectionDetailActivity detail = Robolectric.buildActivity(MyRedCollectionDetailActivity.class, old).setup().visible().get();
        // the period has ended: renew, then end
        Backend.idleUntil(() -> detail.findViewById(R.id.tv_my_redcollection_expand).isShown());
        detail.findViewById(R.id.tv_my_redcollection_expand).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_tips_dialog_confirm).performClick();
        Rec order = backend.server.state().find("user_chips", "order_id", "1");
        Backend.idleUntil(() -> order.list("renewal_log").size() == 1 && !detail.findViewById(R.id.tv_my_redcollection_expand).isShown());
        assertEquals(1, order.i("status"));
        detail.findViewById(R.id.tv_my_redcollection_finish).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_tips_dialog_confirm).performClick();
        // the stand-in ends the order, then pays back
        Backend.idleUntil(() -> order.i("status") == 2 && user.d("user_money") > 5000);
        assertEquals(5200, user.d("user_money"), 0.01);

        // the new type's detail ends its order too; the principal goes back in points
        ongoing.performItemClick(null, 1, 0);
        Intent fresh = shadowOf(mine).getNextStartedActivity();
        MyNewRedCollectionDetailActivity newer = Robolectric.buildActivity(MyNewRedCollectionDetailActivity.class, fresh).setup().visible().get();
        Backend.idleUntil(() -> shows(newer, "红金宝红筹7天"));
        newer.findViewById(R.id.tv_my_redcollection_finish).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_tips_dialog_confirm).performClick();
        Backend.idleUntil(() -> backend.server.state().find("user_chips", "order_id", "2").i("status") == 2 && user.d("pay_points") > 1250);
    }
}
