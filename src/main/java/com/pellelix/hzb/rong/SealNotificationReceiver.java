package com.pellelix.hzb.rong;

import android.content.Context;

import com.pellelix.hzb.util.LogUtils;

import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

/**
 * 融云推送通知接收器，只打印日志
 */
public class SealNotificationReceiver extends PushMessageReceiver {
    /**
     * 接收推送过来的通知。
     *
     * @param context 应用程序上下文
     * @param message 接收到推送的通知消息。
     * @return 返回 true 只通知声音和震动提醒，false 声音，震动和 SmartPush 消息框提醒三者都通知。
     */
    @Override
    public boolean onNotificationMessageArrived(Context context, PushNotificationMessage message) {
        // Returning false keeps all three alerts from the SDK: sound, vibration and the
        // notification popup. This receiver only logs.
        LogUtils.v("------------onNotificationMessageArrived");
        return false;
    }

    /**
     * 推送通知被用户点击时的回调。
     *
     * @param context 应用程序上下文
     * @param message 接收到推送的通知消息。
     * @return 返回 true 表示由您的应用程序自己处理点击跳转事件。返回值为 false，融云 SDK 会处理点击跳转动作。
     */
    @Override
    public boolean onNotificationMessageClicked(Context context, PushNotificationMessage message) {
        // Returning false leaves the navigation after a tap to the SDK.
        LogUtils.v("------------onNotificationMessageClicked");
        return false;
    }
}
