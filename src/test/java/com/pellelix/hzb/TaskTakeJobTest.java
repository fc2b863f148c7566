package com.pellelix.hzb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.pellelix.hzb.activity.CashCouponActivity;
import com.pellelix.hzb.activity.GainTaskActivity;
import com.pellelix.hzb.activity.MainActivity;
import com.pellelix.hzb.activity.MyTaskActivity;
import com.pellelix.hzb.activity.TaskCommentActivity;
import com.pellelix.hzb.activity.TaskDetailActivity;
import com.pellelix.hzb.activity.TaskFiltrationActivity;
import com.pellelix.hzb.library.pulltorefresh.library.PullToRefreshListView;
import com.pellelix.hzb.view.SpecRadioGroup;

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
import org.robolectric.shadows.ShadowToast;

/** A hot task's detail, taking it (tier, voucher, pay password) and commenting on it; home's task filter. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class TaskTakeJobTest {
    private Backend backend;
    private Intent gainIntent;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        backend.login(RuntimeEnvironment.getApplication(), "13800000001", "123456");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** The task detail as home's first hot task opens it, loaded. */
    private TaskDetailActivity openHotTask() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView hot = (GridView) main.findViewById(R.id.gv_home_hot_task);
        Backend.idleUntil(() -> hot.getAdapter().getCount() > 0);
        hot.performItemClick(null, 0, 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        TaskDetailActivity detail = Robolectric.buildActivity(TaskDetailActivity.class, intent).setup().visible().get();
        Backend.idleUntil(() -> Backend.shows(detail.getWindow().getDecorView(), "分享纯棉T恤赚佣金"));
        return detail;
    }

    /** GainTaskActivity as the detail's 领取 starts it, with its tiers drawn. */
    private GainTaskActivity gain(TaskDetailActivity detail) {
        detail.findViewById(R.id.btn_gaintask).performClick();
        gainIntent = shadowOf(detail).getNextStartedActivity();
        GainTaskActivity gain = Robolectric.buildActivity(GainTaskActivity.class, gainIntent).setup().visible().get();
        Backend.idleUntil(() -> ((SpecRadioGroup) gain.findViewById(R.id.srg_task_times)).getRadios().size() == 2);
        return gain;
    }

    /** Confirms and types the pay password into the dialog the screen shows. */
    static void payWith(Activity screen, int confirm, String password) {
        Dialog before = ShadowDialog.getLatestDialog();
        screen.findViewById(confirm).performClick();
        Backend.idleUntil(() -> ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog().findViewById(R.id.et_exchange_dialog_money_count) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_exchange_dialog_money_count)).setText(password);
        dialog.findViewById(R.id.tv_exchange_dialog_confirm).performClick();
    }

    /** The text of the app's latest toast (ToastUtil shows it in its own view). */
    static String toast() {
        return ShadowToast.getLatestToast() == null ? ""
                : ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast_msg)).getText().toString();
    }

    static void idleUntilToast(String text) {
        Backend.idleUntil(() -> toast().contains(text));
    }

    /** Opens the voucher picker from the take screen, picks the user's task voucher there and hands it back. */
    private static void pickTheTaskVoucher(GainTaskActivity gain) {
        // the voucher row takes taps only once the screen's own voucher answer says there is one
        TextView voucher = (TextView) gain.findViewById(R.id.tv_gaintask_voucher_count);
        Backend.idleUntil(() -> voucher.getText().toString().equals(gain.getString(R.string.voucher_avaliable)));
        gain.findViewById(R.id.ll_gaintask_voucher).performClick();
        Intent pick = shadowOf(gain).getNextStartedActivity();
        CashCouponActivity coupons = Robolectric.buildActivity(CashCouponActivity.class, pick).setup().get();
        ListView list = ((PullToRefreshListView) coupons.findViewById(R.id.voucher_pull_refresh_list)).getRefreshableView();
        Backend.idleUntil(() -> list.getAdapter().getCount() == 2);
        list.performItemClick(null, 1, 0);
        assertEquals(200, shadowOf(coupons).getResultCode());
        shadowOf(gain).receiveResult(pick, 200, shadowOf(coupons).getResultIntent());
    }

    @Test
    public void hotTaskTakenWithVoucherAndPayPassword() {
        TaskDetailActivity detail = openHotTask();
        GainTaskActivity gain = gain(detail);

        // the picker lists the user's task voucher; choosing it takes 10 off the margin of 100
        pickTheTaskVoucher(gain);
        assertEquals("90", ((TextView) gain.findViewById(R.id.tv_gettask_totalcost)).getText().toString());

        // the second tier (7 days, reward 40)
        ((SpecRadioGroup) gain.findViewById(R.id.srg_task_times)).getRadios().get(1).performClick();
        assertEquals("40", ((TextView) gain.findViewById(R.id.tv_task_award)).getText().toString());
        payWith(gain, R.id.btn_sure, "111111");
        idleUntilToast("支付密码错误");
        payWith(gain, R.id.btn_sure, "888888");
        Backend.idleUntil(gain::isFinishing);
        assertEquals("领取成功，请按时完成任务", toast());
        assertEquals(200, shadowOf(gain).getResultCode());

        Rec user = backend.server.state().find("users", "user_id", "1");
        assertEquals(4910, user.d("user_money"), 0.001);
        assertEquals("1", backend.server.state().find("vouchers", "uservoucher_id", "1").s("status"));
        Rec task = backend.server.state().find("user_tasks", "goods_id", "1");
        assertEquals("7", task.s("sign_total_number"));
        assertEquals("40.00", task.s("reward"));
        shadowOf(detail).receiveResult(gainIntent, 200, null);
        assertTrue(detail.isFinishing());
        MyTaskActivity mine = Robolectric.buildActivity(MyTaskActivity.class).setup().visible().get();
        Backend.idleUntil(() -> Backend.shows(mine.getWindow().getDecorView(), "分享纯棉T恤赚佣金"));
    }

    @Test
    public void raisedGuaranteeLessVoucherMakesTheTotal() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), TaskDetailActivity.class).putExtra("good_id", "3");
        TaskDetailActivity detail = Robolectric.buildActivity(TaskDetailActivity.class, open).setup().visible().get();
        Backend.idleUntil(() -> Backend.shows(detail.getWindow().getDecorView(), "推广蓝牙耳机"));
        GainTaskActivity gain = gain(detail);
        TextView total = (TextView) gain.findViewById(R.id.tv_gettask_totalcost);
        gain.findViewById(R.id.iv_gaintask_add).performClick();
        pickTheTaskVoucher(gain);
        // 100 entered less the voucher's 1000 (10 yuan)
        assertEquals("90", total.getText().toString());
        gain.findViewById(R.id.iv_gaintask_add).performClick();
        assertEquals("140", total.getText().toString());
        // dropping the voucher leaves the amount entered
        gain.findViewById(R.id.ll_gaintask_voucher).performClick();
        Intent again = shadowOf(gain).getNextStartedActivity();
        CashCouponActivity none = Robolectric.buildActivity(CashCouponActivity.class, again).setup().get();
        none.findViewById(R.id.tv_voucher_list_cancel).performClick();
        shadowOf(gain).receiveResult(again, shadowOf(none).getResultCode(), null);
        assertEquals("150", total.getText().toString());
    }

    @Test
    public void tooLowBalanceKeepsTheVoucher() {
        Rec user = backend.server.state().find("users", "user_id", "1");
        user.put("user_money", "50.00");
        GainTaskActivity gain = gain(openHotTask());
        payWith(gain, R.id.btn_sure, "888888");
        idleUntilToast("余额不足");
        assertEquals(14, backend.server.state().t("user_tasks").size());
        assertEquals("50.00", user.s("user_money"));
    }

    @Test
    public void unknownTaskShowsReloadAndMessage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaskDetailActivity.class).putExtra("good_id", "999");
        TaskDetailActivity detail = Robolectric.buildActivity(TaskDetailActivity.class, intent).setup().visible().get();
        idleUntilToast("任务不存在");
        assertTrue(detail.findViewById(R.id.tv_reload_data).isShown());
    }

    @Test
    public void commentShowsInTabAndCount() {
        TaskDetailActivity detail = openHotTask();
        detail.findViewById(R.id.rb_task_comments).performClick();
        Backend.idleUntil(() -> Backend.shows(detail.getWindow().getDecorView(), "共 1 条评论"));
        detail.findViewById(R.id.img_ts_commentwrite).performClick();
        Intent write = shadowOf(detail).getNextStartedActivity();
        TaskCommentActivity comment = Robolectric.buildActivity(TaskCommentActivity.class, write).setup().get();
        comment.findViewById(R.id.iv_ts_comment_submit).performClick();
        assertEquals("请填写内容", toast());
        ((EditText) comment.findViewById(R.id.et_ts_connent)).setText("保证金退得很快");
        comment.findViewById(R.id.iv_ts_comment_submit).performClick();
        Backend.idleUntil(comment::isFinishing);
        shadowOf(detail).receiveResult(write, shadowOf(comment).getResultCode(), null);
        Backend.idleUntil(() -> Backend.shows(detail.getWindow().getDecorView(), "共 2 条评论")
                && Backend.shows(detail.getWindow().getDecorView(), "保证金退得很快"));
    }

    @Test
    public void homeFilterPicksATypeAndGoesBackToAll() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        GridView hot = (GridView) main.findViewById(R.id.gv_home_hot_task);
        Backend.idleUntil(() -> hot.getAdapter().getCount() == 3);
        for (int position : new int[] {2, 3}) {
            main.findViewById(R.id.tv_home_task_filter).performClick();
            Intent open = shadowOf(main).getNextStartedActivity();
            TaskFiltrationActivity filter = Robolectric.buildActivity(TaskFiltrationActivity.class, open).setup().get();
            SpecRadioGroup types = (SpecRadioGroup) filter.findViewById(R.id.srg_task_type);
            // it opens on the current choice: first 全部, then 签到
            assertTrue(types.getRadios().get(position == 2 ? 3 : 2).isChecked());
            assertEquals(position == 2 ? 3 : 2, types.getSelectedPosition());
            types.getRadios().get(position).performClick();
            filter.findViewById(R.id.btn_task_filtration_commit).performClick();
            shadowOf(main).receiveResult(open, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
            Backend.idleUntil(() -> hot.getAdapter().getCount() == (position == 2 ? 1 : 3));
        }
    }
}
