/*
 * Serves a list of prebuilt page views to a ViewPager, where each page object is the View itself.
 * A view is added to the container when the pager creates its position and removed by the same
 * index when the pager discards it. isViewFromObject matches the two by identity.
 */
package com.pellelix.hzb.adapters;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerAdapter extends PagerAdapter{
	
	private List<View> viewList;

    public List<View> getViewList() {
        // A null list, here or after setViewList(null), is replaced by an empty one, so the pager
        // then shows zero pages.
        if (viewList == null)
            viewList = new ArrayList<View>();
        return viewList;
    }

    public void setViewList(List<View> viewList) {
        this.viewList = viewList;
        notifyDataSetChanged();
    }
	@Override
	public int getCount() {
		return getViewList().size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		((ViewPager)container).addView(getViewList().get(position),0);
		return getViewList().get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		 ((ViewPager) container).removeView(getViewList().get(position));
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

}
