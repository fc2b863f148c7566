/*
 * Shows the "DATA" argument text in a TextView and sets it again from the arguments each time the
 * fragment becomes unhidden.
 */
package com.pellelix.hzb.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellelix.hzb.R;
import com.pellelix.hzb.base.BaseFragment;

/**
 * 获取任务规则数据
 */
public class TaskUserRulesFragment extends BaseFragment {

	private View view;
	// 要显示的文本
	private String dataBudle;
	private TextView tv_us; // 定义一个TextView组件

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_task_user_rules, null, false);
		initViews();
		return view;
	}

	private void initViews() {
		// 获得Activity传过来的参数
		Bundle data = getArguments();

		dataBudle = data.getString("DATA");

		tv_us = (TextView) view.findViewById(R.id.tv_us);
		// A null "DATA" value passes straight to setText.
		tv_us.setText(dataBudle);

	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);

		if (!hidden) {
			// 界面可见时更新文本
			if (getArguments().getString("DATA") != null && tv_us != null) {
				tv_us.setText(getArguments().getString("DATA"));
			}
		}

	}

}
