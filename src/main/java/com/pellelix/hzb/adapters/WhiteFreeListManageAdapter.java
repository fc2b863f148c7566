/*
 * Shows a list of handler entries as text buttons, one per entry, through a ViewHolder. Besides
 * the button, the holder keeps the background and text colors the button had when inflated. Names
 * of two characters or fewer get wider side padding. The last entry gets its own background and
 * text color, and every other entry is reset to the saved defaults, so a recycled button never
 * keeps the last-entry styling. setHardlerlist does not redraw; callers call notifyDataSetChanged,
 * which also logs the count.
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
import com.pellelix.hzb.bean.WhiteFreeListBean;
import com.pellelix.hzb.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class WhiteFreeListManageAdapter extends BaseAdapter {

    /**
     * Null until set or first read; the getter replaces null with an empty list.
     */
    private List<WhiteFreeListBean.Content.Handler> hardlerlist;
    private Context                                 context;

    public WhiteFreeListManageAdapter(Context context) {
        this.context = context;
    }

    public List<WhiteFreeListBean.Content.Handler> getHardlerlist() {
        if (hardlerlist == null)
            hardlerlist = new ArrayList<WhiteFreeListBean.Content.Handler>();
        return hardlerlist;
    }

    /**
     * Stores the reference without copying or redrawing; null later reads as an empty list.
     */
    public void setHardlerlist(List<WhiteFreeListBean.Content.Handler> hardlerlist) {
        this.hardlerlist = hardlerlist;
    }

    @Override
    public int getCount() {
        return getHardlerlist().size();
    }

    @Override
    public Object getItem(int position) {
        return getHardlerlist().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        LogUtils.i("adapter data size is " + getCount());

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // An out-of-range position throws here; the null check below only prints a stack trace and
        // does not stop the bind.
        final WhiteFreeListBean.Content.Handler bean = getHardlerlist().get(position);
        if (bean == null) {
            Exception e = new Exception("hot task gridview getview exception", new Throwable(
                "adapter data at" + position + "is null"));
            try {
                throw e;
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_whitefree_item_btn, null, false);
            holder.tv_whitefree_btn = (TextView) convertView.findViewById(R.id.tv_whitefree_btn);
            // Captured once, at inflation and before any styling, so these are the layout's own
            // values that non-last rows are restored to.
            holder.defaultBackground = holder.tv_whitefree_btn.getBackground();
            holder.defaultTextColors = holder.tv_whitefree_btn.getTextColors();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The dimension is truncated to int and then reduced by one; for example 8.5 px becomes 8
        // and then 7.
        int small_view = (int) context.getResources().getDimension(R.dimen.view_small_margin) - 1;
        int long_view = (int) context.getResources().getDimension(R.dimen.view_max_margin);

        holder.tv_whitefree_btn.setText(bean.getHeadlerName());
        // Names of length 0 to 2 get long_view on the left and right; a three-character name
        // already gets small_view on all sides.
        if (bean.getHeadlerName().length() <= 2) {
            holder.tv_whitefree_btn.setPadding(long_view, small_view, long_view, small_view);
        } else {
            holder.tv_whitefree_btn.setPadding(small_view, small_view, small_view, small_view);
        }
        // Chosen by position, so when the list grows, the row that used to be last goes back to
        // the defaults the next time it is bound.
        if (position == getHardlerlist().size() - 1) {
            holder.tv_whitefree_btn.setBackgroundDrawable(context.getResources().getDrawable(
                R.drawable.shape_bg_white_redline));
            holder.tv_whitefree_btn.setTextColor(context.getResources().getColor(R.color.home_text_blue));
        } else {
            holder.tv_whitefree_btn.setBackgroundDrawable(holder.defaultBackground);
            holder.tv_whitefree_btn.setTextColor(holder.defaultTextColors);
        }
        // Each bind replaces the listener from the previous item; the new one captures this bind's
        // position and bean and only logs them.
        holder.tv_whitefree_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LogUtils.e("position" + position + "--getName--" + bean.getHeadlerName() + "--getName--"
                        + bean.getHeadlerId());
            }
        });

        return convertView;
    }

    /**
     * Besides the button, it keeps its inflated default background and text colors, which are
     * needed to undo the last-row styling on recycled views.
     */
    private class ViewHolder {
        public TextView tv_whitefree_btn;
        public Drawable defaultBackground;
        public ColorStateList defaultTextColors;
    }
}
