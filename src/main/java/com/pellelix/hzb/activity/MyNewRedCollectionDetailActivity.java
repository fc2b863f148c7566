/*
 * Shows one collection order, identified by the launching intent's "id" extra, by posting a signed
 * "Userchips.Detail" request and filling the views from the parsed reply. The extend and finish
 * buttons each confirm through one shared dialog, then post their own signed request. On success
 * they reload the detail and set result 200 so the caller can refresh. dataContent holds the
 * content of the last successful load, and the info, extend and finish handlers refuse to act with
 * a data-error toast while it is null. Opening the info screen with request code 100 and getting
 * 200 back passes 200 on and closes this screen.
 */
package com.pellelix.hzb.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.pellelix.hzb.R;
import com.pellelix.hzb.activity.share.ShareActivity;
import com.pellelix.hzb.adapters.NewRedCollectionAdapter;
import com.pellelix.hzb.base.BaseActivity;
import com.pellelix.hzb.base.BaseErrorListener;
import com.pellelix.hzb.base.BaseResponseListener;
import com.pellelix.hzb.base.BaseStringRequest;
import com.pellelix.hzb.bean.GetCollectionBean;
import com.pellelix.hzb.bean.MyCollectionDetailBean;
import com.pellelix.hzb.bean.MyCollectionDetailBean.MyCollectionDetailContent;
import com.pellelix.hzb.util.ToastUtil;
import com.pellelix.hzb.util.UtilFunction;
import com.pellelix.hzb.util.VolleyUtil;
import com.pellelix.hzb.view.IAlertDialog;
import com.pellelix.hzb.view.IAlertDialog.LayoutStyle;
import com.pellelix.hzb.view.MaxHListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;

public class MyNewRedCollectionDetailActivity extends BaseActivity
{
	/** 代收状态 */
	private enum CollectionStatus
	{
		/**
		 * The numbers mirror the status codes 1, 2 and 3 that setData2View switches on.
		 */
		STATUS_UNDERGOING(1), STATUS_ENDING(2), STATUS_FINISHING(3);
		private CollectionStatus(int status)
		{
		}
	}

