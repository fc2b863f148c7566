package com.pellelix.hzb.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pellelix.hzb.R;
import com.pellelix.hzb.bean.Bang;

import java.util.ArrayList;

/**
 * 保证金列表：每行显示任务名、时间和金额
 */
public class TaskAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<Bang> bangs;

	public TaskAdapter(Context context, ArrayList<Bang> bangs) {
		this.context = context;
		this.bangs = bangs == null ? new ArrayList<Bang>() : bangs;
	}

	@Override
	public int getCount() {
		return bangs.size();
	}

	@Override
	public Object getItem(int position) {
		return bangs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_margin_task, parent, false);
			holder = new ViewHolder();
			holder.tv_margin_task_name = (TextView) convertView.findViewById(R.id.tv_margin_task_name);
			holder.tv_margin_task_time = (TextView) convertView.findViewById(R.id.tv_margin_task_time);
			holder.tv_margin_task_enmoney = (TextView) convertView.findViewById(R.id.tv_margin_task_enmoney);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Bang bang = bangs.get(position);
		holder.tv_margin_task_name.setText(bang.getTaskname() == null ? "" : bang.getTaskname());
		holder.tv_margin_task_time.setText(bang.getTime() == null ? "" : bang.getTime());
		holder.tv_margin_task_enmoney.setText(String.valueOf(bang.getEnmoney()));
		return convertView;
	}

	private class ViewHolder {
		public TextView tv_margin_task_name;
		public TextView tv_margin_task_time;
		public TextView tv_margin_task_enmoney;
	}
}
