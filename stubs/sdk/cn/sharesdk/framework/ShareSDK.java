// Stand-in for the ShareSDK entry point (not served here; plain stand-in): gives the platform object for a
// platform name; see Platform for what a share does here.
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {

    private static Context appContext;
    private static String appKey;

    public static void initSDK(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void initSDK(Context context, String key) {
        initSDK(context);
        appKey = key;
    }

    /** The platform named, or null for a platform this stand-in does not know. */
    public static Platform getPlatform(String name) {
        if (SinaWeibo.NAME.equals(name)) {
            return new SinaWeibo();
        } else if (Wechat.NAME.equals(name)) {
            return new Wechat();
        } else if (WechatMoments.NAME.equals(name)) {
            return new WechatMoments();
        }
        return null;
    }
}
