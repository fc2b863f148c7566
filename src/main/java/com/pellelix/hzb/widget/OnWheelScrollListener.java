package com.pellelix.hzb.widget;

/**
 * Wheel scrolled listener interface.
 * <p>
 * The onScrollingStarted() method is called when the WheelView is just started
 * to move or is auto scrolling. <br>
 * The onScrollingFinished() method is called when the WheelView scrolling is
 * finished
 * </p>
 */
public interface OnWheelScrollListener {
	/**
	 * Callback method to be invoked when scrolling started.
	 * 
	 * @param wheel
	 *            the wheel view whose state has changed.
	 */
	void onScrollingStarted(WheelView wheel);

	/**
	 * Callback method to be invoked when scrolling ended.
	 * 
	 * @param wheel
	 *            the wheel view whose state has changed.
	 */
	void onScrollingFinished(WheelView wheel);
}
