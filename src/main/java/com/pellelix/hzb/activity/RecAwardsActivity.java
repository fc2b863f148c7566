/*
 * Lets the user submit an exchange amount against a ceiling supplied by the server. Each onResume
 * reloads two balances, explanatory text, the ceiling and its message. Tapping submit checks the
 * payment password and the amount against that ceiling, checks login, then asks the server whether
 * a payment password exists. If none is set, a tips dialog offers the password-change screen;
 * otherwise submitChange posts the amount with the hashed password, shows a success dialog on ret
 * 200, and reloads the data through initData. max_num and max_msg are the state that the refresh
 * and the validation share.
 */
package com.pellelix.hzb.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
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
import com.pellelix.hzb.bean.CheckRealNameBean;
import com.pellelix.hzb.bean.ContentTextBean;
import com.pellelix.hzb.bean.UserRecommendBean;
import com.pellelix.hzb.util.SharedPreferenceUtil;
import com.pellelix.hzb.util.ToastUtil;
import com.pellelix.hzb.util.UtilFunction;
import com.pellelix.hzb.util.VolleyUtil;

import java.util.Map;

public class RecAwardsActivity extends BaseActivity {
    private TextView activity_top;
    private TextView recommend_integral;
    private TextView explain;
    private TextView exchangeSubmit;
    private EditText pay_password;
    private EditText user_money;
    private TextView max_msgTextView;//最大兑换分数

    /**
     * Ceiling as text from the last refresh. It is null until the first UserRecommend.index
     * response arrives, and a submit before then ends in the data_error toast.
     */
    private String max_num;
    /**
     * Server message shown under the amount field when the entered amount exceeds max_num.
     */
    private String max_msg;

    /**
     * Request code used when the tips dialog opens the password-change screen.
     */
    private final int REQUEST_CHANGE_PAYPWD = 10;

