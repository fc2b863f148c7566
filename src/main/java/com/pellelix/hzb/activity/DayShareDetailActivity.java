/*
 * Shows a web page in a pull-to-refresh WebView and lets the user share it to Sina Weibo, WeChat
 * Moments, Qzone, WeChat or QQ from a bottom dialog. onCreate picks the source: a "bean" extra
 * supplies both the page URL and the share fields, otherwise getShareUrl asks the server (service
 * DayShare.Lists) and keeps the returned content in shareContent. Share results arrive two ways:
 * ShareSDK platforms report through paListener, which posts to uiHandler, while QQ and Qzone
 * report through uiListener, reached via onActivityResult. Every result path sets
 * BaseApplication.isNeedGesture back to true after 100 ms, and only a success calls completeShare
 * to claim the reward.
 */
package com.pellelix.hzb.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.android.volley.AuthFailureError;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;
import com.pellelix.hzb.R;
import com.pellelix.hzb.adapters.ShareButtonAdapter;
import com.pellelix.hzb.base.BaseActivity;
import com.pellelix.hzb.base.BaseApplication;
import com.pellelix.hzb.base.BaseErrorListener;
import com.pellelix.hzb.base.BaseResponseListener;
import com.pellelix.hzb.base.BaseStringRequest;
import com.pellelix.hzb.bean.DayShareListResultBean;
import com.pellelix.hzb.bean.ShareUrlBean;
import com.pellelix.hzb.bean.TaskGainBean;
import com.pellelix.hzb.library.pulltorefresh.library.PullToRefreshBase;
import com.pellelix.hzb.library.pulltorefresh.library.PullToRefreshWebView;
import com.pellelix.hzb.util.LogUtils;
import com.pellelix.hzb.util.SharedPreferenceUtil;
import com.pellelix.hzb.util.ToastUtil;
import com.pellelix.hzb.util.UtilFunction;
import com.pellelix.hzb.util.VolleyUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DayShareDetailActivity extends BaseActivity
{
	WebView mWebView;
	PullToRefreshWebView pullWebView;
	/**
	 * Set only from the intent extra; when non-null it supplies both the loaded page and every
	 * field of the share.
	 */
	DayShareListResultBean.DataBean.ContentBean bean;
	/**
	 * Filled only by a successful getShareUrl response; it stays null until then, so the share
	 * icon does nothing before the data arrives.
	 */
	private ShareUrlBean.ContentBean shareContent;
	/**
	 * 分享对话框
	 */
	private Dialog shareDialog;
	/**
	 * Share button in the title bar; whichever branch onCreate takes sets its click listener.
	 */
	ImageView right_icon;
	/**
	 * Used for the QQ and Qzone shares and released in onDestroy.
	 */
	private Tencent mTencent;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_daysharedetail);
		RelativeLayout rl_common_title = (RelativeLayout) findViewById(R.id.rl_common_title);
		rl_common_title.setBackgroundColor(getResources().getColor(R.color.white));
		ImageView img_comment_back = (ImageView) findViewById(R.id.img_comment_back);
		img_comment_back.setImageResource(R.drawable.icon_back_gray);
		TextView tv_comment_title = (TextView) findViewById(R.id.tv_comment_title);
		tv_comment_title.setTextColor(getResources().getColor(R.color.text_deeper));
		LinearLayout task_share = (LinearLayout) findViewById(R.id.task_share);
		task_share.setVisibility(View.VISIBLE);
		right_icon = (ImageView) findViewById(R.id.right_icon);
		right_icon.setImageResource(R.drawable.icon_share1);
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
		// With no extras, or no usable "bean" extra, the screen falls back to fetching its share
		// data from the server.
		if (getIntent().getExtras() != null)
		{
			setTitleWithBack("每日分享");
			bean = (DayShareListResultBean.DataBean.ContentBean) getIntent().getExtras().getSerializable("bean");
			if (bean != null)
			{
				initWebView(bean.getContent_url());
				right_icon.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View view)
					{
						// A null share_url is replaced by a fixed fallback address, so the dialog
						// always gets a link.
						popShareDialog("分享到", bean.getTitle(), bean.getDescription(), bean.getShare_url() == null ? "http://www.storefront.example" : bean.getShare_url(), bean.getCover());
					}
				});
			} else initNewShareData();
		} else
			initNewShareData();
	}

	private void initNewShareData()
	{
		setTitleWithBack("分享赚钱");
		right_icon.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// Clicks before getShareUrl has stored shareContent are ignored, not queued.
				if (shareContent != null)
					popShareDialog("分享到", shareContent.getShare_title(), shareContent.getShare_desc(), shareContent.getShare_shareurl() == null ? "http://www.storefront.example" : shareContent.getShare_shareurl(), shareContent.getShare_img());
			}
		});
		// Progress dialog and page load both depend on this request; the WebView stays empty until
		// it succeeds.
		getShareUrl();
	}

	/**
	 * 获取分享地址
	 */
	private void getShareUrl()
	{
		BaseStringRequest request = new BaseStringRequest(new BaseResponseListener()
		{
			@Override
			public void onResponse(String response)
			{
				super.onResponse(response);
				dismissProgressDialog();
				try
				{
					ShareUrlBean bean = new Gson().fromJson(response, ShareUrlBean.class);
					// Only ret 200 counts as success; any other code shows the server's msg. A
					// parse failure or a missing data/content object throws and ends in the
					// data_error toast.
					if (bean.getRet() == 200)
					{
						shareContent = bean.getData().getContent();
						// The page loads share_url, while the share dialog later uses
						// share_shareurl from the same object.
						initWebView(bean.getData().getContent().getShare_url());
					} else
						ToastUtil.showToast(bean.getMsg());
				} catch (Exception e)
				{
					e.printStackTrace();
					ToastUtil.showToast(getString(R.string.data_error));
				}
			}
		}, new BaseErrorListener()
		{
			@Override
			public void onErrorResponse(VolleyError volleyError)
			{
				// The error path only dismisses the progress dialog here and shows no toast of its
				// own.
				super.onErrorResponse(volleyError);
				dismissProgressDialog();
			}
		}, this)
		{
			@Override
			protected Map<String, String> getParams() throws AuthFailureError
			{
				// Starts from the base parameter map; the token is computed from the map once
				// "service" is in it, so it is put last.
				Map<String, String> map = super.getParams();
				map.put("service", "DayShare.Lists");
				map.put("token", UtilFunction.getInstance().calParamsMD5(map));
				return map;
			}
		};
		// Shown before the request is queued; both the response and the error listener dismiss it.
		showProgressDialog(null);
		VolleyUtil.getQueue(this).add(request);
	}

	/**
	 * 完成一次任务分享
	 */
	private void completeShare()
	{
		// Guests never send the completion request, so a share made while logged out earns
		// nothing.
		if (SharedPreferenceUtil.getSharedBooleanData(this, "isLogin", false))
		{
			BaseStringRequest request = new BaseStringRequest(new BaseResponseListener()
			{
				@Override
				public void onResponse(String response)
				{
					super.onResponse(response);
					dismissProgressDialog();
					try
					{
						TaskGainBean bean = new Gson().fromJson(response, TaskGainBean.class);
						// On success the toast shows the reward message nested at data.content.msg
						// rather than the top-level msg.
						if (bean.getRet() == 200)
							ToastUtil.showToast(bean.getData().getContent().getMsg());
						else
							ToastUtil.showToast(bean.getMsg());
					} catch (Exception e)
					{
						e.printStackTrace();
						ToastUtil.showToast(getString(R.string.data_error));
					}
				}
			}, new BaseErrorListener()
			{
				@Override
				public void onErrorResponse(VolleyError volleyError)
				{
					super.onErrorResponse(volleyError);
					dismissProgressDialog();

				}
			}, this)
			{
				@Override
				protected Map<String, String> getParams() throws AuthFailureError
				{
					Map<String, String> map = super.getParams();
					// Same signing pattern as getShareUrl, with the completion service name.
					map.put("service", "DayShare.CompleteShare");
					map.put("token", UtilFunction.getInstance().calParamsMD5(map));
					return map;
				}
			};
			showProgressDialog(null);
			VolleyUtil.getQueue(this).add(request);
		}
	}

	/**
	 * 弹出分享对话框
	 *
	 * @param dialogTitle
	 * @param shareTitle
	 * @param shareContent
	 * @param titleUrl
	 * @param imageUrl
	 */
	public void popShareDialog(String dialogTitle, final String shareTitle, final String shareContent, final String titleUrl, final String imageUrl)
	{
		// Being logged out does not block sharing; it only warns that no reward will be given.
		if (!SharedPreferenceUtil.getSharedBooleanData(this, "isLogin", false))
			ToastUtil.showToast("只有登录之后才能获得分享奖励");
		LogUtils.i("sharetitle " + shareTitle + " title url " + titleUrl + " imagurl " + imageUrl + " shareContent " + shareContent);
		View view;
		// The Dialog object is reused, but a fresh view is inflated on every call, so the click
		// handlers always capture the latest arguments.
		if (shareDialog == null)
			shareDialog = new Dialog(this, R.style.myDialogTheme);
		view = LayoutInflater.from(this).inflate(R.layout.umeng_share_dialog, null);
		shareDialog.setCanceledOnTouchOutside(true);
		Window window = shareDialog.getWindow();
		shareDialog.show();
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;  // 宽度
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// Full width, wrap-content height, anchored to the bottom-left, with decor padding removed
		// so the sheet reaches both screen edges.
		window.setGravity(Gravity.LEFT | Gravity.BOTTOM);   //此处可以设置dialog显示的位置
		window.setAttributes(params);
		window.getDecorView().setPadding(0, 0, 0, 0);

		TextView tv_title_share = (TextView) view.findViewById(R.id.tv_title_share);
		tv_title_share.setText(dialogTitle);
		TextView share_cancel = (TextView) view.findViewById(R.id.share_cancel);
		share_cancel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				shareDialog.dismiss();
			}
		});
		shareDialog.show();
		// The freshly inflated view replaces any earlier content of the reused dialog.
		shareDialog.setContentView(view);
		GridView gridView = (GridView) view.findViewById(R.id.gridView);
		// Icons and names are parallel arrays; a grid position is the index into both and selects
		// the switch case below (0 Sina, 1 Moments, 2 Qzone, 3 WeChat, 4 QQ), so all three must
		// keep the same order.
		int[] shareIcon = {R.drawable.share_sina, R.drawable.share_weixinfirend, R.drawable.share_qzone, R.drawable.share_weiixn, R.drawable.share_qq};
		String[] sharename = {"新浪微博", "微信朋友圈", "QQ空间", "微信", "QQ"};
		ShareButtonAdapter shareButtonAdapter = new ShareButtonAdapter(this, shareIcon, sharename);
		gridView.setAdapter(shareButtonAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				shareDialog.dismiss();
				ShareSDK.initSDK(DayShareDetailActivity.this);
				// Cleared before handing off to the sharing app; each result callback sets it back
				// to true 100 ms later.
				BaseApplication.isNeedGesture = false;
				switch (position)
				{
					case 0://新浪
						ToastUtil.showToast(DayShareDetailActivity.this, "开始分享，请稍候");
						SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
						sp.setText(shareContent == null || titleUrl == null ? "示例店铺 http://www.storefront.example" : shareContent + titleUrl);
						// Null image URLs become an empty string on every ShareSDK platform.
						sp.setImageUrl(imageUrl == null ? "" : imageUrl);
						Platform sina = ShareSDK.getPlatform(SinaWeibo.NAME);
						sina.setPlatformActionListener(paListener);
						sina.share(sp);
						break;
					case 1://微信朋友圈
						ToastUtil.showToast(DayShareDetailActivity.this, "开始分享，请稍候");
						WechatMoments.ShareParams wmsp = new WechatMoments.ShareParams();
						wmsp.setShareType(Platform.SHARE_WEBPAGE);
						wmsp.setUrl(titleUrl == null ? "http://www.storefront.example" : titleUrl);
						wmsp.setImageUrl(imageUrl == null ? "" : imageUrl);
						wmsp.setTitle(shareTitle == null ? "示例店铺" : shareTitle);
						wmsp.setText(shareContent == null ? "" : shareContent);
						Platform moment = ShareSDK.getPlatform(WechatMoments.NAME);
						moment.setPlatformActionListener(paListener);
						moment.share(wmsp);
						break;
					case 2://QQ空间
						ToastUtil.showToast(DayShareDetailActivity.this, "开始分享，请稍候");
						// Qzone and QQ bypass ShareSDK; their results come back through uiListener
						// via onActivityResult.
						share2Qzone(shareTitle, shareContent, titleUrl, imageUrl);
						break;
					case 3://微信
						ToastUtil.showToast(DayShareDetailActivity.this, "开始分享，请稍候");
						Wechat.ShareParams wsp = new Wechat.ShareParams();
						wsp.setTitle(shareTitle == null ? "示例店铺" : shareTitle);
						wsp.setUrl(titleUrl == null ? "http://www.storefront.example" : titleUrl);
						wsp.setText(shareContent == null ? "" : shareContent);
						wsp.setImageUrl(imageUrl == null ? "" : imageUrl);
						wsp.setShareType(Platform.SHARE_WEBPAGE);
						Platform wx = ShareSDK.getPlatform(Wechat.NAME);
						wx.setPlatformActionListener(paListener);
						wx.share(wsp);
						break;
					case 4://QQ
						ToastUtil.showToast(DayShareDetailActivity.this, "开始分享，请稍候");
						share2QQ(shareTitle, shareContent, titleUrl, imageUrl);
						break;
				}
			}
		});
	}


	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Pairs with createInstance in onCreate.
		mTencent.releaseResource();
	}

	/**
	 * 给QQ分享网页
	 *
	 * @param shareTitle
	 * @param shareContent
	 * @param titleUrl
	 * @param imageUrl
	 */
	private void share2QQ(String shareTitle, String shareContent, String titleUrl, String imageUrl)
	{
		Bundle params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("title", shareTitle);
		params.putString("summary", shareContent);
		params.putString("targetUrl", titleUrl);
		params.putString("imageUrl", imageUrl);
		params.putString("appName", getString(R.string.app_name));
		// The result comes back through onActivityResult, which forwards it only while
		// tencentShare is set.
		mTencent.shareToQQ(this, params, uiListener);
		tencentShare = true;
	}

	/**
	 * True from a QQ or Qzone share until the next onActivityResult, which consumes it once.
	 */
	private boolean tencentShare = false;

	IUiListener uiListener = new IUiListener()
	{
		// Only this callback shows success and requests the reward.
		@Override
		public void onComplete(Object response)
		{
			// Restored on success, error and cancel alike; only a success is paid.
			new Handler().postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					BaseApplication.isNeedGesture = true;
				}
			}, 100);
			ToastUtil.showToast(DayShareDetailActivity.this, "分享成功");
			completeShare();
		}

		@Override
		public void onError(UiError uiError)
		{
			new Handler().postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					BaseApplication.isNeedGesture = true;
				}
			}, 100);
			ToastUtil.showToast(DayShareDetailActivity.this, "分享失败");
			LogUtils.i("QQ and QZone share  listener error");
			// Logs the SDK's code, detail and message together for diagnosis.
			Log.i("ShareLog", "Share error code：" + uiError.errorCode + " error detail: " + uiError.errorDetail + "  error msg: " + uiError.errorMessage);
		}

		@Override
		public void onCancel()
		{
			new Handler().postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					BaseApplication.isNeedGesture = true;
				}
			}, 100);
			LogUtils.i("QQ and QZone share  listener  cancel");
			ToastUtil.showToast(DayShareDetailActivity.this, "分享取消");
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Only the first activity result after a Tencent share is forwarded; the flag is cleared
		// first, so later results are not passed to the SDK.
		if (tencentShare)
		{
			// Always yields false here, since this runs only when the flag is true.
			tencentShare = !tencentShare;
			Tencent.onActivityResultData(requestCode, resultCode, data, uiListener);
		}
	}

	/**
	 * 分享到QQ空间
	 *
	 * @param shareTitle
	 * @param shareContent
	 * @param titleUrl
	 * @param imageUrl
	 */
	private void share2Qzone(String shareTitle, String shareContent, String titleUrl, String imageUrl)
	{
		Bundle params = new Bundle();
		params.putInt("req_type", 1);
		//分享的标题
		params.putString("title", parseString(shareTitle, "示例店铺"));
		//分享的摘要
		params.putString("summary", parseString(shareContent, "示例店铺"));
		// Unlike share2QQ, the image goes in as a one-element list under "imageUrl".
		params.putString("targetUrl", parseString(titleUrl, "http://www.storefront.example"));
		ArrayList<String> urls = new ArrayList<>();
		urls.add(imageUrl);
		params.putStringArrayList("imageUrl", urls);
		mTencent.shareToQzone(this, params, uiListener);
		tencentShare = true;
	}


	/**
	 * 第三方分享响应
	 */
	private PlatformActionListener paListener = new PlatformActionListener()
	{
		// The callbacks become messages so that the toasts and the reward request run in
		// uiHandler, which is bound to the main thread's looper because it is created during
		// activity construction.
		public void onComplete(Platform platform, int action, HashMap<String, Object> res)
		{
			//分享成功的回调
			Message msg = uiHandler.obtainMessage();
			// Codes 1 (success), 2 (error) and 3 (cancel) must match the cases in
			// uiHandler.handleMessage.
			msg.what = 1;
			uiHandler.sendMessage(msg);
		}

		public void onError(Platform platform, int action, Throwable t)
		{
			//分享失败的回调
			Message msg = uiHandler.obtainMessage();
			msg.what = 2;
			uiHandler.sendMessage(msg);
			t.printStackTrace();
			LogUtils.e("action is " + action + " platform is " + platform.getName() + " error msg is "
					+ t.getMessage() + " cause is " + t.getCause());
		}

		public void onCancel(Platform platform, int action)
		{
			//取消分享的回调
			Message msg = uiHandler.obtainMessage();
			msg.what = 3;
			uiHandler.sendMessage(msg);
		}
	};
	private Handler uiHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			// Restored after 100 ms for every message code, before the switch.
			postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					BaseApplication.isNeedGesture = true;
				}
			}, 100);
			switch (msg.what)
			{
				case 1:
					//分享成功的回调
					ToastUtil.showToast(DayShareDetailActivity.this, "分享成功");
					// Reward requested only on success; completeShare itself skips guests.
					completeShare();
					break;
				case 2:
					//分享失败的回调
					ToastUtil.showToast(DayShareDetailActivity.this, "分享失败");
					break;
				case 3:
					//取消分享的回调
					ToastUtil.showToast(DayShareDetailActivity.this, "分享取消");
					break;
			}
		}
	};

	/**
	 * Called once on either path; it looks the view up each time and captures the URL for the
	 * refresh listener.
	 */
	private void initWebView(final String url)
	{
		pullWebView = (PullToRefreshWebView) findViewById(R.id.webView);
		mWebView = pullWebView.getRefreshableView();
		WebSettings settings = mWebView.getSettings();
		// 设置与Js交互的权限
		settings.setJavaScriptEnabled(true);
		// 设置可以支持缩放
		settings.setSupportZoom(true);
		// 隐藏缩放控件，启用内置缩放
		settings.setDisplayZoomControls(false);
		settings.setBuiltInZoomControls(true);
		//允许访问Content Provider
		settings.setAllowContentAccess(true);
		// 设置支持访问文件
		settings.setAllowFileAccess(true);
		// 扩大比例的缩放
		settings.setUseWideViewPort(true);
		// 自适应屏幕
		settings.setLoadWithOverviewMode(true);
		//不使用缓存
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		//关闭应用缓存
		settings.setAppCacheEnabled(false);
		//开启DOM storage API 功能
		settings.setDomStorageEnabled(true);
		settings.setDatabaseEnabled(true);
		mWebView.setWebViewClient(new SampleWebViewClient());
		mWebView.loadUrl(url);
		// Both pull directions just reload the same captured URL; there is no paging.
		pullWebView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<WebView>()
		{
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<WebView> refreshView)
			{
				mWebView.loadUrl(url);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<WebView> refreshView)
			{
				mWebView.loadUrl(url);
			}
		});
	}

	/**
	 * 拦截网页跳转，应用能处理的链接交给应用，其余在当前WebView中打开
	 */
	private class SampleWebViewClient extends WebViewClient
	{
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			// Links that parseUrl2App does not take are loaded in this WebView; returning true in
			// both cases stops the WebView from handling the navigation itself.
			if (!parseUrl2App(url))
				view.loadUrl(url);
			return true;
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Page tracking starts here and ends in onPause, so each visit is counted as one view.
		MobclickAgent.onPageStart("DayShareDetailActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPageEnd("DayShareDetailActivity");
		MobclickAgent.onPause(this);
	}
}
