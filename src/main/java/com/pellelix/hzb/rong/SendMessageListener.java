/*
 * Listens to outgoing instant messages: onSend logs each message by its content type before it is
 * sent, and onSent turns a failed send into a toast for the user. The context given to the
 * constructor is kept for those toasts and for reading the localized string resources in onSent.
 * The two callbacks share no other state.
 */
package com.pellelix.hzb.rong;

import android.content.Context;

import com.pellelix.hzb.R;
import com.pellelix.hzb.util.LogUtils;
import com.pellelix.hzb.util.ToastUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

/**
 * 发送消息的监听
 */
public class SendMessageListener implements RongIM.OnSendMessageListener {
    /**
     * Held for the listener's lifetime; onSent uses it both to show toasts and to look up the
     * string resources.
     */
    Context context;
    public SendMessageListener(Context mContext) {

        context = mContext;

    }

    /**
     * Only inspects and logs. Text and rich content log their text, image logs the remote URI,
     * voice logs the local URI, and any other content type logs a generic line. The same message
     * object comes back unchanged.
     */
    @Override
    public Message onSend(Message message) {
        MessageContent messageContent = message.getContent();
        if (messageContent instanceof TextMessage) {// 文本消息
            TextMessage textMessage = (TextMessage) messageContent;
            LogUtils.e("ronglog :onSent-TextMessage:" + textMessage.getContent());

        } else if (messageContent instanceof ImageMessage) {// 图片消息
            ImageMessage imageMessage = (ImageMessage) messageContent;
            LogUtils.e("ronglog :onSent-ImageMessage:" + imageMessage.getRemoteUri());

        } else if (messageContent instanceof VoiceMessage) {// 语音消息
            VoiceMessage voiceMessage = (VoiceMessage) messageContent;
            LogUtils.e("ronglog :onSent-voiceMessage:" + voiceMessage.getUri().toString());

        } else if (messageContent instanceof RichContentMessage) {// 图文消息
            RichContentMessage richContentMessage = (RichContentMessage) messageContent;
            LogUtils.e("ronglog :onSent-RichContentMessage:" + richContentMessage.getContent());

        } else {
            LogUtils.e("ronglog :onSent-其他消息，自己来判断处理");
        }

        return message;
    }

    /**
     * Reacts only when the message's sent status is FAILED. Each of the six listed error codes
     * shows the string resource of the same name, and any other code is ignored. Returns true in
     * every case.
     */
    @Override
    public boolean onSent(Message message, RongIM.SentMessageErrorCode sentMessageErrorCode) {

        if (message.getSentStatus() == Message.SentStatus.FAILED) {

            switch (sentMessageErrorCode) {
                case NOT_IN_CHATROOM:
                    // 不在聊天室

                    ToastUtil.showToast(context, context.getString(R.string.NOT_IN_CHATROOM));

                    break;
                case NOT_IN_DISCUSSION:
                    // 不在讨论组
                    ToastUtil.showToast(context, context.getString(R.string.NOT_IN_DISCUSSION));
                    break;
                case NOT_IN_GROUP:
                    // 不在群组
                    ToastUtil.showToast(context, context.getString(R.string.NOT_IN_GROUP));

                    break;
                case REJECTED_BY_BLACKLIST:
                    // 消息被黑名单过滤
                    ToastUtil.showToast(context, context.getString(R.string.REJECTED_BY_BLACKLIST));
                    break;
                case FORBIDDEN_IN_GROUP:
                    // 在群组中被禁言
                    ToastUtil.showToast(context, context.getString(R.string.FORBIDDEN_IN_GROUP));
                    break;
                case NOT_FOLLOWED:
                    // 不是对方的好友，消息被拒绝。
                    ToastUtil.showToast(context, context.getString(R.string.NOT_FOLLOWED));
                    break;
                default:
                    break;
            }
        }

        return true;
    }
}
