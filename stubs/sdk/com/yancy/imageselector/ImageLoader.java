// Stand-in for the imageselector ImageLoader (not served here): the app supplies how a picked file is shown.
package com.yancy.imageselector;

import android.content.Context;
import android.widget.ImageView;

public interface ImageLoader {

    void displayImage(Context context, String path, ImageView imageView);
}
