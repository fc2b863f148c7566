/*
 * Lets a user buy a chosen number of units of the collection item passed in the launching Intent
 * under "data". The screen shows the per-unit cost and reward, multiplies them by the typed count,
 * subtracts any chosen voucher, and submits the purchase. Start-up reads the item, fills the
 * views, attaches listeners and asks the server whether vouchers exist for it. Confirming runs a
 * chain: a login check, a pay-password status request, then either a password dialog that calls
 * purchaseCollection or a prompt to open ChangePayPasswdActivity. The count text, voucherID and
 * selectVocherValue are shared state that the text watcher, click handler, dialogs and
 * onActivityResult all read or write.
 */
package com.pellelix.hzb.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.pellelix.hzb.R;
import com.pellelix.hzb.base.BaseActivityForAdjustResize;
import com.pellelix.hzb.base.BaseErrorListener;
import com.pellelix.hzb.base.BaseResponseListener;
import com.pellelix.hzb.base.BaseStringRequest;
import com.pellelix.hzb.bean.CheckRealNameBean;
import com.pellelix.hzb.bean.CollectionDetailBean;
import com.pellelix.hzb.bean.CushCouponBean;
import com.pellelix.hzb.bean.GetCollectionBean;
import com.pellelix.hzb.util.LogUtils;
import com.pellelix.hzb.util.SharedPreferenceUtil;
import com.pellelix.hzb.util.ToastUtil;
import com.pellelix.hzb.util.UtilFunction;
import com.pellelix.hzb.util.VolleyUtil;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Map;

public class GetCollectionActivity extends BaseActivityForAdjustResize {

    private ImageView closeButton;
    private ImageView addButton;
    private ImageView minusButton;
    private TextView award;
    private EditText countView;
    private TextView guarantee;
    private TextView getButton;
    private TextView title;
    private LinearLayout voucherLayout;
    private TextView voucherCount;
    private TextView totalCost;
    private TextView guaranteeTitleView;
    private EditText et_get_collection_paypass;

    private CollectionDetailBean.CollectionDetailContent collectionData;
    /**
     * Null until a voucher is picked in CashCouponActivity, and set back to null when the chooser
     * returns 300; the purchase request sends it only when it is non-empty.
     */
    private String voucherID;
    /**
     * Stays 0 when the remaining count does not parse; the add button then only shows the maximum
     * toast, because itemCount <= -1 fails for any positive count.
     */
    private int remainCount = 0;
    /**
     * Subtracted from every total the text watcher writes. onActivityResult sets it, dividing the
     * voucher value by 100 unless principaltype is 1, so a value of "500" becomes 5.0.
     */
    private float selectVocherValue = 0;
    /**
     * Lower bound for the count; the text watcher resets the field to it and the minus button
     * stops at it.
     */
    private int minBuyCount = 1;

    /**
     * Passed with the pay-password screen launch; onActivityResult's switch has no case for it, so
     * that result is ignored.
     */
    private final int REQUEST_CHANGE_PAYPWD = 10;
    private final int REQUEST_CHOOSE_VOUCHER = 20;

