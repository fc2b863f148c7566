// Stand-in for the RongCloud IM SDK (io.rong.push.notification.PushNotificationMessage): the push notice for a message
// that arrived while the app was not connected (conversation type name, target id, sender and text).
package io.rong.push.notification;

import android.content.Intent;

public class PushNotificationMessage {
    private final String conversationType;
    private final String targetId;
    private final String senderName;
    private final String pushContent;

    PushNotificationMessage(Intent intent) {
        conversationType = intent.getStringExtra("conversationType");
        targetId = intent.getStringExtra("targetId");
        senderName = intent.getStringExtra("senderName");
        pushContent = intent.getStringExtra("pushContent");
    }

    public String getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getSenderName() {
        return senderName;
    }

    public String getPushContent() {
        return pushContent;
    }
}
