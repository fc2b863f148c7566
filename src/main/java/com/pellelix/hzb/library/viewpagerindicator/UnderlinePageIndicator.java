package com.pellelix.hzb.library.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * A line under the current page's share of the width (width / pages) that follows the pager
 * while it is dragged. With fades on, the line fades out shortly after the pager comes to rest.
 */
public class UnderlinePageIndicator extends BasePageIndicator {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean fades = true;

    private final Runnable fadeStep = new Runnable() {
        @Override
        public void run() {
            if (!fades) {
                return;
            }
            int alpha = Math.max(0, paint.getAlpha() - 17);
            paint.setAlpha(alpha);
            invalidate();
            if (alpha > 0) {
                postDelayed(this, 30);
            }
        }
    };

    public UnderlinePageIndicator(Context context) {
        this(context, null);
    }

    public UnderlinePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xffff5000);
    }

    public void setFades(boolean fades) {
        this.fades = fades;
        removeCallbacks(fadeStep);
        paint.setAlpha(255);
        if (fades) {
            postDelayed(fadeStep, 300);
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = Math.round(2 * getResources().getDisplayMetrics().density) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getCount();
        if (count == 0) {
            return;
        }
        float pageWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) count;
        float left = getPaddingLeft() + pageWidth * (currentPage + pageOffset);
        canvas.drawRect(left, getPaddingTop(), left + pageWidth, getHeight() - getPaddingBottom(), paint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (fades) {
            removeCallbacks(fadeStep);
            paint.setAlpha(255);
        }
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        super.onPageScrollStateChanged(state);
        if (fades && state == ViewPager.SCROLL_STATE_IDLE) {
            postDelayed(fadeStep, 300);
        }
    }
}
