/*
 * Lets the user enter a bank card number to add a card, after checking the account's real-name
 * status. Creating the screen starts two POST requests at once. One fetches the supported banks
 * for a tip line. The other checks real-name status and either fills a masked, locked owner name
 * or offers a certification screen. Tapping the button checks the inputs, asks the server about
 * the card number, and opens the detail screen with the number and, when known, the bank type.
 * Results from certification (request code 10) and the detail screen (request code 100) decide
 * whether this screen stays, closes, or closes with result 200.
 */
package com.pellelix.hzb.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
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
import com.pellelix.hzb.bean.BankCardInfoBean;
import com.pellelix.hzb.bean.CheckRealNameBean;
import com.pellelix.hzb.bean.SupportBankBean;
import com.pellelix.hzb.util.ToastUtil;
import com.pellelix.hzb.util.UtilFunction;
import com.pellelix.hzb.util.VolleyUtil;

import java.util.List;
import java.util.Map;

public class AddCardNumActivity extends BaseActivity implements View.OnClickListener {
	private TextView tv_certification_name_title;
	private TextView tv_certification_num_title;
	private TextView tv_certification_complete_btn;
	private EditText et_certification_name;
	private EditText et_certification_num;
	private TextView tv_addcard_tips;
	private LinearLayout uneditableLayou, editableLayout;

	/**
	 * Extra keys for the Intent that opens AddCardDetailInfoActivity; the number is attached on
	 * every launch, the type only when the card lookup reports is_query equal to 1.
	 */
	private final String INTENT_DATA_CARD_TYPE = "cardType";//银行卡类型
	private final String INTENT_DATA_CARD_NO = "cardNo";//银行卡号

