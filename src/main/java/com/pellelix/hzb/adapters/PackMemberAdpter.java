/*
 * Binds GroupDetailBean member entries into grid cells, each with a head image and a user name. A
 * third text view's visibility depends on the seen flag given to the constructor. The member list
 * is set through setDataArray and read through getDataArray, which returns an empty list in place
 * of null. Each bind looks up the entry by position for both the image URL and the name, and the
 * cell views come from a ViewHolder kept in the tag.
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
import com.pellelix.hzb.bean.GroupDetailBean;
import com.pellelix.hzb.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class PackMemberAdpter extends BaseAdapter{
	private Context mContext;
	/**
	 * Only the constructor sets this flag, so it holds for the adapter's lifetime. getView unboxes
	 * it on every bind.
	 */
	private Boolean  seen;
	private List<GroupDetailBean.DataBean.ContentBean.ChildIserBean> dataArray;
	public List<GroupDetailBean.DataBean.ContentBean.ChildIserBean> getDataArray() {
		// A null list is lazily replaced by an empty one, so the grid starts with no cells.
		if (dataArray == null) {
			dataArray = new ArrayList<>();
		}
		return dataArray;
	}
	public void setDataArray(List<GroupDetailBean.DataBean.ContentBean.ChildIserBean> dataArray) {
		this.dataArray = dataArray;
	}
	public PackMemberAdpter(Context mContext, Boolean  seen) {
		this.mContext = mContext;
		this.seen = seen;
	}
	@Override
	public int getCount() {
		return getDataArray().size();
	}
	@Override
	public Object getItem(int position) {
		return getDataArray().get(position);
	}
	@Override
	public long getItemId(int position) {
		// The id is the position.
		return position;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		LogUtils.i("adapter data size is " + getCount());
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Because no parent is passed, the layout root's layout_ attributes are not applied
			// when it is inflated.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_pack_member, null);
			holder.iv = (ImageView) convertView.findViewById(R.id.ItemImage_pm);
			holder.tv = (TextView) convertView.findViewById(R.id.ItemText_pm);
			holder.td = (TextView) convertView.findViewById(R.id.ItemText_delect);
			convertView.setTag(holder);
		}else {
			holder=(ViewHolder) convertView.getTag();
		}
		//任意尺寸矩形，默认参数
		DisplayImageOptions rectangleOption = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565)
				.showImageOnLoading(R.drawable.rectangle_default_loadding_image).showImageOnFail(R.drawable.rectangle_default_loaderror_image).build();
		// These options use the rectangle placeholders rather than the square ones of the order
		// adapters, and they do not ask the loader to reset the view before loading.
		ImageLoader.getInstance().displayImage(getDataArray().get(position).getHead_img(), holder.iv, rectangleOption);
		holder.tv.setText(getDataArray().get(position).getUser_name());
		// The flag is checked on every bind, so recycled cells always end up in the state the flag
		// sets.
		if (seen){
			holder.td.setVisibility(View.VISIBLE);
			holder.td.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
		}else {
			// INVISIBLE rather than GONE keeps the view's space, so cells keep the same size
			// either way.
			holder.td.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}
	/**
	 * Holds the image, the name and the third text view found at inflation.
	 */
	private  class ViewHolder{
		ImageView iv;
		TextView tv;
		TextView td;
	}

	}
