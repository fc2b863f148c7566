/*
 * Supplies rows for a sign-in reward list: each Other item becomes a row with its two description
 * lines, a "+" amount, a unit text and a remote image. The list lives in one field that
 * getSignInforntion creates on demand, so getCount, getItem and getView never see null.
 * setSingInInforntionList swaps the list in without redrawing, so callers then call
 * notifyDataSetChanged, which this class overrides to also log the new row count. Rows are
 * recycled through a ViewHolder kept as the view tag.
 */
package com.pellelix.hzb.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.pellelix.hzb.R;
import com.pellelix.hzb.bean.SignInRight.Other;
import com.pellelix.hzb.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 签到页面列表展示
 */
public class SignInListItemAdapter extends BaseAdapter {
	/**
	 * Replaced as a whole by setSingInInforntionList, and null until first read or set.
	 */
	private List<Other> singInList;
	private Context context;
	private DisplayImageOptions options;
	
	public SignInListItemAdapter(Context context) {
		this.context = context;
	}
	/**
	 * Creates and stores an empty list when none is set, so a missing list shows as zero rows
	 * instead of failing.
	 */
	public List<Other> getSignInforntion() {
		if (singInList == null) {
			singInList = new ArrayList<Other>();
		}
		return singInList;
	}

	/**
	 * Keeps the caller's list object itself and does not redraw the list; call
	 * notifyDataSetChanged afterwards.
	 */
	public void setSingInInforntionList(List<Other> orderbookList) {
		singInList = orderbookList;
	}

	@Override
	public int getCount() {
		return getSignInforntion().size();
	}

	@Override
	public Object getItem(int position) {
		return getSignInforntion().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Does the base class refresh, then logs how many rows the adapter now reports.
	 */
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		LogUtils.i("adapter data size is " + getCount());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Other bean = getSignInforntion().get(position);// 取得ListView列表Item
		if (getSignInforntion() == null) {
			Exception exception = new Exception("hot task gridview getview exception", new Throwable("adapter data at" + position + "is null"));
			try {
				throw exception;
			} catch (Exception e) {
				e.printStackTrace();
			}
		  }
		ViewHolder holder;
		// Child views are inflated and looked up only for a new row; a recycled row brings its
		// holder back through the tag set below.
		if (convertView == null) {
			holder = new ViewHolder();
			// 加载布局为一个视图
			convertView = LayoutInflater.from(context).inflate(R.layout.item_singinget_list, null, false);
			holder.iv_signin_picture = (ImageView) convertView.findViewById(R.id.iv_signin_picture);
			holder.lv_signin_name = (TextView) convertView.findViewById(R.id.lv_signin_name);
			holder.lv_signin_dec = (TextView) convertView.findViewById(R.id.lv_signin_dec);
			holder.lv_signin_meoney = (TextView) convertView.findViewById(R.id.lv_signin_meoney);
			holder.lv_signin_uit = (TextView) convertView.findViewById(R.id.lv_signin_uit);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Any exception while binding is printed, and the row is returned partly filled rather
		// than breaking the list.
		try {
			holder.lv_signin_name.setText(bean.getDesc0());
			// A null second description shows as empty text.
			holder.lv_signin_dec.setText(bean.getDesc1() == null ? "" : bean.getDesc1());
			holder.lv_signin_meoney.setText("+" + bean.getNumber());

			// The options are rebuilt on every bind. Images are cached in memory and on disk,
			// decoded with power-of-two subsampling in RGB_565, and given placeholders for
			// loading, failure and an empty URL.
			options = new DisplayImageOptions.Builder()
					.cacheInMemory(true)
					.cacheOnDisk(true)
					.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.showImageForEmptyUri(R.drawable.square_default_loaderror_image)
					.showImageOnFail(R.drawable.square_default_loaderror_image)
					.showImageOnLoading(R.drawable.square_default_loadding_image)// 载入图片前稍的图片
					.build();
			ImageLoader.getInstance().displayImage(bean.getImg_url(), holder.iv_signin_picture, options);
			holder.lv_signin_uit.setText(bean.getMoneyType());
		} catch (Exception e) {
			e.printStackTrace();
		}
        return convertView;
	}

	private class ViewHolder {
		private ImageView iv_signin_picture;
		public TextView lv_signin_name;
		public TextView lv_signin_dec;
		public TextView lv_signin_meoney;
		public TextView lv_signin_uit;
	}
}
