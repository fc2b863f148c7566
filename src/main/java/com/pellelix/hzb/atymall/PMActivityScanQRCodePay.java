package com.pellelix.hzb.atymall;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.pellelix.hzb.R;
import com.pellelix.hzb.activity.ChangePayPasswdActivity;
import com.pellelix.hzb.activity.UserActivity;
import com.pellelix.hzb.activity.WebViewActivity;
import com.pellelix.hzb.base.BaseActivity;
import com.pellelix.hzb.base.BaseErrorListener;
import com.pellelix.hzb.base.BaseResponseListener;
import com.pellelix.hzb.base.BaseStringRequest;
import com.pellelix.hzb.bean.CheckPayPWDBean;
import com.pellelix.hzb.bean.CheckRealNameBean;
import com.pellelix.hzb.bean.ContentTextBean;
import com.pellelix.hzb.bean.OrderDoneBean;
import com.pellelix.hzb.bean.OrderPayBean;
import com.pellelix.hzb.bean.ScanQRGetBaiNaResultBean;
import com.pellelix.hzb.bean.WeCParamBean;
import com.pellelix.hzb.event.PayResultBackEvent;
import com.pellelix.hzb.library.zhifubao.PayResult;
import com.pellelix.hzb.library.zhifubao.SignUtils;
import com.pellelix.hzb.util.LogUtils;
import com.pellelix.hzb.util.SharedPreferenceUtil;
import com.pellelix.hzb.util.ToastUtil;
import com.pellelix.hzb.util.UtilFunction;
import com.pellelix.hzb.util.VolleyUtil;
import com.pellelix.hzb.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;

/**
 * 扫码付款的支付页（底部弹出，布局同 PMActivity 的 dialog_to_pm）。
 * extras：erweima_id（商家收款码编号）、money（付款金额）、orderType（2 线下普通付款，3 线下白拿付款）、
 * 地推时 suppliers_id 与 is_ditui（boolean）。
 * 白拿付款先取可选的白拿规则（Scan.GetBaiNa），应付金额为所选规则的保证金；
 * 确认后以 Scan.PayOrder 下线下订单，余额支付需先验证支付密码，支付宝 / 微信按返回的订单号发起支付（线下单）。
 */
public class PMActivityScanQRCodePay extends BaseActivity implements View.OnClickListener {
    private static final int SDK_PAY_FLAG = 1;
    private static final int ORDERTYPE_OFFLINE_NORMAL = 2;
    private static final int ORDERTYPE_OFFLINE_BAINA = 3;
    private static final String SCAN_URL = "https://shopapi.example/Public/supp/";
    private static final String MALL_URL = "https://api.mall.example/Public/supp/";

    private LinearLayout choosePWayView;
    private TextView pWayTitleView;
    private TextView mCountView;
    private ImageView morePayWayImageView;

