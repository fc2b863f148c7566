package com.pellelix.hzb.rong.provider;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.pellelix.hzb.util.ToastUtil;

/**
 * 会话中提示消息长按复制
 */
class ProviderClipboard {
    static void copy(Context context, CharSequence text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("message", text));
        ToastUtil.showToast(context, "已复制");
    }
}
