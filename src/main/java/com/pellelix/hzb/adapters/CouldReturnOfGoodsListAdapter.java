/*
 * Shows named items as a row of buttons. The last position is styled with a red-outline background
 * and red text, and every other position is restored to the layout's original background and text
 * colours saved in its holder. setHardlerlist only stores the list. The overridden
 * notifyDataSetChanged refreshes and logs the current count, so callers invoke it after setting
 * data. Clicking a button only logs its position, name and id.
 */
package com.pellelix.hzb.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pellelix.hzb.R;
import com.pellelix.hzb.bean.CouldReturnOfGoodsBean;
import com.pellelix.hzb.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class CouldReturnOfGoodsListAdapter extends BaseAdapter {

    private Context context;
    private List<CouldReturnOfGoodsBean.Hardlercontent> hardlerlist;

    public CouldReturnOfGoodsListAdapter(Context context) {
        this.context = context;
    }

    public List<CouldReturnOfGoodsBean.Hardlercontent> getHardlerlist() {
        this.hardlerlist = hardlerlist == null ? new ArrayList<CouldReturnOfGoodsBean.Hardlercontent>() : hardlerlist;
        return hardlerlist;
    }

    public void setHardlerlist(List<CouldReturnOfGoodsBean.Hardlercontent> hardlerlist) {
        // Does not refresh the view; the caller has to call notifyDataSetChanged afterwards.
        this.hardlerlist = hardlerlist;
    }

    /**
     * 返回要加载的item条目个数
     */
    @Override
    public int getCount() {

        return getHardlerlist().size();
    }

    /**
     * 根据指定index返回某条目数据对象
     */
    @Override
    public Object getItem(int position) {

        return getHardlerlist().get(position);
    }

    /**
     * 返回指定index的item的id
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 将adapter中的数据变动记录于日志
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        LogUtils.i("adapter data size is " + getCount());
    }

    /**
     * 获取每一项的View
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CouldReturnOfGoodsBean.Hardlercontent bean = getHardlerlist().get(position);

        if (bean == null) {
            // The exception is thrown and caught at once, so it only prints a stack trace, and the
            // method carries on with the null bean.
            try {
                throw new Exception("hot task gridview getview exception", new Throwable("adapter data at" + position + "is null"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        ViewHolder holder;


        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_roderbooklist_item_btn, null, false);
            holder.tv_orderbook_btn = (TextView) convertView.findViewById(R.id.tv_orderbook_btn);
            // The default background and colours are captured once per inflated view. A recycled
            // view that was styled as the last item can then be reset.
            holder.defaultBackground = holder.tv_orderbook_btn.getBackground();
            holder.defaultTextColors = holder.tv_orderbook_btn.getTextColors();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Small padding is the view_small_margin dimension minus one pixel, and large padding is
        // view_max_margin.
        int small_view = (int) context.getResources().getDimension(R.dimen.view_small_margin) - 1;
        int long_view = (int) context.getResources().getDimension(R.dimen.view_max_margin);

        holder.tv_orderbook_btn.setText(bean.getName());

        // Names of up to 2 characters get the large horizontal padding so short buttons stay wide.
        // Longer names get small padding on every side.
        if (bean.getName().length() <= 2) {
            holder.tv_orderbook_btn.setPadding(long_view, small_view, long_view, small_view);
        } else {
            holder.tv_orderbook_btn.setPadding(small_view, small_view, small_view, small_view);
        }

        // Only the final position gets the highlighted style; with one item, position 0 is
        // highlighted.
        if (position == getHardlerlist().size() - 1) {
            holder.tv_orderbook_btn.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_bg_white_redline));

            holder.tv_orderbook_btn.setTextColor(context.getResources().getColor(R.color.red));

        } else {
            holder.tv_orderbook_btn.setBackgroundDrawable(holder.defaultBackground);
            holder.tv_orderbook_btn.setTextColor(holder.defaultTextColors);
        }
        // A new listener is set on every bind, replacing the previous one, so a recycled button
        // logs its current position and bean.
        holder.tv_orderbook_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                LogUtils.e("position" + position + "--getName--" + bean.getName() + "--getName--" + bean.getId());
            }
        });
        return convertView;
    }

    private class ViewHolder {
        public TextView tv_orderbook_btn;
        public Drawable defaultBackground;
        public ColorStateList defaultTextColors;
    }
}
