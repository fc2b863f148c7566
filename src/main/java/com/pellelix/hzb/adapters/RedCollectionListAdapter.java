/*
 * Fills a list of collection entries, inflating one fresh row per position from a list that
 * setDatas replaces and redraws. getView picks one of two row layouts by the entry's activity
 * value. It then fills the title, reward, period, cost and count texts, and sets a ring progress
 * from the share of the total already taken. Count strings go through parseInt, which turns
 * anything unparseable into 0, so the progress calculation never throws on bad text.
 */
package com.pellelix.hzb.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellelix.hzb.R;
import com.pellelix.hzb.bean.CollectionListBean;
import com.pellelix.hzb.bean.CollectionListBean.CollectionListContent;
import com.pellelix.hzb.view.RoundProgressBar;

import java.util.ArrayList;
import java.util.List;

public class RedCollectionListAdapter extends BaseAdapter{

	/**
	 * Used to inflate rows and resolve string resources for as long as the adapter lives.
	 */
	private Context context;
	private List<CollectionListContent> datas;

	
	public RedCollectionListAdapter(Context context){
		this.context = context;
	}
	
	/**
	 * Creates an empty list on first access, so getCount and getView work before any data is set
	 * and after setDatas(null).
	 */
	public List<CollectionListContent> getDatas() {
		if(datas == null){
			datas = new ArrayList<CollectionListBean.CollectionListContent>();
		}
		return datas;
	}

	/**
	 * Stores the caller's list as given and triggers a redraw, so callers need no separate notify
	 * call.
	 */
	public void setDatas(List<CollectionListContent> datas) {
		this.datas = datas;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return getDatas().size();
	}

	@Override
	public Object getItem(int position) {
		return getDatas().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is not reused. Each findViewById
		// below therefore targets this row only, and the delayed runnable cannot touch a row bound
		// to another position.
		View view = LayoutInflater.from(context).inflate(R.layout.item_redcollection_list, null, false);
		final TextView collectionTitle = (TextView) view.findViewById(R.id.tv_item_collection_title);
		TextView collectionAward = (TextView) view.findViewById(R.id.tv_item_collection_award);
		TextView collectionPeriod = (TextView) view.findViewById(R.id.tv_item_collection_period);
		RoundProgressBar roundProgressBar = (RoundProgressBar) view.findViewById(R.id.pb_item_collection_count);
		TextView collectionCost = (TextView) view.findViewById(R.id.tv_item_collection_cost);
		TextView totalCount = (TextView) view.findViewById(R.id.tv_item_collection_total_count);
		final TextView zhanqiCountTV = (TextView) view.findViewById(R.id.tv_redcollection_list_period_count);
		RelativeLayout oldRelativeLayout = (RelativeLayout) view.findViewById(R.id.rl_item_collection_old_layout);
		LinearLayout newLinearLayout = (LinearLayout) view.findViewById(R.id.ll_item_collection_newlayout);
		TextView newRewardTextView = (TextView) view.findViewById(R.id.tv_item_collection_newaward);
		TextView newPrecioTextView = (TextView) view.findViewById(R.id.tv_item_collection_newperiod);
		TextView txtActFlag  = (TextView) view.findViewById(R.id.day_sign_act_num);
		CollectionListContent collectionListContent = getDatas().get(position);
		
		collectionTitle.setText(collectionListContent.getChips_name());
		String rewardsStr = collectionListContent.getChips_income() == null ? "" : collectionListContent.getChips_income();
		collectionAward.setText(rewardsStr);		
		String periodStr = collectionListContent.getRule_cycle() == null ? "" : collectionListContent.getRule_cycle();
		collectionPeriod.setText(periodStr);
		// TextUtils.equals accepts a null activity, which falls through to the last branch.
		if(TextUtils.equals(collectionListContent.getActivity(), "6")){
			oldRelativeLayout.setVisibility(View.GONE);
			newLinearLayout.setVisibility(View.VISIBLE);
			zhanqiCountTV.setVisibility(View.GONE);
			// The "" prefix turns the value into a String for setText.
			txtActFlag.setText(""+collectionListContent.getDay_sign_act_num());
			newRewardTextView.setText(""+collectionListContent.getDay_hjb_num());
			newPrecioTextView.setText(collectionListContent.getRule_cycle() == null ? "" : collectionListContent.getRule_cycle());
		}else if(TextUtils.equals(collectionListContent.getActivity(), "5")){
			oldRelativeLayout.setVisibility(View.VISIBLE);
			newLinearLayout.setVisibility(View.GONE);
			zhanqiCountTV.setVisibility(View.VISIBLE);
			zhanqiCountTV.setText(context.getString(R.string.collection_gudingzhanqi_count, collectionListContent.getFixed_increase_num() == null ? "" : 
				 collectionListContent.getFixed_increase_num()));
			// The title height is copied from the count label only after 100 ms, when the row has
			// normally been laid out; read immediately, getHeight would return 0. The cast in run
			// requires the title's parent to be a RelativeLayout.
			zhanqiCountTV.postDelayed(new Runnable() {
				@Override
				public void run() {
					RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) collectionTitle.getLayoutParams();
					layoutParams.height = zhanqiCountTV.getHeight();
					collectionTitle.setLayoutParams(layoutParams);
				}
			}, 100);
		}else{
			oldRelativeLayout.setVisibility(View.VISIBLE);
			newLinearLayout.setVisibility(View.GONE);
			zhanqiCountTV.setVisibility(View.GONE);
		}
	
		// A principaltype of 1 picks the virtual principal string and any other value picks the
		// remains string; both format the same chips money.
		if(collectionListContent.getPrincipaltype() == 1){
			collectionCost.setText(context.getString(R.string.collection_principal_string_virtual, collectionListContent.getChips_money()));
		}else{
			collectionCost.setText(context.getString(R.string.collection_principal_string_remains, collectionListContent.getChips_money()));				
		}
		
		totalCount.setText(context.getString(R.string.collection_total_count_string, collectionListContent.getTotalnum()));
		int total = parseInt(collectionListContent.getTotalnum());
		int remians = parseInt(collectionListContent.getReaming_num());
		// Gives the percentage already taken, in integer math: a total of 200 with 50 remaining
		// gives (200-50)*100/200 = 75. A total of 0, including one that failed to parse, yields 0
		// instead of dividing by zero.
		int beijing = total == 0 ? 0 : (total - remians)*100/total;
		roundProgressBar.setProgress(beijing);
		return view;
	}
	
	/**
	 * Integer.parseInt throws NumberFormatException on null, empty or non-numeric text such as
	 * "12a"; the catch prints the trace and 0 is returned.
	 */
	private int parseInt(String num){
		int target = 0;
		try{
			target = Integer.parseInt(num);
		}catch(Exception e){
			e.printStackTrace();
		}
		return target;
	}

}
