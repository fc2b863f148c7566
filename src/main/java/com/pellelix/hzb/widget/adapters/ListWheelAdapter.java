package com.pellelix.hzb.widget.adapters;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel items from a list, each shown by its toString().
 */
public class ListWheelAdapter<T> extends AbstractWheelTextAdapter {
    private List<T> dataList;

    public ListWheelAdapter(Context context, List<T> dataList) {
        super(context);
        this.dataList = dataList == null ? new ArrayList<T>() : dataList;
    }

    public void setDataList(List<T> dataList) {
        this.dataList = dataList == null ? new ArrayList<T>() : dataList;
        notifyDataChangedEvent();
    }

    @Override
    protected CharSequence getItemText(int index) {
        return index >= 0 && index < dataList.size() ? String.valueOf(dataList.get(index)) : null;
    }

    @Override
    public int getItemsCount() {
        return dataList.size();
    }
}
