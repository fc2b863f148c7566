/*
 * Shows a full-width picker pinned to the bottom of the screen, with year, month and day wheels
 * preset from the "birthday" extra, and posts the chosen date to the server. All three wheels
 * share one scroll listener, and when any wheel stops, initDay rebuilds the day wheel for the
 * selected year and month. The confirm button formats the selection into the birthday field.
 * getHttp_Chick then sends it, and on a ret of 200 hands it back to the caller as the "birthday"
 * result extra.
 */
package com.pellelix.hzb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.pellelix.hzb.R;
import com.pellelix.hzb.base.BaseActivity;
import com.pellelix.hzb.base.BaseErrorListener;
import com.pellelix.hzb.base.BaseResponseListener;
import com.pellelix.hzb.base.BaseStringRequest;
import com.pellelix.hzb.bean.UploadHead;
import com.pellelix.hzb.util.LogUtils;
import com.pellelix.hzb.util.ToastUtil;
import com.pellelix.hzb.util.UtilFunction;
import com.pellelix.hzb.util.VolleyUtil;
import com.pellelix.hzb.widget.OnWheelScrollListener;
import com.pellelix.hzb.widget.WheelView;
import com.pellelix.hzb.widget.adapters.NumericWheelAdapter;

import java.util.Calendar;
import java.util.Map;

