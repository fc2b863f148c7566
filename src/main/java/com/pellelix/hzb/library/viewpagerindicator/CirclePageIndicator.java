package com.pellelix.hzb.library.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * A row of small circles centred in the view, one per page; the current page's circle is filled
 * and slides along while the pager is dragged.
 */
public class CirclePageIndicator extends BasePageIndicator {
    private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 3.5f * getResources().getDisplayMetrics().density;
        setColors(0x88ffffff, 0xffffffff);
    }

    /** Colours of the other pages' circles and of the current one. */
    protected void setColors(int pageColor, int fillColor) {
        pagePaint.setColor(pageColor);
        fillPaint.setColor(fillColor);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getCount();
        int width = Math.round(getPaddingLeft() + getPaddingRight() + count * 2 * radius + Math.max(0, count - 1) * radius * 2);
        int height = Math.round(getPaddingTop() + getPaddingBottom() + 2 * radius + 1);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getCount();
        if (count == 0) {
            return;
        }
        float step = radius * 4;
        float content = (count - 1) * step;
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - content) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(left + i * step, cy, radius, pagePaint);
        }
        float current = Math.min(currentPage + pageOffset, count - 1);
        canvas.drawCircle(left + current * step, cy, radius, fillPaint);
    }
}
