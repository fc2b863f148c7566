// Stand-in for the RongCloud IM SDK (io.rong.message.VoiceMessage): a voice clip body (uri of the audio file).
package io.rong.message;

import android.net.Uri;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

@MessageTag(value = "RC:VcMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class VoiceMessage extends MessageContent {
    private String uri;

    /** Never null: a clip without a file answers the empty Uri. */
    public Uri getUri() {
        return uri == null ? Uri.EMPTY : Uri.parse(uri);
    }
}
