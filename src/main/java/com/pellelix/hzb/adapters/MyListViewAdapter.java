/*
 * Adapter that shows logistics entries from the goods detail data in reverse order, so the last
 * entry in the list appears in the top row. The top row gets a green background and all other rows
 * get white. setLogisticsDatas replaces the data and notifies the view. Counts and lookups go
 * through a getter that turns a null list into an empty one.
 */
package com.pellelix.hzb.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellelix.hzb.R;
import com.pellelix.hzb.bean.GoodsDetailBean;

import java.util.ArrayList;
import java.util.List;

public class MyListViewAdapter extends BaseAdapter {
    private List<GoodsDetailBean.DataEntity.ContentEntity.LogisticsEntity.Entity> logisticsDatas;
    private LayoutInflater inflater;
    private Context context;


    public MyListViewAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Returns an empty list while no data has been set, so the view shows no rows.
     */
    public List<GoodsDetailBean.DataEntity.ContentEntity.LogisticsEntity.Entity> getLogisticsDatas() {
        if (logisticsDatas == null) {
            logisticsDatas = new ArrayList<>();
        }
        return logisticsDatas;
    }

    /**
     * Replaces the list and refreshes the view at once.
     */
    public void setLogisticsDatas(List<GoodsDetailBean.DataEntity.ContentEntity.LogisticsEntity.Entity> logisticsDatas) {
        this.logisticsDatas = logisticsDatas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return getLogisticsDatas().size();
    }

    @Override
    public Object getItem(int position) {
        return getLogisticsDatas().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        AdapterItems items = null;
        // views are never reused; a new one is inflated for every row
        if (true) {
            items = new AdapterItems();
            convertView = inflater.inflate(R.layout.item_logistics, null);
            items.item_logistics_ll = (LinearLayout) convertView.findViewById(R.id.item_logistics_ll);
            items.item_logistics_tv = (TextView) convertView.findViewById(R.id.item_logistics_tv);
            items.item_logistics_tv2 = (TextView) convertView.findViewById(R.id.item_logistics_tv2);
            convertView.setTag(items);
        } else {
            items = (AdapterItems) convertView.getTag();
        }
        int itemSize = logisticsDatas.size() - 1;
        // Maps a row to the entry at the mirror index; with 5 entries, row 0 reads index 4 and row
        // 4 reads index 0.
        int pos = itemSize - position;
        // The condition holds only for row 0, which shows the final entry of the list, so that row
        // is the green one.
        if (pos == (logisticsDatas.size() - 1)) {
            items.item_logistics_ll.setBackgroundResource(R.drawable.green_8);
        } else
            items.item_logistics_ll.setBackgroundResource(R.drawable.white_8);
        items.item_logistics_tv.setText(logisticsDatas.get(pos).getContent());
        items.item_logistics_tv2.setText(logisticsDatas.get(pos).getTime());
        return convertView;
    }

    /**
     * Holds the row container and its two text views, content and time, and is stored as the view
     * tag.
     */
    public class AdapterItems {
        private LinearLayout item_logistics_ll;
        private TextView item_logistics_tv, item_logistics_tv2;
    }
}
