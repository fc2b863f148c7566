package com.pellelix.hzb.listeners;

import android.view.View;

/**
 * @Title: OnRecycleItemClickListener
 * @描述: RecyleView OnItemClickListener的Listener接口回调事件
 */
public interface OnRecycleItemClickListener {
    /**
     * RecyclerView has no item click listener of its own, so adapters call this one.
     */
    public void onItemClick(View view, int position);
}
