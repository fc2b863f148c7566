// Stand-in for the RongCloud IM SDK (io.rong.message.RichContentMessage): a titled text-and-picture body.
package io.rong.message;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

@MessageTag(value = "RC:ImgTextMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class RichContentMessage extends MessageContent {
    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
