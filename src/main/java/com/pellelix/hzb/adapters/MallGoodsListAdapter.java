/*
 * Binds goods entries to cells of an image grid, showing a picture, a name, a price and a badge
 * that is visible only when is_free is "1". Like the hot task grid, it sizes pictures from the
 * screen width, loads them with Universal Image Loader and pads even and odd positions on opposite
 * sides. setGuessList only replaces the list, so callers must then call notifyDataSetChanged,
 * which also logs the new count. Cells are recycled through a ViewHolder tag.
 */
package com.pellelix.hzb.adapters;

import android.content.Context;
import android.graphics.Bitmap;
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
import com.pellelix.hzb.bean.GuessYouLikeBean;
import com.pellelix.hzb.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class MallGoodsListAdapter extends BaseAdapter {
	private Context context;

	public MallGoodsListAdapter(Context context) {
		this.context = context;
	}

	private List<GuessYouLikeBean.Content> guessList;

	public List<GuessYouLikeBean.Content> getGuessList() {
		if (guessList == null) {
			guessList = new ArrayList<>();
		}
		return guessList;
	}

	public void setGuessList(List<GuessYouLikeBean.Content> guessList){
		// Does not notify; the grid refreshes only after notifyDataSetChanged is called.
		this.guessList = guessList;
	}

	@Override
	public int getCount() {
		return getGuessList().size();
	}

	@Override
	public Object getItem(int position) {
		return getGuessList().get(position);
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
		// Uses the lazily creating getter, so an unset list behaves as empty.
		final GuessYouLikeBean.Content bean = getGuessList().get(position);

		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// With a null root, the item layout's top-level layout params are ignored; the picture
			// size is set in code below.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_mall_goods_gridview, null, false);
			holder.iv_mall_home_pic = (ImageView) convertView.findViewById(R.id.iv_mall_home_pic);
			holder.tv_mall_home_name = (TextView) convertView.findViewById(R.id.tv_mall_home_name);
			holder.tv_mall_home_price = (TextView) convertView.findViewById(R.id.tv_mall_home_price);
			holder.tv_mall_baina= (TextView) convertView.findViewById(R.id.tv_mall_baina);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 图片宽高计算 要和控件宽高保持同步
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// Two cells and three margins share the screen width. At 720 px with a 20 px margin, each
		// picture is (720 - 60) / 2 = 330 px square.
		int width = (metrics.widthPixels - context.getResources().getDimensionPixelSize(R.dimen.view_normal_margin) * 3) / 2;
		holder.iv_mall_home_pic.setLayoutParams(new LinearLayout.LayoutParams(width, width));

		// 显示图片的配置
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.square_default_loadding_image)
				.showImageOnFail(R.drawable.square_default_loaderror_image)
				.resetViewBeforeLoading(true)
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.cacheInMemory(true)
				.build();

		// The options clear the view before loading, so a recycled cell does not keep the previous
		// picture. They cache in memory and on disk and decode at RGB_565 with integer
		// subsampling.
		ImageLoader.getInstance().displayImage(bean.getGoods_img(), holder.iv_mall_home_pic, options);

		/*home_name*/
		holder.tv_mall_home_name.setText(bean.getGoods_name());
		/*home_price*/
		holder.tv_mall_home_price.setText("￥" + bean.getOrg_price());


		// 设置item的padding
		if (position % 2 == 0) {
			// Even positions get one margin of padding on the left and odd ones on the right,
			// matching the margins subtracted for the picture width.
			convertView.setPadding((int) context.getResources().getDimension(R.dimen.view_normal_margin), 0, 0, 0);
		} else {
			convertView.setPadding(0, 0, (int) context.getResources().getDimension(R.dimen.view_normal_margin), 0);
		}


		// Only the exact string "1" shows the badge; null or any other value hides it. INVISIBLE
		// keeps the badge's layout space. Every path sets a visibility, so a recycled cell never
		// carries over the previous state.
		if (bean.getIs_free() !=null) {
			if("1".equals(bean.getIs_free())) {
				holder.tv_mall_baina.setVisibility(View.VISIBLE);
			} else {
				holder.tv_mall_baina.setVisibility(View.INVISIBLE);
			}
		}else{
			holder.tv_mall_baina.setVisibility(View.INVISIBLE);
		}

		return convertView;
	}

	/**
	 * Caches the cell's picture, name, price and badge views, found once when the cell is
	 * inflated.
	 */
	private class ViewHolder {
		public ImageView iv_mall_home_pic;
		public TextView tv_mall_home_name, tv_mall_home_price,tv_mall_baina;
	}
}
