package com.pellelix.hzb.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Scroller;

import com.pellelix.hzb.widget.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel showing the adapter's items, the current one in the middle between two lines.
 * Dragging and flinging turn it item by item (wrapping round when cyclic) and always come to rest
 * on an item; every change of the current item is reported to the changing listeners, and the
 * start and end of a turn to the scrolling listeners.
 */
public class WheelView extends View {
    private static final int MODE_IDLE = 0, MODE_FLING = 1, MODE_SETTLE = 2;

    private WheelViewAdapter viewAdapter;
    private int currentItem;
    private int visibleItems = 5;
    private boolean cyclic;
    /** Pixels the items are moved down from their resting place. */
    private int offset;
    private int itemHeight;
    private View itemView;
    private int mode = MODE_IDLE;
    private boolean scrolling;
    private int lastScrollerY;
    private float lastTouchY;
    private VelocityTracker velocityTracker;
    private final Scroller scroller;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            itemHeight = 0;
            int count = getItemsCount();
            if (count > 0 && currentItem >= count) {
                setCurrentItem(count - 1);
            }
            requestLayout();
            invalidate();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
    }

    public void setVisibleItems(int count) {
        visibleItems = Math.max(1, count);
        requestLayout();
    }

    public void setCyclic(boolean isCyclic) {
        cyclic = isCyclic;
        invalidate();
    }

    public WheelViewAdapter getViewAdapter() {
        return viewAdapter;
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        if (viewAdapter != null) {
            viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        viewAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        itemView = null;
        dataObserver.onChanged();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /**
     * Makes index the current item (wrapped round when cyclic; ignored when out of range
     * otherwise). Animated, the wheel turns to it visibly; the value changes at once either way.
     */
    public void setCurrentItem(int index, boolean animated) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return;
            }
            index = ((index % count) + count) % count;
        }
        if (index == currentItem) {
            return;
        }
        if (animated && itemHeight > 0) {
            offset += (index - currentItem) * itemHeight;
            changeCurrent(index);
            startScrolling();
            animateToRest();
        } else {
            offset = 0;
            changeCurrent(index);
            invalidate();
        }
    }

    private int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    private void changeCurrent(int index) {
        int old = currentItem;
        currentItem = index;
        for (OnWheelChangedListener l : new ArrayList<OnWheelChangedListener>(changingListeners)) {
            l.onChanged(this, old, index);
        }
    }

    /** Moves the items by delta pixels, passing on to other items as whole heights go by. */
    private void doScroll(int delta) {
        int count = getItemsCount();
        if (count == 0 || itemHeight == 0) {
            return;
        }
        offset += delta;
        int passed = offset / itemHeight;
        int pos = currentItem - passed;
        if (cyclic) {
            pos = ((pos % count) + count) % count;
        } else if (pos < 0) {
            passed = currentItem;
            pos = 0;
        } else if (pos >= count) {
            passed = currentItem - count + 1;
            pos = count - 1;
        }
        offset -= passed * itemHeight;
        if (!cyclic && ((pos == 0 && offset > 0) || (pos == count - 1 && offset < 0))) {
            offset = 0;
        }
        if (pos != currentItem) {
            changeCurrent(pos);
        }
        invalidate();
    }

    private void startScrolling() {
        if (!scrolling) {
            scrolling = true;
            for (OnWheelScrollListener l : scrollingListeners) {
                l.onScrollingStarted(this);
            }
        }
    }

    /** Lets the items come to rest on the nearest item. */
    private void settle() {
        int count = getItemsCount();
        if (itemHeight > 0 && count > 0 && Math.abs(offset) > itemHeight / 2) {
            // the neighbour is nearer the middle than the current item: it becomes current
            int step = offset > 0 ? -1 : 1;
            int pos = currentItem + step;
            if (cyclic) {
                pos = ((pos % count) + count) % count;
            }
            if (pos >= 0 && pos < count) {
                offset += step * itemHeight;
                changeCurrent(pos);
            }
        }
        animateToRest();
    }

    /** Moves the items back to their resting place (offset 0). */
    private void animateToRest() {
        if (offset == 0) {
            finishScrolling();
            return;
        }
        mode = MODE_SETTLE;
        scroller.forceFinished(true);
        scroller.startScroll(0, offset, 0, -offset, 300);
        invalidate();
    }

    private void finishScrolling() {
        mode = MODE_IDLE;
        invalidate();
        if (scrolling) {
            scrolling = false;
            for (OnWheelScrollListener l : scrollingListeners) {
                l.onScrollingFinished(this);
            }
        }
    }

    @Override
    public void computeScroll() {
        if (mode == MODE_IDLE || !scroller.computeScrollOffset()) {
            if (mode == MODE_FLING) {
                settle();
            } else if (mode == MODE_SETTLE) {
                offset = 0;
                finishScrolling();
            }
            return;
        }
        if (mode == MODE_FLING) {
            int y = scroller.getCurrY();
            doScroll(y - lastScrollerY);
            lastScrollerY = y;
        } else {
            offset = scroller.getCurrY();
        }
        postInvalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getItemsCount() == 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                scroller.forceFinished(true);
                mode = MODE_IDLE;
                lastTouchY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                startScrolling();
                doScroll(Math.round(event.getY() - lastTouchY));
                lastTouchY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                int velocity = Math.round(velocityTracker.getYVelocity());
                velocityTracker.recycle();
                velocityTracker = null;
                if (Math.abs(velocity) > 300 && itemHeight > 0) {
                    startScrolling();
                    mode = MODE_FLING;
                    lastScrollerY = 0;
                    scroller.fling(0, 0, 0, velocity, 0, 0, -itemHeight * 1000, itemHeight * 1000);
                    invalidate();
                } else if (scrolling || offset != 0) {
                    startScrolling();
                    settle();
                }
                break;
        }
        return true;
    }

    /** The view of item index, laid out at this wheel's width and the item height. */
    private View itemAt(int index) {
        itemView = viewAdapter.getItem(index, itemView, null);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        itemView.measure(MeasureSpec.makeMeasureSpec(Math.max(width, 0), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return itemView;
    }

    private int measureItemHeight(int width) {
        if (itemHeight == 0 && getItemsCount() > 0) {
            itemView = viewAdapter.getItem(0, itemView, null);
            itemView.measure(MeasureSpec.makeMeasureSpec(Math.max(width, 0), MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            itemHeight = itemView.getMeasuredHeight();
        }
        return itemHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int h = measureItemHeight(width - getPaddingLeft() - getPaddingRight());
        int wanted = itemView == null ? 0 : itemView.getMeasuredWidth() + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(Math.max(wanted, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(h * visibleItems + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getItemsCount();
        if (count == 0 || measureItemHeight(getWidth() - getPaddingLeft() - getPaddingRight()) == 0) {
            return;
        }
        int centerTop = (getHeight() - itemHeight) / 2;
        int reach = getHeight() / (2 * itemHeight) + Math.abs(offset) / itemHeight + 1;
        for (int i = -reach; i <= reach; i++) {
            int index = currentItem + i;
            if (cyclic) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            View v = itemAt(index);
            v.layout(0, 0, v.getMeasuredWidth(), itemHeight);
            canvas.save();
            canvas.translate(getPaddingLeft(), centerTop + i * itemHeight + offset);
            canvas.clipRect(0, 0, v.getMeasuredWidth(), itemHeight);
            v.draw(canvas);
            canvas.restore();
        }
        // lines around the current item, items fading out towards the edges
        paint.setShader(null);
        paint.setColor(0xffdddddd);
        paint.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density));
        canvas.drawLine(0, centerTop, getWidth(), centerTop, paint);
        canvas.drawLine(0, centerTop + itemHeight, getWidth(), centerTop + itemHeight, paint);
        paint.setShader(new LinearGradient(0, 0, 0, centerTop, 0xddffffff, 0x00ffffff, Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, getWidth(), centerTop, paint);
        paint.setShader(new LinearGradient(0, centerTop + itemHeight, 0, getHeight(), 0x00ffffff, 0xddffffff, Shader.TileMode.CLAMP));
        canvas.drawRect(0, centerTop + itemHeight, getWidth(), getHeight(), paint);
    }
}
