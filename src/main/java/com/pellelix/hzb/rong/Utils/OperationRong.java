package com.pellelix.hzb.rong.Utils;

import android.content.Context;

import com.pellelix.hzb.util.ToastUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

/**
 * 会话设置：消息免打扰、会话置顶，成功后提示
 */
public class OperationRong {

    /**
     * 设置会话的消息免打扰
     *
     * @param state true 为免打扰，false 为接收提醒
     */
    public static void setConverstionNotif(final Context context, Conversation.ConversationType conversationType, String targetId, boolean state) {
        if (RongIM.getInstance() == null) {
            return;
        }
        Conversation.ConversationNotificationStatus status = state ? Conversation.ConversationNotificationStatus.DO_NOT_DISTURB
                : Conversation.ConversationNotificationStatus.NOTIFY;
        RongIM.getInstance().setConversationNotificationStatus(conversationType, targetId, status,
                new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
                    @Override
                    public void onSuccess(Conversation.ConversationNotificationStatus status) {
                        ToastUtil.showToast(context, status == Conversation.ConversationNotificationStatus.DO_NOT_DISTURB ? "设置免打扰成功" : "取消免打扰成功");
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        ToastUtil.showToast(context, "设置失败");
                    }
                });
    }

    /**
     * 设置会话置顶
     *
     * @param state true 为置顶，false 为取消置顶
     */
    public static void setConversationTop(final Context context, Conversation.ConversationType conversationType, String targetId, final boolean state) {
        if (RongIM.getInstance() == null) {
            return;
        }
        RongIM.getInstance().setConversationToTop(conversationType, targetId, state, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                ToastUtil.showToast(context, state ? "设置置顶成功" : "取消置顶成功");
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                ToastUtil.showToast(context, "设置失败");
            }
        });
    }
}
