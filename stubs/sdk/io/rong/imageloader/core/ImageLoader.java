// Stand-in for the RongCloud IM SDK's bundled image loader (io.rong.imageloader.core.ImageLoader): hands every call on
// to universal-image-loader, which BaseApplication (or else RongIM.init) has set up.
package io.rong.imageloader.core;

import android.widget.ImageView;

public class ImageLoader {
    private static final ImageLoader instance = new ImageLoader();

    public static ImageLoader getInstance() {
        return instance;
    }

    public void displayImage(String uri, ImageView imageView) {
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(uri, imageView);
    }
}
