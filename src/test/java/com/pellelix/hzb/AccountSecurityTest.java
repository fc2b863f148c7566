package com.pellelix.hzb;

import static com.pellelix.hzb.AccountLoginTest.toast;
import static com.pellelix.hzb.AccountLoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.pellelix.hzb.activity.BankSearchActivity;
import com.pellelix.hzb.activity.BindingCellPhoneActivity;
import com.pellelix.hzb.activity.CertificationActivity;
import com.pellelix.hzb.activity.ChangePayPasswdActivity;
import com.pellelix.hzb.activity.ChooseApplyBankActivity;
import com.pellelix.hzb.activity.NewCertificationActivity;
import com.pellelix.hzb.activity.PhoneNumberModifyActivity;
import com.pellelix.hzb.activity.SecurityManagementActivity;
import com.pellelix.hzb.activity.WebViewActivity;
import com.pellelix.hzb.util.SharedPreferenceUtil;
import com.pellelix.hzb.util.UtilFunction;

import hzbserver.Rec;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Account security management, pay password and phone, real name with a bank card, plain real name. */
@RunWith(RobolectricTestRunner.class)
public class AccountSecurityTest {
    private Backend backend;
    private final Context app = RuntimeEnvironment.getApplication();
    private Rec user;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        backend.login(app, "13800000002", "654321");
        user = backend.server.state().find("users", "user_id", "2");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private String code(String mobile) {
        Backend.idleUntil(() -> toast().equals(app.getString(R.string.get_security_code_success)));
        return backend.server.state().mine("sms", "mobile", mobile).get(0).s("code");
    }

    @Test
    public void setPayPasswordThenChangePhoneWithIt() {
        SecurityManagementActivity security = Robolectric.buildActivity(SecurityManagementActivity.class).setup().get();
        Backend.idleUntil(() -> text(security, R.id.tv_real_name_authentication).equals("去认证")
                && text(security, R.id.tv_change_paypwd).equals(app.getString(R.string.set_pay_passwd)));
        security.findViewById(R.id.ll_reset_pay_password).performClick();
        ChangePayPasswdActivity pay = Robolectric.buildActivity(ChangePayPasswdActivity.class,
                shadowOf(security).getNextStartedActivity()).setup().get();
        pay.findViewById(R.id.tv_paypw_get_code).performClick();
        type(pay, R.id.et_paypw_scode, code("13800000002"));
        type(pay, R.id.et_paypw_pw, "112233");
        type(pay, R.id.et_paypw_repw, "112233");
        type(pay, R.id.et_loginpw_pw, "000000");
        pay.findViewById(R.id.et_paypw_commit).performClick();
        Backend.idleUntil(() -> toast().equals("登录密码错误"));
        type(pay, R.id.et_loginpw_pw, "654321");
        pay.findViewById(R.id.et_paypw_commit).performClick();
        Backend.idleUntil(pay::isFinishing);
        assertEquals(UtilFunction.getInstance().getMD5String("112233"), user.s("pay_passwd"));

        security.findViewById(R.id.ll_binding_cell_phone).performClick();
        BindingCellPhoneActivity binding = Robolectric.buildActivity(BindingCellPhoneActivity.class,
                shadowOf(security).getNextStartedActivity()).setup().get();
        binding.findViewById(R.id.ll_edit_phone_number).performClick();
        Intent modifyIntent = shadowOf(binding).getNextStartedActivity();
        PhoneNumberModifyActivity modify = Robolectric.buildActivity(PhoneNumberModifyActivity.class, modifyIntent).setup().get();
        type(modify, R.id.et_new_telphone_number, "13900000009");
        modify.findViewById(R.id.tv_getensure_code).performClick();
        type(modify, R.id.fpf_ensure_code, code("13900000009"));
        type(modify, R.id.et_pay_password, "888888");
        modify.findViewById(R.id.btn_sure_all).performClick();
        Backend.idleUntil(() -> toast().equals("支付密码错误"));
        type(modify, R.id.et_pay_password, "112233");
        modify.findViewById(R.id.btn_sure_all).performClick();
        Backend.idleUntil(modify::isFinishing);
        assertEquals("13900000009", user.s("mobile_phone"));
        shadowOf(binding).receiveResult(modifyIntent, 200, shadowOf(modify).getResultIntent());
        assertEquals("139****0009", text(binding, R.id.tv_binding_cell_phone));
        assertTrue(binding.isFinishing());
    }

