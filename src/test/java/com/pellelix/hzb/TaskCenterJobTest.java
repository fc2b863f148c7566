package com.pellelix.hzb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pellelix.hzb.activity.CompleteSignInActivity;
import com.pellelix.hzb.activity.MainActivity;
import com.pellelix.hzb.activity.SignInActivity;
import com.pellelix.hzb.activity.share.Share2WeChatActivity;
import com.pellelix.hzb.atytask.TaskCenterActivity;
import com.pellelix.hzb.atytask.TaskDescActivity;
import com.pellelix.hzb.library.pulltorefresh.library.PullToRefreshListView;

import hzbserver.Rec;

import java.time.Duration;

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

/** The task centre claims, does (share, sign-in) and pays tasks, and its growth bar pays its nodes. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class TaskCenterJobTest {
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

    /** Clicks a view of the task centre's row as the list's adapter makes it. */
    private static void clickInRow(TaskCenterActivity center, int row, int id) {
        ListView list = ((PullToRefreshListView) center.findViewById(R.id.ptrlv_listview)).getRefreshableView();
        list.getAdapter().getView(row + list.getHeaderViewsCount(), null, list).findViewById(id).performClick();
    }

    private static boolean rowShows(TaskCenterActivity center, int row, String text) {
        ListView list = ((PullToRefreshListView) center.findViewById(R.id.ptrlv_listview)).getRefreshableView();
        return list.getAdapter().getCount() > row + list.getHeaderViewsCount()
                && texts(list.getAdapter().getView(row + list.getHeaderViewsCount(), null, list)).contains(text);
    }

    /** Whether the row's main button says the text (its small button may say the same). */
    private static boolean actionIs(TaskCenterActivity center, int row, String text) {
        ListView list = ((PullToRefreshListView) center.findViewById(R.id.ptrlv_listview)).getRefreshableView();
        return rowShows(center, row, text) && ((TextView) list.getAdapter().getView(row + list.getHeaderViewsCount(), null, list)
                .findViewById(R.id.tv_task_action)).getText().toString().equals(text);
    }

    /** All texts of a view made by an adapter (not attached, so not "shown"). */
    static String texts(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText() + "|";
        }
        StringBuilder b = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            b.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return b.toString();
    }

    @Test
    public void claimShareAndCollectRewardsThenGrowthNode() {
        ActivityController<TaskCenterActivity> controller = Robolectric.buildActivity(TaskCenterActivity.class).setup().visible();
        TaskCenterActivity center = controller.get();
        Rec user = backend.server.state().find("users", "user_id", "1");
        Backend.idleUntil(() -> rowShows(center, 2, "分享商城给好友") && rowShows(center, 2, "领取任务"));

        // the first claimable node (growth 30 reaches node 10) pops up by itself; its button pays it
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.lingqu).performClick();
        Backend.idleUntil(() -> user.d("user_money") == 5002);
        Backend.idleUntil(() -> ShadowDialog.getLatestDialog() != null && Backend.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "已领取2元"));

        clickInRow(center, 2, R.id.tv_task_action);
        Backend.idleUntil(() -> rowShows(center, 2, "去完成"));
        Rec order = backend.server.state().find("center_orders", "task_id", "3");
        clickInRow(center, 2, R.id.tv_task_action);
        Intent share = shadowOf(center).getNextStartedActivity();
        assertEquals(Share2WeChatActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(order.s("order_id"), share.getStringExtra("id"));

        // the share screen returns 400 with the id; the centre reports the step and the task can be paid
        Share2WeChatActivity wechat = Robolectric.buildActivity(Share2WeChatActivity.class, share).setup().get();
        wechat.findViewById(R.id.ll_share_2_wechat).performClick();
        Backend.idleUntil(wechat::isFinishing);
        assertEquals(400, shadowOf(wechat).getResultCode());
        shadowOf(center).receiveResult(share, 400, shadowOf(wechat).getResultIntent());
        Backend.idleUntil(() -> actionIs(center, 2, "领取奖励"));
        clickInRow(center, 2, R.id.tv_task_action_bottom);
        Backend.idleUntil(() -> rowShows(center, 2, "已完成"));
        assertEquals(1202, user.d("pay_points"), 0.001);
        assertEquals(50, user.i("growth"));

        // the sign-in task opens the sign-in page once claimed
        clickInRow(center, 0, R.id.tv_task_action);
        Backend.idleUntil(() -> rowShows(center, 0, "去完成"));
        clickInRow(center, 0, R.id.tv_task_action);
        assertEquals(SignInActivity.class.getName(), shadowOf(center).getNextStartedActivity().getComponent().getClassName());
        // signing in (the result screen, as the sign-in page links to it) finishes it; back in the centre its reward is paid
        Robolectric.buildActivity(CompleteSignInActivity.class, new Intent().putExtra("rightAnswer", "0")).setup();
        Backend.idleUntil(() -> backend.server.state().find("center_orders", "task_id", "1").i("status") == 2);
        controller.pause().resume();
        Backend.idleUntil(() -> actionIs(center, 0, "领取奖励"));
        clickInRow(center, 0, R.id.tv_task_action);
        Backend.idleUntil(() -> rowShows(center, 0, "已完成"));
        assertEquals(5003, user.d("user_money"), 0.001);

        // the red collection task opens the red collection tab
        clickInRow(center, 1, R.id.tv_task_action);
        Backend.idleUntil(() -> rowShows(center, 1, "去完成"));
        clickInRow(center, 1, R.id.tv_task_action);
        Intent tab = shadowOf(center).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), tab.getComponent().getClassName());
        assertEquals(1, tab.getIntExtra("position", 0));

        center.findViewById(R.id.task_share).performClick();
        Intent desc = shadowOf(center).getNextStartedActivity();
        assertEquals(TaskDescActivity.class.getName(), desc.getComponent().getClassName());
        assertEquals("http://www.shop.example/help/taskcenter", desc.getStringExtra("url"));
    }

    @Test
    public void leavingBeforeTheNodePopupShowsNone() {
        ActivityController<TaskCenterActivity> controller = Robolectric.buildActivity(TaskCenterActivity.class).setup().visible();
        Backend.idleUntil(() -> rowShows(controller.get(), 2, "分享商城给好友"));
        // left within the 200 ms the claimable node's popup waits for
        controller.get().finish();
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }
}
