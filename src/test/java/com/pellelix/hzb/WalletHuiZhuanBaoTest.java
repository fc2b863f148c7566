package com.pellelix.hzb;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.pellelix.hzb.activity.DetailsOfTheFundActivity;
import com.pellelix.hzb.activity.HuiZhuanBaoActivity;
import com.pellelix.hzb.activity.HuiZhuanBaoBbinListActivity;
import com.pellelix.hzb.activity.ProfitDetailsActivity;
import com.pellelix.hzb.activity.TurnInAndOutActivity;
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

/** Wallet: HuiZhuanBao overview, transfer in and out, fund and profit details, experience money. */
@RunWith(RobolectricTestRunner.class)
public class WalletHuiZhuanBaoTest {
    private Backend backend;
    private State st;
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        backend.login(app, "13800000001", "123456");
        st = backend.server.state();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private Rec user() {
        return st.find("users", "user_id", "1");
    }

    private static Intent next(Activity a) {
        Intent[] i = new Intent[1];
        Backend.idleUntil(() -> (i[0] = shadowOf(a).getNextStartedActivity()) != null);
        return i[0];
    }

    private void turn(HuiZhuanBaoActivity hzb, int button, String amount) {
        hzb.findViewById(button).performClick();
        Intent intent = next(hzb);
        TurnInAndOutActivity turn = Robolectric.buildActivity(TurnInAndOutActivity.class, intent).setup().get();
        ((EditText) turn.findViewById(R.id.turn_in_and_out_input_money)).setText(amount);
        ((EditText) turn.findViewById(R.id.turn_in_and_out_password)).setText("888888");
        turn.findViewById(R.id.turn_in_and_out_immediately_turn).performClick();
        Backend.idleUntil(turn::isFinishing);
        shadowOf(hzb).receiveResult(intent, shadowOf(turn).getResultCode(), null);
    }

    @Test
    public void transferInAndOut() {
        HuiZhuanBaoActivity hzb = Robolectric.buildActivity(HuiZhuanBaoActivity.class).setup().get();
        View root = hzb.getWindow().getDecorView();
        Backend.idleUntil(() -> Backend.shows(root, "700.00"));
        turn(hzb, R.id.tv_to_in, "1000");
        assertEquals("4000.00", user().s("user_money"));
        Backend.idleUntil(() -> Backend.shows(root, "1000.00"));
        turn(hzb, R.id.tv_to_out, "400");
        assertEquals("600.00", user().s("hzb_money"));
        assertEquals("4400.00", user().s("user_money"));
        hzb.findViewById(R.id.details_of_the_fund).performClick();
        DetailsOfTheFundActivity fund = Robolectric.buildActivity(DetailsOfTheFundActivity.class, next(hzb)).setup().get();
        Backend.idleUntil(() -> Backend.shows(fund.getWindow().getDecorView(), "1000.00") && Backend.shows(fund.getWindow().getDecorView(), "400.00"));
        fund.findViewById(R.id.zhuanchu_rl).performClick();
        Backend.idleUntil(() -> !Backend.shows(fund.getWindow().getDecorView(), "1000"));
    }

    @Test
    public void profitDetailsAndExperienceMoney() {
        user().put("hzb_money", "5000.00");
        user().put("hzb_day", State.now() / 86400 - 2);
        HuiZhuanBaoActivity hzb = Robolectric.buildActivity(HuiZhuanBaoActivity.class).setup().get();
        View root = hzb.getWindow().getDecorView();
        Backend.idleUntil(() -> Backend.shows(root, user().s("hzb_income")));
        hzb.findViewById(R.id.ll_all_profit).performClick();
        ProfitDetailsActivity profit = Robolectric.buildActivity(ProfitDetailsActivity.class, next(hzb)).setup().get();
        Backend.idleUntil(() -> Backend.shows(profit.getWindow().getDecorView(), "累计收益"));
        Backend.idleUntil(() -> Backend.shows(profit.getWindow().getDecorView(), "0.50"));
        hzb.findViewById(R.id.rl_tiyanjin_layout).performClick();
        HuiZhuanBaoBbinListActivity trial = Robolectric.buildActivity(HuiZhuanBaoBbinListActivity.class, next(hzb)).setup().get();
        Backend.idleUntil(() -> Backend.shows(trial.getWindow().getDecorView(), "2099-06-30"));
        hzb.findViewById(R.id.task_share).performClick();
        Intent share = next(hzb);
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("惠赚宝 http://www.shop.example/hzb http://img.example/hzb.png", share.getStringExtra("title") + " " + share.getStringExtra("targetUrl_weiixn") + " " + share.getStringExtra("imageUrl"));
        ShareActivity page = Robolectric.buildActivity(ShareActivity.class, share).setup().get();
        ((GridView) page.findViewById(R.id.gridView)).performItemClick(null, 3, 0);
        Backend.idleUntil(page::isFinishing);
    }
}