    @Test
    public void realNameWithABankCard() {
        SecurityManagementActivity security = Robolectric.buildActivity(SecurityManagementActivity.class).setup().get();
        security.findViewById(R.id.ll_real_name_authentication).performClick();
        Intent certIntent = shadowOf(security).getNextStartedActivity();
        NewCertificationActivity cert = Robolectric.buildActivity(NewCertificationActivity.class, certIntent).setup().get();

        cert.findViewById(R.id.tv_chose_bank).performClick();
        Intent bankIntent = shadowOf(cert).getNextStartedActivity();
        ChooseApplyBankActivity banks = Robolectric.buildActivity(ChooseApplyBankActivity.class, bankIntent).setup().get();
        ListView bankList = (ListView) banks.findViewById(R.id.lv_card_list);
        Backend.idleUntil(() -> bankList.getAdapter().getCount() > 0);
        bankList.performItemClick(null, 0, 0);
        shadowOf(cert).receiveResult(bankIntent, 200, shadowOf(banks).getResultIntent());
        assertEquals("中国工商银行", text(cert, R.id.tv_chose_bank));

        Backend.idleUntil(() -> new java.io.File(com.nostra13.universalimageloader.utils.StorageUtils.getOwnCacheDirectory(app, "/pellelix/mall/db/", true), "pellelix.db").length() > 0);
        cert.findViewById(R.id.tv_chose_bank_address).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_choose_address_complete).performClick();
        assertTrue(text(cert, R.id.tv_chose_bank_address).endsWith("东城区"));

        cert.findViewById(R.id.tv_branch).performClick();
        Intent searchIntent = shadowOf(cert).getNextStartedActivity();
        assertEquals("北京", searchIntent.getStringExtra("c_name"));
        BankSearchActivity search = Robolectric.buildActivity(BankSearchActivity.class, searchIntent).setup().get();
        ListView branches = (ListView) search.findViewById(R.id.lv_bank_list);
        Backend.idleUntil(() -> branches.getAdapter() != null && branches.getAdapter().getCount() > 0);
        branches.getAdapter().getView(0, null, branches).performClick();
        assertEquals("中国工商银行北京东城支行", text(cert, R.id.tv_branch));

        type(cert, R.id.et_user_name, "李四");
        type(cert, R.id.et_id_card, "110101199003071233");
        type(cert, R.id.et_bank_card, "6222020200998877665");
        type(cert, R.id.et_phone, "13800000002");
        ((CheckBox) cert.findViewById(R.id.tv_addcard_agreement)).setChecked(false);
        cert.findViewById(R.id.tv_next).performClick();
        assertEquals(app.getString(R.string.please_accept_bankcard_add_rules), toast());
        ((CheckBox) cert.findViewById(R.id.tv_addcard_agreement)).setChecked(true);
        cert.findViewById(R.id.tv_next).performClick();
        Backend.idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_tips_btn) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_tips_btn).performClick();
        assertEquals(200, shadowOf(cert).getResultCode());
        Rec card = backend.server.state().find("bank_cards", "bank_code", "6222020200998877665");
        assertEquals("2", card.s("user_id"));
        assertEquals("北京-北京-东城区-中国工商银行北京东城支行", card.s("bank_address"));
        assertEquals("李四", user.s("real_name"));

        shadowOf(security).receiveResult(certIntent, 200, null);
        Backend.idleUntil(() -> text(security, R.id.tv_real_name_authentication).equals("*四"));
    }

    @Test
    public void plainRealNameFromALink() {
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, new Intent(app, WebViewActivity.class)
                .putExtra("url", "http://www.shop.example/notice/4&ysandact=activity.CertificationActivity")).setup().get();
        CertificationActivity cert = Robolectric.buildActivity(CertificationActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        type(cert, R.id.et_certification_name, "李四");
        type(cert, R.id.et_certification_num, "1101011990");
        cert.findViewById(R.id.tv_certification_complete_btn).performClick();
        assertEquals(app.getString(R.string.please_input_correct_id_card_num), toast());
        type(cert, R.id.et_certification_num, "110101199003071233");
        cert.findViewById(R.id.tv_certification_complete_btn).performClick();
        Backend.idleUntil(cert::isFinishing);
        assertEquals("实名认证成功", toast());
        assertEquals(1, user.i("is_realname"));
        assertTrue(shadowOf(cert).getResultIntent().getBooleanExtra("isrealName", false));
    }
}
