/*
 * Shows a grid of labelled buttons, one per handler entry, and draws the last entry with a
 * red-outlined background and red text. Cells are recycled through a ViewHolder that remembers the
 * button's inflated background and text colours, so a recycled button that was once last can be
 * returned to its default look. The list is replaced with setHardlerlist, and the grid redraws
 * when the caller invokes notifyDataSetChanged, which this class overrides to log the new count.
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
import com.pellelix.hzb.bean.ReturnOfGoodsLsitBean;
import com.pellelix.hzb.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class ReturnOfGoodsGridViewAdapter extends BaseAdapter {

	private Context context;
	
	public ReturnOfGoodsGridViewAdapter(Context context) {
		this.context = context;
	}

	/**
	 * defaultBackground and defaultTextColors are captured once at inflation, before any styling,
	 * and are what undoes the last-item style when a cell is reused.
	 */
	private class ViewHolder {
		public TextView tv_orderbook_btn;
		public Drawable defaultBackground;
		public ColorStateList defaultTextColors;
	}

	private List<ReturnOfGoodsLsitBean.Hardlercontent> hardlerlist;

	
	
	public List<ReturnOfGoodsLsitBean.Hardlercontent> getHardlerlist() {
		if (hardlerlist == null) {
			hardlerlist = new ArrayList<ReturnOfGoodsLsitBean.Hardlercontent>();
		}
		return hardlerlist;
	}

	/**
	 * Only swaps the reference; nothing redraws until notifyDataSetChanged is called.
	 */
	public void setHardlerlist(List<ReturnOfGoodsLsitBean.Hardlercontent> hardlerlist) {
		this.hardlerlist = hardlerlist;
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
		return position;
	}
	
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		LogUtils.i("adapter data size is "+getCount());
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final ReturnOfGoodsLsitBean.Hardlercontent bean = getHardlerlist().get(position);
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
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_roderbooklist_item_btn, null, false);
			holder.tv_orderbook_btn = (TextView) convertView.findViewById(R.id.tv_orderbook_btn);
			holder.defaultBackground = holder.tv_orderbook_btn.getBackground();
			holder.defaultTextColors = holder.tv_orderbook_btn.getTextColors();
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		// small_view is one pixel less than the small margin dimension, truncated to int; for
		// example, 16.5 px becomes 15.
		int small_view = (int) context.getResources().getDimension(R.dimen.view_small_margin) - 1;
		int long_view = (int) context.getResources().getDimension(R.dimen.view_max_margin);
		
		holder.tv_orderbook_btn.setText(bean.getName());
				
		// Names of one or two characters get the larger left and right padding: a two-character
		// name uses long_view on both sides, while a three-character name uses small_view all
		// round.
		if (bean.getName().length() <= 2) {   /**不超过两个字时  左右padding加大*/
			holder.tv_orderbook_btn.setPadding(long_view, small_view, long_view, small_view);
		} else {
			holder.tv_orderbook_btn.setPadding(small_view, small_view, small_view, small_view);
		}
		// Both branches set the background and text colour, because a recycled view may still
		// carry the red style from the last position.
		if (position == getHardlerlist().size() - 1) {
			holder.tv_orderbook_btn.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_bg_white_redline));
			holder.tv_orderbook_btn.setTextColor(context.getResources().getColor(R.color.red));
		} else {
			holder.tv_orderbook_btn.setBackgroundDrawable(holder.defaultBackground);
			holder.tv_orderbook_btn.setTextColor(holder.defaultTextColors);
		}
		
		// A fresh listener is set on each bind so the captured position and bean match the current
		// cell; the click only logs them.
		holder.tv_orderbook_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LogUtils.e("position" + position + "--getName--"+bean.getName()+"--getName--"+bean.getId());
			}
		});
		
		
		return convertView;
	}

}
