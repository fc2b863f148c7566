// Stand-in for the QQ SDK QzoneShare keys (not served here): the Bundle keys of a share to Qzone, as the app's
// own share code writes them.
package com.tencent.connect.share;

public class QzoneShare {

    public static final int SHARE_TO_QZONE_TYPE_IMAGE_TEXT = 1;
    public static final String SHARE_TO_QQ_TARGET_URL = "targetUrl";
    public static final String SHARE_TO_QQ_IMAGE_URL = "imageUrl";
}
