package com.pellelix.hzb.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地配置（登录信息、开关等）的读写，全部存放在同一个配置文件里
 */
public class SharedPreferenceUtil {
    private static final String FILE_NAME = "pellelix_config";

    private SharedPreferenceUtil() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 没有保存过的key返回""（会直接作为请求参数使用）
     */
    public static String getSharedStringData(Context context, String key) {
        String value = prefs(context).getString(key, "");
        return value == null ? "" : value;
    }

    public static void setSharedStringData(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).commit();
    }

    public static boolean getSharedBooleanData(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void setSharedBooleanData(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).commit();
    }

    public static int getSharedIntData(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static void setSharedIntData(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).commit();
    }

    public static void setSharedlongData(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).commit();
    }

    /**
     * 退出登录或登录失效时清空所有配置
     */
    public static void clear(Context context) {
        prefs(context).edit().clear().commit();
    }
}