	/**
	 * Supported banks from the last successful bank-list response; null until it arrives.
	 */
	private List<SupportBankBean.SupportBankContent> contents;
	/**
	 * Real-name data from the status check; stays null if the request fails or returns a non-200
	 * ret.
	 */
	private CheckRealNameBean.CheckRealNameContent realNameContent = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_certification);
		initViews();
	}

	/*
 * 判断名字是否已经实名认证
 */
	private void getIsRealNameData() {
		// Posts the UserCenter.CheckRealname service; the progress dialog shown before queuing is
		// dismissed on both success and error. On ret 200 an unverified user gets a non-cancelable
		// dialog: confirm opens certification with request code 10, cancel closes this screen. Any
		// other ret shows the server message, and a parse failure shows a data error toast.
		BaseStringRequest stringRequest = new BaseStringRequest(Request.Method.POST, "http://api.example/Public/supp/", new BaseResponseListener(){
			@Override
			public void onResponse(String response) {
				super.onResponse(response);
				dismissProgressDialog();
				try {
					CheckRealNameBean checkRealNameBean = new Gson().fromJson(response, CheckRealNameBean.class);
					if (checkRealNameBean.getRet() == 200) {
						realNameContent = checkRealNameBean.getData().getContent();
						// isRealName has a side effect: for a verified user it writes the masked
						// name into the field and keeps it disabled.
						if (!isRealName(realNameContent)) {
							createTipsDialog(getString(R.string.promot), getString(R.string.is_not_real_name), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									Intent in = new Intent(AddCardNumActivity.this, NewCertificationActivity.class);
									startActivityForResult(in, 10);
									dialog.dismiss();
								}
							}, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									finish();
								}
							});
						}
					} else {
						ToastUtil.showToast(AddCardNumActivity.this, checkRealNameBean.getMsg());
					}
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtil.showToast(AddCardNumActivity.this, getString(R.string.data_error));
				}
			}
		}, new BaseErrorListener(){
			@Override
			public void onErrorResponse(VolleyError error) {
				super.onErrorResponse(error);
				dismissProgressDialog();
			}
		}, this) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// The token is computed from the map as it stands after service is added and
				// before token itself is put; a parameter added after this point would not be part
				// of that computation.
				Map<String, String> map = super.getParams();
				map.put("service", "UserCenter.CheckRealname");
				String token = UtilFunction.getInstance().calParamsMD5(map);
				map.put("token", token);
				return map;
			}
		};
		showProgressDialog(null);
		VolleyUtil.getQueue(this).add(stringRequest);
	}

	/**
	 * Returns true only when content is non-null and is_realname equals 1. In that case it
	 * disables the name field and, if a real name is present, shows it with its first character
	 * replaced by an asterisk: a three-character name keeps its last two characters after the
	 * asterisk, and a one-character name becomes just "*".
	 */
	private boolean isRealName(CheckRealNameBean.CheckRealNameContent content) {
		boolean isRealname = false;
		if (content != null && content.getIs_realname() == 1) {
			isRealname = true;
			et_certification_name.setEnabled(false);
			if (!TextUtils.isEmpty(content.getReal_name())) {
				String name = "*" + content.getReal_name().substring(1);
				et_certification_name.setText(name);
			}
		}
		return isRealname;
	}

	/*
	 * 一般对话框
	 */
	private void createTipsDialog(String msgTitle, String msgTxt, DialogInterface.OnClickListener onPositiveListener, DialogInterface.OnClickListener onNegativeListener) {
		// Builds a custom dialog that cannot be cancelled by back or outside taps, so one of the
		// two buttons must be used. Each button forwards to its listener with the dialog and the
		// tapped view's id as the which argument; the listeners themselves decide whether to
		// dismiss.
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		final View contentView = LayoutInflater.from(this).inflate(R.layout.common_tip_dialog, null, false);
		dialog.show();
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.setContentView(contentView);
		TextView tv_tips_dialog_title = (TextView) contentView.findViewById(R.id.tv_tips_dialog_title);
		TextView tv_tips_dialog_tips = (TextView) contentView.findViewById(R.id.tv_tips_dialog_tips);
		TextView tv_tips_dialog_cancel = (TextView) contentView.findViewById(R.id.tv_tips_dialog_cancel);
		TextView tv_tips_dialog_confirm = (TextView) contentView.findViewById(R.id.tv_tips_dialog_confirm);
		tv_tips_dialog_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onNegativeListener.onClick(dialog, v.getId());
			}
		});
		tv_tips_dialog_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onPositiveListener.onClick(dialog, v.getId());
			}
		});

		tv_tips_dialog_tips.setText(msgTxt);
		tv_tips_dialog_title.setText(msgTitle);
	}

	/**
	 * Sets up the certification layout for card entry: the editable block is shown, the read-only
	 * block is hidden, and the labels and hint are replaced. The name field starts disabled and is
	 * filled only by the real-name check or the certification result. Both requests start at the
	 * end, after every view is bound, because their callbacks write into these views.
	 */
	private void initViews() {
		setTitleWithBack(R.string.add_card);
		tv_certification_name_title = (TextView) findViewById(R.id.tv_certification_name_title);
		tv_certification_num_title = (TextView) findViewById(R.id.tv_certification_num_title);
		tv_certification_complete_btn = (TextView) findViewById(R.id.tv_certification_complete_btn);
		et_certification_name = (EditText) findViewById(R.id.et_certification_name);
		et_certification_num = (EditText) findViewById(R.id.et_certification_num);
		tv_addcard_tips = (TextView) findViewById(R.id.tv_addcard_tips);
		editableLayout = (LinearLayout) findViewById(R.id.ll_noreal_name);
		uneditableLayou = (LinearLayout) findViewById(R.id.ll_okreal_name);
		editableLayout.setVisibility(View.VISIBLE);
		uneditableLayou.setVisibility(View.GONE);
		tv_addcard_tips.setVisibility(View.VISIBLE);

		et_certification_name.setEnabled(false);
		tv_certification_name_title.setText(getString(R.string.card_owner));
		tv_certification_num_title.setText(getString(R.string.card_num));
		tv_certification_complete_btn.setText(getString(R.string.next));
		et_certification_num.setHint(getString(R.string.please_input_bank_card_no));
		et_certification_num.setRawInputType(InputType.TYPE_CLASS_NUMBER);
		tv_certification_complete_btn.setOnClickListener(this);
		getAvailableBank();
		getIsRealNameData();
	}

	/*
	 * 获取可用银行列表
 	*/
	private void getAvailableBank() {
		// Posts Bank.SupportBank without a progress dialog. On ret 200 the list is kept in
		// contents and joined into the tip text; otherwise the server message or a data error
		// toast is shown. A network error only runs the base listener.
		BaseStringRequest stringRequest = new BaseStringRequest(Request.Method.POST, "http://api.example/Public/supp/", new BaseResponseListener(){
			@Override
			public void onResponse(String response) {
				super.onResponse(response);
				try {
					SupportBankBean supportBankBean = new Gson().fromJson(response, SupportBankBean.class);
					if (supportBankBean.getRet() == 200) {
						contents = supportBankBean.getData().getContent();
						setTipsText(contents);
					} else {
						ToastUtil.showToast(AddCardNumActivity.this, supportBankBean.getMsg());
					}
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtil.showToast(AddCardNumActivity.this, getString(R.string.data_error));
				}
			}
		}, new BaseErrorListener(){
			@Override
			public void onErrorResponse(VolleyError error) {
				super.onErrorResponse(error);
			}
		}, this) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = super.getParams();
				map.put("service", "Bank.SupportBank");
				String token = UtilFunction.getInstance().calParamsMD5(map);
				map.put("token", token);
				return map;
			}
		};
		VolleyUtil.getQueue(this).add(stringRequest);
	}

	/**
	 * Joins bank names with "、" and no trailing separator, so A, B, C gives "A、B、C" and an empty
	 * list gives an empty string, which is then formatted into add_bank_card_tips.
	 */
	private void setTipsText(List<SupportBankBean.SupportBankContent> contents) {
		StringBuffer banks = new StringBuffer();
		for (int i = 0; i < contents.size(); i++) {
			if (i == contents.size() - 1) {
				banks.append(contents.get(i).getName());
			} else {
				banks.append(contents.get(i).getName() + "、");
			}
		}
		String tips = getString(R.string.add_bank_card_tips, banks);
		tv_addcard_tips.setText(tips);
	}

	/*
	 * 获取银行卡信息
 	*/
	private void getCardInformation(final String cardNo, final String name) {
		// Checks run in order, name first: an empty name, or a card number shorter than 15
		// characters, shows a toast and sends nothing. The name only gates the request; only the
		// card number is sent.
		if (TextUtils.isEmpty(name)) {
			ToastUtil.showToast(this, getString(R.string.please_input_your_name));
		} else if (TextUtils.isEmpty(cardNo) || cardNo.length() < 15) {
			ToastUtil.showToast(this, getString(R.string.please_input_bank_card_no));
		} else {
			BaseStringRequest stringRequest = new BaseStringRequest(Request.Method.POST, "https://api.example/Public/supp/", new BaseResponseListener(){
				@Override
				public void onResponse(String response) {
					super.onResponse(response);
					try {
						BankCardInfoBean bankCardInfoBean = new Gson().fromJson(response, BankCardInfoBean.class);
						// The Intent gets the card number before the ret check, but it is started
						// only when ret is 200.
						Intent in = new Intent(AddCardNumActivity.this, AddCardDetailInfoActivity.class);
						in.putExtra(INTENT_DATA_CARD_NO, cardNo);
						if (bankCardInfoBean.getRet() == 200) {
							SupportBankBean.SupportBankContent supportBankContent = new SupportBankBean.SupportBankContent();
							// When is_query is 1, the server's type and name are copied into a new
							// SupportBankContent as id and name and attached as the card type
							// extra; otherwise the detail screen opens without it.
							if (bankCardInfoBean.getData().getContent().getIs_query() == 1) {
								supportBankContent.setId(bankCardInfoBean.getData().getContent().getType());
								supportBankContent.setName(bankCardInfoBean.getData().getContent().getName());
								in.putExtra(INTENT_DATA_CARD_TYPE, supportBankContent);
							}
							startActivityForResult(in, 100);
						} else {
							ToastUtil.showToast(AddCardNumActivity.this, bankCardInfoBean.getMsg());
						}
					} catch (Exception e) {
						e.printStackTrace();
						ToastUtil.showToast(AddCardNumActivity.this, getString(R.string.data_error));
					}
				}
			}, new BaseErrorListener(){
				@Override
				public void onErrorResponse(VolleyError error) {
					super.onErrorResponse(error);
					// On a network error the detail screen still opens, carrying only the card
					// number, so the flow continues without a lookup.
					Intent in = new Intent(AddCardNumActivity.this, AddCardDetailInfoActivity.class);
					in.putExtra(INTENT_DATA_CARD_NO, cardNo);
					startActivityForResult(in, 100);
				}
			}, this) {
				@Override
				protected Map<String, String> getParams() throws AuthFailureError {
					Map<String, String> map = super.getParams();
					map.put("service", "Bank.CardInfo");
					// card_number is put before the token so it is part of what the token is
					// computed from.
					map.put("card_number", cardNo);
					String token = UtilFunction.getInstance().calParamsMD5(map);
					map.put("token", token);
					return map;
				}
			};
			VolleyUtil.getQueue(this).add(stringRequest);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 100 returned 200 from the detail screen, so this screen passes 200 to its own
		// caller and closes.
		if (requestCode == 100 && resultCode == 200) {
			setResult(200);
			finish();
		}

		// Request 10 with 200: the certification screen returned a name, shown masked the same way
		// as in isRealName.
		if (requestCode == 10 && resultCode == 200) {
			if (data != null && data.getStringExtra("name") != null) {
				String name = data.getStringExtra("name");
				if (!TextUtils.isEmpty(name)) {
					name = "*" + name.substring(1);
					et_certification_name.setText(name);
				}
			}
		}
		// Any other result from certification, including RESULT_CANCELED from a back press, closes
		// this screen.
		if (requestCode == 10 && resultCode != 200) {
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		Intent in = new Intent();
		switch (v.getId()) {
			case R.id.tv_certification_complete_btn:
				// The name passed is the field's displayed text, which may be the masked form;
				// getCardInformation only tests it for emptiness.
				getCardInformation(et_certification_num.getText().toString(), et_certification_name.getText().toString());
				break;
		}
	}
}
