/*
 * Shows a renewal log as a table whose first row is a header. setDatas inserts a blank log entry
 * at index 0 of the list it receives. getView then renders position 0 as column titles from string
 * resources and every later position from its log entry. Amounts go through
 * UtilFunction.formatMoneyAccount, and a span colours them red.
 */
package com.pellelix.hzb.adapters;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pellelix.hzb.R;
import com.pellelix.hzb.bean.MyCollectionDetailBean;
import com.pellelix.hzb.util.UtilFunction;

import java.util.ArrayList;
import java.util.List;

public class NewRedCollectionAdapter extends BaseAdapter {
    private Context context;
    /**
     * Until setDatas runs this is null and getDatas returns an empty list, so the table then has
     * no header row.
     */
    private List<MyCollectionDetailBean.MyCollectionRenewalLog> datas;

    public NewRedCollectionAdapter(Context context) {
        this.context = context;
    }

    public List<MyCollectionDetailBean.MyCollectionRenewalLog> getDatas() {
        if (datas == null)
            datas = new ArrayList<MyCollectionDetailBean.MyCollectionRenewalLog>();
        return datas;
    }

    public void setDatas(List<MyCollectionDetailBean.MyCollectionRenewalLog> datas) {
        // Null input becomes a fresh list. Otherwise the caller's own list receives the
        // placeholder, and each call inserts one more at index 0.
        this.datas = datas;
        if (this.datas == null) {
            this.datas = new ArrayList<MyCollectionDetailBean.MyCollectionRenewalLog>();
        }

        // The blank entry only reserves position 0 for the header; its fields are never read.
        MyCollectionDetailBean.MyCollectionRenewalLog data = new MyCollectionDetailBean.MyCollectionRenewalLog();
        this.datas.add(0, data);

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return getDatas().size();
    }

    @Override
    public Object getItem(int position) {
        return getDatas().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_new_collection_expand_record, null,
                    false);
            holder.recordTime = (TextView) convertView.findViewById(R.id.tv_item_expand_record_time);
            holder.recordCount = (TextView) convertView.findViewById(R.id.tv_item_expand_record_count);
            holder.recordAward = (TextView) convertView.findViewById(R.id.tv_item_expand_record_award);
            holder.recordFee = (TextView) convertView.findViewById(R.id.tv_item_expand_record_fee);
            holder.recordStatus = (TextView) convertView.findViewById(R.id.tv_item_expand_record_status);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Position 0 is the placeholder header, so it shows fixed column titles rather than data.
        if (position == 0) {
            holder.recordTime.setText(context.getString(R.string.time_start_end));
            holder.recordCount.setText(context.getString(R.string.count_buyed));
            holder.recordAward.setText(context.getString(R.string.money_total_income));
            holder.recordFee.setText(context.getString(R.string.money_total_income_sign));
            holder.recordStatus.setText(context.getString(R.string.text_status));
        } else {
            StringBuffer sb = new StringBuffer();
            // The time cell stacks start time, a dash and end time on three lines.
            sb.append(getDatas().get(position).getStart_time()).append("\n").append("—").append("\n").append(getDatas().get(position).getEnd_time());
            holder.recordTime.setText(sb);
            holder.recordCount.setText(getDatas().get(position).getBuy_num());

            // A null formatted value falls back to "0". The red span covers just the number: a
            // 5-character value gets span 0 to 5, leaving the newline and the bracketed currency
            // label uncoloured.
            SpannableString sps = new SpannableString(getNotNullString(UtilFunction.getInstance().formatMoneyAccount(getDatas().get(position).getDay_hjb_num()), "0")
                    + "\n（" + context.getString(R.string.my_virtual_money) + ")");
            sps.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.text_real_red)), 0, getNotNullString(UtilFunction.getInstance().formatMoneyAccount(getDatas().get(position).getDay_hjb_num()), "0").length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            holder.recordAward.setText(sps);

            SpannableString sps1 = new SpannableString(getNotNullString(UtilFunction.getInstance().formatMoneyAccount(getDatas().get(position).getDay_sign_act_num()), "0")
                    + "\n（" + context.getString(R.string.my_money_liveness) + ")");
            // Here the span end is counted back from the end of the whole text, stopping five
            // characters short, so its coverage depends on the length of the liveness label.
            sps1.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.text_real_red)), 0, sps1.length() - 5, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            holder.recordFee.setText(sps1);
            // The status string is shown exactly as the log entry gives it.
            holder.recordStatus.setText(getDatas().get(position).getStatus());
        }

        return convertView;
    }

    private class ViewHolder {
        public TextView recordTime;
        public TextView recordCount;
        public TextView recordAward;
        public TextView recordFee;
        public TextView recordStatus;
    }

    /**
     * @param string     string为空指定为指定的文本
     * @param nullString 指定的文本
     */
    private String getNotNullString(String string, String nullString) {
        // Returns the fallback only for null; an empty string passes through unchanged.
        return (string != null) ? string : nullString;
    }
}
