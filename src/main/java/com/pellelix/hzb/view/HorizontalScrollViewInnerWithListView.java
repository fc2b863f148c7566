package com.pellelix.hzb.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * A HorizontalScrollView around a vertical list: it takes over a touch only when the finger moves
 * more sideways than up or down, so the list inside keeps its vertical scrolling.
 */
public class HorizontalScrollViewInnerWithListView extends HorizontalScrollView {
    private float downX, downY;

    public HorizontalScrollViewInnerWithListView(Context context) {
        super(context);
    }

    public HorizontalScrollViewInnerWithListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalScrollViewInnerWithListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE
                && Math.abs(ev.getY() - downY) > Math.abs(ev.getX() - downX)) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
