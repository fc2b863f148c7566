package com.pellelix.hzb.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * An on/off switch: a rounded track, green when checked and grey otherwise, with a white knob
 * on the right or left. A tap toggles it and calls the OnCheckedChangeListener.
 */
public class SwitchButton extends CompoundButton {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float d = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize(Math.round(50 * d), widthMeasureSpec),
                resolveSize(Math.round(30 * d), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = Math.min(getHeight(), getWidth() / 1.6f);
        float top = (getHeight() - h) / 2f;
        float w = getWidth();
        track.set(0, top, w, top + h);
        paint.setColor(isChecked() ? 0xff4cd964 : 0xffdddddd);
        canvas.drawRoundRect(track, h / 2, h / 2, paint);
        float r = h / 2 - Math.max(1f, h / 15);
        paint.setColor(0xffffffff);
        canvas.drawCircle(isChecked() ? w - h / 2 : h / 2, top + h / 2, r, paint);
    }
}