	/** 父布局 */
	private LinearLayout pageContent;
	/** 分享按钮 */
	private LinearLayout share;
	/** 固定展期次数 */
	private TextView gudingZhanqiTimesTV;
	/** 固定展期整体布局 */
	private RelativeLayout gudingzhanqiLayout;
	/** 代收信息布局 */
	private LinearLayout collectionInfo;
	/** 收益布局*/
	private LinearLayout ll_reward;
	/** 金券红包图片 */
	private ImageView collectionImg;
	/** 代收标题 */
	private TextView collectionTitle;
	/** 代收状态 */
	private TextView collectionStatus;
	/** 总收益 */
	private TextView totalAward;
	/** 累计收益+累计返佣 */
	private TextView tv_reward;
	/** 投资额 */
	private TextView collectionCost;
	/** 当日收益 */
	private TextView curPeriodAward;
	/** 预计返佣 */
	private TextView curRemainsTime;
	/** 列表为空时提示 */
	private TextView noRecordTips;
	/** 投资周期 */
	private TextView curPeriod;
	/** 重新加载网络数据按钮 */
	private TextView reLoadData;
	/** 展期记录列表 */
	private MaxHListView expandRecordList;
	/** 定时任务 */
	private ScheduledExecutorService timer;
	/** 订单号 */
	private String orderID;
	/** 提示对话框 */
	private IAlertDialog dialog;
	/** 列表适配器 */
	private NewRedCollectionAdapter adapter;
	/** 展期记录数据 */
	private List<MyCollectionDetailBean.MyCollectionRenewalLog> logDatas;
	/** 数据内容 */
	private MyCollectionDetailContent dataContent;
	/** 图片显示配置 */
	private DisplayImageOptions options;
	/** 控件事件监听 */
	private OnClickListener viewClickListner = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			Intent intent = new Intent();
			switch (v.getId())
			{
				// Retries the detail fetch with the same order id after a failed load.
				case R.id.tv_reload_data:	// 重新加载
					getServerData(orderID);
					break;
				case R.id.ll_my_redcollection_info:	// 点击代收信息
					// Before the first successful load dataContent is null, so the info screen can
					// only open once a detail with a chips id has arrived.
					if (dataContent == null || dataContent.getChips_id() == null)
					{
						ToastUtil.showToast(MyNewRedCollectionDetailActivity.this, getString(R.string.data_error));
						return;
					}
					intent.putExtra("id", dataContent.getChips_id());
					intent.setClass(MyNewRedCollectionDetailActivity.this, RedCollectionDetailActivity.class);
					// Request code 100 is matched in onActivityResult, where a 200 result from
					// that screen also closes this one.
					startActivityForResult(intent, 100);
					break;
				case R.id.tv_my_redcollection_expand:	// 展期
					if (dataContent == null)
					{
						ToastUtil.showToast(MyNewRedCollectionDetailActivity.this, getString(R.string.data_error));
						return;
					}
					// The server's renewal_desc is preferred, and the string resource is used only
					// when it is null, so an empty description is shown as it is.
					dialog.setMessage(dataContent.getRenewal_desc() == null ? getString(R.string.expand_collection_dialog_msg) : dataContent
							.getRenewal_desc());
					dialog.setTitle(getString(R.string.expand_collection_dialog_title));
					// The positive listener must be reset on every click because the same dialog
					// instance also serves the finish prompt, which installs its own listener.
					dialog.setPositiveOnClickListener(new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							// Uses the activity's orderID field, read once from the intent in
							// initViews.
							expandCollection(orderID);
						}
					});
					dialog.show();
					break;
				case R.id.tv_my_redcollection_finish:	// 结束
					showEndTipsDialog();
					break;

				default:
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// The layout must be set before initViews looks up views by id.
		setContentView(R.layout.activity_my_new_redcollection_detail);
		initViews();
	}

	/**
	 * 初始化界面控件
	 */
	private void initViews()
	{
		setTitleWithBack(R.string.my_red_collection_list);
		share = (LinearLayout) findViewById(R.id.task_share);
		share.setVisibility(View.VISIBLE);
		tv_reward = (TextView) findViewById(R.id.tv_reward);
		collectionInfo = (LinearLayout) findViewById(R.id.ll_my_redcollection_info);
		pageContent = (LinearLayout) findViewById(R.id.ll_page_content);
		collectionImg = (ImageView) findViewById(R.id.iv_my_redcollection_img);
		collectionTitle = (TextView) findViewById(R.id.tv_my_redcollection_title);
		totalAward = (TextView) findViewById(R.id.tv_my_redcollection_total_award);
		collectionStatus = (TextView) findViewById(R.id.tv_my_redcollection_status);
		collectionCost = (TextView) findViewById(R.id.tv_my_redcollection_cost);
		curPeriodAward = (TextView) findViewById(R.id.tv_my_redcollection_curper_award);
		noRecordTips = (TextView) findViewById(R.id.tv_no_record_log);
		curRemainsTime = (TextView) findViewById(R.id.tv_my_redcollection_curper_remains_time);
		curPeriod = (TextView) findViewById(R.id.tv_my_redcollection_curperiod);
		reLoadData = (TextView) findViewById(R.id.tv_reload_data);
		expandRecordList = (MaxHListView) findViewById(R.id.lv_my_redcollection_recordlist);
		gudingzhanqiLayout = (RelativeLayout) findViewById(R.id.rl_my_collection_detail_gudingzhanqi);
		gudingZhanqiTimesTV = (TextView) findViewById(R.id.tv_my_redcollection_zhanqi_times);
		ll_reward = (LinearLayout) findViewById(R.id.ll_reward);

		// One dialog is reused for both prompts; each prompt sets its title, message and positive
		// listener before show.
		dialog = new IAlertDialog(this, LayoutStyle.THEME_WHITE_TITLE);
		// If the extra is missing, every request method toasts a data error and returns without
		// sending anything.
		orderID = getIntent().getStringExtra("id");
		adapter = new NewRedCollectionAdapter(this);
		expandRecordList.setAdapter(adapter);
		logDatas = new ArrayList<MyCollectionDetailBean.MyCollectionRenewalLog>();
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565).showImageForEmptyUri(R.drawable.square_default_loaderror_image)
				.showImageOnFail(R.drawable.square_default_loaderror_image).showImageOnLoading(R.drawable.square_default_loadding_image).build();
		collectionInfo.setOnClickListener(viewClickListner);
		reLoadData.setOnClickListener(viewClickListner);
		findViewById(R.id.tv_my_redcollection_expand).setOnClickListener(viewClickListner);
		findViewById(R.id.tv_my_redcollection_finish).setOnClickListener(viewClickListner);
		// The first fetch starts here; its success path makes pageContent visible and hides the
		// reload button.
		getServerData(orderID);
	}

	/**
	 * 标记定时器结束
	 */
	private void stopScheduledTimer()
	{
		// Nulling the field after shutdown makes repeated calls, such as from onDestroy, do
		// nothing.
		if (timer != null && !timer.isShutdown())
		{
			timer.shutdown();
			timer = null;
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		stopScheduledTimer();
	}

	/**
	 * 获取服务器数据
	 */
	private void getServerData(final String orderID)
	{
		// A null or empty id toasts and returns before any progress dialog is shown, so nothing is
		// left to dismiss.
		if (TextUtils.isEmpty(orderID))
		{
			ToastUtil.showToast(MyNewRedCollectionDetailActivity.this, getString(R.string.data_error));
			return;
		}
		BaseStringRequest request = new BaseStringRequest(Request.Method.POST, "https://service.example/Public/supp/", new BaseResponseListener()
		{
			@Override
			public void onResponse(String response)
			{
				super.onResponse(response);
				// Dismissed before parsing so the dialog closes on every branch, including a parse
				// failure.
				dismissProgressDialog();
				try
				{
					MyCollectionDetailBean info = new Gson().fromJson(response, MyCollectionDetailBean.class);
					// ret 200 is treated as success; any other ret shows the server's msg (an
					// empty toast when it is null) and offers the reload button.
					if (info.getRet() == 200)
					{
						pageContent.setVisibility(View.VISIBLE);
						reLoadData.setVisibility(View.GONE);
						// dataContent changes only on success, so after a failed refresh the click
						// handlers still act on the previous load.
						dataContent = info.getData().getContent();
						setData2View(dataContent);
					}
					else
					{
						reLoadData.setVisibility(View.VISIBLE);
						ToastUtil.showToast(MyNewRedCollectionDetailActivity.this, info.getMsg() == null ? "" : info.getMsg());
					}
				}
				catch (Exception e)
				{
					// Any exception while parsing or filling views, such as a null data or content
					// object, ends here with a toast; the reload button is not shown on this path.
					e.printStackTrace();
					ToastUtil.showToast(MyNewRedCollectionDetailActivity.this, getString(R.string.data_error));
				}
			}
		}, new BaseErrorListener()
		{
			@Override
			public void onErrorResponse(VolleyError volleyError)
			{
				super.onErrorResponse(volleyError);
				dismissProgressDialog();
				// Network errors keep the views as they are and only offer the reload button.
				reLoadData.setVisibility(View.VISIBLE);
			}
		}, this)
		{
			@Override
			protected Map<String, String> getParams() throws AuthFailureError
			{
				// The token is computed from the map as it stands at that call, so service and
				// order_id must be added before it, and any key added afterwards is not passed to
				// the token calculation.
				Map<String, String> map = super.getParams();
				map.put("service", "Userchips.Detail");
				map.put("order_id", orderID);

				map.put("token", UtilFunction.getInstance().calParamsMD5(map));
				return map;
			}
		};

		// Shown just before the request is queued; both the response and the error callbacks
		// dismiss it.
		showProgressDialog(null);
		VolleyUtil.getQueue(this).add(request);
	}

	/**
	 * 设置数据到界面
	 * 
	 * @param data
	 */
	private void setData2View(final MyCollectionDetailContent data)
	{
		// The share listener is set before the null check, so the button always gets a handler;
		// with null data it toasts instead of opening ShareActivity with the five share fields.
		share.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (data == null)
				{
					ToastUtil.showToast(MyNewRedCollectionDetailActivity.this, getString(R.string.data_error));
					return;
				}
				Intent intent = new Intent(MyNewRedCollectionDetailActivity.this, ShareActivity.class);
				intent.putExtra("title", data.getMyredcollection_title());
				intent.putExtra("content", data.getMyredcollection_content());
				intent.putExtra("imageUrl", data.getMyredcollection_thumb());
				intent.putExtra("targetUrl", data.getMyredcollection_url());
				intent.putExtra("targetUrl_weiixn", data.getMyredcollection_weixin_url());
				startActivity(intent);
			}
		});
		if (data == null)
		{
			ToastUtil.showToast(this, getString(R.string.data_error));
			return;
		}
		// 设置数据
		ImageLoader.getInstance().displayImage(data.getImage(), collectionImg);

		// Joins the two formatted totals with " + ", the all_hjb_num amount first and then the
		// all_sign_act_num amount.
		tv_reward.setText((UtilFunction.getInstance().formatMoneyAccount(data.getAll_hjb_num())) + " + " + (UtilFunction.getInstance().formatMoneyAccount(data.getAll_sign_act_num())));
		collectionTitle.setText(data.getChips_name());
		// principaltype 1 labels the cost in virtual money, and any other value uses the money_yin
		// label; "N/A" replaces an empty formatted amount.
		if (data.getPrincipaltype() == 1)
			collectionCost.setText(getNotNullString(UtilFunction.getInstance().formatMoneyAccount(data.getRule_principal()), "N/A") + " " + getString(R.string.my_virtual_money));
		else
			collectionCost.setText(getNotNullString(UtilFunction.getInstance().formatMoneyAccount(data.getRule_principal()), "N/A") + " " + getString(R.string.money_yin));

		// Compared as a string, so only the exact text "5" shows the fixed-extension row.
		if (TextUtils.equals(data.getActivity(), "5"))
		{
			gudingzhanqiLayout.setVisibility(View.VISIBLE);
			StringBuffer sb = new StringBuffer();
			// Builds "increase/fixed" plus the times suffix: 2 and 5 give "2/5", and a null
			// increase_num gives "/5".
			sb.append(data.getIncrease_num() == null ? "" : data.getIncrease_num()).append("/");
			sb.append(data.getFixed_increase_num() == null ? "" : data.getFixed_increase_num());
			sb.append(getString(R.string.text_times));
			gudingZhanqiTimesTV.setText(sb);
		}
		else
		{
			gudingzhanqiLayout.setVisibility(View.GONE);
		}

		SpannableString ss = new SpannableString(getString(R.string.total_redcollection_award, getNotNullString(data.getTotal_income(), "N/A"))
				+ getString(R.string.my_virtual_money));
		TextAppearanceSpan span = new TextAppearanceSpan(this, R.style.RedCollectionListAwardTextStyle);
		// The span runs from index 4 to the income text's length plus 5; for "12.5" (length 4)
		// that is 4 to 9, and "N/A" gives 4 to 8.
		ss.setSpan(span, 4, getNotNullString(data.getTotal_income(), "N/A").length() + 5, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		// totalAward is given a fixed label here rather than the income text.
		totalAward.setText(getString(R.string.money_total_income));
		ll_reward.setVisibility(View.VISIBLE);
		// Codes 1, 2 and 3 pick the undergoing, finished and ended texts; any other code leaves
		// the previous status text in place.
		switch (data.getStatus())
		{
			case 1:
				collectionStatus.setText(getString(R.string.red_collection_undergoing));
				break;
			case 2:
				collectionStatus.setText(getString(R.string.state_finished));
				break;
			case 3:
				collectionStatus.setText(getString(R.string.collection_status_end));
				break;
			default:
				break;
		}
		// 当日收益
		curPeriodAward.setText(getNotNullString("" + UtilFunction.getInstance().formatMoneyAccount(data.getDay_hjb_num()), "N/A" ) );
		// 预计返佣
		convertTime(data.getRemain_time());
		// Under the expected-commission heading this view shows the formatted day_sign_act_num.
		curRemainsTime.setText(getNotNullString(UtilFunction.getInstance().formatMoneyAccount(data.getDay_sign_act_num()), "N/A"));
		// 投资周期
		curPeriod.setText(getNotNullString(data.getRule_cycle(), "N/A") + getString(R.string.text_day));
		// 展期记录
		if (data.getRenewal_log() == null )
		{
			expandRecordList.setVisibility(View.GONE);
			noRecordTips.setVisibility(View.VISIBLE);
		}
		else
		{
			expandRecordList.setVisibility(View.VISIBLE);
			noRecordTips.setVisibility(View.GONE);
			adapter.setDatas(data.getRenewal_log());
		}
	}

	/**
	 * 时间格式化
	 * 
	 * @param surplusTime
	 */
	private StringBuffer convertTime(int surplusTime)
	{
		StringBuffer time = new StringBuffer();
		// Splits seconds into days, hours, minutes and seconds: 90061 gives 1 day, remainder 3661,
		// then 1 hour, 1 minute and 1 second.
		int remainsDay = surplusTime / 86400;
		int tempSuplursTime = surplusTime % 86400;
		int remainsHour = tempSuplursTime / 3600;
		tempSuplursTime %= 3600;
		int remainsMinute = tempSuplursTime / 60;
		int remainsSecond = tempSuplursTime % 60;
		time.append(remainsDay + getString(R.string.text_day)).append(remainsHour).append(getString(R.string.text_hour)).append(remainsMinute)
				.append(getString(R.string.text_minute)).append(remainsSecond).append(getString(R.string.seconds));
		return time;
	}

	/**
	 * 展期
	 * 
	 * @param orderID
	 */
	private void expandCollection(final String orderID)
	{
		// Same guard as the detail fetch: without an id nothing is sent.
		if (TextUtils.isEmpty(orderID))
		{
			ToastUtil.showToast(MyNewRedCollectionDetailActivity.this, getString(R.string.data_error));
			return;
		}
		BaseStringRequest request = new BaseStringRequest(Request.Method.POST, "https://service.example/Public/supp/", new BaseResponseListener()
		{
			@Override
			public void onResponse(String response)
			{
				super.onResponse(response);
				try
				{
					GetCollectionBean info = new Gson().fromJson(response, GetCollectionBean.class);
					// On success the progress dialog is left to the detail reload, whose callbacks
					// dismiss it, and result 200 tells the caller the order changed.
					if (info.getRet() == 200)
					{
						getServerData(orderID);
						setResult(200);
						// A null data or content object throws here and is handled by the catch
						// below.
						ToastUtil.showToast(MyNewRedCollectionDetailActivity.this, info.getData().getContent().getMsg() == null ? "" : info.getData()
								.getContent().getMsg());
					}
					else
					{
						dismissProgressDialog();
						ToastUtil.showToast(MyNewRedCollectionDetailActivity.this, info.getMsg() == null ? "" : info.getMsg());
					}
				}
				catch (Exception e)
				{
					// Dismissed here because on this path no reload runs to close the dialog.
					dismissProgressDialog();
					e.printStackTrace();
					ToastUtil.showToast(MyNewRedCollectionDetailActivity.this, getString(R.string.data_error));
				}
			}
		}, new BaseErrorListener()
		{
			@Override
			public void onErrorResponse(VolleyError volleyError)
			{
				super.onErrorResponse(volleyError);
				// A network error only closes the progress dialog and keeps the current data.
				dismissProgressDialog();
			}
		}, this)
		{
			@Override
			protected Map<String, String> getParams() throws AuthFailureError
			{
				Map<String, String> map = super.getParams();
				// Same request shape as the detail fetch, but with service Userchips.Renewal.
				map.put("service", "Userchips.Renewal");
				map.put("order_id", orderID);

				map.put("token", UtilFunction.getInstance().calParamsMD5(map));
				return map;
			}
		};

		showProgressDialog(null);
		VolleyUtil.getQueue(this).add(request);
	}

	/**
	 * 显示结束提示
	 */
	private void showEndTipsDialog()
	{
		// The end message comes from the loaded detail, so the prompt needs a successful load
		// first.
		if (dataContent == null)
		{
			ToastUtil.showToast(this, getString(R.string.data_error));
			return;
		}
		dialog.setTitle(getString(R.string.finish_collecion_dialog_title));
		// This replaces the extend listener left on the shared dialog, so confirming here ends the
		// order instead of extending it.
		dialog.setPositiveOnClickListener(new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				finishCollection(orderID);
			}
		});
		// The server's end_msg is preferred, with the default tips used only when it is null.
		dialog.setMessage(dataContent.getEnd_msg() == null ? getString(R.string.finish_collection_default_tips) : dataContent.getEnd_msg());
		dialog.show();
	}

	/**
	 * 结束代收
	 * 
	 * @param orderID
	 */
	private void finishCollection(final String orderID)
	{
		// Mirrors expandCollection apart from the service name Userchips.End.
		if (TextUtils.isEmpty(orderID))
		{
			ToastUtil.showToast(MyNewRedCollectionDetailActivity.this, getString(R.string.data_error));
			return;
		}
		BaseStringRequest request = new BaseStringRequest(Request.Method.POST, "https://service.example/Public/supp/", new BaseResponseListener()
		{
			@Override
			public void onResponse(String response)
			{
				super.onResponse(response);
				try
				{
					GetCollectionBean info = new Gson().fromJson(response, GetCollectionBean.class);
					if (info.getRet() == 200)
					{
						// Reloads the detail so the new status shows; result 200 lets the caller
						// refresh its list.
						getServerData(orderID);
						setResult(200);
						ToastUtil.showToast(MyNewRedCollectionDetailActivity.this, info.getData().getContent().getMsg() == null ? "" : info.getData()
								.getContent().getMsg());
					}
					else
					{
						dismissProgressDialog();
						ToastUtil.showToast(MyNewRedCollectionDetailActivity.this, info.getMsg() == null ? "" : info.getMsg());
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
					// Closes the progress dialog, since no reload follows a parse failure.
					dismissProgressDialog();
					ToastUtil.showToast(MyNewRedCollectionDetailActivity.this, getString(R.string.data_error));
				}
			}
		}, new BaseErrorListener()
		{
			@Override
			public void onErrorResponse(VolleyError volleyError)
			{
				super.onErrorResponse(volleyError);
				// Keeps the current view on a network error and only closes the progress dialog.
				dismissProgressDialog();
			}
		}, this)
		{
			@Override
			protected Map<String, String> getParams() throws AuthFailureError
			{
				Map<String, String> map = super.getParams();
				// The token covers service Userchips.End and order_id, as in the other two
				// requests.
				map.put("service", "Userchips.End");
				map.put("order_id", orderID);

				map.put("token", UtilFunction.getInstance().calParamsMD5(map));
				return map;
			}
		};

		showProgressDialog(null);
		VolleyUtil.getQueue(this).add(request);
	}

	/**
	 * 获取非空字符串
	 * 
	 * @param src 传入字符串
	 * @param defaultStr 缺省字符串
	 * @return
	 */
	private String getNotNullString(String src, String defaultStr)
	{
		// Null and empty strings are treated alike: (null, "N/A") gives "N/A", and ("0", "N/A")
		// gives "0".
		return !TextUtils.isEmpty(src) ? src : defaultStr;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Only the info screen's code 100 with result 200 passes 200 on and closes; other results,
		// such as a back press, keep this screen open.
		if (requestCode == 100 && resultCode == 200)
		{
			setResult(200);
			finish();
		}
	}
}