    private TextView resetPayPassWord;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recawards);

        setTitleWithBack("积分转现");
        initView();
    }

    private void initView() {
        activity_top = (TextView) findViewById(R.id.activity_top);
        // Both labels open the same list screen with their current displayed values; isJiFen is
        // false here and true for recommend_integral. The recommend_integral field is assigned
        // just below, but it is only read at click time.
        activity_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent toRecAwardsIntegralListlActivity = new Intent(RecAwardsActivity.this, RecAwardsIntegralListlActivity.class);
                toRecAwardsIntegralListlActivity.putExtra("isJiFen", false);
                toRecAwardsIntegralListlActivity.putExtra("recommend_integral", recommend_integral.getText().toString());
                toRecAwardsIntegralListlActivity.putExtra("activity_top", activity_top.getText().toString());
                startActivity(toRecAwardsIntegralListlActivity);
            }
        });
        recommend_integral = (TextView) findViewById(R.id.recommend_integral);

        recommend_integral.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent toRecAwardsIntegralListlActivity = new Intent(RecAwardsActivity.this, RecAwardsIntegralListlActivity.class);
                toRecAwardsIntegralListlActivity.putExtra("isJiFen", true);
                toRecAwardsIntegralListlActivity.putExtra("recommend_integral", recommend_integral.getText().toString());
                toRecAwardsIntegralListlActivity.putExtra("activity_top", activity_top.getText().toString());
                startActivity(toRecAwardsIntegralListlActivity);
            }
        });
        explain = (TextView) findViewById(R.id.explain);
        exchangeSubmit = (TextView) findViewById(R.id.exchangeSubmit);
        pay_password = (EditText) findViewById(R.id.pay_password);
        user_money = (EditText) findViewById(R.id.user_money);

        max_msgTextView = (TextView) findViewById(R.id.max_msgTextView);
        // Submit does not post directly; it starts the chain of validation and the
        // password-existence check.
        exchangeSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getIsRealNameData();
            }
        });

        resetPayPassWord = (TextView) findViewById(R.id.resetPayPassWord);
        resetPayPassWord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This path does not request a result, unlike the dialog path; onResume still
                // refreshes the data when the user comes back.
                openActivity(ChangePayPasswdActivity.class);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    private void initData() {
        Request request = new BaseStringRequest(Request.Method.POST, "http://api.shop.example/Public/supp/", new BaseResponseListener() {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                dismissProgressDialog();
                try {
                    UserRecommendBean bean = new Gson().fromJson(response, UserRecommendBean.class);
                    if (bean.getRet() == 200) {
                        // Concatenating with an empty string always yields a String, so setText
                        // takes its text overload whatever type the getter returns.
                        activity_top.setText("" + bean.getData().getContent().getUserInfo().getActivity_top());

                        recommend_integral.setText("" + bean.getData().getContent().getUserInfo().getRecommend_integral());
                        explain.setText("" + bean.getData().getContent().getExplain());
                        // Kept for the check in getIsRealNameData; the hint shows the same value.
                        max_num = bean.getData().getContent().getMax_num();
                        user_money.setHint("您最多可以兑换" + max_num + "元");

                        max_msg = bean.getData().getContent().getMax_msg();
                    } else {
                        ToastUtil.showToast(UtilFunction.getInstance().getContext(), bean.getMsg() == null ? "" : bean.getMsg());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showToast(RecAwardsActivity.this, getString(R.string.data_error));
                }

            }
        }, new BaseErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                super.onErrorResponse(volleyError);
                dismissProgressDialog();
            }
        }, this) {
            // Only the service name is added before signing; the token is computed last over the
            // whole map.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = super.getParams();
                map.put("service", "UserRecommend.index");
                map.put("token", UtilFunction.getInstance().calParamsMD5(map));
                return map;
            }
        };

        VolleyUtil.getQueue(this).add(request);
    }


    /**
     * 检测支付密码是否已经设置
     */
    private void getIsRealNameData() {
        // An empty password or an empty amount stops here with a toast; the password is trimmed
        // but the amount is not.
        if ("".equals(pay_password.getText().toString().trim())){
            ToastUtil.showToast(this, "请输入支付密码");
        }else if("".equals(user_money.getText().toString())){
            ToastUtil.showToast(this,"要转积分数量必须大于0");
        }else {

            if(TextUtils.isEmpty(user_money.getText().toString())){
                user_money.setText("0");
            }

            int money;
            int max;
            // Both values must parse as integers. For example '12.5' in the field, or a null
            // max_num, throws NumberFormatException, and the data_error toast ends the attempt.
            try {
                money = Integer.parseInt(user_money.getText().toString());
                max = Integer.parseInt(max_num);
            } catch (NumberFormatException e) {
                ToastUtil.showToast(this, getString(R.string.data_error));
                return;
            }

            // Example: with max 100, an amount of 150 shows max_msg and sends nothing. An amount
            // of 0 or -3 passes this test but then hits the positive-amount toast. An amount of 50
            // clears the message and continues.
            if(money>max){
                max_msgTextView.setText(max_msg);
            }else {
                max_msgTextView.setText("");
                if(Integer.parseInt(user_money.getText().toString()) <= 0){
                    ToastUtil.showToast(this,"要转积分数量必须大于0");
                }else {
                    // When not logged in, isUserLogin opens the login screen and returns false, so
                    // no request is made.
                    if (isUserLogin()) {
                        Request request = new BaseStringRequest(Request.Method.POST, "http://api.shop.example/Public/supp/", new BaseResponseListener() {
                            @Override
                            public void onResponse(String response) {
                                super.onResponse(response);
                                dismissProgressDialog();
                                CheckRealNameBean bean;
                                try {
                                    bean = new Gson().fromJson(response, CheckRealNameBean.class);
                                    if (bean.getRet() == 200) {
                                        CheckRealNameBean.CheckRealNameContent realNameContent = bean.getData().getContent();
                                        // Only a content whose is_paypasswd is not 1 opens the
                                        // tips dialog; a null content falls through to
                                        // submitChange.
                                        if (realNameContent != null && realNameContent.getIs_paypasswd() != 1) {
                                            createTipsDialog(getString(R.string.promot), getString(R.string.dont_has_a_pay_pw),
                                                    new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            Intent in = new Intent(RecAwardsActivity.this, ChangePayPasswdActivity.class);
                                                            // Started for a result with REQUEST_CHANGE_PAYPWD.
                                                            // When the user returns, onResume reloads the data,
                                                            // but the exchange has to be submitted again.
                                                            startActivityForResult(in,REQUEST_CHANGE_PAYPWD);
                                                            dialog.dismiss();
                                                        }
                                                    }, new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            dialog.dismiss();
                                                        }
                                                    });
                                        } else {//已经设置过密码

                                            submitChange();

                                        }
                                    } else {
                                        ToastUtil.showToast(RecAwardsActivity.this, bean.getMsg());
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    ToastUtil.showToast(RecAwardsActivity.this, getString(R.string.data_error));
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
                                map.put("service", "UserCenter.CheckRealname");
                                map.put("token", UtilFunction.getInstance().calParamsMD5(map));
                                return map;
                            }
                        };
                        // The progress dialog shown here is dismissed by either listener above;
                        // submitChange's listener dismisses it again after the second request.
                        showProgressDialog(null);
                        VolleyUtil.getQueue(this).add(request);
                    }
                }
            }

        }
    }

    /**
     * Builds a two-button tips dialog from common_tip_dialog. The supplied listeners, not this
     * method, must dismiss it, and they receive the clicked view's id as which rather than the
     * DialogInterface button constants.
     */
    private void createTipsDialog(String title, String tips, final DialogInterface.OnClickListener positiveListener,
                                  final DialogInterface.OnClickListener negativeListener) {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();

        // 获得自定义的对话框界面布局
        View contentView = LayoutInflater.from(this).inflate(R.layout.common_tip_dialog, null, false);

        // show() comes first because AlertDialog installs its own layout when it is first shown;
        // setting the custom view afterwards keeps that layout from replacing it.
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
     * 提交积分转现
     */
    public void submitChange() {
        // Posts the exchange. The fields are read inside getParams, which Volley calls when it
        // builds the body, so the values sent are those in the fields at that moment.
        Request request = new BaseStringRequest(Request.Method.POST, "https://api.shop.example/Public/supp/",
                new BaseResponseListener() {
                    @Override
                    public void onResponse(String response) {
                        super.onResponse(response);
                        dismissProgressDialog();
                        try {
                            ContentTextBean bean = new Gson().fromJson(response, ContentTextBean.class);
                            // On ret 200 the server's content text is toasted and the success
                            // dialog opened; otherwise msg, or an empty string, is toasted.
                            if (bean.getRet() == 200) {
                                ToastUtil.showToast(RecAwardsActivity.this, bean.getData().getContent() == null ? "" : bean.getData().getContent());
                                popPWDialog();
                            }else {
                                ToastUtil.showToast(RecAwardsActivity.this, bean.getMsg() == null ? "" : bean.getMsg());
                            }
                        }
                        catch (Exception e) {
                            // Parse errors are only logged here; no toast is shown.
                            e.printStackTrace();}
                        finally {
                            // Runs after success, server error and parse failure alike, so the
                            // balances and the ceiling are reloaded after every response; a
                            // network error skips it.
                            initData();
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
                String pwd = pay_password.getText().toString().trim();
                Map<String, String> map = super.getParams();
                map.put("service", "UserRecommend.integralMoney");
                map.put("user_money", user_money.getText().toString());
                // The trimmed password is sent as an MD5 string and is then covered by the token
                // computed over the map.
                map.put("pay_password", UtilFunction.getInstance().getMD5String(pwd));
                map.put("token", UtilFunction.getInstance().calParamsMD5(map));
                return map;
            }
        };
        VolleyUtil.getQueue(this).add(request);
    }

    /**
     * Shows a success dialog that cannot be cancelled by back or an outside touch; only the
     * confirm label closes it.
     */
    private void popPWDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        Window window = dialog.getWindow();
        EditText et_forget_password = new EditText(this);
        dialog.setView(et_forget_password);
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        // Width is four fifths of the screen width: 1080 px gives 864 px, and integer division
        // truncates, so 1079 px gives 863 px.
        int with = outMetrics.widthPixels * 4 / 5;
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_exchange_success, null, false);
        window.setContentView(view);
        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so the height follows the inflated layout.
        window.setLayout(with, -2);
        TextView confirm = (TextView) view.findViewById(R.id.confirm);


        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 判断当前用户是否已经登录
     *
     * @return true : 已登录
     */
    public boolean isUserLogin() {
        // isLogin defaults to false when the preference is absent, so a user with no stored flag
        // is sent to the login screen and the method returns false.
        boolean isLogin = SharedPreferenceUtil.getSharedBooleanData(this, "isLogin", false);
        if (!isLogin) {
            Intent intent = new Intent(RecAwardsActivity.this, UserActivity.class);
            startActivity(intent);
        }
        return isLogin;
    }
}
