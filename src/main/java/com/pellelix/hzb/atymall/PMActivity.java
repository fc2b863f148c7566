/*
 * Shows a payment sheet for a shop order, lets the user pick one of the payment methods the server
 * returns, and then either places the order and pays, or pays an order that already exists.
 * onCreate copies the intent extras into fields, posts a sticky PayResultBackEvent with the order
 * type, and requests the method list and the pay help URL. On commit, method id "1" first passes a
 * login, pay-password and password-dialog check; other ids go straight to toPBaiNaOrder (payForm
 * 2) or toPOrder. The order response then routes by method id: "1" opens the result screen, "2"
 * builds and signs an Alipay order string and runs PayTask on a worker thread that reports back
 * through mHandler, and "3" fetches prepay parameters and sends a WeChat PayReq. Network callbacks
 * write the shared fields choosePattern, pCount, orderSn and agreementUrl, and later steps read
 * them, so commit only works once the method list has loaded.
 */
package com.pellelix.hzb.atymall;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.pellelix.hzb.R;
import com.pellelix.hzb.activity.ChangePayPasswdActivity;
import com.pellelix.hzb.activity.UserActivity;
import com.pellelix.hzb.activity.WebViewActivity;
import com.pellelix.hzb.base.BaseActivity;
import com.pellelix.hzb.base.BaseErrorListener;
import com.pellelix.hzb.base.BaseResponseListener;
import com.pellelix.hzb.base.BaseStringRequest;
import com.pellelix.hzb.bean.BaiNAPayResultBean;
import com.pellelix.hzb.bean.CheckPayPWDBean;
import com.pellelix.hzb.bean.CheckRealNameBean;
import com.pellelix.hzb.bean.CheckRealNameBean.CheckRealNameContent;
import com.pellelix.hzb.bean.ContentTextBean;
import com.pellelix.hzb.bean.OrderDoneBean;
import com.pellelix.hzb.bean.OrderPayBean;
import com.pellelix.hzb.bean.OrderPayBean.Content;
import com.pellelix.hzb.bean.WeCParamBean;
import com.pellelix.hzb.event.PayResultBackEvent;
import com.pellelix.hzb.library.zhifubao.PayResult;
import com.pellelix.hzb.library.zhifubao.SignUtils;
import com.pellelix.hzb.util.LogUtils;
import com.pellelix.hzb.util.SharedPreferenceUtil;
import com.pellelix.hzb.util.ToastUtil;
import com.pellelix.hzb.util.UtilFunction;
import com.pellelix.hzb.util.VolleyUtil;
import com.pellelix.hzb.wxapi.WXPayEntryActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class PMActivity extends BaseActivity implements OnClickListener {
	/**
	 * what code of the message the Alipay worker thread posts to mHandler when PayTask.pay
	 * returns.
	 */
	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_CHECK_FLAG = 2;
	private LinearLayout choosePWayView;
	private TextView pWayTitleView;
	private TextView mCountView;
	private TextView commitButton;
	private ImageView morePayWayImageView;
	private ImageView payHelpImageView;
	/** 是否是线下支付 ，否为线上 */
	private boolean isOffline = false;
	/**
	 * Method list from the last successful Order.orderPay response. It stays null until then, and
	 * the chooser dialog receives it as is.
	 */
	private List<Content> contents;
	/**
	 * Currently selected method. It is null until setPayWaysData runs, and every commit path
	 * checks its id ("1", "2" or "3") to pick the flow.
	 */
	private Content choosePattern;
	private View transparentTopView;
	private ImageView closeButton;
	private LinearLayout payPassWDLayout;
	private EditText payPWDET;
	/**
	 * Amount to pay as text. initViews normalises it through getStringValue, and toPBaiNaOrder
	 * overwrites it with the server's need_pay_money. start parses it again for the Alipay total.
	 */
	private String pCount;
	private String pTitle;
	/**
	 * true means an order already exists and only orderSn is paid; false means the order is placed
	 * first with the address, shipping and bonus fields.
	 */
	private boolean isPayOrder;
	/** 百纳购物基本信息 定义在百纳下单，支付时候 */
	String goods_id, goods_spec, address_id,
			packagess_id, shipping_id, package_total;
	/** 下单，支付时候 */
	private String selected_address_id, shipping, bonus;
	private String payment;
	private String m_pay_type;
	private String beizhu;
	/**
	 * Value 2 sends every commit to toPBaiNaOrder and reads the goods_* extras; any other value,
	 * including a missing extra (0), uses toPOrder.
	 */
	private int payForm;
	/**
	 * Serial of an existing order. It comes from the intent when isPayOrder is set, or from the
	 * order response just before Alipay starts.
	 */
	private String orderSn;

	/**
	 * Values of the "orderType" extra read in initViews, each mapped to one PayResultBackEvent
	 * order type.
	 */
	private final int ORDERTYPE_NORMAL = 0;
	private final int ORDERTYPE_BAINA = 1;
	private final int ORDERTYPE_OFFLINE_NORMAL = 2;
	private final int ORDERTYPE_OFFLINE_BAINA = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_to_pm);
		// getExtras() must be non-null here, so the caller always has to pass at least one extra.
		payForm = getIntent().getExtras().getInt("payForm");
		transparentTopView = findViewById(R.id.v_pmtransparent_top);
		closeButton = (ImageView) findViewById(R.id.iv_colse_btn);
		choosePWayView = (LinearLayout) findViewById(R.id.ll_choose_p_ways);
		pWayTitleView = (TextView) findViewById(R.id.tv_p_way_title);
		mCountView = (TextView) findViewById(R.id.tv_p_count);
		commitButton = (TextView) findViewById(R.id.tv_p_commit);
		morePayWayImageView = (ImageView) findViewById(R.id.iv_more_pay_ways);
		payHelpImageView = (ImageView) findViewById(R.id.iv_pay_help);
		payPassWDLayout = (LinearLayout) findViewById(R.id.ll_passwd_layout);
		payPWDET = (EditText) findViewById(R.id.et_p_passwd);
		isOffline = getIntent().getBooleanExtra("isOffline", false);
		beizhu = getIntent().getStringExtra("beizhu");
		// The init method fills isPayOrder, so it has to run before getPayWays, which sends a type
		// based on it.
		switch (payForm) {
		case 2:
			initBaiNa();
			break;
		default:
			initViews();
		}
		getPayWays(isPayOrder);
		getPayHelpUrl();
		setListeners();
	}

	private void initBaiNa() {
		PayResultBackEvent event = new PayResultBackEvent();
		event.setOrderType(PayResultBackEvent.OrderType.ORDER_TYPE_BAINA);
		// The event is posted sticky, so a subscriber that registers after this point still
		// receives the order type.
		EventBus.getDefault().postSticky(event);
		goods_id = getIntent().getExtras().getString("goods_id");
		goods_spec = getIntent().getExtras().getString("goods_spec");
		address_id = getIntent().getExtras().getString("address_id");
		packagess_id = getIntent().getExtras().getString("packagess_id");
		shipping_id = getIntent().getExtras().getString("shipping_id");
		// The amount is shown exactly as passed; unlike initViews, it is neither parsed nor
		// formatted.
		pCount = getIntent().getExtras().getString("package_total");
		isPayOrder = getIntent().getBooleanExtra("isPayOrder", false);
		orderSn = getIntent().getStringExtra("orderSn");
		pTitle = getString(R.string.alipay_shopping_title);
		mCountView.setText(pCount + getString(R.string.money_yin));
	}

	private void initViews() {
		PayResultBackEvent event = new PayResultBackEvent();
		int orderType = getIntent().getIntExtra("orderType", 0);
		// An orderType outside 0..3 matches no case, so the event is still posted but without an
		// order type.
		switch (orderType) {
		case ORDERTYPE_NORMAL:
			event.setOrderType(PayResultBackEvent.OrderType.ORDER_TYPE_SHOPPING);
			break;
		case ORDERTYPE_BAINA:
			event.setOrderType(PayResultBackEvent.OrderType.ORDER_TYPE_BAINA);
			break;
		case ORDERTYPE_OFFLINE_NORMAL:
			event.setOrderType(PayResultBackEvent.OrderType.ORDER_TYPE_OFFLINE_SHOPPING);
			break;
		case ORDERTYPE_OFFLINE_BAINA:
			event.setOrderType(PayResultBackEvent.OrderType.ORDER_TYPE_OFFLINE_BAINA);
			break;
		}
		EventBus.getDefault().postSticky(event);
		pCount = getIntent().getStringExtra("count");
		// With no count, the method returns before reading title, isPayOrder or the address
		// fields. onCreate still goes on to load the methods.
		if (TextUtils.isEmpty(pCount)) {
			ToastUtil.showToast(this, getString(R.string.data_error));
			LogUtils.i("pCount is null ");
			return;
		}
		pTitle = getIntent().getStringExtra("title");
		isPayOrder = getIntent().getBooleanExtra("isPayOrder", false);
		// A new order needs the address, shipping and bonus to place it; an existing order needs
		// only its serial.
		if (!isPayOrder) {
			selected_address_id = getIntent().getStringExtra(
					"selected_address_id");
			shipping = getIntent().getStringExtra("shipping");
			bonus = getIntent().getStringExtra("bonus");
		} else {
			orderSn = getIntent().getStringExtra("orderSn");
		}
		// Example: "￥12.5" parses to 12.5, so pCount becomes "12.5" and the view shows "12.50"
		// followed by the money_yin text.
		double dd = getStringValue(pCount);
		pCount = String.valueOf(dd);
		String formatString = formatCount(dd);
		mCountView.setText(formatString + getString(R.string.money_yin));
	}

	private void setListeners() {
		// All five clickable views share onClick below, which dispatches on the view id.
		commitButton.setOnClickListener(this);
		choosePWayView.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		payHelpImageView.setOnClickListener(this);
		transparentTopView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.v_pmtransparent_top:
			finish();
			break;
		case R.id.tv_p_commit:
			// choosePattern is still null while the method list is loading or after that request
			// failed.
			if (choosePattern == null) {
				ToastUtil.showToast(getString(R.string.no_pay_ways_choosed));
				break;
			} else if (TextUtils.equals("1", choosePattern.getId())) {
				getIsRealNameData();
				break;
			}
			// Methods other than "1" order with an empty password.
			switch (payForm) {
			case 2:
				toPBaiNaOrder("");
				break;
			default:
				toPOrder(selected_address_id, shipping, choosePattern, bonus, "");
				break;
			}
			break;
		case R.id.iv_pay_help:
			// agreementUrl is filled asynchronously by getPayHelpUrl. Until that response arrives,
			// or if it failed, this tap only shows a data error.
			if (!TextUtils.isEmpty(agreementUrl)) {
				Intent intent = new Intent();
				intent.setClass(this, WebViewActivity.class);
				intent.putExtra("url", agreementUrl);
				intent.putExtra("title", getString(R.string.pay_help));
				startActivity(intent);
			} else
				ToastUtil.showToast(this, getString(R.string.data_error));
			break;
		case R.id.iv_colse_btn:
			finish();
			break;
		case R.id.ll_choose_p_ways:
			MobclickAgent.onEvent(this, "paymentMethod");
			// If the list has not loaded, contents is null and the adapter shows an empty list.
			popPPatternDialog(contents);
			break;
		default:
			break;
		}
	}

	/**
	 * 提交信息
	 */
	private void toCommitInfo() {
		// Same checks as the commit branch of onClick, but method "1" is paid with the inline
		// password field instead of the dialog.
		if (choosePattern == null)
			ToastUtil.showToast(getString(R.string.no_pay_ways_choosed));
		else if (TextUtils.equals("1", choosePattern.getId())
				&& TextUtils.isEmpty(payPWDET.getText()))
			ToastUtil.showToast(getString(R.string.require_pay_password));
		else {
			String passwd = parseString(payPWDET.getText().toString(), "");
			switch (payForm) {
			case 2:
				toPBaiNaOrder(passwd);
				break;
			default:
				toPOrder(selected_address_id, shipping, choosePattern, bonus,
						passwd);
				break;
			}
		}
	}

	/**
	 * Base64-decodes s with default flags, builds a String with the platform charset, and removes
	 * every occurrence of the fixed marker string. start receives the method's PID and public key
	 * through this.
	 */
	public String decryption(String s) {
		final String value = new String(Base64.decode(s.getBytes(), 0))
				.replace("ec4801e3e2ba9728248fadf9fdd91d95", "");
		return value;
	}

	/**
	 * Strips a "￥" sign and the money_yin text, then parses the remainder. Any text that fails to
	 * parse yields 0, for example text still holding a grouping comma such as "1,200.00".
	 */
	private double getStringValue(String s) {
		LogUtils.i("unformatted String is " + s);
		double value = 0;
		if (s.contains("￥"))
			s = s.replace("￥", "");
		if (s.contains(getString(R.string.money_yin)))
			s = s.replace(getString(R.string.money_yin), "");
		try {
			value = Double.parseDouble(s);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

	private String formatCount(double count) {
		// Groups thousands and always keeps two decimals, using the default locale's symbols:
		// 1234.5 gives "1,234.50" and 0.5 gives "0.50".
		NumberFormat nf = new DecimalFormat(",##0.00");
		String s = nf.format(count);
		LogUtils.i("formatted String is " + s);
		return s;
	}

	/**
	 * 获取支付方式列表
	 * 
	 * @param isPayOder
	 *            是否是订单支付
	 */
	private void getPayWays(final boolean isPayOder) {
		// Asks Order.orderPay for the available methods. A successful reply picks a default
		// through setPayWaysData, then stores the list.
		BaseStringRequest request = new BaseStringRequest(Method.POST,
				"http://api.mall.example/Public/supp/", new BaseResponseListener() {
					@Override
					public void onResponse(String response) {
						super.onResponse(response);
						dismissProgressDialog();
						try {
							OrderPayBean bean = new Gson().fromJson(response,
									OrderPayBean.class);
							// ret 200 marks success; any other value shows the server's msg.
							if (bean.getRet() == 200) {
								// An empty or null list makes setPayWaysData throw. The catch
								// below turns that into a data-error toast, and choosePattern
								// stays null.
								setPayWaysData(bean.getData().getContent());
								contents = bean.getData().getContent();
								// With a single method there is nothing to choose, so the arrow is
								// hidden and the row's click listener removed, which stops the
								// dialog from opening.
								if (contents != null && contents.size() == 1) {
									morePayWayImageView
											.setVisibility(View.INVISIBLE);
									choosePWayView.setOnClickListener(null);
								}
							} else
								ToastUtil.showToast(PMActivity.this,
										bean.getMsg());
						} catch (Exception e) {
							e.printStackTrace();
							ToastUtil.showToast(PMActivity.this,
									getString(R.string.data_error));
						}
					}

				}, new BaseErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						super.onErrorResponse(volleyError);
						dismissProgressDialog();
					}
				}, this) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = super.getParams();
				map.put("service", "Order.orderPay");
				// Reads the field rather than the isPayOder parameter; onCreate passes that same
				// field, so both hold the same value. Type 2 asks for methods to pay an existing
				// order, type 1 for a new order.
				if (isPayOrder) {
					// 订单支付时type为2
					map.put("type", String.valueOf(2));
				} else
					map.put("type", String.valueOf(1));
				LogUtils.i("Order.orderPay params is " + map.toString());
				// The token is computed from the map as it stands, so it must be added after every
				// other parameter.
				map.put("token", UtilFunction.getInstance().calParamsMD5(map));
				return map;
			}
		};
		// The progress dialog shown here is dismissed in both the response and error listeners.
		showProgressDialog(null);
		VolleyUtil.getQueue(this).add(request);
	}

	/**
	 * 设置支付方式界面数据
	 * 
	 * @param contents
	 *            支付方式数据
	 */
	private void setPayWaysData(List<Content> contents) {
		// If there is more than one method and the first has a user_money smaller than the amount,
		// the second becomes the default. Example: user_money "5" against pCount "12.5" selects
		// contents[1].
		if (contents.size() > 1 && !TextUtils.isEmpty((contents.get(0).getUser_money()))
				&& parseFloat(contents.get(0).getUser_money(), 0) < parseFloat(
						pCount, 0)) {
			pWayTitleView.setText(contents.get(1).getName());
			choosePattern = contents.get(1);
		} else {
			pWayTitleView.setText(contents.get(0).getName());
			choosePattern = contents.get(0);
		}
		if (TextUtils.equals("1", choosePattern.getId()))
			payPassWDLayout.setVisibility(View.GONE);
		else
			payPassWDLayout.setVisibility(View.GONE);
	}

	/**
	 * 弹出支付方式列表
	 * 
	 * @param contents
	 */
	private void popPPatternDialog(final List<Content> contents) {
		// Builds a full-width dialog anchored to the bottom-left, listing the methods. Tapping a
		// row selects it only if its balance covers the amount.
		final Dialog dialog = new Dialog(this, R.style.myDialogTheme);
		View dialogView = LayoutInflater.from(this).inflate(
				R.layout.dialog_pay_pattern, null);
		dialog.setCanceledOnTouchOutside(true);
		Window window = dialog.getWindow();
		dialog.show();
		LayoutParams params = window.getAttributes();
		params.width = LayoutParams.MATCH_PARENT;
		params.height = LayoutParams.WRAP_CONTENT;
		window.setGravity(Gravity.LEFT | Gravity.BOTTOM);
		window.setAttributes(params);
		window.getDecorView().setPadding(0, 0, 0, 0);
		dialog.show();
		// The content view is set after show, so the custom layout replaces the dialog's default
		// content.
		dialog.setContentView(dialogView);
		ImageView backButton = (ImageView) dialogView
				.findViewById(R.id.iv_back_btn);
		ListView listView = (ListView) dialogView
				.findViewById(R.id.lv_pay_pattern_list);
		PPatternListAdapter pPatternAdapter = new PPatternListAdapter(this);
		pPatternAdapter.setContents(contents);
		listView.setAdapter(pPatternAdapter);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A row with user_money below the amount is refused: the toast asks for another
				// method and the dialog stays open. Rows without user_money can always be chosen.
				if (!TextUtils.isEmpty((contents.get(position).getUser_money()))
						&& parseFloat(contents.get(position).getUser_money(), 0) < parseFloat(
								pCount, 0)) {
					ToastUtil.showToast(getString(R.string.choose_other_way_with_nomoney));
				} else {
					// The dialog closes only on a valid pick, and the title row is updated to the
					// new method.
					choosePattern = contents.get(position);
					dialog.dismiss();
					pWayTitleView.setText(choosePattern.getName());
					if (TextUtils.equals("1", choosePattern.getId()))
						payPassWDLayout.setVisibility(View.GONE);
					else
						payPassWDLayout.setVisibility(View.GONE);
				}
			}
		});
		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * Row adapter for the chooser. It inflates a new row for every position without reusing
	 * convertView.
	 */
	private class PPatternListAdapter extends BaseAdapter {

		private List<Content> contents;
		private Context context;

		public PPatternListAdapter(Context context) {
			this.context = context;
		}

		/**
		 * Creates an empty list on demand, so a null list from setContents counts as zero rows
		 * instead of throwing.
		 */
		public List<Content> getContents() {
			if (contents == null)
				contents = new ArrayList<OrderPayBean.Content>();
			return contents;
		}

		public void setContents(List<Content> contents) {
			this.contents = contents;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return getContents().size();
		}

		@Override
		public Object getItem(int position) {
			return getContents().get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = LayoutInflater.from(context).inflate(
					R.layout.item_image_text, null, false);
			ImageView imageView = (ImageView) view
					.findViewById(R.id.iv_item_simple1_img);
			TextView textView = (TextView) view
					.findViewById(R.id.tv_item_simple1_text);
			TextView userMoney = (TextView) view.findViewById(R.id.tv_user_money);
			// Row "1" gets the money icon. When the amount exceeds its user_money, the text turns
			// grey and the balance is shown with a "元" suffix.
			if ("1".equals(getContents().get(position).getId())) {
				imageView.setImageResource(R.drawable.pay_pattern_moeny);
				if (parseFloat(pCount, 0) > parseFloat(getContents().get(
						position).getUser_money(), 0)) {
					textView.setTextColor(getResources().getColor(
							R.color.text_gray));
					userMoney.setVisibility(View.VISIBLE);
					userMoney.setText(parseString(getContents().get(position)
							.getUser_money(), ""));
					userMoney.append("元");
				}
			} else if ("2".equals(getContents().get(position).getId()))
				imageView.setImageResource(R.drawable.pay_pattern_ali);
			else if ("3".equals(getContents().get(position).getId()))
				imageView.setImageResource(R.drawable.share_weiixn);
			// Every row, whatever its id, shows the method's name.
			textView.setText(getContents().get(position).getName());
			return view;
		}
	}

	/**
	 * 获取是否实名认证 和是否有支付密码
	 */
	private void getIsRealNameData() {
		// A user who is not logged in is sent to UserActivity and nothing else happens; they must
		// tap commit again afterwards.
		if (!SharedPreferenceUtil.getSharedBooleanData(this, "isLogin", false)) {
			Intent intent = new Intent(this, UserActivity.class);
			startActivity(intent);
		} else {
			BaseStringRequest request = new BaseStringRequest(Method.POST,
					"http://api.mall.example/Public/supp/", new BaseResponseListener() {
						@Override
						public void onResponse(String response) {
							super.onResponse(response);
							dismissProgressDialog();
							try {
								CheckRealNameBean bean = new Gson().fromJson(
										response, CheckRealNameBean.class);
								if (bean.getRet() == 200) {
									CheckRealNameContent realNameContent = bean
											.getData().getContent();
									// is_paypasswd other than 1 opens a prompt: confirm goes to
									// ChangePayPasswdActivity with request 100, cancel closes this
									// sheet. A null content skips the prompt and goes straight to
									// the password dialog.
									if (realNameContent != null && realNameContent.getIs_paypasswd() != 1)
										createTipsDialog(
												getString(R.string.promot),
												getString(R.string.dont_has_a_pay_pw),
												new android.content.DialogInterface.OnClickListener() {

													@Override
													public void onClick(DialogInterface dialog,
															int which) {
														dialog.dismiss();
														Intent in = new Intent(
																PMActivity.this,
																ChangePayPasswdActivity.class);
														startActivityForResult(
																in, 100);

													}
												},
												new android.content.DialogInterface.OnClickListener() {

													@Override
													public void onClick(DialogInterface dialog,
															int which) {
														dialog.dismiss();
														finish();
													}
												});
									else
										popPWDialog();
								} else {
									ToastUtil.showToast(PMActivity.this,
											bean.getMsg());
								}
							} catch (Exception e) {
								e.printStackTrace();
								ToastUtil.showToast(PMActivity.this,
										getString(R.string.data_error));
							}
						}

					}, new BaseErrorListener() {
						@Override
						public void onErrorResponse(VolleyError volleyError) {
							super.onErrorResponse(volleyError);
							dismissProgressDialog();
						}
					}, this) {
				@Override
				protected Map<String, String> getParams()
						throws AuthFailureError {
					Map<String, String> map = super.getParams();
					map.put("service", "UserCenter.CheckRealname");
					map.put("token", UtilFunction.getInstance().calParamsMD5(map));
					return map;
				}
			};
			showProgressDialog(null);
			VolleyUtil.getQueue(this).add(request);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Returning from the set-password screen (request 100) with any result code other than 200
		// closes this sheet. Code 200 keeps it open so the user can commit again.
		if (requestCode == 100)
			if (resultCode != 200)
				finish();
	}

	/**
	 * 创建弹出对话框（标题，文字内容，确定按钮，取消按钮）
	 */
	private void createTipsDialog(String title, String tips,
			final DialogInterface.OnClickListener positiveListener,
			final DialogInterface.OnClickListener negativeListener) {
		// Two-button prompt built on a custom layout. Each button forwards to the given
		// DialogInterface listener, so both listeners must be non-null.
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.common_tip_dialog, null, false);
		dialog.show();
		dialog.setContentView(contentView);
		TextView tv_tips_dialog_title = (TextView) contentView
				.findViewById(R.id.tv_tips_dialog_title);
		TextView tv_tips_dialog_tips = (TextView) contentView
				.findViewById(R.id.tv_tips_dialog_tips);
		TextView tv_tips_dialog_cancel = (TextView) contentView
				.findViewById(R.id.tv_tips_dialog_cancel);
		final TextView tv_tips_dialog_confirm = (TextView) contentView
				.findViewById(R.id.tv_tips_dialog_confirm);

		tv_tips_dialog_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The clicked view's id is passed as the which argument, not a DialogInterface
				// BUTTON constant.
				negativeListener.onClick(dialog, v.getId());
			}
		});
		tv_tips_dialog_confirm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				positiveListener.onClick(dialog, v.getId());
			}
		});

		tv_tips_dialog_tips.setText(tips);
		tv_tips_dialog_title.setText(title);
	}

	/**
	 * 输入支付密码弹出框
	 */
	private void popPWDialog() {
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		final Window window = dialog.getWindow();
		// Setting an EditText as the view before show lets the dialog window accept the soft
		// keyboard. The window content is replaced right after.
		EditText editText = new EditText(this);
		dialog.setView(editText);
		dialog.show();
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);

		DisplayMetrics outMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		// Dialog width is four fifths of the screen, e.g. 1080 px gives 864 px.
		int with = outMetrics.widthPixels * 4 / 5;
		View view = LayoutInflater.from(this).inflate(
				R.layout.dialog_exchange_money, null, false);
		window.setContentView(view);
		window.setLayout(with, LayoutParams.WRAP_CONTENT);
		TextView tv_exchange_dialog_title = (TextView) view.findViewById(R.id.tv_exchange_dialog_title);
		TextView tv_exchange_dialog_tips = (TextView) view.findViewById(R.id.tv_exchange_dialog_tips);
		TextView tv_exchange_dialog_money_type = (TextView) view.findViewById(R.id.tv_exchange_dialog_money_type);
		final EditText et_exchange_dialog_money_count = (EditText) view.findViewById(R.id.et_exchange_dialog_money_count);
		TextView tv_exchange_dialog_real_value = (TextView) view.findViewById(R.id.tv_exchange_dialog_real_value);
		TextView tv_exchange_dialog_cancel = (TextView) view.findViewById(R.id.tv_exchange_dialog_cancel);
		TextView tv_exchange_dialog_confirm = (TextView) view.findViewById(R.id.tv_exchange_dialog_confirm);
		
		tv_exchange_dialog_title.setText(getString(R.string.verify_pay_pw));
		tv_exchange_dialog_tips.setVisibility(View.GONE);
		et_exchange_dialog_money_count.setHint(getString(R.string.please_input_pay_pw));
		et_exchange_dialog_money_count.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		tv_exchange_dialog_real_value.setVisibility(View.GONE);
		tv_exchange_dialog_money_type.setText(getString(R.string.pay_pwd));
		et_exchange_dialog_money_count.requestFocus();
		// Waits 200 ms before opening the keyboard so the field is attached and focused first.
		et_exchange_dialog_money_count.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				UtilFunction.getInstance().showKeyboard(et_exchange_dialog_money_count, PMActivity.this);
			}
		}, 200);
		OnClickListener dialogListener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.tv_exchange_dialog_cancel:
					dialog.dismiss();
					break;
				case R.id.tv_exchange_dialog_confirm:
					final String passwd = et_exchange_dialog_money_count
					.getText().toString().trim();
					if (TextUtils.isEmpty(passwd)) {
						ToastUtil.showToast(PMActivity.this,
								getString(R.string.require_pay_password));
						break;
					}
					// The check runs asynchronously after this dialog closes. A wrong password
					// makes checkPayPassWD open a fresh dialog.
					checkPayPassWD(passwd);
					dialog.dismiss();
					break;
				default:
					break;
				}

			}
		};
		tv_exchange_dialog_confirm.setOnClickListener(dialogListener);
		tv_exchange_dialog_cancel.setOnClickListener(dialogListener);
	}

	/**
	 * 检测支付密码是否正确
	 * 
	 * @param passwd
	 */
	private void checkPayPassWD(final String passwd) {
		if (TextUtils.isEmpty(passwd)) {
			ToastUtil.showToast(this,
					getString(R.string.require_pay_password));
		}
		BaseStringRequest request = new BaseStringRequest(Method.POST,
				"https://api.mall.example/Public/supp/", new BaseResponseListener() {
					@Override
					public void onResponse(String response) {
						super.onResponse(response);
						try {
							CheckPayPWDBean bean = new Gson().fromJson(
									response, CheckPayPWDBean.class);
							if (bean.getRet() == 200) {
								// Status 1 means the password matched, and the order is placed
								// with that same plaintext password. Any other status reopens the
								// password dialog and shows the server's message.
								if (bean.getData().getContent().getStatus() == 1){
									switch (payForm) {
									case 2:
										toPBaiNaOrder(passwd);
										break;
									default:
										toPOrder(selected_address_id, shipping, choosePattern, bonus,
												passwd);
										break;
									}
								}
								else {
									dismissProgressDialog();
									popPWDialog();
									ToastUtil.showToast(PMActivity.this,
											bean.getData().getContent().getMsg());
								}
							} else {
								dismissProgressDialog();
								ToastUtil.showToast(PMActivity.this,
										bean.getMsg());
							}
						} catch (Exception e) {
							e.printStackTrace();
							dismissProgressDialog();
							ToastUtil.showToast(PMActivity.this,
									getString(R.string.data_error));
						}
					}

				}, new BaseErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						super.onErrorResponse(volleyError);
						dismissProgressDialog();
					}
				}, this) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = super.getParams();
				map.put("service", "UserCenter.AuthPayPasswd");
				// The password is not sent as typed; it first passes through getMD5String.
				map.put("pay_passwd",
						UtilFunction.getInstance().getMD5String(passwd));

				map.put("token", UtilFunction.getInstance().calParamsMD5(map));
				return map;
			}
		};
		showProgressDialog(null);
		VolleyUtil.getQueue(this).add(request);
	}

	private String agreementUrl;

	/**
	 * 获取支付帮助url
	 */
	private void getPayHelpUrl() {
		// Fetches the "payhelp" agreement URL without a progress dialog, and network errors are
		// ignored. agreementUrl then stays null and the help icon only toasts.
		BaseStringRequest request = new BaseStringRequest(Method.POST,
				"http://api.mall.example/Public/supp/", new BaseResponseListener() {
					@Override
					public void onResponse(String response) {
						super.onResponse(response);
						try {
							ContentTextBean bean = new Gson().fromJson(
									response, ContentTextBean.class);
							if (bean.getRet() == 200)
								agreementUrl = bean.getData().getContent();
						} catch (Exception e) {
							e.printStackTrace();
							ToastUtil.showToast(PMActivity.this,
									getString(R.string.data_error));
						}
					}
				}, new BaseErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
					}
				}, this) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = super.getParams();
				map.put("service", "Agreement.Detail");
				map.put("name", "payhelp");
				map.put("token", UtilFunction.getInstance().calParamsMD5(map));
				return map;
			}
		};
		VolleyUtil.getQueue(this).add(request);
	}

	/**
	 * 启动微信支付
	 * 
	 * @param code
	 *            订单号
	 */
	private void startWeChatP(String code) {
		LogUtils.i("orderSn is " + code);
		// An empty order code stops here, and so does a method without a return URL, because the
		// prepay request is built from it.
		if (TextUtils.isEmpty(code)) {
			ToastUtil.showToast(this, getString(R.string.order_exception));
			return;
		} else if (choosePattern == null
				|| TextUtils.isEmpty(choosePattern.getReturnHttp())) {
			ToastUtil.showToast(PMActivity.this, getString(R.string.data_error));
			return;
		}
		String url = choosePattern.getReturnHttp() + "?code=" + code
				+ (isOffline ? "&linetype=1" : "");
		BaseStringRequest request = new BaseStringRequest(Method.GET, url,
				new BaseResponseListener() {
					@Override
					public void onResponse(String response) {
						LogUtils.i("response is " + response);
						dismissProgressDialog();
						try {
							WeCParamBean bean = new Gson().fromJson(response,
									WeCParamBean.class);
							IWXAPI api = WXAPIFactory.createWXAPI(
									PMActivity.this, null);
							// Checks run in order: WeChat installed, WeChat API supported,
							// return_code "SUCCESS" and result_code "SUCCESS", both compared
							// ignoring case. Only when all pass is a PayReq built.
							if (!api.isWXAppInstalled())
								ToastUtil.showToast(PMActivity.this,
										getString(R.string.wechat_not_installed));
							else if (!api.isWXAppSupportAPI())
								ToastUtil
										.showToast(
												PMActivity.this,
												getString(R.string.wechat_version_too_old_to_pay));
							else if (!"SUCCESS".equalsIgnoreCase(bean
									.getReturn_code())) {
								if (!TextUtils.isEmpty(bean.getReturn_msg()))
									ToastUtil.showToast(PMActivity.this,
											bean.getReturn_msg());
								else
									ToastUtil
											.showToast(
													PMActivity.this,
													getString(
															R.string.pay_failed_with_error,
															bean.getReturn_code()));
							} else if (!"SUCCESS".equalsIgnoreCase(bean
									.getResult_code())) {
								if (!TextUtils.isEmpty(bean.getErr_code_des()))
									ToastUtil.showToast(PMActivity.this,
											bean.getErr_code_des());
								else
									ToastUtil
											.showToast(
													PMActivity.this,
													getString(
															R.string.pay_failed_with_error,
															bean.getResult_code()));
							} else {
								PayReq req = new PayReq();
								// The app is registered with the appid from this response before
								// sending the request.
								api.registerApp(bean.getAppid());
								req.appId = bean.getAppid();
								req.partnerId = bean.getPartnerid();
								req.prepayId = bean.getPrepayid();
								req.nonceStr = bean.getNoncestr();
								req.timeStamp = bean.getTimestamp();
								req.packageValue = bean.getPackageX();
								req.sign = bean.getSign();
								Bundle bundle = new Bundle();
								bundle.putString("ordersn", code);
								bundle.putString("prepayId",
										bean.getPartnerid());
								// toBundle writes req's fields into the bundle next to the two
								// extra keys, and fromBundle reads them back into req.
								req.toBundle(bundle);
								req.fromBundle(bundle);
								api.sendReq(req);
								// The sheet closes as soon as the request is handed to WeChat; the
								// payment result is not handled here.
								finish();
							}
						} catch (Exception e) {
							e.printStackTrace();
							ToastUtil.showToast(PMActivity.this,
									getString(R.string.data_error));
						}
					}
				}, new BaseErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						super.onErrorResponse(volleyError);
						dismissProgressDialog();
					}
				}, this);
		showProgressDialog(null);
		VolleyUtil.getQueue(this).add(request);
	}

	/**
	 * 百纳免流量下单支付 支付
	 * 
	 * @param passwd
	 *            支付密码
	 */
	private void toPBaiNaOrder(final String passwd) {
		// A new order is placed through FreeFlow.FreeDone and then paid. An existing order goes
		// straight to method "2" or "3" with orderSn, and method "1" does nothing on that path.
		if (!isPayOrder) {
			BaseStringRequest request = new BaseStringRequest(Method.POST,
					"https://api.mall.example/Public/supp/", new BaseResponseListener() {
						@Override
						public void onResponse(String response) {
							super.onResponse(response);
							dismissProgressDialog();
							try {
								BaiNAPayResultBean bean = new Gson().fromJson(
										response, BaiNAPayResultBean.class);
								if (bean.getRet() == 200) {
									// The displayed and charged amount is replaced by the server's
									// need_pay_money, so Alipay's total_fee comes from the server.
									pCount = "" + bean.getData().getContent().getNeed_pay_money();
									mCountView.setText(pCount + getString(R.string.money_yin));
									if ("1".equals(choosePattern.getId())) {
										ToastUtil.showToast(PMActivity.this, bean.getData().getContent().getDesc());
										startPayResultActivity(true, null);
									} else if ("2".equals(choosePattern.getId())) {
										orderSn = bean.getData().getContent().getOrder();
										start(bean.getData().getContent().getOrder(),
												decryption(choosePattern.getPID()),
												choosePattern.getZhifubao_name(), choosePattern.getReturnHttp(),
												decryption(choosePattern.getPublic_key()));
									} else if ("3".equals(choosePattern.getId())) {
										// Only the payForm 2 branches call this method, so WeChat
										// always receives order_sn here.
										if (payForm == 2)
											startWeChatP(bean.getData().getContent().getOrder_sn());
										else
											startWeChatP(bean.getData().getContent().getOrder());
									}
								} else
									ToastUtil.showToast(PMActivity.this, bean.getMsg());
							} catch (Exception e) {
								e.printStackTrace();
								ToastUtil.showToast(PMActivity.this, getString(R.string.data_error));
							}
						}
					}, new BaseErrorListener() {
						@Override
						public void onErrorResponse(VolleyError volleyError) {
							super.onErrorResponse(volleyError);
							dismissProgressDialog();
						}
					}, this) {
				@Override
				protected Map<String, String> getParams() throws AuthFailureError {
					Map<String, String> map = super.getParams();
					map.put("service", "FreeFlow.FreeDone");
					map.put("goods_id", goods_id);
					map.put("goods_spec", goods_spec);
					map.put("address_id", address_id);
					map.put("packagess_id", packagess_id);
					if (!TextUtils.isEmpty(beizhu)) {
						// Splits beizhu into "id,text" segments at each "-" that comes before
						// digits and a comma, or at a trailing "-". Example: "12,a-b-34,gift-"
						// gives order_descs_12="a-b" and order_descs_34="gift".
						for (int i = 0; i < beizhu.split("-(?=\\d+,)|-$").length; i++) {
							String id = beizhu.split("-(?=\\d+,)|-$")[i].split(",", 2)[0];
							String beizhuDesc = beizhu.split("-(?=\\d+,)|-$")[i].split(",", 2)[1];
							map.put("order_descs_" + id, beizhuDesc);
						}
					}
					map.put("shipping_id", shipping_id);
					map.put("pay_id", choosePattern.getId());
					// The password is hashed even when empty, which is the case for methods other
					// than "1".
					map.put("pay_password", UtilFunction.getInstance().getMD5String(passwd));
					map.put("token", UtilFunction.getInstance().calParamsMD5(map));
					return map;
				}
			};
			showProgressDialog(null);
			VolleyUtil.getQueue(this).add(request);
		} else if (TextUtils.isEmpty(orderSn)) {
			ToastUtil.showToast(this, getString(R.string.data_error));
		} else {
			if ("2".equals(choosePattern.getId())) {
				start(orderSn, decryption(choosePattern.getPID()),
						choosePattern.getZhifubao_name(),
						choosePattern.getReturnHttp(),
						decryption(choosePattern.getPublic_key()));
			} else if ("3".equals(choosePattern.getId())) {
				startWeChatP(orderSn);
			}
		}
	}

	

	/**
	 * 下单支付
	 * 
	 * @param ppattern
	 *            支付方式
	 * @param pwd
	 *            支付密码
	 */
	private void toPOrder(final String selected_address_id,
			final String shipping, final Content ppattern, final String bonus,
			final String pwd) {
		// Guards against commits arriving before a method is selected, including calls from
		// checkPayPassWD.
		if (choosePattern == null || choosePattern.getId() == null) {
			ToastUtil.showToast(this, getString(R.string.no_pay_ways_choosed));
			return;
		}
		if (!isPayOrder) {
			// Each missing input has its own code in the failure text: 101 for address, 102 for
			// shipping, 103 for method.
			if (TextUtils.isEmpty(selected_address_id))
				ToastUtil.showToast(PMActivity.this, getString(
						R.string.pay_failed_with_error, 101));
			else if (TextUtils.isEmpty(shipping))
				ToastUtil.showToast(PMActivity.this, getString(
						R.string.pay_failed_with_error, 102));
			else if (ppattern == null || TextUtils.isEmpty(ppattern.getId()))
				ToastUtil.showToast(PMActivity.this, getString(
						R.string.pay_failed_with_error, 103));
			else {
				BaseStringRequest request = new BaseStringRequest(Method.POST,
						"https://api.mall.example/Public/supp/", new BaseResponseListener() {
							@Override
							public void onResponse(String response) {
								super.onResponse(response);
								dismissProgressDialog();
								try {
									OrderDoneBean bean = new Gson().fromJson(
											response, OrderDoneBean.class);
									// A successful Flow.done reply routes by method: "1" is
									// already paid, "2" saves order_sn and starts Alipay, "3"
									// starts WeChat.
									if (bean.getRet() == 200) {
										if ("1".equals(choosePattern.getId())){
											ToastUtil.showToast(PMActivity.this, bean.getData().getContent().getContents());
											startPayResultActivity(true, null);
										}
										else if ("2".equals(choosePattern.getId())) {
											orderSn = bean.getData()
													.getContent().getOrder_sn();
											start(bean.getData().getContent()
													.getOrder_sn(),
													decryption(choosePattern
															.getPID()),
													choosePattern
															.getZhifubao_name(),
													choosePattern
															.getReturnHttp(),
													decryption(choosePattern
															.getPublic_key()));
										} else if ("3".equals(choosePattern
												.getId())) {
											startWeChatP(bean.getData()
													.getContent().getOrder_sn());
										}
									} else {
										// On failure, method "1" only gets toasts. Other methods
										// open the result screen with the server's message and
										// close this sheet.
										startPayResultActivity(false, bean.getMsg());
										ToastUtil.showToast(PMActivity.this,
												bean.getMsg());
									}

								} catch (Exception e) {
									e.printStackTrace();
									ToastUtil.showToast(PMActivity.this,
											getString(R.string.data_error));
								}
							}
						}, new BaseErrorListener() {
							@Override
							public void onErrorResponse(VolleyError volleyError) {
								super.onErrorResponse(volleyError);
								dismissProgressDialog();
							}
						}, this) {
					@Override
					protected Map<String, String> getParams()
							throws AuthFailureError {
						Map<String, String> map = super.getParams();
						map.put("service", "Flow.done");
						// Optional fields are sent only when non-empty, so they do not count
						// toward the token.
						if (!TextUtils.isEmpty(selected_address_id))
							map.put("selected_address_id", selected_address_id);
						if (!TextUtils.isEmpty(shipping))
							map.put("shipping", shipping);
						map.put("payment_id", ppattern.getId());
						if (!TextUtils.isEmpty(ppattern.getPayment())) {
							map.put("payment", ppattern.getPayment());
						}
						//订单备注
						if (!TextUtils.isEmpty(beizhu)) {
							LogUtils.i("beizhu 是 "+beizhu);
							for (int i = 0; i < beizhu.split("-(?=\\d+,)|-$").length; i++) {
								String id = beizhu.split("-(?=\\d+,)|-$")[i].split(",", 2)[0];
								String beizhuDesc = beizhu.split("-(?=\\d+,)|-$")[i].split(",", 2)[1];
								map.put("order_descs_" + id, beizhuDesc);
							}
						}
						if (!TextUtils.isEmpty(ppattern.getM_pay_type())) {
							map.put("m_pay_type", ppattern.getM_pay_type());
						}
						if (!TextUtils.isEmpty(bonus))
							map.put("bonus", bonus);
						map.put("p_password",
								UtilFunction.getInstance().getMD5String(pwd));
						map.put("token", UtilFunction.getInstance().calParamsMD5(map));
						return map;
					}
				};
				showProgressDialog(null);
				VolleyUtil.getQueue(this).add(request);
			}
		} else if (TextUtils.isEmpty(orderSn)) {
			ToastUtil.showToast(this, getString(R.string.data_error));
		} else {
			if ("2".equals(choosePattern.getId())) {
				start(orderSn, decryption(choosePattern.getPID()),
						choosePattern.getZhifubao_name(),
						choosePattern.getReturnHttp(),
						decryption(choosePattern.getPublic_key()));
			} else if ("3".equals(choosePattern.getId())) {
				startWeChatP(orderSn);
			}
		}
	}

	/**
	 * Joins key="value" pairs with "&" in a fixed order, with no escaping of quotes or ampersands
	 * in values. It fixes the service, payment type 1, utf-8 charset and a 30-minute unpaid
	 * timeout. Example: price "12.5" adds &total_fee="12.5".
	 */
	private String getOrderInfo(String subject, String body, String price,
			String trade_no, String partner, String seller, String url) {
		// 签约合作者身份ID
		String orderInfo = "partner=" + "\"" + partner + "\"";
		// 签约卖家支付宝账号
		orderInfo += "&seller_id=" + "\"" + seller + "\"";
		// 商户网站唯一订单号
		orderInfo += "&out_trade_no=" + "\"" + trade_no + "\"";
		// 商品名称
		orderInfo += "&subject=" + "\"" + subject + "\"";
		// 商品详情
		orderInfo += "&body=" + "\"" + body + "\"";
		// 商品金额
		orderInfo += "&total_fee=" + "\"" + price + "\"";
		// 服务器异步通知页面路径
		orderInfo += "&notify_url=" + "\"" + url + "\"";
		// 服务接口名称， 固定值
		orderInfo += "&service=\"mobile.securitypay.pay\"";

		// 支付类型， 固定值
		orderInfo += "&payment_type=\"1\"";

		// 参数编码， 固定值
		orderInfo += "&_input_charset=\"utf-8\"";

		// 设置未付款交易的超时时间
		orderInfo += "&it_b_pay=\"30m\"";

		// 支付宝处理完请求后，当前页面跳转到商户指定页面的路径
		orderInfo += "&return_url=\"m.alipay.com\"";

		return orderInfo;
	}

	private String sign(String content, String key) {
		// Delegates to SignUtils with the key passed in; start passes the decrypted public_key
		// value.
		return SignUtils.sign(content, key);
	}

	/**
	 * 启动支付结果页面
	 * 
	 * @param isSuccess
	 *            是否支付成功
	 * @param msg
	 *            支付失败的原因
	 */
	private void startPayResultActivity(boolean isSuccess, String msg) {
		// A failed method-"1" payment only toasts and keeps the sheet open. Every other case opens
		// WXPayEntryActivity with isManul and isSuccess, adds msg when present, and finishes.
		if (!isSuccess && TextUtils.equals("1", choosePattern.getId()))
			ToastUtil.showToast(msg);
			else{
				Intent intent = new Intent(this, WXPayEntryActivity.class);
				intent.putExtra("isManul", true);
				intent.putExtra("isSuccess", isSuccess);
				if (!TextUtils.isEmpty(msg))
					intent.putExtra("msg", msg);
				startActivity(intent);
				finish();
			}
	}
	
	private String getSignType() {
		// Appended after the signature so it stays outside the signed content.
		return "sign_type=\"RSA\"";
	}

	private void start(String trade_no, String partner,
			String seller, String url, String publicKey) {
		// 订单
		if (getStringValue(pCount) <= 0) {
			ToastUtil.showToast(this, getString(R.string.data_error));
			return;
		}
		// Subject and body both use pTitle; offline payments prefix the body with "1|", so "Order"
		// becomes "1|Order".
		String orderInfo = getOrderInfo(pTitle,
				(isOffline ? "1|": "") + pTitle, pCount,
				trade_no, partner, seller, url);
		// 对订单做RSA 签名
		String sign = sign(orderInfo, publicKey);
		LogUtils.v("orderInfo:" + orderInfo);
		LogUtils.v("sign:" + sign);
		try {
			// 仅需对sign 做URL编码
			sign = URLEncoder.encode(sign, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// 完整的符合支付宝参数规范的订单信息
		final String payInfo = orderInfo + "&sign=\"" + sign + "\"&"
				+ getSignType();

		// PayTask.pay blocks until Alipay finishes, so it runs on its own thread and sends the raw
		// result string back to mHandler.
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(PMActivity.this);
				// 调用支付接口，获取支付结果
				String result = alipay.pay(payInfo, true);

				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};

		// 必须异步调用
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/**
	 * Created during construction on the activity's thread, so handleMessage runs on the main
	 * thread and may touch views and start activities.
	 */
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unused")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				// Parses the raw result string from PayTask.pay into its status and result parts.
				PayResult payResult = new PayResult((String) msg.obj);

				// 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
				String resultInfo = payResult.getResult();

				String resultStatus = payResult.getResultStatus();

				// 判断resultStatus 为“9000”则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					Toast.makeText(PMActivity.this, "支付成功", Toast.LENGTH_SHORT)
							.show();
					// Success opens the result screen and finishes this activity.
					startPayResultActivity(true, null);
				} else if (TextUtils.equals(resultStatus, "8000")) {
					// “8000”代表支付结果还在等待确认
					startPayResultActivity(true, "支付结果确认中");
					Toast.makeText(PMActivity.this, "支付结果确认中", Toast.LENGTH_SHORT)
							.show();
				} else {
					// 其他状态视为支付失败
					startPayResultActivity(false, null); 
					Toast.makeText(PMActivity.this, "支付失败", Toast.LENGTH_SHORT)
							.show();
				}
				break;
			}
			// Shows whatever object the message carries, prefixed with a fixed label.
			case SDK_CHECK_FLAG: {
				Toast.makeText(PMActivity.this, "检查结果为：" + msg.obj,
						Toast.LENGTH_SHORT).show();
				String s = "检查结果为：" + msg.obj;
				break;
			}
			default:
				break;
			}
		};
	};
}
