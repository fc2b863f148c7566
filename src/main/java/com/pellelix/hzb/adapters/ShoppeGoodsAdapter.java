/*
 * Fills a grid of shop goods, each cell showing a thumbnail, a name, a rebate line, the current
 * price, a struck-through market price and a flag label. Cells are recycled through a ViewHolder.
 * Every bind resizes the picture and its overlay to a third of the screen width and starts a load
 * on the shared Universal Image Loader. It also reads a login flag from shared preferences to
 * choose the rebate text. Data is swapped with setShoppeGoods and shown after the caller invokes
 * notifyDataSetChanged, which logs the size.
 */
package com.pellelix.hzb.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.pellelix.hzb.R;
import com.pellelix.hzb.bean.ShoppeGoodsBean;
import com.pellelix.hzb.util.LogUtils;
import com.pellelix.hzb.util.SharedPreferenceUtil;

import java.util.ArrayList;
import java.util.List;

public class ShoppeGoodsAdapter extends BaseAdapter {

	private Context context;
	public ShoppeGoodsAdapter(Context context) {
		this.context = context;
	}

	/**
	 * The views are looked up once per inflated cell and stored as the view's tag, so recycled
	 * cells skip findViewById.
	 */
	private class ViewHolder {
		public ImageView img_shoppe_pic;
		public TextView tv_shoppe_name,tv_shoppe_rebate,tv_shoppe_nowprice,tv_shoppe_oldprice,tv_baina;
		public RelativeLayout rl_shoppe_show;
	}

	/**
	 * Null until set; getGuessList substitutes an empty list on first read.
	 */
	private List<ShoppeGoodsBean.Content> guessList;

	public List<ShoppeGoodsBean.Content> getGuessList() {
		if (guessList == null) {
			guessList = new ArrayList<ShoppeGoodsBean.Content>();
		}
		return guessList;
	}

	public void setShoppeGoods(List<ShoppeGoodsBean.Content> guessList) {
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
		LogUtils.i("adapter data size is "+getCount());
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final ShoppeGoodsBean.Content bean = getGuessList().get(position);
		if(bean == null){
			Exception exception =  new Exception("hot task gridview getview exception",new Throwable("adapter data at"+position+"is null"));
			try {
				throw exception;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		final ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_shoppe_item_gw, null, false);
			holder.img_shoppe_pic = (ImageView) convertView.findViewById(R.id.img_shoppe_pic);
			holder.tv_shoppe_name = (TextView) convertView.findViewById(R.id.tv_shoppe_name);
			holder.rl_shoppe_show = (RelativeLayout) convertView.findViewById(R.id.rl_shoppe_show);
			holder.tv_shoppe_rebate = (TextView) convertView.findViewById(R.id.tv_shoppe_rebate);
			holder.tv_shoppe_nowprice = (TextView) convertView.findViewById(R.id.tv_shoppe_nowprice);
			holder.tv_shoppe_oldprice = (TextView) convertView.findViewById(R.id.tv_shoppe_oldprice);
			holder.tv_baina = (TextView) convertView.findViewById(R.id.tv_baina);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		//	按一行三张来算每个小图的宽高
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// For example, a 720 px wide screen with a 20 px margin gives (720 - 60)/3 = 220 px for
		// each side.
		int width = (dm.widthPixels - context.getResources().getDimensionPixelSize(R.dimen.view_normal_margin) * 3) / 3;
		holder.img_shoppe_pic.setLayoutParams(new LinearLayout.LayoutParams(width, width));
		// The overlay keeps its content width but takes the picture's height, so both line up in
		// the cell.
		holder.rl_shoppe_show.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,width));
		
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnFail(R.drawable.square_default_loaderror_image).showImageOnLoading(R.drawable.square_default_loadding_image).resetViewBeforeLoading(true)
				.cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).build();
		ImageLoader.getInstance().displayImage(bean.getGoods_thumb(), holder.img_shoppe_pic, options);
		holder.tv_shoppe_name.setText(bean.getGoods_name());
		
		// The "isLogin" preference defaults to false, so a missing key shows the login prompt
		// instead of the rebate amount.
		if(!SharedPreferenceUtil.getSharedBooleanData(context, "isLogin", false))
		{		
			holder.tv_shoppe_rebate.setText("登录后查看返利");
		}else
		{
			holder.tv_shoppe_rebate.setText("返利:  "+bean.getGoods_rebate()+"红金宝");
		}
		
		// "1".equals also handles a null flag: only the exact string "1" selects the promote
		// price, and anything else selects the shop price.
		if("1".equals(bean.getIs_promote_group()))
		{
			holder.tv_shoppe_nowprice.setText("￥"+bean.getPromote_price());
		}else
		{
			holder.tv_shoppe_nowprice.setText("￥"+bean.getShop_price());
		}
		
		if(!"1".equals(bean.getIs_free()))
			holder.tv_baina.setVisibility(View.INVISIBLE);//隐藏
			
		// This block settles the label's visibility in every case. Only an is_free of "1" shows
		// it; null or any other value leaves it INVISIBLE, which keeps its space so the cell
		// layout does not shift.
		if (bean.getIs_free() != null) {
			if ("1".equals(bean.getIs_free())) {
				holder.tv_baina.setVisibility(View.VISIBLE);
			}else{
				holder.tv_baina.setVisibility(View.INVISIBLE);//隐藏
			}
		}else{
			holder.tv_baina.setVisibility(View.INVISIBLE);//隐藏
		}
		
		holder.tv_shoppe_oldprice.setText("￥"+bean.getMarket_price());
		
		// Strike-through is added to the paint's existing flags rather than replacing them.
		holder.tv_shoppe_oldprice.getPaint().setFlags(holder.tv_shoppe_oldprice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		
		// Padding is reapplied on each bind from dimension resources, truncated to whole pixels,
		// so recycled cells always get the same spacing.
		convertView.setPadding((int)context.getResources().getDimension(R.dimen.view_normal_margin),
				(int)context.getResources().getDimension(R.dimen.dpValue10),
				(int)context.getResources().getDimension(R.dimen.view_normal_margin),
				(int)context.getResources().getDimension(R.dimen.dpValue10));
		return convertView;
	}

}
