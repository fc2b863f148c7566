/*
 * Shows the account security screen: a masked bound phone number, real-name status, labels for the
 * pay and transaction passwords, and a gesture-lock switch, with each row opening its own screen.
 * On create, the views are wired up, a POST request fetches the real-name status and an
 * InterfaceUtil call fetches the password status; both relabel rows when they answer. The switch
 * listener launches the set-gesture or confirm-disable screen and writes "isGestureOn" to shared
 * preferences. Two flags let code flip the switch without the listener opening a screen. onResume
 * aligns the switch with the stored preferences, and onActivityResult reverts the switch when a
 * gesture screen is cancelled.
 */
package com.pellelix.hzb.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.pellelix.hzb.R;
import com.pellelix.hzb.base.BaseActivity;
import com.pellelix.hzb.base.BaseErrorListener;
import com.pellelix.hzb.base.BaseResponseListener;
import com.pellelix.hzb.base.BaseStringRequest;
import com.pellelix.hzb.bean.IsSetTransPasswordBean;
import com.pellelix.hzb.bean.YNNameBean;
import com.pellelix.hzb.fragments.ForgetPassworFragment;
import com.pellelix.hzb.transaction.activities.ResetTransactionPasswordActivity;
import com.pellelix.hzb.util.InterfaceUtil;
import com.pellelix.hzb.util.LogUtils;
import com.pellelix.hzb.util.SharedPreferenceUtil;
import com.pellelix.hzb.util.ToastUtil;
import com.pellelix.hzb.util.UtilFunction;
import com.pellelix.hzb.util.Utils;
import com.pellelix.hzb.util.VolleyUtil;

import java.util.Map;

