/*
 * Drives a buy screen that takes a price, a share count and a trade password, checks them, and
 * posts a buy order. Three POST requests to the same endpoint, told apart by their service
 * parameter, ask whether a trade password exists, load the account figures and submit the order.
 * Each request shows a progress dialog that its listeners dismiss. Two text watchers keep shared
 * fields in step: the price watcher sets price_in and recomputes num_max from user_money and
 * shouxufei, and the count watcher sets num and caps it at num_max. A successful order, a result
 * code of 200 from a started activity, or the fragment being shown again reloads the figures
 * through setViewData, which rewrites the inputs.
 */
package com.pellelix.hzb.transaction.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.lidroid.xutils.util.LogUtils;
import com.pellelix.hzb.R;
import com.pellelix.hzb.activity.ChargeActivity;
import com.pellelix.hzb.base.BaseErrorListener;
import com.pellelix.hzb.base.BaseParamsMap;
import com.pellelix.hzb.base.BaseResponseListener;
import com.pellelix.hzb.base.BaseStringRequest;
import com.pellelix.hzb.bean.BuyOrSellBean;
import com.pellelix.hzb.bean.IsSetTransPasswordBean;
import com.pellelix.hzb.bean.UserJYIndexBean;
import com.pellelix.hzb.transaction.BaseTFragment;
import com.pellelix.hzb.transaction.activities.ResetTransactionPasswordActivity;
import com.pellelix.hzb.util.MD5;
import com.pellelix.hzb.util.SoftKeyboardUtil;
import com.pellelix.hzb.util.ToastUtil;
import com.pellelix.hzb.util.UtilFunction;
import com.pellelix.hzb.util.VolleyUtil;
import com.pellelix.hzb.view.IAlertDialog;

import java.util.Map;

public class BuyFragment extends BaseTFragment implements View.OnClickListener, SoftKeyboardUtil.OnSoftKeyboardChangeListener {

    private View view;
    private View toastView;
    private Toast toast;
    private EditText et_pwd;
    private TextView tv_pwd_state, tv_charge_money, tv_user_money, tv_total, tv_max;
    private EditText et_num, et_price;
    private TextView tv_buy, tv_toast_msg;
    private View topview;
    private TextView key_view;
    private View line_pwd;
    /**
     * Reused buffer for getLocationOnScreen; index 1 holds topview's on-screen y, which sets the
     * custom toast's vertical offset.
     */
    int[] location = new int[2];

    /**
     * Largest share count the count watcher allows. setViewData seeds it from the server's
     * number_in, and the price watcher replaces it whenever the price is above zero.
     */
    private int num_max = 0;
    /**
     * num and price_in are kept by the watchers and checked in onClick; toBuy sends them, so they
     * must be current before a buy is posted.
     */
    private int num = 0;
    private double price_in = 0;
    private double user_money = 0;
    /**
     * Used only as the factor (1 + shouxufei) in the num_max formula.
     */
    private float shouxufei = 0;
    /**
     * Filled from et_pwd just before toBuy and read later, when the request builds its parameters.
     */
    private String pwd = "";
    /**
     * Set from the password-status reply and passed as the "boo" extra to
     * ResetTransactionPasswordActivity; it stays false until that reply arrives.
     */
    private boolean IsSetPwd = false;

    @Override
    public View setContentView(LayoutInflater inflater) {
        view = inflater.inflate(R.layout.fragment_buy, null);
        // The toast layout is inflated here but attached to the Toast only in initViews.
        toastView = inflater.inflate(R.layout.toast_buy, null);
        return view;
    }

