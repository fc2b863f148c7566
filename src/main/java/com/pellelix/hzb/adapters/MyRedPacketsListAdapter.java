/*
 * Shows a list of coupon entries, one row per item, with value, coupon number, start and end
 * dates, and a currency unit label. setDataArray swaps the list and redraws. getView fills each
 * recycled row through a holder stored in the view's tag. The holder reference lives in a field
 * that each getView call overwrites with the current row's holder.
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
import com.pellelix.hzb.bean.MyRedPacketsListBean;

import java.util.ArrayList;
import java.util.List;

public class MyRedPacketsListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Starts empty. setDataArray replaces it by reference, and getDataArray rebuilds an empty list
     * if null was set.
     */
    private List<MyRedPacketsListBean.Content> dataArray = new ArrayList<>();
    private ViewHolder holder = null;

    public MyRedPacketsListAdapter(Context context) {
        this.context = context;
    }

    public List<MyRedPacketsListBean.Content> getDataArray() {
        if (dataArray == null) {
            dataArray = new ArrayList<>();
        }
        return dataArray;
    }

    public void setDataArray(List<MyRedPacketsListBean.Content> dataArray) {
        this.dataArray = dataArray;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return getDataArray().size();
    }

    @Override
    public Object getItem(int position) {
        return getDataArray().get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row ID, so IDs shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // First use of a row inflates the layout and caches its child views in the tag; recycled
        // rows read the cached holder back.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_cashcoupon_list_item, null,
                    false);
            holder.tv_cash_value = (TextView) convertView.findViewById(R.id.tv_cash_value);
            holder.tv_cash_id = (TextView) convertView.findViewById(R.id.tv_cash_id);
            holder.tv_cash_date = (TextView) convertView.findViewById(R.id.tv_cash_date);
            holder.tv_cash_vld = (TextView) convertView.findViewById(R.id.tv_cash_vld);
            holder.ll_cash_toan = (LinearLayout) convertView.findViewById(R.id.ll_cash_toan);
            holder.unitTextView = (TextView) convertView.findViewById(R.id.tv_hongbao_unit);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tv_cash_value.setText(dataArray.get(position).getType_money());
        // Labels are fixed strings for coupon number, start date and end date, each followed by
        // the item's raw value.
        holder.tv_cash_id.setText("券号:" + dataArray.get(position).getBonus_id());
        holder.tv_cash_date.setText("开始日期:" + dataArray.get(position).getUse_startdate());
        holder.tv_cash_vld.setText("截止日期:" + dataArray.get(position).getUse_enddate());
        // The unit label comes from a resource and is the same for every row.
        holder.unitTextView.setText(context.getString(R.string.money_yin));
        return convertView;
    }

    private class ViewHolder {
        public LinearLayout ll_cash_toan;
        public TextView tv_cash_value;
        public TextView tv_cash_id;
        public TextView tv_cash_date;
        public TextView tv_cash_vld;
        public TextView unitTextView;
    }
}
