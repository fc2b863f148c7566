/*
 * Shows a title and the user's combined balance, the sum of the frozen and available amounts, in a
 * vertical layout built in code. setContent computes the formatted text and caches it in value,
 * but writes it to textValue only once addView has created that view. onResume and onHiddenChanged
 * reapply the cached text, so content delivered before the view exists still appears.
 */
package com.pellelix.hzb.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.pellelix.hzb.R;
import com.pellelix.hzb.base.BaseFragment;
import com.pellelix.hzb.bean.MoneyIndexBean.MoneyIndexContent;
import com.pellelix.hzb.util.UtilFunction;

public class MoneyRemainsFragment extends BaseFragment {
	private TextView textValue;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return addView();
	}
	/**
	 * content is kept only so onHiddenChanged can tell whether data has arrived; the text shown
	 * always comes from value.
	 */
	private MoneyIndexContent content;
	private String value;
	public void setContent(MoneyIndexContent content) {
		this.content = content;
		try {
			// Both strings are parsed as doubles and added before formatting, e.g. frozen "10.5"
			// and available "2" give 12.5. A null content or an unparsable amount lands in the
			// catch, which shows "N/A" if the view exists.
			value = UtilFunction.getInstance().formatMoneyAccount(Double.parseDouble(content.getFrozen_money())+Double.parseDouble(content.getUser_money()));
			if(textValue!=null) {
				textValue.setText(value);
			}
		} catch (Exception e) {
			e.printStackTrace();
			if(textValue!=null) {
				textValue.setText("N/A");
			}
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if(!hidden) {
			if(textValue!=null&&content!=null) {
				try {
					textValue.setText(value);
				} catch (Exception e) {
					e.printStackTrace();
					textValue.setText("N/A");
				}
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// An empty or never-computed value shows "N/A" instead of a blank line.
		if(!TextUtils.isEmpty(value)&&textValue!=null) {
			textValue.setText(value);
		}else{
			textValue.setText("N/A");
		}
	}

	/**
	 * Builds the view tree by hand: a vertical layout padded left by dpValue15 and top and bottom
	 * by dpValue20, holding the title and then the value text. textValue is assigned here, and the
	 * null checks in the other methods wait for that.
	 */
	protected LinearLayout addView() {
		TextView textTitle;
		LinearLayout linearLayout = new LinearLayout(getActivity());
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		int view_max_margin = (int) getResources().getDimension(
				R.dimen.dpValue20);
		linearLayout.setPadding(getResources().getDimensionPixelOffset(
				R.dimen.dpValue15), view_max_margin, 0, view_max_margin);
		linearLayout.setGravity(Gravity.CENTER_VERTICAL);

		textTitle = new TextView(getActivity());
		textTitle.setTextColor(getResources().getColor(R.color.text_white));          
		textTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				getResources().getDimension(R.dimen.title_text_size));
		textTitle.setText(getString(R.string.my_money_remains));

		linearLayout.addView(textTitle);
		textValue = new TextView(getActivity());
		LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		textParams.topMargin = (int) getResources().getDimension(R.dimen.dpValue20);
		textValue.setTextColor(getResources().getColor(R.color.text_white));         
		textValue.setLayoutParams(textParams);
		textValue.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				getResources().getDimension(R.dimen.special_text_size));
		linearLayout.addView(textValue);
		return linearLayout;
	}

}
