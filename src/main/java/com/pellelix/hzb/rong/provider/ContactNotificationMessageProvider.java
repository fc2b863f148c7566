package com.pellelix.hzb.rong.provider;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellelix.hzb.rong.activity.NewFriendListActivity;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.message.ContactNotificationMessage;

/**
 * 好友通知（申请、同意、拒绝）在会话中显示为居中的灰色提示，点击打开新朋友列表
 */
@ProviderTag(messageContent = ContactNotificationMessage.class)
public class ContactNotificationMessageProvider extends IContainerItemProvider.MessageProvider<ContactNotificationMessage> {
    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(0, 16, 0, 16);
        textView.setTextColor(0xff999999);
        return textView;
    }

    @Override
    public void bindView(View view, int i, ContactNotificationMessage message, UIMessage uiMessage) {
        ((TextView) view).setText(getContentSummary(message));
    }

    //服务端给出的提示语，没有时按操作类型显示
    @Override
    public Spannable getContentSummary(ContactNotificationMessage message) {
        String text = message.getMessage();
        if (TextUtils.isEmpty(text)) {
            if ("AcceptResponse".equals(message.getOperation())) {
                text = "对方已同意你的好友申请";
            } else if ("RejectResponse".equals(message.getOperation())) {
                text = "对方已拒绝你的好友申请";
            } else {
                text = "请求添加你为好友";
            }
        }
        return new SpannableString(text);
    }

    @Override
    public void onItemClick(View view, int i, ContactNotificationMessage message, UIMessage uiMessage) {
        view.getContext().startActivity(new Intent(view.getContext(), NewFriendListActivity.class));
    }

    //长按复制提示语
    @Override
    public void onItemLongClick(View view, int i, ContactNotificationMessage message, UIMessage uiMessage) {
        ProviderClipboard.copy(view.getContext(), getContentSummary(message));
    }
}
