/*
 * Binds a list of OffLineBookOrderListBean.Data.Content records into rows that show a circular
 * head image, a supplier name, a date and a formatted amount. Callers pass a list to setDataList
 * and then call notifyDataSetChanged, which refreshes the view and logs the new count. The adapter
 * keeps the caller's list reference instead of copying it. Every read goes through getData, so the
 * adapter reports zero rows until data is set. Rows are recycled through a ViewHolder kept in each
 * view's tag.
 */
package com.pellelix.hzb.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.pellelix.hzb.R;
import com.pellelix.hzb.bean.OffLineBookOrderListBean;
import com.pellelix.hzb.util.LogUtils;
import com.pellelix.hzb.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class OffLineOrderBooKListItemAdapter extends BaseAdapter {
	private Context context;
	private List<OffLineBookOrderListBean.Data.Content> orderbookList;

	/**
	 * data setter and getter
	 */
	public List<OffLineBookOrderListBean.Data.Content> getData() {
		// A null list is lazily replaced by an empty ArrayList, so getCount, getItem and getView
		// never see null. A later setDataList(null) is handled the same way on the next read.
		if (orderbookList == null) {
			orderbookList = new ArrayList<>();
		}
		return orderbookList;
	}

	public void setDataList(List<OffLineBookOrderListBean.Data.Content> DataList) {
		// The reference is stored as given, so changes the caller later makes to that list appear
		// after the next notifyDataSetChanged.
		this.orderbookList = DataList;
	}

	// 参数传递
	public OffLineOrderBooKListItemAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		getData().size();
		return getData().size();
	}

	@Override
	public Object getItem(int position) {
		return getData().get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is simply the position, so ids do not follow items when the list changes.
		return position;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		// The count is logged after the base class has told its observers to refresh.
		LogUtils.i("adapter data size is " + getCount());
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The item is read first, so a position outside the list throws IndexOutOfBoundsException
		// here.
		final OffLineBookOrderListBean.Data.Content bean = getData().get(position);
		if (getData() == null) {
			Exception e = new Exception("hot task gridview getview exception",
					new Throwable("adapter data at" + position + "is null"));
			try {
				throw e;
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
		ViewHolder holder = null;
		// Only a freshly inflated row looks up its child views. A recycled row reuses the holder
		// from its tag, so both branches must leave the same holder fields filled.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.activity_offline_roderbooklist_item_children, null, false);
			holder.img_orderbook_pic = (CircleImageView) convertView.findViewById(R.id.img_olbo_head_pic);
			holder.tv_olbo_head_name = (TextView) convertView.findViewById(R.id.tv_olbo_head_name);
			holder.tv_olbo_head_time = (TextView) convertView.findViewById(R.id.tv_olbo_head_time);
			holder.tv_olbod_head_money = (TextView) convertView.findViewById(R.id.tv_olbod_head_money);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// The image side is the screen width minus three normal margins, divided by six. With a
		// 1080px width and a 30px margin that gives (1080 - 90) / 6 = 165px, and integer division
		// drops any remainder.
		int imageW = (dm.widthPixels - context.getResources().getDimensionPixelSize(
				R.dimen.view_normal_margin) * 3) / 6;
		// The LinearLayout params type has to match the image's parent layout for the size to take
		// effect.
		holder.img_orderbook_pic.setLayoutParams(new LinearLayout.LayoutParams(imageW, imageW));

		// With no head image URL, a default background is set, any pending load for this row is
		// cancelled and the image is cleared.
		if (bean.getSuppliers_head_img() == null) {
			ImageLoader.getInstance().cancelDisplayTask(holder.img_orderbook_pic);
			holder.img_orderbook_pic.setImageDrawable(null);
			holder.img_orderbook_pic.setBackgroundResource(R.drawable.user_head_default);
		} else {
			// 配置imageLoader
			DisplayImageOptions options;
			// The loader shows a placeholder while loading, resets the view before each load and
			// falls back to an error image on failure. It caches in memory and on disk, and
			// decodes with in-sample scaling into RGB_565, which uses two bytes per pixel.
			options = new DisplayImageOptions.Builder().showImageOnFail(R.drawable.square_default_loaderror_image)
					.showImageOnLoading(R.drawable.square_default_loadding_image).resetViewBeforeLoading(true)
					.cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
					.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).build();
			ImageLoader.getInstance().displayImage(bean.getSuppliers_head_img(), holder.img_orderbook_pic, options);
		}
		// All three text fields are set on every bind, so a recycled row never keeps the previous
		// item's values.
		holder.tv_olbo_head_name.setText(bean.getSuppliers_name());
		holder.tv_olbo_head_time.setText(bean.getAdd_date());
		holder.tv_olbod_head_money.setText(bean.getOrder_amount_formatted());

		return convertView;
	}

	/**
	 * Holds the four child views found at inflation, so later binds skip the findViewById lookups.
	 */
	private class ViewHolder {
		public CircleImageView img_orderbook_pic;
		public TextView tv_olbo_head_name;
		public TextView tv_olbo_head_time;
		public TextView tv_olbod_head_money;
	}
}
