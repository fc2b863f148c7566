// Stand-in for the RongCloud IM SDK (io.rong.imkit.widget.provider.CameraInputProvider): the "拍照" entry of the extension panel.
package io.rong.imkit.widget.provider;

import io.rong.imkit.RongContext;

public class CameraInputProvider extends InputProvider.ExtendProvider {
    public CameraInputProvider(RongContext context) {
        super(context, "拍照");
    }
}
