/*
 * Collects the details needed to bind a bank card and submits them to the server. The bank type
 * and card number arrive as Intent extras, and the user switches between a deposit form ("D") and
 * a credit form ("C"). Province, city, county and bank type are picked in child activities started
 * for result, and only result code 200 is accepted back. On create, the screen fetches an
 * agreement URL that the checkbox's clickable text opens. The submit button validates according to
 * type_type and posts the card. On success it shows a dialog, then finishes with result 200. The
 * hasAnimation flag links the scale-down started in onClick to the scale-back in onResume.
 */
package com.pellelix.hzb.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.pellelix.hzb.R;
import com.pellelix.hzb.base.BaseActivityForAdjustResize;
import com.pellelix.hzb.base.BaseErrorListener;
import com.pellelix.hzb.base.BaseResponseListener;
import com.pellelix.hzb.base.BaseStringRequest;
import com.pellelix.hzb.bean.ContentTextBean;
import com.pellelix.hzb.bean.SupportBankBean;
import com.pellelix.hzb.util.LogUtils;
import com.pellelix.hzb.util.ToastUtil;
import com.pellelix.hzb.util.UtilFunction;
import com.pellelix.hzb.util.VolleyUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddCardDetailInfoActivity extends BaseActivityForAdjustResize implements View.OnClickListener {
	private CheckBox tv_addcard_agreement;
	private TextView tv_addcard_next, tv_addcard_province_city, tv_addcard_county,
			tv_card_type;
	private EditText tv_addcard_applybank, et_addcard_phone, et_year, et_month,
			et_cvv2;
	private Button btn_chuxu, btn_xinyong;
	private TextView tv_addcard_type;
	/**
	 * Extra keys shared with the caller and with the bank chooser: the chooser returns its
	 * selection under the same "cardType" key that onCreate reads.
	 */
	private final String INTENT_DATA_CARD_TYPE = "cardType";
	private final String INTENT_DATA_CARD_NO = "cardNo";
	/**
	 * Request codes matched in onActivityResult to decide which returned Intent is parsed and how.
	 */
	private final int ACTIVITY_REQUEST_INT_CARDTYPE = 10;
	private final int ACTIVITY_REQUEST_INT_ADDRESS_PROVINCE = 20;
	private final int ACTIVITY_REQUEST_INT_ADDRESS_CITY = 30;
	private final int ACTIVITY_REQUEST_INT_ADDRESS_COUNTY = 40;
	private String agreementUrl;

	private View contentView;

	private final int ANIMATION_DURATION = 500;
	private final String INTENT_KEY_PROVINCE_NAME = "provinceName";
	private final String INTENT_KEY_CITY_NAME = "cityName";
	private final String INTENT_KEY_CITY_ID = "cityId";
	private final String INTENT_KEY_COUNTY_NAME = "countyName";
	private final String INTENT_KEY_COUNTY_ID = "countyId";

	/**
	 * Set when a picker is launched with a scale-down animation, so the next onResume plays the
	 * reverse animation once and then clears it.
	 */
	private boolean hasAnimation = false;

	/**
	 * -1 means no city chosen yet; the county picker refuses to open until a city id is stored
	 * here.
	 */
	private int selectedCityId = -1;
	/**
	 * Holds "province-city" in trimmed form, and is what gets sent as the city part of the
	 * address, not the label text.
	 */
	private String selectedCityName = null;
	private int selectedCountId = -1;
	private LinearLayout ll_chose_type;
	private SupportBankBean.SupportBankContent content = null;
	/**
	 * "D" selects the deposit form and "C" the credit form; it decides which fields commitBankData
	 * requires and how bank_address is built.
	 */
	private String type_type = "D";
	/**
	 * Filled from the expiry and CVV2 inputs only when the submit button is pressed, just before
	 * validation reads them.
	 */
	private String str_year = "", str_month = "", str_cvv2 = "";
	private String cardNo;
	private LinearLayout ll_chuxu, ll_xinyong;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The inflated root is kept in a field so the scale animations can run on the whole screen
		// content.
		contentView = LayoutInflater.from(this).inflate(R.layout.activity_add_card_detail_info, null, false);
		setContentView(contentView);
		initViews();
		getUserAgreementUrl();

	}

	private void initViews() {
		setTitleWithBack(R.string.add_card);
		et_year = (EditText) findViewById(R.id.et_year);
		et_month = (EditText) findViewById(R.id.et_month);
		tv_addcard_type = (TextView) findViewById(R.id.tv_addcard_type);
		tv_card_type = (TextView) findViewById(R.id.tv_card_type);
		ll_chose_type = (LinearLayout) findViewById(R.id.ll_chose_type);
		et_addcard_phone = (EditText) findViewById(R.id.et_addcard_phone);
		tv_addcard_province_city = (TextView) findViewById(R.id.tv_addcard_province_city);
		tv_addcard_county = (TextView) findViewById(R.id.tv_addcard_county);
		tv_addcard_applybank = (EditText) findViewById(R.id.tv_addcard_applybank);
		tv_addcard_agreement = (CheckBox) findViewById(R.id.tv_addcard_agreement);
		tv_addcard_next = (TextView) findViewById(R.id.tv_addcard_next);
		et_cvv2 = (EditText) findViewById(R.id.et_cvv2);
		btn_chuxu = (Button) findViewById(R.id.btn_chuxu);
		btn_xinyong = (Button) findViewById(R.id.btn_xinyong);
		ll_chuxu = (LinearLayout) findViewById(R.id.ll_chuxu);
		ll_xinyong = (LinearLayout) findViewById(R.id.ll_xinyong);
		ll_chose_type.setOnClickListener(this);
		btn_chuxu.setOnClickListener(this);
		btn_xinyong.setOnClickListener(this);
		tv_addcard_province_city.setOnClickListener(this);
		tv_addcard_county.setOnClickListener(this);
		tv_addcard_next.setOnClickListener(this);
		tv_addcard_type.setOnClickListener(this);
		// Pressing Enter in the year field moves focus to the month field and consumes the key
		// release.
		et_year.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
					et_month.setFocusable(true);
					et_month.setFocusableInTouchMode(true);
					et_month.requestFocus();
					et_month.findFocus();
					return true;
				}
				return false;
			}
		});
		et_addcard_phone.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// For credit cards focus jumps to the year field through a post, and the key is
				// consumed. For deposit cards focus moves to the bank-name field, but false is
				// returned, so the key still gets default handling.
				if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
					if (type_type == "C") {
						et_year.post(new Runnable() {
							@Override
							public void run() {
								et_year.setFocusable(true);
								et_year.setFocusableInTouchMode(true);
								et_year.requestFocus();
								et_year.findFocus();

							}
						});
						return true;
					} else if (type_type == "D") {
						tv_addcard_applybank.setFocusable(true);
						tv_addcard_applybank.setFocusableInTouchMode(true);
						tv_addcard_applybank.requestFocus();
						tv_addcard_applybank.findFocus();
					}
				}
				return false;
			}
		});
		// A bank type passed by the caller is shown at once and labelled as a deposit card,
		// matching the "D" default of type_type.
		content = (SupportBankBean.SupportBankContent) getIntent().getSerializableExtra(INTENT_DATA_CARD_TYPE);
		cardNo = getIntent().getStringExtra(INTENT_DATA_CARD_NO);
		if (content != null) {
			tv_addcard_type.setText(content.getName() + " ");
			tv_card_type.setText(getString(R.string.deposit_card));
			tv_card_type.setVisibility(View.VISIBLE);
		}

		// Characters from index 2 up to index 8 (exclusive) of the agreement text become a blue,
		// non-underlined link. The link opens the fetched agreement URL in WebViewActivity and
		// does nothing while the URL has not arrived.
		SpannableStringBuilder agreeMent = new SpannableStringBuilder(getString(R.string.accept_agreement));
		ClickableSpan clickableSpan = new ClickableSpan() {
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setUnderlineText(false);
			}

			@Override
			public void onClick(View widget) {
				if (!TextUtils.isEmpty(agreementUrl)) {
					Intent intent = new Intent(AddCardDetailInfoActivity.this, WebViewActivity.class);
					intent.putExtra("url", agreementUrl);
					intent.putExtra("title", getString(R.string.service_agreement));
					startActivity(intent);
				}
			}
		};
		agreeMent.setSpan(clickableSpan, 2, 8, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.text_blue));
		agreeMent.setSpan(colorSpan, 2, 8, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		// A LinkMovementMethod is required for the ClickableSpan inside the checkbox text to
		// receive taps at all.
		tv_addcard_agreement.setMovementMethod(LinkMovementMethod.getInstance());
		tv_addcard_agreement.setText(agreeMent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Plays the scale-back only when returning from a picker that started the scale-down.
		if (hasAnimation) {
			Animation animation = AnimationUtils.loadAnimation(this, R.anim.anim_activity_scale_origin);
			animation.setDuration(ANIMATION_DURATION);
			animation.setFillAfter(true);
			animation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// Clearing the animation drops the fill-after transform, and resetting the
					// flag keeps later resumes from replaying it.
					contentView.clearAnimation();
					hasAnimation = false;
				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}
			});
			contentView.startAnimation(animation);
		}
	}

	/**
	 * Shows a success dialog with a custom layout. The dialog is shown first and then its content
	 * is replaced by the inflated view. Its button calls the given listener with the button's view
	 * id as the "which" argument, then dismisses the dialog.
	 */
	private void createTipsDialog(final android.content.DialogInterface.OnClickListener positiveListener) {
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_bank_add_success, null, false);
		dialog.show();
		dialog.setContentView(contentView);
		TextView view = (TextView) contentView.findViewById(R.id.tv_tips_content);
		TextView tv_tips_btn = (TextView) contentView.findViewById(R.id.tv_tips_btn);
		tv_tips_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				positiveListener.onClick(dialog, v.getId());
				dialog.dismiss();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Child screens report success with result code 200. Any other code, such as back
		// navigation, leaves the current selections untouched.
		if (resultCode == 200) {
			switch (requestCode) {
			case ACTIVITY_REQUEST_INT_CARDTYPE:
				// The returned bank type replaces the current one; the card-type label is made
				// visible but its text still follows the deposit/credit toggle.
				content = (SupportBankBean.SupportBankContent) data
						.getSerializableExtra(INTENT_DATA_CARD_TYPE);
				if (content != null) {
					tv_addcard_type.setText(content.getName() + " ");
					tv_card_type.setVisibility(View.VISIBLE);
				}
				break;
			case ACTIVITY_REQUEST_INT_ADDRESS_CITY:
				getDataAfterSelectProvinceAndCity(data);
				break;
			case ACTIVITY_REQUEST_INT_ADDRESS_COUNTY:
				getDataAfterSelectCounty(data);
				break;
			}
		}
	}

	/**
	 * Posts service "Agreement.Detail" with name "bank" and stores the returned content as
	 * agreementUrl when ret is 200. Otherwise it toasts the server message, and it toasts a data
	 * error when parsing throws. On a network error agreementUrl stays null, so the agreement link
	 * stays inert.
	 */
	private void getUserAgreementUrl() {
		BaseStringRequest request = new BaseStringRequest(Method.POST, "http://api.shop.example/Public/supp/", new BaseResponseListener() {
			@Override
			public void onResponse(String response) {
				super.onResponse(response);
				try {
					ContentTextBean bean = new Gson().fromJson(response, ContentTextBean.class);
					if (bean.getRet() == 200) {
						agreementUrl = bean.getData().getContent();
					} else {
						ToastUtil.showToast(AddCardDetailInfoActivity.this, bean.getMsg());
					}
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtil.showToast(AddCardDetailInfoActivity.this, getString(R.string.data_error));
				}
			}
		}, new BaseErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				super.onErrorResponse(volleyError);
			}
		}, this) {

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = super.getParams();
				map.put("service", "Agreement.Detail");
				map.put("name", "bank");
				// The token is computed over the map as filled so far, so it must be added after
				// every other parameter; anything put in later would not be covered.
				map.put("token", UtilFunction.getInstance().calParamsMD5(map));
				return map;
			}
		};
		VolleyUtil.getQueue(this).add(request);
	}

	/**
	 * The county label changes only for a non-empty name, while the county id is always
	 * overwritten, falling back to -1 when the extra is missing.
	 */
	private void getDataAfterSelectCounty(Intent data) {
		if (data != null) {
			String countyName = data.getStringExtra(INTENT_KEY_COUNTY_NAME);
			if (!TextUtils.isEmpty(countyName)) {
				tv_addcard_county.setText(countyName);
			}
			selectedCountId = data.getIntExtra(INTENT_KEY_COUNTY_ID, -1);
		}
	}

	private void getDataAfterSelectProvinceAndCity(Intent data) {
		if (data != null) {
			String provinceName = data.getStringExtra(INTENT_KEY_PROVINCE_NAME);
			String cityName = data.getStringExtra(INTENT_KEY_CITY_NAME);
			// Choosing a different city clears the county label, since the old county belongs to
			// the previous city.
			if (selectedCityId != data.getIntExtra("cityId", -1)) {
				selectedCityId = data.getIntExtra("cityId", -1);
				tv_addcard_county.setText("");
			}
			// When province and city names are equal, for example both "X", the stored name
			// becomes "X-X" and the label shows "X" plus the city suffix. Otherwise the label is
			// "P" plus the province suffix, a space, then "C" plus the city suffix, and the stored
			// name is "P-C". With a null province the label is emptied and selectedCityName keeps
			// its old value.
			if (provinceName != null && cityName != null && provinceName.equals(cityName)) {
				selectedCityName = provinceName.trim() + "-" + cityName.trim();
				cityName = cityName + getString(R.string.city);
				tv_addcard_province_city.setText(cityName);
			} else {
				StringBuffer name = new StringBuffer();
				if (provinceName != null) {
					name.append(provinceName).append(getString(R.string.province)).append(" ");
					selectedCityName = provinceName.trim();
					if (cityName != null) {
						if (selectedCityName != null) {
							selectedCityName = selectedCityName + "-" + cityName.trim();
						}
						name.append(cityName).append(getString(R.string.city));
					}
				}
				tv_addcard_province_city.setText(name);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// One Intent is built per click and used only by the branches that start an activity.
		Intent intent = new Intent();
		switch (v.getId()) {
		// The two buttons switch which input group is visible, swap highlight styles, and set
		// type_type plus the card-type label.
		case R.id.btn_chuxu:
			ll_chuxu.setVisibility(View.VISIBLE);
			ll_xinyong.setVisibility(View.GONE);
			btn_chuxu.setTextColor(getResources().getColor(R.color.red));
			btn_chuxu.setBackgroundResource(R.drawable.bg_btn_card_focused);
			btn_xinyong.setBackgroundResource(R.drawable.bg_btn_card_normal);
			btn_xinyong.setTextColor(getResources().getColor(R.color.black));
			type_type = "D";
			tv_card_type.setText(getString(R.string.deposit_card));
			break;
		case R.id.btn_xinyong:
			ll_chuxu.setVisibility(View.GONE);
			ll_xinyong.setVisibility(View.VISIBLE);
			btn_xinyong.setTextColor(getResources().getColor(R.color.red));
			btn_xinyong.setBackgroundResource(R.drawable.bg_btn_card_focused);
			btn_chuxu.setBackgroundResource(R.drawable.bg_btn_card_normal);
			btn_chuxu.setTextColor(getResources().getColor(R.color.black));
			type_type = "C";
			tv_card_type.setText(getString(R.string.card_type_credit));
			break;
		case R.id.tv_addcard_type:
		case R.id.ll_chose_type:
			// The current type_type is passed to the bank chooser, whose result comes back under
			// request code 10.
			Bundle bundle = new Bundle();
			bundle.putString("type_type", type_type);
			intent.putExtras(bundle);
			intent.setClass(AddCardDetailInfoActivity.this, ChooseApplyBankActivity.class);
			startActivityForResult(intent, ACTIVITY_REQUEST_INT_CARDTYPE);
			break;
		case R.id.tv_addcard_province_city:
			// Scales the screen down and sets hasAnimation before starting the city picker, so
			// onResume can scale it back.
			Animation animation = AnimationUtils.loadAnimation(this, R.anim.anim_activity_scale_small);
			animation.setDuration(ANIMATION_DURATION);
			animation.setFillAfter(true);
			hasAnimation = true;
			contentView.startAnimation(animation);
			intent.setClass(this, ChooseCityActivity.class);
			startActivityForResult(intent, ACTIVITY_REQUEST_INT_ADDRESS_CITY);
			break;
		case R.id.tv_addcard_county:
			// County choices depend on the city id, so the picker opens only after a city has been
			// selected and receives that id.
			if (selectedCityId == -1) {
				ToastUtil.showToast(this, getString(R.string.please_select_province_first));
			} else {
				Animation animation1 = AnimationUtils.loadAnimation(this, R.anim.anim_activity_scale_small);
				animation1.setDuration(ANIMATION_DURATION);
				animation1.setFillAfter(true);
				hasAnimation = true;
				contentView.startAnimation(animation1);
				intent.setClass(this, ChooseCountyActivity.class);
				intent.putExtra(INTENT_KEY_CITY_ID, selectedCityId);
				startActivityForResult(intent, ACTIVITY_REQUEST_INT_ADDRESS_COUNTY);
			}
			break;
		case R.id.tv_addcard_next:
			// Expiry and CVV2 are copied into fields first because commitBankData validates those
			// fields rather than its parameters.
			str_month = et_month.getText().toString();
			str_year = et_year.getText().toString();
			str_cvv2 = et_cvv2.getText().toString();
			commitBankData(cardNo, et_addcard_phone.getText().toString(), selectedCityName,
					tv_addcard_county.getText()
							.toString(), tv_addcard_applybank.getText().toString());
			break;
		}
	}

	/**
	 * Checks run in order and the first failure shows its toast and stops. Agreement, bank type,
	 * card number and an 11-plus-digit mobile are always required, so a 10-digit number like
	 * "1380013800" is rejected. Deposit cards also need city, county and bank name; credit cards
	 * need year, a month no greater than 12, and CVV2. Only when every check passes is the request
	 * sent.
	 */
	private void commitBankData(final String bankNo, final String mobile, final String addressCity,
			final String addressCounty,
			final String bankName) {
		if (!tv_addcard_agreement.isChecked()) {
			ToastUtil.showToast(this, getString(R.string.please_accept_bankcard_add_rules));
		} else if (content == null) {
			ToastUtil.showToast(this, getString(R.string.please_choose_bank_type));
		} else if (TextUtils.isEmpty(bankNo)) {
			ToastUtil.showToast(this, getString(R.string.please_input_bank_card_no));
		} else if (TextUtils.isEmpty(mobile) || mobile.length() < 11) {
			ToastUtil.showToast(this, getString(R.string.please_input_phone_in_bank));
		} else if (TextUtils.isEmpty(addressCity) && type_type == "D") {
			ToastUtil.showToast(this, getString(R.string.please_select_province_first));
		} else if (TextUtils.isEmpty(addressCounty) && type_type == "D") {
			ToastUtil.showToast(this, getString(R.string.please_select_county));
		} else if (TextUtils.isEmpty(bankName) && type_type == "D") {
			ToastUtil.showToast(this, getString(R.string.please_input_your_card_bank));
		} else if ((TextUtils.isEmpty(str_year) || TextUtils.isEmpty(str_month)
				|| Integer.parseInt(str_month) > 12) && type_type == "C") {
			ToastUtil.showToast(this, getString(R.string.please_input_your_card_valid));
		} else if (TextUtils.isEmpty(str_cvv2) && type_type == "C") {
			ToastUtil.showToast(this, getString(R.string.please_input_your_card_cvv2));
		} else {
			BaseStringRequest request = new BaseStringRequest(Method.POST, "https://api.shop.example/Public/supp/", new BaseResponseListener() {
				@Override
				public void onResponse(String response) {
					super.onResponse(response);
					// The progress dialog opened before sending is closed first in both the
					// response and the error listener.
					dismissProgressDialog();
					try {
						JSONObject json = new JSONObject(response);
						if (json.getInt("ret") == 200) {
							// Success waits for the user to press the dialog button, then returns
							// result 200 to the caller and closes this screen.
							createTipsDialog(new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									setResult(200);
									finish();
								}
							});
						} else {
							ToastUtil.showToast(AddCardDetailInfoActivity.this, json.getString("msg") == null ? "" : json.getString("msg"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
						ToastUtil.showToast(AddCardDetailInfoActivity.this, getString(R.string.data_error));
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

					map.put("service", "Bank.Add");
					map.put("bank_type", content.getId());
					map.put("card_code", bankNo);
					map.put("mobile", mobile);
					// Deposit addresses join the stored "province-city", the trimmed county and
					// the bank name. For example "P-C", "Y" and "B" give "P-C-Y-B".
					if (type_type == "D") {
						map.put("bank_address", addressCity + "-" + addressCounty.trim() + "-" + bankName);
					} else {
						// credit cards are sent with a fixed default address
						map.put("bank_address", "北京-北京-东城区-信用卡中心");
					}
					// Year text and month text are concatenated, so "25" and "06" become "2506".
					// This field is sent for both card types, even when the inputs are empty.
					map.put("card_exp", et_year.getText().toString() + et_month.getText().toString());
					map.put("bank_name", bankName);
					map.put("type_type", type_type);
					LogUtils.d(" map keys are " + map.keySet().toString());
					map.put("card_cvv2", str_cvv2);
					com.lidroid.xutils.util.LogUtils.e(" map keys are " + map.keySet().toString());
					map.put("token", UtilFunction.getInstance().calParamsMD5(map));
					return map;
				}
			};
			// The progress dialog is shown before the request is queued so it covers the whole
			// round trip.
			showProgressDialog(null);
			VolleyUtil.getQueue(this).add(request);
		}
	}
}
