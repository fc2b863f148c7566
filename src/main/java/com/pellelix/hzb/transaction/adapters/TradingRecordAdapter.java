/*
 * Supplies rows for an Android AdapterView from a list of Okdata trade records, each row showing
 * date, time, price, trade type and point count in the activity_item_record layout. The list
 * arrives through the constructor and can be replaced with setDataInfornation, after which callers
 * call notifyDataSetChanged to redraw and log the size. getCount and getItem read through
 * getdataList, which turns a missing list into an empty one. getView reuses row views through a
 * ViewHolder kept as the view tag and colours the type text by its value.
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
 * @Description: 交易大厅成交记录adapter
 */
public class TradingRecordAdapter extends BaseAdapter {

    /**
     * Holds the caller's list object itself; stays null if the constructor got null, until
     * getdataList replaces it with an empty list.
     */
    private List<TradingHallBean.Data.Content.Okdata> dataList = null;
    private Context context;

    /**
     * A null list is accepted here and shows as zero rows.
     */
    public TradingRecordAdapter(Context context, List<TradingHallBean.Data.Content.Okdata> getdataList) {
        setDataInfornation(getdataList);
        this.context = context;
    }

    /**
     * Creates an empty list when none was set, so getCount returns 0, and the field is non-null
     * for getView afterwards.
     */
    public List<TradingHallBean.Data.Content.Okdata> getdataList() {
        if (dataList == null) {
            dataList = new ArrayList<TradingHallBean.Data.Content.Okdata>();
        }
        return dataList;
    }

    /**
     * Only swaps the reference and does not notify; callers follow it with notifyDataSetChanged to
     * redraw.
     */
    public void setDataInfornation(List<TradingHallBean.Data.Content.Okdata> dataList) {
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

        // The position doubles as the id, so ids change whenever rows are added or removed.
        return position;
    }

    @Override
    public void notifyDataSetChanged() {

        super.notifyDataSetChanged();
        LogUtils.i("adapter data size is " + getCount());
    }

    /**
     * Caches the five text views of one record row; stored as the row view's tag so a recycled row
     * skips findViewById.
     */
    private class ViewHolder {
        public TextView tv_bs_time;
        public TextView tv_bs_times;
        public TextView tv_bs_amount;
        private TextView tv_bs_price;
        public TextView tv_bs_kind;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        List<String> textList = new ArrayList<String>();
        TradingHallBean.Data.Content.Okdata bean = dataList.get(position);
        // A null entry is reported with a stack trace and shown as a row with empty texts.
        if (bean == null) {
            // Thrown and caught at once only so printStackTrace prints the position and a stack;
            // the row is still built.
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
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_item_record, null, false);
            holder = new ViewHolder();
            holder.tv_bs_time = (TextView) convertView.findViewById(R.id.tv_bs_time);
            holder.tv_bs_times = (TextView) convertView.findViewById(R.id.tv_bs_times);
            holder.tv_bs_amount = (TextView) convertView.findViewById(R.id.tv_bs_amount);
            holder.tv_bs_price = (TextView) convertView.findViewById(R.id.tv_bs_price);
            holder.tv_bs_kind = (TextView) convertView.findViewById(R.id.tv_bs_kind);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // All five texts are cleared because a recycled view still shows its previous row; the
        // type text colour is left as it was on this path.
        if (bean == null) {
            holder.tv_bs_time.setText("");
            holder.tv_bs_times.setText("");
            holder.tv_bs_price.setText("");
            holder.tv_bs_kind.setText("");
            holder.tv_bs_amount.setText("");
            return convertView;
        }
        try {
            // creation time is "date time"; show date and time on separate views
            String arrays[] = bean.getCreat_time().split(" ");
            // split(" ") cuts at every single space: "A B C" shows A and B and drops C, and "A  B"
            // with two spaces gives an empty time text.
            holder.tv_bs_time.setText(arrays[0]);
            holder.tv_bs_times.setText(arrays[1]);
            holder.tv_bs_price.setText(bean.getCreat_price());
            holder.tv_bs_price.setText(bean.getCreat_price());
            // Both branches set a colour because a recycled view keeps the colour of its previous
            // row; only the exact type "买入" gets text_real_red, every other value qinglan.
            if (bean.getTrans_type().equals("买入")){
                holder.tv_bs_kind.setTextColor(context.getResources().getColor(R.color.text_real_red));
            }else {
                holder.tv_bs_kind.setTextColor(context.getResources().getColor(R.color.qinglan));
            }
            holder.tv_bs_kind.setText(bean.getTrans_type());
            holder.tv_bs_amount.setText(bean.getPoint_num());
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return convertView;

    }
}
