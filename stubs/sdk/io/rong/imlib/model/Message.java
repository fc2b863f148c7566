// Stand-in for the RongCloud IM SDK (io.rong.imlib.model.Message): one message of a conversation with its body.
package io.rong.imlib.model;

public class Message {
    public enum SentStatus {SENDING, FAILED, SENT, RECEIVED}

    private Conversation.ConversationType conversationType;
    private String targetId;
    private String senderUserId;
    private SentStatus sentStatus;
    private long sentTime;
    private MessageContent content;

    public static Message obtain(String targetId, Conversation.ConversationType type, String senderUserId,
                                 MessageContent content, SentStatus status) {
        Message message = new Message();
        message.targetId = targetId;
        message.conversationType = type;
        message.senderUserId = senderUserId;
        message.content = content;
        message.sentStatus = status;
        message.sentTime = System.currentTimeMillis();
        return message;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getSenderUserId() {
        return senderUserId;
    }

    public SentStatus getSentStatus() {
        return sentStatus;
    }

    public void setSentStatus(SentStatus sentStatus) {
        this.sentStatus = sentStatus;
    }

    public void setSentTime(long sentTime) {
        this.sentTime = sentTime;
    }

    public void setContent(MessageContent content) {
        this.content = content;
    }

    public long getSentTime() {
        return sentTime;
    }

    public MessageContent getContent() {
        return content;
    }
}
