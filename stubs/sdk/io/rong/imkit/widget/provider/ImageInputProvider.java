// Stand-in for the RongCloud IM SDK (io.rong.imkit.widget.provider.ImageInputProvider): the "图片" entry of the extension panel.
package io.rong.imkit.widget.provider;

import io.rong.imkit.RongContext;

public class ImageInputProvider extends InputProvider.ExtendProvider {
    public ImageInputProvider(RongContext context) {
        super(context, "图片");
    }
}
