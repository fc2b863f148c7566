/*
 * Drives a phone-number registration screen: it loads the agreement link and captcha address on
 * creation, then walks the user through phone check, captcha, SMS code and final submit. Tapping
 * the code button sends checkPhone, and a positive answer runs GtAppDlgTask, which opens the
 * captcha dialog through openGtTest. A passed captcha posts message 2 to handler, which calls
 * getSecurityCode, and a successful SMS request starts a once-per-second countdown that relabels
 * the code button. The register button calls commitRegist, which sends the form together with the
 * captcha values saved earlier. All server calls go through the same Volley queue, and each adds a
 * token computed over its other parameters.
 */
package com.pellelix.hzb.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.geetest.gt_sdk.GeetestLib;
import com.geetest.gt_sdk.GtDialog;
import com.google.gson.Gson;
import com.pellelix.hzb.R;
import com.pellelix.hzb.activity.WebViewActivity;
import com.pellelix.hzb.base.BaseErrorListener;
import com.pellelix.hzb.base.BaseFragment;
import com.pellelix.hzb.base.BaseResponseListener;
import com.pellelix.hzb.base.BaseStringRequest;
import com.pellelix.hzb.bean.ContentTextBean;
import com.pellelix.hzb.bean.GeeTestBean;
import com.pellelix.hzb.bean.UserLoginBean;
import com.pellelix.hzb.bean.UserPhoneBean;
import com.pellelix.hzb.bean.UserValidationCodeBean;
import com.pellelix.hzb.util.LogUtils;
import com.pellelix.hzb.util.ToastUtil;
import com.pellelix.hzb.util.UtilFunction;
import com.pellelix.hzb.util.VolleyUtil;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class UserRegisterFragment extends BaseFragment implements View.OnClickListener{
	private View mContentView;
	private EditText user_login_username, user_login_password, user_login_yanzhangma, inviteCodeView;
	private TextView tv_getyanzhangma, viewAgreement;
	private CheckBox cb_agreement;
	private Button pellelix_register_button;
	/**
	 * Chooses both the parameter set getSecurityCode sends and how its response is read; onClick
	 * sets it to 0 just before the phone check.
	 */
	private int getwebkind = 0;
	/**
	 * Number captured when the SMS code is requested and read by getSecurityCode; commitRegist
	 * instead takes whatever the phone field holds at submit time.
	 */
	private String mobile_phone;
	private String validationCode;
	private String passWord;
	private String inviteCode;
	/**
	 * Comes from the "uid" argument and is sent as parent_id only when it is non-empty.
	 */
	private String parentId = null;
	private Timer timer = new Timer();
	/**
	 * Built without an explicit Looper, so it handles messages on the thread that creates the
	 * fragment; message 2 comes from the captcha listener in openGtTest.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// captcha passed: request the SMS code
				case 2:
					getSecurityCode();
				break;
			}
			super.handleMessage(msg);
		}
	};
	/**
	 * Non-null only while a countdown runs; cancelTask shuts it down and sets it back to null.
	 */
	private ScheduledExecutorService scheduledExecutorService;

	private TimerTask task;

	private TimerHandler timerHandler;

	private TimerRunnable runnable;

	private GeetestLib gt = new GeetestLib();

	/**
	 * Stay empty until a passed captcha fills them in openGtTest; commitRegist sends whatever they
	 * hold at that moment.
	 */
	private String geetest_challenge = "", geetest_validate = "", geetest_seccode = "";

	private String captchaURL = "";

	/**
	 * Stays null until the agreement response arrives, and until then onClick ignores taps on the
	 * agreement link.
	 */
	private String agreementUrl;

	private GtAppDlgTask gat = new GtAppDlgTask();

	private Activity activity = getActivity();

	/**
	 * Views are bound before the two requests start, because their callbacks touch fields that
	 * initViews sets up.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mContentView = inflater.inflate(R.layout.fragemnt_user_register_main, null);
		initViews();
		getUserAgreementUrl();
		getTeeTestUrl();
		return mContentView;
	}

	/**
	 * Requests the captcha address; on ret 200 it hands the URL to gt with the touchid query
	 * appended, and on any failure gt keeps its previous address.
	 */
	private void getTeeTestUrl(){
		BaseStringRequest stringRequest = new BaseStringRequest(Request.Method.POST, "http://service.example/Public/supp/",
				new BaseResponseListener(){
					@Override
					public void onResponse(String response) {
						super.onResponse(response);
						dismissProgressDialog();
						try {
							GeeTestBean gtbean = new Gson().fromJson(response,GeeTestBean.class);
							if(gtbean.getRet() == 200){
								captchaURL = gtbean.getData().getContent().getUrl();
								// Also rejects the literal text "null", so a server that
								// serialises a missing URL as that string leaves gt unchanged.
								if (captchaURL != null && !"null".equals(captchaURL)){
									gt.setCaptchaURL(captchaURL + "?touchid=" + UtilFunction.getInstance().getTouchId());
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, new BaseErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				super.onErrorResponse(error);
				dismissProgressDialog();
			}
		}, getActivity()){
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = super.getParams();
				map.put("service", "GeeTest.geeTestUrl");
				// The token is derived from the map as filled so far, so it is put after every
				// other field.
				map.put("token", UtilFunction.getInstance().calParamsMD5(map));
				LogUtils.i("regist params is "+map.toString());
				return map;
			}
		};
		VolleyUtil.getQueue(getActivity()).add(stringRequest);
	}


	private void initViews() {
		tv_getyanzhangma = (TextView)mContentView.findViewById(R.id.tv_getyanzhangma);
		pellelix_register_button = (Button)mContentView.findViewById(R.id.pellelix_register_button);
		user_login_username = (EditText)mContentView.findViewById(R.id.user_login_username);
		user_login_password = (EditText)mContentView.findViewById(R.id.user_login_password);
		user_login_yanzhangma = (EditText)mContentView.findViewById(R.id.user_login_yanzhangma);
		cb_agreement = (CheckBox)mContentView.findViewById(R.id.cb_agreement);
		viewAgreement = (TextView)mContentView.findViewById(R.id.tv_to_view_agreement);
		inviteCodeView = (EditText)mContentView.findViewById(R.id.user_invite_code);
		View topView = mContentView.findViewById(R.id.view_regist_top);
		// Arguments are optional; without them parentId stays null and the invite field stays
		// empty.
		if(getArguments() != null) {
			parentId = getArguments().getString("uid");
			inviteCode = getArguments().getString("inviteCode");
			if (inviteCode != null){
				inviteCodeView.setText(inviteCode);
			}
		}
		timerHandler = new TimerHandler(UserRegisterFragment.this);
		setActionBarPaddingForTransParentStatusBar(topView);
		tv_getyanzhangma.setOnClickListener(this);
		pellelix_register_button.setOnClickListener(this);
		viewAgreement.setOnClickListener(this);
	}

	/**
	 * Only checks that the value is non-empty and at least 11 characters long, so "12345678901"
	 * passes and a 10-character entry fails; the characters themselves are not checked.
	 */
	private boolean isValidPhone(String phone) {
		LogUtils.e(phone);
		if (TextUtils.isEmpty(phone)) {
			return false;
		} else if (phone.length() < 11) {
			return false;
		}
		return true;
	}

	/**
	 * Sends the request selected by getwebkind and shows a progress dialog until a response or
	 * error arrives. For kind 0, ret 200 starts the countdown and shows the server's message,
	 * while any other ret shows the server's msg, or an empty toast when msg is null.
	 */
	private void getSecurityCode() {
		BaseStringRequest stringRequest = new BaseStringRequest(Request.Method.POST, "https://service.example/Public/supp/", new BaseResponseListener() {
			public void onResponse(String response) {
				super.onResponse(response);
				dismissProgressDialog();
				try {
					LogUtils.e(getwebkind + "");
					switch (getwebkind){
						case 0:
							UserValidationCodeBean uvcbean = new Gson().fromJson(response,UserValidationCodeBean.class);
							if(uvcbean.getRet() == 200){
								startTask();
								ToastUtil.showToast(UtilFunction.getInstance().getContext(),uvcbean.getData().getContent().getContent());
							}else{
								ToastUtil.showToast(UtilFunction.getInstance().getContext(),uvcbean.getMsg() == null ? "" : uvcbean.getMsg());
							}
							break;
						case 1:
							break;
					}
				} catch (Exception e) {
					e.printStackTrace();
					// A response that cannot be parsed re-enables the code button, so the user can
					// request again.
					tv_getyanzhangma.setEnabled(true);
					ToastUtil.showToast(UtilFunction.getInstance().getContext(), getString(R.string.data_error));
				}
			}
		},new BaseErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				super.onErrorResponse(error);
				dismissProgressDialog();
				tv_getyanzhangma.setEnabled(true);
			}
		},getActivity()){
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String,String> map = super.getParams();
				switch (getwebkind){
					case 0:
						map.put("service","User.MCode");
						map.put("mobile_phone",mobile_phone);
						map.put("is_register","1");
						break;
					case 1:
						map.put("service","User.Register");
						map.put("mobile_phone",mobile_phone);
						map.put("m_code",validationCode);
						map.put("passwd",passWord);
						if(!TextUtils.isEmpty(parentId)){
							map.put("parent_id", parentId);
						}
						break;
				}
				// Put last so the token covers the service fields chosen in the switch above.
				map.put("token",UtilFunction.getInstance().calParamsMD5(map));
				LogUtils.i("regist params is "+map.keySet().toString());
				return map;
			}
		};
		showProgressDialog();
		VolleyUtil.getQueue(getActivity()).add(stringRequest);
	}

	/**
	 * Safe to call repeatedly: after the first call the executor is null and later calls do
	 * nothing, which lets both startTask and the countdown's zero tick call it.
	 */
	private void cancelTask() {
		if (scheduledExecutorService != null) {
			scheduledExecutorService.shutdown();
			scheduledExecutorService = null;
			runnable = null;
		}
	}

	/**
	 * Cancels any running countdown first, so a second successful SMS request restarts from 60
	 * rather than running two countdowns. The runnable fires immediately and then every second,
	 * giving labels 60, 59 … 1 and a reset on the 61st tick, about 60 seconds after the start.
	 */
	private void startTask() {
		cancelTask();
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		runnable = new TimerRunnable(timerHandler);
		scheduledExecutorService.scheduleAtFixedRate(runnable, 0, 1, TimeUnit.SECONDS);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		cancelTask();
		gat = null;
	}

	/**
	 * Validates the fields in order and stops at the first failure with its own toast: phone
	 * (empty or shorter than 11 characters), then SMS code, then password length. The password
	 * check is delegated to UtilFunction, which also receives the prompt text.
	 */
	private void commitRegist(final String mobile_phone, final String smsCode, final String passWord,final String parentId) {
		if (TextUtils.isEmpty(mobile_phone) || mobile_phone.length() < 11) {
			ToastUtil.showToast(getActivity(), getString(R.string.phone_is_empty));
			return;
		} else if (TextUtils.isEmpty(smsCode)) {
			ToastUtil.showToast(getActivity(), getString(R.string.please_input_security_code));
			return;
		} else if(!UtilFunction.getInstance().isPwdLengthSatisfied(passWord, getString(R.string.please_input_passwd))){
			return;
		}
		BaseStringRequest request = new BaseStringRequest(Request.Method.POST, "https://service.example/Public/supp/",
				new BaseResponseListener() {
					@Override
					public void onResponse(String response) {
						super.onResponse(response);
						dismissProgressDialog();
						try {
							UserLoginBean bean = new Gson().fromJson(response,UserLoginBean.class);
							if(bean.getRet() == 200){
								ToastUtil.showToast(UtilFunction.getInstance().getContext(), getString(R.string.regist_success));
								// Stops the countdown so it cannot keep posting label updates
								// after the screen moves on.
								cancelTask();
								FragmentManager fm = getFragmentManager();
								FragmentTransaction t = fm.beginTransaction();
								// With exactly one fragment in the manager, the register screen's
								// container is swapped for a login fragment. Otherwise the back
								// stack is popped and this fragment is hidden.
								if(fm.getFragments() != null && fm.getFragments().size() == 1) {
									t.replace(((ViewGroup)getView().getParent()).getId(), new UserLoginFragment()).commit();
								} else {
									fm.popBackStack();
									t.hide(UserRegisterFragment.this).commit();
								}
							}else{
								ToastUtil.showToast(UtilFunction.getInstance().getContext(),bean.getMsg() == null ? "" : bean.getMsg());
							}
						} catch (Exception e) {
							e.printStackTrace();
							ToastUtil.showToast(getActivity(), getString(R.string.data_error));
						}
					}
				}, new BaseErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				super.onErrorResponse(volleyError);
				dismissProgressDialog();
			}
		}, getActivity()) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String,String> map = super.getParams();
				map.put("service","User.Register");
				map.put("mobile_phone",mobile_phone);
				// The password is sent as an MD5 string, not as typed.
				map.put("passwd", UtilFunction.getInstance().getMD5String(passWord));
				map.put("m_code",smsCode);
				map.put("geetest_challenge",geetest_challenge );
				map.put("geetest_validate", geetest_validate);
				map.put("geetest_seccode", geetest_seccode);
				if(!TextUtils.isEmpty(parentId)){
					map.put("parent_id", parentId);
				}
				// Trimmed before sending, so " AB12 " goes out as "AB12"; an empty field still
				// sends an empty invite_code.
				if (inviteCodeView.getText() != null){
					map.put("invite_code", inviteCodeView.getText().toString().trim());
				}
				// Logs only the parameter names, not their values.
				LogUtils.i("params is "+map.keySet().toString());
				map.put("token", UtilFunction.getInstance().calParamsMD5(map));
				return map;
			}
		};
		showProgressDialog();
		VolleyUtil.getQueue(getActivity()).add(request);
	}

	/**
	 * Fetches the agreement page address; a non-200 ret shows the server message and leaves
	 * agreementUrl unset.
	 */
	private void getUserAgreementUrl(){
		BaseStringRequest request = new BaseStringRequest(
				Request.Method.POST,"http://service.example/Public/supp/",
				new BaseResponseListener(){
					@Override
					public void onResponse(String response) {
						super.onResponse(response);
						try {
							ContentTextBean bean = new Gson().fromJson(response,ContentTextBean.class);
							if(bean.getRet() == 200){
								agreementUrl = bean.getData().getContent();
							}else{
								ToastUtil.showToast(UtilFunction.getInstance().getContext(),bean.getMsg());
							}
						} catch (Exception e) {
							e.printStackTrace();
							ToastUtil.showToast(UtilFunction.getInstance().getContext(), getString(R.string.data_error));
						}
					}
				}, new BaseErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				super.onErrorResponse(volleyError);
			}
		}, getActivity()) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String,String> map = super.getParams();
				map.put("service","Agreement.Detail");
				map.put("name","register");
				map.put("token",UtilFunction.getInstance().calParamsMD5(map));
				return map;
			}
		};
		VolleyUtil.getQueue(getActivity()).add(request);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	/**
	 * The register button does nothing beyond a toast until the agreement box is checked.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_getyanzhangma:
				String s = user_login_username.getText().toString();
				if(!isValidPhone(s)) {
					ToastUtil.showToast(getActivity(), getString(R.string.phone_is_empty));
					return;
				} else {
					getwebkind = 0;
					mobile_phone = s;
					// Disabled here to block repeat taps; checkPhone failures, captcha failures,
					// closing the captcha dialog, getSecurityCode errors or the end of the
					// countdown enable it again.
					tv_getyanzhangma.setEnabled(false);
					checkPhone(mobile_phone);
				}
				break;
			case R.id.pellelix_register_button:
				if (cb_agreement.isChecked()){
					commitRegist(user_login_username.getText().toString(),user_login_yanzhangma.getText().toString(),user_login_password.getText().toString(),parentId);
				}else{
					ToastUtil.showToast(getString(R.string.please_read_accept_agreement));
				}
				break;
			case R.id.tv_to_view_agreement:
				if (!TextUtils.isEmpty(agreementUrl)){
					Intent in = new Intent(getActivity(), WebViewActivity.class);
					in.putExtra("title", getString(R.string.user_agreement));
					in.putExtra("url", agreementUrl);
					startActivity(in);
				}
				break;
		}
	}

	/**
	 * The server answers with mobile_phone == 1 when the number may be registered, and then the
	 * captcha flow starts. Any other value shows the server's error text and re-enables the code
	 * button.
	 */
	private void checkPhone(final String mobile_phone){
		BaseStringRequest request = new BaseStringRequest(
				Request.Method.POST,"http://service.example/Public/supp/",
				new BaseResponseListener(){
					@Override
					public void onResponse(String response) {
						super.onResponse(response);
						try {
							UserPhoneBean bean = new Gson().fromJson(response,UserPhoneBean.class);
							if(bean.getRet() == 200){
								if(bean.getData().getContent().getMobile_phone() == 1){
									new GtAppDlgTask().execute();
								}else {
									tv_getyanzhangma.setEnabled(true);
									ToastUtil.showToast(getActivity(), bean.getData().getContent().getError());
								}

							}else{
								tv_getyanzhangma.setEnabled(true);
								ToastUtil.showToast(UtilFunction.getInstance().getContext(),bean.getMsg());
							}
						} catch (Exception e) {
							tv_getyanzhangma.setEnabled(true);
							e.printStackTrace();
							ToastUtil.showToast(UtilFunction.getInstance().getContext(), getString(R.string.data_error));
						}
					}
				}, new BaseErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				super.onErrorResponse(volleyError);
				tv_getyanzhangma.setEnabled(true);
			}
		}, getActivity()) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String,String> map = super.getParams();
				map.put("service","User.checkPhone");
				map.put("mobile_phone",mobile_phone);
				map.put("token",UtilFunction.getInstance().calParamsMD5(map));
				com.lidroid.xutils.util.LogUtils.e("map is" + map.toString());
				return map;
			}
		};
		VolleyUtil.getQueue(getActivity()).add(request);
	}

	/**
	 * Runs gt.startCaptcha off the main thread and acts on its result in onPostExecute on the main
	 * thread. A false result shows a network message and re-enables the code button.
	 */
	class GtAppDlgTask  extends AsyncTask<Void, Void, Boolean>{

        @Override
        protected Boolean doInBackground(Void... params) {
            return gt.startCaptcha();
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (result){
                openGtTest(activity,
                        gt.getCaptcha(),
                        gt.getChallenge(),
                        true);
            }
			else
			{
        		ToastUtil.showToast(UtilFunction.getInstance().getContext(),getString(R.string.network_not_available));
        		tv_getyanzhangma.setEnabled(true);
			}
        }
    }

	/**
	 * Shows the captcha dialog only while the fragment has an activity, and only if that activity
	 * is not finishing. On success it triggers the SMS request and saves the three captcha values
	 * from the result JSON; on failure it shows a toast.
	 */
	public void openGtTest(Context ctx,
		String captcha,
		String challenge,
		boolean success) {
		if(getActivity() != null) {
			final GtDialog dialog = new GtDialog(getActivity(), captcha, challenge, success);
			dialog.setGtListener(new GtDialog.GtListener() {
				@Override
				public void gtResult(boolean m_success, String result) {
					if (m_success) {
						// The request is triggered through handler rather than called directly
						// here, so getSecurityCode runs on handler's thread.
						new Thread(new Runnable() {
							@Override
							public void run() {
								Message message = new Message();
								message.what = 2;
								handler.sendMessage(message);
							}
						}).start();
						try {
							// If the result lacks any of the three keys, the exception is
							// swallowed and the fields keep whatever values were parsed before the
							// failure.
							JSONObject res_json = new JSONObject(result);
							geetest_challenge = res_json.getString("geetest_challenge");
							geetest_validate = res_json.getString("geetest_validate");
							geetest_seccode = res_json.getString("geetest_seccode");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}else{
						ToastUtil.showToast(UtilFunction.getInstance().getActivity(),getString(R.string.get_security_code_failed2));
					}
				}

				@Override
				public void closeGt() {
					tv_getyanzhangma.setEnabled(true);
				}
			});
			if (getActivity() !=null && !getActivity().isFinishing()){
				dialog.show();
			}
		}
	}


	/**
	 * Holds the fragment only weakly, so pending countdown messages do not keep a detached
	 * fragment alive, and ignores messages once the fragment is gone or no longer added.
	 */
	private static class TimerHandler extends Handler {

		private WeakReference<UserRegisterFragment> reference;

		public TimerHandler(UserRegisterFragment fragment) {
			reference = new WeakReference<>(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			UserRegisterFragment fragment = reference.get();
			if (fragment == null || !fragment.isAdded()) {
				return;
			}
			if (msg.what == 1) {
				// arg1 carries the seconds left. At 0 the countdown is stopped and the button is
				// restored; for example, arg1 = 5 shows the "reget after" text with 5 and keeps
				// the button disabled.
				if (msg.arg1 <= 0) {
					fragment.cancelTask();
					fragment.tv_getyanzhangma.setEnabled(true);
					fragment.tv_getyanzhangma.setText(fragment.getString(R.string.get_security_code));
				} else {
					fragment.tv_getyanzhangma.setEnabled(false);
					fragment.tv_getyanzhangma.setText(
							fragment.getString(R.string.reget_security_code_after, msg.arg1));
				}
			}
		}
	}

	/**
	 * Runs on the executor's thread, so it touches no views and only posts the remaining seconds
	 * to TimerHandler as message 1.
	 */
	private class TimerRunnable implements Runnable {

		private TimerHandler handler;

		private int time = 60;

		public TimerRunnable(TimerHandler handler) {
			this.handler = handler;
		}

		@Override
		public void run() {
			Message msg = handler.obtainMessage();
			msg.what = 1;
			msg.arg1 = time;
			handler.sendMessage(msg);
			// Decremented after sending, so the first message carries 60 and the last one carries
			// 0.
			-- time;
		}
	}
}
