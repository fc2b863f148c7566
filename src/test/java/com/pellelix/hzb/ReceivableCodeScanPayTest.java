package com.pellelix.hzb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.pellelix.hzb.activity.ScanQRCodePayActivity;
import com.pellelix.hzb.atymall.PMActivityScanQRCodePay;
import com.pellelix.hzb.atymall.ReceiptListActivity;
import com.pellelix.hzb.library.zxing.activity.CaptureActivity;
import com.pellelix.hzb.suppackage.activities.QRCodeActivity;

import hzbserver.Rec;
import hzbserver.State;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The merchant's receivable QR code and paying it by scanning. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class ReceivableCodeScanPayTest {
    private Backend backend;
    private State st;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        st = backend.server.state();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private Rec code(QRCodeActivity qr) {
        ImageView image = (ImageView) qr.findViewById(R.id.iv_qrcode);
        Backend.idleUntil(() -> image.isShown() && image.getDrawable() != null);
        return st.t("qrcodes").get(st.t("qrcodes").size() - 1);
    }

    /** As the payer: scans the code's URL, types the amount, and pays by balance on the pay sheet. */
    private Activity scanAndPay(String url, String money, String password) {
        backend.login(RuntimeEnvironment.getApplication(), "13800000001", "123456");
        ReceiptListActivity addresses = LifeScreens.start(ReceiptListActivity.class, new Intent());
        addresses.findViewById(R.id.ll_common_scanf_button).performClick();
        CaptureActivity capture = LifeScreens.start(CaptureActivity.class, shadowOf(addresses).getNextStartedActivity());
        LifeScreens.type(capture, R.id.et_capture_code, url);
        capture.findViewById(R.id.btn_capture_confirm).performClick();
        ScanQRCodePayActivity scan = LifeScreens.start(ScanQRCodePayActivity.class, shadowOf(capture).getNextStartedActivity());
        LifeScreens.type(scan, R.id.user_money, money);
        scan.findViewById(R.id.pay).performClick();
        PMActivityScanQRCodePay sheet = LifeScreens.start(PMActivityScanQRCodePay.class, shadowOf(scan).getNextStartedActivity());
        View root = sheet.getWindow().getDecorView();
        Backend.idleUntil(() -> Backend.shows(root, "余额"));
        sheet.findViewById(R.id.tv_p_commit).performClick();
        Backend.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        LifeScreens.payPassword(password);
        return sheet;
    }

    @Test
    public void merchantCodeIsPaidByScanningAndThePollShowsThePayer() {
        backend.login(RuntimeEnvironment.getApplication(), "13800000003", "123456");
        QRCodeActivity qr = LifeScreens.start(QRCodeActivity.class, new Intent());
        Rec q = code(qr);
        View root = qr.getWindow().getDecorView();
        Backend.idleUntil(() -> Backend.shows(root, "等待付款"));
        String url = st.settings.s("share_host") + "pay?erweima_id=" + q.s("erweima_id") + "&user_id=3";

        Activity sheet = scanAndPay(url, "25.5", "888888");
        Backend.idleUntil(() -> shadowOf(sheet).getNextStartedActivity() != null || sheet.isFinishing());
        assertTrue(sheet.isFinishing());
        assertEquals("4974.50", st.find("users", "user_id", "1").s("user_money"));
        assertEquals("3225.50", st.find("users", "user_id", "3").s("supp_money"));

        backend.login(RuntimeEnvironment.getApplication(), "13800000003", "123456");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Backend.idleUntil(() -> Backend.shows(root, "已收款25.50元") && Backend.shows(root, "hzb_demo"));
    }

    @Test
    public void amountRulesPasswordAndAPaidCodeRefused() {
        backend.login(RuntimeEnvironment.getApplication(), "13800000003", "123456");
        Rec q = code(LifeScreens.start(QRCodeActivity.class, new Intent()));
        backend.login(RuntimeEnvironment.getApplication(), "13800000001", "123456");
        ScanQRCodePayActivity scan = LifeScreens.start(ScanQRCodePayActivity.class,
                new Intent().putExtra("erweima_id", q.s("erweima_id")).putExtra("user_id", "3"));
        assertTrue(Backend.shows(scan.getWindow().getDecorView(), "向3付款"));
        for (String money : new String[]{"0", "10000000"}) {
            LifeScreens.type(scan, R.id.user_money, money);
            scan.findViewById(R.id.pay).performClick();
            assertEquals("输入金额格式不对或者金额不为0", LifeScreens.toast());
        }
        LifeScreens.type(scan, R.id.user_money, "1.234");
        assertEquals("1.23", ((EditText) scan.findViewById(R.id.user_money)).getText().toString());

        String url = "http://x/pay?erweima_id=" + q.s("erweima_id") + "&user_id=3";
        scanAndPay(url, "10", "111111");
        Backend.idleUntil(() -> "支付密码错误".equals(LifeScreens.toast()));
        assertEquals("5000.00", st.find("users", "user_id", "1").s("user_money"));
        LifeScreens.payPassword("888888");
        Backend.idleUntil(() -> q.is("status", "1"));
        Activity again = scanAndPay(url, "10", "888888");
        Backend.idleUntil(() -> "该二维码已收款，请商家刷新后再付".equals(LifeScreens.toast()));
        assertEquals("4990.00", st.find("users", "user_id", "1").s("user_money"));
        assertNotNull(again);
    }

    @Test
    public void loggedOutCodeScreenAsksToLogIn() {
        QRCodeActivity qr = LifeScreens.start(QRCodeActivity.class, new Intent());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_login).performClick();
        assertEquals(com.pellelix.hzb.activity.UserActivity.class.getName(), shadowOf(qr).getNextStartedActivity().getComponent().getClassName());
    }
}
