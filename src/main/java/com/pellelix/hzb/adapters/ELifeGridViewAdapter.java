/*
 * Shows a grid of text buttons, one per ELifeBean.Chick, each labelled with getDescs. getView
 * reuses rows through a ViewHolder that also saves the button's original background and text
 * colors when it is inflated. Every bind resets the button to those defaults, pads short labels
 * wider, and restyles only the last item with a red outline and red text. The list is stored by
 * reference without refreshing; callers then call notifyDataSetChanged, which also logs the count.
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
import com.pellelix.hzb.bean.ELifeBean;
import com.pellelix.hzb.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class ELifeGridViewAdapter extends BaseAdapter {

    private Context context;
    private List<ELifeBean.Chick> hardlerlist;// 数据容器

    public ELifeGridViewAdapter(Context context) {
        super();
        this.context = context;
    }

    /**
     * A null list becomes an empty one here, so the grid reports zero items instead of failing.
     */
    public List<ELifeBean.Chick> getHardlerlist() {
        if (hardlerlist == null) {
            hardlerlist = new ArrayList<ELifeBean.Chick>();
        }
        return hardlerlist;
    }

    public void setHardlerlist(List<ELifeBean.Chick> orderbookList) {
        this.hardlerlist = orderbookList;
    }

    @Override
    public int getCount() {
        return getHardlerlist().size();
    }

    @Override
    public Object getItem(int postion) {
        return getHardlerlist().get(postion);
    }

    @Override
    public long getItemId(int postion) {
        return postion;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        LogUtils.i("adapter data size is " + getCount());
    }

    @Override
    public View getView(int postion, View convertView, ViewGroup parent) {

        final int position = postion;
        final ELifeBean.Chick bean = this.getHardlerlist().get(postion);
        if (bean == null) {
            Exception e = new Exception(
                    "hot task gridview getview exception", new Throwable(
                    "adapter data at" + postion + "is null"));
            try {
                throw e;
            } catch (Exception ee) {
                ee.printStackTrace();
            }
        }

        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();

            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(
                    R.layout.activity_roderbooklist_item_btn, null, false);

            holder.tv_orderbook_btn = (TextView) convertView
                    .findViewById(R.id.tv_orderbook_btn);
            // Saved once per inflated view so that a recycled view which last showed the final,
            // red item can be put back to its normal look.
            holder.defaultBackground = holder.tv_orderbook_btn.getBackground();
            holder.defaultTextColors = holder.tv_orderbook_btn.getTextColors();

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        // Dimensions come back in pixels and are truncated to int; one pixel is taken off the
        // small margin, so 8.0 becomes 7.
        int small_view = (int) context.getResources().getDimension(
                R.dimen.view_small_margin) - 1;
        int long_view = (int) context.getResources().getDimension(
                R.dimen.view_max_margin);

        holder.tv_orderbook_btn.setText(bean.getDescs());
        // The reset must come before the last-item check, or a recycled view would keep the red
        // style at any position it moves to.
        holder.tv_orderbook_btn.setBackgroundDrawable(holder.defaultBackground);
        holder.tv_orderbook_btn.setTextColor(holder.defaultTextColors);

        // 短文字用更宽的左右内边距
        if (bean.getDescs().length() <= 2) {
            // A one- or two-character label gets the long margin left and right; a three-character
            // label takes the else branch with the small padding on all four sides.
            holder.tv_orderbook_btn.setPadding(long_view, small_view,
                    long_view, small_view);
        } else {
            holder.tv_orderbook_btn.setPadding(small_view, small_view,
                    small_view, small_view);
        }

        // Only the final position is restyled; for a one-item list that single item is the red
        // one.
        if (postion == getHardlerlist().size() - 1) {
            holder.tv_orderbook_btn.setBackgroundDrawable(context
                    .getResources().getDrawable(
                            R.drawable.shape_bg_white_redline));
            holder.tv_orderbook_btn.setTextColor(context.getResources().getColor(R.color.red));
        }

        // A new listener per bind captures this row's position and bean, so recycled views never
        // report a stale item; clicking only logs them.
        holder.tv_orderbook_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LogUtils.e("position" + position + "--getName--"
                        + bean.getDescs() + "--getName--" + bean.getDescs());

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
