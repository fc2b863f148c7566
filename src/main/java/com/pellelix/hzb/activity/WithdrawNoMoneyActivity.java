/*
 * Shown when a withdrawal cannot go ahead: it displays the minimum-withdrawal message for the
 * chosen currency mode and a grid of image-and-name entries, both taken from the TakecashBean
 * passed in the intent. A tapped entry is offered to parseUrl2App first. When that returns false,
 * the entry opens in WebViewActivity, but only for an http or https URL, and this screen then
 * closes. The close button also just closes the screen.
 */
package com.pellelix.hzb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pellelix.hzb.R;
import com.pellelix.hzb.base.BaseActivity;
import com.pellelix.hzb.bean.MoneyIndexBean;
import com.pellelix.hzb.util.LogUtils;
import com.pellelix.hzb.view.MaxHGridView;

import java.util.ArrayList;
import java.util.List;

public class WithdrawNoMoneyActivity extends BaseActivity implements View.OnClickListener {
	private ImageView closeBtn;
	private TextView minMsgTV;
	private MaxHGridView gridView;
	private FunctionAdapter adapter;
	/**
	 * One options object serves every grid cell, so each image URL is cached in memory and on disk
	 * after its first load.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheOnDisk(true)
			.cacheInMemory(true)
			.build();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_withdraw_nomoney);
		initViews();
		setListeners();
	}

	private void initViews() {
		closeBtn = (ImageView) findViewById(R.id.iv_close_btn);
		minMsgTV = (TextView) findViewById(R.id.tv_min_withdraw_msg);
		gridView = (MaxHGridView) findViewById(R.id.mhgv_withdraw_function);
		adapter = new FunctionAdapter();
		gridView.setAdapter(adapter);
		// A missing extra yields 0, so the first branch runs; any nonzero value takes the else
		// branch.
		int mode = getIntent().getIntExtra("mode", 0);//0：人民币，1：打盆币
		MoneyIndexBean.TakecashBean data = (MoneyIndexBean.TakecashBean) getIntent().getSerializableExtra("data");
		// With no bean the adapter keeps its lazily created empty list, so the grid shows nothing
		// and the message keeps its layout text.
		if (data != null) {
			adapter.setImageList(data.getImage());
			if (mode == 0) {
				minMsgTV.setText(getString(R.string.min_check_count, parseString(data.getMin_withdrawal_amount(), "N/A")));
			}else {
				// The other mode prefixes the my_virtual_money string and fills the count from
				// getWithdrawal_red_campbell instead of getMin_withdrawal_amount.
				minMsgTV.setText(getString(R.string.my_virtual_money) + getString(R.string.min_check_count, parseString(data.getWithdrawal_red_campbell(), "N/A")));
			}
		}
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				LogUtils.i("aaa" + adapter.getImageList().get(position).getUrl());
				// The web view path runs only when parseUrl2App returns false for this entry's
				// URL.
				if (!parseUrl2App(adapter.getImageList().get(position).getUrl())) {
					String url = parseString(adapter.getImageList().get(position).getUrl(), "");
					if (url == null || url.equals("") //
							|| (!url.toLowerCase().startsWith("http://") //
							&& !url.toLowerCase().startsWith("https://"))) {
						LogUtils.i("advertisement url is :" + url + ",whose format is error");
						return;
					}
					Intent intent = new Intent(WithdrawNoMoneyActivity.this, WebViewActivity.class);
					intent.putExtra("url", url);
					startActivity(intent);
					// Finishing after the launch means Back from the web page skips this screen.
					finish();
				}
			}
		});
	}

	private void setListeners() {
		closeBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		switch (v.getId()) {
			case R.id.iv_close_btn:
				break;
		}
		// Only the close button is registered, and any click reaches finish regardless of the id.
		finish();
	}

	private class FunctionAdapter extends BaseAdapter{

		private List<MoneyIndexBean.ImageBean> imageList;
		/**
		 * Created on first access, so getCount, getItem and the click handler never see null;
		 * setImageList(null) falls back to a fresh empty list on the next call.
		 */
		public List<MoneyIndexBean.ImageBean> getImageList() {
			if (imageList == null) {
				imageList = new ArrayList<MoneyIndexBean.ImageBean>();
			}
			return imageList;
		}
		public void setImageList(List<MoneyIndexBean.ImageBean> imageList) {
			this.imageList = imageList;
			// Makes the grid query getCount and getView again for the new list.
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return getImageList().size();
		}

		@Override
		public Object getItem(int position) {
			return getImageList().get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled cells are reused as they are, and their children are looked up again on
			// every call.
			if (convertView == null) {
				convertView = LayoutInflater.from(WithdrawNoMoneyActivity.this).inflate(R.layout.item_withdraw_nomoney_function, null, false);
			}
			ImageView functionImage = (ImageView) convertView.findViewById(R.id.iv_withdraw_function_item_img);
			TextView functionName = (TextView) convertView.findViewById(R.id.tv_withdraw_function_item_name);
			// getImgs supplies the image URL and getNames the label, and a missing name shows as
			// empty text.
			ImageLoader.getInstance().displayImage(getImageList().get(position).getImgs(), functionImage, options);
			functionName.setText(parseString(getImageList().get(position).getNames(), ""));
			return convertView;
		}
	}
}
