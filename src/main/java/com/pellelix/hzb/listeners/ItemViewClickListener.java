package com.pellelix.hzb.listeners;

import android.view.View;

/**
 * @Title: ItemViewClickListener
 * @描述: 自定义ListView OnClick监听事件
 */
public interface ItemViewClickListener {
    /**
     * Reports a click on a child view together with its row position.
     */
    public void onClick(View v, int position);
}
