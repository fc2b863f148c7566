/*
 * Binds logistics query entries to list rows, reusing the order-details logistics row layout to
 * show a time and a description. Rows whose description contains "已签收" get a dedicated background;
 * other rows get back the background saved when the row was inflated. Text colors are left as the
 * layout sets them. The list starts empty, setOrderBooKDetails replaces it without notifying, and
 * rows are recycled through a ViewHolder tag.
 */
package com.pellelix.hzb.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellelix.hzb.R;
import com.pellelix.hzb.bean.LogisticsBean;
import com.pellelix.hzb.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：  物流信息
 */

public class LogisticsQueryAdapter extends BaseAdapter {
	private Context context;

	public LogisticsQueryAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Null until set or first read; getOrderBooKDetails replaces null with an empty list.
	 */
	private List<LogisticsBean.Content.Data> orderBooKDetailsList = null;

	public List<LogisticsBean.Content.Data> getOrderBooKDetails() {
		if (orderBooKDetailsList == null) {
			orderBooKDetailsList = new ArrayList<>();
		}
		return orderBooKDetailsList;
	}

	public void setOrderBooKDetails(List<LogisticsBean.Content.Data> guessList) {
		this.orderBooKDetailsList = guessList;
	}

	@Override
	public int getCount() {
		return getOrderBooKDetails().size();
	}

	@Override
	public Object getItem(int position) {
		return getOrderBooKDetails().get(position);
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
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reads the field directly rather than through the lazily creating getter.
		final LogisticsBean.Content.Data bean = orderBooKDetailsList.get(position);

		LogUtils.e("bean" + orderBooKDetailsList.size());
		LogUtils.e("bean" + bean.getContent());
		LogUtils.e("bean" + bean.getTime());

		// A null entry is only reported through a printed stack trace; the exception is caught
		// here and not rethrown.
		if (bean == null) {
			Throwable t = new Throwable("adapter data at" + position + "is null");
			Exception ex = new Exception("hot task gridview getview exception", t);
			try {
				throw ex;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_roderbooklist_item_logistics, null, false);
			holder.ll_obd_ll=(LinearLayout)convertView.findViewById(R.id.ll_obd_ll);
			// Saved once per inflated row so the else branch below can reset a recycled row's
			// background.
			holder.defaultBg = holder.ll_obd_ll.getBackground();
			holder.tv_obd_time = (TextView) convertView.findViewById(R.id.tv_obd_time);
			holder.tv_obd_infornation = (TextView) convertView.findViewById(R.id.tv_obd_infornation);
			holder.tv_obd_infornation = (TextView) convertView.findViewById(R.id.tv_obd_infornation);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		try {

			// The texts are set after the background inside the try. A Resources.NotFoundException
			// from the drawable lookup therefore also skips them, and the row keeps whatever text
			// it showed before.
			if( bean.getContent().contains("已签收") ){
				holder.ll_obd_ll.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.obd_bg_logok));
			} else {
				holder.ll_obd_ll.setBackgroundDrawable(holder.defaultBg);
			}

			holder.tv_obd_time.setText(bean.getTime());
			holder.tv_obd_infornation.setText(bean.getContent());
		}  catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}



		return convertView;
	}

	/**
	 * Caches the row's views plus its original background, which is restored on rows that do not
	 * match.
	 */
	private class ViewHolder {
		public LinearLayout ll_obd_ll;
		public Drawable defaultBg;
		public TextView tv_obd_infornation;
		private TextView tv_obd_time;
	}
}
