/*
 * Shows logistics tracking entries in reverse list order. The last entry appears in the first row
 * with a green background, and every other row gets a white one. setLogisticsDatas replaces the
 * list and refreshes the view at once, and the getter creates an empty list when none is set.
 * Every getView call inflates a new row, so convertView is never reused.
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

/**
 * 类描述：  物流跟踪
 */

public class LogisticsTrackingAdapter extends BaseAdapter {
    private Context context;
    private List<GoodsDetailBean.DataEntity.ContentEntity.LogisticsEntity.Entity> logisticsDatas;
    private LayoutInflater inflater;


    public LogisticsTrackingAdapter(Context context) {
       super();
        this.context = context;
        // Created once from the constructor's context and shared by every row inflation.
        inflater = LayoutInflater.from(this.context);
    }


    public List<GoodsDetailBean.DataEntity.ContentEntity.LogisticsEntity.Entity> getLogisticsDatas() {
        if (logisticsDatas == null) {
            logisticsDatas = new ArrayList<>();
        }
        return logisticsDatas;
    }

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
    public View getView(int position, View convertView, ViewGroup parent) {
        LogisticsTrackingAdapter.AdapterItems items = null;

        // rows are always inflated fresh, convertView is not reused
        if (true) {
            items = new LogisticsTrackingAdapter.AdapterItems();
            convertView = inflater.inflate(R.layout.item_logistics, null);
            items.item_logistics_ll = (LinearLayout) convertView.findViewById(R.id.item_logistics_ll);
            items.item_logistics_tv = (TextView) convertView.findViewById(R.id.item_logistics_tv);
            items.item_logistics_tv2 = (TextView) convertView.findViewById(R.id.item_logistics_tv2);

            convertView.setTag(items);
        } else {
            items = (LogisticsTrackingAdapter.AdapterItems) convertView.getTag();
        }

        // Maps rows to entries in reverse: with 3 entries, position 0 reads index 2 and position 2
        // reads index 0.
        int pos=logisticsDatas.size()-1-position;
        // True only for position 0, so only the first row, which shows the last entry, is green.
        if(pos==logisticsDatas.size()-1)
        {
            items.item_logistics_ll.setBackgroundResource(R.drawable.green_8);
        }else{
            items.item_logistics_ll.setBackgroundResource(R.drawable.white_8);
        }
        items.item_logistics_tv.setText(logisticsDatas.get(pos).getContent());
        items.item_logistics_tv2.setText(logisticsDatas.get(pos).getTime());
        return convertView;
    }

    /**
     * Holds a row's container and its two text views for the binding code below.
     */
    public class AdapterItems {
        private LinearLayout item_logistics_ll;
        private TextView item_logistics_tv;
        private TextView item_logistics_tv2;
    }
}
