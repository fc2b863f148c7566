/*
 * Shows the user's funds in one of three modes (0 balance, 1 virtual money, 2 integral and
 * activity value) and starts the withdraw, charge and exchange flows from that screen. onCreate
 * sets up the views, reads the starting mode from the launching intent, then posts the Money.Index
 * request; a successful response is kept in content and drawn by setData, which also hands it to
 * the three fragments. Tab changes go through onCheckedChanged, which swaps the fragment and calls
 * onTypeChanged to redraw the header from the stored content. Withdraw and charge first run a
 * real-name check whose result decides whether the target screen opens or a setup screen opens
 * instead. Every result coming back in onActivityResult triggers a fresh Money.Index fetch.
 */
package com.pellelix.hzb.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.pellelix.hzb.R;
import com.pellelix.hzb.atymall.MyIntegralAndActive;
import com.pellelix.hzb.base.BaseActivity;
import com.pellelix.hzb.base.BaseErrorListener;
import com.pellelix.hzb.base.BaseResponseListener;
import com.pellelix.hzb.base.BaseStringRequest;
import com.pellelix.hzb.bean.CheckRealNameBean;
import com.pellelix.hzb.bean.ContentTextBean;
import com.pellelix.hzb.bean.Exchange2MoneyBean;
import com.pellelix.hzb.bean.Exchange2PointsBean;
import com.pellelix.hzb.bean.MoneyIndexBean;
import com.pellelix.hzb.bean.TransferBalanceBean;
import com.pellelix.hzb.fragments.MoneyIntegralFragment;
import com.pellelix.hzb.fragments.MoneyRemainsFragment;
import com.pellelix.hzb.fragments.MoneyVirtualFragment;
import com.pellelix.hzb.transaction.activities.TransactionHomeActivity;
import com.pellelix.hzb.transaction.activities.TransferBalanceActivity;
import com.pellelix.hzb.util.InterfaceUtil;
import com.pellelix.hzb.util.LogUtils;
import com.pellelix.hzb.util.SharedPreferenceUtil;
import com.pellelix.hzb.util.ToastUtil;
import com.pellelix.hzb.util.UtilFunction;
import com.pellelix.hzb.util.VolleyUtil;
import com.pellelix.hzb.view.TransferBalanceDialog;

import java.util.Map;

/**
 * 资金管理
 */
public class MyMoneyActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener{

	private ImageView iv_my_money_back;
	private RadioGroup rg_my_money_title;

	private TextView tv_money_main_data_title ;
	private TextView tv_money_main_data;
	private TextView tv_money_can_check_data;
	private TextView tv_money_guarantee_data ;
	private TextView tv_money_main_data_detial;
	private TextView tv_to_check_money;
	private TextView tv_to_charge_money ;
	private TextView tv_to_exchange ;

	private RadioButton rb_my_money_virtual ;
	private RadioButton rb_my_money_remains ;

	private MoneyRemainsFragment moneyRemainsFragment;
	private MoneyVirtualFragment moneyVirtualFragment ;
	private MoneyIntegralFragment moneyIntegralFragment;

	private RelativeLayout rl_my_money_action_bar ;
	private LinearLayout ll_title_bg;
	/**
	 * Current mode shared by every handler and read at response time: 0 balance, 1 virtual money,
	 * 2 integral. initViews sets it from the intent extra before the first request, and
	 * onTypeChanged updates it on each tab change.
	 */
	private int MONEY_MODE = 0;
	private TextView tiyanjinCount;
	private TextView tiyanjinTips;
	private RelativeLayout tiyanjinLayout;
	private LinearLayout jifenlayout;
	private LinearLayout huoyuelayout;

