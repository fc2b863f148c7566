/*
 * Binds MyOrderBookListBean.Goods entries into order rows with a square thumbnail, name, attribute
 * text, price, quantity and an optional return status. The list comes in through setOrderBookList
 * and is read through getOrderBook, which returns an empty list in place of null, so the count is
 * zero before data is set. getView reuses rows through a ViewHolder kept in the view tag. It
 * rebinds every field on each call, including whether the status view is visible, so recycled rows
 * carry nothing over from earlier items.
 */
package com.pellelix.hzb.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.pellelix.hzb.R;
import com.pellelix.hzb.bean.MyOrderBookListBean;
import com.pellelix.hzb.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class OrderBooKListItemAdapter extends BaseAdapter {
	private Context context;
	private List<MyOrderBookListBean.Goods> orderbookList;

	/**
	 * data setter and getter
	 */
	public List<MyOrderBookListBean.Goods> getOrderBook() {
		// A null list is lazily replaced by an empty ArrayList, so every adapter method can index
		// it without a null check.
		if (orderbookList == null) {
			orderbookList = new ArrayList<>();
		}
		return orderbookList;
	}

	public void setOrderBookList(List<MyOrderBookListBean.Goods> orderbookList) {
		// The list is stored by reference, so the caller must call notifyDataSetChanged after
		// changing it.
		this.orderbookList = orderbookList;
	}

	public OrderBooKListItemAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return getOrderBook().size();
	}

	@Override
	public Object getItem(int position) {
		return getOrderBook().get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids are not stable across data changes.
		return position;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		LogUtils.i("adapter data size is " + getCount());
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The item is fetched before anything else, so an out-of-range position throws here.
		final MyOrderBookListBean.Goods bean = getOrderBook().get(position);
		if (getOrderBook() == null) {
			Exception e = new Exception("hot task gridview getview exception",
					new Throwable("adapter data at" + position + "is null"));
			try {
				throw e;
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
		ViewHolder holder = null;
		// Child views are looked up only when a row is inflated. Recycled rows take the holder
		// from their tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.activity_roderbooklist_item_children, null, false);
			holder.img_orderbook_pic = (ImageView) convertView.findViewById(R.id.img_orderbook_pic);
			holder.tv_orderbook_name = (TextView) convertView.findViewById(R.id.tv_orderbook_nameshow);
			holder.tv_orderbook_rebate = (TextView) convertView.findViewById(R.id.tv_orderbook_rebateshow);
			holder.tv_orderbook_oldprice = (TextView) convertView.findViewById(R.id.tv_orderbook__oldpriceshow);
			holder.tv_orderbook_number = (TextView) convertView.findViewById(R.id.tv_orderbook__numbershow);
			holder.tv_orderbook_status = (TextView) convertView.findViewById(R.id.tv_orderbook_status);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// The thumbnail side is the screen width minus three normal margins, divided by three. A
		// 1080px screen with 30px margins gives (1080 - 90) / 3 = 330px square, which is twice the
		// size used by the offline order rows.
		int imageW = (dm.widthPixels - context.getResources()
				.getDimensionPixelSize(R.dimen.view_normal_margin) * 3) / 3;
		// The params are rebuilt on every bind and must match the image's parent layout type.
		holder.img_orderbook_pic.setLayoutParams(new LinearLayout.LayoutParams(imageW, imageW));

		// 配置imageLoader
		DisplayImageOptions	options = new DisplayImageOptions.Builder()
 				.showImageOnFail(R.drawable.square_default_loaderror_image)
				.showImageOnLoading(R.drawable.square_default_loadding_image)
				.resetViewBeforeLoading(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
				.build();
		// The options match the offline order adapter: a loading placeholder, an error image on
		// failure, a reset before each load, memory and disk caching, and in-sample RGB_565
		// decoding.
		ImageLoader.getInstance().displayImage(bean.getGoods_thumb(), holder.img_orderbook_pic, options);
		
		// The name, attribute and price are set on every bind, so recycled rows show the current
		// item.
		holder.tv_orderbook_name.setText(bean.getGoods_name());
		holder.tv_orderbook_rebate.setText(bean.getGoods_attr());
		holder.tv_orderbook_oldprice.setText(bean.getGoods_price());
		holder.tv_orderbook_name.setText(bean.getGoods_name());
		// The quantity gets an X prefix, so a goods number of 3 reads X3.
		holder.tv_orderbook_number.setText("X" + bean.getGoods_number());
		// The status view is made visible only when there is text, and hidden otherwise, so a
		// recycled row does not keep the status of an earlier item.
		if (!TextUtils.isEmpty(bean.getReturn_status_val())) {
			holder.tv_orderbook_status.setText(bean.getReturn_status_val());
			holder.tv_orderbook_status.setVisibility(View.VISIBLE);
		} else {
			// GONE removes the view's space as well, so rows without a status collapse that area.
			holder.tv_orderbook_status.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Holds the six child views found at inflation.
	 */
	private class ViewHolder {
		public ImageView img_orderbook_pic;
		public TextView tv_orderbook_name;
		public TextView tv_orderbook_rebate;
		public TextView tv_orderbook_oldprice;
		public TextView tv_orderbook_number;
		public TextView tv_orderbook_status;
	}
}
