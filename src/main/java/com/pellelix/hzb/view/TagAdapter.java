package com.pellelix.hzb.view;

import android.view.View;

import com.zhy.view.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Supplies the tag views of a TagFlowLayout and the positions chosen before any tap.
 */
public abstract class TagAdapter<T> {
    private final List<T> tagDatas;
    private final Set<Integer> checked = new HashSet<Integer>();
    private Runnable onDataChanged;

    public TagAdapter(List<T> datas) {
        tagDatas = datas == null ? new ArrayList<T>() : datas;
    }

    public int getCount() {
        return tagDatas.size();
    }

    public T getItem(int position) {
        return tagDatas.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    /** Chooses these positions (the layout keeps one) and redraws the tags. */
    public void setSelectedList(int... positions) {
        checked.clear();
        for (int p : positions) {
            checked.add(p);
        }
        notifyDataChanged();
    }

    Set<Integer> getPreCheckedList() {
        return checked;
    }

    /** Rebuilds the tags of the layout showing this adapter. */
    public void notifyDataChanged() {
        if (onDataChanged != null) {
            onDataChanged.run();
        }
    }

    void setOnDataChangedListener(Runnable listener) {
        onDataChanged = listener;
    }
}
