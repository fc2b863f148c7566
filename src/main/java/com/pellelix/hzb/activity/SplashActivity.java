/*
 * Shows a splash screen for about four seconds while a progress view counts up, then sends the
 * user to the guide, the gesture check or the main screen. initView registers the push agent,
 * sizes the ad image from the screen width, shows any ad cached in shared preferences, starts a
 * scheduled timer that advances the progress, and asks the server for a fresh ad. A fetched ad is
 * written to the same preference keys that showADPIC reads, so it is shown at once and reused on
 * the next launch. The timer reaching 100 and a tap on the progress view both stop the timer
 * before jumpActivity picks the next screen.
 */
package com.pellelix.hzb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.pellelix.hzb.R;
import com.pellelix.hzb.base.BaseActivity;
import com.pellelix.hzb.base.BaseErrorListener;
import com.pellelix.hzb.base.BaseResponseListener;
import com.pellelix.hzb.base.BaseStringRequest;
import com.pellelix.hzb.bean.MallAdsBean;
import com.pellelix.hzb.listeners.ADClickListener;
import com.pellelix.hzb.util.LogUtils;
import com.pellelix.hzb.util.SharedPreferenceUtil;
import com.pellelix.hzb.util.UtilFunction;
import com.pellelix.hzb.util.VolleyUtil;
import com.pellelix.hzb.view.SplashProgress;

