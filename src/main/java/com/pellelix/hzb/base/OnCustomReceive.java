/*
 * Callback that receives an Intent together with its Context.
 */
package com.pellelix.hzb.base;

import android.content.Context;
import android.content.Intent;

public interface OnCustomReceive {
	
	public void onReceive(Context context, Intent intent);
	
}
