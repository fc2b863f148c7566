/*
 * Builds the common request parameters that API calls start from: timestamp, touch id, app
 * version, Android SDK level, and the stored session key and user id. Callers put their own
 * entries, such as service and token, on top.
 */
package com.pellelix.hzb.base;

import android.os.Build;

import com.pellelix.hzb.util.SharedPreferenceUtil;
import com.pellelix.hzb.util.UtilFunction;

import java.util.HashMap;

/**
 * 进行一些基础参数的设置，需要参考服务器端的参数
 */
public class BaseParamsMap extends HashMap<String, String> {

    public BaseParamsMap() {
        put("timestamp", UtilFunction.getInstance().getTimeStamp());
        put("touchid", UtilFunction.getInstance().getTouchId());
        put("version", "and-4.10");
        put("mobileversion", String.valueOf(Build.VERSION.SDK_INT));
        put("sessionkey", SharedPreferenceUtil.getSharedStringData(UtilFunction.getInstance().getContext(), "Sessionkey"));
        put("user_id", SharedPreferenceUtil.getSharedStringData(UtilFunction.getInstance().getContext(), "User_id"));
        put("config_test", "1");
    }

}
