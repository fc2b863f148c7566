// Stand-in for the xUtils LogUtils (not served here): logs to android.util.Log, tagged with the caller's class.
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {

    public static void e(String content) {
        Log.e(callerTag(), String.valueOf(content));
    }

    public static void i(String content) {
        Log.i(callerTag(), String.valueOf(content));
    }

    private static String callerTag() {
        StackTraceElement[] trace = new Throwable().getStackTrace();
        if (trace.length < 3) {
            return "LogUtils";
        }
        String name = trace[2].getClassName();
        return name.substring(name.lastIndexOf('.') + 1) + "." + trace[2].getMethodName();
    }
}
