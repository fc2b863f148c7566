package com.pellelix.hzb.base;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pellelix.hzb.R;

/**
 * 选择图片界面的图片加载，交给universal-image-loader（本地路径转成file://）
 */
public class GlideLoader implements com.yancy.imageselector.ImageLoader {

    private final DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.square_default_loadding_image)
            .showImageOnFail(R.drawable.square_default_loaderror_image)
            .cacheInMemory(true)
            .considerExifParams(true)
            .build();

    @Override
    public void displayImage(Context context, String path, ImageView imageView) {
        String uri = path;
        if (path != null && path.startsWith("/")) {
            uri = "file://" + path;
        }
        ImageLoader.getInstance().displayImage(uri, imageView, options);
    }
}
