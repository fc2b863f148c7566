/*
 * Shows one screen that moves money either in or out, picking the direction from the "status"
 * intent extra: "1" means in and any other value means out. initData reads the extras and fills
 * each label, hint and title for that direction. setListener adds a text watcher that recomputes
 * the expected-return line from the typed amount, and a focus listener that recolours the divider.
 * Tapping the submit view checks the amount and password, then turnInHuiZhuanBao posts a signed
 * request. On ret 200 it hands result 1 back to the caller and closes.
 */
package com.pellelix.hzb.activity;

import android.content.Intent;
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
import com.pellelix.hzb.base.BaseActivity;
import com.pellelix.hzb.base.BaseErrorListener;
import com.pellelix.hzb.base.BaseParamsMap;
import com.pellelix.hzb.base.BaseResponseListener;
import com.pellelix.hzb.base.BaseStringRequest;
import com.pellelix.hzb.bean.TurnInSuccessBean;
import com.pellelix.hzb.util.ToastUtil;
import com.pellelix.hzb.util.UtilFunction;
import com.pellelix.hzb.util.VolleyUtil;

import java.util.Map;

/**
 * 会赚宝的转入和转出
 */

public class TurnInAndOutActivity extends BaseActivity implements View.OnClickListener {


    private TextView useMoneyTV;            //顾客钱包金额
    private TextView turnInAndOutTV;        //“转入金额”or"转出金额"
    private EditText inputMoneyET;          //输入的金额
    private EditText passwordET;            //输入的密码
    private TextView forgetPasswordTV;      //忘记密码
    private TextView immediatelyTurnTV;     //立即转入转出



