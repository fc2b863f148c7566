/*
 * Shows the details of one recharge order, identified by the recharge_id and kind intent extras.
 * It fetches the order with a signed POST request and fills the page's views from the JSON reply.
 * The first entry of the reply's check list decides whether an action button appears and which
 * service name goes into service_hardle. Confirming renewal or cancellation calls
 * toHandleOrderBook, which reads service_hardle and then reloads the details. The details load
 * from initView and again on every onResume, so the screen refreshes whenever the activity returns
 * to the foreground.
 */
package com.pellelix.hzb.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.pellelix.hzb.R;
import com.pellelix.hzb.atymall.PMActivity;
import com.pellelix.hzb.base.BaseActivity;
import com.pellelix.hzb.base.BaseErrorListener;
import com.pellelix.hzb.base.BaseResponseListener;
import com.pellelix.hzb.base.BaseStringRequest;
import com.pellelix.hzb.bean.ELifeDelBean;
import com.pellelix.hzb.bean.ELifeDetailsBean;
import com.pellelix.hzb.util.LogUtils;
import com.pellelix.hzb.util.ToastUtil;
import com.pellelix.hzb.util.UtilFunction;
import com.pellelix.hzb.util.VolleyUtil;
import com.pellelix.hzb.view.CircleImageView;
import com.pellelix.hzb.view.IAlertDialog;

import java.util.Map;

