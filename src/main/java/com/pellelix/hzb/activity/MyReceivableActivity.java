/*
 * Shows the receivable screen from its layout and pads the title bar for a transparent status bar;
 * it loads no data.
 */
package com.pellelix.hzb.activity;

import android.os.Bundle;

import com.pellelix.hzb.R;
import com.pellelix.hzb.base.BaseActivity;

public class MyReceivableActivity extends BaseActivity
{

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_myreceivable);
		
		//沉浸式
		setActionBarPaddingForTransParentStatusBar(R.id.ll_title_bg);
	}
}
