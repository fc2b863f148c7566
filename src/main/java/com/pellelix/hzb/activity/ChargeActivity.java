/*
 * Lets the user top up money from a bank card, reusing the withdraw screen's layout. On start it
 * loads the cards that can be used for recharging, shows the first one and fills in its limits.
 * The charge button checks the amount against the card, asks the server to send an SMS code, and
 * saves the returned `log_id`. Confirming the code dialog then sends the payment with that code
 * and `log_id`. The fields `content`, `log_id` and `dialog` carry state across these three
 * requests. `onActivityResult` swaps or reloads the card when the user returns from the card list
 * or add-card screens.
 */
package com.pellelix.hzb.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.lidroid.xutils.util.LogUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.umeng.analytics.MobclickAgent;
import com.pellelix.hzb.R;
import com.pellelix.hzb.base.BaseActivity;
import com.pellelix.hzb.base.BaseErrorListener;
import com.pellelix.hzb.base.BaseResponseListener;
import com.pellelix.hzb.base.BaseStringRequest;
import com.pellelix.hzb.bean.BankIndexBean;
import com.pellelix.hzb.bean.TakeCashRechargeBean;
import com.pellelix.hzb.bean.WithdrawMoneyBean;
import com.pellelix.hzb.util.ToastUtil;
import com.pellelix.hzb.util.UtilFunction;
import com.pellelix.hzb.util.VolleyUtil;
import com.pellelix.hzb.view.IAlertDialog;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChargeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code for the card chooser. `onActivityResult` only accepts its reply when the result
     * code is `ACTIVITY_RESULT_CODE` and data is attached.
     */
    private final int ACTIVITY_REQUEST_CODE = 100;
    private final int ACTIVITY_ADD_CARD_CODE = 101;  // 添加银行卡
    /**
     * Result code that the chooser and add-card screens are checked against. A successful payment
     * also finishes this screen with the literal 200.
     */
    private final int ACTIVITY_RESULT_CODE = 200;

    private LinearLayout ll_withdraw_pw;
    private LinearLayout ll_withdraw_change_card;
    private TextView tv_withdraw_count_title;
    private TextView tv_withdraw_rules;
    private EditText et_withdraw_money_count;
    private TextView tv_withdraw_commit;

    private ImageView iv_bank_logo;
    private TextView tv_withdraw_bank_name;
    private TextView tv_bank_end_num;

    /**
     * Card the charge is drawn from, set by `getBankList` or by the chooser's reply. It stays null
     * until one arrives, and both requests refuse to run while it is null.
     */
    private BankIndexBean.BankIndexContent content;

    /**
     * Filled only by a successful SMS-code response and sent back unchanged in the payment
     * request, so the code request must succeed first.
     */
    private String log_id = null;  // 充值流水号

    /**
     * SMS code dialog, kept in a field so the payment success handler can dismiss it.
     */
    private AlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw);
        initViews();
    }

    private void initViews() {
        setTitleWithBack(R.string.text_charge);
        ll_withdraw_pw = (LinearLayout) findViewById(R.id.ll_withdraw_pw);
        ll_withdraw_change_card = (LinearLayout) findViewById(R.id.ll_withdraw_change_card);
        tv_withdraw_count_title = (TextView) findViewById(R.id.tv_withdraw_count_title);
        tv_withdraw_rules = (TextView) findViewById(R.id.tv_withdraw_rules);
        et_withdraw_money_count = (EditText) findViewById(R.id.et_withdraw_money_count);
        tv_withdraw_commit = (TextView) findViewById(R.id.tv_withdraw_commit);

        iv_bank_logo = (ImageView) findViewById(R.id.iv_bank_logo);
        tv_withdraw_bank_name = (TextView) findViewById(R.id.tv_withdraw_bank_name);
        tv_bank_end_num = (TextView) findViewById(R.id.tv_bank_end_num);

        // The password row is hidden and the texts are switched from withdraw wording to charge
        // wording, because the layout is shared with withdrawing.
        ll_withdraw_pw.setVisibility(View.GONE);
        tv_withdraw_rules.setVisibility(View.VISIBLE);
        tv_withdraw_count_title.setText(getString(R.string.money_amount));
        et_withdraw_money_count.setHint(getString(R.string.input_charge_amount));
        tv_withdraw_commit.setText(getString(R.string.text_charge));
        // Allows digits and one decimal point, so amounts like 100.50 can be typed but not
        // negatives.
        et_withdraw_money_count.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

        tv_withdraw_commit.setOnClickListener(this);
        ll_withdraw_change_card.setOnClickListener(this);

        // Loading the card list right away fills `content` before the user can press charge.
        getBankList();
    }

    private void getConfigIndex() {
        BaseStringRequest baseStringRequest = new BaseStringRequest(Request.Method.POST, "http://api.example/Public/supp/",
                new BaseResponseListener() {
                    @Override
                    public void onResponse(String response) {
                        super.onResponse(response);
                        LogUtils.e(response);

                        WithdrawMoneyBean bean = new Gson().fromJson(response, WithdrawMoneyBean.class);
                        if (bean.getRet() == 200) {
                            try {
                                tv_withdraw_rules.append("，" + bean.getData().getContent().getMin_prepaidFee().getName() + "。");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else
                            ToastUtil.showToast(ChargeActivity.this, bean.getMsg());
                        tv_withdraw_rules.setVisibility(View.VISIBLE);
                    }
                }, new BaseErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                super.onErrorResponse(volleyError);
                tv_withdraw_rules.setVisibility(View.VISIBLE);
            }
        }, this) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = super.getParams();
                map.put("service", "Config.Index");
                map.put("module_name", "prepaidFee");
                map.put("money_type", "");
                map.put("token", UtilFunction.getInstance().calParamsMD5(map));
                return map;
            }
        };

        VolleyUtil.getQueue(this).add(baseStringRequest);
    }

    private void getBankList() {
        // The progress dialog is dismissed in both the success and error listeners.
        showProgressDialog(null);
        BaseStringRequest baseStringRequest = new BaseStringRequest(Request.Method.POST, "https://api.example/Public/supp/",
                new BaseResponseListener() {
                    @Override
                    public void onResponse(String response) {
                        super.onResponse(response);
                        dismissProgressDialog();
                        try {
                            BankIndexBean bean = new Gson().fromJson(response, BankIndexBean.class);
                            if (bean.getRet() == 200) {
                                // Only the first card of the list is used. An empty list throws,
                                // which the catch below turns into the data-error toast.
                                content = bean.getData().getContent().get(0);
                                setDataToContent(content);
                            } else if (bean.getRet() == 420) {
                                final IAlertDialog dialog = new IAlertDialog(ChargeActivity.this);
                                dialog.setPositiveMsg(getString(R.string.to_add_card));
                                dialog.setMessage(getString(R.string.tips_no_default_bank_card, getString(R.string.text_charge)));
                                dialog.setPositiveOnClickListener(new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent();
                                        // The same two extras as the card chooser, so the add-card
                                        // screen knows it is picking a card for charging.
                                        intent.putExtra("chooseCard", true);
                                        intent.putExtra("isCharge", true);
                                        intent.setClass(ChargeActivity.this, NewCertificationActivity.class);
                                        // The reply lands in `onActivityResult`. Result 200
                                        // reloads this list, and any other result closes this
                                        // screen.
                                        startActivityForResult(intent, ACTIVITY_ADD_CARD_CODE);
                                    }
                                });
                                dialog.setNegativeOnClickListener(new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Declining to add a card leaves no card to charge from,
                                        // so the screen closes.
                                        finish();
                                    }
                                });
                                dialog.show();
                            } else {
                                ToastUtil.showToast(ChargeActivity.this, null == bean.getMsg() ? "" : bean.getMsg());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.showToast(ChargeActivity.this, getResources().getString(R.string.data_error));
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
                map.put("service", "Bank.Index");
                map.put("is_recharge", "1");  // 1为可充值银行卡列表
                // The token is computed from the map as filled so far, so it is put last.
                map.put("token", UtilFunction.getInstance().calParamsMD5(map));
                return map;
            }
        };
        VolleyUtil.getQueue(this).add(baseStringRequest);
    }

    private void setDataToContent(BankIndexBean.BankIndexContent content) {
        // Reached with null when the chooser's reply carries no "bank" extra. In that case the
        // screen keeps whatever card it already shows.
        if (null == content)
            return;

        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheOnDisk(true)
                .cacheInMemory(true).build();
        ImageLoader.getInstance().displayImage(content.getLogo(), iv_bank_logo, options);
        tv_withdraw_bank_name.setText(content.getBank_name());
        // The card-end string is formatted with the card's end digits, and the card type is
        // appended right after it with no separator.
        String endNum = getString(R.string.bank_card_end_num, content.getEnd()) + content.getCard_type();
        tv_bank_end_num.setText(endNum);
        // The rules line is hidden only when there is no limit message and both limits are 0. With
        // a single limit of 5000 it stays visible.
        if (TextUtils.isEmpty(content.getLimit_money_msg()) && content.getSingle_limit_money() == 0 && content.getDay_limit_money() == 0) {
            tv_withdraw_rules.setVisibility(View.GONE);
        } else {
            tv_withdraw_rules.setVisibility(View.VISIBLE);
        }
        // The text is still set when the line is hidden, so showing it again later needs no new
        // text.
        tv_withdraw_rules.setText(parseString(content.getLimit_money_msg(), ""));
    }

    private void popExchangeDialog() {
        // The dialog is shown before its window content is replaced. The plain `EditText` set as
        // its view is displaced by the inflated layout below.
        dialog = new AlertDialog.Builder(this).create();
        Window window = dialog.getWindow();
        EditText editText = new EditText(this);
        dialog.setView(editText);
        dialog.show();
        // Back and outside taps are disabled, so only the cancel and confirm buttons close the
        // dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        // set content view
        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        // The division runs before the multiplication on ints. For example, 1080 px gives 1080/4 =
        // 270, times 3 = 810, and 1081 px also gives 810.
        int with = outMetrics.widthPixels / 4 * 3;

        View view = LayoutInflater.from(this).inflate(R.layout.dialog_exchange_money, null, false);
        window.setContentView(view);
        // -2 is `WRAP_CONTENT`, so the height follows the inflated content.
        window.setLayout(with, -2);

        TextView tv_exchange_dialog_title = (TextView) view.findViewById(R.id.tv_exchange_dialog_title);
        final TextView tv_exchange_dialog_tips = (TextView) view.findViewById(R.id.tv_exchange_dialog_tips);
        TextView tv_exchange_dialog_money_type = (TextView) view.findViewById(R.id.tv_exchange_dialog_money_type);
        final EditText et_exchange_dialog_money_count = (EditText) view.findViewById(R.id.et_exchange_dialog_money_count);
        TextView tv_exchange_dialog_real_value = (TextView) view.findViewById(R.id.tv_exchange_dialog_real_value);
        TextView tv_exchange_dialog_cancel = (TextView) view.findViewById(R.id.tv_exchange_dialog_cancel);
        TextView tv_exchange_dialog_confirm = (TextView) view.findViewById(R.id.tv_exchange_dialog_confirm);

        // The exchange-money layout is reused for SMS code entry: its title, hint and label are
        // replaced, and the tips and real-value rows are hidden.
        tv_exchange_dialog_title.setText(getString(R.string.promot));
        tv_exchange_dialog_tips.setVisibility(View.GONE);
        et_exchange_dialog_money_count.setHint(getString(R.string.securitycode_from_bank));
        tv_exchange_dialog_real_value.setVisibility(View.GONE);
        tv_exchange_dialog_money_type.setText(getString(R.string.securityCode));
        et_exchange_dialog_money_count.requestFocus();

        View.OnClickListener dialogListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                switch (v.getId()) {
                    case R.id.tv_exchange_dialog_cancel:
                        dialog.dismiss();
                        break;

                    case R.id.tv_exchange_dialog_confirm:
                        // The dialog stays open on confirm. It is dismissed only by cancel or by a
                        // successful payment in `commitChargeRequest`.
                        if (TextUtils.isEmpty(et_exchange_dialog_money_count.getText().toString().trim()))
                            ToastUtil.showToast(ChargeActivity.this, getString(R.string.please_input_security_code));
                        else
                            commitChargeRequest(et_exchange_dialog_money_count.getText().toString().trim());
                        break;
                }
            }
        };

        tv_exchange_dialog_confirm.setOnClickListener(dialogListener);
        tv_exchange_dialog_cancel.setOnClickListener(dialogListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The card chooser returned a card. It replaces `content` and refreshes the card row.
        if (requestCode == ACTIVITY_REQUEST_CODE && resultCode == ACTIVITY_RESULT_CODE && data != null) {
            content = (BankIndexBean.BankIndexContent) data.getSerializableExtra("bank");
            setDataToContent(content);
        }
        // A card was added, so the list is fetched again to pick up the new first card.
        if (requestCode == ACTIVITY_ADD_CARD_CODE && resultCode == ACTIVITY_RESULT_CODE) {
            getBankList();
        }
        // Leaving the add-card screen without success closes charging too, because there is still
        // no card.
        if (requestCode == ACTIVITY_ADD_CARD_CODE && resultCode != ACTIVITY_RESULT_CODE) {
            ChargeActivity.this.finish();
        }
    }

    private void getChargeSecurityCode() {
        if (null == content) {
            ToastUtil.showToast(this, getString(R.string.no_bank_card_selected));
            return;
        }

        // A null flag passes this check, and only a non-null value other than "1" is rejected.
        if (null != content.getIs_recharge() && !content.getIs_recharge().equals("1")) {
            ToastUtil.showToast(this, getString(R.string.bank_card_not_support_recharge));
            return;
        }

        // This test is on the untrimmed text. An input of "  " passes it, then parsing the trimmed
        // empty string throws and the catch shows the amount-error toast.
        if (TextUtils.isEmpty(et_withdraw_money_count.getText())) {
            ToastUtil.showToast(this, getString(R.string.please_input_charge_count));
            return;
        }

        try {
            // Zero and negative values are rejected. The input type already blocks a minus sign,
            // so this mainly catches inputs like "0" or "0.00".
            if (Double.parseDouble(et_withdraw_money_count.getText().toString().trim()) <= 0.0) {
                ToastUtil.showToast(this, getString(R.string.charge_amount_error));
                return;
            }

            // A single limit of 0 turns this check off, so the bracketed clause always holds
            // whenever it is reached. With a limit of 5000, entering 6000 is stopped with the
            // limit shown as "5000.00".
            if (Double.parseDouble(et_withdraw_money_count.getText().toString().trim()) > content.getSingle_limit_money()
                    && content.getSingle_limit_money() != 0
                    && (!TextUtils.isEmpty(content.getLimit_money_msg())
                    || content.getSingle_limit_money() != 0
                    || content.getDay_limit_money() != 0)) {
                NumberFormat nf = new DecimalFormat("0.00");
                ToastUtil.showToast(this, getString(R.string.single_charge_limited, nf.format(content.getSingle_limit_money())));
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToast(this, getString(R.string.charge_amount_error));
            return;
        }

        // 发送短信验证码
        BaseStringRequest baseStringRequest = new BaseStringRequest(Request.Method.POST, "http://api.example/Public/supp/",
                new BaseResponseListener() {
                    @Override
                    public void onResponse(String response) {
                        super.onResponse(response);
                        dismissProgressDialog();
                        try {
                            TakeCashRechargeBean bean = new Gson().fromJson(response, TakeCashRechargeBean.class);
                            if (bean.getRet() == 200) {
                                // The serial number is stored before the dialog opens, so the
                                // confirm button always has it to send.
                                log_id = bean.getData().getContent().getLog_id();
                                popExchangeDialog();
                            } else {
                                ToastUtil.showToast(ChargeActivity.this, null == bean.getMsg() ? "" : bean.getMsg());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.showToast(ChargeActivity.this, getResources().getString(R.string.data_error));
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
                map.put("service", "Takecash.Recharge");
                // The amount is sent as the raw field text, without the trim used for validation.
                map.put("number", et_withdraw_money_count.getText().toString());
                map.put("card_id", content.getBank_id());
                map.put("token", UtilFunction.getInstance().calParamsMD5(map));
                return map;
            }
        };

        // The progress dialog is shown only after every validation has passed, just before the
        // request is queued.
        showProgressDialog(null);
        VolleyUtil.getQueue(this).add(baseStringRequest);
    }

    private void commitChargeRequest(final String mmsCode) {
        if (null == content) {
            ToastUtil.showToast(this, getString(R.string.no_bank_card_selected));
            return;
        }

        // The code dialog can only be opened after `content` was checked, but the guard is
        // repeated here because this method also reads `content` directly.
        BaseStringRequest baseStringRequest = new BaseStringRequest(Request.Method.POST, "http://api.example/Public/supp/",
                new BaseResponseListener() {
                    @Override
                    public void onResponse(String response) {
                        super.onResponse(response);
                        dismissProgressDialog();
                        try {
                            // The analytics event is recorded for every response before it is
                            // parsed, whatever the result.
                            MobclickAgent.onEvent(ChargeActivity.this, "recharge");
                            JSONObject json = new JSONObject(response);
                            // On success, `data.content` holds the message shown to the user.
                            // Otherwise `msg` is shown and the dialog stays open so the code can
                            // be retyped.
                            if (json.getInt("ret") == 200) {
                                ToastUtil.showToast(ChargeActivity.this, null == json.getJSONObject("data").getString("content") ?
                                        "" : json.getJSONObject("data").getString("content"));
                                // The result code 200 and `finish` return control to the caller.
                                // The code dialog is then dismissed so it does not outlive the
                                // activity window.
                                ChargeActivity.this.setResult(200);
                                ChargeActivity.this.finish();
                                dialog.dismiss();
                            } else {
                                ToastUtil.showToast(ChargeActivity.this, null == json.getString("msg") ? "" : json.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtil.showToast(ChargeActivity.this, getResources().getString(R.string.data_error));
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
                map.put("service", "Takecash.payment");
                map.put("sms_code", mmsCode);
                map.put("card_id", content.getBank_id());
                // This is the serial number from the SMS-code response, which ties this payment to
                // that code.
                map.put("log_id", log_id);
                map.put("token", UtilFunction.getInstance().calParamsMD5(map));
                return map;
            }
        };

        showProgressDialog(null);
        VolleyUtil.getQueue(this).add(baseStringRequest);
    }

    @Override
    public void onClick(View v) {
        // One Intent is built per click. Only the change-card branch uses it.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.ll_withdraw_change_card:
                intent.putExtra("isCharge", true);
                intent.putExtra("chooseCard", true);
                intent.setClass(this, BankCardListActivity.class);
                // The chosen card comes back through `ACTIVITY_REQUEST_CODE` with a "bank" extra.
                startActivityForResult(intent, ACTIVITY_REQUEST_CODE);
                break;

            case R.id.tv_withdraw_commit:
                // Validation and the SMS-code request happen here. Payment follows only after the
                // code is confirmed in the dialog.
                getChargeSecurityCode();
                break;
        }
    }
}
