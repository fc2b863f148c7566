package com.pellelix.hzb.rong.provider;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellelix.hzb.rong.activity.GroupDetailActivity;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Conversation;
import io.rong.message.GroupNotificationMessage;

/**
 * 群通知（加入、退出、解散、改名）在群会话中显示为居中的灰色提示，点击打开群资料
 */
@ProviderTag(messageContent = GroupNotificationMessage.class)
public class GroupNotificationMessageProvider extends IContainerItemProvider.MessageProvider<GroupNotificationMessage> {
    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(0, 16, 0, 16);
        textView.setTextColor(0xff999999);
        return textView;
    }

    @Override
    public void bindView(View view, int i, GroupNotificationMessage message, UIMessage uiMessage) {
        ((TextView) view).setText(getContentSummary(message));
    }

    @Override
    public Spannable getContentSummary(GroupNotificationMessage message) {
        return new SpannableString(message.getMessage() == null ? "" : message.getMessage());
    }

    @Override
    public void onItemClick(View view, int i, GroupNotificationMessage message, UIMessage uiMessage) {
        if (uiMessage.getMessage().getConversationType() == Conversation.ConversationType.GROUP) {
            Intent intent = new Intent(view.getContext(), GroupDetailActivity.class);
            intent.putExtra("TargetId", uiMessage.getMessage().getTargetId());
            view.getContext().startActivity(intent);
        }
    }

    //长按复制提示语
    @Override
    public void onItemLongClick(View view, int i, GroupNotificationMessage message, UIMessage uiMessage) {
        ProviderClipboard.copy(view.getContext(), getContentSummary(message));
    }
}
