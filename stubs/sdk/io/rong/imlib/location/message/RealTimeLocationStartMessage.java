// Stand-in for the RongCloud IM SDK (io.rong.imlib.location.message.RealTimeLocationStartMessage): the notice that a
// member started sharing a live position; the app only tests for this type.
package io.rong.imlib.location.message;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

@MessageTag(value = "RC:RLStart", flag = MessageTag.NONE)
public class RealTimeLocationStartMessage extends MessageContent {
    private String content;

    public String getContent() {
        return content;
    }
}
