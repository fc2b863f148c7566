/*
 * Holds one lazily created shared instance and has no other members.
 */
package com.pellelix.hzb.util;

public class ImageDisplayUtil {
    private static ImageDisplayUtil instance;

    public static ImageDisplayUtil getInstance() {
        if (instance == null) {
            instance = new ImageDisplayUtil();
        }

        return instance;
    }

}
