/*
 * Runs the payment step for a life-fee bill or a mobile top-up in a dialog-styled screen. It loads
 * the payment methods, picks a default, lets the user change it, creates or reuses an order on the
 * server and then either completes it on the server or hands it to Alipay (method id "2") or
 * WeChat (method id "3"). onCreate fires the method-list and help-URL requests first, then reads
 * the intent: a "freelifedata" extra selects the Elife.DoElife bill flow; without it, "option_id"
 * and "mobile_phone" select the ElifeRecharge.RechargeDo top-up, or payment of an existing orderSn
 * when "isPayOrder" is true. The fields choosePattern, pCount, orderSn and elifeFreeData carry
 * state between the asynchronous Volley callbacks. Each server request adds an MD5 "token"
 * computed over its other parameters.
 */
package com.pellelix.hzb.atypayment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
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
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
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
import com.pellelix.hzb.bean.ELifeBeforeOrderData;
import com.pellelix.hzb.bean.OrderDoneBean;
import com.pellelix.hzb.bean.OrderPayBean;
import com.pellelix.hzb.bean.PayLifeOrderBean;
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

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 生活费用统一订单入口
 */
public class PayLifeOrderActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Message.what tag used by the Alipay worker thread in start to hand the raw PayTask result
     * string to mHandler on the UI thread.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * mHandler answers a message with this tag by showing msg.obj in a toast prefixed with the
     * check-result label.
     */
    private static final int SDK_CHECK_FLAG = 2;
    private TextView pWayTitleView, mCountView, commitButton;
    private LinearLayout choosePWayView, payPassWDLayout;
    /**
     * pCount starts as the "count" extra and initViews rewrites it as a plain double string (for
     * example "30.0"); it is compared with user_money and sent as the Alipay total_fee.
     * origin_count is the untouched "origin_count" extra and is sent as the top-up price.
     */
    private String pCount, origin_count;
    private ImageView closeButton, morePayWayImageView, payHelpImageView;
    private View transparentTopView;
    private String agreementUrl;
    /**
     * Null selects the mobile top-up flow; non-null selects the bill flow. After the bill order is
     * created, its order_sn and account type are filled in and the object is posted to EventBus as
     * a sticky event.
     */
    private ELifeBeforeOrderData elifeFreeData;
    /**
     * Currently selected payment method. It stays null until the Order.orderPay response arrives,
     * and it is later set from the picker dialog; its id ("1", "2" or "3") decides every later
     * branch.
     */
    private OrderPayBean.Content choosePattern;
    private int payForm, order_from = -1;
    /**
     * Comes from the "orderSn" extra when isPayOrder is true, or from the order-creation response;
     * it is passed to Alipay as out_trade_no or to WeChat as the code query parameter.
     */
    private String orderSn;
    //单独话费充值
    private String pTitle, option_id, linetype = "", mobile_phone;
    /**
     * Method list from the last successful Order.orderPay response; popPPatternDialog shows this
     * list, and a null list shows as empty through the adapter's getContents.
     */
    private List<OrderPayBean.Content> contents;
    private EditText payPWDET;
    /**
     * Read from the intent in initViews; true means an order already exists, so toPPhoneFeeOrder
     * skips order creation and Order.orderPay is asked with type 2 instead of 1.
     */
    private boolean isPayOrder;

    /**
     * Created as a field initializer on the UI thread, so it is bound to the main looper and
     * handleMessage runs there even though start posts from a worker thread.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // The three branches follow the toasts they show: "9000" is a success, "8000"
                    // means the result is still being confirmed, and anything else is a failure.
                    // The pending case still opens the result screen as a success, with the
                    // payment_tips text as its message.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(PayLifeOrderActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        startPayResultActivity(true, null);
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        startPayResultActivity(true, getString(R.string.payment_tips));
                        Toast.makeText(PayLifeOrderActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
                    } else {
                        // On failure with method id "2", startPayResultActivity still opens the
                        // result screen, because its toast-only early return applies to id "1"
                        // alone.
                        startPayResultActivity(false, null);
                        Toast.makeText(PayLifeOrderActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                case SDK_CHECK_FLAG: {
                    Toast.makeText(PayLifeOrderActivity.this, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                }
                default:
                    break;
            }
        }

        ;
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window uses the dialog_to_pm layout; ADJUST_PAN keeps the layout from resizing when
        // the keyboard opens for password input.
        setContentView(R.layout.dialog_to_pm);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        transparentTopView = findViewById(R.id.v_pmtransparent_top);
        closeButton = (ImageView) findViewById(R.id.iv_colse_btn);
        choosePWayView = (LinearLayout) findViewById(R.id.ll_choose_p_ways);
        pWayTitleView = (TextView) findViewById(R.id.tv_p_way_title);
        mCountView = (TextView) findViewById(R.id.tv_p_count);
        commitButton = (TextView) findViewById(R.id.tv_p_commit);
        morePayWayImageView = (ImageView) findViewById(R.id.iv_more_pay_ways);
        payHelpImageView = (ImageView) findViewById(R.id.iv_pay_help);
        payPassWDLayout = (LinearLayout) findViewById(R.id.ll_passwd_layout);
        payPWDET = (EditText) findViewById(R.id.et_p_passwd);
        // Both requests go out before initViews reads the intent. The Order.orderPay "type"
        // parameter reads the isPayOrder field at the moment Volley calls getParams, not the
        // argument passed here.
        getPayWays(isPayOrder);
        getPayHelpUrl();
        setListeners();
        initViews();
    }

    private void initViews() {
        // Missing "freelifedata" is the signal for the mobile top-up flow; the matching order type
        // goes into the PayResultBackEvent.
        elifeFreeData = (ELifeBeforeOrderData) getIntent().getSerializableExtra("freelifedata");
        PayResultBackEvent event = new PayResultBackEvent();
        if (elifeFreeData == null) {
            event.setOrderType(PayResultBackEvent.OrderType.ORDER_TYPE_LIFE_CHARGE_MOBILE);
            option_id = getIntent().getStringExtra("option_id");
            mobile_phone = getIntent().getStringExtra("mobile_phone");
            // Returning here leaves pCount unset and the amount label empty; the method list
            // request is already in flight.
            if (TextUtils.isEmpty(option_id) || TextUtils.isEmpty(mobile_phone)) {
                ToastUtil.showToast(getString(R.string.data_error));
                return;
            }
        } else {
            LogUtils.i("content is " + elifeFreeData.toString());
            event.setOrderType(PayResultBackEvent.OrderType.ORDER_TYPE_LIFE_CHARGE_OTHER);
        }
        // The sticky event stays on the bus so subscribers that register later still receive the
        // order type for this payment.
        EventBus.getDefault().postSticky(event);
        origin_count = getIntent().getStringExtra("origin_count");
        pCount = getIntent().getStringExtra("count");
        // With an empty amount, pTitle, isPayOrder and orderSn are never read, so the screen keeps
        // their defaults.
        if (TextUtils.isEmpty(pCount)) {
            ToastUtil.showToast(PayLifeOrderActivity.this,getString(R.string.data_error));
            LogUtils.i("pCount is null ");
        } else {
            pTitle = getIntent().getStringExtra("title");
            isPayOrder = getIntent().getBooleanExtra("isPayOrder", false);
            if (isPayOrder) {
                orderSn = getIntent().getStringExtra("orderSn");
            }
            // Worked case: a "count" of "￥30" parses to 30.0, pCount becomes "30.0" and the label
            // shows "30.00" followed by the money_yin suffix.
            double dd = getStringValue(pCount);
            pCount = String.valueOf(dd);
            String formatString = formatCount(dd);
            mCountView.setText(formatString + getString(R.string.money_yin));
        }
    }

    private void setListeners() {
        commitButton.setOnClickListener(this);
        choosePWayView.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        payHelpImageView.setOnClickListener(this);
        transparentTopView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Tapping the transparent area above the sheet or the close icon both finish the screen
        // without any payment.
        switch (v.getId()) {
            case R.id.v_pmtransparent_top: {
                finish();
                break;
            }
            case R.id.tv_p_commit: {
                // choosePattern is still null if the method list has not arrived or the request
                // failed.
                if (choosePattern == null) {
                    ToastUtil.showToast(PayLifeOrderActivity.this, getString(R.string.no_pay_ways_choosed));
                    break;
                }
                // Method id "1" first needs the login, the pay-password existence check and the
                // password prompt; the order is created only after the server accepts the
                // password.
                if (TextUtils.equals("1", choosePattern.getId())) {
                    getIsRealNameData();
                    break;
                }
                // Ids "2" and "3" create the order at once with an empty password, so no
                // pay_password is added in the bill flow.
                if (elifeFreeData == null) {
                    toPPhoneFeeOrder(origin_count, option_id, choosePattern, mobile_phone, "");
                } else {
                    createFreeLifeFeeOrder("");
                }
                break;
            }
            case R.id.iv_pay_help: {
                // agreementUrl is filled asynchronously by getPayHelpUrl; until that response
                // arrives, or if it failed, the tap only shows the data error toast.
                if (!TextUtils.isEmpty(agreementUrl)) {
                    Intent intent = new Intent();
                    intent.setClass(PayLifeOrderActivity.this, WebViewActivity.class);
                    intent.putExtra("url", agreementUrl);
                    intent.putExtra("title", getString(R.string.pay_help));
                    startActivity(intent);
                } else {
                    ToastUtil.showToast(PayLifeOrderActivity.this,
                            getString(R.string.data_error));
                }
                break;
            }
            case R.id.iv_colse_btn: {
                finish();
                break;
            }
            // The tap also logs the "paymentMethod" analytics event through MobclickAgent before
            // opening the picker.
            case R.id.ll_choose_p_ways: {
                MobclickAgent.onEvent(this,"paymentMethod");
                popPPatternDialog(contents);
                break;
            }
        }
    }

    /**
     * 解密方法
     *
     * @param encrypted 需要解密的数据
     */
    public String decryption(String encrypted) {
        // Base64-decodes the input, builds a String with the platform default charset and removes
        // every occurrence of the fixed salt. It is applied to the method's PID and public key
        // before they reach start. A null input throws NullPointerException at getBytes.
        byte[] decrypt = Base64.decode(encrypted.getBytes(), Base64.DEFAULT);
        String result = new String(decrypt);
        String Zsalt = "ec4801e3e2ba9728248fadf9fdd91d95";
        result = result.replace(Zsalt, "");
        return result;
    }

    /**
     * Strips "￥" and the money_yin suffix, then parses what remains as a double. For example
     * "￥12.5" gives 12.5. Unparseable text returns 0 after the stack trace is printed, and start
     * treats 0 as an error. The argument must be non-null, because contains would throw on null.
     */
    private double getStringValue(String original) {
        LogUtils.i("unformatted String is " + original);
        double value = 0;
        if (original.contains("￥")) {
            original = original.replace("￥", "");
        }
        if (original.contains(getString(R.string.money_yin))) {
            original = original.replace(getString(R.string.money_yin), "");
        }
        try {
            value = Double.parseDouble(original);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    private String formatCount(double count) {
        // The pattern groups thousands and forces two decimals using the default locale's symbols:
        // 1234.5 becomes "1,234.50" and 0.5 becomes "0.50".
        DecimalFormat format = new DecimalFormat(",##0.00");
        String value = format.format(count);
        LogUtils.i("formatted String is " + value);
        return value;
    }

    /**
     * 获取支付方式
     */
    private void getPayWays(final boolean isPayOder) {
        // Posts service Order.orderPay to fetch the payment methods, shows a progress dialog until
        // the response or error, then selects a default method and stores the list in contents.
        BaseStringRequest request = new BaseStringRequest(Request.Method.POST, "http://api.example/Public/supp/",
                new BaseResponseListener() {
                    @Override
                    public void onResponse(String s) {
                        super.onResponse(s);
                        dismissProgressDialog();
                        try {
                            OrderPayBean payBean = new Gson().fromJson(s, OrderPayBean.class);
                            // The list is handed to setPayWaysData before contents is assigned. An
                            // empty or null list throws inside setPayWaysData and lands in the
                            // catch, which shows the data error toast.
                            if (payBean.getRet() == 200) {
                                setPayWaysData(payBean.getData().getContent());
                                contents = payBean.getData().getContent();
                                // With a single method there is nothing to choose, so the arrow is
                                // hidden and the row's click listener is removed, which keeps the
                                // picker dialog from opening.
                                if (contents != null && contents.size() == 1) {
                                    morePayWayImageView.setVisibility(View.INVISIBLE);
                                    choosePWayView.setOnClickListener(null);
                                }
                            } else {
                                ToastUtil.showToast(PayLifeOrderActivity.this, payBean.getMsg());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.showToast(PayLifeOrderActivity.this,
                                    getString(R.string.data_error));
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
                // The token is computed after every other parameter is in the map and only then
                // added, so the server can recompute the MD5 over the same set without the token
                // itself.
                Map<String, String> params = super.getParams();
                params.put("service", "Order.orderPay");
                if (isPayOrder) {
                    params.put("type", String.valueOf(2));
                } else {
                    params.put("type", String.valueOf(1));
                }
                LogUtils.i("Order.orderPay params is "+params.toString());
                String token = UtilFunction.getInstance().calParamsMD5(params);
                params.put("token", token);
                return params;
            }
        };
        showProgressDialog(null);
        VolleyUtil.getQueue(this).add(request);
    }

    private void setPayWaysData(List<OrderPayBean.Content> contents) {
        // The default is the first method unless the first carries a user_money that is below the
        // order amount and a second method exists. Example: user_money "20" with pCount "30.0"
        // selects contents[1]; user_money "50" keeps contents[0].
        if (!TextUtils.isEmpty(contents.get(0).getUser_money())) {
            if (contents.size() > 1 && parseFloat(contents.get(0).getUser_money(), 0.0f) < parseFloat(pCount, 0.0f)) {
                pWayTitleView.setText(contents.get(1).getName());
                choosePattern = contents.get(1);
            } else {
                pWayTitleView.setText(contents.get(0).getName());
                choosePattern = contents.get(0);
            }
        } else {
            pWayTitleView.setText(contents.get(0).getName());
            choosePattern = contents.get(0);
        }

        // Both branches hide the password row; the password is instead collected in the
        // popPWDialog prompt.
        if (TextUtils.equals("1", choosePattern.getId())) {
            payPassWDLayout.setVisibility(View.GONE);
        } else {
            payPassWDLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 弹出选择支付方式框
     *
     * @param contents 选择选择支付方式框数据
     */
    private void popPPatternDialog(final List<OrderPayBean.Content> contents) {
        // Builds a full-width dialog pinned to the bottom-left of the screen with zero decor
        // padding, listing each method through PPatternListAdapter.
        final Dialog dialog = new Dialog(PayLifeOrderActivity.this, R.style.myDialogTheme);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_pay_pattern, null);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        dialog.show();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        window.setAttributes(wl);
        window.getDecorView().setPadding(0, 0, 0, 0);
        dialog.show();
        dialog.setContentView(dialogView);

        ImageView backButton = (ImageView) dialogView.findViewById(R.id.iv_back_btn);
        ListView listView = (ListView) dialogView.findViewById(R.id.lv_pay_pattern_list);
        PPatternListAdapter adapter = new PPatternListAdapter(PayLifeOrderActivity.this);
        adapter.setContents(contents);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A method carrying user_money below the order amount is refused with a toast and
                // the dialog stays open. Example: user_money "10" against pCount "30.0" is
                // rejected.
                if (!TextUtils.isEmpty(contents.get(position).getUser_money())) {
                    if (parseFloat(contents.get(position).getUser_money(), 0.0f)
                            < parseFloat(pCount, 0.0f)) {
                        ToastUtil.showToast( getString(R.string.choose_other_way_with_nomoney));
                        return;
                    }
                }
                // The choice is stored only after the funds check passes; the label is refreshed
                // and the dialog closed.
                choosePattern = contents.get(position);
                dialog.dismiss();
                pWayTitleView.setText(choosePattern.getName());
                if (TextUtils.equals("1", choosePattern.getId())) {
                    payPassWDLayout.setVisibility(View.GONE);
                } else {
                    payPassWDLayout.setVisibility(View.GONE);
                }
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Adapter for the method picker. The list is held by reference and never copied, and
     * getContents turns a null list into an empty one so getCount returns 0 instead of throwing.
     */
    private class PPatternListAdapter extends BaseAdapter {

        private Context context;
        private List<OrderPayBean.Content> contents;

        public PPatternListAdapter(Context context) {
            this.context = context;
        }

        public List<OrderPayBean.Content> getContents() {
            // Lazily creates an empty list so every accessor works before setContents or after it
            // was given null.
            if (contents == null) {
                contents = new ArrayList<>();
            }
            return contents;
        }

        public void setContents(List<OrderPayBean.Content> contents) {
            this.contents = contents;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return getContents().size();
        }

        @Override
        public Object getItem(int position) {
            return getContents().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated for every position and convertView is ignored; this is
            // acceptable for the handful of methods returned by the server.
            View view = LayoutInflater.from(context).inflate(R.layout.item_image_text, null, false);
            ImageView imageView = (ImageView) view.findViewById(R.id.iv_item_simple1_img);
            TextView textView = (TextView) view.findViewById(R.id.tv_item_simple1_text);
            TextView userMoney = (TextView) view.findViewById(R.id.tv_user_money);
            // For id "1", an amount larger than the user_money grays the name and shows the
            // available money followed by "元", matching the rule that refuses the tap in the
            // dialog.
            if ("1".equals(getContents().get(position).getId())) {
                if (parseFloat(pCount, 0.0f) > parseFloat(getContents().get(position).getUser_money(), 0.0f)) {
                    textView.setTextColor(getResources().getColor(R.color.text_gray));
                    userMoney.setVisibility(View.VISIBLE);
                    userMoney.setText(parseString(getContents().get(position).getUser_money(), ""));
                    userMoney.append("元");
                }
                imageView.setImageResource(R.drawable.pay_pattern_moeny);
            } else if ("2".equals(getContents().get(position).getId())) {
                imageView.setImageResource(R.drawable.pay_pattern_ali);
            } else if ("3".equals(getContents().get(position).getId())) {
                imageView.setImageResource(R.drawable.share_weiixn);
            }
            textView.setText(getContents().get(position).getName());
            return view;
        }
    }

    private void getIsRealNameData() {
        // Without the "isLogin" preference set, the user is sent to UserActivity and the payment
        // waits until commit is pressed again.
        if (!SharedPreferenceUtil.getSharedBooleanData(this, "isLogin", false)) {
            Intent intent = new Intent(PayLifeOrderActivity.this, UserActivity.class);
            startActivity(intent);
        } else {
            BaseStringRequest request = new BaseStringRequest(Request.Method.POST, "http://api.example/Public/supp/",
                    new BaseResponseListener() {
                        @Override
                        public void onResponse(String s) {
                            super.onResponse(s);
                            dismissProgressDialog();
                            try {
                                CheckRealNameBean content = new Gson().fromJson(s, CheckRealNameBean.class);
                                if (content.getRet() == 200) {
                                    CheckRealNameBean.CheckRealNameContent data = content.getData().getContent();
                                    // The password prompt opens when the account already has a pay
                                    // password or when the response has no content object; only an
                                    // explicit is_paypasswd other than 1 asks the user to create
                                    // one.
                                    if (data != null && data.getIs_paypasswd() != 1) {
                                        createTipsDialog(getString(R.string.promot),
                                                getString(R.string.dont_has_a_pay_pw),
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.dismiss();
                                                        Intent in = new Intent(PayLifeOrderActivity.this, ChangePayPasswdActivity.class);
                                                        // Request code 100 is matched in onActivityResult,
                                                        // which closes this screen unless the password
                                                        // screen reports 200.
                                                        startActivityForResult(in, 100);
                                                    }
                                                },
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.dismiss();
                                                        // Declining to set a pay password abandons the
                                                        // payment and closes this screen.
                                                        finish();
                                                    }
                                                });
                                    } else {
                                        popPWDialog();
                                    }
                                } else {
                                    ToastUtil.showToast(PayLifeOrderActivity.this, content.getMsg());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtil.showToast(PayLifeOrderActivity.this,
                                        getString(R.string.data_error));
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
                    Map<String, String> params = super.getParams();
                    // Only the service name and token are sent; the account is expected to come
                    // from the common parameters supplied by BaseStringRequest.getParams.
                    params.put("service", "UserCenter.CheckRealname");
                    String token = UtilFunction.getInstance().calParamsMD5(params);
                    params.put("token", token);
                    return params;
                }
            };
            showProgressDialog(null);
            VolleyUtil.getQueue(this).add(request);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ChangePayPasswdActivity must return result code 200 for this screen to survive; any
        // other result, including a back press, finishes it. After a 200 nothing resumes
        // automatically, and the user presses commit again.
        if (requestCode == 100 && resultCode != 200) {
            finish();
        }
    }

    /**
     * Shows a two-button tip dialog with a custom layout. Each button forwards the dialog and the
     * tapped view's id to the matching listener, which must not be null and is responsible for
     * dismissing the dialog.
     */
    private void createTipsDialog(String title, String tips, final DialogInterface.OnClickListener positiveListener, final DialogInterface.OnClickListener negativeListener) {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        final View contentView = LayoutInflater.from(this).inflate(R.layout.common_tip_dialog, null, false);
        // AlertDialog is shown first so its window exists; setContentView then replaces the
        // standard layout with common_tip_dialog.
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
     * Modal prompt for the pay password that outside taps and the back key cannot close. Confirm
     * with text sends it to checkPayPassWD; cancel just closes the prompt.
     */
    private void popPWDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        final Window window = dialog.getWindow();
        // Giving AlertDialog an EditText view before show keeps its window able to raise the soft
        // keyboard, which the real password field in the replacement layout needs.
        dialog.setView(new EditText(PayLifeOrderActivity.this));
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);

        // The prompt width is four fifths of the screen width, for example 1080 px gives 864 px;
        // the height wraps its content.
        int with = outMetrics.widthPixels * 4 / 5;
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_exchange_money, null, false);
        window.setContentView(view);
        window.setLayout(with, ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView tv_exchange_dialog_title = (TextView) view.findViewById(R.id.tv_exchange_dialog_title);
        TextView tv_exchange_dialog_tips = (TextView) view.findViewById(R.id.tv_exchange_dialog_tips);
        TextView tv_exchange_dialog_money_type = (TextView) view.findViewById(R.id.tv_exchange_dialog_money_type);
        final EditText et_exchange_dialog_money_count = (EditText) view.findViewById(R.id.et_exchange_dialog_money_count);
        TextView tv_exchange_dialog_real_value = (TextView) view.findViewById(R.id.tv_exchange_dialog_real_value);
        TextView tv_exchange_dialog_cancel = (TextView) view.findViewById(R.id.tv_exchange_dialog_cancel);
        final TextView tv_exchange_dialog_confirm = (TextView) view.findViewById(R.id.tv_exchange_dialog_confirm);

        tv_exchange_dialog_title.setText(getString(R.string.verify_pay_pw));
        // The exchange-money layout is reused, so its tips and real-value rows are hidden and its
        // amount field becomes a masked password field.
        tv_exchange_dialog_tips.setVisibility(View.GONE);
        et_exchange_dialog_money_count.setHint(getString(R.string.please_input_pay_pw));
        et_exchange_dialog_money_count.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        tv_exchange_dialog_real_value.setVisibility(View.GONE);
        tv_exchange_dialog_money_type.setText(getString(R.string.pay_pwd));

        et_exchange_dialog_money_count.requestFocus();

        View.OnClickListener dialogListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_exchange_dialog_cancel: {
                        dialog.dismiss();
                        break;
                    }
                    case R.id.tv_exchange_dialog_confirm: {
                        String pwd = et_exchange_dialog_money_count.getText().toString().trim();
                        // An empty entry keeps the dialog open and only shows a toast.
                        if (TextUtils.isEmpty(pwd)) {
                          ToastUtil.showToast(PayLifeOrderActivity.this,getString(R.string.require_pay_password));
                            return;
                        }
                        // The dialog closes as soon as the check is sent; a wrong password reopens
                        // a fresh prompt from the response handler.
                        checkPayPassWD(pwd);
                        dialog.dismiss();
                        break;
                    }
                }
            }
        };
        tv_exchange_dialog_confirm.setOnClickListener(dialogListener);
        tv_exchange_dialog_cancel.setOnClickListener(dialogListener);
    }

    /**
     * Sends the MD5 of the entered password to UserCenter.AuthPayPasswd. When the status is 1, it
     * continues to order creation with the plain password, and each order method hashes the
     * password again itself.
     */
    private void checkPayPassWD(final String passwd) {
        if (TextUtils.isEmpty(passwd)) {
          ToastUtil.showToast(PayLifeOrderActivity.this,getString(R.string.require_pay_password));
        }
        BaseStringRequest request = new BaseStringRequest(Request.Method.POST, "https://api.example/Public/supp/",
                new BaseResponseListener() {
                    @Override
                    public void onResponse(String s) {
                        super.onResponse(s);
                        try {
                            CheckPayPWDBean checkPayPWDBean = new Gson().fromJson(s, CheckPayPWDBean.class);
                            if (checkPayPWDBean.getRet() == 200) {
                                // The progress dialog shown below is not dismissed on this branch;
                                // it stays up until the order-creation response dismisses it.
                                if (checkPayPWDBean.getData().getContent().getStatus() == 1) {
                                    if (elifeFreeData == null) {
                                        toPPhoneFeeOrder(origin_count, option_id, choosePattern, mobile_phone, passwd);
                                    } else {
                                        createFreeLifeFeeOrder(passwd);
                                    }
                                } else {
                                    // A rejected password closes the progress dialog, opens a new
                                    // prompt and shows the server's reason.
                                    dismissProgressDialog();
                                    popPWDialog();
                                    ToastUtil.showToast(PayLifeOrderActivity.this, checkPayPWDBean.getData().getContent().getMsg());
                                }
                            } else {
                                dismissProgressDialog();
                                ToastUtil.showToast(PayLifeOrderActivity.this,
                                        checkPayPWDBean.getMsg());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            dismissProgressDialog();
                            ToastUtil.showToast(PayLifeOrderActivity.this,
                                    getString(R.string.data_error));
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
                Map<String, String> params = super.getParams();
                params.put("service", "UserCenter.AuthPayPasswd");
                // Only the hash of the password is placed in the request parameters.
                String pp = UtilFunction.getInstance().getMD5String(passwd);
                params.put("pay_passwd", pp);
                String token = UtilFunction.getInstance().calParamsMD5(params);
                params.put("token", token);
                return params;
            }
        };
        showProgressDialog(null);
        VolleyUtil.getQueue(this).add(request);
    }

    //获取支付帮助地址
    private void getPayHelpUrl() {
        // Fetches the "payhelp" agreement through Agreement.Detail without a progress dialog and
        // stores the returned content in agreementUrl for the help icon.
        BaseStringRequest request = new BaseStringRequest(Request.Method.POST, "http://api.example/Public/supp/",
                new BaseResponseListener() {
                    @Override
                    public void onResponse(String s) {
                        super.onResponse(s);
                        try {
                            ContentTextBean bean = new Gson().fromJson(s, ContentTextBean.class);
                            if (bean.getRet() == 200) {
                                agreementUrl = bean.getData().getContent();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.showToast(PayLifeOrderActivity.this,
                                    getString(R.string.data_error));
                        }
                    }
                }, new BaseErrorListener() {
            // Network errors are ignored here, so agreementUrl simply stays empty and the help
            // icon shows the data error toast.
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        }, this) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = super.getParams();
                params.put("service", "Agreement.Detail");
                params.put("name", "payhelp");
                String token = UtilFunction.getInstance().calParamsMD5(params);
                params.put("token", token);
                return params;
            }
        };
        VolleyUtil.getQueue(this).add(request);
    }

    /**
     * 调起微信
     *
     * @param orderSn 订单号
     */
    private void startWeChatP(String orderSn) {
        // Fetches the WeChat prepay parameters from the method's return URL and starts the WeChat
        // app with them. On an empty order number, a missing method or a missing URL it only shows
        // a toast.
        LogUtils.i("orderSn is " + orderSn);
        if (TextUtils.isEmpty(orderSn)) {
          ToastUtil.showToast(PayLifeOrderActivity.this,getString(R.string.order_exception));
        } else if (choosePattern == null || TextUtils.isEmpty(choosePattern.getReturnHttp())) {
          ToastUtil.showToast(PayLifeOrderActivity.this,
                    getString(R.string.data_error));
        } else {
            String url = choosePattern.getReturnHttp() + "?code=" + orderSn + "&linetype=" + linetype;
            BaseStringRequest request = new BaseStringRequest(Request.Method.GET, url
                    , new BaseResponseListener() {
                @Override
                public void onResponse(String s) {
                    LogUtils.i("response is " + s);
                    dismissProgressDialog();
                    try {
                        WeCParamBean data = new Gson().fromJson(s, WeCParamBean.class);
                        IWXAPI api = WXAPIFactory.createWXAPI(PayLifeOrderActivity.this,
                                null);
                        // Checks run in order: the app must be installed, it must support the pay
                        // API, and both return_code and result_code must equal "SUCCESS" ignoring
                        // case. The first failed check shows its message, preferring the server
                        // text over the generic template.
                        if (!api.isWXAppInstalled()) {
                          ToastUtil.showToast(PayLifeOrderActivity.this,
                                    getString(R.string.wechat_not_installed));
                        } else if (!api.isWXAppSupportAPI()) {
                          ToastUtil.showToast(PayLifeOrderActivity.this,
                                    getString(R.string.wechat_version_too_old_to_pay));
                        } else if (!"SUCCESS".equalsIgnoreCase(data.getReturn_code())) {
                            if (!TextUtils.isEmpty(data.getReturn_msg())) {
                              ToastUtil.showToast(PayLifeOrderActivity.this,
                                        data.getReturn_msg());
                            } else {
                              ToastUtil.showToast(PayLifeOrderActivity.this,
                                        getString(R.string.pay_failed_with_error, data.getReturn_code()));
                            }
                        } else if (!"SUCCESS".equalsIgnoreCase(data.getResult_code())) {
                            if (!TextUtils.isEmpty(data.getErr_code_des())) {
                              ToastUtil.showToast(PayLifeOrderActivity.this,
                                        data.getErr_code_des());
                            } else {
                              ToastUtil.showToast(PayLifeOrderActivity.this,
                                        getString(R.string.pay_failed_with_error, data.getResult_code()));
                            }
                        } else {
                            // Each PayReq field is copied from the server response. The app id is
                            // registered with the API before the request is sent.
                            PayReq req = new PayReq();
                            api.registerApp(data.getAppid());
                            req.appId = data.getAppid();
                            req.partnerId = data.getPartnerid();
                            req.prepayId = data.getPrepayid();
                            req.nonceStr = data.getNoncestr();
                            req.timeStamp = data.getTimestamp();
                            req.packageValue = data.getPackageX();
                            req.sign = data.getSign();

                            Bundle bundle = new Bundle();
                            bundle.putString("ordersn", orderSn);
                            bundle.putString("prepayId", data.getPartnerid());

                            req.toBundle(bundle);
                            req.fromBundle(bundle);
                            api.sendReq(req);
                            // The screen closes right after the request is handed to WeChat; the
                            // payment outcome is not handled by this activity.
                            finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.showToast(PayLifeOrderActivity.this,
                                getString(R.string.data_error));
                    }
                }
            }, new BaseErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    super.onErrorResponse(volleyError);
                    dismissProgressDialog();
                }
            }, PayLifeOrderActivity.this);
            showProgressDialog(null);
            VolleyUtil.getQueue(this).add(request);
        }
    }

    //统一创建订单接口
    private void createFreeLifeFeeOrder(final String passwd) {
        // Posts Elife.DoElife to create the bill order. No progress dialog is shown here, so the
        // dismiss in the callbacks closes the one left open by checkPayPassWD, if any.
        BaseStringRequest request = new BaseStringRequest(Request.Method.POST, "https://api.example/Public/supp/", new BaseResponseListener() {
            @Override
            public void onResponse(String s) {
                super.onResponse(s);
                dismissProgressDialog();
                try {
                    PayLifeOrderBean content = new Gson().fromJson(s, PayLifeOrderBean.class);
                    if (content.getRet() == 200) {
                        if (content.getRet() == 200) {
                            // The server's order_sn is stored both in the field and in
                            // elifeFreeData before any payment branch runs, so the sticky event
                            // carries it.
                            orderSn = content.getData().getContent().getOrder_sn();
                            elifeFreeData.setOrder_sn(orderSn);
                            elifeFreeData.setAccount_type(getString(R.string.payment_account));
                            // Id "1" has already been charged on the server, so it goes straight
                            // to the result screen. Id "2" starts Alipay with the decrypted PID
                            // and key. Id "3" requests WeChat prepay parameters.
                            if ("1".equals(choosePattern.getId())) {
                                startPayResultActivity(true, null);
                            } else if ("2".equals(choosePattern.getId())) {
                                start(content.getData().getContent().getOrder_sn(), decryption(choosePattern.getPID())
                                        , choosePattern.getZhifubao_name(), choosePattern.getReturnHttp()
                                        , decryption(choosePattern.getPublic_key()));
                            } else if ("3".equals(choosePattern.getId())) {
                                startWeChatP(content.getData().getContent().getOrder_sn());
                            }
                            // Posted after the payment hand-off, so subscribers receive the bill
                            // data with its order number and the payment_account label.
                            EventBus.getDefault().postSticky(elifeFreeData);
                        } else {
                            startPayResultActivity(false, content.getMsg());
                            ToastUtil.showToast(PayLifeOrderActivity.this, content.getMsg());
                        }
                    } else {
                        ToastUtil.showToast(content.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showToast(getString(R.string.data_error));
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
                Map<String, String> params = super.getParams();
                params.put("service", "Elife.DoElife");

                // Each bill field is sent only when non-empty, so the server sees absent keys
                // instead of empty values.
                if (!TextUtils.isEmpty(elifeFreeData.getAccount())) {
                    params.put("account", elifeFreeData.getAccount());
                }
                if (!TextUtils.isEmpty(elifeFreeData.getProduct_info())) {
                    params.put("product_info", elifeFreeData.getProduct_info());
                }
                if (!TextUtils.isEmpty(elifeFreeData.getProductname())) {
                    params.put("productname", elifeFreeData.getProductname());
                }
                if (!TextUtils.isEmpty(elifeFreeData.getProvname())) {
                    params.put("provname", elifeFreeData.getProvname());
                }
                if (!TextUtils.isEmpty(elifeFreeData.getProvince())) {
                    params.put("province", elifeFreeData.getProvince());
                }
                if (!TextUtils.isEmpty(elifeFreeData.getCityname())) {
                    params.put("cityname", elifeFreeData.getCityname());
                }
                if (!TextUtils.isEmpty(elifeFreeData.getCityid())) {
                    params.put("cityid", elifeFreeData.getCityid());
                }
                if (!TextUtils.isEmpty(elifeFreeData.getCorpid())) {
                    params.put("corpid", elifeFreeData.getCorpid());
                }
                if (!TextUtils.isEmpty(elifeFreeData.getCorpname())) {
                    params.put("corpname", elifeFreeData.getCorpname());
                }
                if (!TextUtils.isEmpty(elifeFreeData.getRecharge_ype())) {
                    params.put("recharge_type", elifeFreeData.getRecharge_ype());
                }
                if (!TextUtils.isEmpty(elifeFreeData.getTypename())) {
                    params.put("typename", elifeFreeData.getTypename());
                }
                if (!TextUtils.isEmpty(elifeFreeData.getFee())) {
                    params.put("fee", elifeFreeData.getFee());
                }
                if (!TextUtils.isEmpty(elifeFreeData.getRecharge_way())) {
                    params.put("recharge_way", elifeFreeData.getRecharge_way());
                }
                if (!TextUtils.isEmpty(elifeFreeData.getContractid())) {
                    params.put("contractid", elifeFreeData.getContractid());
                }
                // The prepaid flag is sent under both "prepaidflag" and "PrePaidFlag".
                if (!TextUtils.isEmpty(elifeFreeData.getPrePaidFlag())) {
                    params.put("prepaidflag", elifeFreeData.getPrePaidFlag());
                }
                if (!TextUtils.isEmpty(elifeFreeData.getPrePaidFlag())) {
                    params.put("PrePaidFlag", elifeFreeData.getPrePaidFlag());
                }
                if (!TextUtils.isEmpty(elifeFreeData.getPackageid())) {
                    params.put("package", elifeFreeData.getPackageid());
                }
                if (choosePattern != null && !TextUtils.isEmpty(choosePattern.getId())) {
                    params.put("pay_id", choosePattern.getId());
                }
                // pay_password is added only when a password was entered, which happens only on
                // the id "1" path after a successful AuthPayPasswd check.
                if (!TextUtils.isEmpty(passwd)) {
                    params.put("pay_password", UtilFunction.getInstance().getMD5String(passwd));
                }
                if (!TextUtils.isEmpty(elifeFreeData.getAccount_name())) {
                    params.put("account_name", elifeFreeData.getAccount_name());
                }
                if (choosePattern != null && !TextUtils.isEmpty(choosePattern.getPayment())) {
                    params.put("payment_code", choosePattern.getPayment());
                }
                // As in the other requests, the token covers all parameters above and is added
                // last.
                String token = UtilFunction.getInstance().calParamsMD5(params);
                params.put("token", token);
                return params;
            }
        };
        VolleyUtil.getQueue(this).add(request);
    }

    /**
     * 手机话费充值提交订单操作
     *
     * @param order_money 订单支付总金额
     * @param option_id   套餐的id
     * @param ppattern    用户选择的支付方式
     * @param mobile_phone 充值的手机号
     */
    private void toPPhoneFeeOrder(String order_money, String option_id, final OrderPayBean.Content ppattern, String mobile_phone, final String pwd) {
        // Mobile top-up entry. When isPayOrder is false, it validates the inputs and creates the
        // order through ElifeRecharge.RechargeDo. When it is true, it pays the existing orderSn
        // with Alipay or WeChat without contacting the order service.
        if (choosePattern == null || choosePattern.getId() == null) {
          ToastUtil.showToast(PayLifeOrderActivity.this,getString(R.string.no_pay_ways_choosed));
            return;
        }
        if (!isPayOrder) {
            // Failed checks return with a toast, before the progress dialog or any request; the
            // two method checks use error code 103 in the pay_failed_with_error text.
            if (TextUtils.isEmpty(order_money) || TextUtils.isEmpty(option_id) || TextUtils.isEmpty(mobile_phone)) {
              ToastUtil.showToast(getString(R.string.data_error));
                return;
            }
            if (ppattern == null) {
                //支付方式为空
              ToastUtil.showToast(PayLifeOrderActivity.this,
                        getString(R.string.pay_failed_with_error, 103));
                return;
            }
            if (TextUtils.isEmpty(ppattern.getId())) {
                //支付方式ID为空
                ToastUtil.showToast(PayLifeOrderActivity.this,
                        getString(R.string.pay_failed_with_error, 103));
                return;
            }
            BaseStringRequest request = new BaseStringRequest(Request.Method.POST, "https://api.example/Public/supp/",
                    new BaseResponseListener() {
                        @Override
                        public void onResponse(String s) {
                            super.onResponse(s);
                            dismissProgressDialog();
                            try {
                                OrderDoneBean content = new Gson().fromJson(s, OrderDoneBean.class);
                                if (content.getRet() == 200) {
                                    OrderDoneBean.Content content1 = content.getData().getContent();
                                    // This local object shadows the field elifeFreeData and is
                                    // built only to post the top-up result (phone, amount,
                                    // deposit, order number) as a sticky event.
                                    ELifeBeforeOrderData elifeFreeData = new ELifeBeforeOrderData();
                                    elifeFreeData.setAccount(content1.getPhone());
                                    elifeFreeData.setFee(content1.getHuafeijine());
                                    elifeFreeData.setDeposit(content1.getBzj());
                                    elifeFreeData.setOrder_sn(content1.getOrder_sn());
                                    elifeFreeData.setAccount_type(getString(R.string.mall_editaddress_telephone));
                                    // Id "1" shows the server's contents text and opens the
                                    // success screen. Id "2" records orderSn and starts Alipay. Id
                                    // "3" starts WeChat with the new order number.
                                    if ("1".equals(choosePattern.getId())) {
                                        ToastUtil.showToast(PayLifeOrderActivity.this, content1.getContents());
                                        startPayResultActivity(true, null);
                                    } else if ("2".equals(choosePattern.getId())) {
                                        orderSn = content.getData().getContent().getOrder_sn();
                                        start(content.getData().getContent().getOrder_sn()
                                                , decryption(choosePattern.getPID())
                                                , choosePattern.getZhifubao_name()
                                                , choosePattern.getReturnHttp()
                                                , decryption(choosePattern.getPublic_key()));
                                    } else if ("3".equals(choosePattern.getId())) {
                                        startWeChatP(content.getData().getContent().getOrder_sn());
                                    }
                                    EventBus.getDefault().postSticky(elifeFreeData);
                                } else {
                                    // A non-200 result goes to startPayResultActivity as a
                                    // failure, which only toasts for id "1" and opens the failure
                                    // screen for the other ids.
                                    startPayResultActivity(false, content.getMsg());
                                    ToastUtil.showToast(PayLifeOrderActivity.this, content.getMsg());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtil.showToast(PayLifeOrderActivity.this,
                                        getString(R.string.data_error));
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
                    Map<String, String> params = super.getParams();
                    params.put("service", "ElifeRecharge.RechargeDo");
                    // price is the raw origin_count, not the normalised pCount; price, package and
                    // phone are each added only when non-empty.
                    if (!TextUtils.isEmpty(order_money)) {
                        params.put("price", order_money);
                    }
                    if (!TextUtils.isEmpty(option_id)) {
                        params.put("package", option_id);
                    }
                    params.put("m_pay_type", ppattern.getId());
                    if (!TextUtils.isEmpty(mobile_phone)) {
                        params.put("phone", mobile_phone);
                    }
                    // pay_password is the MD5 of pwd for every method; for ids "2" and "3" pwd is
                    // the empty string passed from onClick.
                    params.put("pay_password", UtilFunction.getInstance().getMD5String(pwd));
                    String token = UtilFunction.getInstance().calParamsMD5(params);
                    params.put("token", token);
                    return params;
                }
            };
            showProgressDialog(null);
            VolleyUtil.getQueue(this).add(request);
        } else {
            // Existing-order mode needs orderSn from the intent. Only ids "2" and "3" lead to an
            // action; id "1" leaves this branch without doing anything.
            if (TextUtils.isEmpty(orderSn)) {
                ToastUtil.showToast(PayLifeOrderActivity.this,
                        getString(R.string.data_error));
            } else {
                if ("2".equals(choosePattern.getId())) {
                    start(orderSn, decryption(choosePattern.getPID()),
                            choosePattern.getZhifubao_name(),
                            choosePattern.getReturnHttp(),
                            decryption(choosePattern.getPublic_key()));
                } else if ("3".equals(choosePattern.getId())) {
                    startWeChatP(orderSn);
                }
            }
        }
    }

    /**
     * Builds the order string as key="value" pairs joined by "&", in the fixed order below.
     * Example start: partner="P"&seller_id="S"&out_trade_no="SN1"&subject="T"... The service,
     * payment type, charset, 30-minute timeout and return_url are constants, and nothing is
     * escaped, so values with quotes would break the format.
     */
    private String getOrderInfo(String subject, String body, String price, String trade_no, String partnerId, String seller, String nofityUrl) {
        // 签约合作者身份ID
        String orderInfo = "partner=" + "\"" + partnerId + "\"";
        // 签约卖家支付宝账号
        orderInfo += "&seller_id=" + "\"" + seller + "\"";
        // 商户网站唯一订单号
        orderInfo += "&out_trade_no=" + "\"" + trade_no + "\"";
        // 商品名称
        orderInfo += "&subject=" + "\"" + subject + "\"";
        // 商品详情
        orderInfo += "&body=" + "\"" + body + "\"";
        // 商品金额
        orderInfo += "&total_fee=" + "\"" + price + "\"";
        // 服务器异步通知页面路径
        orderInfo += "&notify_url=" + "\"" + nofityUrl + "\"";
        // 服务接口名称， 固定值
        orderInfo += "&service=\"mobile.securitypay.pay\"";
        // 支付类型， 固定值
        orderInfo += "&payment_type=\"1\"";
        // 参数编码， 固定值
        orderInfo += "&_input_charset=\"utf-8\"";
        // 未付款交易的超时时间，30分钟
        orderInfo += "&it_b_pay=\"30m\"";
        // 支付宝处理完请求后，当前页面跳转到商户指定页面的路径
        orderInfo += "&return_url=\"m.alipay.com\"";
        return orderInfo;
    }

    /**
     * Delegates to SignUtils.sign. The key passed in by start is the decrypted value of the
     * method's public_key field.
     */
    private String sign(String content, String privateKey) {
        return SignUtils.sign(content, privateKey);
    }

    /**
     * Completes a payment attempt: every path except a failure with method id "1" opens
     * WXPayEntryActivity in manual mode, sets result 200 for the caller and closes this screen.
     * choosePattern must be non-null here.
     */
    private void startPayResultActivity(boolean isSuccess, String msg) {
        if (!isSuccess && TextUtils.equals("1", choosePattern.getId())) {//余额支付失败只弹提示
            ToastUtil.showToast(msg);
            return;
        }
        Intent intent = new Intent(PayLifeOrderActivity.this, WXPayEntryActivity.class);
        intent.putExtra("isManul", true);
        intent.putExtra("isSuccess", isSuccess);
        // "isFromLife" gets the same value as "isSuccess", and "msg" is added only when non-empty.
        intent.putExtra("isFromLife", isSuccess);
        if (!TextUtils.isEmpty(msg)) {
            intent.putExtra("msg", msg);
        }
        startActivity(intent);
        setResult(200);
        finish();
    }

    /**
     * Appended last, after the sign, to complete the payInfo string.
     */
    private String getSignType() {
        return "sign_type=\"RSA\"";
    }

    private void start(String orderSn, String zhifubap_partner, String zhifubao_name, String zhifubao_notify,String RSA_PRIVATE) {
        // A zero or unparseable amount stops the Alipay flow before any signing; for example
        // pCount "0.0" only shows the data error toast.
        if (getStringValue(pCount) <= 0) {
          ToastUtil.showToast(PayLifeOrderActivity.this,
                    getString(R.string.data_error));
            return;
        }
        // 订单
        String orderInfo = getOrderInfo(pTitle, pTitle, pCount, orderSn, zhifubap_partner, zhifubao_name, zhifubao_notify);

        // 对订单做RSA 签名
        String sign = sign(orderInfo,RSA_PRIVATE);
        LogUtils.v("orderInfo:" + orderInfo);
        LogUtils.v("sign:" + sign);
        // Only the signature is URL-encoded; orderInfo is sent as built. If UTF-8 were
        // unavailable, the signature would be sent unencoded after the stack trace is printed.
        try {
            // 仅需对sign 做URL编码
            sign = URLEncoder.encode(sign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // 完整的符合支付宝参数规范的订单信息
        final String payInfo = orderInfo + "&sign=" + "\"" + sign + "\"" + "&"
                + getSignType();
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(PayLifeOrderActivity.this);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(payInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // The raw result is handed back through mHandler so the toasts and the result
                // activity start on the main thread.
                mHandler.sendMessage(msg);
            }
        };
        // 在子线程中调用支付
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
}
