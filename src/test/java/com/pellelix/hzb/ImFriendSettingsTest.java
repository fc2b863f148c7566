package com.pellelix.hzb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.pellelix.hzb.rong.activity.BlackListActivity;
import com.pellelix.hzb.rong.activity.ConversationActivity;
import com.pellelix.hzb.rong.activity.FriendDetailActivity;

import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** IM friend settings (do-not-disturb, pin, clear history, delete) and the blacklist (add and remove). */
@RunWith(RobolectricTestRunner.class)
public class ImFriendSettingsTest {
    private static final Conversation.ConversationType PRIVATE = Conversation.ConversationType.PRIVATE;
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

    private ConversationActivity chat() {
        return Robolectric.buildActivity(ConversationActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("rong://com.pellelix.hzb/conversation/private?targetId=3&title=shop_owner"))).setup().get();
    }

    /** The friend settings as the chat's 设置 opens them, once they show the friend. */
    private FriendDetailActivity settings(ConversationActivity chat) {
        chat.findViewById(R.id.iv_common_menu).performClick();
        Intent intent = shadowOf(chat).getNextStartedActivity();
        assertEquals("3", intent.getStringExtra("TargetId"));
        FriendDetailActivity detail = Robolectric.buildActivity(FriendDetailActivity.class, intent).setup().get();
        im.idleUntil(() -> Backend.shows(detail.findViewById(R.id.friend_name), "shop_owner"));
        return detail;
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    private static Conversation conversation() {
        Conversation[] c = new Conversation[1];
        RongIM.getInstance().getConversation(PRIVATE, "3", new RongIMClient.ResultCallback<Conversation>() {
            @Override
            public void onSuccess(Conversation conversation) {
                c[0] = conversation;
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
        return c[0];
    }

    @Test
    public void muteThenPinThenClearThenDeleteTheFriend() {
        im.say("3", "PRIVATE", "1", "早上好");
        im.idleUntil(() -> conversation() != null);
        ConversationActivity chat = chat();
        FriendDetailActivity detail = settings(chat);
        detail.findViewById(R.id.sw_friend_notfaction).performClick();
        assertEquals(Conversation.ConversationNotificationStatus.DO_NOT_DISTURB, conversation().getNotificationStatus());
        detail.findViewById(R.id.sw_freind_top).performClick();
        assertTrue(conversation().isTop());
        chat.finish();
        NotificationManager manager = (NotificationManager) im.app.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancelAll();
        im.say("3", "PRIVATE", "1", "免打扰时不提醒");
        im.idleUntil(() -> RongIM.getInstance().getMessages(PRIVATE, "3").size() == 2);
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());

        detail.findViewById(R.id.clean_friend).performClick();
        confirm();
        im.idleUntil(() -> detail.getString(R.string.clear_success).equals(ImTesting.toast()));
        assertTrue(RongIM.getInstance().getMessages(PRIVATE, "3").isEmpty());

        detail.findViewById(R.id.deletefriends).performClick();
        confirm();
        im.idleUntil(detail::isFinishing);
        assertTrue(backend.server.state().all("friends", f -> f.is("f_user_id", "3")).isEmpty());
        assertEquals("DeleteFriends", im.lastQueued("3").rec("content").s("operation"));
        assertNull(conversation());
    }

    @Test
    public void deletedByTheFriendClosesTheChatSilently() {
        ConversationActivity chat = chat();
        im.call("3", "UserRongyun.FriendsDel", "f_user_id", "1");
        im.idleUntil(chat::isFinishing);
        assertNull(conversation());
    }

    @Test
    public void blacklistedFriendIsRefusedUntilRemoved() {
        FriendDetailActivity detail = settings(chat());
        TextView label = (TextView) detail.findViewById(R.id.tv_black_friend);
        detail.findViewById(R.id.black_friend).performClick();
        im.idleUntil(() -> label.getText().toString().equals("从黑名单中删除"));
        assertEquals(405, im.say("3", "PRIVATE", "1", "在吗"));
        assertEquals(0, im.queued("1", "在吗"));

        BlackListActivity list = Robolectric.buildActivity(BlackListActivity.class).setup().get();
        View root = list.getWindow().getDecorView();
        im.idleUntil(() -> Backend.shows(root, "shop_owner"));

        FriendDetailActivity again = settings(chat());
        TextView label2 = (TextView) again.findViewById(R.id.tv_black_friend);
        assertEquals("从黑名单中删除", label2.getText().toString());
        again.findViewById(R.id.black_friend).performClick();
        im.idleUntil(() -> label2.getText().toString().equals("加入黑名单"));
        List<?> rows = backend.server.state().all("blacklist", x -> x.is("user_id", "1"));
        assertTrue(rows.isEmpty());
        assertEquals(200, im.say("3", "PRIVATE", "1", "在吗"));
    }
}
