/*
 * Shows the text from the "DATAF" argument in a TextView, but only when that text is not blank.
 */
package com.pellelix.hzb.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellelix.hzb.R;
import com.pellelix.hzb.base.BaseFragment;
import com.pellelix.hzb.util.LogUtils;

/**
 * 获取任务说明数据
 */
public class TaskInstructionFragment extends BaseFragment {
	private View view;
	private String dataBudle;
	private TextView lv_show; // 定义一个TextView组件

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with no parent, so the root's layout parameters from the XML are not applied.
		view = inflater.inflate(R.layout.fragment_task_instruction, null, false);
		initViews();
		return view;
	}

	private void initViews() {
		// 获得Activity传过来的参数
		Bundle data = getArguments();
		LogUtils.e("dataFragmenttaskInstruction*****" + data.getString("DATAF") + "*****");
		dataBudle = data.getString("DATAF");

		// A missing "DATAF" makes trim() throw. For blank text, lv_show is never looked up and the
		// layout's own text remains.
		if (dataBudle.trim().length() > 0) {

			lv_show = (TextView) view.findViewById(R.id.lv_show);
			lv_show.setText(dataBudle);
		}

	}

}
