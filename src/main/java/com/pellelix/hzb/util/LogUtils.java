package com.pellelix.hzb.util;

import android.util.Log;

/**
 * 日志工具：isDebug 为 true 时输出，TAG 为调用处的类名和行号
 */
public class LogUtils {
    public static boolean isDebug = false;

    private LogUtils() {
    }

    private static String tag() {
        StackTraceElement[] trace = new Throwable().getStackTrace();
        if (trace.length > 2) {
            String className = trace[2].getClassName();
            return className.substring(className.lastIndexOf('.') + 1) + ":" + trace[2].getLineNumber();
        }
        return "LogUtils";
    }

    public static void d(Object msg) {
        if (isDebug) Log.d(tag(), String.valueOf(msg));
    }

    public static void i(Object msg) {
        if (isDebug) Log.i(tag(), String.valueOf(msg));
    }

    public static void v(Object msg) {
        if (isDebug) Log.v(tag(), String.valueOf(msg));
    }

    public static void e(Object msg) {
        if (isDebug) Log.e(tag(), String.valueOf(msg));
    }

    public static void e(Object msg, Throwable tr) {
        if (isDebug) Log.e(tag(), String.valueOf(msg), tr);
    }
}
