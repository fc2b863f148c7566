/*
 * Runs the withdrawal screen for either cash balance (mode 0) or points (mode 1), with the mode
 * and the available balance taken from the launching Intent. initViews starts three independent
 * POST requests: the bank card list, the rule text, and the numeric rule config. Their responses
 * fill cardInfoContent, the rule and hint views, and moneyRuleContent or pointRuleContent. On
 * submit, commitWithdrawRequest checks the input locally against those stored rules and the
 * balance, then posts the withdrawal. On success it works out a fee if the server did not send
 * one, closes this screen and opens WithdrawDetailActivity. A card can be changed, or added when
 * none exists, through child activities whose results onActivityResult handles.
 */
package com.pellelix.hzb.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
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
import com.pellelix.hzb.bean.WithdrawMoneyBean;
import com.pellelix.hzb.bean.WithdrawPointBean;
import com.pellelix.hzb.util.ToastUtil;
import com.pellelix.hzb.util.UtilFunction;
import com.pellelix.hzb.util.VolleyUtil;
import com.pellelix.hzb.view.IAlertDialog;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Map;

import org.json.JSONObject;

/**
 * ===================================================
 * Description:取现页面
 * ===================================================
 */
public class WithdrawMoneyActivity extends BaseActivity implements View
        .OnClickListener{
    /**
     * Tapping this runs commitWithdrawRequest with the selected card, the trimmed amount and
     * password, and the urgent checkbox state.
     */
    private TextView tv_withdraw_commit;

    private LinearLayout ll_withdraw_change_card;//选择银行卡

    private ImageView iv_bank_logo;//银行logo

    private TextView tv_withdraw_bank_name;//银行卡名

    private TextView tv_bank_end_num;//银行卡后四位

    private EditText et_withdraw_money_count;//提现金额

    private TextView tv_withdraw_rules;//取现规则

    private LinearLayout ll_withdraw_pw;//密码布局

    /**
     * Pay password field; commitWithdrawRequest rejects an empty value before any request is sent.
     */
    private EditText et_withdraw_paypasswd;
    /**
     * Either "money" or "points", chosen from mode in initViews; sent as money_type with the
     * withdrawal and passed to the detail page as its "mode" extra.
     */
    private String MONEY_TYPE = "money";

    /**
     * Made visible only in cash mode; in points mode it keeps its layout visibility, and the
     * checkbox is still read on submit.
     */
    private LinearLayout urgentWithdrawLayout; //加急提现布局
    private CheckBox isUrgentChoice; //是否加急
    private TextView urgentMessage; //加急文字提示




    /**
     * 当前选中的银行卡内容
     */
    private BankIndexBean.BankIndexContent cardInfoContent;

    /**
     *  金额取现规则
     */
    private WithdrawMoneyBean.ConfigIndexContent moneyRuleContent;

    /**
     * 取现魂值规则
     */
    private WithdrawPointBean.WithdrawPointContent pointRuleContent;

    /**
     * 余额数值
     */
    String available = null;

    /**
     * 1為魂值提現 0為 现金提現
     */
    private int mode = 0;

    /**
     * Request code for picking a different card from BankCardListActivity; a result of
     * ACTIVITY_RESULT_CODE carries the chosen card.
     */
    private final int ACTIVITY_REQUEST_CODE = 100;

    /**
     * Request code for the add-card flow opened from the no-card dialog; any result other than
     * ACTIVITY_RESULT_CODE closes this screen.
     */
    private final int ACTIVITY_ADD_CARD_CODE = 101;

    /**
     * Result code both child activities must return for their result to be applied.
     */
    private final int ACTIVITY_RESULT_CODE = 200;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw);
        // All view binding, listener setup and network requests happen in initViews, so the layout
        // must be set first.
        initViews();



    }

    /**
     * 初始化视图组建并设置相关监听
     */
    private void initViews(){
        tv_withdraw_commit = (TextView)findViewById(R.id.tv_withdraw_commit);
        ll_withdraw_change_card = (LinearLayout)findViewById(R.id
                .ll_withdraw_change_card);
        iv_bank_logo = (ImageView)findViewById(R.id.iv_bank_logo);
        tv_withdraw_bank_name = (TextView)findViewById(R.id
                .tv_withdraw_bank_name);
        tv_bank_end_num = (TextView)findViewById(R.id.tv_bank_end_num);
        et_withdraw_money_count = (EditText)findViewById(R.id
                .et_withdraw_money_count);
        tv_withdraw_rules = (TextView)findViewById(R.id.tv_withdraw_rules);
        ll_withdraw_pw = (LinearLayout)findViewById(R.id.ll_withdraw_pw);
        et_withdraw_paypasswd = (EditText)findViewById(R.id
                .et_withdraw_paypasswd);
        urgentWithdrawLayout = (LinearLayout)findViewById(R.id.ll_urgent_layout);
        isUrgentChoice = (CheckBox)findViewById(R.id.cb_is_urgent);
        urgentMessage = (TextView)findViewById(R.id.tv_withdraw_urgent_msg);





        tv_withdraw_commit.setOnClickListener(this);
        ll_withdraw_change_card.setOnClickListener(this);
        // A missing "Mode" extra defaults to 0, so the screen falls back to cash withdrawal.
        mode = getIntent().getIntExtra("Mode", 0);
        ll_withdraw_pw.setVisibility(View.VISIBLE);
        // Balance passed as a string; null means unknown, which changes the hint text and disables
        // the balance check in commitWithdrawRequest.
        available = getIntent().getStringExtra("available");
        // These requests run concurrently and their responses can arrive in any order, so code
        // reading the stored card or rules must handle them being null.
        getBankList();//查询银行卡列表
        getRules(mode);
        String hint;


        switch (mode){
            case 1://魂值提现
                /**
                 * 获取取现规则
                 */

                setTitleWithBack(getString(R.string.my_virtual_money)
                        + getString(R.string.text_check));
                // With no balance extra the points hint shows "0" as the available amount.
                hint = getString(R.string.my_money_can_check)
                        + getString(R.string.my_virtual_money) + (available == null? "0" : available);
                et_withdraw_money_count.setHint(hint);
                // Set before getConfigIndex so the submit request and the detail page use the
                // matching type.
                MONEY_TYPE = "points";
                getConfigIndex("points");
                break;
            case 0://金额提现
                /**
                 * 获取取现规则
                 */
                setTitleWithBack(getString(R.string.text_yu_e) + getString(R
                        .string.text_check));
                if (available == null){
                    hint = getString(R.string.please_input_check_count);
                }else {
                    // Example: with available "350.00" the hint ends in "350.00"; if getRules
                    // succeeds later it replaces this hint.
                    hint = getString(R.string.my_money_can_check) +
                            getString(R.string.my_money_remains) + available;
                }
                // Only cash mode shows the urgent option, whose minimum amount isSatisfiedRules
                // checks when it is ticked.
                urgentWithdrawLayout.setVisibility(View.VISIBLE);
                et_withdraw_money_count.setHint(hint);
                MONEY_TYPE = "money";
                getConfigIndex("money");
                break;

        }
    }

    /**
     * 请求银行卡列表
     */
    private void getBankList(){
        // The dialog is dismissed in both the response and the error listener, so neither path
        // leaves it showing.
        showProgressDialog(null);
        BaseStringRequest baseStringRequest = new BaseStringRequest(Request
                .Method.POST, "https://api.example/Public/supp/", new
                BaseResponseListener(){
            @Override
            public void onResponse(String o) {
                super.onResponse(o);
                dismissProgressDialog();
                try {

                    BankIndexBean bankIndexBean = new Gson().fromJson(o,
                            BankIndexBean.class);
                    if(bankIndexBean.getRet() == 200){
                        // The first card in the returned list becomes the selected card; an empty
                        // list throws and falls into the catch below, which shows data_error.
                        cardInfoContent = bankIndexBean.getData().getContent().get(0);
                        setDataToContent(cardInfoContent);
                    } // 需要添加绑定银行卡操作
                    else if (bankIndexBean.getRet() == 420){
                        // A 420 result opens a dialog that offers to add a card or leave the
                        // screen.
                        IAlertDialog alertDialog = new IAlertDialog
                                (WithdrawMoneyActivity.this);
                        alertDialog.setPositiveMsg(getString(R.string
                                .to_add_card));
                        alertDialog.setMessage(getString(R.string
                                .tips_no_default_bank_card,getString
                                (R.string.text_check)));
                        alertDialog.setPositiveOnClickListener(new
                                DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int
                                    which) {
                                // Flags ask the card screen to run in choose-card and withdrawal
                                // context; its result arrives under ACTIVITY_ADD_CARD_CODE.
                                Intent intent1 = new Intent();
                                intent1.putExtra("chooseCard",true);
                                intent1.putExtra("isWithdraw",true);
                                intent1.setClass(WithdrawMoneyActivity.this,
                                        NewCertificationActivity.class);
                                startActivityForResult(intent1,
                                        ACTIVITY_ADD_CARD_CODE);
                            }
                        });
                        alertDialog.setNegativeOnClickListener(new
                                DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        // Declining to add a card closes the screen, since a
                                        // withdrawal cannot proceed without one.
                                        finish();
                                    }
                                });
                        alertDialog.show();
                    }else{
                        // Any other ret shows the server message, or an empty toast when msg is
                        // null.
                        ToastUtil.showToast(WithdrawMoneyActivity.this,
                                bankIndexBean.getMsg() == null? "":bankIndexBean.getMsg());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showToast(WithdrawMoneyActivity.this, getResources().getString(R.string
                            .data_error));
                }
            }
        }, new BaseErrorListener(){
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                dismissProgressDialog();
            }
        }, this){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = super.getParams();
                map.put("service", "Bank.Index");
                map.put("is_takecash", "1");
                // The signature is computed over the map before "token" is put in, so token must
                // stay the last entry; a parameter added after this line would not be signed.
                String md5Code = UtilFunction.getInstance().calParamsMD5(map);
                map.put("token", md5Code);
                return map;
            }
        };
        VolleyUtil.getQueue(this).add(baseStringRequest);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent
            data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful pick from the card list replaces the selected card; a null Intent keeps the
        // current one.
        if (requestCode == ACTIVITY_REQUEST_CODE && resultCode ==
                ACTIVITY_RESULT_CODE){
            if (data != null){
                cardInfoContent = (BankIndexBean.BankIndexContent) data
                        .getSerializableExtra("bank");
                setDataToContent(cardInfoContent);
            }
        }
        if (requestCode == ACTIVITY_ADD_CARD_CODE && resultCode ==
                ACTIVITY_RESULT_CODE){
            // After a card is added, the list is fetched again so the first card is selected and
            // shown.
            getBankList();
        }

        if (requestCode == ACTIVITY_ADD_CARD_CODE && resultCode !=
                ACTIVITY_RESULT_CODE){
            // Returning from the add-card flow without success leaves no usable card, so the
            // screen closes.
            finish();
        }
    }

    /**
     * 根据银行卡内容配置银行卡视图显示
     * @param cardInfoContent
     */
    private void setDataToContent(BankIndexBean
            .BankIndexContent cardInfoContent){
        // A null card is ignored, so the views keep whatever they showed before.
        if (cardInfoContent != null){
            String bankTypeString = null;
            // RGB_565 drops the alpha channel and uses two bytes per pixel, and caching on disk
            // and in memory avoids refetching the logo when the card is shown again.
            DisplayImageOptions options = new DisplayImageOptions
                    .Builder()
                    .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .cacheOnDisk(true)
                    .cacheInMemory(true)
                    .build();
            ImageLoader.getInstance().displayImage(cardInfoContent.getLogo(),
                    iv_bank_logo, options);
            tv_withdraw_bank_name.setText(cardInfoContent.getBank_name());
            // The label is the formatted tail-digits string followed directly by the card type,
            // with no separator added here.
            bankTypeString = getString(R.string.bank_card_end_num, cardInfoContent
                    .getEnd())
                    + cardInfoContent
                    .getCard_type();
            tv_bank_end_num.setText(bankTypeString);
        }
    }

    /**
     * 请求取现规则
     */
    private void getConfigIndex(final String moneyType){
        // Unlike getBankList this request shows no progress dialog, so the screen stays usable
        // while the rules load.
        BaseStringRequest baseStringRequest = new BaseStringRequest(Request
                .Method.POST, "http://api.example/Public/supp/", new
                BaseResponseListener(){
            @Override
            public void onResponse(String o) {
                super.onResponse(o);
                try {

                    // The bean class is chosen by the mode field, not by the moneyType argument;
                    // initViews passes the value that matches mode, so both agree.
                    switch (mode){
                        case 1:
                            WithdrawPointBean pointBean = new Gson().fromJson
                                    (o, WithdrawPointBean.class);
                            if(pointBean.getRet() == 200){
                                pointRuleContent = pointBean.getData()
                                        .getContent();

                            }else if(pointBean.getRet() == 420){
                                // A 420 result returns silently and leaves the rule content null,
                                // so a later submit is refused by isSatisfiedRules with
                                // withdraw_rull_null.
                                return;
                            }else {
                                ToastUtil.showToast(WithdrawMoneyActivity.this,
                                        pointBean.getMsg() == null? "":
                                                pointBean.getMsg());
                            }
                            break;
                        case 0:
                            WithdrawMoneyBean moneyBean = new Gson().fromJson
                                    (o, WithdrawMoneyBean.class);
                            if(moneyBean.getRet() == 200){
                                moneyRuleContent = moneyBean.getData()
                                        .getContent();

                            }else if(moneyBean.getRet() == 420){
                                return;
                            }else {
                                ToastUtil.showToast(WithdrawMoneyActivity.this,
                                        moneyBean.getMsg() == null? "":
                                                moneyBean.getMsg());
                            }

                            break;
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    ToastUtil.showToast(WithdrawMoneyActivity.this, getResources().getString(R.string.data_error));

                }
            }
        }, new BaseErrorListener(){
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures are only passed to the base listener; the rules stay null and no toast
                // is added here.
                super.onErrorResponse(error);
            }
        }, this){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = super.getParams();
                map.put("service", "Config.Index");
                map.put("module_name", "takecash");
                // Selects which rule set the server returns: "money" or "points".
                map.put("money_type", moneyType);
                String md5Code = UtilFunction.getInstance().calParamsMD5(map);
                map.put("token", md5Code);
                return map;
            }
        };
        VolleyUtil.getQueue(this).add(baseStringRequest);
    }

    /**
     * @param mode 提现类型
     */
    private void getRules(final int mode){
        // Fetches display text for the rules label, the urgent message and the amount hint; it
        // uses the BaseStringRequest constructor without an explicit method or URL.
        BaseStringRequest request = new BaseStringRequest(new
                BaseResponseListener(){
            @Override
            public void onResponse(String o) {
                super.onResponse(o);
                try {
                    JSONObject jsonObject = new JSONObject(o);
                    // A non-200 ret is ignored silently, leaving the texts set in initViews
                    // unchanged.
                    if(jsonObject.getInt("ret") == 200){
                        JSONObject data = jsonObject
                                .getJSONObject("data");

                        if(data != null){
                            JSONObject contentObj = data.getJSONObject
                                    ("content");
                            // The mode parameter shadows the field, but both come from the same
                            // Intent value.
                            if(mode == 1){

                                // getString throws when a key is missing, which lands in the catch
                                // and shows data_error; the hint set here replaces the one from
                                // initViews.
                                tv_withdraw_rules.setText(parseString(contentObj.getString("ids3"),""));
                                urgentMessage.setText(parseString(contentObj.getString("ids4"),""));
                                et_withdraw_money_count.setHint(parseString(contentObj.getString("ids6"),""));
                            }else{
                                tv_withdraw_rules.setText(parseString(contentObj.getString("ids2"), ""));
                                urgentMessage.setText(parseString(contentObj.getString("ids1"), ""));
                                et_withdraw_money_count.setHint(parseString(contentObj.getString("ids5"), ""));
                            }

                        }


                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showToast(getString(R.string.data_error));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }, this){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = super.getParams();
                params.put("service", "GetCom.Index");
                // The requested ids must match the keys read in onResponse: 3, 4 and 6 for points,
                // 1, 2 and 5 for cash.
                if(mode == 1){
                    params.put("id", "3,4,6");
                }else{
                    params.put("id", "1,2,5");
                }

                // As in the other requests, the signature covers every parameter put in before it.
                params.put("token", UtilFunction.getInstance().calParamsMD5(params));
                return params;
            }
        };
        VolleyUtil.getQueue(this).add(request);

    }

    /**
     * 提现操作
     * @param cardInfoContent
     */
    private void commitWithdrawRequest(final BankIndexBean
            .BankIndexContent cardInfoContent, final
                                       String amount, final String passwd, final boolean isUrgent){
        //验证
        if (cardInfoContent == null) {
            // Checks run in a fixed order and each failure shows one toast and returns, so only
            // the first problem is reported.
            ToastUtil.showToast(this,getString(R.string.no_bank_card_selected));
            return;
        }

        if (TextUtils.isEmpty(amount)) {
            ToastUtil.showToast(this,getString(R.string
                    .please_input_check_count));
            return;
        }

        // Rule checks run before the balance check, so a non-numeric amount parses to 0 and is
        // reported as zero.
        if (!isSatisfiedRules(amount, mode)) {
            return;
        }
        // With available null the limit is Float.MAX_VALUE, so no balance check applies. Example:
        // amount "500" against available "300.5" is refused.
        if (Float.parseFloat(amount) > (available == null ? Float.MAX_VALUE : parseFloat
                (available))){
            if(mode == 0){
                ToastUtil.showToast(this,getString(R.string
                        .dont_have_enough_money,"账户"));
            }else {
                ToastUtil.showToast(this,getString(R.string
                        .dont_have_enough_money,getString(R
                                .string.my_virtual_money)));
            }
            return;
        }

        // The password is checked last, after every amount check has passed.
        if (TextUtils.isEmpty(passwd)){
            ToastUtil.showToast(this,getString(R.string.please_input_pay_pw));
            return;
        }

        //执行网络请求操作
        BaseStringRequest baseStringRequest = new BaseStringRequest(Request
                .Method.POST, "https://api.example/Public/supp/", new
                BaseResponseListener(){
            @Override
            public void onResponse(String o) {
                super.onResponse(o);
                dismissProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(o);
                    // Any ret other than 200 shows the server msg; a missing data, content or desc
                    // key throws into the catch and shows data_error.
                    if (jsonObject.getInt("ret") == 200){
                        JSONObject data = jsonObject.getJSONObject("data");
                        JSONObject content = data.getJSONObject("content");
                        ToastUtil.showToast(WithdrawMoneyActivity.this, content.getString("desc"));

                        // Parses the fee rate as a percentage in the default locale, so a value
                        // such as "0.5%" becomes 0.005.
                        NumberFormat nf = NumberFormat.getPercentInstance();

                        Intent intent = new Intent();

                        // A fee is worked out only when the matching rules loaded; otherwise no
                        // "fee" extra is added.
                        if(mode == 0 && moneyRuleContent != null){
                            try {
                                MobclickAgent.onEvent(WithdrawMoneyActivity.this, "withdraw");
                                // Example: fee "0.5%" with amount "200" gives 200 × 0.005 = 1.0; a
                                // ticked urgent option with urgent fee "2" adds 2, giving 3.0.
                                Number number = nf.parse(moneyRuleContent.getMoney_fee().getValue() == null? "" : moneyRuleContent.getMoney_fee().getValue());
                                float amountFloat = Float.parseFloat(amount);
                                float normalfee = amountFloat * number.floatValue() + (isUrgent? Float.parseFloat(moneyRuleContent.getUrgent_with_fee()
                                        .getValue()):0);
                                // Cash fees below 1 are raised to 1, so amount 100 at 0.5% (0.5)
                                // is shown as 1.
                                float minfee = normalfee < 1 ? 1
                                        : normalfee;

                                // A fee sent by the server takes precedence; the locally computed
                                // value is only a fallback.
                                intent.putExtra("fee", content.optString("fee", null) != null? content.optString("fee", null) :
                                        UtilFunction.getInstance().formatMoneyAccount(minfee));
                            }catch (ParseException e){
                                e.printStackTrace();
                                // A rate string the percent format cannot parse, including a null
                                // value turned into "", gives "N/A" instead of a number.
                                intent.putExtra("fee","N/A");
                            }

                        }else if (mode == 1 && pointRuleContent != null){
                            try {
                                Number number = nf.parse(pointRuleContent.getInteg_fee().getValue() == null? "" : pointRuleContent.getInteg_fee().getValue());
                                float amountFloat = Float.parseFloat(amount);
                                // Points fees have no urgent surcharge.
                                float normalfee = amountFloat * number.floatValue();
                                // Points fees below 100 are raised to 100; example: 1000 points at
                                // "1%" gives 10, shown as 100.
                                float minfee = normalfee < 100 ? 100
                                        : normalfee;

                                intent.putExtra("fee", content.optString("fee", null) != null? content.optString("fee", null) :
                                        UtilFunction.getInstance().formatMoneyAccount(minfee));
                            }catch (ParseException e){
                                e.printStackTrace();
                                intent.putExtra("fee","N/A");
                            }
                        }

                        // The card, the amount as typed and the money type go to the detail page
                        // along with any fee.
                        intent.putExtra("bank",cardInfoContent);
                        intent.putExtra("amount",amount);
                        intent.putExtra("mode", MONEY_TYPE);
                        intent.setClass(WithdrawMoneyActivity.this,
                                WithdrawDetailActivity.class);
                        // The withdrawal screen closes so going back from the detail page does not
                        // return to a form that was already submitted.
                        finish();
                        startActivity(intent);
                    }else {
                        // A failed withdrawal keeps the screen open with its input, so the user
                        // can correct it and submit again.
                        ToastUtil.showToast(WithdrawMoneyActivity.this,
                                jsonObject.optString("msg", null) == null? "":
                                        jsonObject.optString("msg", null));
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    ToastUtil.showToast(WithdrawMoneyActivity.this, getResources().getString(R.string.data_error));
                }
            }
        }, new BaseErrorListener(){
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                dismissProgressDialog();
            }
        }, this){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = super.getParams();
                map.put("service", "Takecash.Take");
                map.put("number", amount);
                map.put("money_type", MONEY_TYPE);
                // The password goes through getMD5String rather than being sent as entered.
                map.put("pay_passwd", UtilFunction.getInstance().getMD5String
                        (passwd));
                // cardInfoContent was checked non-null at the start of commitWithdrawRequest,
                // before this request was built.
                map.put("card_id", cardInfoContent.getBank_id());
                map.put("is_urgent", isUrgent?"1":"0");
                String md5Code = UtilFunction.getInstance().calParamsMD5(map);
                map.put("token", md5Code);
                return map;
            }
        };
        // Shown only after every local check has passed; both listeners dismiss it.
        showProgressDialog(null);
        // Volley timeout of 9000 ms with zero retries, so the withdrawal POST is sent at most once
        // per tap.
        baseStringRequest.setRetryPolicy(new DefaultRetryPolicy(9000, 0, 1f));
        VolleyUtil.getQueue(this).add(baseStringRequest);
    }

    /**
     * 解析字符串
     * @param float_str 字符串
     * @return 返回Float
     */
    private float parseFloat(String float_str){
        // Returns 0 for null, empty or unparseable input instead of throwing, so callers see bad
        // input as zero.
        float result = 0;
        try {
            if (!TextUtils.isEmpty(float_str)){
                result = Float.parseFloat(float_str);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 判断提现金额是否符合取现规则
     * @param amount
     * @return
     */
    private boolean isSatisfiedRules(String amount,int mode){
        // Validates against the loaded rule set for the given mode; a mode other than 0 or 1
        // passes without checks.
        float money = parseFloat(amount);

        float withdrawal_min;

        switch (mode){
            case 1:
                if(pointRuleContent == null){
                    ToastUtil.showToast(this, getString(R.string.withdraw_rull_null));
                    return false;
                }

                withdrawal_min = parseFloat(pointRuleContent
                        .getWithdrawal_red_campbell().getValue());

                // A zero amount, including a non-numeric one parsed to 0, is rejected before the
                // multiple check.
                if (money == 0){
                    ToastUtil.showToast(this,getString(R.string
                            .withdraw_amount_unzeroable));
                    return false;
                }

                // The amount must be a whole multiple of the minimum; with a minimum of 100, 300
                // passes and 250 fails because 250 % 100 is 50. A zero minimum rejects every
                // amount.
                if(withdrawal_min == 0 || money % withdrawal_min
                        != 0){
                    ToastUtil.showToast(this,getString(R.string
                            .transfer_rules, (int)withdrawal_min));
                    return false;
                }

                // The cap comes from the rule content; a missing cap parses to 0 and so rejects
                // any positive amount.
                if (money > parseFloat(pointRuleContent
                        .getMax_withdrawal_red_campbell().getValue())){
                    ToastUtil.showToast(this,getString(R.string
                                    .withdraw_day_max_limit,
                            (int)parseFloat(pointRuleContent.getMax_withdrawal_red_campbell().getValue())));
                    return false;
                }
                break;
            case 0:
                if (moneyRuleContent == null){
                    ToastUtil.showToast(this, getString(R.string.withdraw_rull_null));
                    return false;
                }

                withdrawal_min = parseFloat(moneyRuleContent
                        .getMin_withdrawal_amount().getValue());

                if (money == 0){
                    ToastUtil.showToast(this,getString(R.string
                            .withdraw_amount_unzeroable));
                    return false;
                }

                if (withdrawal_min == 0 || money % withdrawal_min
                        != 0){
                    ToastUtil.showToast(this,getString(R.string
                            .transfer_rules, (int)withdrawal_min));
                    return false;
                }

                // Same cap check as points mode, using the cash maximum.
                if (money > parseFloat(moneyRuleContent
                        .getMax_withdrawal_amount().getValue())){
                    ToastUtil.showToast(this,getString(R.string
                            .withdraw_day_max_limit,(int)parseFloat
                            (moneyRuleContent.getMax_withdrawal_amount()
                            .getValue())));
                    return false;
                }
                // Example: urgent ticked, min urgent amount "1000", amount 500 is refused;
                // unticked, the same amount passes this check.
                if(isUrgentChoice.isChecked() && money < parseFloat(moneyRuleContent.getMin_urgent_amount().getValue())){
                    ToastUtil.showToast(this, getString(R.string.urgent_withdraw_minlimit, (int)parseFloat(moneyRuleContent.getMin_urgent_amount()
                            .getValue())));
                    return false;
                }
                break;
        }
        return true;
    }

    /**
     * 根据返回的数据配置下边的规则文本, mode=1为嗨值配置 mode=0为金额配置
     * @param mode
     * @return
     */
    private String setConfigIndex(int mode){
        // Builds the rule summary from the stored rules and writes it to the rules label; with no
        // rules loaded it returns the data_error text without touching any view.
        String result = "";
        switch (mode){
            case 1:
                if (pointRuleContent == null){
                    result = getString(R.string.data_error);
                }else {

                    // A null rule value appears as "N/A" in the formatted rules text.
                    result = String.format(getString(R.string
                                    .withdraw_virtual_rules),pointRuleContent
                                    .getWithdrawal_red_campbell().getValue() == null? "N/A": pointRuleContent
                                    .getWithdrawal_red_campbell().getValue(),
                            pointRuleContent
                                    .getMax_withdrawal_red_campbell().getValue() == null? "N/A": pointRuleContent
                                    .getMax_withdrawal_red_campbell().getValue(),
                            pointRuleContent.getInteg_fee().getValue() == null? "N/A": pointRuleContent
                                    .getInteg_fee().getValue());
                    tv_withdraw_rules.setText(result);
                }
                break;
            case 0:
                if (moneyRuleContent == null){
                    result = getString(R.string.data_error);
                }else {
                    // In cash mode the urgent tip is filled from the urgent fee and the minimum
                    // urgent amount.
                    urgentMessage.setText(getString(R.string.urgent_withdraw_tips, moneyRuleContent
                            .getUrgent_with_fee().getValue(), moneyRuleContent.getMin_urgent_amount().getValue()));
                    // 最小提现金额 最大提现金额 手续费率 最低手续费 最低手续费
                    result = getString(R.string
                                    .withdraw_actual_rules,parseString(moneyRuleContent
                                    .getMin_withdrawal_amount().getValue(),""), parseString(moneyRuleContent
                            .getMax_withdrawal_amount().getValue(),""), parseString(moneyRuleContent
                            .getMoney_fee().getValue(),""), parseString(moneyRuleContent
                            .getMin_fee().getValue(), ""), parseString(moneyRuleContent
                            .getMin_fee().getValue(), ""));
                    tv_withdraw_rules.setText(result);
                }
                break;
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        // One Intent is created per click but only the change-card branch uses it.
        Intent intent = new Intent();
        switch (v.getId()){
            case R.id.ll_withdraw_change_card:
                intent.putExtra("chooseCard",true);
                intent.putExtra("isWithdraw",true);
                intent.setClass(this, BankCardListActivity.class);
                // The chosen card comes back in onActivityResult under ACTIVITY_REQUEST_CODE.
                startActivityForResult(intent,ACTIVITY_REQUEST_CODE);
                break;
            case R.id.tv_withdraw_commit:
                // Inputs are trimmed here, so amounts and passwords with surrounding spaces are
                // validated and sent without them.
                commitWithdrawRequest(cardInfoContent, et_withdraw_money_count
                                .getText().toString().trim(),
                        et_withdraw_paypasswd.getText().toString().trim(), isUrgentChoice.isChecked());
                break;
            default:
                break;
        }
    }
}
