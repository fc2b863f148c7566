/*
 * Runs a sell-order screen. On creation it asks the server whether a transaction password exists
 * and loads the current sell data (price, maximum count, balance). Two text watchers keep the
 * quantity and price fields parsed into num and price_notin and recompute the displayed total.
 * Tapping sell checks the password, quantity and price, then posts an order carrying the MD5 of
 * the password; a successful reply shows a custom top-positioned toast and reloads the data
 * through initData. The transfer-balance link asks InterfaceUtil whether transferring is allowed
 * and, by the returned error code, opens TransferBalanceActivity, a dialog or a toast.
 */
package com.pellelix.hzb.transaction.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.lidroid.xutils.util.LogUtils;
import com.pellelix.hzb.R;
import com.pellelix.hzb.activity.MainActivity;
import com.pellelix.hzb.base.BaseErrorListener;
import com.pellelix.hzb.base.BaseParamsMap;
import com.pellelix.hzb.base.BaseResponseListener;
import com.pellelix.hzb.base.BaseStringRequest;
import com.pellelix.hzb.bean.BuyOrSellBean;
import com.pellelix.hzb.bean.IsSetTransPasswordBean;
import com.pellelix.hzb.bean.TransferBalanceBean;
import com.pellelix.hzb.bean.UserJYIndexBean;
import com.pellelix.hzb.transaction.BaseTFragment;
import com.pellelix.hzb.transaction.activities.ResetTransactionPasswordActivity;
import com.pellelix.hzb.transaction.activities.TransferBalanceActivity;
import com.pellelix.hzb.util.InterfaceUtil;
import com.pellelix.hzb.util.MD5;
import com.pellelix.hzb.util.SoftKeyboardUtil;
import com.pellelix.hzb.util.ToastUtil;
import com.pellelix.hzb.util.UtilFunction;
import com.pellelix.hzb.util.VolleyUtil;
import com.pellelix.hzb.view.IAlertDialog;
import com.pellelix.hzb.view.TransferBalanceDialog;

import java.util.Map;

public class SellFragment extends BaseTFragment implements View.OnClickListener, SoftKeyboardUtil.OnSoftKeyboardChangeListener {

    private TextView tv_transfer_balance;
    private TextView tv_pwd_state;
    private View view;
    private View toastView;
    private EditText et_num;
    private TextView tv_total;
    private TextView tv_max;
    private EditText et_price;
    private TextView tv_balance;
    /**
     * Upper bound for the quantity field, parsed from number_notin in setViewData; it is 0 until
     * the first load succeeds, so before then any positive entry is clamped down to 0.
     */
    private int num_max;
    /**
     * Quantity parsed by numChange on every edit and read by onClick validation and toSell; it is
     * 0 when the field is empty, with 0 as the parse fallback.
     */
    private int num;
    private ScrollView rootView;
    private EditText et_pwd;
    private TextView key_view;
    private Toast toast;
    private TextView tv_sell;
    private View topview;
    private TextView tv_toast_msg;
    /**
     * Filled by getLocationOnScreen, so index 1 holds topview's top edge in screen pixels, used to
     * place the toast.
     */
    int[] location = new int[2];
    /**
     * Price parsed by priceChange; it changes whenever setViewData writes the server price into
     * et_price.
     */
    private double price_notin = 0;
    /**
     * Captured when sell is tapped and read later, when getParams builds the order request.
     */
    private String pwd = "";
    /**
     * Set only by the getIsSetPwd reply and passed to ResetTransactionPasswordActivity as the
     * "boo" extra.
     */
    private boolean IsSetPwd = false;
    private View line_pwd;
    /**
     * These six strings hold the fields of the last transfer-balance reply, each replaced by a
     * fallback when parseString gets no value.
     */
    private String error;
    private String message;
    private String desc;
    private String beiShu;
    private String biLi;
    private String may_money;


    @Override
    public View setContentView(LayoutInflater inflater) {
        // toastView must be inflated here because initViews looks up tv_toast_msg inside it.
        view = inflater.inflate(R.layout.fragment_sell, null);
        toastView = inflater.inflate(R.layout.toast_buy, null);
        return view;
    }

