package com.pellelix.hzb;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.pellelix.hzb.atymall.OrderBookListActivity;
import com.pellelix.hzb.atymall.StorekeeperActivity;
import com.pellelix.hzb.atymall.WhiteFreeOrderListActivity;

import hzbserver.Rec;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** How a supplier is shown: the shop name in the order lists opens its shop page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class StorekeeperLinksTest {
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

    private void shopOpensFrom(Activity list, int shopView) {
        Rec shop = backend.server.state().find("suppliers", "suppliers_id", "1");
        Backend.idleUntil(() -> list.getWindow().getDecorView().findViewById(shopView) != null
                && list.getWindow().getDecorView().findViewById(shopView).isShown());
        list.getWindow().getDecorView().findViewById(shopView).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(StorekeeperActivity.class.getName(), next.getComponent().getClassName());
        StorekeeperActivity page = LifeScreens.start(StorekeeperActivity.class, next);
        View root = page.getWindow().getDecorView();
        Backend.idleUntil(() -> Backend.shows(root, shop.s("suppliers_name")));
    }

    @Test
    public void shopNameInTheOrderListsOpensTheShop() {
        shopOpensFrom(LifeScreens.start(OrderBookListActivity.class, new Intent()), R.id.tv_orderbook_shopper);
        shopOpensFrom(LifeScreens.start(WhiteFreeOrderListActivity.class, new Intent()), R.id.tv_whitefree_shopper);
    }
}
