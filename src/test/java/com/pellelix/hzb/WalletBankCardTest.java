package com.pellelix.hzb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.pellelix.hzb.activity.AddCardDetailInfoActivity;
import com.pellelix.hzb.activity.AddCardNumActivity;
import com.pellelix.hzb.activity.BankCardListActivity;
import com.pellelix.hzb.activity.ChooseApplyBankActivity;
import com.pellelix.hzb.activity.ChooseCityActivity;
import com.pellelix.hzb.activity.ChooseCountyActivity;
import com.pellelix.hzb.activity.NewCertificationActivity;
import com.pellelix.hzb.bean.BankIndexBean;

import hzbserver.Rec;
import hzbserver.State;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Wallet: bank card list (default, delete, choose, add) and the two-step add-card screens. */
@RunWith(RobolectricTestRunner.class)
public class WalletBankCardTest {
    private Backend backend;
    private State st;
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        backend.login(app, "13800000001", "123456");
        st = backend.server.state();
        st.t("bank_cards").add(Rec.of("bank_id", "2", "user_id", "1", "bank_type", "2", "bank_name", "中国建设银行", "bank_code", "4367420011112222",
                "type", "C", "card_type", "信用卡", "is_default", "0", "is_recharge", "0", "mobile", "13800000001"));
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static Intent next(Activity a) {
        Intent[] i = new Intent[1];
        Backend.idleUntil(() -> (i[0] = shadowOf(a).getNextStartedActivity()) != null);
        return i[0];
    }

    private static void click(ListView list, int position, int id) {
        list.getAdapter().getView(position, null, list).findViewById(id).performClick();
    }

    @Test
    public void cardListSetsDefaultDeletesAndAdds() {
        BankCardListActivity cards = Robolectric.buildActivity(BankCardListActivity.class).setup().get();
        ListView list = cards.findViewById(R.id.sl_bank_cardlist);
        Backend.idleUntil(() -> list.getAdapter().getCount() == 3);
        click(list, 1, R.id.tv_bank_set_default);
        Backend.idleUntil(() -> st.find("bank_cards", "bank_id", "2").is("is_default", "1"));
        assertTrue(st.find("bank_cards", "bank_id", "1").is("is_default", "0"));
        // the list reloads with the default card first
        Backend.idleUntil(() -> ((BankIndexBean.BankIndexContent) list.getAdapter().getItem(0)).getBank_id().equals("2"));
        click(list, 1, R.id.tv_bank_del);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_tips_dialog_confirm).performClick();
        Backend.idleUntil(() -> st.find("bank_cards", "bank_id", "1") == null);
        ListAdapter adapter = list.getAdapter();
        adapter.getView(adapter.getCount() - 1, null, list).performClick();
        assertEquals(NewCertificationActivity.class.getName(), next(cards).getComponent().getClassName());
    }

    @Test
    public void chooseForRechargeOffersDebitCardsOnly() {
        Intent intent = new Intent(app, BankCardListActivity.class).putExtra("chooseCard", true).putExtra("isCharge", true);
        BankCardListActivity cards = Robolectric.buildActivity(BankCardListActivity.class, intent).setup().get();
        ListView list = cards.findViewById(R.id.sl_bank_cardlist);
        Backend.idleUntil(() -> list.getAdapter().getCount() == 2);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Backend.idleUntil(cards::isFinishing);
        assertEquals("1", ((BankIndexBean.BankIndexContent) shadowOf(cards).getResultIntent().getSerializableExtra("bank")).getBank_id());
    }

    @Test
    public void twoStepAddCard() {
        AddCardNumActivity num = Robolectric.buildActivity(AddCardNumActivity.class).setup().get();
        ((EditText) num.findViewById(R.id.et_certification_name)).setText("张三");
        ((EditText) num.findViewById(R.id.et_certification_num)).setText("6217000012345678");
        num.findViewById(R.id.tv_certification_complete_btn).performClick();
        Intent step2 = next(num);
        AddCardDetailInfoActivity detail = Robolectric.buildActivity(AddCardDetailInfoActivity.class, step2).setup().get();
        Backend.idleUntil(() -> Backend.shows(detail.getWindow().getDecorView(), "中国建设银行"));
        detail.findViewById(R.id.ll_chose_type).performClick();
        Intent bankPick = next(detail);
        assertEquals(ChooseApplyBankActivity.class.getName(), bankPick.getComponent().getClassName());
        assertEquals("D", bankPick.getStringExtra("type_type"));
        detail.findViewById(R.id.tv_addcard_province_city).performClick();
        Intent cityPick = next(detail);
        ChooseCityActivity city = Robolectric.buildActivity(ChooseCityActivity.class, cityPick).setup().get();
        city.findViewById(R.id.btn_confirm).performClick();
        shadowOf(detail).receiveResult(cityPick, 200, shadowOf(city).getResultIntent());
        detail.findViewById(R.id.tv_addcard_county).performClick();
        Intent countyPick = next(detail);
        ChooseCountyActivity county = Robolectric.buildActivity(ChooseCountyActivity.class, countyPick).setup().get();
        county.findViewById(R.id.btn_confirm).performClick();
        shadowOf(detail).receiveResult(countyPick, 200, shadowOf(county).getResultIntent());
        ((EditText) detail.findViewById(R.id.et_addcard_phone)).setText("13800000001");
        ((EditText) detail.findViewById(R.id.tv_addcard_applybank)).setText("中国建设银行北京东四支行");
        ((CheckBox) detail.findViewById(R.id.tv_addcard_agreement)).setChecked(true);
        detail.findViewById(R.id.tv_addcard_next).performClick();
        Backend.idleUntil(() -> st.find("bank_cards", "bank_code", "6217000012345678") != null);
        Rec card = st.find("bank_cards", "bank_code", "6217000012345678");
        assertEquals("中国建设银行", card.s("bank_name"));
        assertTrue(card.s("bank_address"), card.s("bank_address").endsWith("-中国建设银行北京东四支行"));
    }
}
