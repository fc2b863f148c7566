package com.pellelix.hzb.library.pulltorefresh.library;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * Define an interface for a Loading Layout. This is means that this class does
 * have to be extended to implement different types of Loading Layouts.
 *
 */
public interface ILoadingLayout {

	/**
	 * Set the typeface for the label
	 * 
	 * @param tf
	 */
	public void setTextTypeface(Typeface tf);

	/**
	 * This CharSequence will be displayed when the Layout is waiting for the
	 * user to Pull the Pull-to-Refresh.
	 * 
	 * @param Charsequence
	 */
	public void setPullLabel(CharSequence Charsequence);

	/**
	 * This CharSequence will be displayed when the Layout is refreshing.
	 * 
	 * @param Charsequence
	 */
	public void setRefreshingLabel(CharSequence Charsequence);

	/**
	 * This CharSequence will be displayed when the Layout is waiting for the
	 * user to Release to refresh.
	 * 
	 * @param Charsequence
	 */
	public void setReleaseLabel(CharSequence Charsequence);

	/**
	 * Set the last updated String.
	 * 
	 * @param Charsequence
	 */
	public void setLastUpdatedLabel(CharSequence Charsequence);

	/**
	 * Set the Drawable that is displayed when the Layout needs to communicate
	 * with the user.
	 * 
	 * @param drawable
	 *            - Drawable to display.
	 */
	public void setLoadingDrawable(Drawable drawable);
}
