package com.pellelix.hzb.rong;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The red unread-count badge: white text on a red pill (a circle for a single character).
 */
public class DragPointView extends TextView {

    public DragPointView(Context context) {
        this(context, null);
    }

    public DragPointView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float d = getResources().getDisplayMetrics().density;
        GradientDrawable badge = new GradientDrawable();
        badge.setColor(0xfff43530);
        badge.setCornerRadius(10 * d);
        setBackgroundDrawable(badge);
        setTextColor(0xffffffff);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        setGravity(Gravity.CENTER);
        setMaxLines(1);
        setMinWidth(Math.round(20 * d));
        setMinHeight(Math.round(20 * d));
        setPadding(Math.round(5 * d), 0, Math.round(5 * d), 0);
    }
}
