// Stand-in for the RongCloud IM SDK (io.rong.message.GroupNotificationMessage): a group change notice the server sends
// (operation Add / Kicked / Dismiss / Quit / Rename, data = JSON of the app's choosing, message = readable text).
package io.rong.message;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

@MessageTag(value = "RC:GrpNtf", flag = MessageTag.ISPERSISTED)
public class GroupNotificationMessage extends MessageContent {
    private String operatorUserId;
    private String operation;
    private String data;
    private String message;

    public String getOperatorUserId() {
        return operatorUserId;
    }

    public String getOperation() {
        return operation;
    }

    public String getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }
}
