package com.pellelix.hzb.rong.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.pellelix.hzb.R;
import com.pellelix.hzb.base.BaseActivity;
import com.pellelix.hzb.event.RongUpdateEvent;
import com.pellelix.hzb.rong.SealAppContext;
import com.pellelix.hzb.rong.SealConst;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 会话界面：由融云的 rong://包名/conversation/类型?targetId=&title= 打开。右上角进入好友设置或群资料；
 * 群被解散（群资料返回 200）或好友被删除、被移出群时关闭
 */
public class ConversationActivity extends BaseActivity {
    private static final int REQUEST_GROUP_DETAIL = 101;
    private Conversation.ConversationType conversationType;
    private String targetId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversation);
        Uri uri = getIntent().getData();
        conversationType = Conversation.ConversationType.valueOf(uri.getLastPathSegment().toUpperCase(Locale.US));
        targetId = uri.getQueryParameter("targetId");
        String title = uri.getQueryParameter("title");
        setTitleWithBack(TextUtils.isEmpty(title) ? knownTitle() : title);
        if (conversationType == Conversation.ConversationType.PRIVATE || conversationType == Conversation.ConversationType.GROUP) {
            setRightMenu("设置", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toDetail();
                }
            });
        }
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.conversation_container, new ConversationFragment()).commit();
        }
        SealAppContext.getInstance().pushActivity(conversationType, targetId, this);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void toDetail() {
        if (conversationType == Conversation.ConversationType.GROUP) {
            Intent intent = new Intent(this, GroupDetailActivity.class);
            intent.putExtra("TargetId", targetId);
            startActivityForResult(intent, REQUEST_GROUP_DETAIL);
        } else {
            Intent intent = new Intent(this, FriendDetailActivity.class);
            intent.putExtra("TargetId", targetId);
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //群已解散
        if (requestCode == REQUEST_GROUP_DETAIL && resultCode == 200) {
            RongIM.getInstance().deleteMessages(conversationType, targetId, null);
            RongIM.getInstance().removeConversation(conversationType, targetId, null);
            finish();
        }
    }

    /**
     * 关闭与某人或某群的会话；群资料更新后刷新标题
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RongUpdateEvent event) {
        if (event.getTag() == SealConst.CLOST_ConversationWithTargetId && targetId.equals(event.getObject())) {
            finish();
        } else if (event.getTag() == SealConst.UPDATE_GROUPS_INFO_WITH_GROUPID && targetId.equals(event.getObject())
                && conversationType == Conversation.ConversationType.GROUP) {
            setTitleWithBack(knownTitle());
        }
    }

    /**
     * 本地缓存的群名或好友名，还没有时为会话 id（融云的信息提供者随后拉取）
     */
    private String knownTitle() {
        if (conversationType == Conversation.ConversationType.GROUP) {
            Group group = SealAppContext.getInstance().getGroupInfo(targetId);
            return group == null ? targetId : group.getName();
        }
        UserInfo user = SealAppContext.getInstance().getUserInfo(targetId);
        return user == null ? targetId : user.getName();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SealAppContext.getInstance().popActivity(conversationType, targetId);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
