package com.pellelix.hzb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pellelix.hzb.atymall.GoodDetailActivity;
import com.pellelix.hzb.message.MsgMainActivity;
import com.pellelix.hzb.rong.activity.AMAPLocationActivity;
import com.pellelix.hzb.rong.activity.ConversationActivity;
import com.pellelix.hzb.rong.activity.PersonalProfileActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import hzbserver.Rec;

import io.rong.imlib.model.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** IM private chats (from a friend, from a goods detail), text, image and location messages, group messages. */
@RunWith(RobolectricTestRunner.class)
public class ImChatTest {
    private Backend backend;
    private ImTesting im;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        im = new ImTesting(backend);
        im.connect("13800000001", "123456");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private ConversationActivity open(Intent chat) {
        assertEquals(ConversationActivity.class.getName(), chat.resolveActivity(im.app.getPackageManager()).getClassName());
        return Robolectric.buildActivity(ConversationActivity.class, chat).setup().get();
    }

    private void type(Activity chat, String text) {
        View root = chat.getWindow().getDecorView();
        ImTesting.find(root, EditText.class, null).setText(text);
        ImTesting.find(root, Button.class, "发送").performClick();
    }

    @Test
    public void friendChatSendsTextAndImageAndHearsTheAnswer() throws Exception {
        MsgMainActivity centre = Robolectric.buildActivity(MsgMainActivity.class).setup().get();
        centre.findViewById(R.id.rb_msg_contacts).performClick();
        ListView friends = (ListView) centre.findViewById(R.id.lv_msg_friends);
        im.idleUntil(() -> friends.getAdapter().getCount() == 1);
        friends.performItemClick(null, 0, 0);
        ConversationActivity chat = open(shadowOf(centre).getNextStartedActivity());
        View root = chat.getWindow().getDecorView();
        assertTrue(Backend.shows(root, "shop_owner"));

        type(chat, "老板在吗");
        im.idleUntil(() -> im.lastQueued("3") != null);
        Rec sent = im.lastQueued("3");
        assertEquals("RC:TxtMsg", sent.s("object_name"));
        assertEquals("老板在吗", sent.rec("content").s("content"));
        im.idleUntil(() -> Backend.shows(root, "hzb_demo: 老板在吗") && !Backend.shows(root, "发送中"));

        ImTesting.find(root, Button.class, "图片").performClick();
        Intent pick = shadowOf(chat).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File png = File.createTempFile("photo", ".png");
        Files.write(png.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        im.idleUntil(() -> im.lastQueued("3").is("object_name", "RC:ImgMsg"));
        String url = im.lastQueued("3").rec("content").s("remoteUri");
        assertEquals(7, backend.server.state().files.get(url.substring(url.indexOf("file=") + 5)).length);

        im.say("3", "PRIVATE", "1", "在的，请说");
        im.idleUntil(() -> Backend.shows(root, "shop_owner: 在的，请说"));
        chat.finish();
        centre.findViewById(R.id.rb_msg_conversation).performClick();
        im.idleUntil(() -> Backend.shows(centre.getWindow().getDecorView(), "在的，请说"));
    }

    @Test
    public void chatWithTheShopFromAGoodsDetail() {
        GoodDetailActivity detail = Robolectric.buildActivity(GoodDetailActivity.class,
                new Intent(im.app, GoodDetailActivity.class).putExtra("id", "1")).setup().get();
        View shop = detail.findViewById(R.id.chatToStorekeeperLayout);
        im.idleUntil(() -> shop.isShown());
        shop.performClick();
        ConversationActivity chat = open(shadowOf(detail).getNextStartedActivity());
        assertTrue(Backend.shows(chat.getWindow().getDecorView(), "示例旗舰店"));
        type(chat, "这件T恤有XL吗");
        im.idleUntil(() -> im.lastQueued("3") != null);
        assertEquals("这件T恤有XL吗", im.lastQueued("3").rec("content").s("content"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void groupMessageReachesEveryMember() {
        ((List<Object>) (List<?>) backend.server.state().find("groups", "group_id", "1").list("members")).add("2");
        ConversationActivity chat = open(new Intent(Intent.ACTION_VIEW, Uri.parse("rong://com.pellelix.hzb/conversation/group?targetId=1&title=好物分享群")));
        type(chat, "大家好");
        im.idleUntil(() -> im.lastQueued("2") != null && im.lastQueued("3") != null);
        assertEquals("大家好", im.lastQueued("2").rec("content").s("content"));
        assertEquals("1", im.lastQueued("3").s("target_id"));
        im.say("2", "GROUP", "1", "欢迎欢迎");
        im.idleUntil(() -> Backend.shows(chat.getWindow().getDecorView(), "欢迎欢迎"));
    }

    @Test
    public void portraitOpensTheProfileAndALocationItsPlace() {
        ConversationActivity chat = open(new Intent(Intent.ACTION_VIEW, Uri.parse("rong://com.pellelix.hzb/conversation/private?targetId=3&title=shop_owner")));
        View root = chat.getWindow().getDecorView();
        im.call("3", "Rongyun.Send", "conn", im.connectElsewhere("3"), "conversation_type", "PRIVATE", "target_id", "1",
                "object_name", "RC:LBSMsg", "content", "{\"lat\":39.9,\"lng\":116.4,\"poi\":\"天安门广场\"}");
        im.idleUntil(() -> Backend.shows(root, "天安门广场"));
        TextView row = ImTesting.find(root, TextView.class, "天安门广场");
        LinearLayout line = (LinearLayout) row.getParent().getParent();
        line.getChildAt(0).performClick();
        Intent profile = shadowOf(im.app).getNextStartedActivity();
        assertEquals(PersonalProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("shop_owner", profile.<UserInfo>getParcelableExtra("userinfo").getName());

        ListView list = ImTesting.find(root, ListView.class, null);
        list.performItemClick(line, 0, 0);
        Intent place = shadowOf(im.app).getNextStartedActivity();
        assertEquals(AMAPLocationActivity.class.getName(), place.getComponent().getClassName());
        AMAPLocationActivity map = Robolectric.buildActivity(AMAPLocationActivity.class, place).setup().get();
        assertEquals("天安门广场", ((EditText) map.findViewById(R.id.et_location_poi)).getText().toString());
        assertTrue(((TextView) map.findViewById(R.id.tv_location_latlng)).getText().toString().startsWith("39.900000"));
    }
}
