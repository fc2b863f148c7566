/*
 * Binds return-of-goods line items to rows holding a thumbnail, name, attribute, price, quantity
 * and an optional status. Rows are reused through a ViewHolder. Each bind sizes the thumbnail to a
 * third of the screen width less margins and hands the image URL to the shared Universal Image
 * Loader instance. Name and attribute pass through parseString so null or empty values show as
 * blank. The list is swapped by setReturnOfGoodsList and redrawn only when the caller invokes
 * notifyDataSetChanged, which logs the count.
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
import com.pellelix.hzb.bean.ReturnOfGoodsLsitBean;
import com.pellelix.hzb.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class ReturnOfGoodsListItemAdapter extends BaseAdapter {

	private Context context;
	public ReturnOfGoodsListItemAdapter(Context context) 
	{
		this.context = context;
	}

	private class ViewHolder {
		public ImageView img_returnofgoodslsit_pic;
		public TextView tv_returnofgoodslsit_name,tv_returnofgoodslsit_rebate,tv_returnofgoodslsit_oldprice,tv_returnofgoodslsit_number,tv_returnofgoodslsit_status;
	}

	private List<ReturnOfGoodsLsitBean.Content> returnOfGoodsList;

	/**
	 * Creates an empty list on first access, so getCount is 0 before data arrives.
	 */
	public List<ReturnOfGoodsLsitBean.Content> getReturnOfGoods() 
	{
		if (returnOfGoodsList == null) 
		{
			returnOfGoodsList = new ArrayList<ReturnOfGoodsLsitBean.Content>();
		}
		return returnOfGoodsList;
	}

	/**
	 * Stores the caller's list as given; changes appear only after the next notifyDataSetChanged.
	 */
	public void setReturnOfGoodsList(List<ReturnOfGoodsLsitBean.Content> returnOfGoodsList)
	{
		this.returnOfGoodsList = returnOfGoodsList;
	}
	
	@Override
	public int getCount()
	{
		return getReturnOfGoods().size();
	}

	@Override
	public Object getItem(int position) 
	{
		return getReturnOfGoods().get(position);
	}

	@Override
	public long getItemId(int position) 
	{
		return position;
	}
	
	@Override
	public void notifyDataSetChanged()
	{
		super.notifyDataSetChanged();
		LogUtils.i("adapter data size is " + getCount());
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		final ReturnOfGoodsLsitBean.Content bean = getReturnOfGoods().get(position);
		if (getReturnOfGoods() == null) 
		{
			Exception exception = new Exception("hot task gridview getview exception",new Throwable("adapter data at" + position+ "is null"));
			try {
				throw exception;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		final ViewHolder holder;
		if (convertView == null) 
		{

			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_returnofgoodslist_item_children, null, false);
			holder.img_returnofgoodslsit_pic = (ImageView) convertView.findViewById(R.id.img_returnofgoodslsit_pic);
			holder.tv_returnofgoodslsit_name = (TextView) convertView.findViewById(R.id.tv_returnofgoodslsit_nameshow);
			holder.tv_returnofgoodslsit_rebate = (TextView) convertView.findViewById(R.id.tv_returnofgoodslsit_rebateshow);
			holder.tv_returnofgoodslsit_oldprice = (TextView) convertView.findViewById(R.id.tv_returnofgoodslsit__oldpriceshow);
			holder.tv_returnofgoodslsit_number = (TextView) convertView.findViewById(R.id.tv_returnofgoodslsit_numbershow);
			holder.tv_returnofgoodslsit_status = (TextView) convertView.findViewById(R.id.tv_returnofgoodslsit_status);
			convertView.setTag(holder);
		} else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Gives the square side of the thumbnail: on a 1080 px wide screen with a 30 px normal
		// margin, (1080 - 30*3)/3 = 330 px.
		int width = (dm.widthPixels - context.getResources().getDimensionPixelSize(R.dimen.view_normal_margin) * 3) / 3;
		
		// New LinearLayout params are set on every bind, which requires the image's parent to be a
		// LinearLayout.
		holder.img_returnofgoodslsit_pic.setLayoutParams(new LinearLayout.LayoutParams(width,width));
		// This padding is in raw pixels, not dp, so its visible size shrinks on denser screens.
		holder.img_returnofgoodslsit_pic.setPadding(10, 10, 10, 10);
		
		// The view is reset to the loading placeholder before each load, so a recycled row does
		// not keep the previous item's image while the new one loads. RGB_565 with in-sample
		// scaling keeps decoded bitmaps smaller in memory.
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnFail(R.drawable.square_default_loaderror_image).showImageOnLoading(R.drawable.square_default_loadding_image).resetViewBeforeLoading(true)
				.cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).build();
		ImageLoader.getInstance().displayImage(bean.getGoods_thumb(), holder.img_returnofgoodslsit_pic, options);
		holder.tv_returnofgoodslsit_name.setText(parseString(bean.getGoods_name()));
		holder.tv_returnofgoodslsit_rebate.setText(parseString(bean.getGoods_attr()));
		// The price gets a "￥" prefix and the quantity an "X" prefix, both by plain concatenation.
		holder.tv_returnofgoodslsit_oldprice.setText("￥" + bean.getGoods_price());
		holder.tv_returnofgoodslsit_number.setText("X" + bean.getBack());
		// A null or empty status hides the label with GONE so it takes no space; any text makes it
		// visible again, which recycled rows need.
		if(!TextUtils.isEmpty(bean.getOrder_status()))
		{
			holder.tv_returnofgoodslsit_status.setVisibility(View.VISIBLE);
			holder.tv_returnofgoodslsit_status.setText(bean.getOrder_status());
		}else
		{
			holder.tv_returnofgoodslsit_status.setVisibility(View.GONE);
		}
		
		return convertView;
	}
	
	
	/**
	 * Maps null and "" to ""; any other string passes through unchanged.
	 */
	private String parseString(String string){
		return TextUtils.isEmpty(string)?"":string;
	}
}
