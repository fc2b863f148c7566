/*
 * Shows a grid of child category names as text buttons, colouring the one at selectItem red and
 * the rest in a deeper text colour. Rows are recycled through a ViewHolder, and the list is
 * replaced with setShoppeNewGridView. Both setters only store values, so the caller must call
 * notifyDataSetChanged, which logs the count, to redraw.
 */
package com.pellelix.hzb.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pellelix.hzb.R;
import com.pellelix.hzb.bean.ShoppeNewBean;
import com.pellelix.hzb.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class ShoppeNewGridViewAdapter extends BaseAdapter {

	private Context context;
	 // 当前选中的项  
	 private int selectItem = -1;
	public ShoppeNewGridViewAdapter(Context context) {
		this.context = context;
	}

	private class ViewHolder {
		public TextView tv_shopprnewc_btn;
	}

	/**
	 * Null until set; getShoppeNewGridView substitutes an empty list on first read.
	 */
	private List<ShoppeNewBean.Child> hardlerlist;

	public List<ShoppeNewBean.Child> getShoppeNewGridView() {
		if (hardlerlist == null) {
			hardlerlist = new ArrayList<ShoppeNewBean.Child>();
		}
		return hardlerlist;
	}

	public void setShoppeNewGridView(List<ShoppeNewBean.Child> hardlerlist) {
		this.hardlerlist = hardlerlist;
	}

	@Override
	public int getCount() {
		return getShoppeNewGridView().size();
	}

	@Override
	public Object getItem(int position) {
		return getShoppeNewGridView().get(position);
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

		final ShoppeNewBean.Child bean = getShoppeNewGridView().get(position);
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
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_shoppenew_item_children, null, false);
			holder.tv_shopprnewc_btn = (TextView) convertView.findViewById(R.id.tv_shopprnewc_btn);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// Both commas and the "、" mark become slashes, so "A,B、C" shows as "A/B/C".
		holder.tv_shopprnewc_btn.setText(bean.getName().replace(",", "/").replace("、", "/"));
	
		// Both branches set a colour, because a recycled row may still carry the red of an earlier
		// selection.
		if (position == selectItem)
		{  
			//如果是被选中的要怎样显示可以在这里添加  
			holder.tv_shopprnewc_btn.setTextColor(context.getResources().getColor(R.color.red));
		}
		else
		{  
			//这里添加的是没有选中项的显示情况  
			holder.tv_shopprnewc_btn.setTextColor(context.getResources().getColor(R.color.text_deeper));
		}  
		
		
		return convertView;
	}
	  /**
	   * Accepts any int; a value outside 0 to getCount()-1, such as the initial -1, selects
	   * nothing.
	   */
	  public void setSelectItem(int selectItem)
	  {  
	    this.selectItem = selectItem;  
	  }
}
