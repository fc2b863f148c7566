/*
 * Shows four point totals (today, week, month and total) as swipeable pages with a circle
 * indicator. onCreateView inflates the layout and builds four pages in code, each holding a title
 * from the my_virtual_money_items array and a count view. setDataContent maps the content's four
 * point fields onto those pages in that order. Data may arrive before or after the views exist:
 * notifySetDataChanged does nothing while viewList is empty, and initViewPager reapplies any
 * stored dataContent once the pages are built.
 */
package com.pellelix.hzb.fragments;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.pellelix.hzb.R;
import com.pellelix.hzb.adapters.ViewPagerAdapter;
import com.pellelix.hzb.base.BaseFragment;
import com.pellelix.hzb.bean.MoneyIndexBean.MoneyIndexContent;
import com.pellelix.hzb.library.viewpagerindicator.CirclePageIndicator;
import com.pellelix.hzb.util.UtilFunction;

import java.util.ArrayList;
import java.util.List;

public class MoneyVirtualFragment extends BaseFragment {

	private View view;
	private ViewPager vp_my_money_remains;
	private CirclePageIndicator cvpi_my_money_remains;
	/**
	 * Holds the page views in page order; entry i of the array given to notifySetDataChanged is
	 * written into viewList entry i.
	 */
	private List<View> viewList = new ArrayList<View>();
	private String[] titles;
	private ViewPagerAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		view = inflater.inflate(R.layout.fragment_my_money_remains, null, false);
		initViews();
		return view;
	}
	
	private void initViews() {
		vp_my_money_remains = (ViewPager) view.findViewById(R.id.vp_my_money_remains);
		cvpi_my_money_remains = (CirclePageIndicator) view.findViewById(R.id.cvpi_my_money_remains);
		titles = getResources().getStringArray(R.array.my_virtual_money_items);
		// A fresh list is made here so that a second onCreateView does not append four more pages
		// to the ones from the earlier view.
		viewList = new ArrayList<View>();
		initViewPager();
		
	}

	private MoneyIndexContent dataContent;
	public void setDataContent(MoneyIndexContent dataContent) {
		this.dataContent = dataContent;
		// This order decides which page shows which value: index 0 is today's points and index 3
		// is the total, matching pages 0 to 3.
		String[] datas = new String[4];
		datas[0] = dataContent.getPoints_today();
		datas[1] = dataContent.getPoints_week();
		datas[2] = dataContent.getPoints_month();
		datas[3] = dataContent.getPoints_total();
		notifySetDataChanged(datas);
	}
	public void notifySetDataChanged(String[] datas) {
		// Skipped while no pages exist; the stored dataContent is applied later by initViewPager.
		// Each value is written into the view with the count id inside page i, so datas is
		// expected to hold one entry per page.
		if(viewList.size()>0) {
			for (int i = 0; i < datas.length; i++) {
				try {
					// A null or non-numeric entry throws inside the try, and that page shows "N/A"
					// instead of a number.
					String money = UtilFunction.getInstance().formatMoneyAccount(Double.parseDouble(datas[i]));
					((TextView)viewList.get(i).findViewById(R.id.my_virtual_money_item_count)).setText(money);
				} catch (Exception e) {
					e.printStackTrace();
					((TextView)viewList.get(i).findViewById(R.id.my_virtual_money_item_count)).setText("N/A");
				}
			}
		}
	}

	private void initViewPager() {
		// Builds exactly four pages, matching the four values that setDataContent supplies and the
		// titles read by index in initViewPagerChildView.
		for (int i = 0; i < 4; i++) {
			viewList.add(initViewPagerChildView(i));
		}
		adapter = new ViewPagerAdapter();
		adapter.setViewList(viewList);
		vp_my_money_remains.setAdapter(adapter);
		cvpi_my_money_remains.setViewPager(vp_my_money_remains);
		
		//初始化设置数据
		if(dataContent!=null) {
			String[] datas = new String[4];
			datas[0] = dataContent.getPoints_today();
			datas[1] = dataContent.getPoints_week();
			datas[2] = dataContent.getPoints_month();
			datas[3] = dataContent.getPoints_total();
			notifySetDataChanged(datas);
		}
	}
	/**
	 * Builds one page: the text titles[i] above the count text. The ids set here are the ones
	 * notifySetDataChanged uses to find the count view.
	 */
	private LinearLayout initViewPagerChildView(int i) {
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
		textTitle.setId(R.id.my_virtual_money_item_title);
		textTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				getResources().getDimension(R.dimen.title_text_size));
		textTitle.setText(titles[i]);

		linearLayout.addView(textTitle);
		TextView textValue = new TextView(getActivity());
		LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		textParams.topMargin = (int) getResources().getDimension(R.dimen.dpValue20);
		textValue.setTextColor(getResources().getColor(R.color.text_white));
		textValue.setLayoutParams(textParams);
		textValue.setId(R.id.my_virtual_money_item_count);
		textValue.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				getResources().getDimension(R.dimen.special_text_size));
		linearLayout.addView(textValue);
		return linearLayout;
	}

}
