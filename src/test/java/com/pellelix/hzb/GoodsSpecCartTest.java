package com.pellelix.hzb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pellelix.hzb.activity.UserActivity;
import com.pellelix.hzb.atymall.GoodDetailActivity;
import com.pellelix.hzb.atymall.GroupBuyGoodsDetailTypeChooseActivity;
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
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

/** Mall browsing J7: choosing spec and quantity for a goods, and adding it to the cart. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class GoodsSpecCartTest {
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

    private GoodDetailActivity open() {
        GoodDetailActivity detail = Robolectric.buildActivity(GoodDetailActivity.class,
                new Intent(app, GoodDetailActivity.class).putExtra("id", "1")).setup().get();
        Backend.idleUntil(() -> Backend.shows(detail.getWindow().getDecorView(), "纯棉圆领T恤"));
        return detail;
    }

    private static void pick(GroupBuyGoodsDetailTypeChooseActivity chooser, int spec, int value) {
        View row = ((android.view.ViewGroup) chooser.findViewById(R.id.typelayout)).getChildAt(spec);
        ((SpecRadioGroup) row.findViewById(R.id.type_SpecRadioGroup)).getRadios().get(value).performClick();
    }

    private static void submitAndExpect(GroupBuyGoodsDetailTypeChooseActivity chooser, String quantity, String toast) {
        ((EditText) chooser.findViewById(R.id.buyNumber)).setText(quantity);
        chooser.findViewById(R.id.groupbuyChooseSubmit).performClick();
        assertEquals(toast, MallSearchBrowseTest.toast());
        assertTrue(!chooser.isFinishing());
    }

    @Test
    public void chosenSpecAndQuantityGoIntoTheCart() {
        backend.login(app, "13800000001", "123456");
        GoodDetailActivity detail = open();
        detail.findViewById(R.id.tv_good_detail_bottom_add_shoppingcart).performClick();
        ShadowActivity.IntentForResult request = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(GroupBuyGoodsDetailTypeChooseActivity.class.getName(), request.intent.getComponent().getClassName());
        GroupBuyGoodsDetailTypeChooseActivity chooser = Robolectric.buildActivity(GroupBuyGoodsDetailTypeChooseActivity.class, request.intent).setup().get();
        View root = chooser.getWindow().getDecorView();
        assertTrue(Backend.shows(root, "颜色") && Backend.shows(root, "尺码") && Backend.shows(root, "库存20"));

        pick(chooser, 0, 1);
        pick(chooser, 1, 1);
        assertEquals("库存0", ((TextView) chooser.findViewById(R.id.kucun)).getText().toString());
        submitAndExpect(chooser, "1", "购买数量不能大于库存数量");
        pick(chooser, 1, 0);
        assertTrue(Backend.shows(root, "￥62.00") && Backend.shows(root, "库存20"));
        submitAndExpect(chooser, "0", "请填写购买数量");
        submitAndExpect(chooser, "21", "购买数量不能大于库存数量");
        ((EditText) chooser.findViewById(R.id.buyNumber)).setText("2");
        chooser.findViewById(R.id.groupbuysGoodsNumAdd).performClick();
        chooser.findViewById(R.id.groupbuyChooseSubmit).performClick();
        assertTrue(chooser.isFinishing());

        ShadowActivity result = shadowOf(chooser);
        shadowOf(detail).receiveResult(request.intent, result.getResultCode(), result.getResultIntent());
        Backend.idleUntil(() -> "已加入购物车".equals(MallSearchBrowseTest.toast()));
        List<Rec> cart = backend.server.state().all("cart", c -> c.is("user_id", "1"));
        assertEquals(1, cart.size());
        assertEquals("102,201", cart.get(0).s("spec"));
        assertEquals("3", cart.get(0).s("goods_number"));
        Backend.idleUntil(() -> "3".equals(((TextView) detail.findViewById(R.id.count_dfk_bottom)).getText().toString()));
        assertTrue(Backend.shows(detail.getWindow().getDecorView(), "黑色 M  数量：3"));
    }

    @Test
    public void loggedOutAddToCartAsksForLogin() {
        GoodDetailActivity detail = open();
        detail.findViewById(R.id.tv_good_detail_bottom_add_shoppingcart).performClick();
        assertEquals(UserActivity.class.getName(), shadowOf(detail).getNextStartedActivityForResult().intent.getComponent().getClassName());
        assertTrue(backend.server.state().t("cart").isEmpty());
    }
}
