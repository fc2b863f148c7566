package com.pellelix.hzb.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.zhy.view.flowlayout.FlowLayout;

import java.util.HashSet;
import java.util.Set;

/**
 * Wrapping rows of tags from a TagAdapter, one of which can be chosen: a tap chooses the tag,
 * marks it selected (View.setSelected) and tells the OnSelectListener.
 */
public class TagFlowLayout extends FlowLayout {

    public interface OnSelectListener {
        void onSelected(Set<Integer> selectPosSet);
    }

    private TagAdapter adapter;
    private OnSelectListener onSelectListener;
    private int selected = -1;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    public void setAdapter(TagAdapter adapter) {
        this.adapter = adapter;
        adapter.setOnDataChangedListener(new Runnable() {
            @Override
            public void run() {
                showTags();
            }
        });
        showTags();
    }

    public Set<Integer> getSelectedList() {
        Set<Integer> set = new HashSet<Integer>();
        if (selected >= 0) {
            set.add(selected);
        }
        return set;
    }

    @SuppressWarnings("unchecked")
    private void showTags() {
        removeAllViews();
        selected = -1;
        for (Object p : adapter.getPreCheckedList()) {
            int position = (Integer) p;
            if (position >= 0 && position < adapter.getCount()) {
                selected = position;
            }
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            View tag = adapter.getView(this, i, adapter.getItem(i));
            final int position = i;
            tag.setSelected(i == selected);
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(position);
                }
            });
            addView(tag);
        }
    }

    private void select(int position) {
        selected = position;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
        }
        if (onSelectListener != null) {
            onSelectListener.onSelected(getSelectedList());
        }
    }
}
