package com.pellelix.hzb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pellelix.hzb.activity.UserActivity;
import com.pellelix.hzb.activity.share.ShareActivity;
import com.pellelix.hzb.atymall.GoodDetailActivity;
import com.pellelix.hzb.atymall.GroupBuyGoodsDetailTypeChooseActivity;
import com.pellelix.hzb.atymall.PhotoViewActivity;
import com.pellelix.hzb.atymall.StorekeeperActivity;
import com.pellelix.hzb.library.pulltorefresh.library.PullToRefreshListView;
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
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Mall browsing: a goods' detail (photos, prices, comments, favourite, shop, service call, share, chat with the shop), its spec and quantity chooser and adding it to the cart. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class GoodsDetailBrowseTest {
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

    /** Opens goods 1 (a T-shirt of shop 1, two comments, two photos) as a goods card does. */
    private GoodDetailActivity open() {
        GoodDetailActivity detail = Robolectric.buildActivity(GoodDetailActivity.class,
                new Intent(app, GoodDetailActivity.class).putExtra("id", "1")).setup().get();
        Backend.idleUntil(() -> Backend.shows(detail.getWindow().getDecorView(), "纯棉圆领T恤"));
        return detail;
    }

    /** Whether user 1 has goods 1 among the stand-in's favourites. */
    private boolean collected() {
        return backend.server.state().t("collections").stream().anyMatch(c -> c.is("user_id", "1") && c.is("goods_id", "1"));
    }

    private static Intent next() {
        return MallSearchBrowseTest.next();
    }

    @Test
    public void detailShowsGoodsAndEachButtonLeadsOn() {
        backend.login(app, "13800000001", "123456");
        GoodDetailActivity detail = open();
        View root = detail.getWindow().getDecorView();
        assertTrue(Backend.shows(root, "￥59.00") && Backend.shows(root, "￥99.00"));
        assertTrue(Backend.shows(root, detail.getString(R.string.good_well_comment_percent, "50")));
        assertTrue(Backend.shows(root, detail.getString(R.string.good_comment_people_num, "2")));
        assertTrue(Backend.shows(root, "s***r"));
        assertTrue(Backend.shows(root, "尺码偏小"));
        assertTrue(Backend.shows(root, "示例旗舰店"));

        ViewPager photos = (ViewPager) detail.findViewById(R.id.good_image_pager);
        photos.getChildAt(0).performClick();
        Intent photo = next();
        assertEquals(PhotoViewActivity.class.getName(), photo.getComponent().getClassName());
        assertEquals(2, ((ArrayList<?>) photo.getSerializableExtra("data")).size());
        detail.findViewById(R.id.ll_good_detail_supplier_layout).performClick();
        Intent shop = next();
        assertEquals(StorekeeperActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("1", shop.getStringExtra("suppliersId"));
        detail.findViewById(R.id.tv_good_detail_goodshare).performClick();
        Intent share = next();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("http://www.shop.example/goods/1", share.getStringExtra("targetUrl"));
        detail.findViewById(R.id.chatToStorekeeperLayout).performClick();
        Intent chat = next();
        assertEquals("3", chat.getData().getQueryParameter("targetId"));
        detail.findViewById(R.id.ll_good_detail_bottom_service).performClick();
        Dialog dial = ShadowDialog.getLatestDialog();
        assertTrue(Backend.shows(dial.getWindow().getDecorView(), "01012345678"));
        dial.findViewById(R.id.tv_tips_dialog_confirm).performClick();
        assertEquals("tel:01012345678", next().getData().toString());

        detail.findViewById(R.id.ll_good_detail_bottom_favirate).performClick();
        Backend.idleUntil(() -> Backend.shows(root, detail.getString(R.string.favorite_stored)));
        assertTrue(collected());
        detail.findViewById(R.id.ll_good_detail_bottom_favirate).performClick();
        Backend.idleUntil(() -> Backend.shows(root, detail.getString(R.string.favorite)) && !Backend.shows(root, detail.getString(R.string.favorite_stored)));
        assertFalse(collected());
    }

    @Test
    public void shareTappedBeforeTheGoodsLoadWaitsForThem() {
        GoodDetailActivity detail;
        // the stand-in answers nothing while its state is held: the goods are still loading
        synchronized (backend.server.state()) {
            detail = Robolectric.buildActivity(GoodDetailActivity.class,
                    new Intent(app, GoodDetailActivity.class).putExtra("id", "1")).setup().get();
            detail.findViewById(R.id.tv_good_detail_goodshare).performClick();
        }
        assertEquals(null, next());
        Backend.idleUntil(() -> Backend.shows(detail.getWindow().getDecorView(), "纯棉圆领T恤"));
        detail.findViewById(R.id.tv_good_detail_goodshare).performClick();
        assertEquals(ShareActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void loggedOutFavouriteAsksForLogin() {
        GoodDetailActivity detail = open();
        detail.findViewById(R.id.ll_good_detail_bottom_favirate).performClick();
        assertEquals(UserActivity.class.getName(), shadowOf(detail).getNextStartedActivityForResult().intent.getComponent().getClassName());
        assertFalse(collected());
    }

    @Test
    public void commentsTabPagesTheComments() {
        for (int i = 0; i < 23; i++) {
            backend.server.state().t("goods_comments").add(Rec.of("goods_id", "1", "username", "user" + i, "score_total", "5",
                    "content", "评论" + i, "add_time", "2024-01-01 10:00"));
        }
        GoodDetailActivity detail = open();
        detail.findViewById(R.id.urb_good_detail_comment).performClick();
        PullToRefreshListView list = (PullToRefreshListView) detail.findViewById(R.id.prl_good_detail_commentlist);
        ListView comments = list.getRefreshableView();
        // the list's count holds its header too
        Backend.idleUntil(() -> comments.getAdapter() != null && comments.getAdapter().getCount() == 1 + 20);
        // the count comes by its own request
        Backend.idleUntil(() -> Backend.shows(detail.findViewById(R.id.tv_good_comment_peoplenum), "25"));
        MallSearchBrowseTest.pullUp(list);
        Backend.idleUntil(() -> comments.getAdapter().getCount() == 1 + 25);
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
        // the layout gives the values no text colour, and the group's own grey is opaque
        View colours = ((android.view.ViewGroup) chooser.findViewById(R.id.typelayout)).getChildAt(0);
        assertEquals(0xff, Color.alpha(((SpecRadioGroup) colours.findViewById(R.id.type_SpecRadioGroup)).getRadios().get(0).getCurrentTextColor()));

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
