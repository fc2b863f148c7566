package com.pellelix.hzb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.pellelix.hzb.event.RongUpdateEvent;
import com.pellelix.hzb.rong.activity.ConversationActivity;
import com.pellelix.hzb.rong.activity.CreateGroupActivity;
import com.pellelix.hzb.rong.activity.GroupDetailActivity;
import com.pellelix.hzb.rong.activity.MyGroupActivity;
import com.pellelix.hzb.rong.activity.PackMemberActivity;
import com.pellelix.hzb.rong.activity.SearchGroupActivity;
import com.pellelix.hzb.rong.activity.SelectFriendsActivity;
import com.pellelix.hzb.util.VolleyUtil;
import com.pellelix.hzb.view.IAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import hzbserver.Rec;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** IM groups: my groups, search and join, create, group settings (owner and member), members. */
@RunWith(RobolectricTestRunner.class)
public class ImGroupsTest {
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

    private Rec group() {
        return backend.server.state().find("groups", "group_id", "1");
    }

    private <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void clickRow(View root, String text) {
        View row = ImTesting.find(root, TextView.class, text);
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
    }

    /** An image picked in the image selector the screen opened. */
    private static void pickImage(Activity screen) throws Exception {
        Intent picker = shadowOf(screen).getNextStartedActivity();
        File png = File.createTempFile("avatar", ".png");
        Files.write(png.toPath(), new byte[]{1, 2, 3, 4});
        ArrayList<String> paths = new ArrayList<>(List.of(png.getPath()));
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", paths));
    }

    private GroupDetailActivity detail() {
        GroupDetailActivity detail = Robolectric.buildActivity(GroupDetailActivity.class,
                new Intent(im.app, GroupDetailActivity.class).putExtra("TargetId", "1")).setup().get();
        im.idleUntil(() -> Backend.shows(detail.findViewById(R.id.group_name), group().s("group_name")));
        return detail;
    }

    private static void confirmExit() {
        ((IAlertDialog) ShadowDialog.getLatestDialog()).getPositiveButton().performClick();
    }

