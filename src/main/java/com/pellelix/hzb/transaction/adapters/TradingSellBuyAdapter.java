/*
 * Supplies rows for an Android AdapterView from a list of SellBuyBean.Data.Content entries,
 * showing price, trade type and point count in the activity_item_buysell layout. Callers set the
 * list with setDataInfornation and then call notifyDataSetChanged, which redraws and logs the row
 * count. getCount and getItem read through getOrderBooKDetails, which turns a missing list into an
 * empty one. getView reuses row views through a ViewHolder kept as the view tag.
 */
package com.pellelix.hzb.transaction.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pellelix.hzb.R;
import com.pellelix.hzb.bean.SellBuyBean;
import com.pellelix.hzb.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 交易大厅买入卖出adapter
 */
public class TradingSellBuyAdapter extends BaseAdapter {

    /**
     * Holds the caller's list object itself; null until set or until the getter first runs.
     */
    private List<SellBuyBean.Data.Content> orderBooKDetailsList = null;
    private Context context;

    public TradingSellBuyAdapter(Context context) {
        this.context = context;
    }

    /**
     * Creates an empty list when none was set, so getCount returns 0 and getView later finds a
     * non-null field.
     */
    public List<SellBuyBean.Data.Content> getOrderBooKDetails() {
        if (orderBooKDetailsList == null) {
            orderBooKDetailsList = new ArrayList<SellBuyBean.Data.Content>();
        }
        return orderBooKDetailsList;
    }

    /**
     * Only swaps the reference and does not notify; callers follow it with notifyDataSetChanged.
     */
    public void setDataInfornation(List<SellBuyBean.Data.Content> guessList) {
        orderBooKDetailsList = guessList;
    }

    @Override
    public int getCount() {

        return getOrderBooKDetails().size();
    }

    @Override
    public Object getItem(int position) {

        return getOrderBooKDetails().get(position);
    }

    @Override
    public long getItemId(int position) {

        // The position doubles as the id, so ids shift when the list changes.
        return position;
    }

    @Override
    public void notifyDataSetChanged() {

        super.notifyDataSetChanged();
        LogUtils.i("adapter data size is " + getCount());
    }
    /**
     * Caches the three text views of one row; stored as the row view's tag so a recycled row skips
     * findViewById.
     */
    private class ViewHolder {
        public TextView tv_bs_amount;
        private TextView tv_bs_price;
        public TextView tv_bs_kind;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        SellBuyBean.Data.Content bean = orderBooKDetailsList.get(position);
        // A null entry produces a logged stack trace and a row with empty texts.
        if (bean == null) {
            // Thrown and caught at once only so printStackTrace prints the position with a stack;
            // building the row continues.
            Exception exception = new Exception("hot task gridview getview exception", new Throwable("adapter data at" + position + "is null"));
            try {
                throw exception;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (convertView == null) {
            // A row is inflated only when there is no view to recycle; otherwise the holder from
            // the tag is reused.
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_item_buysell, null, false);
            holder = new ViewHolder();
            holder.tv_bs_amount = (TextView) convertView.findViewById(R.id.tv_bs_amount);
            holder.tv_bs_price = (TextView) convertView.findViewById(R.id.tv_bs_price);
            holder.tv_bs_kind = (TextView) convertView.findViewById(R.id.tv_bs_kind);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        try {
            // A recycled view still shows its previous row, so a null entry clears all three texts
            // and returns early from inside the try; the setters below run only for non-null
            // entries.
            if (bean == null) {
                holder.tv_bs_price.setText("");
                holder.tv_bs_kind.setText("");
                holder.tv_bs_amount.setText("");
                return convertView;
            }
            holder.tv_bs_price.setText(bean.getPrice());
            holder.tv_bs_kind.setText(bean.getTrans_type());
            holder.tv_bs_amount.setText(bean.getPoint_num());
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return convertView;

    }
}
