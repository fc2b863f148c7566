package com.pellelix.hzb.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 监听软键盘的弹出和收起（根据窗口可见区域的变化）
 */
public class SoftKeyboardUtil {

    private SoftKeyboardUtil() {
    }

    public static void observeSoftKeyboard(Activity activity, final OnSoftKeyboardChangeListener listener) {
        final View decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private int previousHeight = -1;

            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                decorView.getWindowVisibleDisplayFrame(rect);
                int keyboardHeight = decorView.getRootView().getHeight() - rect.bottom;
                if (keyboardHeight < 0) {
                    keyboardHeight = 0;
                }
                if (keyboardHeight != previousHeight) {
                    // 小于屏幕高度的1/4视为导航栏等，不算键盘
                    boolean visible = keyboardHeight > decorView.getRootView().getHeight() / 4;
                    previousHeight = keyboardHeight;
                    if (listener != null) {
                        listener.onSoftKeyBoardChange(keyboardHeight, visible);
                    }
                }
            }
        });
    }

    public interface OnSoftKeyboardChangeListener {
        void onSoftKeyBoardChange(int softKeybardHeight, boolean visible);
    }
}
