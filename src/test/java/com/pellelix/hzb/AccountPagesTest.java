package com.pellelix.hzb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.pellelix.hzb.activity.AnnouncementListActivity;
import com.pellelix.hzb.activity.MainActivity;
import com.pellelix.hzb.activity.MarginActivity;
import com.pellelix.hzb.activity.MessageListActivity;
import com.pellelix.hzb.activity.TaskDetailActivity;
import com.pellelix.hzb.activity.WebViewActivity;
import com.pellelix.hzb.library.pulltorefresh.library.PullToRefreshListView;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import java.lang.reflect.Field;
import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Account pages: announcements, in-app pages and links, the margin list. */
@RunWith(RobolectricTestRunner.class)
public class AccountPagesTest {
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

    private static ListAdapter rows(ListView list) {
        return list.getAdapter() == null ? null : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    /** The page the in-app browser opens for a link, and the screen it starts instead when the link names one. */
    private Intent follow(String url) {
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class,
                new Intent(app, WebViewActivity.class).putExtra("url", url)).setup().get();
        return shadowOf(page).getNextStartedActivity();
    }

    private static void drag(View v, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, fromY + (toY - fromY) * i / 10, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, toY, 0));
    }

    @Test
    public void announcementsPageOnAndOpenTheirLinks() {
        AnnouncementListActivity list = Robolectric.buildActivity(AnnouncementListActivity.class).setup().get();
        PullToRefreshListView pull = (PullToRefreshListView) list.findViewById(R.id.pull_refresh_list);
        ListView lv = pull.getRefreshableView();
        Backend.idleUntil(() -> rows(lv) != null && rows(lv).getCount() == 10);
        for (int i = 0; i < 3; i++) {
            View row = rows(lv).getView(i, null, lv);
            assertEquals(i < 2 ? View.VISIBLE : View.INVISIBLE, row.findViewById(R.id.ig_new_last).getVisibility());
        }
        assertEquals("关于账户安全的提醒", ((android.widget.TextView) rows(lv).getView(0, null, lv).findViewById(R.id.tv_show_title)).getText().toString());
        lv.setSelection(10);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        drag(pull, pull.getHeight() - 20, -pull.getHeight());
        Backend.idleUntil(() -> rows(lv).getCount() == 12);

        lv.performItemClick(null, 6, 6);
        Intent link = shadowOf(list).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), link.getComponent().getClassName());
        Intent messages = follow(link.getStringExtra("url"));
        MessageListActivity latest = Robolectric.buildActivity(MessageListActivity.class, messages).setup().get();
        Backend.idleUntil(() -> Backend.shows(latest.getWindow().getDecorView(), "请勿向他人透露验证码和支付密码。"));
    }

    @Test
    public void pagesLinksAndPushesOpenTheirScreens() throws Exception {
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class,
                new Intent(app, WebViewActivity.class).putExtra("url", "http://www.shop.example/notice/1")).setup().get();
        WebView web = ((com.pellelix.hzb.library.pulltorefresh.library.PullToRefreshWebView)
                page.findViewById(R.id.prwv_webview)).getRefreshableView();
        assertEquals("http://www.shop.example/notice/1", shadowOf(web).getLastLoadedUrl());

        Intent task = follow("http://www.shop.example/notice/7&appcheck-Task.TaskDetail-2");
        assertEquals(TaskDetailActivity.class.getName(), task.getComponent().getClassName());
        assertEquals("2", task.getStringExtra("good_id"));
        Intent tab = follow("http://www.shop.example/act/3&appcheck-Chips.Index");
        assertEquals(1, tab.getIntExtra("position", -1));

        Intent margin = follow("http://www.shop.example/notice/5&ysandact=activity.MarginActivity");
        Activity rows = Robolectric.buildActivity(MarginActivity.class, margin).setup().get();
        assertEquals(5, ((ListView) rows.findViewById(R.id.lv_show)).getAdapter().getCount());
        assertTrue(Backend.shows(rows.getWindow().getDecorView(), "看图片"));

        Field field = PushAgent.class.getDeclaredField("notificationClickHandler");
        field.setAccessible(true);
        UMessage push = new UMessage();
        push.after_open = "go_activity";
        push.activity = MainActivity.class.getName();
        push.extra = new HashMap<>();
        push.extra.put("position", "2");
        ((UmengNotificationClickHandler) field.get(PushAgent.getInstance(app))).handleMessage(app, push);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("2", opened.getStringExtra("position"));
    }
}
