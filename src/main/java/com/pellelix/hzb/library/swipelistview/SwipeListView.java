package com.pellelix.hzb.library.swipelistview;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.pellelix.hzb.R;

import java.util.HashSet;
import java.util.Set;

/**
 * A ListView whose rows have a front view over a back view. Swiping a row's front to the left
 * opens it, uncovering the back on the right; the front then keeps offsetLeft pixels on screen.
 * Front and back are the views with the ids given (attributes swipeFrontView / swipeBackView or
 * the constructor), else the row's last and first child. A tap on a row reports
 * onClickFrontView, or onClickBackView when it lands on the uncovered back; positions are those
 * of the adapter.
 */
public class SwipeListView extends ListView {
    /** onChangeSwipeMode result: keep swiping as usual. */
    public static final int SWIPE_MODE_DEFAULT = -1;
    /** onChangeSwipeMode result: this row does not swipe. */
    public static final int SWIPE_MODE_NONE = 0;
    private static final int SWIPE_ACTION_REVEAL = 0;

    private int swipeFrontView;
    private int swipeBackView;
    private float offsetLeft;
    private boolean closeAllWhenMoveList = true;
    private SwipeListViewListener listener;
    private final Set<Integer> opened = new HashSet<Integer>();
    private final int touchSlop;
    private float downX, downY, lastDownX;
    private int downPosition = INVALID_POSITION;
    private View downFront;
    private float startTranslation;
    private boolean swiping;
    private boolean intercepted;

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            opened.clear();
            if (listener != null) {
                listener.onListChanged();
            }
        }
    };

    public SwipeListView(Context context, int swipeBackView, int swipeFrontView) {
        super(context);
        this.swipeBackView = swipeBackView;
        this.swipeFrontView = swipeFrontView;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        init();
    }

    public SwipeListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public SwipeListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SwipeListView);
        swipeBackView = a.getResourceId(R.styleable.SwipeListView_swipeBackView, 0);
        swipeFrontView = a.getResourceId(R.styleable.SwipeListView_swipeFrontView, 0);
        a.recycle();
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        init();
    }

    private void init() {
        super.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int dataPosition = position - getHeaderViewsCount();
                if (listener == null || dataPosition < 0 || getAdapter() == null
                        || dataPosition >= getAdapter().getCount() - getHeaderViewsCount() - getFooterViewsCount()) {
                    return;
                }
                View front = frontOf(view);
                if (opened.contains(dataPosition) && lastDownX >= view.getLeft() + view.getWidth() + front.getTranslationX()) {
                    listener.onClickBackView(dataPosition);
                } else {
                    listener.onClickFrontView(dataPosition);
                }
            }
        });
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(android.widget.AbsListView view, int scrollState) {
                if (closeAllWhenMoveList && scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                    closeOpenedItems();
                }
            }

            @Override
            public void onScroll(android.widget.AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (listener != null && visibleItemCount > 0) {
                    if (firstVisibleItem == 0) {
                        listener.onFirstListItem();
                    }
                    if (firstVisibleItem + visibleItemCount >= totalItemCount) {
                        listener.onLastListItem();
                    }
                }
            }
        });
    }

    public void setSwipeListViewListener(SwipeListViewListener listener) {
        this.listener = listener;
    }

    /** Pixels of an opened row's front that stay on screen. */
    public void setOffsetLeft(float offsetLeft) {
        this.offsetLeft = offsetLeft;
    }

    public void setSwipeCloseAllItemsWhenMoveList(boolean close) {
        closeAllWhenMoveList = close;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (getAdapter() != null) {
            getAdapter().unregisterDataSetObserver(dataObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            getAdapter().registerDataSetObserver(dataObserver);
        }
        opened.clear();
    }

    /** Closes every opened row. */
    public void closeOpenedItems() {
        for (int i = 0; i < getChildCount(); i++) {
            int position = getFirstVisiblePosition() + i - getHeaderViewsCount();
            if (opened.contains(position)) {
                animateFront(frontOf(getChildAt(i)), position, false);
            }
        }
        opened.clear();
    }

    private View frontOf(View row) {
        View front = swipeFrontView != 0 ? row.findViewById(swipeFrontView) : null;
        if (front == null && row instanceof ViewGroup && ((ViewGroup) row).getChildCount() > 1) {
            front = ((ViewGroup) row).getChildAt(((ViewGroup) row).getChildCount() - 1);
        }
        return front != null ? front : row;
    }

    private float openDistance(View row) {
        return Math.max(0f, row.getWidth() - offsetLeft);
    }

    private void animateFront(View front, final int position, final boolean open) {
        View row = front;
        while (row.getParent() != this && row.getParent() instanceof View) {
            row = (View) row.getParent();
        }
        if (listener != null) {
            if (open) {
                listener.onStartOpen(position, SWIPE_ACTION_REVEAL, false);
            } else {
                listener.onStartClose(position, false);
            }
        }
        front.animate().translationX(open ? -openDistance(row) : 0).setDuration(200).withEndAction(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    if (open) {
                        listener.onOpened(position, false);
                    } else {
                        listener.onClosed(position, false);
                    }
                }
            }
        }).start();
        if (open) {
            opened.add(position);
        } else {
            opened.remove(position);
        }
    }

    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        // recycled rows show the open state of the row they now stand for
        for (int i = 0; i < getChildCount(); i++) {
            View row = getChildAt(i);
            int position = getFirstVisiblePosition() + i - getHeaderViewsCount();
            if (swiping && position == downPosition - getHeaderViewsCount()) {
                continue;
            }
            frontOf(row).setTranslationX(opened.contains(position) ? -openDistance(row) : 0);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastDownX = ev.getX();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                swiping = false;
                intercepted = false;
                downPosition = pointToPosition((int) downX, (int) downY);
                downFront = null;
                int dataPosition = downPosition - getHeaderViewsCount();
                if (downPosition != INVALID_POSITION && dataPosition >= 0 && getAdapter() != null
                        && dataPosition < getAdapter().getCount() - getHeaderViewsCount() - getFooterViewsCount()
                        && (listener == null || listener.onChangeSwipeMode(dataPosition) != SWIPE_MODE_NONE)) {
                    downFront = frontOf(getChildAt(downPosition - getFirstVisiblePosition()));
                    startTranslation = downFront.getTranslationX();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (checkSwipeStart(ev)) {
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    private boolean checkSwipeStart(MotionEvent ev) {
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        if (!swiping && downFront != null && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
            swiping = true;
            intercepted = true;
            downX = ev.getX();
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        return swiping;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (!swiping) {
                    checkSwipeStart(ev);
                }
                if (swiping) {
                    View row = getChildAt(downPosition - getFirstVisiblePosition());
                    float distance = row == null ? 0 : openDistance(row);
                    float tx = Math.max(-distance, Math.min(0f, startTranslation + ev.getX() - downX));
                    downFront.setTranslationX(tx);
                    if (listener != null) {
                        listener.onMove(downPosition - getHeaderViewsCount(), tx);
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    swiping = false;
                    View row = getChildAt(downPosition - getFirstVisiblePosition());
                    boolean open = row != null && -downFront.getTranslationX() > openDistance(row) / 2;
                    animateFront(downFront, downPosition - getHeaderViewsCount(), open);
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev) || intercepted;
    }
}