    private String erweima_id;
    private String money;
    private int orderType;
    private String suppliers_id;
    private boolean is_ditui;
    /** 本次应付金额：普通付款为付款金额，白拿付款为所选规则的保证金 */
    private String pCount;
    private String pTitle;
    private String agreementUrl;
    private List<OrderPayBean.Content> contents;
    private OrderPayBean.Content choosePattern;
    private List<ScanQRGetBaiNaResultBean.DataBean.ContentBean> rules;
    private ScanQRGetBaiNaResultBean.DataBean.ContentBean chooseRule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_to_pm);
        choosePWayView = (LinearLayout) findViewById(R.id.ll_choose_p_ways);
        pWayTitleView = (TextView) findViewById(R.id.tv_p_way_title);
        mCountView = (TextView) findViewById(R.id.tv_p_count);
        morePayWayImageView = (ImageView) findViewById(R.id.iv_more_pay_ways);
        findViewById(R.id.ll_passwd_layout).setVisibility(View.GONE);
        findViewById(R.id.v_pmtransparent_top).setOnClickListener(this);
        findViewById(R.id.iv_colse_btn).setOnClickListener(this);
        findViewById(R.id.iv_pay_help).setOnClickListener(this);
        findViewById(R.id.tv_p_commit).setOnClickListener(this);
        choosePWayView.setOnClickListener(this);
        mCountView.setOnClickListener(this);

        Intent intent = getIntent();
        erweima_id = intent.getStringExtra("erweima_id");
        money = intent.getStringExtra("money");
        orderType = intent.getIntExtra("orderType", ORDERTYPE_OFFLINE_NORMAL);
        suppliers_id = intent.getStringExtra("suppliers_id");
        is_ditui = intent.getBooleanExtra("is_ditui", false);
        pTitle = getString(orderType == ORDERTYPE_OFFLINE_BAINA ? R.string.bainabaizhuan : R.string.alipay_shopping_title);

        PayResultBackEvent event = new PayResultBackEvent();
        event.setOrderType(orderType == ORDERTYPE_OFFLINE_BAINA ? PayResultBackEvent.OrderType.ORDER_TYPE_OFFLINE_BAINA
                : PayResultBackEvent.OrderType.ORDER_TYPE_OFFLINE_SHOPPING);
        EventBus.getDefault().postSticky(event);

        if (TextUtils.isEmpty(erweima_id) || parseDouble(money, 0) <= 0) {
            ToastUtil.showToast(this, getString(R.string.data_error));
            finish();
            return;
        }
        if (orderType == ORDERTYPE_OFFLINE_BAINA) {
            mCountView.setText("");
            getBaiNaRules();
        } else {
            setCount(money, null);
        }
        getPayWays();
        getPayHelpUrl();
    }

    private void setCount(String count, String ruleName) {
        pCount = count;
        String text = new DecimalFormat(",##0.00").format(parseDouble(count, 0)) + getString(R.string.money_yin);
        mCountView.setText(TextUtils.isEmpty(ruleName) ? text : text + "\n" + ruleName);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.v_pmtransparent_top:
            case R.id.iv_colse_btn:
                finish();
                break;
            case R.id.iv_pay_help:
                if (!TextUtils.isEmpty(agreementUrl)) {
                    startActivity(new Intent(this, WebViewActivity.class).putExtra("url", agreementUrl)
                            .putExtra("title", getString(R.string.pay_help)));
                } else {
                    ToastUtil.showToast(this, getString(R.string.data_error));
                }
                break;
            case R.id.ll_choose_p_ways:
                MobclickAgent.onEvent(this, "paymentMethod");
                if (contents != null && contents.size() > 1) {
                    popPPatternDialog();
                }
                break;
            case R.id.tv_p_count:
                if (rules != null && rules.size() > 1) {
                    popRulesDialog();
                }
                break;
            case R.id.tv_p_commit:
                if (choosePattern == null) {
                    ToastUtil.showToast(getString(R.string.no_pay_ways_choosed));
                } else if (orderType == ORDERTYPE_OFFLINE_BAINA && chooseRule == null) {
                    ToastUtil.showToast(getString(R.string.failed_to_get_free_options));
                } else if (TextUtils.equals("1", choosePattern.getId())) {
                    getIsRealNameData();
                } else {
                    toPOrder("");
                }
                break;
            default:
                break;
        }
    }

    /**
     * 白拿规则（锁定期、返还比例、保证金），默认选第一条
     */
    private void getBaiNaRules() {
        BaseStringRequest request = new BaseStringRequest(Request.Method.POST, SCAN_URL, new BaseResponseListener() {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                dismissProgressDialog();
                try {
                    ScanQRGetBaiNaResultBean bean = new Gson().fromJson(response, ScanQRGetBaiNaResultBean.class);
                    if (bean.getRet() == 200 && bean.getData() != null && bean.getData().getContent() != null
                            && bean.getData().getContent().size() > 0) {
                        rules = bean.getData().getContent();
                        chooseRule(rules.get(0));
                    } else {
                        ToastUtil.showToast(PMActivityScanQRCodePay.this, TextUtils.isEmpty(bean.getMsg())
                                ? getString(R.string.failed_to_get_free_options) : bean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showToast(PMActivityScanQRCodePay.this, getString(R.string.data_error));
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
                map.put("service", "Scan.GetBaiNa");
                map.put("erweima_id", erweima_id);
                map.put("money", money);
                map.put("token", UtilFunction.getInstance().calParamsMD5(map));
                return map;
            }
        };
        showProgressDialog(null);
        VolleyUtil.getQueue(this).add(request);
    }

    private String ruleText(ScanQRGetBaiNaResultBean.DataBean.ContentBean rule) {
        StringBuilder sb = new StringBuilder(parseString(rule.getRules_name(), ""));
        if (!TextUtils.isEmpty(rule.getLock_deadline_formatted())) {
            sb.append(" ").append(rule.getLock_deadline_formatted());
        }
        if (!TextUtils.isEmpty(rule.getRate_formatted())) {
            sb.append(" ").append(rule.getRate_formatted());
        }
        return sb.toString();
    }

    private void chooseRule(ScanQRGetBaiNaResultBean.DataBean.ContentBean rule) {
        chooseRule = rule;
        setCount(rule.getBzj(), ruleText(rule));
        if (contents != null) {
            setPayWaysData(contents);
        }
    }

    private void popRulesDialog() {
        String[] items = new String[rules.size()];
        int checked = 0;
        for (int i = 0; i < rules.size(); i++) {
            items[i] = ruleText(rules.get(i)) + "  " + parseString(rules.get(i).getBzj_form(), rules.get(i).getBzj());
            if (rules.get(i) == chooseRule) {
                checked = i;
            }
        }
        new AlertDialog.Builder(this).setTitle(R.string.bainabaizhuan)
                .setSingleChoiceItems(items, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        chooseRule(rules.get(which));
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * 支付方式列表（新下单 type=1）
     */
    private void getPayWays() {
        BaseStringRequest request = new BaseStringRequest(Request.Method.POST, MALL_URL, new BaseResponseListener() {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                dismissProgressDialog();
                try {
                    OrderPayBean bean = new Gson().fromJson(response, OrderPayBean.class);
                    if (bean.getRet() == 200 && bean.getData() != null && bean.getData().getContent() != null
                            && !bean.getData().getContent().isEmpty()) {
                        contents = bean.getData().getContent();
                        setPayWaysData(contents);
                        if (contents.size() == 1) {
                            morePayWayImageView.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        ToastUtil.showToast(PMActivityScanQRCodePay.this, bean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showToast(PMActivityScanQRCodePay.this, getString(R.string.data_error));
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
                map.put("service", "Order.orderPay");
                map.put("type", "1");
                map.put("token", UtilFunction.getInstance().calParamsMD5(map));
                return map;
            }
        };
        showProgressDialog(null);
        VolleyUtil.getQueue(this).add(request);
    }

    private boolean notEnough(OrderPayBean.Content pattern) {
        return TextUtils.equals("1", pattern.getId()) && !TextUtils.isEmpty(pattern.getUser_money())
                && parseDouble(pattern.getUser_money(), 0) < parseDouble(pCount, 0);
    }

    /**
     * 默认选第一种支付方式；余额不够时选下一种
     */
    private void setPayWaysData(List<OrderPayBean.Content> contents) {
        OrderPayBean.Content pattern = contents.get(0);
        for (OrderPayBean.Content c : contents) {
            if (!notEnough(c)) {
                pattern = c;
                break;
            }
        }
        choosePattern = pattern;
        pWayTitleView.setText(pattern.getName());
    }

    private void popPPatternDialog() {
        final Dialog dialog = new Dialog(this, R.style.myDialogTheme);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_pay_pattern, null);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(dialogView);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setGravity(Gravity.LEFT | Gravity.BOTTOM);
            window.setAttributes(params);
        }
        ListView listView = (ListView) dialogView.findViewById(R.id.lv_pay_pattern_list);
        listView.setAdapter(new PPatternListAdapter());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (notEnough(contents.get(position))) {
                    ToastUtil.showToast(getString(R.string.choose_other_way_with_nomoney));
                } else {
                    choosePattern = contents.get(position);
                    pWayTitleView.setText(choosePattern.getName());
                    dialog.dismiss();
                }
            }
        });
        dialogView.findViewById(R.id.iv_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private class PPatternListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return contents.size();
        }

        @Override
        public Object getItem(int position) {
            return contents.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = LayoutInflater.from(PMActivityScanQRCodePay.this).inflate(R.layout.item_image_text, parent, false);
            ImageView imageView = (ImageView) view.findViewById(R.id.iv_item_simple1_img);
            TextView textView = (TextView) view.findViewById(R.id.tv_item_simple1_text);
            TextView userMoney = (TextView) view.findViewById(R.id.tv_user_money);
            OrderPayBean.Content pattern = contents.get(position);
            if ("1".equals(pattern.getId())) {
                imageView.setImageResource(R.drawable.pay_pattern_moeny);
                if (notEnough(pattern)) {
                    textView.setTextColor(getResources().getColor(R.color.text_gray));
                    userMoney.setVisibility(View.VISIBLE);
                    userMoney.setText(parseString(pattern.getUser_money(), "") + getString(R.string.money_yin));
                }
            } else if ("2".equals(pattern.getId())) {
                imageView.setImageResource(R.drawable.pay_pattern_ali);
            } else if ("3".equals(pattern.getId())) {
                imageView.setImageResource(R.drawable.share_weiixn);
            }
            textView.setText(pattern.getName());
            return view;
        }
    }

    private void getPayHelpUrl() {
        BaseStringRequest request = new BaseStringRequest(Request.Method.POST, MALL_URL, new BaseResponseListener() {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                try {
                    ContentTextBean bean = new Gson().fromJson(response, ContentTextBean.class);
                    if (bean.getRet() == 200) {
                        agreementUrl = bean.getData().getContent();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new BaseErrorListener(), this) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = super.getParams();
                map.put("service", "Agreement.Detail");
                map.put("name", "payhelp");
                map.put("token", UtilFunction.getInstance().calParamsMD5(map));
                return map;
            }
        };
        VolleyUtil.getQueue(this).add(request);
    }

    /**
     * 余额支付：先看是否设置了支付密码，没有则去设置，有则输入密码
     */
    private void getIsRealNameData() {
        if (!SharedPreferenceUtil.getSharedBooleanData(this, "isLogin", false)) {
            startActivity(new Intent(this, UserActivity.class));
            return;
        }
        BaseStringRequest request = new BaseStringRequest(Request.Method.POST, MALL_URL, new BaseResponseListener() {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                dismissProgressDialog();
                try {
                    CheckRealNameBean bean = new Gson().fromJson(response, CheckRealNameBean.class);
                    if (bean.getRet() != 200) {
                        ToastUtil.showToast(PMActivityScanQRCodePay.this, bean.getMsg());
                    } else if (bean.getData().getContent() != null && bean.getData().getContent().getIs_paypasswd() != 1) {
                        new AlertDialog.Builder(PMActivityScanQRCodePay.this).setTitle(R.string.promot).setMessage(R.string.dont_has_a_pay_pw)
                                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        startActivityForResult(new Intent(PMActivityScanQRCodePay.this, ChangePayPasswdActivity.class), 100);
                                    }
                                })
                                .setNegativeButton(android.R.string.cancel, null).show();
                    } else {
                        popPWDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showToast(PMActivityScanQRCodePay.this, getString(R.string.data_error));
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
        showProgressDialog(null);
        VolleyUtil.getQueue(this).add(request);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == 200) {
            popPWDialog();
        }
    }

    private void popPWDialog() {
        final EditText editText = new EditText(this);
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        editText.setHint(R.string.please_input_pay_pw);
        new AlertDialog.Builder(this).setTitle(R.string.verify_pay_pw).setView(editText)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String passwd = editText.getText().toString().trim();
                        if (TextUtils.isEmpty(passwd)) {
                            ToastUtil.showToast(PMActivityScanQRCodePay.this, getString(R.string.require_pay_password));
                        } else {
                            checkPayPassWD(passwd);
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null).show();
    }

    private void checkPayPassWD(final String passwd) {
        BaseStringRequest request = new BaseStringRequest(Request.Method.POST, MALL_URL, new BaseResponseListener() {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                dismissProgressDialog();
                try {
                    CheckPayPWDBean bean = new Gson().fromJson(response, CheckPayPWDBean.class);
                    if (bean.getRet() != 200) {
                        ToastUtil.showToast(PMActivityScanQRCodePay.this, bean.getMsg());
                    } else if (bean.getData().getContent().getStatus() == 1) {
                        toPOrder(passwd);
                    } else {
                        ToastUtil.showToast(PMActivityScanQRCodePay.this, bean.getData().getContent().getMsg());
                        popPWDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showToast(PMActivityScanQRCodePay.this, getString(R.string.data_error));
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
                map.put("service", "UserCenter.AuthPayPasswd");
                map.put("pay_passwd", UtilFunction.getInstance().getMD5String(passwd));
                map.put("token", UtilFunction.getInstance().calParamsMD5(map));
                return map;
            }
        };
        showProgressDialog(null);
        VolleyUtil.getQueue(this).add(request);
    }

    /**
     * 下线下订单；余额支付时服务端直接扣款，其余按订单号去支付
     */
    private void toPOrder(final String passwd) {
        BaseStringRequest request = new BaseStringRequest(Request.Method.POST, SCAN_URL, new BaseResponseListener() {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                dismissProgressDialog();
                try {
                    OrderDoneBean bean = new Gson().fromJson(response, OrderDoneBean.class);
                    if (bean.getRet() != 200) {
                        startPayResultActivity(false, bean.getMsg());
                        return;
                    }
                    String orderSn = bean.getData().getContent().getOrder_sn();
                    if ("1".equals(choosePattern.getId())) {
                        ToastUtil.showToast(PMActivityScanQRCodePay.this, bean.getData().getContent().getContents());
                        startPayResultActivity(true, null);
                    } else if ("2".equals(choosePattern.getId())) {
                        startAliPay(orderSn);
                    } else if ("3".equals(choosePattern.getId())) {
                        startWeChatP(orderSn);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showToast(PMActivityScanQRCodePay.this, getString(R.string.data_error));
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
                map.put("service", "Scan.PayOrder");
                map.put("erweima_id", erweima_id);
                map.put("money", money);
                map.put("order_type", String.valueOf(orderType));
                map.put("pay_id", choosePattern.getId());
                if (!TextUtils.isEmpty(choosePattern.getPayment())) {
                    map.put("payment", choosePattern.getPayment());
                }
                if (orderType == ORDERTYPE_OFFLINE_BAINA && chooseRule != null) {
                    map.put("rules_id", chooseRule.getId());
                }
                if (is_ditui) {
                    map.put("is_ditui", "1");
                    map.put("suppliers_id", parseString(suppliers_id, ""));
                }
                if (!TextUtils.isEmpty(passwd)) {
                    map.put("pay_password", UtilFunction.getInstance().getMD5String(passwd));
                }
                map.put("token", UtilFunction.getInstance().calParamsMD5(map));
                return map;
            }
        };
        showProgressDialog(null);
        VolleyUtil.getQueue(this).add(request);
    }

    private void startPayResultActivity(boolean isSuccess, String msg) {
        if (!isSuccess && TextUtils.equals("1", choosePattern.getId())) {
            ToastUtil.showToast(msg);
            return;
        }
        Intent intent = new Intent(this, WXPayEntryActivity.class);
        intent.putExtra("isManul", true);
        intent.putExtra("isSuccess", isSuccess);
        if (!TextUtils.isEmpty(msg)) {
            intent.putExtra("msg", msg);
        }
        startActivity(intent);
        finish();
    }

    private String decryption(String s) {
        return new String(Base64.decode(s.getBytes(), 0)).replace("ec4801e3e2ba9728248fadf9fdd91d95", "");
    }

    /**
     * 支付宝：订单串签名后交给 PayTask（子线程），结果回到 mHandler
     */
    private void startAliPay(String tradeNo) {
        if (TextUtils.isEmpty(tradeNo) || TextUtils.isEmpty(choosePattern.getPID())
                || TextUtils.isEmpty(choosePattern.getPublic_key())) {
            ToastUtil.showToast(this, getString(R.string.order_exception));
            return;
        }
        String orderInfo = "partner=\"" + decryption(choosePattern.getPID()) + "\""
                + "&seller_id=\"" + choosePattern.getZhifubao_name() + "\""
                + "&out_trade_no=\"" + tradeNo + "\""
                + "&subject=\"" + pTitle + "\""
                + "&body=\"1|" + pTitle + "\""
                + "&total_fee=\"" + pCount + "\""
                + "&notify_url=\"" + choosePattern.getReturnHttp() + "\""
                + "&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\""
                + "&it_b_pay=\"30m\"&return_url=\"m.alipay.com\"";
        String sign = SignUtils.sign(orderInfo, decryption(choosePattern.getPublic_key()));
        try {
            sign = URLEncoder.encode(sign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        final String payInfo = orderInfo + "&sign=\"" + sign + "\"&sign_type=\"RSA\"";
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = new PayTask(PMActivityScanQRCodePay.this).pay(payInfo, true);
                Message msg = mHandler.obtainMessage(SDK_PAY_FLAG, result);
                mHandler.sendMessage(msg);
            }
        }).start();
    }

    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what != SDK_PAY_FLAG) {
                return;
            }
            String resultStatus = new PayResult((String) msg.obj).getResultStatus();
            LogUtils.i("alipay resultStatus is " + resultStatus);
            if (TextUtils.equals(resultStatus, "9000")) {
                startPayResultActivity(true, null);
            } else if (TextUtils.equals(resultStatus, "8000")) {
                startPayResultActivity(true, getString(R.string.payment_tips));
            } else {
                startPayResultActivity(false, null);
            }
        }
    };

    /**
     * 微信：GET returnHttp?code=订单号&linetype=1 取预支付参数，再交给微信
     */
    private void startWeChatP(final String code) {
        if (TextUtils.isEmpty(code)) {
            ToastUtil.showToast(this, getString(R.string.order_exception));
            return;
        } else if (TextUtils.isEmpty(choosePattern.getReturnHttp())) {
            ToastUtil.showToast(this, getString(R.string.data_error));
            return;
        }
        String url = choosePattern.getReturnHttp() + "?code=" + code + "&linetype=1";
        BaseStringRequest request = new BaseStringRequest(Request.Method.GET, url, new BaseResponseListener() {
            @Override
            public void onResponse(String response) {
                dismissProgressDialog();
                try {
                    WeCParamBean bean = new Gson().fromJson(response, WeCParamBean.class);
                    IWXAPI api = WXAPIFactory.createWXAPI(PMActivityScanQRCodePay.this, null);
                    if (!api.isWXAppInstalled()) {
                        ToastUtil.showToast(PMActivityScanQRCodePay.this, getString(R.string.wechat_not_installed));
                    } else if (!api.isWXAppSupportAPI()) {
                        ToastUtil.showToast(PMActivityScanQRCodePay.this, getString(R.string.wechat_version_too_old_to_pay));
                    } else if (!"SUCCESS".equalsIgnoreCase(bean.getReturn_code())) {
                        ToastUtil.showToast(PMActivityScanQRCodePay.this, parseString(bean.getReturn_msg(),
                                getString(R.string.pay_failed_with_error, bean.getReturn_code())));
                    } else if (!"SUCCESS".equalsIgnoreCase(bean.getResult_code())) {
                        ToastUtil.showToast(PMActivityScanQRCodePay.this, parseString(bean.getErr_code_des(),
                                getString(R.string.pay_failed_with_error, bean.getResult_code())));
                    } else {
                        PayReq req = new PayReq();
                        api.registerApp(bean.getAppid());
                        req.appId = bean.getAppid();
                        req.partnerId = bean.getPartnerid();
                        req.prepayId = bean.getPrepayid();
                        req.nonceStr = bean.getNoncestr();
                        req.timeStamp = bean.getTimestamp();
                        req.packageValue = bean.getPackageX();
                        req.sign = bean.getSign();
                        req.extData = code;
                        api.sendReq(req);
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showToast(PMActivityScanQRCodePay.this, getString(R.string.data_error));
                }
            }
        }, new BaseErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                super.onErrorResponse(volleyError);
                dismissProgressDialog();
            }
        }, this);
        showProgressDialog(null);
        VolleyUtil.getQueue(this).add(request);
    }
}
