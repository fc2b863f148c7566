/*
 * Adapter for a horizontal list of handler names taken from the goods detail data. Each name is
 * shown in a bordered text cell. Cells get wide padding when there are at most two entries and
 * narrow padding otherwise. The last entry is drawn with a red-outlined background and red text.
 * setHardlercontentEntityList replaces the data and notifies the view. Count and item lookups go
 * through a getter that turns a null list into an empty one.
 */
package com.pellelix.hzb.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pellelix.hzb.R;
import com.pellelix.hzb.bean.GoodsDetailBean;

import java.util.ArrayList;
import java.util.List;

public class MyHorizonListViewAdapter extends BaseAdapter {
    private List<GoodsDetailBean.DataEntity.ContentEntity.HandlerEntity> hardlercontentEntityList;
    private LayoutInflater inflaterl;
    private Context context;


    public MyHorizonListViewAdapter(Context context) {
        this.context = context;
        inflaterl = LayoutInflater.from(context);
    }

    /**
     * Creates an empty list on first use, so getCount returns 0 before any data is set.
     */
    public List<GoodsDetailBean.DataEntity.ContentEntity.HandlerEntity> getHardlercontentEntityList() {
        if (hardlercontentEntityList == null) {
            hardlercontentEntityList = new ArrayList<>();
        }
        return hardlercontentEntityList;
    }


    /**
     * Replaces the data and notifies the view in one step.
     */
    public void setHardlercontentEntityList(List<GoodsDetailBean.DataEntity.ContentEntity.HandlerEntity> hardlercontentEntityList) {
        this.hardlercontentEntityList = hardlercontentEntityList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return getHardlercontentEntityList().size();
    }

    @Override
    public Object getItem(int position) {
        return getHardlercontentEntityList().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AdapterItem adapterItem = null;
        // always inflate a fresh view so the highlighted last item's style is not recycled
        if (true) {
            adapterItem = new AdapterItem();
            convertView = inflaterl.inflate(R.layout.item_horizontallistview, null);
            adapterItem.textView = (TextView) convertView.findViewById(R.id.operation_type);
            convertView.setTag(adapterItem);
        } else {
            adapterItem = (AdapterItem) convertView.getTag();
        }
        // The small margin minus one pixel is used for vertical padding and, with three or more
        // entries, for horizontal padding as well.
        int small_view = (int) context.getResources().getDimension(R.dimen.view_small_margin) - 1;
        int long_view = (int) context.getResources().getDimension(R.dimen.view_max_margin);
        // Reads the field directly and not through the getter; this works because getView is only
        // called for positions below getCount, which has already created the list.
        adapterItem.textView.setText(hardlercontentEntityList.get(position).getHeadlerName());
        // With one or two entries, the large horizontal padding widens each cell; with more
        // entries, all four sides use the small padding so more cells fit.
        if (hardlercontentEntityList.size() <= 2) {
            adapterItem.textView.setPadding(long_view, small_view, long_view, small_view);
        } else {
            adapterItem.textView.setPadding(small_view, small_view, small_view, small_view);
        }
        // Only the last position gets the red style. Earlier cells keep the inflated default
        // because every cell is freshly inflated and has no style to reset.
        if (position == (hardlercontentEntityList.size() - 1)) {
            adapterItem.textView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_bg_white_redline));
            adapterItem.textView.setTextColor(context.getResources().getColor(R.color.red));
        }
        return convertView;
    }

    /**
     * Holds the one text view of a cell, stored as the view tag.
     */
    public class AdapterItem {
        private TextView textView;
    }
}
