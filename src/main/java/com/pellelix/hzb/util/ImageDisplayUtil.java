package com.pellelix.hzb.util;

public class ImageDisplayUtil {
    private ImageDisplayUtil instance;

    public ImageDisplayUtil getInstance() {
        if (instance == null) {
            instance = new ImageDisplayUtil();
        }

        return instance;
    }

}
