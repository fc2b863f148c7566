/*
 * Lets a supplier withdraw account money to a bound bank card. On creation it builds the amount
 * hint from the balance passed in the "available" extra and requests the withdrawal rules. The
 * rules reply fills in the bank logo, bank name, last four account digits and rule text. Tapping
 * commit checks the amount and pay password locally, then posts the withdrawal. A successful reply
 * sets result 200 and closes the page, while failures only show a toast.
 */
package com.pellelix.hzb.suppackage.activities;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.pellelix.hzb.R;
import com.pellelix.hzb.base.BaseActivity;
import com.pellelix.hzb.base.BaseErrorListener;
import com.pellelix.hzb.base.BaseResponseListener;
import com.pellelix.hzb.base.BaseStringRequest;
import com.pellelix.hzb.suppackage.bean.SuppTakeCashResultBean;
import com.pellelix.hzb.suppackage.bean.SuppTakeCashRulesBean;
import com.pellelix.hzb.util.ToastUtil;
import com.pellelix.hzb.util.UtilFunction;
import com.pellelix.hzb.util.VolleyUtil;
import com.pellelix.hzb.view.IAlertDialog;

import java.util.Map;

/**
 * 账户提现页
 */
public class WithdrawSuppMoneyActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_bank_logo;
    private ImageView iv_bankcard_more;
    private TextView tv_withdraw_bank_name;  //所提取的银行名称
    private TextView tv_bank_end_num;  //提取银行的尾号
    private EditText et_withdraw_money_count; // 提取金额
    private TextView tv_withdraw_rules; //提现规则
    private EditText et_withdraw_paypasswd;
    private LinearLayout ll_withdraw_pw;
    private TextView tv_withdraw_commit;
    /**
     * Balance passed by the caller as text. When it is null, no upper limit is checked and the
     * hint falls back to a plain prompt.
     */
    String available = null;  //账户可提现余额
    /**
     * Created on the first showAlertDialog call and reused afterwards.
     */
    private IAlertDialog alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard hidden on open and pans the window instead of resizing it when the
        // keyboard appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_withdraw);
        initViews();
    }

    private void initViews() {
        setTitleWithBack(R.string.text_check);
        tv_withdraw_commit = (TextView) findViewById(R.id.tv_withdraw_commit);
        iv_bank_logo = (ImageView) findViewById(R.id.iv_bank_logo);
        tv_withdraw_bank_name = (TextView) findViewById(R.id.tv_withdraw_bank_name);
        tv_bank_end_num = (TextView) findViewById(R.id.tv_bank_end_num);
        et_withdraw_money_count = (EditText) findViewById(R.id.et_withdraw_money_count);
        tv_withdraw_rules = (TextView) findViewById(R.id.tv_withdraw_rules);
        ll_withdraw_pw = (LinearLayout) findViewById(R.id.ll_withdraw_pw);
        et_withdraw_paypasswd = (EditText) findViewById(R.id.et_withdraw_paypasswd);
        iv_bankcard_more = (ImageView) findViewById(R.id.iv_bankcard_more);

        tv_withdraw_commit.setOnClickListener(this);
        ll_withdraw_pw.setVisibility(View.VISIBLE);
        iv_bankcard_more.setVisibility(View.GONE);

        available = getIntent().getStringExtra("available");
        String hint;
        if (available == null) {
            hint = getString(R.string.please_input_check_count);
        } else {
            // The hint joins the two prompt strings with the balance text.
            hint = getString(R.string.my_money_can_check) + getString(R.string.my_money_remains) + available;
        }
        et_withdraw_money_count.setHint(hint);
        // Rules load in the background without a progress dialog, so the form can be filled in
        // before they arrive.
        getConfigIndex();
    }

    /**
     * 数据加载到UI上
     */
    private void setDataToContent(SuppTakeCashRulesBean.ContentBean content) {
        if (content != null) {
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                    .bitmapConfig(Bitmap.Config.RGB_565).cacheOnDisk(true)
                    .cacheInMemory(true).build();
            ImageLoader.getInstance().displayImage(content.getBank_logo(), iv_bank_logo);  // 设置银行logo
            tv_withdraw_rules.setText(parseString(content.getRule(), ""));
            tv_withdraw_bank_name.setText(parseString(content.getBank_name(), ""));
            // Only accounts longer than four characters get their tail shown, e.g. "123456789"
            // yields "6789" formatted into bank_card_end_num. Otherwise the field keeps its layout
            // text.
            if (!TextUtils.isEmpty(content.getBank_account()) && content.getBank_account().length() > 4) {
                String bankNum = content.getBank_account();
                String endNum = getString(R.string.bank_card_end_num, bankNum.substring(bankNum.length() - 4));
                tv_bank_end_num.setText(endNum);
            }
        }
    }

    /**
     * 显示提示框
     */
    public void showAlertDialog(String msg, final boolean isBack) {

        // An empty message shows nothing, and the dialog is neither created nor shown once the
        // activity is finishing.
        if (!TextUtils.isEmpty(msg)) {
            if (alertDialog == null) {
                if (isFinishing()) {
                    return;
                }
                alertDialog = new IAlertDialog(this, IAlertDialog.LayoutStyle.THEME_WHITE_TITLE_SINGLEBUTTON);
            }
            alertDialog.setMessage(msg);
            // When isBack is true, confirming returns result 200 to the caller and closes the
            // page. A listener set by an earlier call stays on the reused dialog.
            if (isBack) {
                alertDialog.setPositiveOnClickListener(new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setResult(200);
                        finish();
                    }
                });
            }

            if (alertDialog != null && !alertDialog.isShowing()) {
                if (!isFinishing()) {
                    alertDialog.show();
                }
            }
        }
    }


    /**
     * 获取提现规则
     * 获取 配置信息 接口
     */
    private void getConfigIndex() {
        BaseStringRequest request = new BaseStringRequest(Request.Method.POST, "http://api.example/Public/supp/", new BaseResponseListener() {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                SuppTakeCashRulesBean bean;
                try {
                    bean = new Gson().fromJson(response, SuppTakeCashRulesBean.class);
                    // Only ret 200 fills the form; any other code shows the server's message.
                    if (bean.getRet() == 200) {
                        setDataToContent(bean.getData().getContent());
                    } else { //请求返回错误码
                        ToastUtil.showToast(WithdrawSuppMoneyActivity.this, bean.getMsg());
                    }
                } catch (Exception e) {  //解析Json文件时抛出的异常
                    e.printStackTrace();
                    ToastUtil.showToast(WithdrawSuppMoneyActivity.this, getResources().getString(R.string.data_error));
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
                map.put("service", "SuppTakecash.TakeInfo");
                // The token is computed from the map as built so far, so it must be added after
                // service.
                map.put("token", UtilFunction.getInstance().calParamsMD5(map));
                return map;
            }
        };
        VolleyUtil.getQueue(this).add(request);
    }


    /**
     * 进行提现申请
     *
     * @param amount    输入的要提现的金额
     * @param paypasswd 提现密码
     */
    private void commitWithdrawRequest(final String amount, final String paypasswd) {

        // Checks run in order and stop at the first failure: empty amount, non-positive amount,
        // amount above the available balance, then empty password. E.g. with available "100.5", an
        // amount of "200" is refused for lack of funds. With no available extra, any positive
        // amount passes.
        if (TextUtils.isEmpty(amount)) {
            ToastUtil.showToast(this, getString(R.string.please_input_check_count));
        } else if (parseFloat(amount, 0.0f) <= 0.0f) {
            ToastUtil.showToast(this, getString(R.string.withdraw_amount_unzeroable));
        } else if (parseFloat(amount, 0.0f) > (available == null ? Float.MAX_VALUE : parseFloat(available, 0.0f))) {
            ToastUtil.showToast(this, getString(R.string.dont_have_enough_money));
        } else if (TextUtils.isEmpty(paypasswd)) {
            ToastUtil.showToast(this, getString(R.string.please_input_pay_pw));
        } else {
            BaseStringRequest request = new BaseStringRequest(Request.Method.POST, "https://api.example/Public/supp/", new BaseResponseListener() {
                @Override
                public void onResponse(String response) {
                    super.onResponse(response);
                    dismissProgressDialog();
                    SuppTakeCashResultBean bean;
                    try {
                        bean = new Gson().fromJson(response, SuppTakeCashResultBean.class);
                        // On success the caller receives result code 200, and the page closes
                        // after showing the message from the nested content.
                        if (bean.getRet() == 200) {
                            setResult(200);
                            ToastUtil.showToast(WithdrawSuppMoneyActivity.this, bean.getData().getContent().getMsg());
                            finish();
                        } else {
                            ToastUtil.showToast(WithdrawSuppMoneyActivity.this, bean.getMsg());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.showToast(WithdrawSuppMoneyActivity.this, getString(R.string.data_error));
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
                    map.put("service", "SuppTakecash.Take");
                    map.put("number", amount);
                    map.put("money_type", "money");
                    // The password is sent as its MD5 hash and is added before the token so the
                    // token covers it.
                    map.put("pay_passwd", UtilFunction.getInstance().getMD5String(paypasswd));
                    map.put("token", UtilFunction.getInstance().calParamsMD5(map));
                    return map;
                }
            };
            // The progress dialog stays until a response or error arrives, and both listeners
            // dismiss it.
            showProgressDialog(null);
            // A 9000 ms timeout with zero retries means Volley does not resend the withdrawal by
            // itself after a timeout.
            request.setRetryPolicy(new DefaultRetryPolicy(9000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            VolleyUtil.getQueue(this).add(request);
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_withdraw_commit:
                // Both fields are trimmed, so whitespace-only input counts as empty.
                commitWithdrawRequest(et_withdraw_money_count.getText().toString().trim(), et_withdraw_paypasswd.getText().toString().trim());
                break;
        }
    }
}
