package com.pellelix.hzb.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellelix.hzb.R;

/**
 * 分享对话框里的平台按钮：图标和名称一一对应，位置即平台序号
 */
public class ShareButtonAdapter extends BaseAdapter {
	private Context context;
	private int[] icons;
	private String[] names;

	public ShareButtonAdapter(Context context, int[] icons, String[] names) {
		this.context = context;
		this.icons = icons;
		this.names = names;
	}

	@Override
	public int getCount() {
		return Math.min(icons.length, names.length);
	}

	@Override
	public Object getItem(int position) {
		return names[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_share_button, parent, false);
			holder = new ViewHolder();
			holder.iv_share_icon = (ImageView) convertView.findViewById(R.id.iv_share_icon);
			holder.tv_share_name = (TextView) convertView.findViewById(R.id.tv_share_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.iv_share_icon.setImageResource(icons[position]);
		holder.tv_share_name.setText(names[position]);
		return convertView;
	}

	static class ViewHolder {
		ImageView iv_share_icon;
		TextView tv_share_name;
	}
}