public class SecurityManagementActivity extends BaseActivity implements
		android.view.View.OnClickListener {
	private LinearLayout ll_binding_cell_phone;
	private LinearLayout resetGesture;
	private LinearLayout ll_real_name_authentication;
	private LinearLayout ll_reset_login_password;
	private LinearLayout ll_reset_pay_password;
	private LinearLayout ll_reset_transaction_password;
	private TextView tv_binding_cell_phone;
	private CheckBox gestureSwitcher;;
	// 是否是关闭手势密码时手动判断非listener调用的
	private boolean isCloseGestureAuto = false;
	// 是否是打开手势密码时手动判断非listener调用的
	private boolean isOpenGestureAuto = false;
	
	/**
	 * Becomes true only when the server reports is_realname 1; onClick then reads bean to pass the
	 * name and card number on.
	 */
	private Boolean realname = false;
	private TextView tv_real_name_authentication; //真实姓名
	

	/**
	 * Holds the last parsed real-name response so that onClick can reuse its content without a new
	 * request.
	 */
	private YNNameBean bean;
	private int realname_kind;
	private TextView tv_change_paypwd;
	private  TextView  tv_reset_transaction_password; 
	private String mobile_phone;
	
	/**
	 * These request codes are matched in onActivityResult; the certification and
	 * transaction-password codes also need the custom result code 200 before they act.
	 */
	private final int MODIFY_BIND_CELL_PHONE_REQUEST = 1; // 点击"修改绑定手机"请求码
	private final int CANCEL_GESTURE_REQUEST = 2; // "取消设置手势密码"请求码
	private final int SET_GESTURE_REQUEST = 3; // "设置手势密码"请求码
	private final int MODIFY_GESTURE_REQUEST = 4; // "修改手势密码"请求码
	private final int SET_CERTIFICATION_REQUEST = 5; // "实名认证请求码"
	private final int SET_TRANS_SUCCESS = 6; // 修改交易密码成功请求码
	/**
	 * Set to true once the transaction password is known to be set, from either status source or a
	 * successful reset result, and passed as the "boo" extra.
	 */
	private boolean  boo = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_security_management);
		initView();
		setTitleWithBack(R.string.security_management);
	}
	
	/**
	 * 初始化控件
	 */
	private void initView() {
		ll_binding_cell_phone = (LinearLayout) this
				.findViewById(R.id.ll_binding_cell_phone);
		ll_real_name_authentication = (LinearLayout) this
				.findViewById(R.id.ll_real_name_authentication);
		ll_reset_login_password = (LinearLayout) this
				.findViewById(R.id.ll_reset_login_password);
		ll_reset_pay_password = (LinearLayout) this
				.findViewById(R.id.ll_reset_pay_password);
		ll_reset_transaction_password=(LinearLayout)
				this.findViewById(R.id.ll_reset_transaction_password);
		resetGesture = (LinearLayout) this
				.findViewById(R.id.ll_reset_gesture_password);
		

		tv_binding_cell_phone = (TextView) this
				.findViewById(R.id.tv_binding_cell_phone);
		tv_real_name_authentication = (TextView) this
				.findViewById(R.id.tv_real_name_authentication);
		gestureSwitcher = (CheckBox) this.findViewById(R.id.cb_gesture_switch);
		tv_change_paypwd = (TextView)this.findViewById(R.id.tv_change_paypwd);
		tv_reset_transaction_password = (TextView) this.findViewById(R.id.tv_reset_transaction_password);

		resetGesture.setOnClickListener(this);
		ll_binding_cell_phone.setOnClickListener(this);
		ll_real_name_authentication.setOnClickListener(this);
		ll_reset_login_password.setOnClickListener(this);
		ll_reset_pay_password.setOnClickListener(this);
		ll_reset_transaction_password.setOnClickListener(this);

		// 设置开关手势密码监听
		gestureSwitcher
				.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
					// Runs on every real state change, whether the user tapped or code called
					// setChecked; the two auto flags tell the two cases apart.
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {

						LogUtils.i("setOnCheckedChangeListener "
								+ gestureSwitcher.isChecked()
								+ " isOpenGestureAuto " + isOpenGestureAuto
								+ " isCloseGestureAuto " + isCloseGestureAuto);

						if (isChecked) {
							// The user turned the switch on, so the set screen opens; the
							// preference below is written as true at once, and onActivityResult
							// undoes it if that screen is cancelled.
							if (!isOpenGestureAuto) {
								// 弹出设置手势密码界面
								Intent intent = new Intent(
										SecurityManagementActivity.this,
										GestureLockSetActivity.class);
								startActivityForResult(intent,
										SET_GESTURE_REQUEST);
							} else {
								// Consuming the flag here means only the single programmatic
								// change is skipped, and the next user toggle opens a screen
								// again.
								isOpenGestureAuto = false;
								LogUtils.i("isOpenGestureAuto setFalse");
							}

							SharedPreferenceUtil.setSharedBooleanData(
									SecurityManagementActivity.this, "isGestureOn",
									true);
							// 显示重设手势按钮
							resetGesture.setVisibility(View.VISIBLE);
						} else {
							if (!isCloseGestureAuto) {
								// 确定手势密码界面
								Intent intent = new Intent(
										SecurityManagementActivity.this,
										GestureEnsureActivity.class);
								intent.putExtra("mode", 1);
								// The outcome returns under CANCEL_GESTURE_REQUEST, where a cancel
								// turns the switch back on.
								startActivityForResult(intent,
										CANCEL_GESTURE_REQUEST);
							} else {
								isCloseGestureAuto = false;
								LogUtils.i("isCloseGestureAuto setFalse");
							}
							SharedPreferenceUtil.setSharedBooleanData(
									SecurityManagementActivity.this, "isGestureOn",
									false);
							// 隐藏重设手势按钮
							resetGesture.setVisibility(View.GONE);

						}
					}
				});
		// The request runs asynchronously, so the real-name label keeps its layout text until the
		// response arrives.
		getHttp_Chick();
		try {
			mobile_phone = SharedPreferenceUtil.getSharedStringData(this, "userMobile");
			// Masks an 11-digit number by keeping the first three and last four characters, e.g.
			// "12345678901" becomes "123****8901".
			String tem1 = mobile_phone.trim().substring(0, 3);
			String tem2 = mobile_phone.trim().substring(7, 11);
			tv_binding_cell_phone.setText(tem1 + "****" + tem2);
		} catch (Exception e) {
			e.printStackTrace();
		}
		InterfaceUtil.getInstance().isRealNameAndPayPWD(this, this, new InterfaceUtil.InterFaceUtilListener<int[]>() {
			@Override
			public void onStart() {

			}

			@Override
			public void onSuccess(int[] response) {
				// Index 1 carries the pay password state and index 2 the transaction password
				// state; a value of 1 means the password is already set, so the row offers a
				// change instead of a first set.
				if (response[1] == 1) {
					tv_change_paypwd.setText(getString(R.string.change_pay_pwd));
				} else {
					tv_change_paypwd.setText(getString(R.string.set_pay_passwd));
				}
				if (response[2] == 1){
					tv_reset_transaction_password.setText(getString(R.string.trans_update));
					boo = true;
				}else {
					tv_reset_transaction_password.setText(getString(R.string.reset_transaction_password));
				}
			}

			@Override
			public void onError(Exception e) {

			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		String gestureValue = SharedPreferenceUtil.getSharedStringData(this,
				"gestureValue");
		// Example: the preference is true, a gesture value is stored and the box is unchecked; the
		// auto flag is raised first, so setChecked(true) updates the view without opening the set
		// screen.
		if (SharedPreferenceUtil
				.getSharedBooleanData(this, "isGestureOn", false)
				&& !TextUtils.isEmpty(gestureValue)
				&& !gestureSwitcher.isChecked()) {
			// 系统原先已设置过手势
			isOpenGestureAuto = true;
			LogUtils.i("isOpenGestureAuto setTrue");
			gestureSwitcher.setChecked(true);
			resetGesture.setVisibility(View.VISIBLE);
		} else if (!SharedPreferenceUtil.getSharedBooleanData(this,
				"isGestureOn", false) && gestureSwitcher.isChecked()) {
			// 系统原先未设置手势
			isCloseGestureAuto = true;
			LogUtils.i("isCloseGestureAuto setTrue");
			// The opposite case: the preference is off but the box is still checked, so it is
			// unchecked under the close flag and the reset row is hidden.
			gestureSwitcher.setChecked(false);
			resetGesture.setVisibility(View.GONE);
		}
	}

	/**
	 * Posts the UserCenter.CheckRealname service and updates the real-name label and the realname
	 * flag from the parsed YNNameBean.
	 */
	private void getHttp_Chick() {
		BaseStringRequest stringRequest = new BaseStringRequest(
				com.android.volley.Request.Method.POST, "https://shop-api.example/Public/supp/",
				new BaseResponseListener() {
					@Override
					public void onResponse(String response) {
						super.onResponse(response);
						try {
							bean = new Gson().fromJson(response,
									YNNameBean.class);
							// Only ret 200 is read as success; otherwise the server message is
							// shown, or the generic data error if there is no message.
							if (bean.getRet() == 200) {
								realname_kind = bean.getData().getContent()
										.getIs_realname();
								// A value of 0 shows a red prompt to verify, 1 shows the masked
								// name, and any other value leaves the label unchanged.
								switch (realname_kind) {
								case 0:
									tv_real_name_authentication
											.setText("去认证");
									tv_real_name_authentication
											.setTextColor(Color
													.parseColor("#FF0000"));
									break;
								case 1:
									realname = true;
									String RaelName = bean.getData().getContent()
											.getReal_name().trim();
									// Hides only the first character of the trimmed name, e.g.
									// "ABC" becomes "*BC".
									tv_real_name_authentication.setText("*"+RaelName.substring(1));
									break;
								default:
									break;
								}
							} else {
								ToastUtil.showToast(UtilFunction.getInstance().getContext(),
										bean.getMsg() == null ? getResources().getString(R.string.data_error) : bean.getMsg());
							}
						} catch (Exception e) {
							// Malformed JSON, missing nested data or an empty name all land here
							// as a data-error toast.
							e.printStackTrace();
							ToastUtil.showToast(SecurityManagementActivity.this, getString(R.string.data_error));
						}
					}
				}, new BaseErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						super.onErrorResponse(error);
					}
				}, this) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// The token is computed after "service" is added, so the signature covers it; the
				// token itself is not part of its own input.
				Map<String, String> map = super.getParams();
				map.put("service", "UserCenter.CheckRealname");
				map.put("token", UtilFunction.getInstance().calParamsMD5(map));
				return map;
			}
		};
		VolleyUtil.getQueue(this).add(stringRequest);
	}

	/**
	 * 获取交易密码状态
	 */
	private void isReSetTransPasword(){
		// Posts the UserJY.Issetpsd service; a desc of 1 relabels the transaction row as update
		// and sets boo, while 0 keeps the set label.
		BaseStringRequest request = new BaseStringRequest(com.android.volley.Request.Method.POST,
				"http://shop-api.example/Public/supp/",
				new BaseResponseListener(){
					@Override
					public void onResponse(String response) {
						super.onResponse(response);
						dismissProgressDialog();
						if(response == null || response.isEmpty()){
							ToastUtil.showToast(SecurityManagementActivity.this, getString(R.string.data_error));
						} else{
							try{
								IsSetTransPasswordBean bean = new Gson().fromJson(response,IsSetTransPasswordBean.class);
								if(bean.getRet() == 200){
									// 0未设置交易密码为设置交易密码
									// 1已设置交易密码为修改交易密码
									int trans_passwd_status = bean.getData().getContent().getDesc();
									if(trans_passwd_status == 0){
										tv_reset_transaction_password.setText(getString(R.string.reset_transaction_password));
									}else if(trans_passwd_status == 1){
										tv_reset_transaction_password.setText(getString(R.string.trans_update));
										boo = true;
									}
								}
							}catch (Exception e){
								e.printStackTrace();
								ToastUtil.showToast(SecurityManagementActivity.this, getString(R.string.data_error));
							}
						}
					}
				}, new BaseErrorListener(){
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				super.onErrorResponse(volleyError);
				dismissProgressDialog();
			}
		}, this){
			@Override
			protected Map<String, String> getParams()
					throws AuthFailureError {
				Map<String,String> map = super.getParams();
				map.put("service", "UserJY.Issetpsd");
				map.put("token", UtilFunction.getInstance().calParamsMD5(map));
				return map;
			}
		};
		// The dialog is shown before queueing because both the response and the error callbacks
		// dismiss it.
		showProgressDialog(null);
		VolleyUtil.getQueue(this).add(request);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.ll_binding_cell_phone: // 绑定手机
			// With no stored number the tap does nothing, so the bind screen is never opened
			// without a phone on record.
			if (mobile_phone == null || mobile_phone.equals("")) {
			} else {
				intent.setClass(this, BindingCellPhoneActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.ll_real_name_authentication: // 实名认证
			Intent intent_realname = new Intent(this, NewCertificationActivity.class);
			// The name and card extras are added only after a successful check, since bean may
			// still be null or unverified.
			if (realname) {
				intent_realname.putExtra("Real_name", bean.getData().getContent().getReal_name()); // 真实姓名
				intent_realname.putExtra("Card_number" , bean.getData().getContent().getCard_number()); // 身份证号
			}
			startActivityForResult(intent_realname, SET_CERTIFICATION_REQUEST);
			break;
		case R.id.ll_reset_pay_password: // 修改支付密码
			if (tv_change_paypwd.getText() != null) {
				intent.setClass(this, ChangePayPasswdActivity.class);
				// The current label text is passed as the title, so the next screen reads "set" or
				// "change" to match the state found at load.
				intent.putExtra("title", tv_change_paypwd.getText().toString());
				startActivity(intent);
			}
			break;

		case R.id.ll_reset_transaction_password:
			Intent reSetIntent = new Intent(this,ResetTransactionPasswordActivity.class);
			reSetIntent.putExtra("boo",boo);
			startActivityForResult(reSetIntent, SET_TRANS_SUCCESS);
			break;
		case R.id.ll_reset_login_password: // 重置登录密码
			intent.setClass(this, UserActivity.class);
			intent.putExtra("fragmentName", ForgetPassworFragment.class.getName());
			startActivity(intent);
			break;
		case R.id.ll_reset_gesture_password: // 重置手势密码
			// The gesture reset reuses the forgot-password fragment, told apart by the isGesture
			// flag in the nested bundle.
			Intent gestureIntent = new Intent(this, UserActivity.class);
			gestureIntent.putExtra("fragmentName",
					ForgetPassworFragment.class.getName());
			Bundle bundle = new Bundle();
			bundle.putBoolean("isGesture", true);
			gestureIntent.putExtra("bundle", bundle);
			startActivity(gestureIntent);
			break;

		case R.id.ll_gohome:
			finish();
			openActivity(MainActivity.class);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Reads the stored mobile number again each time the activity comes back from being
		// stopped, so the masked label reflects any number saved meanwhile.
		String result = SharedPreferenceUtil.getSharedStringData(this,"userMobile");
		Utils.protectionOfPrivacy(tv_binding_cell_phone, result);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelling the set screen unchecks the box under the close flag, so the listener records
		// the preference as off without opening the confirm screen.
		if (requestCode == SET_GESTURE_REQUEST && resultCode == RESULT_CANCELED) {
			// 取消了设置手势密码后,更改选框状态
			isCloseGestureAuto = true;
			LogUtils.i("isCloseGestureAuto setTrue");
			gestureSwitcher.setChecked(false);
		}
		// Cancelling the disable confirmation checks the box again under the open flag and also
		// records the original gesture keys.
		if (requestCode == CANCEL_GESTURE_REQUEST
				&& resultCode == RESULT_CANCELED) {
			// 取消禁用手势密码成功后,更改选框状态
			isOpenGestureAuto = true;
			LogUtils.i("isOpenGestureAuto setTrue");
			gestureSwitcher.setChecked(true);
			SharedPreferenceUtil.setSharedBooleanData(this,
					"originalisGestureOn", true);
			SharedPreferenceUtil.setSharedStringData(this,
					"originalgestureValue", "");
		}
		// Certification reports success with the custom code 200, and the status is fetched again
		// so the label shows the masked name.
		if (requestCode == SET_CERTIFICATION_REQUEST && resultCode == 200) {
			getHttp_Chick();
		}
		if(requestCode == SET_TRANS_SUCCESS && resultCode == 200){
			tv_reset_transaction_password.setText(getString(R.string.trans_update));
			boo = true;
		}
	}
}
