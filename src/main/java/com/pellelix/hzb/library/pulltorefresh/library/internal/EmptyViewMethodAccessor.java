package com.pellelix.hzb.library.pulltorefresh.library.internal;

import android.view.View;

/**
 * Interface that allows PullToRefreshBase to hook into
 * {@link android.widget.AdapterView#setEmptyView(android.view.View)}
 * 
 *
 */
public interface EmptyViewMethodAccessor {

	/**
	 * Calls upto AdapterView.setEmptyView()
	 */
	public void setEmptyViewInternal(View emptyView);

	/**
	 * Should call PullToRefreshBase.setEmptyView() which will then
	 * automatically call through to setEmptyViewInternal()
	 */
	public void setEmptyView(View emptyView);

}
