/*
 * Supplies rows for an Android AdapterView from a list of Infosell entries, showing price, trade
 * type and point count in the same activity_item_buysell layout the buy adapter uses. Callers set
 * the list with setDataInfornation and then call notifyDataSetChanged, which redraws and logs the
 * row count. getCount and getItem read through getdataList, which turns a missing list into an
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
import com.pellelix.hzb.bean.TradingHallBean;
import com.pellelix.hzb.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 交易大厅卖出adapter
 */
public class TradingSellAdapter extends BaseAdapter {

    /**
     * Holds the caller's list object itself; null until set or until getdataList first runs.
     */
    private List<TradingHallBean.Data.Content.Infosell> dataList = null;
    private Context context;

    public TradingSellAdapter(Context context) {
        this.context = context;
    }

    /**
     * Creates an empty list when none was set, so getCount returns 0 and getView later finds a
     * non-null field.
     */
    public List<TradingHallBean.Data.Content.Infosell> getdataList() {
        if (dataList == null) {
            dataList = new ArrayList<TradingHallBean.Data.Content.Infosell>();
        }
        return dataList;
    }

    /**
     * Only swaps the reference and does not notify; the view keeps old rows until
     * notifyDataSetChanged is called.
     */
    public void setDataInfornation(List<TradingHallBean.Data.Content.Infosell> dataList) {
        this.dataList = dataList;
    }

    @Override
    public int getCount() {

        return getdataList().size();
    }

    @Override
    public Object getItem(int position) {

        return getdataList().get(position);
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
        List<String> textList = new ArrayList<String>();
        TradingHallBean.Data.Content.Infosell bean = dataList.get(position);
        // A null row is logged here. Binding below then shows it as an empty row.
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
            // The else branch clears the texts because a recycled view still shows its previous
            // row; here the clearing sits inside the try, unlike the buy adapter.
            if (bean != null) {
                holder.tv_bs_price.setText(bean.getPrice());
                holder.tv_bs_kind.setText(bean.getTrans_type());
                holder.tv_bs_amount.setText(bean.getPoint_num());
            } else {
                holder.tv_bs_price.setText("");
                holder.tv_bs_kind.setText("");
                holder.tv_bs_amount.setText("");
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return convertView;

    }
}
