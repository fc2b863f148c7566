package com.pellelix.hzb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.pellelix.hzb.activity.MainActivity;
import com.pellelix.hzb.message.MsgMainActivity;
import com.pellelix.hzb.rong.activity.ConversationActivity;
import com.pellelix.hzb.rong.activity.ConversationListActivity;
import com.pellelix.hzb.rong.activity.MyGroupActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** IM: the user centre's message box with the unread count, the message centre, a push notice's click, and chat rooms. */
@RunWith(RobolectricTestRunner.class)
public class ImMessageCentreTest {
    private Backend backend;
    private ImTesting im;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        im = new ImTesting(backend);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void unreadCountThenMessageCentreWithItsEntries() {
        im.connect("13800000001", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(im.app, MainActivity.class).putExtra("position", 3)).setup().get();
        View box = main.findViewById(R.id.messagelayout);
        im.idleUntil(() -> box.getVisibility() == View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        im.say("3", "PRIVATE", "1", "你好");
        im.say("3", "PRIVATE", "1", "在吗");
        TextView dot = (TextView) main.findViewById(R.id.reddot);
        im.idleUntil(() -> dot.isShown() && dot.getText().toString().equals("2"));

        box.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MsgMainActivity.class.getName(), next.getComponent().getClassName());
        MsgMainActivity centre = Robolectric.buildActivity(MsgMainActivity.class, next).setup().get();
        View root = centre.getWindow().getDecorView();
        im.idleUntil(() -> Backend.shows(root, "shop_owner (2)") && Backend.shows(root, "在吗"));
        centre.findViewById(R.id.rb_msg_contacts).performClick();
        im.idleUntil(() -> Backend.shows(root, "shop_owner") && Backend.shows(root, "新的朋友") && Backend.shows(root, "黑名单"));
        centre.findViewById(R.id.tv_msg_groups).performClick();
        assertEquals(MyGroupActivity.class.getName(), shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void foundTabListsChatRoomsAndOpensOne() {
        im.connect("13800000001", "123456");
        MsgMainActivity centre = Robolectric.buildActivity(MsgMainActivity.class).setup().get();
        centre.findViewById(R.id.rb_msg_found).performClick();
        View root = centre.getWindow().getDecorView();
        im.idleUntil(() -> Backend.shows(root, "新人交流室") && Backend.shows(root, "白拿攻略室"));
        View row = ImTesting.find(root, TextView.class, "白拿攻略室");
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        Intent room = shadowOf(centre).getNextStartedActivity();
        assertEquals("rong://com.pellelix.hzb/conversation/chatroom?targetId=2&title=白拿攻略室", Uri.decode(room.getDataString()));
        ConversationActivity chat = Robolectric.buildActivity(ConversationActivity.class, room).setup().get();
        assertTrue(Backend.shows(chat.getWindow().getDecorView(), "白拿攻略室"));
    }

    @Test
    public void pushNoticeClickOpensTheConversationList() throws Exception {
        im.connect("13800000001", "123456");
        im.say("3", "PRIVATE", "1", "看看这个");
        NotificationManager manager = (NotificationManager) im.app.getSystemService(Context.NOTIFICATION_SERVICE);
        im.idleUntil(() -> !shadowOf(manager).getAllNotifications().isEmpty());
        Notification notice = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("看看这个", shadowOf(notice).getContentText().toString());
        notice.contentIntent.send();
        Intent[] list = new Intent[1];
        im.idleUntil(() -> (list[0] = shadowOf(im.app).getNextStartedActivity()) != null);
        assertEquals(ConversationListActivity.class.getName(), list[0].resolveActivity(im.app.getPackageManager()).getClassName());
        ConversationListActivity router = Robolectric.buildActivity(ConversationListActivity.class, list[0]).setup().get();
        // the router, the push-opened app's only screen, finishes into the home screen after opening the list
        assertEquals(MainActivity.class.getName(), shadowOf(router).getNextStartedActivity().getComponent().getClassName());
        assertEquals(MsgMainActivity.class.getName(), shadowOf(router).getNextStartedActivity().getComponent().getClassName());
    }
}