    @Test
    public void myGroupsOpenTheGroupChat() {
        im.connect("13800000001", "123456");
        MyGroupActivity groups = Robolectric.buildActivity(MyGroupActivity.class).setup().get();
        View root = groups.getWindow().getDecorView();
        im.idleUntil(() -> Backend.shows(root, "好物分享群"));
        clickRow(root, "好物分享群");
        Intent chat = shadowOf(groups).getNextStartedActivity();
        assertEquals("rong://com.pellelix.hzb/conversation/group?targetId=1&title=好物分享群", Uri.decode(chat.getDataString()));
        groups.findViewById(R.id.task_goto).performClick();
        assertEquals(SearchGroupActivity.class.getName(), shadowOf(groups).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void searchAndJoinAGroup() {
        im.connect("13800000002", "654321");
        SearchGroupActivity search = Robolectric.buildActivity(SearchGroupActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.et_search)).setText("好物");
        search.findViewById(R.id.iv_mall_complete).performClick();
        View root = search.getWindow().getDecorView();
        im.idleUntil(() -> Backend.shows(root, "好物分享群"));
        View join = root.findViewById(R.id.tv_addgroup);
        join.performClick();
        im.idleUntil(() -> "已加入群组".equals(ImTesting.toast()));
        assertTrue(group().list("members").contains("2"));
        join.performClick();
        im.idleUntil(() -> "你已在该群中".equals(ImTesting.toast()));
    }

    @Test
    public void createAGroupWithAvatarFromTheEmptyList() throws Exception {
        backend.server.state().find("friends", "user_id", "2").put("state", "1");
        backend.server.state().t("friends").add(Rec.of("user_id", "3", "f_user_id", "2", "state", "1"));
        im.connect("13800000002", "654321");
        MyGroupActivity groups = Robolectric.buildActivity(MyGroupActivity.class).setup().get();
        View create = groups.findViewById(R.id.mygroup_nodata_creategroubutton);
        im.idleUntil(create::isShown);
        create.performClick();
        SelectFriendsActivity select = next(groups, SelectFriendsActivity.class);
        ListView friends = (ListView) select.findViewById(R.id.lv_select_friends);
        assertEquals(2, friends.getAdapter().getCount());
        friends.setItemChecked(0, true);
        friends.setItemChecked(1, true);
        select.findViewById(R.id.iv_common_menu).performClick();
        CreateGroupActivity form = next(select, CreateGroupActivity.class);
        form.findViewById(R.id.creat_headimg).performClick();
        pickImage(form);
        EditText name = (EditText) form.findViewById(R.id.create_groupname);
        name.setText("羽");
        form.findViewById(R.id.create_ok).performClick();
        assertEquals(form.getString(R.string.edit_group_name), ImTesting.toast());
        name.setText("周末羽毛球");
        form.findViewById(R.id.create_ok).performClick();
        im.idleUntil(() -> form.getString(R.string.group_create_success).equals(ImTesting.toast()));
        Rec created = backend.server.state().find("groups", "group_name", "周末羽毛球");
        assertEquals(List.of("2", "1", "3"), created.list("members"));
        assertEquals("2", created.s("boss_user_id"));
        assertEquals(4, backend.server.state().files.get("group_" + created.s("group_id") + ".jpg").length);
        assertEquals("Add", im.lastQueued("3").rec("content").s("operation"));
    }

    @Test
    public void ownerRenamesChangesTheAvatarAndDismissesFromTheChat() throws Exception {
        im.connect("13800000003", "123456");
        ConversationActivity chat = Robolectric.buildActivity(ConversationActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("rong://com.pellelix.hzb/conversation/group?targetId=1&title=好物分享群"))).setup().get();
        chat.findViewById(R.id.iv_common_menu).performClick();
        Intent forResult = shadowOf(chat).getNextStartedActivity();
        GroupDetailActivity detail = Robolectric.buildActivity(GroupDetailActivity.class, forResult).setup().get();
        im.idleUntil(() -> Backend.shows(detail.findViewById(R.id.group_name), "好物分享群"));

        detail.findViewById(R.id.ll_group_name).performClick();
        AlertDialog rename = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.searchC)).setText("好物交流群");
        rename.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        im.idleUntil(() -> group().is("group_name", "好物交流群"));

        detail.findViewById(R.id.ll_group_port).performClick();
        pickImage(detail);
        im.idleUntil(() -> !group().s("head_img").isEmpty());

        detail.findViewById(R.id.gd_group_dismiss).performClick();
        confirmExit();
        im.idleUntil(detail::isFinishing);
        assertNull(group());
        assertEquals("Dismiss", im.lastQueued("1").rec("content").s("operation"));
        shadowOf(chat).receiveResult(forResult, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        assertTrue(chat.isFinishing());
    }

    @Test
    public void aGroupOfTwentyRedrawsAfterAnUpdateAndOpensTheAddPicker() {
        im.connect("13800000003", "123456");
        List<String> members = new ArrayList<>(List.of("3", "1"));
        while (members.size() < 20) {
            members.add(backend.server.state().add("users", "user_id", backend.server.state().find("users", "user_id", "2").copy()).s("user_id"));
        }
        group().put("members", members);
        GroupDetailActivity detail = Robolectric.buildActivity(GroupDetailActivity.class,
                new Intent(im.app, GroupDetailActivity.class).putExtra("TargetId", "1")).setup().visible().get();
        GridView grid = (GridView) detail.findViewById(R.id.gridview);
        im.idleUntil(() -> grid.getChildCount() == 20 && Backend.allAnswered());
        // an update of this group arrives while its member list can't be fetched again, then the grid is laid out anew
        System.setProperty(VolleyUtil.BACKEND_PROPERTY, "http://127.0.0.1:1");
        RongUpdateEvent update = new RongUpdateEvent();
        update.setTag(10007);
        update.setObject("1");
        EventBus.getDefault().post(update);
        im.idleUntil(Backend::allAnswered);
        System.setProperty(VolleyUtil.BACKEND_PROPERTY, "http://127.0.0.1:" + backend.server.port());
        grid.requestLayout();
        im.idleUntil(() -> !grid.isLayoutRequested());
        // the grid shows the first 19 members and the add button, which hands them to the friend picker
        grid.getChildAt(19).findViewById(R.id.iv_avatar).performClick();
        Intent pick = shadowOf(detail).getNextStartedActivity();
        assertEquals(SelectFriendsActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals(19, ((List<?>) pick.getSerializableExtra("friendlist")).size());
    }

    @Test
    public void memberQuitsTheGroup() {
        im.connect("13800000001", "123456");
        GroupDetailActivity detail = detail();
        assertFalse(detail.findViewById(R.id.gd_group_dismiss).isShown());
        detail.findViewById(R.id.gd_group_quit).performClick();
        confirmExit();
        im.idleUntil(detail::isFinishing);
        assertFalse(group().list("members").contains("1"));
        assertEquals("已退出群组", ImTesting.toast());
    }

    @Test
    public void ownerRemovesAMember() {
        im.connect("13800000003", "123456");
        GroupDetailActivity detail = detail();
        detail.findViewById(R.id.group_member_size_item).performClick();
        PackMemberActivity members = next(detail, PackMemberActivity.class);
        View root = members.getWindow().getDecorView();
        im.idleUntil(() -> Backend.shows(root, "hzb_demo"));
        View row = (View) ImTesting.find(root, TextView.class, "hzb_demo").getParent();
        row.findViewById(R.id.ItemText_delect).performClick();
        // the stand-in drops the member, then tells them
        im.idleUntil(() -> !group().list("members").contains("1") && im.lastQueued("1") != null);
        assertEquals("Kicked", im.lastQueued("1").rec("content").s("operation"));
    }

    @Test
    public void dismissedGroupClosesItsOpenChat() {
        im.connect("13800000001", "123456");
        im.say("3", "GROUP", "1", "群里有人吗");
        im.idleUntil(() -> !RongIM.getInstance().getMessages(Conversation.ConversationType.GROUP, "1").isEmpty());
        ConversationActivity chat = Robolectric.buildActivity(ConversationActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("rong://com.pellelix.hzb/conversation/group?targetId=1"))).setup().get();
        assertTrue(Backend.shows(chat.getWindow().getDecorView(), "群里有人吗"));
        im.call("3", "UserRongyun.GroupDel", "group_id", "1");
        im.idleUntil(chat::isFinishing);
        assertTrue(RongIM.getInstance().getMessages(Conversation.ConversationType.GROUP, "1").isEmpty());
    }
}
