/*
 * Shows the confirmation for a submitted withdrawal, built entirely from the intent extras "mode",
 * "amount", "fee" and "bank". Mode "money" shows the amount with its fee directly. Any other mode
 * treats the amount as virtual units and also shows a money figure equal to one hundredth of it.
 * The finish view returns result 200 to the caller and closes.
 */
package com.pellelix.hzb.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellelix.hzb.R;
import com.pellelix.hzb.base.BaseActivity;
import com.pellelix.hzb.bean.BankIndexBean;
import com.pellelix.hzb.util.UtilFunction;

public class WithdrawDetailActivity extends BaseActivity {

    private TextView amountView;

    private TextView virtualAmount;

    private TextView tv_withdraw_finish;

    private TextView bankInfo;

    private LinearLayout actualLayout;

    private LinearLayout virtualLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_withdraw_commit);
        initViews();
    }


    private void initViews() {
        this.setTitleWithBack(R.string.withdraw_detail);
        tv_withdraw_finish = (TextView) findViewById(R.id.tv_withdraw_finish);
        bankInfo = (TextView) findViewById(R.id.tv_bank_info);
        amountView = (TextView) findViewById(R.id.tv_withdraw_money);
        virtualAmount = (TextView) findViewById(R.id.tv_withdraw_virtual);

        actualLayout = (LinearLayout) findViewById(R.id.ll_actual_layout);
        virtualLayout = (LinearLayout) findViewById(R.id.ll_virtual_layout);

        String modeType = getIntent().getStringExtra("mode");
        String amount = getIntent().getStringExtra("amount");
        String fee = getIntent().getStringExtra("fee");
        BankIndexBean.BankIndexContent bank = (BankIndexBean.BankIndexContent) getIntent()
                .getSerializableExtra("bank");
        StringBuffer bankinfo = new StringBuffer();
        // With no "bank" extra the bank line is left empty; otherwise it reads the bank name, then
        // the card's ending digits.
        if (null != bank) {
            bankinfo.append(bank.getBank_name() + " ");
            bankinfo.append(getString(R.string.bank_card_end_num, bank.getEnd()));
        }
        bankInfo.setText(bankinfo);

        // Any mode other than "money", including a missing one, takes the virtual branch below.
        if (!TextUtils.isEmpty(modeType) && "money".equals(modeType)) {
            actualLayout.setVisibility(View.VISIBLE);
            virtualLayout.setVisibility(View.GONE);
            amountView.setText(amount);
            // The fee text falls back to "N/A" when the extra is absent.
            amountView.append(getString(R.string.include_fee, (fee == null ? "N/A"
                    : fee) + getString(R.string.money_yin)));
        } else {
            actualLayout.setVisibility(View.GONE);
            virtualLayout.setVisibility(View.VISIBLE);
            try {
                // Virtual units convert at 100 to 1: amount "12345" becomes 123.45 before
                // formatting.
                float formatAMt = Float.parseFloat(amount) / 100;
                String actualAMt = UtilFunction.getInstance().formatMoneyAccount(formatAMt);
                amountView.setText(actualAMt);
            } catch (Exception e) {
                // 金额无法解析时不显示换算金额
            }
            // The raw virtual amount is shown with its fee even when the conversion above failed.
            virtualAmount.setText(amount);
            virtualAmount.append(getString(R.string.include_fee,
                    (fee == null ? "N/A" : fee) + getString(R.string.my_virtual_money)));
        }

        tv_withdraw_finish.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Result code 200 tells the caller the user has finished viewing the withdrawal.
                setResult(200);
                finish();
            }
        });

    }

}
