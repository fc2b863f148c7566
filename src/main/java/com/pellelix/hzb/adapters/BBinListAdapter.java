/*
 * Lists BbinBean.Content entries, each row showing its end date and its tiyan_money value.
 * setDataArray replaces the list and refreshes. getDataArray turns a null list into an empty one,
 * so a null list counts as zero rows.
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
import com.pellelix.hzb.bean.BbinBean;

import java.util.ArrayList;
import java.util.List;

public class BBinListAdapter extends BaseAdapter {

    private Context context;
    private List<BbinBean.Content> dataArray = new ArrayList<>();

    public BBinListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Creates an empty list on demand. The returned list is the one the adapter draws from.
     */
    public List<BbinBean.Content> getDataArray() {
        if (dataArray == null) {
            dataArray = new ArrayList<>();
        }
        return dataArray;
    }

    /**
     * Keeps the caller's list by reference and redraws at once.
     */
    public void setDataArray(List<BbinBean.Content> data) {
        this.dataArray = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return getDataArray().size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled. A new row is inflated only when convertView is null, and its
        // TextViews are cached in the tag.
        ViewHolder viewHolder = null;
        if (null == convertView) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_bbin_list, null, false);
            viewHolder.tv_hzb_bbin_time = (TextView) convertView.findViewById(R.id.tv_hzb_bbin_time);
            viewHolder.tv_hzb_bbin = (TextView) convertView.findViewById(R.id.tv_hzb_bbin);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Reads the field directly. This works because positions stay below getCount, which has
        // already replaced a null list with an empty one.
        viewHolder.tv_hzb_bbin_time.setText(dataArray.get(position).getEnd_date());
        viewHolder.tv_hzb_bbin.setText(dataArray.get(position).getTiyan_money());
        return convertView;
    }

    /**
     * Row view cache stored in the tag.
     */
    private class ViewHolder {
        public LinearLayout ll_toan;
        public TextView tv_hzb_bbin;
        public TextView tv_hzb_bbin_time;
    }
}
