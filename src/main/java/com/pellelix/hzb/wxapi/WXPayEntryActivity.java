/*
 * Shows the result of a WeChat payment and routes the user back to an order list or the home
 * screen. The SDK delivers the result to onResp, either from the launching intent or from
 * onNewIntent, and sticky EventBus events supply the order type (PayResultBackEvent) and the
 * life-payment details (ELifeBeforeOrderData). Two layouts share the screen: the plain result
 * view, or a ViewStub inflated for living-expense payments, chosen by the isFromLife extra or
 * later by onResp. The fields isFromLife, isSuccess and bean carry state between intent handling,
 * onResp and onEvent.
 */
package com.pellelix.hzb.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.pellelix.hzb.R;
import com.pellelix.hzb.activity.LivingExpensesListActivity;
import com.pellelix.hzb.activity.MainActivity;
import com.pellelix.hzb.atymall.OrderBookListActivity;
import com.pellelix.hzb.atymall.WhiteFreeOrderListActivity;
import com.pellelix.hzb.base.BaseActivity;
import com.pellelix.hzb.bean.ELifeBeforeOrderData;
import com.pellelix.hzb.event.PayResultBackEvent;
import com.pellelix.hzb.util.LogUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler,
        View.OnClickListener {
    private TextView actionOrderView;
    private TextView actionHomeView;
    private TextView payResultMsgView;
    private ImageView payResultImageView;
    private IWXAPI api;
    private TextView tv_order_sn;
    private TextView tv_payment_type;
    private TextView tv_corpname;
    private TextView tv_account_name;
    private TextView tv_account;
    private TextView tv_fee;
    private TextView tv_deposit;

    /**
     * 是否来自生活缴费
     */
    private boolean isFromLife = false;
    private View view_pm_result;
    private ViewStub stud_pm_life;

    /**
     * Stays null until a sticky PayResultBackEvent arrives; back2OrderList then falls through to
     * the default order list.
     */
    private PayResultBackEvent.OrderType orderType;

    /**
     * Set first from the intent extra and then by onResp; onEvent fills the life-payment details
     * only while it is true.
     */
    private boolean isSuccess;
    /**
     * Holds the first ELifeBeforeOrderData received; onResp re-posts it after a successful life
     * payment so onEvent can render it.
     */
    private ELifeBeforeOrderData bean;
    private TextView tv_account_type;
    private LinearLayout ll_payment_type;
    private LinearLayout ll_corpname;
    private LinearLayout ll_account_name;
    private TextView tv_msg;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pm_result_viewstub);
        // Views are looked up before registering with EventBus because registering replays sticky
        // events at once, and onEvent writes into those views.
        initStudView();
        EventBus.getDefault().register(this);
        api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER");
        // Hands the launching intent to the SDK, which reports back through onReq or onResp on
        // this activity.
        api.handleIntent(getIntent(), this);
    }

    /**
     * 加载ViewStub用作生活缴费的接口
     */
    private void initStudView() {
        stud_pm_life = (ViewStub) findViewById(R.id.stud_pm_life);
        // Both extras are read before EventBus registration so a replayed ELifeBeforeOrderData can
        // already see whether the payment succeeded.
        isFromLife = getIntent().getBooleanExtra("isFromLife", false);
        isSuccess = getIntent().getBooleanExtra("isSuccess", false);
        view_pm_result = findViewById(R.id.view_pm_result);
        // if isFromLife is True then show Life  result
        if (isFromLife && stud_pm_life != null) {
            view_pm_result.setVisibility(View.GONE);
            // Only the inflated stub supplies the life-result views; initViews_life must run after
            // this or its lookups find nothing.
            stud_pm_life.inflate();
            LogUtils.i(stud_pm_life + "stud_pm_life is null?");
            initViews_life();
        } else {
            initViews();
            view_pm_result.setVisibility(View.VISIBLE);
        }
        // The title bar's back arrow behaves like the system back key and returns to the matching
        // order list.
        setTitleWithBack("支付结果", 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back2OrderList();
            }
        });
    }

    /**
     * viewStub 加载
     */
    private void initViews_life() {
        LogUtils.i("  初始化  控件  start");
        // 支付类型
        tv_payment_type = (TextView) findViewById(R.id.tv_payment_type);
        // 交易方
        tv_corpname = (TextView) findViewById(R.id.tv_corpname);
        // 支付账号
        tv_account = (TextView) findViewById(R.id.tv_account);
        // 户主
        tv_account_name = (TextView) findViewById(R.id.tv_account_name);
        // 缴费金额
        tv_fee = (TextView) findViewById(R.id.tv_fee);
        // 余额抵扣
        tv_deposit = (TextView) findViewById(R.id.tv_deposit);
        // 订单号
        tv_order_sn = (TextView) findViewById(R.id.tv_order_sn);

        actionOrderView = (TextView) findViewById(R.id.tv_pay_success_to_order_life);
        actionHomeView = (TextView) findViewById(R.id.tv_pay_success_to_home_life);

        actionOrderView.setOnClickListener(this);
        actionHomeView.setOnClickListener(this);


        // 失败的提示
        tv_msg = (TextView) findViewById(R.id.tv_msg);
        // The failure message comes from the msg extra; a missing or empty extra shows an empty
        // line rather than a default text.
        tv_msg.setText(TextUtils.isEmpty(getIntent().getStringExtra("msg")) ? "" : getIntent().getStringExtra("msg"));
        ll_account_name = (LinearLayout) findViewById(R.id.ll_account_name);
        ll_corpname = (LinearLayout) findViewById(R.id.ll_corpname);
        ll_payment_type = (LinearLayout) findViewById(R.id.ll_payment_type);
        tv_account_type = (TextView) findViewById(R.id.tv_account_type);
        LogUtils.i("  初始化  控件  start" + tv_payment_type + "  ------ " + tv_corpname + " ------" + tv_account);

    }

    /**
     * 普通支付结果控件初始化
     */
    private void initViews() {
        actionOrderView = (TextView) findViewById(R.id.tv_pay_success_to_order);
        actionHomeView = (TextView) findViewById(R.id.tv_pay_success_to_home);
        payResultMsgView = (TextView) findViewById(R.id.tv_pay_result_msg);
        payResultImageView = (ImageView) findViewById(R.id.iv_pay_result_img);
        // Only manually launched screens, flagged by the "isManul" extra, get their result shown
        // from the intent; otherwise the image and text wait for onResp.
        boolean isManual = getIntent().getBooleanExtra("isManul", false);
        if (isManual) {
            if (isSuccess) {
                payResultImageView.setImageResource(R.drawable.icon_pay_order_success);
                payResultMsgView.setText(TextUtils.isEmpty(getIntent().getStringExtra("msg")) ? "订单支付成功" : getIntent().getStringExtra("msg"));
            } else {
                payResultImageView.setImageResource(R.drawable.icon_pay_order_failed);
                payResultMsgView.setText(TextUtils.isEmpty(getIntent().getStringExtra("msg")) ? "订单支付失败" : getIntent().getStringExtra("msg"));
            }

        }
        actionOrderView.setOnClickListener(this);
        actionHomeView.setOnClickListener(this);
    }

    private void go2NewActivity(Intent intent) {
        // With CLEAR_TOP and SINGLE_TOP, an existing instance of the target in the task is brought
        // forward with the new intent and the activities above it, including this one, are
        // finished.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps later getIntent reads consistent with the newest SDK
        // callback.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    private void back2OrderList() {
        Intent intent = new Intent();
        // Each order type picks a target screen and its extras, e.g. ORDER_TYPE_OFFLINE_SHOPPING
        // opens OrderBookListActivity with Atag 1 and toDistinguish 2; calling equals on the
        // constant keeps a null orderType safe and sends it to the else branch.
        if (PayResultBackEvent.OrderType.ORDER_TYPE_BAINA.equals(orderType)) {
            intent.putExtra("tagkind", 1);
            intent.setClass(WXPayEntryActivity.this, WhiteFreeOrderListActivity.class);
        } else if (PayResultBackEvent.OrderType.ORDER_TYPE_OFFLINE_SHOPPING.equals(orderType)) {
            intent.putExtra("Atag", 1);
            intent.putExtra("toDistinguish", 2);
            intent.setClass(WXPayEntryActivity.this, OrderBookListActivity.class);
        } else if (PayResultBackEvent.OrderType.ORDER_TYPE_OFFLINE_BAINA.equals(orderType)) {
            intent.putExtra("tagkind", 2);
            intent.setClass(WXPayEntryActivity.this, WhiteFreeOrderListActivity.class);
        } else if (PayResultBackEvent.OrderType.ORDER_TYPE_SHOPPING.equals(orderType)) {
            intent.putExtra("Atag", 1);
            intent.putExtra("toDistinguish", 1);
            intent.setClass(WXPayEntryActivity.this, OrderBookListActivity.class);
        } else if (PayResultBackEvent.OrderType.ORDER_TYPE_LIFE_CHARGE_OTHER.equals(orderType)) {
            intent.putExtra("kind", 1);
            intent.setClass(WXPayEntryActivity.this,
                    LivingExpensesListActivity.class);
        } else if (PayResultBackEvent.OrderType.ORDER_TYPE_LIFE_CHARGE_MOBILE.equals(orderType)) {
            intent.setClass(WXPayEntryActivity.this, LivingExpensesListActivity.class);
        } else {
            intent.setClass(WXPayEntryActivity.this, OrderBookListActivity.class);
        }
        go2NewActivity(intent);
    }

    @Override
    public void onBackPressed() {
        back2OrderList();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PayResultBackEvent event) {
        LogUtils.i("I received EventBus Message!!!!!!!!!!!!!!!!!!!!!!!!!!");
        orderType = event.getOrderType();
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests from the SDK are only logged; this screen handles responses alone.
        LogUtils.i("on request is called");
    }

    @Override
    public void onResp(BaseResp resp) {
        LogUtils.d("onPayFinish, errCode = " + resp.errCode);
        // 5: 微信支付
        if (resp.getType() == 5) {
            // Only error codes 0, -1 and -2 change the screen; any other code leaves it as
            // initialized.
            if (resp.errCode == 0) {
                isSuccess = true;
                Bundle bundle = new Bundle();
                resp.toBundle(bundle);
                String ordersn = bundle.getString("ordersn");
                String prepayId = bundle.getString("prepayId");
                // 判断 是否为生活缴费
                if (isFromLife || (stud_pm_life != null && bean != null)) {
                    // The stub is inflated here only when initStudView did not already do it,
                    // since a ViewStub can be inflated only once.
                    if (!isFromLife) {
                        view_pm_result.setVisibility(View.GONE);
                        stud_pm_life.inflate();
                        LogUtils.i(stud_pm_life + "stud_pm_life is null?");
                        initViews_life();
                        isFromLife = true;
                    }
                    isSuccess = true;
                    if (bean != null) {
                        // Posting the stored bean again reaches onEvent now that isSuccess is
                        // true, so, for example, a bean received earlier with isSuccess false is
                        // rendered at this point.
                        EventBus.getDefault().post(bean);
                    }
                } else {
                    payResultImageView.setImageResource(R.drawable.icon_pay_order_success);
                    payResultMsgView.setText("订单支付成功");
                    LogUtils.i("prepayId is " + prepayId + " & ordersn is " + ordersn);
                    // The field is set only by initViews_life, so in the plain layout it stays
                    // null and the order number is not shown.
                    if (tv_order_sn != null) {
                        tv_order_sn.setText(ordersn);
                    }
                }
            } else if (resp.errCode == -1) {
                isSuccess = false;
                // The life layout has no result image, so failures there only update tv_msg, which
                // exists only after initViews_life.
                if (isFromLife) {
                    tv_msg.setText("订单支付失败");
                } else {
                    payResultImageView.setImageResource(R.drawable.icon_pay_order_failed);
                    payResultMsgView.setText("订单支付失败");
                }
            } else if (resp.errCode == -2) {
                isSuccess = false;
                if (isFromLife) {
                    tv_msg.setText("订单支付失败");
                } else {
                    payResultImageView.setImageResource(R.drawable.icon_pay_order_failed);
                    payResultMsgView.setText("订单支付失败");
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventBus from delivering to this instance after it is gone.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        // Each button pair shares a case because only one layout's views are wired, either the
        // life ones or the plain ones.
        switch (v.getId()) {
            case R.id.tv_pay_success_to_order_life:
            case R.id.tv_pay_success_to_order:
                back2OrderList();
                break;
            case R.id.tv_pay_success_to_home_life:
            case R.id.tv_pay_success_to_home:
                Intent intent = new Intent(WXPayEntryActivity.this, MainActivity.class).putExtra(
                        "position", 0);
                // Clearing the activities above MainActivity drops this result screen from the
                // back stack.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 接收 缴费时的缴费类型的传递信息
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(ELifeBeforeOrderData bean) {
        // Only the first bean is kept, so a later event does not replace the one onResp re-posts.
        if (this.bean == null) {
            this.bean = bean;
        }
        if (bean != null && isSuccess) {
            // shown here, so a later payment's result page does not take it for its own
            EventBus.getDefault().removeStickyEvent(bean);
            // An empty payment type, trading party or account holder hides its whole row instead
            // of showing a blank value.
            if (!TextUtils.isEmpty(bean.getPayment_type())) {
                tv_payment_type.setText(bean.getPayment_type());
            } else {
                ll_payment_type.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(bean.getCorpname())) {
                tv_corpname.setText(bean.getCorpname());
            } else {
                ll_corpname.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(bean.getAccount_name())) {
                tv_account_name.setText(bean.getAccount_name());
            } else {
                ll_account_name.setVisibility(View.GONE);
            }
            tv_account_type.setText(bean.getAccount_type());

            tv_account.setText(bean.getAccount());
            // Fee and deposit get a yen sign prefixed to whatever the bean returns, e.g. a fee of
            // 50 shows as ￥50.
            tv_fee.setText("￥" + bean.getFee());
            tv_deposit.setText("￥" + bean.getDeposit());
            // The order number view is left unchanged when the bean has none, which keeps anything
            // already shown there.
            if (!TextUtils.isEmpty(bean.getOrder_sn())) {
                tv_order_sn.setText(bean.getOrder_sn());
            }
        }


    }
}
