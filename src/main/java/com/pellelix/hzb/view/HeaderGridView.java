package com.pellelix.hzb.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A GridView with header views above the items. Each header fills one whole row, which takes
 * numColumns positions (the header, then empty cells), so with 2 columns and one header the first
 * item is at position 2.
 */
public class HeaderGridView extends GridView {
    private final List<FrameLayout> headers = new ArrayList<FrameLayout>();
    private HeaderAdapter headerAdapter;

    public HeaderGridView(Context context) {
        super(context);
    }

    public HeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeaderGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addHeaderView(View view) {
        FrameLayout row = new FullWidthFrame(getContext());
        row.addView(view);
        headers.add(row);
        if (headerAdapter != null) {
            headerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        headerAdapter = adapter == null ? null : new HeaderAdapter(adapter);
        super.setAdapter(headerAdapter);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The column count is known only once measured; header rows span it.
        if (headerAdapter != null && !headers.isEmpty() && getNumColumns() > 0
                && getNumColumns() != headerAdapter.columns) {
            headerAdapter.columns = getNumColumns();
            headerAdapter.notifyDataSetChanged();
        }
    }

    private int rowWidth() {
        return getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
    }

    /** Holds a header and measures it at the grid's full width. */
    private class FullWidthFrame extends FrameLayout {
        FullWidthFrame(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(MeasureSpec.makeMeasureSpec(rowWidth(), MeasureSpec.EXACTLY), heightMeasureSpec);
        }
    }

    /** Fills the rest of a header row, as tall as its header. */
    private static class Filler extends View {
        private final View header;

        Filler(Context context, View header) {
            super(context);
            this.header = header;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), header.getMeasuredHeight());
        }
    }

    private class HeaderAdapter extends BaseAdapter {
        private final ListAdapter adapter;
        private final DataSetObserver forward;
        private int observers;
        int columns = Math.max(1, getNumColumns());

        HeaderAdapter(ListAdapter adapter) {
            this.adapter = adapter;
            forward = new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            };
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            super.registerDataSetObserver(observer);
            if (observers++ == 0) {
                adapter.registerDataSetObserver(forward);
            }
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            super.unregisterDataSetObserver(observer);
            if (--observers == 0) {
                adapter.unregisterDataSetObserver(forward);
            }
        }

        private int headerCells() {
            return headers.size() * columns;
        }

        @Override
        public int getCount() {
            return headerCells() + adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return position < headerCells() ? null : adapter.getItem(position - headerCells());
        }

        @Override
        public long getItemId(int position) {
            return position < headerCells() ? -1 : adapter.getItemId(position - headerCells());
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public boolean areAllItemsEnabled() {
            return headers.isEmpty() && adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return position >= headerCells() && adapter.isEnabled(position - headerCells());
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            return position < headerCells() ? AdapterView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER
                    : adapter.getItemViewType(position - headerCells());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position < headerCells()) {
                FrameLayout header = headers.get(position / columns);
                return position % columns == 0 ? header : new Filler(getContext(), header);
            }
            return adapter.getView(position - headerCells(), convertView, parent);
        }
    }
}