    @Override
    public void initViews() {
        tv_transfer_balance = (TextView) findViewById(R.id.tv_transfer_balance);
        tv_transfer_balance.setOnClickListener(this);
        line_pwd = findViewById(R.id.line_pwd);
        tv_pwd_state = (TextView) findViewById(R.id.tv_pwd_state);
        tv_pwd_state.setOnClickListener(this);
        et_num = (EditText) findViewById(R.id.et_num);
        et_num.addTextChangedListener(numChange);
        tv_total = (TextView) findViewById(R.id.tv_total);
        tv_max = (TextView) findViewById(R.id.tv_max);
        et_price = (EditText) findViewById(R.id.et_price);
        et_price.addTextChangedListener(priceChange);
        tv_balance = (TextView) findViewById(R.id.tv_balance);
        // Registers this fragment for keyboard show/hide events; the callback at
        // onSoftKeyBoardChange does nothing.
        SoftKeyboardUtil.observeSoftKeyboard(UtilFunction.getInstance().getActivity(), this);
        rootView = (ScrollView) findViewById(R.id.rootView);
        et_pwd = (EditText) findViewById(R.id.et_pwd);
        key_view = (TextView) findViewById(R.id.key_view);
        // A Toast with a custom view, rather than makeText, lets showToast change only the text
        // and keep the gravity set below.
        toast = new Toast(UtilFunction.getInstance().getContext());
        toast.setView(toastView);
        tv_sell = (TextView) findViewById(R.id.tv_sell);
        tv_sell.setOnClickListener(this);
        topview = findViewById(R.id.topview);
        tv_toast_msg = (TextView) toastView.findViewById(R.id.tv_toast_msg);
        // Sets the toast message width to the screen width, so the custom toast spans the full
        // width whatever the layout file declares.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        lp.width = dm.widthPixels;
        tv_toast_msg.setLayoutParams(lp);
        // Posting defers the measurement until after layout; read earlier, getLocationOnScreen
        // would not yet give topview's real position. The y offset is half of topview's top minus
        // 40, e.g. a top at 200 px gives an offset of 60.
        topview.post(new Runnable() {
            @Override
            public void run() {
                topview.getLocationOnScreen(location);
                toast.setGravity(Gravity.TOP, 0, (location[1] / 2) - 40);
            }
        });
        //获取是否设置交易密码
        getIsSetPwd();
        et_pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Turns the underline under the password field red while it holds text and
                // restores the divider colour once it is emptied.
                if (s.length() > 0) {
                    line_pwd.setBackgroundColor(getResources().getColor(R.color.text_real_red));
                } else {
                    line_pwd.setBackgroundColor(getResources().getColor(R.color.home_divider_line));
                }
            }
        });
    }

    @Override
    public void initData() {
        // Loads the sell summary with service UserJY.Index. The progress dialog is shown before
        // the request is queued and dismissed on both reply and error. The tag is the fragment, so
        // queued requests can be matched to it.
        BaseStringRequest startLogin = new BaseStringRequest(Request.Method.POST, "http://api.shop.example/Public/supp/", new BaseResponseListener() {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                dismissProgressDialog();
                if (response == null || response.isEmpty()) {
                    ToastUtil.showToast(UtilFunction.getInstance().getContext(), getString(R.string.data_error));
                    return;
                }
                try {
                    UserJYIndexBean bean = new Gson().fromJson(response, UserJYIndexBean.class);
                    // Only ret 200 updates the screen; a null content object leaves the fields as
                    // they were, with no message.
                    if (bean.getRet() == 200) {
                        if (bean.getData().getContent() != null)
                            setViewData(bean.getData().getContent());
                    } else {
                        ToastUtil.showToast(UtilFunction.getInstance().getContext(), bean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.e(e.getMessage());
                    ToastUtil.showToast(UtilFunction.getInstance().getContext(), getString(R.string.data_error));
                }
            }
        }, new BaseErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                super.onErrorResponse(volleyError);
                dismissProgressDialog();
            }
        }, SellFragment.this) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                BaseParamsMap maps = new BaseParamsMap();
                maps.put("service", "UserJY.Index");
                // The token is computed over the map as it stands, so every parameter must be put
                // before this line; a parameter added afterwards would not be covered by the
                // token.
                maps.put("token", UtilFunction.getInstance().calParamsMD5(maps));
                return maps;
            }
        };
        showProgressDialog();
        startLogin.setTag(SellFragment.this);
        VolleyUtil.getQueue(getActivity()).add(startLogin);
    }

    private void setViewData(UserJYIndexBean.DataBean.ContentBean content) {
        // setText fires priceChange, which sets price_notin. Clearing et_num then fires numChange,
        // which makes num 0 and the total 0, so an earlier quantity never carries over a reload.
        et_price.setText(content.getPrice_notin());
        // Moves the cursor to the end of the loaded price so further typing appends to it.
        et_price.setSelection(content.getPrice_notin().length());
        et_num.setText("");
        et_pwd.setText("");
        // num_max is assigned after et_num is cleared; the empty text parses to 0, so the clamp in
        // numChange cannot fire during the clear.
        num_max = parseInt(content.getNumber_notin(), 0);
        tv_balance.setText(UtilFunction.getInstance().formatMoneyAccount(content.getPay_points()));
        tv_max.setText(content.getNumber_notin());
    }

    @Override
    public void onClick(View v) {
        // Each case has its own path: password screen, transfer check or sell submission.
        switch (v.getId()) {
            case R.id.tv_pwd_state:
                LogUtils.i("IsSetPwd" + IsSetPwd);
                Intent it = new Intent(UtilFunction.getInstance().getContext(), ResetTransactionPasswordActivity.class);
                // Tells the password screen whether a password already exists, as learned by the
                // last getIsSetPwd reply.
                it.putExtra("boo", IsSetPwd);
                startActivity(it);
                break;
            case R.id.tv_transfer_balance:
                // The check shows a progress dialog in onStart and dismisses it on both success
                // and error.
                InterfaceUtil.getInstance().isVirtualCanTransferBalance(getActivity(), SellFragment.this, new InterfaceUtil.InterFaceUtilListener<String>() {
                    @Override
                    public void onStart() {
                        showProgressDialog();
                    }

                    @Override
                    public void onSuccess(String response) {
                        dismissProgressDialog();
                        try {
                            TransferBalanceBean bean = new Gson().fromJson(response, TransferBalanceBean.class);
                            if (bean.getRet() == 200) {
                                // The second argument is the fallback used when the reply field
                                // has no value; a missing error field therefore falls to "1", the
                                // dialog/toast branch.
                                error = parseString(bean.getData().getContent().getError(), "1");
                                message = parseString(bean.getData().getContent().getMessage(), "");
                                desc = parseString(bean.getData().getContent().getDesc(), "");
                                beiShu = parseString(bean.getData().getContent().getBeishu_money(), "10000");
                                biLi = parseString(bean.getData().getContent().getBili_money(), "0.011");
                                may_money = parseString(bean.getData().getContent().getMay_money(), "10000");
                                // Error "0" opens the transfer screen with request code 100, which
                                // onActivityResult checks. "1" shows the dialog only when there is
                                // no message and otherwise toasts it. "2" toasts the message. Any
                                // other code does nothing.
                                if ("0".equals(error)) {
                                    Intent intent = new Intent(getActivity(), TransferBalanceActivity.class);
                                    intent.putExtra("desc", desc);
                                    intent.putExtra("beiShu", beiShu);
                                    intent.putExtra("biLi", biLi);
                                    intent.putExtra("may_money", may_money);
                                    startActivityForResult(intent, 100);
                                } else if ("1".equals(error)) {
                                    if (TextUtils.isEmpty(message)) {
                                        createDialog();
                                    } else {
                                        ToastUtil.showToast(getActivity(), message);
                                    }
                                } else if ("2".equals(error)) {
                                    ToastUtil.showToast(getActivity(), message);
                                }
                            } else {
                                // A non-200 reply with no msg still shows a toast, with empty
                                // text.
                                ToastUtil.showToast(getActivity(), TextUtils.isEmpty(bean.getMsg()) ? "" : bean.getMsg());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.showToast(getActivity(), getString(R.string.data_error));
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        dismissProgressDialog();
                    }
                });


                break;
            case R.id.tv_sell:
                // The checks run in order: password, quantity, then price. The first that fails
                // shows its toast and returns, so no request is sent.
                pwd = et_pwd.getText().toString();
                if (pwd == null || pwd.isEmpty()) {
                    ToastUtil.showToast(UtilFunction.getInstance().getContext(), getString(R.string.please_input_deal_pw));
                    return;
                }
                // num is 0 when the quantity field is empty or its text does not parse.
                if (num <= 0) {
                    ToastUtil.showToast(UtilFunction.getInstance().getContext(), getString(R.string.please_input_sell_num));
                    return;
                }
                if (price_notin <= 0) {
                    ToastUtil.showToast(UtilFunction.getInstance().getContext(), getString(R.string.please_input_sell_price));
                    return;
                }
                toSell();
                break;
        }
    }

    private void toSell() {
        // Posts a sell order with service UserJY.Add, using the same progress-dialog and tag
        // handling as initData.
        BaseStringRequest startLogin = new BaseStringRequest(Request.Method.POST, "https://api.shop.example/Public/supp/", new BaseResponseListener() {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                dismissProgressDialog();
                if (response == null || response.isEmpty()) {
                    ToastUtil.showToast(UtilFunction.getInstance().getContext(), getString(R.string.data_error));
                    return;
                }
                try {
                    BuyOrSellBean bean = new Gson().fromJson(response, BuyOrSellBean.class);
                    if (bean.getRet() == 200) {
                        // On success the server's desc is shown in the custom toast, and initData
                        // reloads the screen, which also clears the quantity and password fields.
                        showToast(bean.getData().getContent().getDesc());
                        initData();
                    } else {
                        ToastUtil.showToast(UtilFunction.getInstance().getContext(), bean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showToast(UtilFunction.getInstance().getContext(), getString(R.string.data_error));
                    // initData also runs when the reply cannot be parsed, so the screen is
                    // refreshed on that path too; a non-200 reply or a network error does not
                    // reload it.
                    initData();
                }
            }
        }, new BaseErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                super.onErrorResponse(volleyError);
                dismissProgressDialog();
            }
        }, SellFragment.this) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                BaseParamsMap maps = new BaseParamsMap();
                maps.put("service", "UserJY.Add");
                // Concatenation uses Double.toString, so a price of 2 is sent as "2.0" and 1.5 as
                // "1.5".
                maps.put("price", price_notin + "");
                maps.put("point_num", num + "");
                // Only the MD5 of the password typed at tap time is sent, never the plain text.
                maps.put("trans_passwd", MD5.GetMD5Code(pwd));
                // trans_type is sent as the string "2".
                maps.put("trans_type", 2 + "");
                maps.put("token", UtilFunction.getInstance().calParamsMD5(maps));
                return maps;
            }
        };
        showProgressDialog();
        startLogin.setTag(SellFragment.this);
        VolleyUtil.getQueue(getActivity()).add(startLogin);
    }

    /**
     * Reuses the single Toast built in initViews; its position comes from the gravity set once
     * topview was laid out.
     */
    private void showToast(String msg) {
        tv_toast_msg.setText(msg);
        toast.show();
    }

    /**
     * Asks the server, with service UserJY.Issetpsd, whether a transaction password exists; a desc
     * of 0 is treated as none, any other value as set.
     */
    private void getIsSetPwd() {
        //判断是否设置支付密码
        BaseStringRequest checkQCode = new BaseStringRequest(Request.Method.POST, "http://api.shop.example/Public/supp/", new BaseResponseListener() {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                dismissProgressDialog();
                if (response == null || response.isEmpty()) {
                    ToastUtil.showToast(UtilFunction.getInstance().getContext(), getString(R.string.data_error));
                    return;
                }
                try {
                    IsSetTransPasswordBean bean = new Gson().fromJson(response, IsSetTransPasswordBean.class);
                    if (bean.getRet() == 200) {
                        int isSetPwd = bean.getData().getContent().getDesc();
                        LogUtils.i(isSetPwd + "密码状态");
                        // With no password, the label is changed and a dialog is shown on every
                        // check, including each time the fragment becomes visible again.
                        if (isSetPwd == 0) {
                            IsSetPwd = false;
                            tv_pwd_state.setText(getString(R.string.reset_transaction_password));
                            // The positive button opens the password screen with IsSetPwd, which
                            // is false on this path; the negative button only closes the dialog.
                            IAlertDialog dialog = new IAlertDialog(UtilFunction.getInstance().getActivity());
                            dialog.setPositiveMsg(getString(R.string.confirm));
                            dialog.setMessage(getString(R.string.jiaoyi_pwd_null));
                            dialog.setPositiveOnClickListener(new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int which) {
                                    //去设置交易密码
                                    Intent it = new Intent(UtilFunction.getInstance().getContext(), ResetTransactionPasswordActivity.class);
                                    it.putExtra("boo", IsSetPwd);
                                    startActivity(it);
                                    dialogInterface.dismiss();
                                }
                            });
                            dialog.setNegativeOnClickListener(new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int which) {
                                    dialogInterface.dismiss();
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
            }
        }, new BaseErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                super.onErrorResponse(volleyError);
                // Unlike the other two requests, a network error here also shows a data_error
                // toast.
                ToastUtil.showToast(getActivity(), getString(R.string.data_error));
                dismissProgressDialog();
            }
        }, SellFragment.this) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                BaseParamsMap maps = new BaseParamsMap();
                maps.put("service", "UserJY.Issetpsd");
                maps.put("token", UtilFunction.getInstance().calParamsMD5(maps));
                return maps;
            }
        };
        showProgressDialog();
        checkQCode.setTag(SellFragment.this);
        VolleyUtil.getQueue(getActivity()).add(checkQCode);
    }

    /**
     * Fires when the fragment is shown or hidden through a transaction; each time it becomes
     * visible it re-runs the password check and the data load.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            getIsSetPwd();
            initData();
        }
    }

    private TextWatcher numChange = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Clamps the quantity: with num_max 50, typing 80 shows a toast and writes "50". That
            // setText runs this watcher again with num 50, which takes the else branch and sets
            // the total.
            num = parseInt(s.toString(), 0);
            if (num > num_max) {
                ToastUtil.showToast(UtilFunction.getInstance().getContext(), getString(R.string.input_num_biger_max_num));
                // The recursion stops because the rewritten value equals num_max and so passes the
                // check.
                et_num.setText(num_max + "");
                et_num.setSelection((num_max + "").length());
            } else {
                // The total is num × price_notin before formatting, e.g. 3 × 2.5 = 7.5.
                tv_total.setText(UtilFunction.getInstance().formatMoneyAccount(num * price_notin));
            }
        }
    };
    private TextWatcher priceChange = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Uses the current num, so an edit to either field refreshes the total; text that does
            // not parse gives a price of 0 and a total of 0.
            price_notin = parseDouble(s.toString(), 0);
            tv_total.setText(UtilFunction.getInstance().formatMoneyAccount(num * price_notin));
        }
    };

    @Override
    public void onSoftKeyBoardChange(int softKeybardHeight, boolean visible) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 100 comes only from the transfer screen opened in onClick; a result code of 200
        // from it reloads the sell data.
        if (requestCode == 100 && resultCode == 200) {
            initData();
        }
    }

    /**
     * Builds the transfer-balance dialog shown for error "1" with no message; the JiaoYi button
     * only closes it.
     */
    private void createDialog() {
        final TransferBalanceDialog dialog = new TransferBalanceDialog(getActivity(), R.style.dialog_transfer_balance);
        dialog.show();
        dialog.setJiaoYiOnClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.setRenGouOnClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent(getActivity(), MainActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP returns to an existing MainActivity in the task, closing
                // any activities above it, and passes position 1 as an extra.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("position", 1);
                startActivity(intent);
            }
        });
    }
}
