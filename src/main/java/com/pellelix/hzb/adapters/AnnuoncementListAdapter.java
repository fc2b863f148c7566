/*
 * Binds announcement comment entries to list rows. Each row shows the entry's add time with dashes
 * turned into slashes, plus its title, and the first two rows get a marker image. setDataArray
 * swaps in a whole new list and refreshes at once. getCount reads through getDataArray, so a null
 * list counts as empty rather than failing.
 */
package com.pellelix.hzb.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellelix.hzb.R;
import com.pellelix.hzb.bean.AnnouncementCommentBean;

import java.util.ArrayList;
import java.util.List;

public class AnnuoncementListAdapter extends BaseAdapter {

    private Context context;
    private List<AnnouncementCommentBean.AnnouncementCommentDetailedBean> dataArray = new ArrayList<>();

    public AnnuoncementListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces a null list with a new empty one on demand. The returned list is the live backing
     * list, so edits made through it show only after notifyDataSetChanged.
     */
    public List<AnnouncementCommentBean.AnnouncementCommentDetailedBean> getDataArray() {
        if (dataArray == null) {
            dataArray = new ArrayList<>();
        }
        return dataArray;
    }

    /**
     * Keeps a reference to the caller's list rather than a copy, then refreshes. Passing null
     * gives a count of zero, because getDataArray later swaps in an empty list.
     */
    public void setDataArray(List<AnnouncementCommentBean.AnnouncementCommentDetailedBean> data) {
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
        // Row ids are positions, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder caches the row's child views in the view tag, so a recycled row skips the
        // findViewById lookups.
        ViewHolder viewHolder = null;
        if (null == convertView) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_announcement_list_item, null, false);
            viewHolder.tv_show_day = (TextView) convertView.findViewById(R.id.tv_show_day);
            viewHolder.ig_new_last = (ImageView) convertView.findViewById(R.id.ig_new_last);
            viewHolder.tv_show_ym = (TextView) convertView.findViewById(R.id.tv_show_ym);
            viewHolder.tv_show_title = (TextView) convertView.findViewById(R.id.tv_show_title);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Reads the field directly. The list view only asks for positions below getCount, which
        // has already replaced a null list.
        String time = dataArray.get(position).getAdd_time();//取到时间
        //前两条显示“新”标记
        boolean isshow_time = position == 0 | position == 1;
        // Visibility is set in both branches because rows are recycled. A view first used at
        // position 0 and reused at position 5 would otherwise keep its marker.
        if (isshow_time) {
            viewHolder.ig_new_last.setVisibility(View.VISIBLE);
        } else {
            viewHolder.ig_new_last.setVisibility(View.INVISIBLE);
        }
        // Every '-' becomes '/', so "a-b-c" is shown as "a/b/c".
        viewHolder.tv_show_ym.setText(time.replace("-", "/"));
        viewHolder.tv_show_title.setText(dataArray.get(position).getTitle());
        return convertView;
    }

    /**
     * Per-row cache of child views, stored as the row's tag.
     */
    private class ViewHolder {
        public TextView tv_show_day;
        private ImageView ig_new_last;
        public TextView tv_show_ym;
        public TextView tv_show_title;
    }
}
