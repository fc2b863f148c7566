/*
 * Renders renewal log records as a table whose first row is a heading row. setDatas inserts a
 * blank placeholder record at index 0 of the list it stores. getView then fills position 0 with
 * string-resource column titles and every later position with that record's fields. getCount and
 * getItem therefore include the placeholder.
 */
package com.pellelix.hzb.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pellelix.hzb.R;
import com.pellelix.hzb.bean.MyCollectionDetailBean;

import java.util.ArrayList;
import java.util.List;

public class CollectionExpandListAdapter extends BaseAdapter {
    private Context context;
    private List<MyCollectionDetailBean.MyCollectionRenewalLog> datas;

    private class ViewHolder {
        public TextView recordTime;
        public TextView recordCount;
        public TextView recordAward;
        public TextView recordFee;
        public TextView recordFines;
        public TextView recordStatus;
    }

    public CollectionExpandListAdapter(Context context) {
        this.context = context;
    }

    public List<MyCollectionDetailBean.MyCollectionRenewalLog> getDatas() {
        // Lazily replaces null with an empty list; before setDatas runs the count is 0, so no
        // heading row appears.
        if (datas == null) datas = new ArrayList<MyCollectionDetailBean.MyCollectionRenewalLog>();
        return datas;
    }

    public void setDatas(List<MyCollectionDetailBean.MyCollectionRenewalLog> datas) {
        this.datas = datas;
        if(this.datas == null){
            this.datas = new ArrayList<MyCollectionDetailBean.MyCollectionRenewalLog>();
        }

        // Inserts the placeholder into the caller's own list, so passing the same list twice adds
        // two placeholders. With 3 records the count becomes 4, and positions 1 to 3 show the
        // records.
        MyCollectionDetailBean.MyCollectionRenewalLog data = new MyCollectionDetailBean.MyCollectionRenewalLog();
        this.datas.add(0,data);

        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.getDatas().size();
    }

    @Override
    public Object getItem(int position) {
        return this.getDatas().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(this.context).inflate(R.layout.item_collection_expand_record, null, false);
            holder.recordTime = (TextView) convertView.findViewById(R.id.tv_item_expand_record_time);
            holder.recordCount = (TextView) convertView.findViewById(R.id.tv_item_expand_record_count);
            holder.recordAward = (TextView) convertView.findViewById(R.id.tv_item_expand_record_award);
            holder.recordFee = (TextView) convertView.findViewById(R.id.tv_item_expand_record_fee);
            holder.recordFines = (TextView) convertView.findViewById(R.id.tv_item_expand_record_fines);
            holder.recordStatus = (TextView) convertView.findViewById(R.id.tv_item_expand_record_status);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The heading row ignores the placeholder's fields and shows fixed titles.
        if (position == 0) {
            holder.recordTime.setText(this.context.getString(R.string.time_start_end));
            holder.recordCount.setText(this.context.getString(R.string.count_buyed));
            holder.recordAward.setText(this.context.getString(R.string.text_award));
            holder.recordFee.setText(this.context.getString(R.string.collection_buy_fee));
            holder.recordFines.setText(this.context.getString(R.string.fines_count));
            holder.recordStatus.setText(this.context.getString(R.string.text_status));
        } else {
            // Builds a three-line cell: start time, an em dash, then end time, each separated by a
            // newline.
            StringBuffer recordTime = new StringBuffer();
            recordTime.append(this.getDatas().get(position).getStart_time());
            recordTime.append("\n");
            recordTime.append("—");
            recordTime.append("\n");
            recordTime.append(this.getDatas().get(position).getEnd_time());

            holder.recordTime.setText(recordTime);
            holder.recordCount.setText(this.getDatas().get(position).getBuy_num());
            holder.recordAward.setText(this.getDatas().get(position).getAct_money());
            holder.recordFee.setText(this.getDatas().get(position).getFee_money());
            holder.recordFines.setText(this.getDatas().get(position).getFine_money());
            holder.recordStatus.setText(this.getDatas().get(position).getStatus_msg());
        }

        return convertView;
    }
}
