package com.pellelix.hzb.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A grey dashed line through the middle of the view: horizontal, or vertical when the view is
 * taller than wide.
 */
public class DashedLine extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public DashedLine(Context context) {
        this(context, null);
    }

    public DashedLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        float d = getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0xffcccccc);
        paint.setStrokeWidth(Math.max(1f, d));
        paint.setPathEffect(new DashPathEffect(new float[]{4 * d, 3 * d}, 0));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        path.reset();
        if (getHeight() > getWidth()) {
            path.moveTo(getWidth() / 2f, 0);
            path.lineTo(getWidth() / 2f, getHeight());
        } else {
            path.moveTo(0, getHeight() / 2f);
            path.lineTo(getWidth(), getHeight() / 2f);
        }
        canvas.drawPath(path, paint);
    }
}
