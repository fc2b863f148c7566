// Stand-in for the RongCloud IM SDK (io.rong.imkit.model.UIConversation): a conversation as one row of the list screen.
package io.rong.imkit.model;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

public class UIConversation {
    private final Conversation conversation;
    private final String title;

    public UIConversation(Conversation conversation, String title) {
        this.conversation = conversation;
        this.title = title;
    }

    public Conversation.ConversationType getConversationType() {
        return conversation.getConversationType();
    }

    public String getConversationTargetId() {
        return conversation.getTargetId();
    }

    public String getUIConversationTitle() {
        return title;
    }

    public int getUnReadMessageCount() {
        return conversation.getUnreadMessageCount();
    }

    /** Body of the latest message, null when the conversation has none. */
    public MessageContent getMessageContent() {
        Message latest = conversation.getLatestMessage();
        return latest == null ? null : latest.getContent();
    }

    /** Sender of the latest message, null when the conversation has none. */
    public String getConversationSenderId() {
        Message latest = conversation.getLatestMessage();
        return latest == null ? null : latest.getSenderUserId();
    }
}
