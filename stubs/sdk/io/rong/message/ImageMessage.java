// Stand-in for the RongCloud IM SDK (io.rong.message.ImageMessage): an image body; the server fills remoteUri when it is sent.
package io.rong.message;

import android.net.Uri;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

@MessageTag(value = "RC:ImgMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class ImageMessage extends MessageContent {
    private String remoteUri;
    /** The picture's bytes while it goes out; the server keeps them as a file and answers remoteUri instead. */
    private String base64;

    public static ImageMessage obtain(byte[] image) {
        ImageMessage message = new ImageMessage();
        message.base64 = android.util.Base64.encodeToString(image, android.util.Base64.NO_WRAP);
        return message;
    }

    /** Never null: an image not uploaded yet answers the empty Uri. */
    public Uri getRemoteUri() {
        return remoteUri == null ? Uri.EMPTY : Uri.parse(remoteUri);
    }
}
