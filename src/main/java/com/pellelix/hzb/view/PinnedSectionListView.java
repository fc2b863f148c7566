package com.pellelix.hzb.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView whose section rows (view types the adapter calls pinned) stay at the top while
 * their section scrolls under them; the next section row pushes the pinned one up.
 */
public class PinnedSectionListView extends ListView {

    /** An adapter telling which view types are section rows. */
    public interface PinnedSectionListAdapter extends ListAdapter {
        boolean isItemViewTypePinned(int viewType);
    }

    private View pinnedView;
    private int pinnedPosition = INVALID_POSITION;

    public PinnedSectionListView(Context context) {
        super(context);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private boolean isPinned(int position) {
        ListAdapter adapter = getAdapter();
        ListAdapter inner = adapter instanceof HeaderViewListAdapter
                ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
        if (!(inner instanceof PinnedSectionListAdapter) || position < 0 || position >= adapter.getCount()) {
            return false;
        }
        int type = adapter.getItemViewType(position);
        return type >= 0 && ((PinnedSectionListAdapter) inner).isItemViewTypePinned(type);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int first = getFirstVisiblePosition();
        if (getChildCount() == 0 || getAdapter() == null) {
            return;
        }
        int section = first;
        while (section >= 0 && !isPinned(section)) {
            section--;
        }
        // Nothing to pin above the first row, or the section row itself is fully in place.
        if (section < 0 || (section == first && getChildAt(0).getTop() >= getPaddingTop())) {
            return;
        }
        if (section != pinnedPosition || pinnedView == null) {
            pinnedView = getAdapter().getView(section, section == pinnedPosition ? pinnedView : null, this);
            pinnedPosition = section;
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        pinnedView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        pinnedView.layout(0, 0, width, pinnedView.getMeasuredHeight());
        int top = getPaddingTop();
        for (int i = 1; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getTop() >= top + pinnedView.getHeight()) {
                break;
            }
            if (isPinned(first + i)) {
                top = child.getTop() - pinnedView.getHeight();
                break;
            }
        }
        int save = canvas.save();
        canvas.translate(getPaddingLeft(), top);
        pinnedView.draw(canvas);
        canvas.restoreToCount(save);
    }
}