    @Override
    public void initViews() {
        line_pwd = findViewById(R.id.line_pwd);
        key_view = (TextView) findViewById(R.id.key_view);
        tv_charge_money = (TextView) findViewById(R.id.tv_charge_money);
        tv_charge_money.setOnClickListener(this);
        tv_pwd_state = (TextView) findViewById(R.id.tv_pwd_state);
        tv_pwd_state.setOnClickListener(this);
        et_pwd = (EditText) findViewById(R.id.et_pwd);
        tv_total = (TextView) findViewById(R.id.tv_total);
        et_num = (EditText) findViewById(R.id.et_num);
        et_num.addTextChangedListener(totalKeyChange);
        tv_max = (TextView) findViewById(R.id.tv_max);
        et_price = (EditText) findViewById(R.id.et_price);
        et_price.addTextChangedListener(maxNumKeyChange);
        tv_user_money = (TextView) findViewById(R.id.tv_user_money);

        // A Toast with a custom view, so showToast can change its text and its position can be set
        // from topview.
        toast = new Toast(UtilFunction.getInstance().getContext());
        toast.setView(toastView);
        tv_buy = (TextView) findViewById(R.id.tv_buy);
        tv_buy.setOnClickListener(this);
        topview = findViewById(R.id.topview);
        tv_toast_msg = (TextView) toastView.findViewById(R.id.tv_toast_msg);

        // The toast text is stretched to the full screen width in pixels, so the custom toast
        // spans the screen.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.width = getResources().getDisplayMetrics().widthPixels;

        tv_toast_msg.setLayoutParams(lp);
        // Deferred with post because topview has no screen position until layout is done. Example:
        // if topview's top is at y = 300, the toast sits 300 / 2 - 40 = 110 pixels below the top.
        topview.post(new Runnable() {
            @Override
            public void run() {
                topview.getLocationOnScreen(location);
                toast.setGravity(Gravity.TOP, 0, location[1] / 2 - 40);
            }
        });
        // The password status is asked for as soon as the views exist, so the status label and the
        // prompt dialog can show early.
        getIsSetPwd();
        SoftKeyboardUtil.observeSoftKeyboard(UtilFunction.getInstance().getActivity(), this);

        // Colours the password underline red while any text is present and back to the divider
        // colour when the field is empty.
        et_pwd.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    line_pwd.setBackgroundColor(getResources().getColor(R.color.text_real_red));
                } else {
                    line_pwd.setBackgroundColor(getResources().getColor(R.color.home_divider_line));
                }
            }
        });


    }

    /**
     * Posts the "UserJY.Issetpsd" service and reads desc from the reply: 0 means no trade
     * password, which sets IsSetPwd false, changes the label and opens a dialog that can lead to
     * ResetTransactionPasswordActivity; any other value sets IsSetPwd true.
     */
    private void getIsSetPwd() {

        BaseStringRequest request = new BaseStringRequest(Request.Method.POST,
                "http://api.example/Public/supp/",
                new BaseResponseListener() {
                    @Override
                    public void onResponse(String response) {
                        super.onResponse(response);
                        dismissProgressDialog();
                        if (response != null && !response.isEmpty()) {
                            try {

                                Gson gson = new Gson();
                                IsSetTransPasswordBean bean = gson.fromJson(response, IsSetTransPasswordBean.class);
                                // A reply whose ret is not 200 changes nothing and shows no
                                // message; a parse failure is caught and only printed.
                                if (bean.getRet() == 200) {
                                    int isSetPwd = bean.getData().getContent().getDesc();
                                    if (isSetPwd == 0) {
                                        IsSetPwd = false;
                                        tv_pwd_state.setText(getString(R.string.reset_transaction_password));
                                        IAlertDialog dialog = new IAlertDialog(UtilFunction.getInstance().getActivity());
                                        dialog.setPositiveMsg(getString(R.string.confirm));
                                        dialog.setMessage(getString(R.string.jiaoyi_pwd_null));
                                        dialog.setPositiveOnClickListener(new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                Intent it = new Intent(UtilFunction.getInstance().getContext(), ResetTransactionPasswordActivity.class);
                                                // By the time this click runs IsSetPwd has been set
                                                // false above, so the reset screen always gets false
                                                // from this dialog.
                                                it.putExtra("boo", IsSetPwd);
                                                startActivity(it);
                                                dialog.dismiss();

                                            }
                                        });
                                        dialog.setNegativeOnClickListener(new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        });
                                        dialog.show();
                                    } else {
                                        IsSetPwd = true;

                                        tv_pwd_state.setText(getString(R.string.jiaoyi_pwd_forget));
                                    }
                                }


                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            ToastUtil.showToast(UtilFunction.getInstance().getContext(), getString(R.string.data_error));
                        }
                    }
                },
                new BaseErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        super.onErrorResponse(volleyError);
                        // Only this request's error listener shows a message; the other two only
                        // dismiss the progress dialog.
                        ToastUtil.showToast(BuyFragment.this.getActivity(), getString(R.string.data_error));
                        BuyFragment.this.dismissProgressDialog();
                    }
                },
                BuyFragment.this) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new BaseParamsMap();
                params.put("service", "UserJY.Issetpsd");
                // The token is computed last, from the map as it stands, so the service entry is
                // already in what calParamsMD5 is given.
                params.put("token", UtilFunction.getInstance().calParamsMD5(params));
                return params;
            }
        };

        showProgressDialog();
        // Tagging each request with the fragment lets Volley's cancelAll(tag) drop them all at
        // once.
        request.setTag(BuyFragment.this);
        VolleyUtil.getQueue(BuyFragment.this.getActivity()).add(request);

    }

    /**
     * Runs on every price edit. Example: user_money 1000, price 2.5, shouxufei 0.01 give 1000 /
     * 2.5 / 1.01 = 396.03, which the int cast truncates to 396. A price of zero or text that does
     * not parse to a number above zero leaves num_max and the labels unchanged, which also rules
     * out dividing by zero.
     */
    private TextWatcher maxNumKeyChange = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            price_in = parseDouble(s.toString(), 0);
            if (price_in > 0) {

                num_max = (int) (user_money / price_in / (1 + shouxufei));
                tv_max.setText(getString(R.string.shares_num, UtilFunction.getInstance().formatMoneyAccount(num_max)));
                // The total is num times price_in; num keeps the last count read by the count
                // watcher.
                tv_total.setText(UtilFunction.getInstance().formatMoneyAccount(num * price_in));
            }
        }
    };
    /**
     * Reads the count with fallback 0 and, if it exceeds num_max, shows a message and writes
     * num_max back into the field. That setText runs this watcher again with num equal to num_max,
     * so the second pass takes the else branch and updates the total.
     */
    private TextWatcher totalKeyChange = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            num = parseInt(s.toString(), 0);
            if (num > num_max) {
                ToastUtil.showToast(UtilFunction.getInstance().getContext(), getString(R.string.input_num_biger_max_num));
                et_num.setText(num_max + "");
                // Moves the cursor to the end of the written value so further typing goes after
                // it.
                et_num.setSelection((num_max + "").length());

            } else {
                tv_total.setText(UtilFunction.getInstance().formatMoneyAccount(num * price_in));
            }
        }
    };

    @Override
    public void initData() {
        BaseStringRequest request = new BaseStringRequest(Request.Method.POST,
                "http://api.example/Public/supp/",
                new BaseResponseListener() {
                    @Override
                    public void onResponse(String response) {
                        super.onResponse(response);
                        dismissProgressDialog();
                        if (response != null && !response.isEmpty()) {
                            try {

                                Gson gson = new Gson();
                                UserJYIndexBean bean = gson.fromJson(response, UserJYIndexBean.class);
                                if (bean.getRet() == 200) {
                                    if (bean.getData().getContent() != null) {
                                        setViewData(bean.getData().getContent());
                                    }
                                } else {
                                    ToastUtil.showToast(UtilFunction.getInstance().getContext(), bean.getMsg());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            ToastUtil.showToast(UtilFunction.getInstance().getContext(), getString(R.string.data_error));
                        }
                    }
                },
                new BaseErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        super.onErrorResponse(volleyError);
                        dismissProgressDialog();
                    }
                },
                BuyFragment.this) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new BaseParamsMap();
                params.put("service", "UserJY.Index");
                params.put("token", UtilFunction.getInstance().calParamsMD5(params));
                return params;
            }
        };

        showProgressDialog();
        request.setTag(BuyFragment.this);
        VolleyUtil.getQueue(BuyFragment.this.getActivity()).add(request);
    }

    /**
     * user_money and shouxufei are assigned before et_price.setText, because that call fires the
     * price watcher, which reads them. When the new price is above zero the watcher replaces
     * num_max from number_in with the computed figure.
     */
    private void setViewData(UserJYIndexBean.DataBean.ContentBean content) {
        tv_user_money.setText(UtilFunction.getInstance().formatMoneyAccount(content.getUser_money()));
        tv_max.setText(getString(R.string.shares_num, UtilFunction.getInstance().formatMoneyAccount(content.getNumber_in())));
        num_max = parseInt(content.getNumber_in(), 0);
        user_money = parseDouble(content.getUser_money(), 0);
        shouxufei = content.getShouxufei();
        et_price.setText(content.getPrice_notin());
        et_price.setSelection(content.getPrice_notin().length());
        // Clearing the count fires the count watcher, which resets num to its fallback 0; clearing
        // the password returns its underline to the divider colour.
        et_num.setText("");
        et_pwd.setText("");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_charge_money:
                Intent it_charge = new Intent(UtilFunction.getInstance().getContext(), ChargeActivity.class);
                // Request code 20 is not checked in onActivityResult; only the result code decides
                // whether the figures reload.
                startActivityForResult(it_charge, 20);
                break;
            case R.id.tv_pwd_state:
                LogUtils.i("IsSetPwd" + IsSetPwd);
                Intent it = new Intent(UtilFunction.getInstance().getContext(), ResetTransactionPasswordActivity.class);
                it.putExtra("boo", IsSetPwd);
                startActivity(it);

                break;
            // The checks run in a fixed order: password, then count, then price. Only the first
            // failing check shows its message, and toBuy is called only when all three pass.
            case R.id.tv_buy:
                pwd = et_pwd.getText().toString();
                if (pwd == null || pwd.isEmpty()) {
                    ToastUtil.showToast(UtilFunction.getInstance().getContext(), getString(R.string.please_input_deal_pw));
                    break;
                }

                // num and price_in come from the watchers' last parse, not from a fresh read of
                // the fields.
                if (num <= 0) {
                    ToastUtil.showToast(UtilFunction.getInstance().getContext(), getString(R.string.please_input_buy_num));
                    break;
                }
                if (price_in <= 0) {
                    ToastUtil.showToast(UtilFunction.getInstance().getContext(), getString(R.string.please_input_sell_price));
                    break;
                }

                toBuy();

                break;
            default:
                break;
        }
    }

    /**
     * Posts the "UserJY.Add" service with the price, the count and trans_type "1". On ret 200 it
     * shows the server's desc in the custom toast and calls initData, which reloads the figures
     * and clears the count and password fields.
     */
    private void toBuy() {
        BaseStringRequest request = new BaseStringRequest(Request.Method.POST,
                "http://api.example/Public/supp/",
                new BaseResponseListener() {
                    @Override
                    public void onResponse(String response) {
                        super.onResponse(response);
                        dismissProgressDialog();
                        if (response != null && !response.isEmpty()) {
                            try {

                                Gson gson = new Gson();
                                BuyOrSellBean bean = gson.fromJson(response, BuyOrSellBean.class);
                                if (bean.getRet() == 200) {
                                    showToast(bean.getData().getContent().getDesc());
                                    initData();
                                } else {
                                    ToastUtil.showToast(UtilFunction.getInstance().getContext(), bean.getMsg());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                // Unlike the other two replies, a parse failure here also shows
                                // the data-error message.
                                ToastUtil.showToast(UtilFunction.getInstance().getContext(), getString(R.string.data_error));
                            }
                        } else {
                            ToastUtil.showToast(UtilFunction.getInstance().getContext(), getString(R.string.data_error));
                        }
                    }
                },
                new BaseErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        super.onErrorResponse(volleyError);
                        dismissProgressDialog();
                    }
                },
                BuyFragment.this) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new BaseParamsMap();
                params.put("service", "UserJY.Add");
                params.put("price", price_in + "");
                params.put("point_num", num + "");
                // The password is sent as the result of MD5.GetMD5Code rather than as typed.
                params.put("trans_passwd", MD5.GetMD5Code(pwd));
                params.put("trans_type", "1");
                // The token must stay the last entry put, because calParamsMD5 only receives the
                // entries already in the map.
                params.put("token", UtilFunction.getInstance().calParamsMD5(params));
                return params;
            }
        };

        showProgressDialog();
        request.setTag(BuyFragment.this);
        VolleyUtil.getQueue(BuyFragment.this.getActivity()).add(request);
    }


    /**
     * Puts text into the custom toast view and shows it at the position set in initViews.
     */
    private void showToast(String msg) {

        tv_toast_msg.setText(msg);
        toast.show();
    }


    /**
     * Sizes the spacer view key_view to the keyboard height minus the height of the activity's
     * rg_transaction_nav view, so the inputs can stay above the keyboard. Example: a keyboard of
     * 800 and a nav of 120 give 680. If the lookup throws, the full keyboard height is used.
     */
    @Override
    public void onSoftKeyBoardChange(int softKeybardHeight, boolean visible) {
        if (visible) {
            int height = softKeybardHeight;
            try {
                height = softKeybardHeight - getActivity().findViewById(R.id.rg_transaction_nav).getHeight();
            } catch (Exception e) {
                e.printStackTrace();
            }
            key_view.setHeight(height);
            key_view.setVisibility(View.VISIBLE);
        } else {
            // Hiding the spacer with GONE also frees the layout space it took.
            key_view.setVisibility(View.GONE);

        }


    }

    /**
     * Each time the fragment is shown again, both the password status and the account figures are
     * fetched again, since either may have changed on other screens.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            getIsSetPwd();
            initData();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode is tested, so any activity started from here that returns 200 triggers a
        // reload.
        if (resultCode == 200) {
            initData();
        }
    }
}
