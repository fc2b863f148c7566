/*
 * Adapter for a list of groups that shows each group's name, head image and member count, and
 * passes taps back through an OnGroupClick listener. setList replaces the data and refreshes the
 * view. getCount turns a null list into an empty one, so the adapter shows no rows before data
 * arrives. getView reuses rows through a ViewHolder, but attaches a new click handler on every
 * bind. The listener should be set with setListener before rows can be tapped.
 */
package com.pellelix.hzb.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pellelix.hzb.R;
import com.pellelix.hzb.bean.GroupListBean;
import com.pellelix.hzb.message.contact.SelectableRoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class MyGroupAdapter extends BaseAdapter {

    private List<GroupListBean.DataBean.ContentBean> list;
    private LayoutInflater mInflater;
    private Context context;

    public void setListener(OnGroupClick listener) {
        this.listener = listener;
    }

    /**
     * Receives the group id and name of a tapped row; it is set by setListener and read inside
     * each row's click handler.
     */
    private OnGroupClick listener;

    public MyGroupAdapter(Context context) {
        this.context = context;
        mInflater = LayoutInflater.from(context);

    }


    @Override
    public int getCount() {
        // Creating the list here also lets getView read list directly, because the list reports
        // its count through this method before any row is built.
        if (list == null)
            list = new ArrayList<>();
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        final GroupListBean.DataBean.ContentBean bean = list.get(position);
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_my_group, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_group_name = (TextView) convertView.findViewById(R.id.tv_group_name);
            viewHolder.iv_head_group = (SelectableRoundedImageView) convertView.findViewById(R.id.iv_head_group);
            viewHolder.tv_notice = (TextView) convertView.findViewById(R.id.tv_notice);
            viewHolder.tv_gp_size= (TextView) convertView.findViewById(R.id.tv_gp_size);
            convertView.setTag(viewHolder);
        }else
            viewHolder = (ViewHolder) convertView.getTag();

        // The handler is replaced on every bind, so a recycled row reports the group it shows now
        // and not the one it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(bean.getGroup_id(),bean.getGroup_name());
            }
        });

        viewHolder.tv_group_name.setText(bean.getGroup_name());
        ImageLoader.getInstance().displayImage(bean.getHead_img(), viewHolder.iv_head_group);
        // Shows the member count over the capacity, for example 12 users and size 50 become
        // "12/50".
        viewHolder.tv_gp_size.setText(bean.getAll_user_num()+"/"+bean.getAll_size());

        return convertView;
    }

    /**
     * Replaces the list reference and notifies at once, so callers need no separate refresh.
     */
    public void setList(List<GroupListBean.DataBean.ContentBean> list) {
       this.list = list;
        notifyDataSetChanged();
    }

    class ViewHolder {
        TextView tv_group_name;
        private SelectableRoundedImageView iv_head_group;
        TextView tv_notice,tv_gp_size;
    }

    /**
     * Callback for row taps that carries the group id and name, in that order.
     */
    public interface OnGroupClick {
        void onClick(String gid, String gname);
    }
}