public class ELifeDetailsActivity extends BaseActivity {
	private CircleImageView imgPic;
	private TextView tvMoney;
	private TextView tvTime;
	private View viewTime;
	private TextView tvOrderCode;
	private TextView tvName;
	private TextView tvEnsuremoeny;
	private TextView tvLocktime;
	private TextView tvIntegral;
	private TextView tvActivity;
	private TextView tvReturnIntegral;
	private TextView tvReturnActivity;
	private TextView tvEndtime;
	private View viewEndTime,viewLockTime;
	private LinearLayout llEndTime,llLockTime;
	private TextView tvEndActivty;
	private TextView tvCanget;
	private TextView tvCode;
	private TextView tvStatus;
	/**
	 * service_hardle is set only while the details reply is handled and is read later by
	 * toHandleOrderBook, both in its request parameters and in its reply message, so an action
	 * request sends whatever service the last details load chose.
	 */
	private String st,service_hardle;
	private View viewHeight;
	private LinearLayout llTime;
	private final int PAY_ORDER_REQUEST_CODE = 1002;
	private String recharge_id;
	/**
	 * kind comes from the intent and defaults to 0; it picks both the details service name and
	 * whether the phone (0) or the account (1) is shown as the code.
	 */
	private int kind;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_elife_details);
		initView();
	}

	/**
	 * Reads the intent extras before the first request, because getParams uses recharge_id and
	 * kind when Volley builds the request body.
	 */
	private void initView() {
		setTitleWithBack(getApplicationContext().getResources().getString(R.string.offline_whiteline_elife_detail));
	    recharge_id = getIntent().getStringExtra("recharge_id");
	    kind = getIntent().getIntExtra("kind", 0);
	    st = getIntent().getStringExtra("st");
		imgPic = (CircleImageView) findViewById(R.id.img_elife_pic);
		tvMoney = (TextView) findViewById(R.id.tv_elife_money);
		tvTime = (TextView) findViewById(R.id.tv_elife_time);
		viewTime =  findViewById(R.id.view_elife_time);
		llTime = (LinearLayout) findViewById(R.id.ll_elife_time);
		
		tvOrderCode = (TextView) findViewById(R.id.tv_elife_ordercode);
		tvName = (TextView) findViewById(R.id.tv_elife_name);
		tvEnsuremoeny = (TextView) findViewById(R.id.tv_elife_ensuremoeny);
		tvLocktime = (TextView) findViewById(R.id.tv_elife_locktime);
		tvIntegral = (TextView) findViewById(R.id.tv_elife_integral);
		tvActivity = (TextView) findViewById(R.id.tv_elife_activity);
		tvReturnIntegral = (TextView) findViewById(R.id.tv_elife_returnintegral);
		tvReturnActivity = (TextView) findViewById(R.id.tv_elife_returnactivity);
		tvEndtime = (TextView) findViewById(R.id.tv_elife_endtime);
		viewEndTime = findViewById(R.id.view_elife_endtime);
		llEndTime = (LinearLayout) findViewById(R.id.ll_elife_endtime);
		llLockTime = (LinearLayout) findViewById(R.id.ll_elife_locktime);
		tvEndActivty = (TextView) findViewById(R.id.tv_elife_endactivty);
		tvCanget = (TextView) findViewById(R.id.tv_elife_canget);
		tvCode = (TextView) findViewById(R.id.tv_elife_code);
		tvStatus = (TextView) findViewById(R.id.tv_elife_status);
		viewHeight = findViewById(R.id.view_elife_height);
		viewLockTime = findViewById(R.id.view_elife_locktime);
		getOrderBookDetails();
	}

	/**
	 * Posts a details request and fills the views from its reply; the view updates run inside one
	 * try block, so an exception part way through leaves the remaining views unchanged and only
	 * prints the stack trace.
	 */
	private void getOrderBookDetails() {
		BaseStringRequest mBaseStringRequest = new BaseStringRequest(
				Request.Method.POST,
				"https://api.example/Public/supp/",
				new BaseResponseListener() {
					@Override
					public void onResponse(String response) {
						super.onResponse(response);
						LogUtils.e("response" + response);
						// The progress dialog is dismissed before parsing, so it closes even when
						// the JSON cannot be parsed.
						ELifeDetailsActivity.this.dismissProgressDialog();
						try {
							Gson gson = new Gson();
							ELifeDetailsBean orderBean = gson.fromJson(response,
									ELifeDetailsBean.class);
							// Only ret 200 counts as success; any other code shows the server
							// message, or an empty toast when the message is null.
							if (orderBean.getRet() == 200) {
								ELifeDetailsBean.Content ct = orderBean.getData().getContent();
							    DisplayMetrics dm = getResources().getDisplayMetrics();
					    		int img_width  = dm.widthPixels;
					    	    int view_normal_margin = getResources().getDimensionPixelSize(R.dimen.view_normal_margin);//边距
					    	    // The picture is one sixth of the screen width after three
					    	    // margins, for example (1080 - 3 * 30) / 6 = 165 pixels square.
					    	    img_width = (img_width - view_normal_margin * 3) / 6;
					    	    imgPic.setLayoutParams(new LinearLayout.LayoutParams(img_width,img_width));
								// A null or blank image URL shows the shop placeholder; otherwise
								// the image loader fetches it, shows the default head while
								// loading or on failure, caches it in memory and on disk, and uses
								// RGB_565 to halve the bytes per pixel.
								if (ct.getImages() == null) {
									imgPic.setBackgroundResource(R.drawable.mall_shoppe_name);
								}else {
									if (ct.getImages().trim().equals("")) {
										imgPic.setBackgroundResource(R.drawable.mall_shoppe_name);
									}else {
										DisplayImageOptions options = new DisplayImageOptions.Builder()
									     .showImageOnFail(R.drawable.user_head_default)
									     .showImageOnLoading(R.drawable.user_head_default)
									     .resetViewBeforeLoading(true)
									     .cacheOnDisk(true)
									     .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
									     .bitmapConfig(Bitmap.Config.RGB_565)
									     .cacheInMemory(true).build();
										ImageLoader.getInstance().displayImage(ct.getImages(), imgPic,options);	
									}
								}
								// An empty payment time hides its row and divider, while a null
								// one leaves the row with its layout default.
								if (ct.getJiaofeishijian() != null) {
									if (ct.getJiaofeishijian().equals("")) {
										llTime.setVisibility(View.GONE);
										viewTime.setVisibility(View.GONE);
									}else {
										tvTime.setText(ct.getJiaofeishijian());
									}
								}
								// Kind 0 shows the phone only when it is non-null; kind 1 shows
								// the account as is; other kinds leave the code text untouched.
								switch (kind) {
								case 0:
									if (ct.getPhone() != null) {
										tvCode.setText(ct.getPhone());
									}
									break;
								case 1:
									tvCode.setText(ct.getAccount());
									break;
								default:
									break;
								}
								tvName.setText(ct.getTypename());
								if (ct.getOrder_youshangjiao() != null) {
									tvStatus.setText(ct.getOrder_youshangjiao());
								}
								if (ct.getFee() != null) {
									tvMoney.setText(ct.getFee());
								}
								// The same deposit value fills both the obtainable amount and the
								// guarantee amount.
								if (ct.getFree_cash_deposit() != null) {
									tvCanget.setText(ct.getFree_cash_deposit());
									tvEnsuremoeny.setText(ct.getFree_cash_deposit());
								}
								if (ct.getSuodingqixian() != null) {
									// The lock period gets the month suffix only when it lacks
									// one, so "6" becomes "6个月" and "6个月" stays unchanged; a null
									// period hides the row and its divider.
									tvLocktime.setText(ct.getSuodingqixian().contains("个月")?ct.getSuodingqixian():ct.getSuodingqixian()+"个月");	
								}else {
									llLockTime.setVisibility(View.GONE);
									viewLockTime.setVisibility(View.GONE);
								}
								if (ct.getFanhuanjifen() != null) {
									tvReturnIntegral.setText(ct.getFanhuanjifen() == null?"0":ct.getFanhuanjifen());
								}
								if (ct.getFanhuanhuoyuedu() != null) {
									tvReturnActivity.setText(ct.getFanhuanhuoyuedu() == null?"0":ct.getFanhuanhuoyuedu());
								}
								// The end time row is hidden for both null and empty values and
								// shown only with real text.
								if (ct.getJieshushijian() == null) {
									llEndTime.setVisibility(View.GONE);
									viewEndTime.setVisibility(View.GONE);
								}else {
									if (ct.getJieshushijian().equals("")) {
										llEndTime.setVisibility(View.GONE);
										viewEndTime.setVisibility(View.GONE);
									}else {
										tvEndtime.setText(ct.getJieshushijian());
									}
								}
								// A flag of "0" shows 未返 on grey, any other non-null value shows
								// 已返 on red, and null leaves the label as it was.
								if (ct.getFanhuanjifen_is() != null) {
									if (ct.getFanhuanjifen_is().equals("0")) {
										tvIntegral.setText("未返");
										tvIntegral.setBackgroundResource(R.color.gray);
									}else {
										tvIntegral.setText("已返");
										tvIntegral.setBackgroundResource(R.color.red);
									}
								}
								if (ct.getFanhuanhuoyuedu_is() != null) {
									if (ct.getFanhuanhuoyuedu_is().equals("0")) {
										tvActivity.setText("未返");
										tvActivity.setBackgroundResource(R.color.gray);
									}else {
										tvActivity.setText("已返");
										tvActivity.setBackgroundResource(R.color.red);
									}
								}
								tvOrderCode.setText(ct.getOrder_sn());
								// Only the first check entry is used: its description becomes the
								// button text, and its check_id picks the service the button will
								// call.
								if (ct.getChick() != null && !ct.getChick().isEmpty()) {
									tvEndActivty.setVisibility(View.VISIBLE);
									viewHeight.setVisibility(View.VISIBLE);
									tvEndActivty.setText(ct.getChick().get(0).getDescs());
									switch (ct.getChick().get(0).getCheck_id()) {
									case "1":
										service_hardle = "ElifeRecharge.Delrecharge";
										tvEndActivty.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
											}
										});
										break;
									// Renewal asks for confirmation before posting; the request
									// runs only from the dialog's positive button.
									case "2"://续费
										service_hardle = "ElifeRecharge.RechargeXufei";
										tvEndActivty.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												IAlertDialog mDialog = new IAlertDialog(ELifeDetailsActivity.this, IAlertDialog.LayoutStyle.THEME_WHITE_TITLE);
												mDialog.setMessage("您确定需要续费吗？");
												mDialog.setPositiveOnClickListener(new DialogInterface.OnClickListener() {
													@Override
													public void onClick(DialogInterface dialog, int which) {
														toHandleOrderBook();
													}
												});
												mDialog.show();
											}
										});
										break;
									// Cancellation warns that the amount due is deducted and the
									// rest of the deposit is returned, then posts only on
									// confirmation.
									case "3":
										service_hardle = "ElifeRecharge.CancelRecharge";
										tvEndActivty.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												IAlertDialog mDialog = new IAlertDialog(ELifeDetailsActivity.this, IAlertDialog.LayoutStyle.THEME_WHITE_TITLE);
												mDialog.setMessage("取消白拿应扣除应付金额，剩余保证金返还您的账户");
												mDialog.setPositiveOnClickListener(new DialogInterface.OnClickListener() {
													@Override
													public void onClick(DialogInterface dialog, int which) {
														toHandleOrderBook();
													}
												});
												mDialog.show();
											}
										});
										break;

									default:
										break;
									}
									
								}
								
							} else {
								ToastUtil
										.showToast(UtilFunction.getInstance()
												.getContext(),
												orderBean.getMsg() == null ? ""
														: orderBean.getMsg());
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, new BaseErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						// Dismisses the dialog before the base listener handles the error, so the
						// spinner does not stay up after a failed request.
						ELifeDetailsActivity.this.dismissProgressDialog();
						super.onErrorResponse(volleyError);
					}
				}, null) {
			@Override
			protected Map<String, String> getParams()
					throws AuthFailureError {
				// Kind 0 and 1 map to different info services, and any other kind sends no service
				// key at all.
				Map<String, String> map = super.getParams();
				switch (kind) {
				case 0:
					map.put("service", "ElifeRecharge.RechargeInfo");
					break;
				case 1:
					map.put("service", "Elife.RechargeInfo");
					break;

				default:
					break;
				}
				map.put("recharge_id", recharge_id);
				// The token is computed from the map as it stands, so it must be added last; any
				// parameter put after it would not be covered by the token.
				map.put("token", UtilFunction.getInstance().calParamsMD5(map));
				LogUtils.i("params is " + map.toString());
				return map;
			};
		};
		if (this != null && !this.isFinishing()) {

		}
		showProgressDialog(null);
		// Tagging the request with the activity lets the Volley queue cancel this activity's
		// requests by tag.
		mBaseStringRequest.setTag(this);
		VolleyUtil.getQueue(this).add(mBaseStringRequest);
	}
	private void toPayOrder(String getPay_money, String getOrder_sn) {
		Intent intent = new Intent();
		intent.setClass(ELifeDetailsActivity.this, PMActivity.class);
		intent.putExtra("count", getPay_money);
		intent.putExtra("title", ELifeDetailsActivity.this.getString(R.string.alipay_whitefree_title));
		intent.putExtra("isPayOrder", true);
		intent.putExtra("orderType", 3);
		intent.putExtra("orderSn", getOrder_sn);
		startActivityForResult(intent, PAY_ORDER_REQUEST_CODE);
	}
	/**
	 * Reloading here refreshes the page each time the activity resumes, including right after
	 * onCreate, so the first display issues two detail requests.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		getOrderBookDetails();
	}

	/**
	 * Posts the renew or cancel action chosen by service_hardle and reloads the details on success
	 * so the page shows the server's new state.
	 */
	private void toHandleOrderBook() {
		BaseStringRequest mBaseStringRequest = new BaseStringRequest(
				Request.Method.POST,
				"https://api.example/Public/supp/",
				new BaseResponseListener() {
					@Override
					public void onResponse(String response) {
						super.onResponse(response);
						LogUtils.e("response" + response);
						ELifeDetailsActivity.this.dismissProgressDialog();
						try {
							Gson gson = new Gson();
							ELifeDelBean orderBean = gson.fromJson(response,
									ELifeDelBean.class);
							if (orderBean.getRet() == 200) {
								// Renewal is recognised by comparing the stored service name;
								// every other action, including cancellation, is treated as ending
								// the order.
								boolean isRenew = "ElifeRecharge.RechargeXufei".equals(service_hardle);
								ToastUtil
								.showToast(UtilFunction.getInstance()
										.getContext(),
										orderBean.getMsg() == null || orderBean.getData() == null ? (isRenew ? "续费成功" : "订单提前取消成功")
												: orderBean.getData().getContent().getDesc());
								// For a cancellation the button is hidden and the status set to
								// 已结束 at once, before the reload returns, so the page updates even
								// if the refresh is slow.
								if (!isRenew) {
									tvEndActivty.setVisibility(View.GONE);
									tvStatus.setText("已结束");
								}
								getOrderBookDetails();
							} else {
								ToastUtil
										.showToast(UtilFunction.getInstance()
												.getContext(),
												orderBean.getMsg() == null ? ""
														: orderBean.getMsg());
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, new BaseErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						ELifeDetailsActivity.this.dismissProgressDialog();
						super.onErrorResponse(volleyError);
					}
				}, null) {
			@Override
			protected Map<String, String> getParams()
					throws AuthFailureError {
				Map<String, String> map = super.getParams();
				// service_hardle is read here when Volley builds the body, not when the request is
				// created, so it carries the value set by the latest details reply.
				map.put("service", service_hardle);
				map.put("recharge_id", recharge_id);
				map.put("token", UtilFunction.getInstance().calParamsMD5(map));
				LogUtils.i("params is " + map.toString());
				return map;
			};
		};
		if (this != null && !this.isFinishing()) {

		}
		showProgressDialog(null);
		mBaseStringRequest.setTag(this);
		VolleyUtil.getQueue(this).add(mBaseStringRequest);
	}
}
