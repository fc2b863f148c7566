package com.pellelix.hzb.message.contact;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pellelix.hzb.R;
import com.pellelix.hzb.rong.activity.PersonalProfileActivity;
import com.pellelix.hzb.rong.db.ContactBean;

import java.util.List;

import io.rong.imlib.model.UserInfo;

/**
 * 通讯录列表：按首字母分组显示联系人；已在平台注册的联系人显示平台头像、昵称和好友状态，点击进入其资料页
 */
public class ContactListAdapter extends BaseAdapter {
    private final Context context;
    private List<ContactBean> list;

    public ContactListAdapter(Context context, List<ContactBean> list) {
        this.context = context;
        this.list = list;
    }

    public void updateListView(List<ContactBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * 某个首字母第一次出现的位置，没有时返回 -1
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < list.size(); i++) {
            String letters = list.get(i).getLetters();
            if (!TextUtils.isEmpty(letters) && letters.charAt(0) == section) {
                return i;
            }
        }
        return -1;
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_contact_list, null);
        }
        final ContactBean bean = list.get(position);
        TextView catalog = (TextView) convertView.findViewById(R.id.catalog);
        SelectableRoundedImageView frienduri = (SelectableRoundedImageView) convertView.findViewById(R.id.frienduri);
        TextView friendname = (TextView) convertView.findViewById(R.id.friendname);
        TextView state = (TextView) convertView.findViewById(R.id.contact_state);
        //每组第一个显示字母
        if (!TextUtils.isEmpty(bean.getLetters()) && position == getPositionForSection(bean.getLetters().charAt(0))) {
            catalog.setVisibility(View.VISIBLE);
            catalog.setText(bean.getLetters());
        } else {
            catalog.setVisibility(View.GONE);
        }
        boolean onPlatform = !TextUtils.isEmpty(bean.getUser_id());
        if (onPlatform) {
            friendname.setText(bean.getDesplayName() + "（" + bean.getUser_name() + "）");
            state.setText("1".equals(bean.getIs_friend()) ? "已是好友" : "查看");
            ImageLoader.getInstance().displayImage(bean.getHead_img(), frienduri);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PersonalProfileActivity.class);
                    intent.putExtra("userinfo", new UserInfo(bean.getUser_id(), bean.getUser_name(), Uri.parse(bean.getHead_img() == null ? "" : bean.getHead_img())));
                    context.startActivity(intent);
                }
            });
        } else {
            friendname.setText(bean.getDesplayName());
            state.setText("未注册");
            ImageLoader.getInstance().cancelDisplayTask(frienduri);
            frienduri.setImageResource(R.drawable.user_head_default);
            convertView.setOnClickListener(null);
        }
        return convertView;
    }
}
