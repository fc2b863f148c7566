// Stand-in for the Umeng analytics MobclickAgent (not served here; plain stand-in): nothing is sent anywhere,
// each call is written to the local log, and the page being timed is kept while it is open.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {

    private static final String TAG = "MobclickAgent";
    private static boolean activityDurationTrack = true;
    private static String currentPage;

    public static void openActivityDurationTrack(boolean enabled) {
        activityDurationTrack = enabled;
    }

    public static void onResume(Context context) {
        if (activityDurationTrack) {
            Log.d(TAG, "resume " + context.getClass().getName());
        }
    }

    public static void onPause(Context context) {
        if (activityDurationTrack) {
            Log.d(TAG, "pause " + context.getClass().getName());
        }
    }

    public static void onPageStart(String page) {
        currentPage = page;
        Log.d(TAG, "page start " + page);
    }

    public static void onPageEnd(String page) {
        if (page != null && page.equals(currentPage)) {
            currentPage = null;
        }
        Log.d(TAG, "page end " + page);
    }

    public static void onProfileSignIn(String userId) {
        Log.d(TAG, "sign in " + userId);
    }

    public static void onEvent(Context context, String eventId) {
        Log.d(TAG, "event " + eventId);
    }
}