public class EditBirthdaytActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout ll;
	private TextView tv_ensur;
	private TextView tv_cancel;
	private LayoutInflater inflater =null;
	private WheelView year;
	private WheelView month;
	private WheelView day;
	private String birthday;
	/**
	 * Number of rows each wheel shows at once; getDataPick applies it to all three wheels at its
	 * end.
	 */
	private final int VISIBLE_ITEM_COUNT=10;
	//		设置滑轮最早显示时间	//
	private final  int START_YEAR=1950;
	/**
	 * Fallback date used when the incoming birthday is missing or malformed; getBirthDay
	 * overwrites each part only with a parsed value that passes its range check.
	 */
	private int mYear=1996;
	private int mMonth=1;
	private int mDay=1;
	private View view=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edi_birthdayt);

		// Stretches the window to full width and anchors it to the bottom, so the picker sits like
		// a sheet under the screen content.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.gravity = Gravity.BOTTOM;
		getWindow().setAttributes(lp);
		ll=(LinearLayout)findViewById(R.id.ll);
		tv_ensur=(TextView)findViewById(R.id.tv_ensure);
		tv_cancel=(TextView)findViewById(R.id.tv_cancel);
		ll.addView(getDataPick());
		tv_cancel.setOnClickListener(this);
		tv_ensur.setOnClickListener(this);
	}

	private View getDataPick() {
		Calendar c = Calendar.getInstance();
		int curYear = c.get(Calendar.YEAR);

		inflater =(LayoutInflater)this.getSystemService(LAYOUT_INFLATER_SERVICE);
		view= inflater.inflate(R.layout.wheel_date_picker, null);

		year = (WheelView) view.findViewById(R.id.year);
		// Index i on this wheel means year START_YEAR + i, so 1996 sits at index 46; the range
		// ends at the current calendar year.
		NumericWheelAdapter numericWheelAdapter1=new NumericWheelAdapter(this, START_YEAR, curYear);
		numericWheelAdapter1.setLabel("年");
		year.setViewAdapter(numericWheelAdapter1);

		year.setCyclic(true);
		year.addScrollingListener(scrollListener);

		month = (WheelView) view.findViewById(R.id.month);
		NumericWheelAdapter numericWheelAdapter2=new NumericWheelAdapter(this, 1, 12, "%02d");
		numericWheelAdapter2.setLabel("月");
		month.setViewAdapter(numericWheelAdapter2);

		month.setCyclic(true);
		month.addScrollingListener(scrollListener);

		day = (WheelView) view.findViewById(R.id.day);
		// The day wheel needs an adapter before getBirthDay runs, because getBirthDay moves all
		// three wheels to the parsed date.
		initDay(mYear, mMonth);

		getBirthDay(getIntent().getStringExtra("birthday"));
		day.setCyclic(true);
		day.addScrollingListener(scrollListener);

		year.setVisibleItems(VISIBLE_ITEM_COUNT);
		month.setVisibleItems(VISIBLE_ITEM_COUNT);
		day.setVisibleItems(VISIBLE_ITEM_COUNT);
		return view;
	}

	/**
	 * Expects 10 characters, with the year at 0-3, the month at 5-6 and the day at 8-9. For
	 * example, "1990/05/20" sets the wheels to indexes 40, 4 and 19. Each part is kept only if it
	 * is in range, otherwise its default stays; any other length keeps all three defaults.
	 */
	private void getBirthDay(String birthday) {
		LogUtils.i("birthday is "+birthday);
		if (!TextUtils.isEmpty(birthday) && birthday.length()==10) {
			mYear = (parseInt(birthday.substring(0, 4),mYear)>= START_YEAR)?parseInt(birthday.substring(0, 4),mYear):mYear;
			mMonth=(parseInt(birthday.substring(5, 7),mMonth)>=1 && parseInt(birthday.substring(5, 7),mMonth)<=12)?parseInt(birthday.substring(5, 7),mYear):mMonth;
			// The day is checked against the month length of the year and month just accepted, so
			// "1991/02/29" keeps the default day 1.
			int maxDay = getDay(mYear,mMonth);
			mDay = (parseInt(birthday.substring(8, 10),mDay)>0 && parseInt(birthday.substring(8, 10),mDay)<=maxDay)?parseInt(birthday.substring(8, 10),mDay):mDay;
			LogUtils.i("year "+birthday.substring(0, 4)+" month "+birthday.substring(5, 7)+" day "+birthday.substring(8,10));
		}
		LogUtils.i("year "+mYear+" month "+mMonth+" day "+mDay);
		year.setCurrentItem(mYear - START_YEAR);
		month.setCurrentItem(mMonth - 1);
		LogUtils.i("mDay is "+mDay);
		day.setCurrentItem(mDay - 1);
	}

	/**
	 * Returns 31 for months 1, 3, 5, 7, 8, 10 and 12, and 30 for the other non-February months.
	 * February gets 29 when year is divisible by 4 and 28 otherwise, e.g. (2000, 2) gives 29 and
	 * (1999, 2) gives 28.
	 */
	private int getDay(int year, int month) {
		int day;
		boolean flag=false;
		switch (year%4) {
			case 0:
				flag = true;
				break;
			default:
				flag = false;
				break;
		}
		switch (month) {
			case 1:
			case 3:
			case 5:
			case 7:
			case 8:
			case 10:
			case 12:
				day = 31;
				break;
			case 2:
				if (flag) {
					day = 29;
				} else {
					day = 28;
				}
				break;
			default:
				day = 30;
				break;
		}
		return day;
	}

	/**
	 * Swaps in a day adapter running from 1 to the month length, then clamps the selection to the
	 * new last day. For example, index 30 (day 31) becomes index 29 (day 30) when April is chosen.
	 */
	private  void initDay(int year,int month){
		NumericWheelAdapter numericWheelAdapter = new NumericWheelAdapter(this, 1,
				getDay(year, month), "%02d");
		numericWheelAdapter.setLabel("日");
		day.setViewAdapter(numericWheelAdapter);
		int maxDay = getDay(year, month);
		if (day.getCurrentItem() >= maxDay) {
			day.setCurrentItem(maxDay - 1);
		}
	}
	OnWheelScrollListener scrollListener=new OnWheelScrollListener() {

		@Override
		public void onScrollingStarted(WheelView wheel) {

		}

		@Override
		public void onScrollingFinished(WheelView wheel) {
			// Only the end of a scroll matters: the wheel indexes are turned back into a year and
			// a month to rebuild the day range.
			initDay(year.getCurrentItem() + START_YEAR, month.getCurrentItem() + 1);
		}
	};
	/**
	 * 上传生日保存进后台
	 */
	private void getHttp_Chick() {
		// The progress dialog opened below is dismissed in both the success listener and the error
		// listener.
		BaseStringRequest stringRequest = new BaseStringRequest(Request.Method.POST,"http://api.example/Public/supp/", new BaseResponseListener(){
			@Override
			public void onResponse(String response) {
				super.onResponse(response);
				dismissProgressDialog();
				try {
					UploadHead bean = new Gson().fromJson(response, UploadHead.class);
					// Only ret 200 counts as success, and then the formatted birthday goes back to
					// the opener. A response Gson cannot map lands in the catch and shows the data
					// error toast.
					if (bean.getRet()==200 ) {
						ToastUtil.showToast(getApplicationContext(), "设定成功");
						// 关闭此界面，同时刷新个人信息界面
						Intent intent = new Intent();
						intent.putExtra("birthday", birthday);
						setResult(RESULT_OK, intent);
						finish();
					}else {
						ToastUtil.showToast(getApplicationContext(), "设定失败");
					}
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtil.showToast(EditBirthdaytActivity.this, getString(R.string.data_error));
				}
			}
		}, new BaseErrorListener(){
			@Override
			public void onErrorResponse(VolleyError error) {
				super.onErrorResponse(error);
				dismissProgressDialog();
			}
		},this){
			@SuppressWarnings("resource")
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// The token is computed last, so the signature covers the service and birthday
				// entries added before it.
				Map<String,String> map =  super.getParams();
				map.put("service", "UserCenter.EditUserinfo");
				map.put("birthday", birthday);
				map.put("token", UtilFunction.getInstance().calParamsMD5(map));
				return map;
			}

		};
		showProgressDialog(null);
		VolleyUtil.getQueue(this).add(stringRequest);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_cancel:
				finish();
				break;
			case R.id.tv_ensure:

				int n_year = year.getCurrentItem()+START_YEAR;
				int n_month = month.getCurrentItem() + 1;
				// Rebuilding the day range first clamps the day index, so the submitted day cannot
				// exceed the selected month's length.
				initDay(n_year, n_month);
				// Formats as year/month/day with a two-digit month and day. For example, indexes
				// 40, 4 and 19 give "1990/05/20", the fixed layout that getBirthDay parses.
				birthday=new StringBuilder().append((year.getCurrentItem() + START_YEAR))
						.append("/")
						.append((month.getCurrentItem() + 1) < 10 ? "0" + (month.getCurrentItem() + 1) : (month.getCurrentItem() + 1))
						.append("/")
						.append(((day.getCurrentItem() + 1) < 10) ? "0" + (day.getCurrentItem() + 1) : (day.getCurrentItem() + 1)).toString();



				getHttp_Chick();


				break;
			default:
				break;
		}
	}
}
