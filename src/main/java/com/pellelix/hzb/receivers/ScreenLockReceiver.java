package com.pellelix.hzb.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.pellelix.hzb.base.BaseApplication;
import com.pellelix.hzb.util.LogUtils;
import com.pellelix.hzb.util.SharedPreferenceUtil;

/**
 * 亮屏时，如果开启了手势密码，标记为从后台返回，下一个界面恢复时重新验证手势密码
 */
public class ScreenLockReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())
                && SharedPreferenceUtil.getSharedBooleanData(context, "isGestureOn", false)
                && !TextUtils.isEmpty(SharedPreferenceUtil.getSharedStringData(context, "gestureValue"))
                && SharedPreferenceUtil.getSharedBooleanData(context, "isLogin", false)) {
            LogUtils.i("screen on, gesture password is required");
            BaseApplication.isBackGround = true;
        }
    }
}
