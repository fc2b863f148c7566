/*
 * Collects a whole-number amount and posts it to the UserJYM.JymSub service, previewing the
 * converted value as the user types. The rule values arrive as string extras: a multiple that the
 * amount must divide by, a ratio for the preview, and the largest allowed amount. A TextWatcher
 * keeps the money field in step with the input and swaps a red rule hint for a green preview. The
 * confirm button validates the typed text against those extras and then posts money, returning
 * result code 200 on success.
 */
package com.pellelix.hzb.transaction.activities;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.pellelix.hzb.R;
import com.pellelix.hzb.base.BaseErrorListener;
import com.pellelix.hzb.base.BaseParamsMap;
import com.pellelix.hzb.base.BaseResponseListener;
import com.pellelix.hzb.base.BaseStringRequest;
import com.pellelix.hzb.bean.TransferBalanceSuccessBean;
import com.pellelix.hzb.transaction.BaseTActivity;
import com.pellelix.hzb.util.ToastUtil;
import com.pellelix.hzb.util.UtilFunction;
import com.pellelix.hzb.util.VolleyUtil;

import java.text.DecimalFormat;
import java.util.Map;

/**
 * 划转余额界面
 */

public class TransferBalanceActivity extends BaseTActivity {

    /**
     * 小提示
     */
    private TextView kindlyReminderTV;
    /**
     * 输入划转余额
     */
    private EditText transferBbalanceET;
    /**
     * 确定
     */
    private TextView sureTV;
    /**
     * 可划转余额
     */
    private TextView convertibleAmountTV;

    /**
     * 倍数
     */
    private String beiShu;

    /**
     * Ratio from the "biLi" extra; each whole unit typed is multiplied by it for the preview.
     */
    private String biLi;
    /**
     * Upper limit from the "may_money" extra, compared with the typed amount before posting.
     */
    private String may_money;

