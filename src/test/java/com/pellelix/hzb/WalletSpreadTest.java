package com.pellelix.hzb;

import static com.pellelix.hzb.AccountLoginTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.pellelix.hzb.activity.MySpreadActivity;
import com.pellelix.hzb.activity.MySpreadIncomeActivity;
import com.pellelix.hzb.activity.share.ShareActivity;

import hzbserver.Rec;
import hzbserver.State;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Wallet: my referral page (QR of the share url, invite code) and its two income pages. */
@RunWith(RobolectricTestRunner.class)
public class WalletSpreadTest {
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

    @Test
    public void spreadShowsQrCodeAndIncome() {
        State st = backend.server.state();
        Rec u = st.find("users", "user_id", "1");
        st.book(u, "recommend_integral", 20, 2, "推荐用户奖励");
        st.book(u, "recommend_integral", -5, 4, "兑换余额");
        MySpreadActivity spread = Robolectric.buildActivity(MySpreadActivity.class).setup().get();
        View root = spread.getWindow().getDecorView();
        Backend.idleUntil(() -> Backend.shows(root, "HZB1"));
        ImageView qr = spread.findViewById(R.id.iv_qrcode);
        Backend.idleUntil(() -> qr.getDrawable() != null);
        spread.findViewById(R.id.tv_copy_to_clipboard).performClick();
        Intent share = shadowOf(spread).getNextStartedActivity();
        assertEquals("邀请你加入3658 http://www.shop.example/share/invite/HZB1", share.getStringExtra("title") + " " + share.getStringExtra("targetUrl"));
        ShareActivity page = Robolectric.buildActivity(ShareActivity.class, share).setup().get();
        ((GridView) page.findViewById(R.id.gridView)).performItemClick(null, 1, 0);
        Backend.idleUntil(page::isFinishing);
        spread.findViewById(R.id.tv_my_spread_user).performClick();
        Intent users = shadowOf(spread).getNextStartedActivity();
        MySpreadIncomeActivity userPage = Robolectric.buildActivity(MySpreadIncomeActivity.class, users).setup().get();
        Backend.idleUntil(() -> Backend.shows(userPage.getWindow().getDecorView(), "m13800000002"));
        spread.findViewById(R.id.tv_my_spread_income).performClick();
        Intent income = shadowOf(spread).getNextStartedActivity();
        assertEquals(1, income.getIntExtra("checkedItem", 0));
        MySpreadIncomeActivity incomePage = Robolectric.buildActivity(MySpreadIncomeActivity.class, income).setup().get();
        View iroot = incomePage.getWindow().getDecorView();
        Backend.idleUntil(() -> Backend.shows(iroot, "推荐用户奖励"));
        assertFalse(Backend.shows(iroot, "兑换余额"));
    }

    @Test
    public void spreadFailureShowsServerMessage() {
        backend.server.state().sessions.clear();
        Robolectric.buildActivity(MySpreadActivity.class).setup();
        Backend.idleUntil(() -> toast().equals("登录已失效，请重新登录"));
    }
}
