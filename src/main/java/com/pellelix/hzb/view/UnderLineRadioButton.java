/*
 * Radio button that draws a red underline across the middle two thirds of its width while checked.
 * setChecked requests a redraw so the line follows the checked state, and onDraw adds the line
 * after the normal button drawing.
 */
package com.pellelix.hzb.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.pellelix.hzb.R;

public class UnderLineRadioButton extends RadioButton {
    private Paint mPaint;
    public UnderLineRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public UnderLineRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UnderLineRadioButton(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBottomLine(canvas);
    }
    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        postInvalidate();
    }
    private void drawBottomLine(final Canvas canvas) {
        // The paint is created on the first draw and reused afterwards.
        if (null == mPaint) {
            mPaint = new Paint();
        }
        // The line is one divider height thick and is drawn that height above the bottom, from a
        // sixth to five sixths of the width: width 120 gives x 20 to 100.
        final int height = getMeasuredHeight();
        final int width = getMeasuredWidth();
        final int divider_height = (int) getResources().getDimension(R.dimen.divider_height);
        int radioButton_line_margin = width / 6;
        int radioButton_line_width = height - divider_height;
        mPaint.setColor(getResources().getColor(R.color.red));
        mPaint.setStrokeWidth(divider_height);
        mPaint.setAntiAlias(true);
        if (isChecked()) {
            canvas.drawLine(radioButton_line_margin, radioButton_line_width, width * 5 / 6, radioButton_line_width, mPaint);
        }
    }
}
