/*
 * Shows task rows whose layout depends on a numeric task status parsed from each item: under way,
 * completed or failed. Under-way rows show a progress ring, the claim time, a sign-in count and a
 * button-like label whose colour and text follow the item's daily status. Finished rows hide the
 * second panel and show the end time. getView writes the parsed statuses into two fields before
 * switching on them, so those fields hold the last bound row's values. setDataArray replaces the
 * list and redraws.
 */
package com.pellelix.hzb.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellelix.hzb.R;
import com.pellelix.hzb.bean.MyTaskBean.MyTaskDetailedBean;
import com.pellelix.hzb.util.LogUtils;
import com.pellelix.hzb.view.RoundProgressBar;

import java.util.ArrayList;
import java.util.List;

public class MyTaskListAdapter extends BaseAdapter {
	private Context context;
	private List<MyTaskDetailedBean> dataArray = new ArrayList<MyTaskDetailedBean>();
	/**
	 * Task status codes matched against the parsed task_status string: 0 under way, 1 completed, 2
	 * failed.
	 */
	private final int MY_TASK_UNDER_WAY = 0;
	private final int MY_TASK_COMPLETED = 1;
	private final int MY_TASK_FAILED = 2;
	/**
	 * Scratch fields overwritten on every getView call; they carry no state between rows.
	 */
	private int typestatus;
	private int detailedtatus;

	public MyTaskListAdapter(Context context) {
		this.context = context;
	}

	public List<MyTaskDetailedBean> getDataArray() {
		if (dataArray == null) {
			dataArray = new ArrayList<MyTaskDetailedBean>();
		}
		return dataArray;
	}

	public void setDataArray(List<MyTaskDetailedBean> dataArray) {
		this.dataArray = dataArray;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return getDataArray().size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position, so callers cannot fetch an item through the adapter and
		// must use getDataArray.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// First use of a row inflates the layout and caches all its child views in a holder;
			// later binds reuse it from the tag.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_my_task_list, null, false);
			holder.rpb_item_my_task_title_progress = (RoundProgressBar) convertView
					.findViewById(R.id.rpb_item_my_task_title_progress);
			holder.tv_item_my_task_income = (TextView) convertView.findViewById(R.id.tv_item_my_task_income);
			holder.ll_first = (LinearLayout) convertView.findViewById(R.id.ll_first);
			holder.ll_second = (LinearLayout) convertView.findViewById(R.id.ll_second);
			holder.tv_item_my_task_starttime = (TextView) convertView.findViewById(R.id.tv_item_my_task_starttime);
			holder.tv_item_my_task_overtime = (TextView) convertView.findViewById(R.id.tv_item_my_task_overtime);
			holder.tv_item_my_task_times = (TextView) convertView.findViewById(R.id.tv_item_my_task_times);
			holder.tv_item_my_task_todo = (TextView) convertView.findViewById(R.id.tv_item_my_task_todo);
			holder.tv_item_my_task_title = (TextView) convertView.findViewById(R.id.tv_item_my_task_title);
			holder.view_id = convertView.findViewById(R.id.view_id);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_item_my_task_income.setText(dataArray.get(position).getShare_bonus_red_campbell());
		// Integer.parseInt throws NumberFormatException for a null or non-numeric task_status,
		// which aborts the bind. A number outside 0-2 matches no case, so apart from income and
		// title the recycled row keeps its previous layout.
		typestatus = Integer.parseInt(dataArray.get(position).getTask_status());
		// Logs the list size on each row bind.
		LogUtils.e("" + dataArray.size());
		detailedtatus = dataArray.get(position).getStatus();

		switch (typestatus) {
		case MY_TASK_UNDER_WAY:
			// A weight sum of 4 leaves room for the second panel shown in this state; the other
			// two states use 6 and hide it.
			holder.ll_first.setWeightSum(4);
			holder.ll_second.setVisibility(View.VISIBLE);
			holder.tv_item_my_task_starttime.setVisibility(View.VISIBLE);
			holder.tv_item_my_task_overtime.setVisibility(View.GONE);
			holder.rpb_item_my_task_title_progress.setProgress(dataArray.get(position).getComplete_scale());
			holder.tv_item_my_task_starttime.setText("领取时间:" + dataArray.get(position).getAdd_time());
			holder.tv_item_my_task_times.setText(dataArray.get(position).getSign_total_number() + "次");
			holder.view_id.setVisibility(View.VISIBLE);
			// Status 0 means today's task is not done, giving a red label reading "go do
			// activity". Any other value gives a green "done today".
			if (detailedtatus == 0) {
				holder.tv_item_my_task_todo.setBackgroundResource(R.color.red);
				holder.tv_item_my_task_todo.setText("去做\n活动");
				holder.tv_item_my_task_todo.setTextColor(context.getResources().getColor(R.color.text_white));
			} else {
				holder.tv_item_my_task_todo.setBackgroundResource(R.color.green);
				holder.tv_item_my_task_todo.setText("今日\n已完成");
				holder.tv_item_my_task_todo.setTextColor(context.getResources().getColor(R.color.text_white));
			}
			break;
		case MY_TASK_COMPLETED:
			holder.ll_first.setWeightSum(6);
			holder.ll_second.setVisibility(View.GONE);
			holder.tv_item_my_task_starttime.setVisibility(View.VISIBLE);
			holder.tv_item_my_task_overtime.setVisibility(View.GONE);
			holder.view_id.setVisibility(View.GONE);
			holder.tv_item_my_task_starttime.setText("结束时间:" + dataArray.get(position).getUpdate_time());
			// The end time is also written to the overtime view, which stays hidden in this state.
			holder.tv_item_my_task_overtime.setText("结束时间:" + dataArray.get(position).getUpdate_time());
			holder.tv_item_my_task_todo.setBackgroundResource(R.color.bule);
			holder.tv_item_my_task_todo.setText("活动\n完成");
			holder.tv_item_my_task_todo.setTextColor(context.getResources().getColor(R.color.text_white));
			break;
		case MY_TASK_FAILED:
			holder.ll_first.setWeightSum(6);
			holder.ll_second.setVisibility(View.GONE);
			holder.tv_item_my_task_starttime.setVisibility(View.VISIBLE);
			holder.tv_item_my_task_overtime.setVisibility(View.GONE);
			holder.view_id.setVisibility(View.GONE);
			holder.tv_item_my_task_starttime.setText("结束时间:" + dataArray.get(position).getUpdate_time());
			// Failed rows use a pale background with normal text colour, unlike the white text of
			// the other states.
			holder.tv_item_my_task_todo.setBackgroundResource(R.color.text_shallowest);
			holder.tv_item_my_task_todo.setTextColor(context.getResources().getColor(R.color.text_normal));
			holder.tv_item_my_task_todo.setText("活动\n失败");
			break;
		}

		// The title is set for every row, whatever its status.
		holder.tv_item_my_task_title.setText(dataArray.get(position).getName());

		return convertView;
	}

	/**
	 * Holds the row's child views so rebinding a recycled row skips repeated lookups.
	 */
	private class ViewHolder {

		public TextView tv_item_my_task_income;
		public RoundProgressBar rpb_item_my_task_title_progress;
		public LinearLayout ll_first;
		public LinearLayout ll_second;
		public TextView tv_item_my_task_starttime;
		public TextView tv_item_my_task_overtime;
		public TextView tv_item_my_task_times;
		public TextView tv_item_my_task_todo;
		public TextView tv_item_my_task_title;
		public View view_id;

	}
}