	private TextView tv_tip_can_check, tv_tip_guarantee;
	/**
	 * Content of the last successful Money.Index response; null until the first one arrives, so
	 * onTypeChanged and the withdraw click check it before use.
	 */
	private MoneyIndexBean.MoneyIndexContent content ;
	/**
	 * Last UserCenter.CheckRealname content, replaced on each check; onActivityResult updates its
	 * flags when a setup screen returns 200.
	 */
	private CheckRealNameBean.CheckRealNameContent realNameContent = null ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_money);
        
        // initViews must run first: it creates the fragments that setData writes to and sets
        // MONEY_MODE from the intent, which the request's response handler reads.
        initViews();
        getData(MONEY_MODE);
    }
    /**
     * 初始化控件
     */
    private void initViews() {
    	ll_title_bg = (LinearLayout) findViewById(R.id.ll_title_bg);
    	iv_my_money_back = (ImageView) findViewById(R.id.iv_my_money_back);
    	rg_my_money_title = (RadioGroup) findViewById(R.id.rg_my_money_title);
    	
    	tv_money_main_data_title = (TextView) findViewById(R.id.tv_money_main_data_title);
    	tv_money_main_data = (TextView) findViewById(R.id.tv_money_main_data);
    	tv_money_can_check_data = (TextView) findViewById(R.id.tv_money_can_check_data);
    	tv_money_guarantee_data = (TextView) findViewById(R.id.tv_money_guarantee_data);
    	tv_money_main_data_detial = (TextView) findViewById(R.id.tv_money_main_data_detial);
    	
    	tv_to_check_money = (TextView) findViewById(R.id.tv_to_check_money);
    	tv_to_charge_money = (TextView) findViewById(R.id.tv_to_charge_money);
    	tv_to_exchange = (TextView) findViewById(R.id.tv_to_exchange);
    	
    	rb_my_money_virtual = (RadioButton) findViewById(R.id.rb_my_money_virtual);
    	rb_my_money_remains = (RadioButton) findViewById(R.id.rb_my_money_remains);
    	rl_my_money_action_bar = (RelativeLayout) findViewById(R.id.rl_my_money_action_bar);
    	
    	tiyanjinCount = (TextView) findViewById(R.id.tv_tiyanjin_count);
    	tiyanjinTips = (TextView) findViewById(R.id.tv_tiyanjin_tips);
    	tiyanjinLayout = (RelativeLayout) findViewById(R.id.rl_tiyanjin_layout);

		jifenlayout = (LinearLayout) findViewById(R.id.jifenlayout);
		huoyuelayout = (LinearLayout) findViewById(R.id.huoyuelayout);
    	
    	
    	moneyRemainsFragment = new MoneyRemainsFragment();
    	moneyVirtualFragment = new MoneyVirtualFragment();
    	moneyIntegralFragment = new MoneyIntegralFragment();
    	tv_money_main_data_detial.setOnClickListener(this);
    	tv_to_check_money.setOnClickListener(this);
    	tv_to_charge_money.setOnClickListener(this);
    	tv_to_exchange.setOnClickListener(this);
    	rg_my_money_title.setOnCheckedChangeListener(this);
    	iv_my_money_back.setOnClickListener(this);


		tv_tip_can_check = (TextView) findViewById(R.id.tv_tip_can_check);
		tv_tip_guarantee = (TextView) findViewById(R.id.tv_tip_guarantee);

    	// 利用测量控件宽度算好宽度设定给另一个分配相同的空间
    	int[] widthvirtual =  UtilFunction.getInstance().measureViewSize(rb_my_money_remains);
		// Gives the virtual tab the measured width of the balance tab so both take the same space.
		rb_my_money_virtual.setWidth(widthvirtual[0]);



    	int statusBarHeight = 0;
    	// The status bar height is only added on API 19 and above; below that it stays 0. With a
    	// status bar of 72px and an action bar of 144px, for example, the header gets 216px of top
    	// padding and the action bar a 72px top margin.
    	if(Build.VERSION.SDK_INT >= 19){
    		statusBarHeight= UtilFunction.getInstance().calStatusBarheigt(this);
    	}
		int height = (int) (statusBarHeight + getResources().getDimension(R.dimen.actionbar_height));
    	ll_title_bg.setPadding(0, height, 0, 0);
		ll_title_bg.setMinimumHeight((int) (height + getResources().getDimension(R.dimen.dpValue170)));
		FrameLayout.LayoutParams lp_action_bar = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.actionbar_height));
		lp_action_bar.topMargin = statusBarHeight;
		rl_my_money_action_bar.setLayoutParams(lp_action_bar);


		// Defaults to 0 (balance) when the extra is absent.
		int moneyType = getIntent().getIntExtra("moneyType", 0);
		MONEY_MODE = moneyType ;
		// The check-change listener was registered above, so setChecked here runs
		// onCheckedChanged, which shows the virtual fragment and sets MONEY_MODE to 1; that is why
		// this branch does not call showContentFragment itself. With content still null,
		// onTypeChanged only stores the mode.
		if (moneyType == 1){
			rb_my_money_virtual.setChecked(true);
			tiyanjinLayout.setVisibility(View.GONE);
			tv_to_exchange.setVisibility(View.VISIBLE);
			tv_to_exchange.setText(getString(R.string.virtual_to_money));
		} else if(moneyType == 0){
			showContentFragment(moneyRemainsFragment,R.id.fl_my_money_fragment_container);
			tiyanjinLayout.setVisibility(View.GONE);
			tv_to_exchange.setVisibility(View.GONE);
		} else{
			// Any value other than 0 or 1 shows the integral fragment, while MONEY_MODE keeps the
			// raw value from the intent.
			showContentFragment(moneyIntegralFragment,R.id.fl_my_money_fragment_container);
			tiyanjinLayout.setVisibility(View.GONE);
			tv_to_exchange.setVisibility(View.VISIBLE);
		}

    }

	/**
	 * 网络请求我的资金信息
	 * @param moeyType
	 */
	private void getData(final int moeyType) {
		// setData fills the header for the mode current when the response arrives, so a tab
		// switch while the request was in flight is honoured.
		final BaseStringRequest request = new BaseStringRequest(Request.Method.POST, "https://api.moneyapp.example/Public/supp/", new BaseResponseListener(){

			// The response is first parsed as a MoneyIndexBean; any parse or null failure,
			// including one thrown from setData, is caught below and shown as the data_error
			// toast.
			@Override
			public void onResponse(String response) {
				super.onResponse(response);
				try{
					MoneyIndexBean result = new Gson().fromJson(response,MoneyIndexBean.class);
					// ret 200 marks success; anything else shows the server message, or an empty
					// toast when it is null.
					if (result.getRet() == 200) {
						content = result.getData().getContent();
						setData(content ,MONEY_MODE);
					}else {
						ToastUtil.showToast(MyMoneyActivity.this, result.getMsg() == null ? "" : result.getMsg());
					}
				}catch (Exception e){
					e.printStackTrace();
					ToastUtil.showToast(MyMoneyActivity.this, getString(R.string.data_error));
				}
			}

		},new BaseErrorListener(){
			@Override
			public void onErrorResponse(VolleyError error) {
				super.onErrorResponse(error);
			}

		},this){
			// Adds the service name and the stored user id and session key to the base parameters.
			protected java.util.Map<String,String> getParams() throws AuthFailureError {
				java.util.Map<String,String> map = super.getParams();
				map.put("service", "Money.Index");
				map.put("user_id", SharedPreferenceUtil.getSharedStringData(MyMoneyActivity.this ,"User_id"));
				map.put("sessionkey", SharedPreferenceUtil.getSharedStringData(MyMoneyActivity.this ,"Sessionkey"));
				// The token is computed from the map as it stands, so it is put after every other
				// parameter; a parameter added later would not be covered by it.
				map.put("token", UtilFunction.getInstance().calParamsMD5(map));
				return map;
			};
		};
		VolleyUtil.getQueue(this).add(request);
	}


    /**
	 * 设置数据
	 * @param content
	 */
	private void setData(MoneyIndexBean.MoneyIndexContent content,int moeyType) {

		// All three fragments get the same content whatever the mode, so switching tabs later
		// needs no new request.
		moneyVirtualFragment.setDataContent(content);
		moneyRemainsFragment.setContent(content);
		moneyIntegralFragment.setContent(content);
		// Stays 0 only if a branch below fails to assign it; each branch sets it from the parsed
		// fields.
		double account = 0 ;

		// Mode 1 total is frozen plus available virtual money, e.g. frozen "10.5" and available
		// "2" give 12.5. Double.parseDouble throws on a null or non-numeric field, which ends
		// setData early and is caught by the response handler.
		if (moeyType == 1){
			double guarantee = Double.parseDouble(content.getFrozen_pay_points());
			account = guarantee + Double.parseDouble(content.getPay_points());
			/**虚拟金 可用*/
			tv_money_can_check_data.setText(UtilFunction.getInstance().formatMoneyAccount(content.getPay_points()));
			/**虚拟金 冻结*/
			tv_money_guarantee_data.setText(UtilFunction.getInstance().formatMoneyAccount(content.getFrozen_pay_points()));

			tv_tip_can_check.setText(getString(R.string.my_money_can_check));
			tv_tip_guarantee.setText(getString(R.string.my_money_guarantee));

			// The virtual withdraw button is only made visible when the server's takecash switch
			// is the string "1"; otherwise its visibility is left as it was.
			if (content != null && content.getTakecash() != null && TextUtils.equals("1", content.getTakecash().getOn())) {
				tv_to_check_money.setVisibility(View.VISIBLE);
				tv_to_check_money.setText(getString(R.string.my_virtual_money) + getString(R.string.text_check));
			}

		} else if (moeyType == 0) {
			/**余额  账户中的  冻结金额！！！！！！*/
			double guarantee = Double.parseDouble(content.getFrozen_money());
			/**实际账户  = 余额  + 冻结金额  */
			account = guarantee + Double.parseDouble(content.getUser_money());

			//可用资金
			tv_money_can_check_data.setText(UtilFunction.getInstance().formatMoneyAccount(content.getUser_money()));
			/**冻结金额！！！*/
			tv_money_guarantee_data.setText(UtilFunction.getInstance().formatMoneyAccount(content.getFrozen_money()));
			tv_tip_can_check.setText(getString(R.string.my_money_can_check));
			tv_tip_guarantee.setText(getString(R.string.my_money_guarantee));
		}else {

			// Mode 2 shows the smaller of the two values as the header total, e.g. integral 300
			// and activity top 120 give 120; equal values take the integral.
			if (Double.parseDouble(content.getRecommend_integral()) <= Double.parseDouble(content.getActivity_top())){
				account = Double.parseDouble(content.getRecommend_integral());
			}else{
				account = Double.parseDouble(content.getActivity_top());
			}

			// In mode 2 the raw strings are shown without money formatting.
			tv_money_can_check_data.setText(content.getRecommend_integral());
			tv_money_guarantee_data.setText(content.getActivity_top());

			tv_tip_can_check.setText(getString(R.string.my_money_score));
			tv_tip_guarantee.setText(getString(R.string.my_money_liveness));
		}
		
		// If formatting throws, the header total reads "N/A" instead of leaving the old value.
		try{
			 tv_money_main_data.setText(UtilFunction.getInstance().formatMoneyAccount(account));
		} catch (Exception e){
			e.printStackTrace();
			tv_money_main_data.setText("N/A");
		}
		
		
		((TextView)findViewById(R.id.recommend_integral)).setText("" + content.getRecommend_integral());
		((TextView)findViewById(R.id.activity_top)).setText("" + content.getActivity_top());
	}



	/**
	 * 检查支付的条件：1、是否实名 2、是否设置支付密码
	 * @param content
	 * @return 判断是否满足条件
	 */
	private boolean checkPayConditions(CheckRealNameBean.CheckRealNameContent content) {
		// Returns true only when both flags equal 1; a null content returns false without any
		// message or navigation.
		boolean isReady = false;
		if (content != null) {
			// Real-name status is checked before the pay password, so a user missing both is sent
			// to certification first and only sees the password screen on a later attempt.
			if (content.getIs_realname() != 1) {// 1 实名成功 0 未实名
				// 直接跳转实名界面
				ToastUtil.showToast(getString(R.string.is_not_real_name));
				// Request code 10 lets onActivityResult mark the real-name flag as done.
				Intent in = new Intent(this, NewCertificationActivity.class);
				startActivityForResult(in,10);
			} else if(content.getIs_paypasswd() != 1) { // 0 未设  1 已经设置
				// 直接跳转设置支付密码界面
				ToastUtil.showToast(getString(R.string.dont_has_a_pay_pw));
				// Request code 20 lets onActivityResult mark the pay password as set.
				Intent in = new Intent(this, ChangePayPasswdActivity.class);
				startActivityForResult(in,20);
			
			} else {
				// Only this branch lets the caller continue to the target screen.
				isReady = true;
			}
		}
		
		// False also means a setup screen may already have been started.
		return isReady;
	}
	
	/**
	 * Builds a two-button tip dialog from common_tip_dialog. Neither button dismisses the dialog
	 * itself: each passes the dialog and the clicked view's id as which to the caller's listener,
	 * which must dismiss it. A null listener throws NullPointerException when its button is
	 * tapped.
	 */
	private void createTipsDialog(String title, String tips, final DialogInterface.OnClickListener positiveListener, final DialogInterface.OnClickListener negativeListener) {
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		View contentView = LayoutInflater.from(this).inflate(R.layout.common_tip_dialog, null, false);
		
		// show is called before setContentView so the custom layout replaces the content
		// AlertDialog builds when first shown.
		dialog.show();
		dialog.setContentView(contentView);
		
		TextView tv_tips_dialog_title = (TextView) contentView.findViewById(R.id.tv_tips_dialog_title);
		TextView tv_tips_dialog_tips = (TextView) contentView.findViewById(R.id.tv_tips_dialog_tips);
		TextView tv_tips_dialog_cancel = (TextView) contentView.findViewById(R.id.tv_tips_dialog_cancel);
		TextView tv_tips_dialog_confirm = (TextView) contentView.findViewById(R.id.tv_tips_dialog_confirm);
		
		tv_tips_dialog_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				negativeListener.onClick(dialog, v.getId());
			}
		});
		tv_tips_dialog_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				positiveListener.onClick(dialog, v.getId());
			}
		});
		
		tv_tips_dialog_tips.setText(tips);
		tv_tips_dialog_title.setText(title);
	}
	
	/**
	 * 获取是否实名的信息
	 * 允许传入Intent
	 */
	private void getIsRealNameData(final Intent intent) {
		// Posts UserCenter.CheckRealname and, on success, starts the given intent only if
		// checkPayConditions passes.
		BaseStringRequest request = new BaseStringRequest(Request.Method.POST, "https://api.moneyapp.example/Public/supp/", new BaseResponseListener() {

			@Override
			public void onResponse(String response) {
				super.onResponse(response);
				// The progress dialog opened before queuing is closed on both success and error
				// paths.
				dismissProgressDialog();
				try {
					CheckRealNameBean result = new Gson().fromJson(response, CheckRealNameBean.class);
					if (result.getRet() == 200) {
						// Stored in the field so onActivityResult can update its flags after a
						// setup screen returns.
						realNameContent = result.getData().getContent();
						// Request code 30 is used so a return from the target screen can be
						// recognised in onActivityResult.
						if (realNameContent != null && checkPayConditions(realNameContent)) {
							startActivityForResult(intent, 30);
						}
					} else {
						ToastUtil.showToast(MyMoneyActivity.this, result.getMsg() == null ? "" : result.getMsg());
					}
				}catch(Exception e) {
					e.printStackTrace();
					ToastUtil.showToast(MyMoneyActivity.this, getString(R.string.data_error));
				}
			}

		}, new BaseErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				super.onErrorResponse(error);
				dismissProgressDialog();
			}

		}, this) {
			// Unlike the Money.Index request, no user id or session key is added here; only the
			// service name and token are put on top of the base parameters.
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = super.getParams();
				map.put("service", "UserCenter.CheckRealname");
				// Token comes last so it covers the service name.
				map.put("token", UtilFunction.getInstance().calParamsMD5(map));

				return map;
			};
		};

		// Shown before the request is queued; both listeners close it.
		showProgressDialog(null);
		VolleyUtil.getQueue(this).add(request);
	}

    /**
     * All button taps on this screen come through here and act on the current MONEY_MODE.
     */
    @Override
    public void onClick(View v) {
    	// A fresh intent per tap; each case sets its own target class.
    	Intent intent = new Intent();
    	switch (v.getId()) {
		/** 跳转到 明细资金 activity */
		case R.id.tv_money_main_data_detial:
			// The "Mode" extra is set even when mode 2 goes to the integral screen, which is
			// started with a separate intent without it.
			intent.setClass(this, MyMoneyDetailActivity.class);
			intent.putExtra("Mode", MONEY_MODE);
			if (MONEY_MODE != 2) {
				startActivity(intent);
			}else{
				startActivity(new Intent(this, MyIntegralAndActive.class));
			}
			break;
		/** 跳转到 提现界面  不可提现时跳转到 WithdrawNoMoneyActivity 否则走原流程   mode表示虚拟金还是余额*/
		case R.id.tv_to_check_money:
			// Withdraw needs the fetched content and its takecash block; without them only the
			// data_error toast is shown.
			if (content == null || content.getTakecash() ==null){
				ToastUtil.showToast(getString(R.string.data_error));
				break;
			}
			intent.setClass(this, WithdrawMoneyActivity.class);
			intent.putExtra("Mode",MONEY_MODE);

			// When the server flags withdraw as not clickable, WithdrawNoMoneyActivity is started
			// straight away with the takecash data, skipping the real-name check; the intent then
			// carries both "Mode" and "mode".
			if (MONEY_MODE == 0){
				if (content.getTakecash().isMoney_click()) {
					intent.putExtra("data", content.getTakecash());
					intent.putExtra("mode",MONEY_MODE);
					startActivity(intent.setClass(this,WithdrawNoMoneyActivity.class));
					break ;
				}
				// The available balance passed is the raw user_money string.
				intent.putExtra("available", content.getUser_money());
			}else if (MONEY_MODE == 1){
				// Same not-clickable shortcut for virtual money, driven by the points flag.
				if (content.getTakecash().isPoints_click()) {
					intent.putExtra("data", content.getTakecash());
					intent.putExtra("mode",MONEY_MODE);
					startActivity(intent.setClass(this,WithdrawNoMoneyActivity.class));
					break ;
				}
				// The minimum is read from withdrawal_red_campbell, with "N/A" passed as the
				// second argument.
				intent.putExtra("min",parseString(content.getTakecash().getWithdrawal_red_campbell(),"N/A"));
				intent.putExtra("available", content.getPay_points());
			}
			// The withdraw screen only opens after the real-name and pay-password checks pass.
			getIsRealNameData(intent);
			break;
		/** 跳转到 充值界面 */
		case R.id.tv_to_charge_money:

			// Charging goes through the same real-name and pay-password gate as withdraw.
			intent.setClass(this, ChargeActivity.class);
			getIsRealNameData(intent);
			break;
		/** 跳转到 虚拟金转余额界面或者活跃值转推荐积分*/
		case R.id.tv_to_exchange:
			// Mode 0 does nothing on exchange; mode 1 asks the server whether the transfer is
			// allowed; mode 2 opens RecAwardsActivity.
			if (MONEY_MODE == 0) {
				// 余额不转虚拟金
			}else if (MONEY_MODE == 1) {// 虚拟金转余额
				// The progress dialog shown in onStart is closed in both onSuccess and onError.
				InterfaceUtil.getInstance().isVirtualCanTransferBalance(this, this, new InterfaceUtil.InterFaceUtilListener<String>() {
					@Override
					public void onStart() {
						showProgressDialog(null);
					}

					@Override
					public void onSuccess(String data) {
						dismissProgressDialog();
						try{
							TransferBalanceBean vtb = new Gson().fromJson(data,TransferBalanceBean.class);
							if (vtb.getRet() == 200){
								// error selects the outcome: "0" opens TransferBalanceActivity
								// with request code 100, "1" shows the arrival dialog when the
								// message is empty and toasts it otherwise, "2" toasts the
								// message, and any other value does nothing.
								String error = parseString(vtb.getData().getContent().getError(), "1");//是否能转账
								String message = parseString(vtb.getData().getContent().getMessage(), ""); //弹框提示
								String desc =  parseString(vtb.getData().getContent().getDesc(), ""); //监管描述
								String beiShu =  parseString(vtb.getData().getContent().getBeishu_money(), "10000"); //虚拟币与实际金额比例1：x
								String biLi =  parseString(vtb.getData().getContent().getBili_money(), "0.011"); //虚拟币与实际金额比例x:1
								String may_money =  parseString(vtb.getData().getContent().getMay_money(), "10000"); //最大限额
								// The inner intent is separate from the one created at the top of
								// onClick.
								if ("0".equals(error)){//能转账
									Intent intent = new Intent(MyMoneyActivity.this, TransferBalanceActivity.class);
									intent.putExtra("desc", desc);
									intent.putExtra("beiShu", beiShu);
									intent.putExtra("biLi", biLi);
									intent.putExtra("may_money", may_money);
									startActivityForResult(intent, 100);
								}else if ("1".equals(error)){//提示框
									// An empty message falls back to the arrival dialog rather
									// than an empty toast.
									if (TextUtils.isEmpty(message)){
										createDialog();
									}else{
										ToastUtil.showToast(MyMoneyActivity.this, message);
									}
								}else if ("2".equals(error)){//遇到错误
									ToastUtil.showToast(MyMoneyActivity.this, message);
								}
							}else{
								ToastUtil.showToast(MyMoneyActivity.this, TextUtils.isEmpty(vtb.getMsg())? "" : vtb.getMsg());
							}
						}catch (Exception e){
							e.printStackTrace();
							ToastUtil.showToast(MyMoneyActivity.this, getString(R.string.data_error));
						}
					}

					@Override
					public void onError(Exception e) {
						dismissProgressDialog();
					}
				});
			} else if(MONEY_MODE == 2) {
				//活跃值转积分
				intent.setClass(this, RecAwardsActivity.class);
				// Carries no extras; only the target class is set.
				startActivity(intent);

			}
			break;
		/** 返回  */
		case R.id.iv_my_money_back:
			// Closes this screen.
			finish() ;
			break;
		default:
			break;
    	}
    }

	/**
	 * 到账提示，前往交易专区
	 */
	private void createDialog() {
		// Shown before the listeners are attached; the listeners are read only when a button is
		// tapped.
		TransferBalanceDialog builder = new TransferBalanceDialog(MyMoneyActivity.this, R.style.dialog_transfer_balance);
		builder.show();
		// Each button dismisses the dialog before navigating.
		builder.setJiaoYiOnClickListener(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				Intent intent = new Intent(MyMoneyActivity.this, TransactionHomeActivity.class);
				// With FLAG_ACTIVITY_CLEAR_TOP, if the target is already in the task the
				// activities above it are closed instead of stacking a new copy.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});

		// Opens MainActivity with position 1, also clearing the activities above it if it is
		// already running.
		builder.setRenGouOnClickListener(new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				Intent intent = new Intent(MyMoneyActivity.this, MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("position", 1);
				MyMoneyActivity.this.startActivity(intent);
			}
		});
	}

	/**
	 * Redraws the header labels, totals and action buttons for the given mode from the stored
	 * content. onCheckedChanged calls it and then sets some button visibility itself, so the
	 * visibility set there wins over the settings made here.
	 */
	private void onTypeChanged(int type) {
		// While content is null only MONEY_MODE is updated. The header is drawn for it when data
		// arrives.
		MONEY_MODE = type ;
		if (content == null) {
			LogUtils.i("OnType Changed Content is NULL");
			return ;
		}

		// Values 0, 1 and 2 are handled; any other type only updates MONEY_MODE.
		switch (type) {
		case 0: // 余额
			tv_tip_can_check.setText(getString(R.string.my_money_can_check));
			tv_tip_guarantee.setText(getString(R.string.my_money_guarantee));
			// Balance total is frozen plus available, e.g. 5 + 20 gives 25; a parse failure shows
			// "N/A" instead.
			try{
				double account = Double.parseDouble(content.getFrozen_money())+ Double.parseDouble(content.getUser_money());
				tv_money_main_data.setText(UtilFunction.getInstance().formatMoneyAccount(account));
			}catch(Exception e){
				e.printStackTrace();
				tv_money_main_data.setText("N/A");
			}

			// These two lines are outside the try, so they run after a failed total as well.
			tv_money_can_check_data.setText(UtilFunction.getInstance().formatMoneyAccount(content.getUser_money()));
			tv_money_guarantee_data.setText(UtilFunction.getInstance().formatMoneyAccount(content.getFrozen_money()));
			tv_to_exchange.setVisibility(View.GONE);
			tv_to_check_money.setText(getString(R.string.text_check));
			tiyanjinLayout.setVisibility(View.GONE);
			tv_to_charge_money.setVisibility(View.VISIBLE);
			LogUtils.i("OnType Changed Visibility GONE");
			break;
		case 1: // 虚拟金
			tv_tip_can_check.setText(getString(R.string.my_money_can_check));
			tv_tip_guarantee.setText(getString(R.string.my_money_guarantee));
			try{
				double a = Double.parseDouble(content.getFrozen_pay_points()) + Double.parseDouble(content.getPay_points());
				tv_money_main_data.setText(UtilFunction.getInstance().formatMoneyAccount(a));
			}catch(Exception e){
				e.printStackTrace();
				tv_money_main_data.setText("N/A");
			}

			tv_money_can_check_data.setText(UtilFunction.getInstance().formatMoneyAccount(content.getPay_points()));
			tv_money_guarantee_data.setText(UtilFunction.getInstance().formatMoneyAccount(content.getFrozen_pay_points()));
			tv_to_exchange.setVisibility(View.VISIBLE);
			tiyanjinLayout.setVisibility(View.GONE);
			// Hides the withdraw button for mode 1; onCheckedChanged shows it again when the
			// takecash switch is "1".
			tv_to_check_money.setVisibility(View.GONE);
			tv_to_charge_money.setVisibility(View.GONE);
			LogUtils.i("OnType Changed Visibility VISIBLE");
			tv_to_exchange.setText(getString(R.string.virtual_to_money));
			break;
		case 2:
			tv_tip_can_check.setText(getString(R.string.my_money_score));
			tv_tip_guarantee.setText(getString(R.string.my_money_liveness));

			try{
				double u_money = Double.parseDouble(content.getRecommend_integral());
				double i_point = Double.parseDouble(content.getActivity_top());
				// Same minimum rule as setData: the smaller of integral and activity top is shown.
				double a =  (u_money <= i_point) ? Double.parseDouble(content.getRecommend_integral()) : Double.parseDouble(content.getActivity_top());
				tv_money_main_data.setText(UtilFunction.getInstance().formatMoneyAccount(a));
			}catch(Exception e){
				e.printStackTrace();
				tv_money_main_data.setText("N/A");
			}

			tv_money_can_check_data.setText(content.getRecommend_integral());
			tv_money_guarantee_data.setText(content.getActivity_top());
			tiyanjinLayout.setVisibility(View.GONE);
			tv_to_check_money.setVisibility(View.GONE);
			tv_to_charge_money.setVisibility(View.GONE);
			tv_to_exchange.setVisibility(View.VISIBLE);
			tv_to_exchange.setText(getString(R.string.score_to_money));
			break;
		default:
			break;
		}
	}

	/**
	 * Posts Config.Index for the transfer module and, on success, opens the exchange dialog with
	 * the parsed config for the same mode.
	 */
	private void getExchangeConfig(final int mode) {
		BaseStringRequest request = new BaseStringRequest(Request.Method.POST, "https://api.moneyapp.example/Public/supp/", new BaseResponseListener(){


			@Override
			public void onResponse(String response) {
				super.onResponse(response);
				dismissProgressDialog();
				try {
					// Mode 0 is parsed as Exchange2PointsBean and mode 1 as Exchange2MoneyBean,
					// matching the cast popExchangeDialog makes for each mode; any other mode
					// parses nothing and only closes the progress dialog.
					if(mode == 0) {
						Exchange2PointsBean bean = new Gson().fromJson(response, Exchange2PointsBean.class);
						if (bean.getRet() == 200) {
							popExchangeDialog(mode, bean.getData().getContent());
						} else {
							ToastUtil.showToast(MyMoneyActivity.this, bean.getMsg() == null ? "" : bean.getMsg());
						}
					} else if(mode == 1){
						// Mode 1 reads the virtual-to-money config.
						Exchange2MoneyBean bean = new Gson().fromJson(response, Exchange2MoneyBean.class);
						if (bean.getRet() == 200) {
							popExchangeDialog(mode, bean.getData().getContent());
						} else {
							ToastUtil.showToast(MyMoneyActivity.this, bean.getMsg() == null ? "" : bean.getMsg());
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtil.showToast(MyMoneyActivity.this, getResources().getString(R.string.data_error));
				}
			}
		},new BaseErrorListener(){
			@Override
			public void onErrorResponse(VolleyError error) {
				super.onErrorResponse(error);
				dismissProgressDialog();
			}
		},this) {
			protected Map<String,String> getParams() throws AuthFailureError {
				String moneyType = "";
				// Mode 0 asks for "money"; any other mode asks for "points".
				if(mode == 0) {
					moneyType = "money";
				} else {
					moneyType = "points";
				}
				Map<String,String> map = super.getParams();
				map.put("service", "Config.Index");
				map.put("module_name", "transfer");
				LogUtils.i("getConfig  moneyType " + moneyType);
				map.put("money_type", moneyType);
				map.put("token", UtilFunction.getInstance().calParamsMD5(map));
				return map;
			};
		};
		// Closed in both listeners.
		showProgressDialog(null);
		VolleyUtil.getQueue(this).add(request);
	}


	/**
	 * Opens the exchange amount dialog; content must be the config type that matches mode, or the
	 * cast below throws ClassCastException.
	 */
	private void popExchangeDialog(final int mode, final Object content) {
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		// The window is taken before show; setContentView on it after show replaces the dialog's
		// own layout.
		Window window = dialog.getWindow() ;

		// 设置一个 EditText 使弹框内可弹出软键盘
		dialog.setView(new EditText(this));

		// Must precede window.setContentView so the custom layout is not replaced when the dialog
		// is first shown.
		dialog.show();
		View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_exchange_money, null, false);
		window.setContentView(contentView);

		TextView tv_exchange_dialog_title = (TextView) contentView.findViewById(R.id.tv_exchange_dialog_title);
		TextView tv_exchange_dialog_tips = (TextView) contentView.findViewById(R.id.tv_exchange_dialog_tips);
		TextView tv_exchange_dialog_money_type = (TextView) contentView.findViewById(R.id.tv_exchange_dialog_money_type);
		final EditText et_exchange_dialog_money_count = (EditText) contentView.findViewById(R.id.et_exchange_dialog_money_count);
		final TextView tv_exchange_dialog_real_value = (TextView) contentView.findViewById(R.id.tv_exchange_dialog_real_value);
		TextView tv_exchange_dialog_cancel = (TextView) contentView.findViewById(R.id.tv_exchange_dialog_cancel);
		TextView tv_exchange_dialog_confirm = (TextView) contentView.findViewById(R.id.tv_exchange_dialog_confirm);
		// At most 9 characters can be entered.
		et_exchange_dialog_money_count.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
		et_exchange_dialog_money_count.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Drops everything from the first dot, so only whole numbers remain, e.g. "12.5"
				// becomes "12" with the cursor at the end. setText runs this watcher again with
				// the shortened text, which has no dot.
				if(!TextUtils.isEmpty(s) && s.toString().contains(".")){
					s = s.toString().substring(0, s.toString().indexOf("."));
					et_exchange_dialog_money_count.setText(s);
					et_exchange_dialog_money_count.setSelection(s.length());
				}
				// An empty field is treated as 0 so the preview shows zero instead of throwing.
				if(TextUtils.isEmpty(s)){
					s = "0";
				}
				// Mode 1 divides by 100, e.g. 250 virtual gives 2.5 money.
				if(mode == 1){
					tv_exchange_dialog_real_value.setText(getString(R.string.can_exchange_money, UtilFunction.getInstance().formatMoneyAccount(Double.parseDouble(s.toString())/100)));
					tv_exchange_dialog_real_value.append(getString(R.string.money_count));
				} else if(mode == 0) {
					// Mode 0 multiplies by 100, e.g. 3 money gives 300 virtual.
					tv_exchange_dialog_real_value.setText(getString(R.string.can_exchange_money, UtilFunction.getInstance().formatMoneyAccount(Double.parseDouble(s.toString())*100)));
					tv_exchange_dialog_real_value.append(getString(R.string.my_virtual_money));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		et_exchange_dialog_money_count.requestFocus();

		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.tv_exchange_dialog_cancel:
					dialog.dismiss();
					break;
				case R.id.tv_exchange_dialog_confirm:
					// The raw text is sent; the dialog stays open until the transfer succeeds.
					exchangeVirtualAndRemains(mode, et_exchange_dialog_money_count.getText().toString(), dialog);
					break;
				default:
					break;
				}
			}
		};
		tv_exchange_dialog_confirm.setOnClickListener(listener);
		tv_exchange_dialog_cancel.setOnClickListener(listener);
		// Fills the title, hint and rule text for the mode; mode 2 leaves the layout's defaults.
		switch (mode) {
			case 0:
				// Rule text uses the minimum money-to-virtual amount from the config.
				Exchange2PointsBean.Exchange2PointsContent value = (Exchange2PointsBean.Exchange2PointsContent) content;
				tv_exchange_dialog_money_type.setText(getString(R.string.money_count));
				et_exchange_dialog_money_count.setHint(getString(R.string.money_count));
				tv_exchange_dialog_real_value.setText(getString(R.string.can_exchange_money, 0));
				tv_exchange_dialog_real_value.append(getString(R.string.my_virtual_money));

				tv_exchange_dialog_title.setText(getString(R.string.money_to_virtual));
				tv_exchange_dialog_tips.setText(getString(R.string.transfer_rules, value.getMin_money_turn_red_campbell().getValue()));
				break;
			case 1:
				// Also appends the transfer fee from the config.
				Exchange2MoneyBean.Exchange2MoneyContent value1 = (Exchange2MoneyBean.Exchange2MoneyContent) content;
				tv_exchange_dialog_money_type.setText(getString(R.string.my_virtual_money));
				et_exchange_dialog_money_count.setHint(getString(R.string.my_virtual_money));
				tv_exchange_dialog_real_value.setText(getString(R.string.can_exchange_money, 0));
				tv_exchange_dialog_real_value.append(getString(R.string.money_count));
				tv_exchange_dialog_title.setText(getString(R.string.virtual_to_money));
				tv_exchange_dialog_tips.setText(getString(R.string.transfer_rules, value1.getMin_red_campbell_turn_money().getValue()));
				tv_exchange_dialog_tips.append(getString(R.string.transfer_fei, value1.getRed_campbell_turn_money().getValue()));
				break;
			case 2:
				break;
		}


	}

	/**
	 * 余额与虚拟金互转
	 */
	private void exchangeVirtualAndRemains(final int mode, final String count, final Dialog dialog) {
		// An empty amount stops here with a toast and no request.
		if (TextUtils.isEmpty(count)) {
			ToastUtil.showToast(this, getString(R.string.please_input_exchange_account));
			return ;
		}
		// Posts Takecash.Transfer with the amount and the money type.
		BaseStringRequest request = new BaseStringRequest(Request.Method.POST, "https://api.moneyapp.example/Public/supp/", new BaseResponseListener(){

			@Override
			public void onResponse(String response) {
				super.onResponse(response);
				dismissProgressDialog();
				try{
					ContentTextBean result = new Gson().fromJson(response,ContentTextBean.class);
					if (result.getRet() == 200) {
						ToastUtil.showToast(MyMoneyActivity.this, result.getData().getContent());
						// The dialog is only dismissed on success, so a failed transfer keeps the
						// typed amount.
						dialog.dismiss();
						// Refetches so the header and fragments show the new balances.
						getData(MONEY_MODE);
					}else {
						ToastUtil.showToast(MyMoneyActivity.this, result.getMsg());
					}
				}catch(Exception e){
					e.printStackTrace();
					ToastUtil.showToast(MyMoneyActivity.this, getString(R.string.data_error));
				}
			}

		},new BaseErrorListener(){
			@Override
			public void onErrorResponse(VolleyError error) {
				super.onErrorResponse(error);
				dismissProgressDialog();
			}

		},this){
			protected java.util.Map<String,String> getParams() throws AuthFailureError {
				java.util.Map<String,String> map = super.getParams();
				map.put("service", "Takecash.Transfer");
				map.put("number", count);
				LogUtils.i("mode is " + "------" + (mode == 1 ? "points" : "money"));
				// Mode 1 sends "points"; any other mode sends "money".
				map.put("money_type", mode == 1 ? "points" : "money");
				map.put("token", UtilFunction.getInstance().calParamsMD5(map));
				return map;
			};
		};
		// Closed in both listeners.
		showProgressDialog(null);
		VolleyUtil.getQueue(this).add(request);
	}

	/**
	 * The child screens signal success with result code 200, not RESULT_OK.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Other result codes skip the flag updates but still reach the refresh below.
		if (resultCode == 200) {
			switch(requestCode) {
				// Marks real-name done locally after certification returns 200.
				case 10:
					if(realNameContent != null)
						realNameContent.setIs_realname(1);
					break;
				// Marks the pay password as set after that screen returns 200.
				case 20:
					if(realNameContent != null)
						realNameContent.setIs_paypasswd(1);
					break;
				// With request 30 and result 200 this fetch runs in addition to the one below, so
				// two requests go out.
				case 30:
					getData(MONEY_MODE);
					break;
			}
		}
		// Runs for every result, whatever the request or result code, so the header is refreshed
		// after any launched screen returns.
		getData(MONEY_MODE);


	}
	/**
	 * Swaps the fragment, sets the header title and buttons for the chosen tab, and calls
	 * onTypeChanged to redraw values from the stored content.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		//余额 明细
		case R.id.rb_my_money_remains:
			showContentFragment(moneyRemainsFragment,R.id.fl_my_money_fragment_container);
			tv_money_main_data_title.setText(getString(R.string.my_money_remains));
			// Runs before the visibility lines below, which then decide the final state of the
			// buttons.
			onTypeChanged(0);
			LogUtils.i("rb_my_money_remains checked");
			// The withdraw and charge buttons are shown for the balance tab whether or not content
			// has loaded.
			tv_to_check_money.setVisibility(View.VISIBLE);
			tv_to_check_money.setText(getString(R.string.text_check));
			tv_to_charge_money.setVisibility(View.VISIBLE);
			tv_to_exchange.setVisibility(View.GONE);
			tiyanjinLayout.setVisibility(View.GONE);
			break;
		//虚拟资金
		case R.id.rb_my_money_virtual:
			jifenlayout.setVisibility(View.GONE);
			huoyuelayout.setVisibility(View.GONE);
			showContentFragment(moneyVirtualFragment,R.id.fl_my_money_fragment_container);
			tv_money_main_data_title.setText(getString(R.string.my_virtual_money_data));
			onTypeChanged(1);
			LogUtils.i("rb_my_money_virtual checked");
			// The virtual withdraw button depends on the server switch; with content not yet
			// loaded it stays hidden until another tab change.
			if (content != null && content.getTakecash() != null && TextUtils.equals("1", content.getTakecash().getOn())) {
				tv_to_check_money.setVisibility(View.VISIBLE);
				tv_to_check_money.setText(getString(R.string.my_virtual_money) + getString(R.string.text_check));
			} else {
				tv_to_check_money.setVisibility(View.GONE);
			}
			tv_to_charge_money.setVisibility(View.GONE);
			tiyanjinLayout.setVisibility(View.GONE);
			tv_to_exchange.setVisibility(View.VISIBLE);

			break;
		//积分
		case R.id.rb_my_money_integral:
			jifenlayout.setVisibility(View.GONE);
			huoyuelayout.setVisibility(View.GONE);
			showContentFragment(moneyIntegralFragment,R.id.fl_my_money_fragment_container);
			tv_money_main_data_title.setText(getString(R.string.can_score_to_money));
			// The buttons set below override the visibility onTypeChanged applied for mode 2.
			onTypeChanged(2);
			LogUtils.i("rb_my_money_virtual checked");
			tv_to_check_money.setVisibility(View.GONE);
			tv_to_charge_money.setVisibility(View.GONE);
			tiyanjinLayout.setVisibility(View.GONE);
			tv_to_exchange.setVisibility(View.VISIBLE);

			break;
		default:
			break;
		}

	}

}
