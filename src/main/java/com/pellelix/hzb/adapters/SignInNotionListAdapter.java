/*
 * Feeds a list of announcement entries. Each row shows the title with two leading spaces, "时间:"
 * plus the add time, and the title again in the content field. Tapping a row's link area starts
 * WebViewActivity with the entry's link under the "url" extra. setDataArray replaces the list and
 * redraws at once. getDataArray turns a null list into an empty one, which also fixes the field
 * before getView reads it directly.
 */
package com.pellelix.hzb.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellelix.hzb.R;
import com.pellelix.hzb.activity.WebViewActivity;
import com.pellelix.hzb.bean.AnnouncementCommentBean.AnnouncementCommentDetailedBean;
import com.pellelix.hzb.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class SignInNotionListAdapter extends BaseAdapter {

	private List<AnnouncementCommentDetailedBean> dataArray = new ArrayList<AnnouncementCommentDetailedBean>();
	private Context context;

	public SignInNotionListAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Replaces a null list with an empty one and stores it, so getCount reports zero rather than
	 * throwing.
	 */
	public List<AnnouncementCommentDetailedBean> getDataArray() {
		if (dataArray == null) {
			dataArray = new ArrayList<AnnouncementCommentDetailedBean>();
		}
		return dataArray;

	}

	public void setDataArray(List<AnnouncementCommentDetailedBean> dataArray) {
		this.dataArray = dataArray;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return getDataArray().size();
	}

	/**
	 * Returns null for every position; rows are bound straight from dataArray instead.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Views are inflated once per row and found again through the holder kept in the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_si_announcement_list_item, null, false);
			holder.si_notion_tv_title = (TextView) convertView.findViewById(R.id.si_notion_tv_title);
			holder.si_notion_tv_time = (TextView) convertView.findViewById(R.id.si_notion_tv_time);
			holder.si_notion_tv_content = (TextView) convertView.findViewById(R.id.si_notion_tv_content);
			holder.ll_toan = (LinearLayout) convertView.findViewById(R.id.ll_to_announcement);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String time = dataArray.get(position).getAdd_time();
		holder.si_notion_tv_title.setText("  " + dataArray.get(position).getTitle());
		holder.si_notion_tv_time.setText("时间:" + time);
		holder.si_notion_tv_content.setText(dataArray.get(position).getTitle());
		final View finalConvertView = convertView;
		// A new listener is attached on every bind, so a recycled row opens the link of the
		// position it now shows; the entry is read from dataArray at tap time.
		holder.ll_toan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LogUtils.e(String.valueOf(position));
				// Starts the activity from the row view's own context.
				Intent intent = new Intent(finalConvertView.getContext(), WebViewActivity.class);
				intent.putExtra("url", dataArray.get(position).getLink());
				finalConvertView.getContext().startActivity(intent);

			}
		});
		return convertView;

	}

	private class ViewHolder {
		public TextView si_notion_tv_title, si_notion_tv_time, si_notion_tv_content;
		public LinearLayout ll_toan;
	}
}
