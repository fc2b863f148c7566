/*
 * Converts strings to numbers, or keeps a non-empty string, and falls back to a caller-supplied
 * default when that fails. Callers reach it through one lazily created shared instance. Each parse
 * method starts from the default and overwrites it only if the library parse succeeds, so null,
 * empty or malformed input all yield the default.
 */
package com.pellelix.hzb.util;

import android.text.TextUtils;

public class DataUtil {
    private static DataUtil instance;

    private DataUtil() {

    }

    public static DataUtil getInstance() {
        if (instance == null) {
            synchronized (DataUtil.class) {
                if (instance == null) {
                    instance = new DataUtil();
                }
            }
        }

        return instance;
    }

    public int parseInt(String numStr, int defaultValue) {
        int number = defaultValue;
        try {
            // Integer.parseInt throws for null or for text such as "12.5", so parseInt("12.5", 0)
            // returns 0.
            number = Integer.parseInt(numStr);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return number;
    }

    public double parseDouble(String numStr, double defaultValue) {
        double number = defaultValue;
        try {
            number = Double.parseDouble(numStr);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return number;
    }

    public float parseFloat(String numStr, float defaultValue) {
        float number = defaultValue;
        try {
            number = Float.parseFloat(numStr);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return number;
    }

    public String parseString(String src, String defaultValue) {
        return TextUtils.isEmpty(src) ? defaultValue : src;
    }
}