    /**
     * Module name sent both to the voucher query and to the voucher chooser, so both look up
     * vouchers for the same kind of goods.
     */
    private final String MODULE_COLLECTION = "chips";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_collection);
        initViews();
    }

    private void initViews() {
        title = (TextView) findViewById(R.id.tv_get_collection_title);
        closeButton = (ImageView) findViewById(R.id.tv_td_finishActivity);
        addButton = (ImageView) findViewById(R.id.iv_get_collection_add);
        minusButton = (ImageView) findViewById(R.id.iv_get_collection_minus);
        award = (TextView) findViewById(R.id.tv_get_collection_count_award);
        countView = (EditText) findViewById(R.id.tv_get_collection_count);
        guarantee = (TextView) findViewById(R.id.tv_get_collection_guarantee);
        getButton = (TextView) findViewById(R.id.tv_get_collection_sure);
        voucherLayout = (LinearLayout) findViewById(R.id.ll_get_collection_voucher);
        voucherCount = (TextView) findViewById(R.id.tv_get_collection_voucher);
        totalCost = (TextView) findViewById(R.id.tv_get_collection_totalcost);
        guaranteeTitleView = (TextView) findViewById(R.id.tv_get_collection_guarantee_title);
        et_get_collection_paypass = (EditText) findViewById(R.id.et_get_collection_paypass);
        // When the extra is missing, the counts keep their defaults (remain 0, minimum 1), the
        // views stay unfilled, and only a toast is shown; the voucher query is skipped.
        collectionData = (CollectionDetailBean.CollectionDetailContent) getIntent().getSerializableExtra("data");

        if (collectionData != null) {
            try {
                // Both parses share one try, so if the remaining count fails to parse, buy_num is
                // never read and minBuyCount stays 1.
                remainCount = Integer.parseInt(collectionData.getReaming_num());
                // Clamps the minimum to at least 1: buy_num "0" gives 1, "3" gives 3.
                minBuyCount = Integer.parseInt(collectionData.getBuy_num()) >= 1 ? Integer.parseInt(collectionData.getBuy_num()) : 1;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs before the text watcher is attached, so the count text set inside it does not
            // trigger a recalculation.
            setData2View(collectionData);
        }

        closeButton.setOnClickListener(viewClickListener);
        addButton.setOnClickListener(viewClickListener);
        minusButton.setOnClickListener(viewClickListener);
        getButton.setOnClickListener(viewClickListener);
        voucherLayout.setOnClickListener(viewClickListener);
        // Attached last, so every later change to countView (typing or the +/- buttons) recomputes
        // the award, guarantee and total.
        countView.addTextChangedListener(textWatcher);

        // The voucher query always asks for the first page for this item's chips id.
        if (collectionData == null) {
            ToastUtil.showToast(this, getString(R.string.wait_for_data));
        } else
            getVoucherList(MODULE_COLLECTION, collectionData.getChips_id(), "1");
    }

    private void getVoucherList(final String module, final String goods_id, final String page) {

        // Asks the server whether any vouchers apply to the goods; the result only changes the
        // voucher row's label and whether it can be clicked, not any totals.
        BaseStringRequest request = new BaseStringRequest(Request.Method.POST, "http://api.example/Public/supp/", new BaseResponseListener() {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);

                try {
                    CushCouponBean vouchers = new Gson().fromJson(response, CushCouponBean.class);
                    // A ret of 200 is not enough; the content list must also be non-null and
                    // non-empty before the row is offered as clickable.
                    if (vouchers.getRet() == 200 && vouchers.getData().getContent() != null
                            && vouchers.getData().getContent().size() > 0) {
                        voucherCount.setText(getString(R.string.voucher_avaliable));
                        voucherLayout.setOnClickListener(viewClickListener);
                    } else {
                        voucherCount.setText(getString(R.string.no_voucher_found));
                        // Disabling the row blocks clicks, so chooseVoucher cannot be reached when
                        // nothing was found.
                        voucherLayout.setEnabled(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showToast(GetCollectionActivity.this, getString(R.string.data_error));
                    // On a parse failure the row stays clickable so the user can still open the
                    // chooser.
                    voucherLayout.setOnClickListener(viewClickListener);
                }
            }
        }, new BaseErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Network errors only go to the base listener; the voucher label keeps whatever
                // the layout set.
                super.onErrorResponse(volleyError);
            }
        }, this) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                // Starts from the base request's parameters, and the service-specific keys are
                // added on top.
                Map<String, String> params = super.getParams();

                params.put("service", "UserVoucher.Select");
                params.put("module", module);
                params.put("goods_id", goods_id);
                params.put("page_num", "" + page);
                // Twenty vouchers per page; only the presence of content is checked, not the
                // count.
                params.put("page_size", "20");

                LogUtils.i("getVoucherList params is " + params.toString());

                // The token is computed over every parameter put so far and added afterwards, so
                // any parameter put after this line would not be covered by it.
                String md5Key = UtilFunction.getInstance().calParamsMD5(params);

                params.put("token", md5Key);
                return params;
            }
        };

        // The request runs asynchronously; the listeners above update the views when it returns.
        VolleyUtil.getQueue(GetCollectionActivity.this).add(request);
    }

    /**
     * Fills the labels for one unit. Activity "6" shows two reward numbers joined by " + " and
     * uses the support-cost title, while other items show the single chips income with the
     * buy-cost title. principaltype 1 selects a different currency word for the title.
     */
    private void setData2View(CollectionDetailBean.CollectionDetailContent data) {

        TextView hongchouText = (TextView) findViewById(R.id.hongchouText);
        if ("6".equals(collectionData.getActivity())) {
            hongchouText.setText("每日奖励(红金宝+活跃度)");
            award.setText(getNotNullString(data.getDay_hjb_num()) + " + " + collectionData.getDay_sign_act_num());
            if (data.getPrincipaltype() == 1) {
                guaranteeTitleView.setText(getString(R.string.red_collection_to_support_cost, getString(R.string.my_virtual_money)));
            } else {
                guaranteeTitleView.setText(getString(R.string.red_collection_to_support_cost, getString(R.string.money_yin)));
            }
        } else {
            award.setText(getNotNullString(data.getChips_income()) + " ");
            hongchouText.setText("参与奖励(红金宝)");
            if (data.getPrincipaltype() == 1) {
                guaranteeTitleView.setText(getString(R.string.red_collection_to_buy_cost, getString(R.string.my_virtual_money)));
            } else {
                guaranteeTitleView.setText(getString(R.string.red_collection_to_buy_cost, getString(R.string.money_yin)));
            }
        }

        // Guarantee and total start at the per-unit chips money; since the watcher is not yet
        // attached, they are not multiplied by minBuyCount here.
        guarantee.setText(getNotNullString(data.getChips_money()));
        totalCost.setText(getNotNullString(data.getChips_money()));
        // Starts the count at the minimum, e.g. "3" when buy_num is 3.
        countView.setText(String.valueOf(minBuyCount));
    }

    private String getNotNullString(String string) {
        return null == string ? "" : string;
    }

    /**
     * Recomputes award, guarantee and total from the count on every edit. Out-of-range input is
     * rewritten, which fires this watcher again with a value that lands in the final branch, so
     * the recursion stops after one nested call.
     */
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            try {
                // Empty or non-numeric text throws here, and the catch below resets the field to
                // the minimum.
                int buyCount = Integer.parseInt(s.toString());
                // Below the minimum, the field is forced back up, the cursor is moved to the end,
                // the totals are computed for the minimum, and a toast names the minimum.
                if (buyCount < minBuyCount) {
                    countView.setText(String.valueOf(minBuyCount));
                    countView.setSelection(String.valueOf(minBuyCount).length());
                    if ("6".equals(collectionData.getActivity())) {
                        award.setText(String.valueOf(minBuyCount * parseInt(getNotNullString(collectionData.getDay_hjb_num()), 0))
                                + " + " + String.valueOf(minBuyCount * parseInt(getNotNullString(collectionData.getDay_sign_act_num()), 0)));
                    } else {
                        award.setText("" + String.valueOf(minBuyCount * parseInt(getNotNullString(collectionData.getChips_income()), 0)));
                    }
                    guarantee.setText(String.valueOf(minBuyCount * parseInt(getNotNullString(collectionData.getChips_money()), 0)));
                    // Integer cost minus a float voucher value yields a float, so a chips money of
                    // "100", minimum 3 and no voucher shows "300.0".
                    totalCost.setText(String.valueOf(minBuyCount * parseInt(getNotNullString(collectionData.getChips_money()), 0) - selectVocherValue));
                    ToastUtil.showToast(GetCollectionActivity.this, getString(R.string.min_purchase_count, minBuyCount));
                } else if (buyCount > remainCount && remainCount >= minBuyCount) {
                    countView.setText(String.valueOf(remainCount));
                    countView.setSelection(String.valueOf(remainCount).length());
                    if ("6".equals(collectionData.getActivity())) {
                        award.setText(String.valueOf(remainCount * parseInt(getNotNullString(collectionData.getDay_hjb_num()), 0)) + " + "
                                + String.valueOf(remainCount * parseInt(getNotNullString(collectionData.getDay_sign_act_num()), 0)));
                    } else {
                        award.setText(String.valueOf(remainCount * parseInt(getNotNullString(collectionData.getChips_income()), 0)) + " ");
                    }
                    guarantee.setText(String.valueOf(remainCount * parseInt(getNotNullString(collectionData.getChips_money()), 0)));
                    totalCost.setText(String.valueOf(remainCount * parseInt(getNotNullString(collectionData.getChips_money()), 0) - selectVocherValue));
                    ToastUtil.showToast(GetCollectionActivity.this, getString(R.string.max_purchase_count, remainCount));
                } else {
                    // In range, each shown figure is the unit value times the count, e.g.
                    // day_hjb_num "10" with count 4 gives "40".
                    if ("6".equals(collectionData.getActivity())) {
                        award.setText(String.valueOf(parseInt(getNotNullString(collectionData.getDay_hjb_num()), 0) * buyCount)
                                + " + " + String.valueOf(parseInt(getNotNullString(collectionData.getDay_sign_act_num()), 0) * buyCount));
                    } else {
                        award.setText(String.valueOf(parseInt(getNotNullString(collectionData.getChips_income()), 0) * buyCount) + " ");
                    }
                    guarantee.setText(String.valueOf(parseInt(getNotNullString(collectionData.getChips_money()), 0) * buyCount));
                    totalCost.setText(String.valueOf(parseInt(getNotNullString(collectionData.getChips_money()), 0) * buyCount - selectVocherValue));
                }
            } catch (Exception e) {
                // Restoring the minimum re-fires the watcher with valid text, which recomputes the
                // totals for it.
                e.printStackTrace();
                countView.setText(String.valueOf(minBuyCount));
                countView.setSelection(String.valueOf(minBuyCount).length());
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Shared by the close, plus, minus, confirm and voucher views; the current count is read up
     * front, although only the plus and minus cases use it.
     */
    private View.OnClickListener viewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            int itemCount = 1;
            String inputCountString = countView.getText().toString().trim();
            itemCount = parseInt(inputCountString, 1);

            switch (v.getId()) {
                case R.id.tv_td_finishActivity://返回键
                    finish();
                    break;
                case R.id.iv_get_collection_add:
                    // Adds one only while the count is below the remaining count: with 5
                    // remaining, 4 becomes 5, and 5 shows the maximum toast. The new text goes
                    // through the watcher like typed input.
                    if (itemCount <= remainCount - 1)
                        countView.setText(String.valueOf(itemCount + 1));
                    else {
                        ToastUtil.showToast(GetCollectionActivity.this, getString(R.string.max_purchase_count, remainCount));
                    }
                    break;
                case R.id.iv_get_collection_minus:

                    // Subtracts one only above the minimum: with a minimum of 1, 2 becomes 1, and
                    // 1 shows the minimum toast.
                    if (itemCount > minBuyCount)
                        countView.setText(String.valueOf(itemCount - 1));
                    else {
                        ToastUtil.showToast(GetCollectionActivity.this, getString(R.string.min_purchase_count, minBuyCount));
                    }
                    break;
                case R.id.tv_get_collection_sure://确定按钮
                    // Confirm does not buy directly; it starts the login and pay-password check
                    // chain.
                    getIsRealNameData();
                    break;
                case R.id.ll_get_collection_voucher:
                    // Reached only while the row is enabled; the voucher query disables it when no
                    // vouchers exist.
                    chooseVoucher();
                    break;
            }
        }
    };

    /**
     * Sends the purchase for buyCount units with the entered pay password. On success it shows the
     * server message, sets result 200, records an analytics event and closes the screen; otherwise
     * it shows the server message, or an empty toast when there is none.
     */
    private void purchaseCollection(final int buyCount, final String payword) {

        // Guards against a missing item before building the request, which would dereference it in
        // getParams.
        if (collectionData == null) {
            ToastUtil.showToast(this, getString(R.string.data_error));
            return;
        }

        BaseStringRequest request = new BaseStringRequest(Request.Method.POST, "https://api.example/Public/supp/", new BaseResponseListener() {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                // The progress dialog shown before queueing is dismissed in both the success and
                // the error listener.
                dismissProgressDialog();
                try {
                    GetCollectionBean receiveResult = new Gson().fromJson(response, GetCollectionBean.class);
                    if (receiveResult.getRet() == 200) {
                        ToastUtil.showToast(GetCollectionActivity.this, receiveResult.getData().getContent().getMsg());
                        // Result 200 is what the launching screen receives on a completed
                        // purchase.
                        setResult(200);
                        MobclickAgent.onEvent(GetCollectionActivity.this,"subscriptionRedChips");
                        finish();
                    } else {
                        ToastUtil.showToast(GetCollectionActivity.this, receiveResult.getMsg() == null ? "" : receiveResult.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showToast(GetCollectionActivity.this, getString(R.string.data_error));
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
                params.put("service", "Chips.GetChips");
                // The voucher id is included only when one is selected, so a purchase without a
                // voucher omits the key entirely.
                params.put("chips_id", collectionData.getChips_id());
                if (!TextUtils.isEmpty(voucherID)) {
                    params.put("uservoucher_id", voucherID);
                }
                params.put("num", String.valueOf(buyCount));
                // The password is never sent as typed; it is replaced by the getMD5String digest
                // before the request goes out.
                params.put("pay_passwd", UtilFunction.getInstance().getMD5String(payword));

                // keep the password hash out of the log
                Map<String, String> logParams = new HashMap<String, String>(params);
                logParams.remove("pay_passwd");
                LogUtils.i("getCollection params is " + logParams.toString());

                // Signed over the full map, including the hashed password, and then the token is
                // appended last.
                String md5Key = UtilFunction.getInstance().calParamsMD5(params);

                params.put("token", md5Key);

                return params;
            }
        };

        // Shown before the request is added, so the dialog is up before either listener can
        // dismiss it.
        showProgressDialog(null);

        VolleyUtil.getQueue(GetCollectionActivity.this).add(request);
    }

    /**
     * Reads the "isLogin" flag (default false) and, when it is false, opens UserActivity as a side
     * effect before returning; callers just return on false.
     */
    private boolean isUserLogin() {
        boolean isLogin = SharedPreferenceUtil.getSharedBooleanData(GetCollectionActivity.this, "isLogin", false);
        if (!isLogin) {
            Intent intent = new Intent(GetCollectionActivity.this, UserActivity.class);
            startActivity(intent);
        }
        return isLogin;
    }

    /**
     * Checks the user's status before the purchase: a pay password already set, or content
     * missing, leads to the password dialog; otherwise the user is prompted to set one.
     */
    private void getIsRealNameData() {

        // A logged-out user is sent to the login screen and no request is made.
        if (!isUserLogin())
            return;

        BaseStringRequest request = new BaseStringRequest(Request.Method.POST, "http://api.example/Public/supp/", new BaseResponseListener() {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);

                // Dismissed before parsing so the dialog also closes when the response cannot be
                // read.
                dismissProgressDialog();
                try {
                    CheckRealNameBean realNameBean = new Gson().fromJson(response, CheckRealNameBean.class);
                    if (realNameBean.getRet() == 200) {
                        CheckRealNameBean.CheckRealNameContent realNameContent = realNameBean.getData().getContent();
                        // A null content is treated the same as having a pay password, so the
                        // password dialog still opens.
                        if (null == realNameContent || realNameContent.getIs_paypasswd() == 1) {
                            // 弹出支付密码输入框
                            popPWDialog();
                        } else {
                            // 提示并跳转至支付密码修改页
                            createTipsDialog(getString(R.string.promot), getString(R.string.dont_has_a_pay_pw), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent in = new Intent(GetCollectionActivity.this, ChangePayPasswdActivity.class);
                                    // The prompt dismisses itself after starting the pay-password
                                    // screen; the purchase is not resumed automatically.
                                    startActivityForResult(in, REQUEST_CHANGE_PAYPWD);
                                    dialog.dismiss();
                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    dialog.dismiss();
                                }
                            });
                        }

                    } else {
                        // A non-200 ret shows the server's message and stops the chain.
                        ToastUtil.showToast(GetCollectionActivity.this, realNameBean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showToast(GetCollectionActivity.this, getString(R.string.data_error));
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
                // Only the service name is added; the user is identified by the parameters the
                // base request supplies.
                params.put("service", "UserCenter.CheckRealname");

                String md5Key = UtilFunction.getInstance().calParamsMD5(params);

                params.put("token", md5Key);
                return params;
            }
        };

        // Paired with the dismiss calls in both listeners.
        showProgressDialog(null);
        VolleyUtil.getQueue(GetCollectionActivity.this).add(request);
    }

    // 自定义dialog
    private void createTipsDialog(String title, String tips, final DialogInterface.OnClickListener positiveListener, final DialogInterface.OnClickListener negativeListener) {
        // Builds a two-button prompt from a custom layout; the confirm and cancel views forward to
        // the given listeners, passing the dialog and the clicked view's id as the which argument.
        AlertDialog.Builder build = new AlertDialog.Builder(this);
        final AlertDialog dialog = build.create();
        View contentView = LayoutInflater.from(this).inflate(R.layout.common_tip_dialog, null, false);
        // Shown first and then given its content, because AlertDialog installs its own layout when
        // first shown and would replace a view set earlier.
        dialog.show();
        dialog.setContentView(contentView);
        TextView tv_tips_dialog_title = (TextView) contentView.findViewById(R.id.tv_tips_dialog_title);
        TextView tv_tips_dialog_tips = (TextView) contentView.findViewById(R.id.tv_tips_dialog_tips);
        TextView tv_tips_dialog_cancel = (TextView) contentView.findViewById(R.id.tv_tips_dialog_cancel);
        TextView tv_tips_dialog_confirm = (TextView) contentView.findViewById(R.id.tv_tips_dialog_confirm);
        tv_tips_dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes only if the listener dismisses it; both listeners passed by
                // getIsRealNameData do so.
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
     * Shows a non-cancelable password prompt built by reusing the exchange-money layout, with its
     * extra fields hidden and its input relabelled. Confirm with a non-empty password buys the
     * current count; cancel only closes the dialog.
     */
    private void popPWDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(GetCollectionActivity.this).create();

        Window window = dialog.getWindow();
        // Giving the AlertDialog an EditText view before show lets its window take input-method
        // focus, so the keyboard can open for the custom layout installed afterwards.
        View contentView = new EditText(GetCollectionActivity.this);

        dialog.setView(contentView);
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        // Back and outside touches are ignored, so only the two buttons close the dialog.
        dialog.setCancelable(false);
        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        // The dialog is four fifths of the screen width, e.g. 864 px on a 1080 px screen.
        int with = outMetrics.widthPixels * 4 / 5;
        View view = LayoutInflater.from(GetCollectionActivity.this).inflate(R.layout.dialog_exchange_money, null, false);
        // Replaces the window content after show, for the same reason as in createTipsDialog.
        window.setContentView(view);
        window.setLayout(with, ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView tv_exchange_dialog_title = (TextView) view.findViewById(R.id.tv_exchange_dialog_title);
        TextView tv_exchange_dialog_tips = (TextView) view.findViewById(R.id.tv_exchange_dialog_tips);
        TextView tv_exchange_dialog_money_type = (TextView) view.findViewById(R.id.tv_exchange_dialog_money_type);
        final EditText et_exchange_dialog_money_count = (EditText) view.findViewById(R.id.et_exchange_dialog_money_count);
        TextView tv_exchange_dialog_real_value = (TextView) view.findViewById(R.id.tv_exchange_dialog_real_value);
        TextView tv_exchange_dialog_cancel = (TextView) view.findViewById(R.id.tv_exchange_dialog_cancel);
        TextView tv_exchange_dialog_confirm = (TextView) view.findViewById(R.id.tv_exchange_dialog_confirm);

        tv_exchange_dialog_title.setText(getString(R.string.verify_pay_pw));
        tv_exchange_dialog_tips.setVisibility(View.GONE);
        et_exchange_dialog_money_count.setHint(getString(R.string.please_input_pay_pw));
        // Masks the typed characters as a password.
        et_exchange_dialog_money_count.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        tv_exchange_dialog_real_value.setVisibility(View.GONE);
        tv_exchange_dialog_money_type.setText(getString(R.string.pay_pwd));

        et_exchange_dialog_money_count.requestFocus();
        // The keyboard is requested 200 ms after focus, once the window has been laid out.
        et_exchange_dialog_money_count.postDelayed(new Runnable() {

            @Override
            public void run() {
                UtilFunction.getInstance().showKeyboard(et_exchange_dialog_money_count, GetCollectionActivity.this);
            }
        }, 200);

        View.OnClickListener dialogListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                switch (view.getId()) {
                    case R.id.tv_exchange_dialog_cancel: // 取消
                        dialog.dismiss();
                        break;
                    case R.id.tv_exchange_dialog_confirm:

                        // An empty password shows a toast and leaves the dialog open for another
                        // try.
                        if (TextUtils.isEmpty(et_exchange_dialog_money_count.getText().toString().trim())) {
                            ToastUtil.showToast(GetCollectionActivity.this, getString(R.string.require_pay_password));
                            return;
                        } else {
                            int buyCount = 1;
                            String inputCountString = countView.getText().toString().trim();
                            // The count is read when confirm is pressed, not when the dialog
                            // opened, so it matches the field at that moment.
                            buyCount = parseInt(inputCountString, 1);

                            purchaseCollection(buyCount, et_exchange_dialog_money_count.getText().toString().trim());
                            // The dialog closes right after the request is queued; the progress
                            // dialog from purchaseCollection takes over.
                            dialog.dismiss();
                        }

                        break;
                }
            }
        };

        tv_exchange_dialog_confirm.setOnClickListener(dialogListener);
        tv_exchange_dialog_cancel.setOnClickListener(dialogListener);
    }

    /**
     * Opens CashCouponActivity in selection mode for this item and module; a logged-out user is
     * sent to login instead.
     */
    private void chooseVoucher() {
        if (!isUserLogin()) {
            return;
        } else {
            Intent intent = new Intent(GetCollectionActivity.this, CashCouponActivity.class);
            intent.putExtra("chooseVoucher", true);
            // Uses the same chips id and module as the voucher query so the chooser lists matching
            // vouchers.
            intent.putExtra("goods_id", collectionData.getChips_id());
            intent.putExtra("module", MODULE_COLLECTION);
            startActivityForResult(intent, REQUEST_CHOOSE_VOUCHER);
        }
    }

    /**
     * Handles the voucher chooser's result: 200 applies the returned voucher and recomputes the
     * total, 300 clears the voucher, and other codes change nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_CHOOSE_VOUCHER:
                if (resultCode == 200) {
                    // The chooser must return the selected voucher under "data" whenever it
                    // reports 200.
                    CushCouponBean.CushBean selectVoucher = (CushCouponBean.CushBean) data.getSerializableExtra("data");
                    voucherID = selectVoucher.getUservoucher_id();
                    voucherCount.setText(selectVoucher.getValue());
                    // The divisor depends on principaltype: unless it is 1, the value is divided
                    // by 100, so "500" takes 5.0 off; when it is 1, "500" takes 500.
                    if (collectionData.getPrincipaltype() != 1) {
                        selectVocherValue = parseFloat(selectVoucher.getValue(), 0f) / 100;
                    } else {
                        selectVocherValue = parseInt(selectVoucher.getValue(), 0);
                    }

                    NumberFormat nf = new DecimalFormat("0.00");
                    // Recomputes from the shown guarantee text rather than from the count,
                    // formatted to two decimals: guarantee "300" with a 5.0 voucher shows
                    // "295.00".
                    totalCost.setText(String.valueOf(nf.format(parseFloat(getNotNullString(guarantee.getText().toString().trim()), 0) - selectVocherValue)));
                    LogUtils.i("voucherID is " + voucherID);
                } else if (resultCode == 300) {
                    //没有选择代金券
                    voucherID = null;
                    voucherCount.setText("");
                    selectVocherValue = 0;
                    // With the voucher value back at 0, the total equals the guarantee, written as
                    // a float, e.g. "300.0".
                    totalCost.setText(String.valueOf(parseInt(getNotNullString(guarantee.getText().toString().trim()), 0) - selectVocherValue));
                }
                break;
        }
    }
}
