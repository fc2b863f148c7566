package com.pellelix.hzb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;

import com.pellelix.hzb.activity.CompleteSignInActivity;
import com.pellelix.hzb.activity.DayShareDetailActivity;
import com.pellelix.hzb.activity.DayShareListActivity;
import com.pellelix.hzb.activity.HongBaoActivity;
import com.pellelix.hzb.activity.MainActivity;
import com.pellelix.hzb.activity.SignInActivity;
import com.pellelix.hzb.library.pulltorefresh.library.PullToRefreshListView;
import com.pellelix.hzb.library.pulltorefresh.library.PullToRefreshWebView;

import hzbserver.Rec;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The daily sign-in page, its result with the red packet, and the daily share articles. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class SignInDailyShareJobTest {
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

    /** Home's 签到 opens the sign-in page; the links of the page the stand-in serves for it. */
    private List<String> signInPageLinks(SignInActivity[] page) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_home_sign_in).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        page[0] = Robolectric.buildActivity(SignInActivity.class, intent).setup().get();
        WebView web = (WebView) page[0].findViewById(R.id.sign_in_webview);
        Backend.idleUntil(() -> shadowOf(web).getLastLoadedUrl() != null);
        try (InputStream in = new URL(shadowOf(web).getLastLoadedUrl()).openStream()) {
            Matcher m = Pattern.compile("href=\"([^\"]+)\"").matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            List<String> links = new ArrayList<>();
            while (m.find()) {
                links.add(m.group(1));
            }
            return links;
        }
    }

    /** Follows a link of the page as its WebView does; the screen it opens. */
    private static Intent follow(SignInActivity page, String link) {
        WebView web = (WebView) page.findViewById(R.id.sign_in_webview);
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
        return shadowOf(page).getNextStartedActivity();
    }

    @Test
    public void rightAnswerSignsInOnceWithRedPacketAndShareLinks() throws Exception {
        SignInActivity[] page = new SignInActivity[1];
        List<String> links = signInPageLinks(page);
        Intent result = follow(page[0], links.get(0));
        assertEquals("1", result.getStringExtra("rightAnswer"));
        CompleteSignInActivity done = Robolectric.buildActivity(CompleteSignInActivity.class, result).setup().get();
        Backend.idleUntil(() -> Backend.shows(done.getWindow().getDecorView(), "签到成功")
                && Backend.shows(done.getWindow().getDecorView(), "省钱购物的五个小技巧"));
        assertEquals(1220, backend.server.state().find("users", "user_id", "1").d("pay_points"), 0.001);
        Intent packet = shadowOf(done).getNextStartedActivity();
        assertEquals(HongBaoActivity.class.getName(), packet.getComponent().getClassName());
        HongBaoActivity hongbao = Robolectric.buildActivity(HongBaoActivity.class, packet).setup().get();
        assertTrue(Backend.shows(hongbao.getWindow().getDecorView(), "20红金宝"));

        done.findViewById(R.id.tv_sign_sharete).performClick();
        Intent article = shadowOf(done).getNextStartedActivity();
        DayShareDetailActivity detail = Robolectric.buildActivity(DayShareDetailActivity.class, article).setup().get();
        WebView web = ((PullToRefreshWebView) detail.findViewById(R.id.webView)).getRefreshableView();
        assertEquals("http://www.shop.example/article/1", shadowOf(web).getLastLoadedUrl());
        done.findViewById(R.id.tv_sign_sharemore).performClick();
        assertEquals(DayShareListActivity.class.getName(), shadowOf(done).getNextStartedActivity().getComponent().getClassName());

        // a second sign-in the same day is refused
        CompleteSignInActivity again = Robolectric.buildActivity(CompleteSignInActivity.class, result).setup().get();
        Backend.idleUntil(again::isFinishing);
        assertEquals("今天已经签到过了", TaskTakeJobTest.toast());
        assertEquals(1220, backend.server.state().find("users", "user_id", "1").d("pay_points"), 0.001);
    }

    @Test
    public void articleSharePaysOnceADayAndACancelledSharePaysNothing() {
        DayShareListActivity list = Robolectric.buildActivity(DayShareListActivity.class).setup().get();
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.listView)).getRefreshableView();
        Backend.idleUntil(() -> list.getDataList().size() == 10);
        rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows).performClick();
        DayShareDetailActivity detail = Robolectric.buildActivity(DayShareDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        Rec user = backend.server.state().find("users", "user_id", "1");
        double points = user.d("pay_points");
        detail.findViewById(R.id.right_icon).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_cancel).performClick();
        Backend.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(points, user.d("pay_points"), 0.001);

        detail.findViewById(R.id.right_icon).performClick();
        ((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gridView)).performItemClick(null, 4, 0); // QQ
        Backend.idleUntil(() -> "分享成功，获得5.00红金宝".equals(TaskTakeJobTest.toast()));
        assertEquals(points + 5, user.d("pay_points"), 0.001);
        detail.findViewById(R.id.right_icon).performClick();
        ((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gridView)).performItemClick(null, 3, 0); // WeChat
        Backend.idleUntil(() -> "今天已经分享过了".equals(TaskTakeJobTest.toast()));
        assertEquals(points + 5, user.d("pay_points"), 0.001);
    }

    @Test
    public void dailyShareListPagesAndSharesAndShareToEarnByLink() throws Exception {
        DayShareListActivity list = Robolectric.buildActivity(DayShareListActivity.class).setup().get();
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.listView)).getRefreshableView();
        Backend.idleUntil(() -> list.getDataList().size() == 10);
        assertTrue(Backend.shows(list.getWindow().getDecorView(), "每日分享"));
        assertTrue(Backend.shows(list.getWindow().getDecorView(), "每天分享可得红金宝"));
        // pulling up at the end loads the next page
        View pull = list.findViewById(R.id.listView);
        rows.setSelection(9);
        Backend.idleUntil(() -> rows.getLastVisiblePosition() == rows.getCount() - 1);
        long t = SystemClock.uptimeMillis();
        for (int y = 400; y >= 0; y -= 20) {
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t, y == 400 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 0, 0));
        Backend.idleUntil(() -> list.getDataList().size() == 12);
        rows.getAdapter().getView(rows.getHeaderViewsCount() + 2, null, rows).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        DayShareDetailActivity detail = Robolectric.buildActivity(DayShareDetailActivity.class, open).setup().get();
        detail.findViewById(R.id.right_icon).performClick();
        GridView platforms = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gridView);
        platforms.performItemClick(null, 3, 0);
        Backend.idleUntil(() -> TaskTakeJobTest.toast().startsWith("分享成功"));

        // the sign-in page's 分享赚钱 link opens the share-to-earn page from DayShare.Lists
        SignInActivity[] page = new SignInActivity[1];
        List<String> links = signInPageLinks(page);
        Intent earn = follow(page[0], links.get(2));
        assertNull(earn.getExtras());
        DayShareDetailActivity share = Robolectric.buildActivity(DayShareDetailActivity.class, earn).setup().get();
        WebView web = ((PullToRefreshWebView) share.findViewById(R.id.webView)).getRefreshableView();
        Backend.idleUntil(() -> "http://www.shop.example/dayshare".equals(shadowOf(web).getLastLoadedUrl()));
        assertTrue(Backend.shows(share.getWindow().getDecorView(), "分享赚钱"));
    }
}
