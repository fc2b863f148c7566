/*
 * Shows short custom toasts inflated from common_layout_toast, pinned to the top-left at a
 * vertical offset and stretched to the full screen width. showToast builds a plain toast from the
 * given context after switching to its application context. showErrorToast uses UtilFunction's
 * context and restyles the same layout with an error icon, background, padding and red text.
 * Neither one calls show() when the message is empty.
 */
package com.pellelix.hzb.util;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pellelix.hzb.R;

/**
 * Description : 自定义Toast
 */
public class ToastUtil {
    /**
     * Cached display width in pixels; zero means it has not been read yet.
     */
    private static int screenWidth;
    /**
     * Holds the last value read by getHeightOffset, which overwrites it on every call.
     */
    private static int heightOffset;

    public static void showToast(Context context, int strResId) {
        if (context != null) {
            String content = context.getString(strResId);
            showToast(context, content);
        }
    }

    public static Toast showToast(Context context, String content) {
        Toast toast = null;

        if (context != null) {
            // Using the application context keeps the toast from holding on to the caller's
            // context, such as an Activity.
            context = context.getApplicationContext();
            toast = new Toast(context.getApplicationContext());
            View view = LayoutInflater.from(context).inflate(R.layout.common_layout_toast, null, false);
            LinearLayout llToastLayout = (LinearLayout) view.findViewById(R.id.ll_toast_layout);
            TextView tvToastMsg = (TextView) view.findViewById(R.id.tv_toast_msg);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(getScreenWidth(), FrameLayout.LayoutParams.WRAP_CONTENT);
            llToastLayout.setLayoutParams(params);

            // Placed at x 0, with y equal to the action-bar height dimension, so it appears just
            // below a bar of that height.
            toast.setGravity(Gravity.TOP | Gravity.LEFT, 0, getHeightOffset());
            toast.setView(view);
            toast.setDuration(Toast.LENGTH_SHORT);

            LogUtils.i("context is" + context + " content is " + content);
            // An empty or null message still builds the toast but does not show it, and that
            // unshown Toast is still returned.
            if (!TextUtils.isEmpty(content)) {
                tvToastMsg.setText(content);
                toast.show();
            }
        }
        return toast;
    }

    public static Toast showToast(String content) {
      return showToast(UtilFunction.getInstance().getContext(), content);
    }

    public static void showErrorToast(String content) {
        Context context = UtilFunction.getInstance().getContext();
        Toast toast = null;
        toast = new Toast(context.getApplicationContext());
        View view = LayoutInflater.from(context).inflate(R.layout.common_layout_toast, null, false);

        LinearLayout llToastLayout = (LinearLayout) view.findViewById(R.id.ll_toast_layout);
        TextView tvToastMsg = (TextView) view.findViewById(R.id.tv_toast_msg);
        ImageView ivError = (ImageView) view.findViewById(R.id.iv_toast_error);
        ivError.setVisibility(View.VISIBLE);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(getScreenWidth(), FrameLayout.LayoutParams.WRAP_CONTENT);
        llToastLayout.setLayoutParams(params);

        llToastLayout.setBackgroundResource(R.drawable.shape_toast_bg_error);
        // getDimension yields pixels as a float and the cast truncates it; the padding is applied
        // to the top and bottom only.
        int paddingDimen = (int) context.getResources().getDimension(R.dimen.dpValue15);
        llToastLayout.setPadding(0, paddingDimen, 0, paddingDimen);
        tvToastMsg.setTextColor(Color.parseColor("#E82F2F"));

        toast.setGravity(Gravity.TOP | Gravity.LEFT, 0, getHeightOffset());
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);

        LogUtils.i("context is" + context + " content is " + content);
        if (!TextUtils.isEmpty(content)) {
            tvToastMsg.setText(content);
            toast.show();
        }
    }

    public static int getScreenWidth() {
        // Reads widthPixels on the first call and returns the stored value afterwards.
        return screenWidth = (screenWidth == 0) ? UtilFunction.getInstance().getContext().getResources().getDisplayMetrics().widthPixels : screenWidth;
    }

    public static int getHeightOffset() {
        // The cast truncates the float dimension, so 56.7 pixels becomes 56.
        return heightOffset = (int) UtilFunction.getInstance().getContext().getResources().getDimension(R.dimen.actionbar_height);
    }
}