    /**
     * Last amount parsed by the watcher, and the value that gets posted; it keeps its old value
     * when the field is emptied.
     */
    private int money;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_balance);
        initView();
        initData();
        setListener();
    }

    private void initView() {
        kindlyReminderTV = (TextView) findViewById(R.id.tv_transfer_balance_kindly_reminder);
        transferBbalanceET = (EditText) findViewById(R.id.et_transfer_balance);
        sureTV = (TextView) findViewById(R.id.tv_transfer_balance_sure);
        convertibleAmountTV = (TextView) findViewById(R.id.tv_transfer_balance_convertible_amount);

    }

    private void initData() {
        setTitleWithBack(R.string.transfer_balance);
        kindlyReminderTV.setText(parseString(getIntent().getStringExtra("desc"), ""));
        beiShu = getIntent().getStringExtra("beiShu");
        biLi = getIntent().getStringExtra("biLi");
        may_money = getIntent().getStringExtra("may_money");

        // Until something is typed, the line shows the multiple rule in red; the watcher switches
        // it to a green preview.
        convertibleAmountTV.setText(getString(R.string.transfer_balance_edit, beiShu));
        convertibleAmountTV.setTextColor(getResources().getColor(R.color.text_red));

    }


    private void setListener() {
        sureTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the watcher's parsed amount, while sureTransferBalance validates the
                // field text on its own.
                sureTransferBalance(money);
            }
        });

        transferBbalanceET.addTextChangedListener(watcher);
    }


    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            String str = transferBbalanceET.getText().toString().trim();
            if (str.length() != 0) {
                try {
                    // Text that is not an int, such as "12.5" or a number beyond int range,
                    // becomes 0.
                    money = Integer.parseInt(str);
                } catch (NumberFormatException e) {
                    money = 0;
                }
                // Example: 300 typed with a ratio of "0.5" gives 150.0, which is formatted below
                // as "150.00".
                float f = (float) money * Float.valueOf(biLi);

                /**
                 * 把转换的数保留两位小数
                 */
                DecimalFormat df = new DecimalFormat("0.00");
                // The "0.00" pattern always prints two decimals and at least one integer digit, so
                // 0.5 is shown as "0.50".
                String af = df.format(f);

                convertibleAmountTV.setTextColor(getResources().getColor(R.color.green));
                convertibleAmountTV.setText(getString(R.string.transfer_balance_convertible_amount, af));
            } else {
                // An empty field brings back the red multiple hint; money is not reset here.
                convertibleAmountTV.setText(getString(R.string.transfer_balance_edit, beiShu));
                convertibleAmountTV.setTextColor(getResources().getColor(R.color.text_red));
            }

        }
    };

    /**
     * 确定
     */
    private void sureTransferBalance(final int money) {

        String str = transferBbalanceET.getText().toString().trim();
        // An empty field stops here, before the numeric checks.
        if (TextUtils.isEmpty(str)) {
            ToastUtil.showToast(this, getString(R.string.transfer_balance_money_is_empty));
            return;

        }

        // Refuses amounts that are not a multiple of beiShu, and refuses 0. With a multiple of
        // 100, an entry of 250 leaves 50 and is refused, while 300 leaves 0 and passes.
        int remainder = parseInt(str, 1) % parseInt(beiShu, 1);
        if (remainder != 0 || parseInt(str, 0) == 0) {
            ToastUtil.showToast(this, getString(R.string.transfer_balance_edit, beiShu));
            return;
        }

        // The amount may equal may_money but not exceed it.
        if (parseInt(str, 0) > parseInt(may_money, 0)) {
            ToastUtil.showToast(this, getString(R.string.transfer_balance_money_biggest, may_money));
            return;
        }


        //转换余额的网络请求
        BaseStringRequest baseStringRequest = new BaseStringRequest(Request.Method.POST, "http://api.example/Public/supp/", new BaseResponseListener() {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                dismissProgressDialog();

                if (response == null || response.isEmpty()) {
                    ToastUtil.showToast(UtilFunction.getInstance().getContext(), getString(R.string.data_error));
                    return;
                }

                try {
                    Gson gson = new Gson();
                    TransferBalanceSuccessBean tSuccessBean = gson.fromJson(response, TransferBalanceSuccessBean.class);
                    if (tSuccessBean.getRet() == 200) {

                        // desc is read only when both data and content exist; otherwise the toast
                        // is empty, but the screen still closes with result 200.
                        String desc = tSuccessBean.getData() != null && tSuccessBean.getData().getContent() != null ? tSuccessBean.getData().getContent().getDesc() : null;
                        ToastUtil.showToast(TransferBalanceActivity.this, TextUtils.isEmpty(desc) ? "" : desc);
                        setResult(200);
                        finish();
                    } else {
                        ToastUtil.showToast(TransferBalanceActivity.this, TextUtils.isEmpty(tSuccessBean.getMsg()) ? "" : tSuccessBean.getMsg());
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                    ToastUtil.showToast(TransferBalanceActivity.this, getString(R.string.data_error));
                }
            }
        }, new BaseErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                super.onErrorResponse(volleyError);
                // A network error shows data_error and leaves the screen open for another try.
                ToastUtil.showToast(TransferBalanceActivity.this, getString(R.string.data_error));
                dismissProgressDialog();
            }
        }, this) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // A new BaseParamsMap is filled here rather than super.getParams(), and the token
                // is added last so it is computed over service and money.
                Map<String, String> stringMap = new BaseParamsMap();
                stringMap.put("service", "UserJYM.JymSub");
                stringMap.put("money", "" + money);
                stringMap.put("token", UtilFunction.getInstance().calParamsMD5(stringMap));
                return stringMap;
            }


        };
        // The dialog opens before the request is queued, and both listeners dismiss it.
        showProgressDialog("");
        VolleyUtil.getQueue(this).add(baseStringRequest);
    }


}