    /**
     * Amount available to move out; when status is not "1" it fills the balance label and the
     * input hint.
     */
    private String actMoney;                //转出参数---输入金额
    /**
     * Amount available to move in; when status is "1" it fills the balance label and the input
     * hint.
     */
    private String userMoney;               //钱包的金额
    private String miaoShuOut;              //转出的说明
    private String titleOut;                //转出的标题
    private String miaoshuIn;               //转入的说明
    private String titleIn;                 //转入的标题
    private TextView expectedReturnDateTV;  //转入时显示预计返款日期---转出时不显示
    /**
     * Expected return date text, read only when status is "1". The text watcher prefixes it to the
     * computed return.
     */
    private String date;
    /**
     * Return ratio, read only when status is "1". When moving out it stays 0, so the watcher's
     * product is always 0 and only the date is shown.
     */
    private double inpercent;
    private TextView minimumAmountTV;       //金额的最小限制
    private TextView titleTV;               //转入转出界面的标题
    /**
     * Decides both the screen texts and the service name sent in getParams.
     */
    private  String status;
    private View lineV;                     //分割线
    private TextView typeTV;                //转入类型or转出类型


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_turn_in_and_out);
        // initView must run first, because initData and setListener write to and attach listeners
        // on the views it looks up.
        initView();
        initData();
        setListener();

    }

    private void initView() {
        useMoneyTV = (TextView) findViewById(R.id.turn_in_and_out_use_money);
        turnInAndOutTV = (TextView) findViewById(R.id.turn_in_and_out_input);
        inputMoneyET = (EditText) findViewById(R.id.turn_in_and_out_input_money);
        passwordET = (EditText) findViewById(R.id.turn_in_and_out_password);
        forgetPasswordTV = (TextView) findViewById(R.id.turn_in_and_out_forget_password);
        immediatelyTurnTV = (TextView) findViewById(R.id.turn_in_and_out_immediately_turn);
        expectedReturnDateTV = (TextView) findViewById(R.id.turn_in_and_out_expected_return_date);
        minimumAmountTV = (TextView) findViewById(R.id.turn_in_and_out_minimum_amount);
        titleTV = (TextView) findViewById(R.id.turn_in_and_out_title);
        lineV = findViewById(R.id.turn_in_and_out_line);
        typeTV = (TextView) findViewById(R.id.turn_in_and_out_available_type);

    }

    private void initData() {

        //获取上个界面传递过来的数据
        actMoney = parseString(getIntent().getStringExtra("actMoney"),"");          //可使用的转出金额
        userMoney = parseString(getIntent().getStringExtra("userMoney"),"");        //转入的可使用金额
        miaoShuOut = parseString(getIntent().getStringExtra("miaoShuOut"),"");      //转出的描述文字
        titleOut = parseString(getIntent().getStringExtra("titleOut"),"");          //转出的标题名称
        miaoshuIn = parseString(getIntent().getStringExtra("miaoshuIn"),"");        //转入的描述文字
        titleIn = parseString(getIntent().getStringExtra("titleIn"),"");            //转入的标题名称
        // If status is empty, the block below is skipped and the labels keep their layout text,
        // yet a submit still sends the "out" service because status is not "1".
        status = parseString(getIntent().getStringExtra("status"),"");                                    // ==1转入 否则转出
        //显示转入是的预计返款日期
        if ("1".equals(status)){
            date = parseString(getIntent().getStringExtra("daozhang"),"");
            // These extras are read under the keys exactly as spelled here, so the sender must use
            // the same keys.
            inpercent = parseDouble(getIntent().getStringExtra("daozhnag_bilis"),0);
        }
        if (status != null && ! "".equals(status)){
            // Each line below picks the "in" or "out" variant from the same status test: "in"
            // shows userMoney and titleIn, while "out" shows actMoney and titleOut.
            useMoneyTV.setText("1".equals(status)?parseString(userMoney,""):parseString(actMoney,""));
            setTitleWithBack("1".equals(status)?getString(R.string.turn_in):getString(R.string.turn_out));
            typeTV.setText("1".equals(status)?getString(R.string.available_amount_in):getString(R.string.available_amount_out));
            turnInAndOutTV.setText("1".equals(status)?getString(R.string.turn_in_money):getString(R.string.turn_out_money));
            immediatelyTurnTV.setText("1".equals(status)?getString(R.string.immediately_turn_in):getString(R.string.immediately_turn_out));
            // The expected-return line is shown only for transfers in.
            expectedReturnDateTV.setVisibility("1".equals(status)?View.VISIBLE:View.GONE);
            expectedReturnDateTV.setText("1".equals(status)?date:"");
            // The hint is formatted with the available amount for the chosen direction.
            inputMoneyET.setHint("1".equals(status)?getString(R.string.edit_text_hint_in,parseString(userMoney,"")):getString(R.string.edit_text_hint_out,parseString(actMoney,"465")));
            inputMoneyET.setHintTextColor(getResources().getColor(R.color.text_shallower));
            titleTV.setText("1".equals(status)?parseString(titleIn,""):parseString(titleOut,""));
            minimumAmountTV.setText("1".equals(status)?parseString(miaoshuIn,""):parseString(miaoShuOut,""));
        }


    }

    private void setListener() {
        forgetPasswordTV.setOnClickListener(this);
        immediatelyTurnTV.setOnClickListener(this);
        inputMoneyET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Multiplies the ratio by the typed amount, falling back to 0 as passed, and
                // truncates by the int cast. For example, a ratio of 0.05 and input 1000 give 50,
                // so the unit text holding "50" is appended to date. Input 30 gives 1.5, which
                // becomes 1.
                int inMoney = (int)(inpercent*parseDouble(s.toString(),0))  ;
                // A zero or negative result, including every case when moving out, shows only the
                // date.
                if(inMoney > 0){
                    expectedReturnDateTV.setText(date+getString(R.string.hzb_sy_unit,String.valueOf(inMoney)));
                }else{
                    expectedReturnDateTV.setText(date);
                }
            }
        });
        passwordET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Highlights the divider under the password field while that field has focus and
                // greys it otherwise.
                if(passwordET.hasFocus()){
                    lineV.setBackgroundColor(getResources().getColor(R.color.home_text_blue));
                }else {
                    lineV.setBackgroundColor(getResources().getColor(R.color.text_shallowest));
                }

            }
        });
    }
    /**
     * 转入会赚宝操作 service=UserHzb.HzbIn
     * 会赚宝转出操作 service=UserHzb.HzbOut
     * @param act_money 份数
     * @param payPass 支付密码
     */
    private void turnInHuiZhuanBao(final String act_money, final String payPass) {
        // Checks run in a fixed order: empty amount, then empty password, then an amount below
        // 0.01. For example, "0.001" passes the first two checks and gets the minimum-amount
        // toast.
        if (TextUtils.isEmpty(act_money)){
            ToastUtil.showToast(this,getString(R.string.act_money_is_empty));
        }else if (TextUtils.isEmpty(payPass)){
            ToastUtil.showToast(this,getString(R.string.require_pay_password));
        }else if (parseDouble(act_money,0) < 0.01){
            ToastUtil.showToast(this,getString(R.string.act_money_is_mini));
        }else {
            // Disabled so a second tap cannot send a duplicate request. Both the response and the
            // error listener enable it again.
            immediatelyTurnTV.setEnabled(false);
            BaseStringRequest stringRequest = new BaseStringRequest(Request.Method.POST, "https://api.example/Public/supp/", new BaseResponseListener() {
                @Override
                public void onResponse(String response) {
                    super.onResponse(response);
                    immediatelyTurnTV.setEnabled(true);
                    TurnInSuccessBean turnInSuccessBean = null;
                    // An empty or null body is treated as a data error without parsing.
                    if (response != null && !response.isEmpty()) {
                        try {
                            turnInSuccessBean = new Gson().fromJson(response,TurnInSuccessBean.class);
                            // Only ret 200 counts as success. Result code 1 tells the caller to
                            // refresh, and the screen closes.
                            if(turnInSuccessBean.getRet() == 200){
                                setResult(1);
                                finish();
                            }else {
                                // Any other ret shows the server's message, or an empty toast when
                                // it has none.
                                ToastUtil.showToast(TurnInAndOutActivity.this,TextUtils.isEmpty(turnInSuccessBean.getMsg())?"":turnInSuccessBean.getMsg());
                            }
                        } catch (Exception e) {
                            // A parse failure, or an exception from reading the bean, lands here
                            // and shows the generic data-error toast.
                            e.printStackTrace();
                            ToastUtil.showToast(TurnInAndOutActivity.this, getString(R.string.data_error));
                        }
                    }else {
                        ToastUtil.showToast(TurnInAndOutActivity.this,getString(R.string.data_error));
                    }
                }
            }, new BaseErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    super.onErrorResponse(volleyError);
                    // Re-enables the button so the user can retry after a network failure.
                    immediatelyTurnTV.setEnabled(true);
                    ToastUtil.showToast(TurnInAndOutActivity.this,getString(R.string.data_error));
                }
            },this) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new BaseParamsMap();
                    // Service name follows the same status rule as the screen: "1" moves money in,
                    // anything else moves it out.
                    params.put("service",("1".equals(status)?"UserHzb.HzbIn":"UserHzb.HzbOut"));
                    params.put("act_money", act_money);
                    // The password is sent only as its MD5 digest.
                    params.put("p_password", UtilFunction.getInstance().getMD5String(payPass));
                    // The token is computed over the parameters already in the map, so it must be
                    // added last. Putting it earlier would let it sign itself, or leave later
                    // parameters out of the signature.
                    String md5Token = UtilFunction.getInstance().calParamsMD5(params);
                    params.put("token", md5Token);
                    return params;
                }
            };
            VolleyUtil.getQueue(this).add(stringRequest);

        }

    }
    @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.turn_in_and_out_forget_password:    //忘记支付密码
                    startActivity(new Intent(this,ChangePayPasswdActivity.class));
                    break;
                case R.id.turn_in_and_out_immediately_turn:     //立即转入转出
                    // Both inputs are trimmed, so whitespace-only input counts as empty in the
                    // checks.
                    String act_money  = parseString(inputMoneyET.getText().toString().trim(),"");
                    String payPass=parseString(passwordET.getText().toString().trim(),"");
                    turnInHuiZhuanBao(act_money,payPass);
                    break;
            }

    }
}