import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * 动画显示时间，单位为s.
	 */
	private final double ANIMATION_DURATION = 4;
	/**
	 * 顶部ad默认id。
	 */
	private final String ADID = "15";
	/**
	 * 图片类型默认宽度。
	 */
	private double DEFAULT_AD_WIDTH = 621;
	/**
	 * 图片类型默认高度。
	 */
	private double DEFUALT_AD_HEIGHT = 927;

	private SplashProgress progressView;
	/**
	 * Drives the progress ticks; it is set to null once shut down, so shutDownTimer and onDestroy
	 * can both run without shutting it down twice.
	 */
	private ScheduledExecutorService service;
	/**
	 * Still null when the click listener is built, so the ad has no click target until showADPIC
	 * supplies one.
	 */
	private String adUrl = null;
	private ADClickListener adClickListener;
	private ImageView adImageView;
	private ImageView logoView;
	/**
	 * These keys are written by getSplashAD and read by showADPIC, which is how an ad fetched on
	 * one launch is shown on the next.
	 */
	private final String KEY_AD_PIC_URL = "adPicUrl";
	private final String KEY_AD_PIC_TARGET = "adPicTarget";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		initView();
	}

	protected void initView() {
		// Turns off the analytics library's automatic per-activity duration tracking.
		MobclickAgent.openActivityDurationTrack(false);
		PushAgent mPushAgent = PushAgent.getInstance(getApplicationContext());
		mPushAgent.setDebugMode(true);
		// When the push service returns a device token, the stored User_id is registered as this
		// device's alias.
		mPushAgent.enable(new IUmengRegisterCallback() {
			@Override
			public void onRegistered(String device_token) {
				LogUtils.i("UMeng push device_token is " + device_token);
				mPushAgent.setAlias(
						SharedPreferenceUtil.getSharedStringData(
								SplashActivity.this, "User_id"),
						"3658Supplier");
			}
		});
		progressView = (SplashProgress) findViewById(R.id.sp_ad_splash);
		adImageView = (ImageView) findViewById(R.id.iv_splash_ad);
		logoView = (ImageView) findViewById(R.id.iv_splash_logo);
		progressView.setOnClickListener(this);
		// The target is read from the listener at click time rather than from adUrl, so a later
		// setUrl call from showADPIC takes effect.
		adClickListener = new ADClickListener(adUrl) {

			@Override
			public void onClick(View v) {
				super.onClick(v);
				if (!TextUtils.isEmpty(adClickListener.getUrl())
						&& (adClickListener.getUrl().toLowerCase()
								.startsWith("http://")
								|| adClickListener.getUrl().toLowerCase()
										.startsWith("https://"))
						&& !isFinishing()) {
					finish();
				}
			}
		};
		adImageView.setOnClickListener(adClickListener);
		// Sizes the ad view before any image is loaded into it.
		setViewSize(adImageView);
		showADPIC();
		service = Executors.newScheduledThreadPool(5);
		// 每40ms进度加1，100步约4秒
		int d = 40;
		// The task runs on the executor's thread. With delay 0 and a 40 ms period, a progress
		// value starting at 0 reaches 100 on the hundredth tick, about 3960 ms in.
		service.scheduleAtFixedRate(new Runnable() {

			@Override
			public void run() {
				progressView.setProgress(progressView.getProgress() + 1);
				// The test is for exactly 100, and the timer is shut down before the jump, so no
				// later tick calls jumpActivity a second time.
				if (progressView.getProgress() == 100) {
					shutDownTimer();
					jumpActivity();
				}

			}
		}, 0, d, TimeUnit.MILLISECONDS);
		// Requested after the cached ad is shown, so a successful reply replaces that image while
		// the splash is still up.
		getSplashAD(ADID);
	}

	/**
	 * Left empty, so the back key does nothing during the countdown.
	 */
	@Override
	public void onBackPressed() {

	}

	/**
	 * With no cached URL (for example before any ad has been fetched), nothing is loaded and the
	 * click target keeps its previous value.
	 */
	private void showADPIC() {
		String picUrl = SharedPreferenceUtil.getSharedStringData(this,
				KEY_AD_PIC_URL);
		String picTarget = SharedPreferenceUtil.getSharedStringData(this,
				KEY_AD_PIC_TARGET);
		if (!TextUtils.isEmpty(picUrl)) {
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.cacheOnDisk(true).cacheInMemory(true)
					.build();
			// Cached in memory and on disk, so an image URL shown on a previous launch can display
			// without a new download.
			ImageLoader.getInstance().displayImage(picUrl, adImageView, options);
			adClickListener.setUrl(picTarget);
		}
	}

	/**
	 * Only ret 401 has an effect here: it calls onAuthenFailed. A ret of 200 or 400 does nothing,
	 * and malformed JSON is only logged.
	 */
	private void getUserData() {
		BaseStringRequest req = new BaseStringRequest(
				Request.Method.POST,
				"https://api.mall.example/Public/supp/",
				new BaseResponseListener() {
					@Override
					public void onResponse(String response) {
						try {
							JSONObject obj = new JSONObject(response);
							int ret = obj.getInt("ret");
							switch (ret) {
							case 200:
								break;
							case 401:
								onAuthenFailed();
								break;
							case 400:
								break;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					};
				}, new BaseErrorListener(), null) {
			protected Map<String, String> getParams()
					throws com.android.volley.AuthFailureError {
				// The token is computed over the map after service is added, so it covers every
				// parameter put before it.
				Map<String, String> data = super.getParams();
				data.put("service", "UserCenter.UserInfo");
				data.put("token", UtilFunction.getInstance()
						.calParamsMD5(data));
				return data;
			};
		};
		VolleyUtil.getQueue(this).add(req);
	}

	@Override
	protected void onDestroy() {
		// Stops the timer if it is still running, so no further scheduled ticks run after the
		// activity is gone.
		super.onDestroy();
		if (service != null) {
			service.shutdown();
			service = null;
		}
	}

	/**
	 * 页面跳转。
	 */
	private void jumpActivity() {
		Intent intent;
		// firstOpen3 defaults to true, so while that key has never been written the user always
		// goes to the guide.
		if (SharedPreferenceUtil.getSharedBooleanData(
				this, "firstOpen3", true)) {
			intent = new Intent(this, GuideActivity.class);
			startActivity(intent);
			finish();
		} else {
			// The gesture screen is used only when the gesture lock is on, a gesture value is
			// stored and the user is logged in. If any of these is missing, the user goes to the
			// main screen.
			if (SharedPreferenceUtil.getSharedBooleanData(this,
					"isGestureOn", false)
					&& !TextUtils.isEmpty(SharedPreferenceUtil.getSharedStringData(
							this, "gestureValue"))
					&& SharedPreferenceUtil.getSharedBooleanData(
							this, "isLogin", false)) {
				// The user-info request is only queued here, so its response may arrive after this
				// activity has finished.
				getUserData();
				intent = new Intent(getApplicationContext(),
						GestureEnsureActivity.class);
				intent.putExtra("mode", 0);
				// NEW_TASK is needed because the intent is started from the application context
				// rather than from an activity.
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
						| Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			} else {
				startActivity(new Intent(this, MainActivity.class).setFlags(
						Intent.FLAG_ACTIVITY_SINGLE_TOP
								| Intent.FLAG_ACTIVITY_CLEAR_TOP));
				finish();
			}
		}
	}

	/**
	 * 获取顶部ad数据及图片。
	 */
	private void getSplashAD(final String mADID) {
		BaseStringRequest request = new BaseStringRequest(
				Request.Method.POST,
				"https://api.mall.example/Public/supp/",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							Gson gson = new Gson();
							MallAdsBean bean = gson.fromJson(response,
									MallAdsBean.class);
							// Only the first content entry is used: its ad_code is stored as the
							// image URL and its ad_link as the click target. A null parse or an
							// empty list throws, is caught below, and leaves the cached ad in
							// place.
							if (bean.getRet() == 200) {
								MallAdsBean.Content content = bean
										.getData().getContent().get(0);
								SharedPreferenceUtil.setSharedStringData(
										SplashActivity.this,
										KEY_AD_PIC_URL, content.getAd_code());
								SharedPreferenceUtil.setSharedStringData(
										SplashActivity.this,
										KEY_AD_PIC_TARGET, content.getAd_link());
								showADPIC();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, new BaseErrorListener() {

					// Network errors are ignored, so the splash carries on with whatever ad was
					// cached.
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				}, null) {

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = super.getParams();
				map.put("service", "Ads.getAds");
				map.put("ads_id", String.valueOf(mADID));
				map.put("token", UtilFunction.getInstance()
						.calParamsMD5(map));
				return map;
			}

		};
		request.setTag(this);
		// The request gives up after a single 2000 ms attempt, with no retries.
		request.setRetryPolicy(new DefaultRetryPolicy(2 * 1000,
				0,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		VolleyUtil.getQueue(this).add(request);
	}

	/**
	 * 设置图片比例。
	 * 
	 */
	private void setViewSize(ImageView mView) {
		int width = getResources().getDisplayMetrics().widthPixels;
		// The view keeps the 621:927 ratio at full screen width. For example, a width of 1080
		// gives 1080 / 621 * 927 = 1612.17, truncated to 1612.
		int height = (int) (width / DEFAULT_AD_WIDTH * DEFUALT_AD_HEIGHT);
		FrameLayout.LayoutParams imageParams = (FrameLayout.LayoutParams) mView
				.getLayoutParams();
		LogUtils.i("response-width is " + width + " and height is " + height);
		imageParams.width = width;
		imageParams.height = height;
		mView.setLayoutParams(imageParams);
		LinearLayout.LayoutParams logoParams = (LinearLayout.LayoutParams) logoView
				.getLayoutParams();
		// The logo takes a third of the height left below the ad. For example, a screen height of
		// 1920 with an ad height of 1612 gives 308 / 3 = 102.
		logoParams.height = (getResources().getDisplayMetrics().heightPixels - height) / 3;
		logoView.setLayoutParams(logoParams);
	}

	/**
	 * Called from both the final tick and the skip tap. The null check makes a second call do
	 * nothing.
	 */
	private void shutDownTimer() {
		if (service != null) {
			service.shutdown();
			service = null;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sp_ad_splash:
			// Stops the timer first so that a tick landing at 100 cannot start a second jump.
			shutDownTimer();
			jumpActivity();
			break;

		default:
			break;
		}
	}

}
