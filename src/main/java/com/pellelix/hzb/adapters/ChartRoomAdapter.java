package com.pellelix.hzb.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pellelix.hzb.R;
import com.pellelix.hzb.bean.ChatRoomBean;
import com.pellelix.hzb.message.contact.SelectableRoundedImageView;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

/**
 * Adapter for the chat room list (same row as a group: image, name, description); tapping a row opens that chat room.
 */
public class ChartRoomAdapter extends BaseAdapter {
    private List<ChatRoomBean.DataBean.ContentBean> list = new ArrayList<>();
    private Context context;

    public ChartRoomAdapter(Context context) {
        this.context = context;
    }

    public void setList(List<ChatRoomBean.DataBean.ContentBean> list) {
        this.list = list == null ? new ArrayList<ChatRoomBean.DataBean.ContentBean>() : list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_my_group, null);
        }
        final ChatRoomBean.DataBean.ContentBean bean = list.get(position);
        ((TextView) convertView.findViewById(R.id.tv_group_name)).setText(bean.getName());
        ((TextView) convertView.findViewById(R.id.tv_gp_size)).setText(bean.getDesc());
        ImageLoader.getInstance().displayImage(bean.getImage(), (SelectableRoundedImageView) convertView.findViewById(R.id.iv_head_group));
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (RongIM.getInstance() != null) {
                    RongIM.getInstance().startConversation(context, Conversation.ConversationType.CHATROOM, bean.getId(), bean.getName());
                }
            }
        });
        return convertView;
    }
}
