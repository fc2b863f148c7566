/*
 * Binds a list of OffLineBookOrderListBean handler entries into text-button rows, each showing the
 * handler's name. The list comes in through setHardlerlist and is read through getHardlerlist,
 * which turns null into an empty list. Each row's ViewHolder keeps the background the view was
 * inflated with. Every bind first restores that background, and only then can the last row receive
 * its outline. Tapping a row only logs its position, name and id.
 */
package com.pellelix.hzb.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.pellelix.hzb.R;
import com.pellelix.hzb.bean.OffLineBookOrderListBean;

import java.util.ArrayList;
import java.util.List;

public class OffLineWhiteFreeListManageAdapter extends BaseAdapter {
	private Context context;
	private List<OffLineBookOrderListBean.Data.Content.Handler> hardlerlist;

	/**
	 * data setter and getter
	 */
	public List<OffLineBookOrderListBean.Data.Content.Handler> getHardlerlist() {
		// A null list is lazily replaced by an empty list, so the row count is zero before any
		// data arrives.
		if (hardlerlist == null) {
			hardlerlist = new ArrayList<>();
		}
		return hardlerlist;
	}

	public void setHardlerlist(List<OffLineBookOrderListBean.Data.Content.Handler> hardlerlist) {
		// The caller's list is kept by reference, not copied.
		this.hardlerlist = hardlerlist;
	}

	public OffLineWhiteFreeListManageAdapter(Context context) {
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
		// The id is the position, so it is not stable when the list changes.
		return position;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		LogUtils.i("adapter data size is " + getCount());
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final OffLineBookOrderListBean.Data.Content.Handler bean = getHardlerlist().get(position);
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
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_offlinewhitefree_item_btn, null,
					false);
			holder.tv_whitefree_btn = (TextView) convertView.findViewById(R.id.tv_whitefree_btn);
			// The background is captured once, right after inflation and before any restyling, so
			// it is the layout's own. Reading it from a recycled view later could return the
			// last-row drawable instead.
			holder.defaultBackground = holder.tv_whitefree_btn.getBackground();
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The cast to int happens before the subtraction, so a small margin of 8.5px gives 8 - 1 =
		// 7px of vertical padding.
		int one_view = (int) context.getResources().getDimension(R.dimen.view_small_margin) - 1;
		int two_view = (int) context.getResources().getDimension(R.dimen.view_max_margin);
		holder.tv_whitefree_btn.setText(bean.getHeadlerName());
		// The restore must come before the last-position check below. Otherwise a recycled view
		// that last showed the final row would keep its black-line background.
		holder.tv_whitefree_btn.setBackgroundDrawable(holder.defaultBackground);
		// Names of two characters or fewer get the max margin on the left and right. A
		// two-character name gets wide sides, while a five-character name gets the reduced small
		// margin on all four sides.
		if (bean.getHeadlerName().length() <= 2) {
			holder.tv_whitefree_btn.setPadding(two_view, one_view, two_view, one_view);
		} else {
			holder.tv_whitefree_btn.setPadding(one_view, one_view, one_view, one_view);
		}
		// Only the last position sets the black-line background. Other positions get the
		// background the view was inflated with.
		if (position == getHardlerlist().size() - 1) {
			holder.tv_whitefree_btn.setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.shape_bg_white_black_line));
		}
		// A new listener is set on every bind and captures this position and bean, so a recycled
		// row logs the item it currently shows.
		holder.tv_whitefree_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LogUtils.e("position" + position + "--getName--" + bean.getHeadlerName() + "--getName--"
						+ bean.getHeadlerId());
			}
		});
		return convertView;
	}

	/**
	 * Holds the button text view and its inflated background, which is the only saved copy of the
	 * default style.
	 */
	private class ViewHolder {
		public TextView tv_whitefree_btn;
		public Drawable defaultBackground;
	}
}
