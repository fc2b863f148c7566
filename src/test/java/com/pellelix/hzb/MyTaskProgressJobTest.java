package com.pellelix.hzb;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.pellelix.hzb.activity.MyTaskActivity;
import com.pellelix.hzb.activity.SignInActivity;
import com.pellelix.hzb.activity.TaskScheduleActivity;
import com.pellelix.hzb.adapters.MyTaskListAdapter;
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

/** My tasks by type and today's state, a task's progress, doing it by a share, cancelling it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class MyTaskProgressJobTest {
    private Backend backend;
    private MyTaskActivity mine;
    private ListView list;
    private Intent opened;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        backend.login(RuntimeEnvironment.getApplication(), "13800000001", "123456");
        mine = Robolectric.buildActivity(MyTaskActivity.class).setup().visible().get();
        list = ((PullToRefreshListView) mine.findViewById(R.id.lv_my_task)).getRefreshableView();
        Backend.idleUntil(() -> list.getAdapter().getCount() == 3);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Taps the row (after the list's header) and opens the progress screen it starts. */
    private TaskScheduleActivity open(int row) {
        list.performItemClick(null, row + 1, 0);
        opened = shadowOf(mine).getNextStartedActivity();
        TaskScheduleActivity schedule = Robolectric.buildActivity(TaskScheduleActivity.class, opened).setup().visible().get();
        Backend.idleUntil(() -> Backend.shows(schedule.getWindow().getDecorView(), "活动进行中"));
        return schedule;
    }

    private Dialog dialogWith(int id) {
        Backend.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void lastShareCompletesTaskAndPaysBack() {
        Rec user = backend.server.state().find("users", "user_id", "1");
        TaskScheduleActivity schedule = open(1);
        assertEquals("剩余1次（1天)", ((android.widget.TextView) schedule.findViewById(R.id.tv_ts_schedule)).getText().toString());
        schedule.findViewById(R.id.btn_godotask).performClick();
        dialogWith(R.id.tv_tips_dialog_confirm).findViewById(R.id.tv_tips_dialog_confirm).performClick();
        GridView platforms = (GridView) dialogWith(R.id.gridView).findViewById(R.id.gridView);
        platforms.performItemClick(null, 3, 0);
        Backend.idleUntil(schedule::isFinishing);
        assertEquals("恭喜，任务已全部完成，奖励已发放", TaskTakeJobTest.toast());
        assertEquals(200, shadowOf(schedule).getResultCode());
        assertEquals("1", backend.server.state().find("user_tasks", "task_id", "1").s("task_status"));
        assertEquals(5050, user.d("user_money"), 0.001);
        assertEquals(1218, user.d("pay_points"), 0.001);

        // my tasks reload: one running task left, two completed
        shadowOf(mine).receiveResult(opened, 200, null);
        Backend.idleUntil(() -> list.getAdapter().getCount() == 1 + 1);
        mine.findViewById(R.id.tv_my_task_completed).performClick();
        Backend.idleUntil(() -> list.getAdapter().getCount() == 2 + 1);
    }

    @Test
    public void todayFilterThenCancelATask() {
        // 今日已完成: nothing is done today yet
        mine.findViewById(R.id.ll_my_task_underway).performClick();
        ViewGroup menu = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        menu.getChildAt(2).performClick();
        Backend.idleUntil(() -> list.getAdapter().getCount() == 1 && TaskTakeJobTest.toast().equals(mine.getString(R.string.no_result_found)));
        menu.getChildAt(0).performClick();
        Backend.idleUntil(() -> list.getAdapter().getCount() == 3);

        TaskScheduleActivity schedule = open(0);
        schedule.findViewById(R.id.task_do).performClick();
        dialogWith(R.id.tv_ok).findViewById(R.id.tv_ok).performClick();
        Backend.idleUntil(schedule::isFinishing);
        assertEquals("2", backend.server.state().find("user_tasks", "task_id", "2").s("task_status"));
    }

    @Test
    public void failedTasksLoadTheNextPageOnPullUp() {
        mine.findViewById(R.id.tv_my_task_failed).performClick();
        Backend.idleUntil(() -> list.getAdapter().getCount() == 10 + 1);
        MallSearchBrowseTest.pullUp((PullToRefreshListView) mine.findViewById(R.id.lv_my_task));
        Backend.idleUntil(() -> list.getAdapter().getCount() == 11 + 1);
        assertEquals("推广蓝牙耳机第1期", ((MyTaskListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter()).getDataArray().get(10).getName());
    }

    @Test
    public void signInTaskOpensSignInAndRefreshesAfterIt() {
        TaskScheduleActivity schedule = open(0);
        schedule.findViewById(R.id.btn_godotask).performClick();
        Intent sign = shadowOf(schedule).getNextStartedActivity();
        assertEquals(SignInActivity.class.getName(), sign.getComponent().getClassName());
        SignInActivity page = Robolectric.buildActivity(SignInActivity.class, sign).setup().get();
        page.findViewById(R.id.si_btn_signin_sure).performClick();
        shadowOf(schedule).receiveResult(sign, shadowOf(page).getResultCode(), null);
        assertEquals(true, schedule.isFinishing());
    }
}
