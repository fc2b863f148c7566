/*
 * Shows the supplier's money in two modes, balance and 红金宝, switched by a radio group and chosen
 * at start by the "mode" intent extra. initViews wires the views and starts a UserSupp.Index
 * request. onCreate then renders the chosen mode without data, and the later response stores
 * contentData and re-renders the current mode. initViewData is the one render path used by
 * onCreate, the response and the radio listener, and it skips values while contentData is null.
 * The withdraw screen is opened for a result, and a result code of 200 triggers a fresh fetch.
 */
package com.pellelix.hzb.suppackage.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.google.gson.Gson;
import com.pellelix.hzb.R;
import com.pellelix.hzb.base.BaseActivity;
import com.pellelix.hzb.base.BaseErrorListener;
import com.pellelix.hzb.base.BaseResponseListener;
import com.pellelix.hzb.base.BaseStringRequest;
import com.pellelix.hzb.bean.SuppMoneyIndexBean;
import com.pellelix.hzb.util.ToastUtil;
import com.pellelix.hzb.util.UtilFunction;
import com.pellelix.hzb.util.VolleyUtil;

import java.util.Map;

public class SupplierMoneyActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    /**
     * The modes double as the "mode" extra values that this screen reads and passes on to the
     * detail screen. Any other int renders neither branch.
     */
    private final int MODE_REMAINS = 0;
    private final int MODE_VIRTUAL = 1;
    /**
     * Decides which branch the network response re-renders and which mode the detail screen
     * receives.
     */
    private int currentMode = MODE_REMAINS;

    private RadioGroup titleRadioGroup;
    private RadioButton remainsRadioBtn;
    private RadioButton virtualRadioBtn;
    private TextView firstTitle;
    private TextView firstValue;
    private TextView secondTitle;
    private TextView secondValue;
    private TextView canCheckTitle;
    private TextView canCheckValue;
    private TextView freezenTitle;
    private TextView freezenValue;
    private TextView moneyDetailTV;
    private TextView checkMoneyTV;
    private LinearLayout avalibleFreezenLayout;
    private RelativeLayout titleLayout;
    private ImageView backIV;

    /**
     * Null until the first response with ret 200; each later success replaces it.
     */
    private SuppMoneyIndexBean.ContentBean contentData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supplier_money);

        initViews();

        // Volley hands the response to the main thread after onCreate returns, so currentMode is
        // set here before the request started in initViews can use it.
        int mode = getIntent().getIntExtra("mode", MODE_REMAINS);
        currentMode = mode;
        initViewData(mode, contentData);
    }

    private void initViews() {
        titleRadioGroup = (RadioGroup) findViewById(R.id.rg_supplier_money_title);
        remainsRadioBtn = (RadioButton) findViewById(R.id.rb_supplier_money_remains);
        virtualRadioBtn = (RadioButton) findViewById(R.id.rb_supplier_money_virtual);
        firstTitle = (TextView) findViewById(R.id.tv_supplier_money_first_title);
        firstValue = (TextView) findViewById(R.id.tv_supplier_money_first_value);
        secondTitle = (TextView) findViewById(R.id.tv_supplier_money_second_title);
        secondValue = (TextView) findViewById(R.id.tv_supplier_money_second_value);
        canCheckTitle = (TextView) findViewById(R.id.tv_tip_can_check);
        canCheckValue = (TextView) findViewById(R.id.tv_supplier_money_can_check_data);
        freezenTitle = (TextView) findViewById(R.id.tv_tip_guarantee);
        freezenValue = (TextView) findViewById(R.id.tv_supplier_money_guarantee_data);
        moneyDetailTV = (TextView) findViewById(R.id.tv_supplier_money_main_data_detial);
        checkMoneyTV = (TextView) findViewById(R.id.tv_supplier_to_check_money);
        avalibleFreezenLayout = (LinearLayout) findViewById(R.id.ll_supplier_avalible_freezen_layout);
        titleLayout = (RelativeLayout) findViewById(R.id.rl_supplier_money_action_bar);
        backIV = (ImageView) findViewById(R.id.iv_supplier_money_back);

        // The virtual button is measured with an unspecified spec to get its natural width, and
        // the balance button is given that same width so the two tabs match.
        int spe = View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED);
        virtualRadioBtn.measure(spe,spe);
        int dafaultWidth = virtualRadioBtn.getMeasuredWidth();
        remainsRadioBtn.setWidth(dafaultWidth);

        int statusTopMargin = 0;
        // From KitKat on, the top bar is pushed down by the status bar height; on older versions
        // the margin stays 0. The cast requires the bar's parent to be a FrameLayout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            statusTopMargin = UtilFunction.getInstance().calStatusBarheigt(this);
        }
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) titleLayout.getLayoutParams();
        layoutParams.topMargin = statusTopMargin;
        titleLayout.setLayoutParams(layoutParams);

        checkMoneyTV.setOnClickListener(this);
        backIV.setOnClickListener(this);
        moneyDetailTV.setOnClickListener(this);
        titleRadioGroup.setOnCheckedChangeListener(this);

        getSupplierMoney();
    }

    private void initViewData(int mode, SuppMoneyIndexBean.ContentBean contentData) {
        // In balance mode both headline values show all_money, with supp_money as the withdrawable
        // amount and supp_frozen_money as the frozen amount. The withdraw row and button are
        // visible.
        if (mode == MODE_REMAINS) {
            firstTitle.setText("商家余额");
            secondTitle.setText("商家余额");
            avalibleFreezenLayout.setVisibility(View.VISIBLE);
            checkMoneyTV.setVisibility(View.VISIBLE);
            if (contentData != null) {
                firstValue.setText(UtilFunction.getInstance().formatMoneyAccount(contentData.getAll_money()));
                secondValue.setText(UtilFunction.getInstance().formatMoneyAccount(contentData.getAll_money()));
                canCheckValue.setText(UtilFunction.getInstance().formatMoneyAccount(contentData.getSupp_money()));
                freezenValue.setText(UtilFunction.getInstance().formatMoneyAccount(contentData.getSupp_frozen_money()));
            }
        } else if (mode == MODE_VIRTUAL) {
            // Checking the virtual button fires onCheckedChanged, which sets currentMode to
            // MODE_VIRTUAL and renders this branch. This keeps the tab in step when the mode came
            // from the intent.
            titleRadioGroup.check(R.id.rb_supplier_money_virtual);
            firstTitle.setText("商家红金宝");
            secondTitle.setText("商家红金宝");
            // Virtual mode shows only pay_points in both headline views and hides the withdraw row
            // and button.
            avalibleFreezenLayout.setVisibility(View.GONE);
            checkMoneyTV.setVisibility(View.GONE);
            if (contentData != null) {
                firstValue.setText(UtilFunction.getInstance().formatMoneyAccount(contentData.getPay_points()));
                secondValue.setText(UtilFunction.getInstance().formatMoneyAccount(contentData.getPay_points()));
            }
        }

    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.tv_supplier_money_main_data_detial:
                intent.setClass(SupplierMoneyActivity.this, SupplierMoneyDetailActivity.class);
                intent.putExtra("mode", currentMode);
                startActivity(intent);
                break;
            case R.id.tv_supplier_to_check_money:
                intent.setClass(SupplierMoneyActivity.this, WithdrawSuppMoneyActivity.class);
                // "available" is put only when supp_money is known, so before the first successful
                // fetch the withdraw screen opens without it.
                if (contentData != null && contentData.getSupp_money() != null) {
                    intent.putExtra("available", contentData.getSupp_money());
                }
                startActivityForResult(intent, 100);

                break;
            case R.id.iv_supplier_money_back:
                finish();
                break;
        }
    }

    /**
     * 获取商家提现金额（商家余额、商家红金宝）
     */
    private void getSupplierMoney() {
        BaseStringRequest request = new BaseStringRequest(
                new BaseResponseListener() {
                    @Override
                    public void onResponse(String response) {
                        super.onResponse(response);
                        try {
                            SuppMoneyIndexBean bean = new Gson().fromJson(response, SuppMoneyIndexBean.class);
                            // Only ret 200 updates contentData. Other codes toast the server
                            // message and keep the old values on screen.
                            if (bean.getRet() == 200) {
                                contentData = bean.getData().getContent();

                                initViewData(currentMode, contentData);
                            } else {
                                ToastUtil.showToast(SupplierMoneyActivity.this, bean.getMsg());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A parse error or a missing data object ends here with the generic
                            // data error toast.
                            ToastUtil.showToast(SupplierMoneyActivity.this, getString(R.string.data_error));
                        }
                    }
                },
                new BaseErrorListener(),
                SupplierMoneyActivity.this) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Starts from the base class's parameters and adds service. The token goes last
                // because calParamsMD5 is computed over the map's current entries.
                Map<String, String> paramsMap = super.getParams();
                paramsMap.put("service", "UserSupp.Index");
                paramsMap.put("token", UtilFunction.getInstance().calParamsMD5(paramsMap));
                return paramsMap;
            }
        };
        VolleyUtil.getQueue(this).add(request);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            // 200 is the result code the withdraw screen must set for balances to be fetched
            // again. Other codes, including a cancel, leave the shown values as they are.
            if (resultCode == 200) {
                getSupplierMoney();
            }
        }
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each tab change records the mode and re-renders from the cached contentData without a
        // new request.
        switch (checkedId) {
            case R.id.rb_supplier_money_remains:
                currentMode = MODE_REMAINS;
                initViewData(MODE_REMAINS, contentData);
                break;
            case R.id.rb_supplier_money_virtual:
                currentMode = MODE_VIRTUAL;
                initViewData(MODE_VIRTUAL, contentData);
                break;
        }
    }
}
