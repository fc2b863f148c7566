/*
 * Binds MyOrderBookListBean.Hardlercontent entries into text buttons for a grid, showing each
 * entry's name with padding chosen by its length. Data is set through setHardlerlist and read
 * through getHardlerlist, which returns an empty list in place of null. Each ViewHolder keeps the
 * background and text colours from inflation. The last position is styled with a red-line
 * background and home_text_blue text, and every other position gets the saved style back. Clicking
 * a cell logs its position, name and id.
 */
package com.pellelix.hzb.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pellelix.hzb.R;
import com.pellelix.hzb.bean.MyOrderBookListBean;
import com.pellelix.hzb.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class OrderBookGridViewAdapter extends BaseAdapter {
	private Context context;
	private List<MyOrderBookListBean.Hardlercontent> hardlerlist;

	/**
	 * data setter and getter
	 */
	public List<MyOrderBookListBean.Hardlercontent> getHardlerlist() {
		// A null list is lazily replaced, so the count starts at zero.
		if (hardlerlist == null) {
			hardlerlist = new ArrayList<>();
		}
		return hardlerlist;
	}

	public void setHardlerlist(List<MyOrderBookListBean.Hardlercontent> hardlerlist) {
		// The list is stored by reference, so callers notify the adapter after changing it.
		this.hardlerlist = hardlerlist;

	}

	// 参数传递
	public OrderBookGridViewAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return getHardlerlist().size();
	}

	@Override
	public Object getItem(int position) {
		return getHardlerlist().get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id.
		return position;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		LogUtils.i("adapter data size is " + getCount());
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final MyOrderBookListBean.Hardlercontent bean = getHardlerlist().get(position);
		if (bean == null) {
			Exception e = new Exception("hot task gridview getview exception",
					new Throwable("adapter data at" + position + "is null"));
			try {
				throw e;
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_roderbooklist_item_btn, null, false);
			holder.tv_orderbook_btn = (TextView) convertView.findViewById(R.id.tv_orderbook_btn);
			// The defaults are captured at inflation, before this adapter changes any styling, so
			// the restore below returns to the layout's values.
			holder.defaultBackground = holder.tv_orderbook_btn.getBackground();
			holder.defaultTextColors = holder.tv_orderbook_btn.getTextColors();
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The cast truncates first and one pixel is subtracted after, so 8.5px becomes 7px.
		int one_view = (int) context.getResources().getDimension(R.dimen.view_small_margin) - 1;
		int two_view = (int) context.getResources().getDimension(R.dimen.view_max_margin);
		holder.tv_orderbook_btn.setText(bean.getName());
		// A name of one or two characters gets the max margin at the sides. A three-character name
		// drops to the reduced small margin all round.
		if (bean.getName().length() <= 2) {
			holder.tv_orderbook_btn.setPadding(two_view, one_view, two_view, one_view);
		} else {
			holder.tv_orderbook_btn.setPadding(one_view, one_view, one_view, one_view);
		}
		// Only the last position is restyled. Other positions get back the style the view was
		// inflated with.
		if (position == getHardlerlist().size() - 1) {
			// The last cell uses the same red-line background as the details grid, but takes its
			// text colour from home_text_blue.
			holder.tv_orderbook_btn.setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.shape_bg_white_redline));
			holder.tv_orderbook_btn.setTextColor(context.getResources().getColor(R.color.home_text_blue));
		} else {
			holder.tv_orderbook_btn.setBackgroundDrawable(holder.defaultBackground);
			holder.tv_orderbook_btn.setTextColor(holder.defaultTextColors);
		}
		// The listener is replaced on each bind and captures this position and bean.
		holder.tv_orderbook_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LogUtils.e("position" + position + "--getName--" + bean.getName() + "--getName--" + bean.getId());
			}
		});
		return convertView;
	}

	/**
	 * Holds the button view and its default background and colours.
	 */
	private class ViewHolder {
		public TextView tv_orderbook_btn;
		public Drawable defaultBackground;
		public ColorStateList defaultTextColors;
	}
}
