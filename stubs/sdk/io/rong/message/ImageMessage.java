// Stand-in for the RongCloud IM SDK (io.rong.message.ImageMessage): an image body; the server fills remoteUri.
package io.rong.message;

import android.net.Uri;

import io.rong.imlib.model.MessageContent;

public class ImageMessage extends MessageContent {
    private String remoteUri;

    /** Never null: an image not uploaded yet answers the empty Uri. */
    public Uri getRemoteUri() {
        return remoteUri == null ? Uri.EMPTY : Uri.parse(remoteUri);
    }
}
