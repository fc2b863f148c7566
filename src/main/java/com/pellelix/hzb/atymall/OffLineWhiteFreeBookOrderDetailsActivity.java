/*
 * Shows the details of one offline deposit order whose id arrives in the launching intent, and
 * lets the user pay for it, cancel it early or dial the supplier. initView binds every view, then
 * getOrderBookDetails posts a signed "Line.GetOrder" request and its response listener fills the
 * views and picks which action the bottom button offers. onResume repeats that fetch, so the
 * screen is re-bound each time it returns to the foreground, including after the payment screen
 * opened by toPayOrder. toCanleOrderBook posts "Line.OverOrder" after a confirmation dialog and
 * then re-fetches the details. The fields hold views and intent extras shared by all these
 * callbacks.
 */
package com.pellelix.hzb.atymall;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.pellelix.hzb.R;
import com.pellelix.hzb.base.BaseActivity;
import com.pellelix.hzb.base.BaseErrorListener;
import com.pellelix.hzb.base.BaseResponseListener;
import com.pellelix.hzb.base.BaseStringRequest;
import com.pellelix.hzb.bean.CancelOffLineWFBean;
import com.pellelix.hzb.bean.OffLineBODBean;
import com.pellelix.hzb.util.LogUtils;
import com.pellelix.hzb.util.ToastUtil;
import com.pellelix.hzb.util.UtilFunction;
import com.pellelix.hzb.util.VolleyUtil;
import com.pellelix.hzb.view.CircleImageView;
import com.pellelix.hzb.view.IAlertDialog;

import java.util.Map;

public class OffLineWhiteFreeBookOrderDetailsActivity extends BaseActivity {

    /**
     * orderID is sent with both requests; st is the status text handed in by the caller and is
     * consulted only when the server's status is not "待返还".
     */
    private String
            orderID, st;
    private CircleImageView
            imgPic;
    private TextView
            tvMoney, tvTime, tvOrderCode, tvName, tvEnsureMoeny, tvLockTime, tvIntegral, tvActivity, tvReturnIntegral,
            tvReturnActivity, tvEndTime, tvEndActivty, tvCanget, tvST, tvTelephone;
    private LinearLayout
            llTime, llEndTime;
    private View
            viewTime, viewEndTime, viewHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_white_free_book_order_details);
        initView();
    }

    /**
     * Every view lookup must finish before getOrderBookDetails runs, because its response listener
     * writes to these fields.
     */
    private void initView() {
        setTitleWithBack(getApplicationContext().getResources().getString(R.string.offline_whiteline_orderbook_detail));
        orderID = getIntent().getStringExtra("order_id");
        st = getIntent().getStringExtra("st");
        imgPic = (CircleImageView) findViewById(R.id.img_olbod_pic);
        tvMoney = (TextView) findViewById(R.id.tv_olbod_money);
        tvTime = (TextView) findViewById(R.id.tv_olbod_time);
        viewTime = findViewById(R.id.view_olbod_time);
        llTime = (LinearLayout) findViewById(R.id.ll_olbod_time);
        tvOrderCode = (TextView) findViewById(R.id.tv_olbod_ordercode);
        tvName = (TextView) findViewById(R.id.tv_olbod_name);
        tvEnsureMoeny = (TextView) findViewById(R.id.tv_olbod_ensuremoeny);
        tvLockTime = (TextView) findViewById(R.id.tv_olbod_locktime);
        tvIntegral = (TextView) findViewById(R.id.tv_olbod_integral);
        tvActivity = (TextView) findViewById(R.id.tv_olbod_activity);
        tvReturnIntegral = (TextView) findViewById(R.id.tv_olbod_returnintegral);
        tvReturnActivity = (TextView) findViewById(R.id.tv_olbod_returnactivity);
        tvEndTime = (TextView) findViewById(R.id.tv_olbod_endtime);
        viewEndTime = findViewById(R.id.view_olbod_endtime);
        llEndTime = (LinearLayout) findViewById(R.id.ll_olbod_endtime);
        tvEndActivty = (TextView) findViewById(R.id.tv_olbod_endactivty);
        tvCanget = (TextView) findViewById(R.id.tv_olbod_canget);
        tvST = (TextView) findViewById(R.id.tv_olbod_st);
        tvTelephone = (TextView) findViewById(R.id.tv_olbod_telephone);
        viewHeight = findViewById(R.id.view_olbod_height);
        getOrderBookDetails();
    }

    /**
     * The progress dialog is shown before the request is queued and dismissed at the start of both
     * the success and the error callbacks, so each outcome closes it.
     */
    private void getOrderBookDetails() {
        BaseStringRequest request = new BaseStringRequest(
                Request.Method.POST,
                "https://api.shop.example/Public/supp/",
                new BaseResponseListener() {
                    @Override
                    public void onResponse(String s) {
                        super.onResponse(s);
                        LogUtils.e("response" + s);
                        dismissProgressDialog();
                        // Any exception thrown while parsing or binding is printed and swallowed,
                        // leaving the views bound up to that point as they were.
                        try {
                            OffLineBODBean orderProductDetailsBean = new Gson().fromJson(s, OffLineBODBean.class);
                            // Only ret 200 counts as success; any other code shows the server's
                            // message, or an empty toast if it has none.
                            if (orderProductDetailsBean.getRet() == 200) {
                                OffLineBODBean.Content ct = orderProductDetailsBean.getData().getContent();

                                DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
                                // Sizes the avatar square at one sixth of the screen width left
                                // after three normal margins; e.g. 1080 px wide with 30 px margins
                                // gives (1080 - 90) / 6 = 165 px.
                                int imgWidth = (displayMetrics.widthPixels - getResources().getDimensionPixelSize(R.dimen.view_normal_margin) * 3) / 6;
                                imgPic.setLayoutParams(new LinearLayout.LayoutParams(imgWidth, imgWidth));
                                // A null or blank image URL falls back to the shop drawable;
                                // otherwise the loader shows a default head while loading or on
                                // failure, caching on disk and in memory.
                                if (ct.getSuppliers_head_img() == null) {
                                    imgPic.setBackgroundResource(R.drawable.mall_shoppe_name);
                                } else if (ct.getSuppliers_head_img().trim().equals("")) {
                                    imgPic.setBackgroundResource(R.drawable.mall_shoppe_name);
                                } else {
                                    DisplayImageOptions options = new DisplayImageOptions.Builder()
                                            .showImageOnFail(R.drawable.user_head_default)
                                            .showImageOnLoading(R.drawable.user_head_default)
                                            .resetViewBeforeLoading(true)
                                            .cacheOnDisk(true)
                                            .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                                            .bitmapConfig(Bitmap.Config.RGB_565)
                                            .cacheInMemory(true)
                                            .build();
                                    ImageLoader.getInstance().displayImage(ct.getSuppliers_head_img(), imgPic, options);
                                }

                                // A null pay time leaves the row untouched, an empty one hides the
                                // row and its divider, and any other value is shown.
                                if (ct.getPay_time() != null) {
                                    if (ct.getPay_time().equals("")) {
                                        llTime.setVisibility(View.GONE);
                                        viewTime.setVisibility(View.GONE);
                                    } else {
                                        tvTime.setText(ct.getPay_time());
                                    }
                                }
                                tvST.setText(ct.getOstatus_formatted());
                                tvName.setText(ct.getSuppliers_name());
                                // The same formatted deposit string fills the amount, deposit and
                                // receivable fields.
                                tvMoney.setText(ct.getFree_cash_deposit_formatted());
                                tvEnsureMoeny.setText(ct.getFree_cash_deposit_formatted());
                                tvCanget.setText(ct.getFree_cash_deposit_formatted());
                                // Appends "个月" only when the server value lacks it, so "6" becomes
                                // "6个月" while "6个月" is left as is.
                                tvLockTime.setText(ct.getLock_deadline().contains("个月") ? ct.getLock_deadline() : (ct.getLock_deadline() + "个月"));
                                // A null score or activity value is shown as "0" so the field is
                                // never left blank.
                                tvReturnIntegral.setText(ct.getScore() == null ? "0" : ct.getScore());
                                tvReturnActivity.setText(ct.getActivity_top() == null ? "0" : ct.getActivity_top());
                                // A null or empty end time hides the end-time row and its divider
                                // instead of showing an empty value.
                                if (ct.getF_end_time() == null) {
                                    llEndTime.setVisibility(View.GONE);
                                    viewEndTime.setVisibility(View.GONE);
                                } else if (ct.getF_end_time().equals("")) {
                                    llEndTime.setVisibility(View.GONE);
                                    viewEndTime.setVisibility(View.GONE);
                                } else {
                                    tvEndTime.setText(ct.getF_end_time());
                                }
                                // A status of "0" is shown as "未返" on gray and any other non-null
                                // value as "已返" on blue; null leaves the label as the layout
                                // defines it.
                                if (ct.getScore_status() != null) {
                                    if (ct.getScore_status().equals("0")) {
                                        tvIntegral.setText("未返");
                                        tvIntegral.setBackgroundResource(R.color.gray);
                                    } else {
                                        tvIntegral.setText("已返");
                                        tvIntegral.setBackgroundResource(R.color.home_text_blue);
                                    }
                                }
                                if (ct.getActivity_top_status() != null) {
                                    if (ct.getActivity_top_status().equals("0")) {
                                        tvActivity.setText("未返");
                                        tvActivity.setBackgroundResource(R.color.gray);
                                    } else {
                                        tvActivity.setText("已返");
                                        tvActivity.setBackgroundResource(R.color.home_text_blue);
                                    }
                                }

                                // The server's status text picks the bottom button: "待返还" offers
                                // an early cancel behind a confirmation dialog, otherwise a
                                // caller-supplied st of "待付款" turns it into a pay button, and in
                                // every other case it is hidden.
                                if (ct.getOstatus_formatted().equals("待返还")) {
                                    tvEndActivty.setVisibility(View.VISIBLE);
                                    viewHeight.setVisibility(View.VISIBLE);
                                    tvEndActivty.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            IAlertDialog ad = new IAlertDialog(
                                                    OffLineWhiteFreeBookOrderDetailsActivity.this,
                                                    IAlertDialog.LayoutStyle.THEME_WHITE_TITLE);
                                            ad.setMessage("取消白拿应扣除应付金额，剩余保证金返还您的账户");
                                            ad.setPositiveOnClickListener(new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // The cancel request is sent only after the user
                                                    // confirms the dialog.
                                                    toCanleOrderBook();
                                                }
                                            });
                                            ad.show();
                                        }
                                    });
                                    // Bottom padding on the spacer keeps the button, once visible,
                                    // from covering the last rows.
                                    viewHeight.setPadding(0, 0, 0, (int) getResources().getDimension(R.dimen.dpValue55));
                                } else if (st.equals("待付款")) {
                                    tvEndActivty.setText("付 款");
                                    tvEndActivty.setVisibility(View.VISIBLE);
                                    // In the unpaid case both time fields show "待付款" in place of
                                    // server times, even when their rows were hidden above.
                                    tvTime.setText("待付款");
                                    tvEndTime.setText("待付款");
                                    tvEndActivty.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // The anonymous listener captures ct, so paying uses
                                            // the amount and order number from the response that
                                            // set up this button.
                                            toPayOrder(ct.getFree_cash_deposit_formatted(), ct.getOrder_sn());
                                        }
                                    });
                                    viewHeight.setVisibility(View.VISIBLE);
                                } else {
                                    tvEndActivty.setVisibility(View.GONE);
                                }

                                // The listener is re-attached on each successful fetch and reads
                                // the phone number from that response's content.
                                tvTelephone.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        IAlertDialog ad = new IAlertDialog(
                                                OffLineWhiteFreeBookOrderDetailsActivity.this,
                                                IAlertDialog.LayoutStyle.THEME_WHITE_TITLE);
                                        ad.setMessage(getString(R.string.dial_to_sellers, ct.getSuppliers_phone()));
                                        ad.setPositiveOnClickListener(new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                Intent intent = new Intent();
                                                intent.setAction(Intent.ACTION_DIAL);
                                                // ACTION_DIAL opens the dialer with the number
                                                // filled in; the user still places the call.
                                                Uri data = Uri.parse("tel:" + ct.getSuppliers_phone());
                                                intent.setData(data);
                                                startActivity(intent);
                                            }
                                        });
                                        ad.show();
                                    }
                                });

                                // The order number is bound last, so an exception in any earlier
                                // step leaves it unset.
                                tvOrderCode.setText(ct.getOrder_sn());
                            } else {
                                ToastUtil.showToast(UtilFunction.getInstance().getContext(), orderProductDetailsBean.getMsg() == null ? "" : orderProductDetailsBean.getMsg());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }, new BaseErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Closes the dialog before delegating to the base listener so a failed request
                // does not leave it showing.
                dismissProgressDialog();
                super.onErrorResponse(volleyError);
            }
        }, null) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The base parameters are extended with the service name and order id before
                // signing.
                Map<String, String> params = super.getParams();
                params.put("service", "Line.GetOrder");
                params.put("order_id", orderID);
                // The signer receives the map before the "token" key is put, so any parameter
                // added after this line is left out of what it gets.
                params.put("token", UtilFunction.getInstance().calParamsMD5(params));
                LogUtils.i("params is " + params.toString());
                return params;
            }
        };

        // Tagging the request with this activity lets it be matched by tag on the shared Volley
        // queue.
        showProgressDialog(null);
        request.setTag(this);
        VolleyUtil.getQueue(this).add(request);
    }

    /**
     * Request code for the payment screen; the screen refresh after payment comes from onResume,
     * which reloads the details.
     */
    private final int PAY_ORDER_REQUEST_CODE = 1002;

    /**
     * Starts the payment screen for this offline order, passing the formatted amount text as
     * "count", order type 3 and the order number, with both offline and pay-order flags set.
     */
    private void toPayOrder(String getPay_money, String getOrder_sn) {
        Intent intent;
        intent = new Intent();
        intent.setClass(OffLineWhiteFreeBookOrderDetailsActivity.this, PMActivity.class);
        intent.putExtra("count", getPay_money);
        intent.putExtra("title", getString(R.string.alipay_whitefree_title));
        intent.putExtra("isOffline", true);
        intent.putExtra("isPayOrder", true);
        intent.putExtra("orderType", 3);
        intent.putExtra("orderSn", getOrder_sn);
        startActivityForResult(intent, PAY_ORDER_REQUEST_CODE);
    }

    /**
     * onResume also runs right after onCreate, so the first start issues the detail request from
     * both initView and here; later resumes, such as returning from payment, refresh the order
     * again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getOrderBookDetails();
    }

    /**
     * Ends the order early on the server; it is reached only from the confirmation dialog shown
     * for the "待返还" status.
     */
    private void toCanleOrderBook() {
        BaseStringRequest request = new BaseStringRequest(
                Request.Method.POST,
                "https://api.shop.example/Public/supp/",
                new BaseResponseListener() {
                    @Override
                    public void onResponse(String s) {
                        super.onResponse(s);
                        LogUtils.e("getCanleOrderBook" + s);
                        dismissProgressDialog();
                        try {
                            CancelOffLineWFBean orderProductDetailsBean = new Gson().fromJson(s, CancelOffLineWFBean.class);
                            // On success the toast shows the response content when the bean
                            // carries a message, or a fixed success text when the message is null.
                            if (orderProductDetailsBean.getRet() == 200) {
                                ToastUtil.showToast(UtilFunction.getInstance().getContext(), orderProductDetailsBean.getMsg() == null ? "订单提前取消成功" : orderProductDetailsBean.getData().getContent());
                                // The button is hidden and the status set to "已结束" at once, then
                                // the details are fetched again so the other fields match the
                                // server.
                                tvEndActivty.setVisibility(View.GONE);
                                tvST.setText("已结束");
                                getOrderBookDetails();
                            } else {
                                // A non-200 code shows the server message, or an empty toast when
                                // none is given, and leaves the screen as it was.
                                ToastUtil.showToast(UtilFunction.getInstance().getContext(), orderProductDetailsBean.getMsg() == null ? "" : orderProductDetailsBean.getMsg());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }, new BaseErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // As with the detail request, the dialog is closed before the base error handling
                // runs.
                dismissProgressDialog();
                super.onErrorResponse(volleyError);
            }
        }, null) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = super.getParams();
                // Same signing order as the detail request, but with the "Line.OverOrder" service.
                params.put("service", "Line.OverOrder");
                params.put("order_id", orderID);
                params.put("token", UtilFunction.getInstance().calParamsMD5(params));
                LogUtils.i("params is " + params.toString());
                return params;
            }
        };

        // Shows the progress dialog before queueing so it covers the time until either callback
        // dismisses it.
        showProgressDialog(null);
        request.setTag(this);
        VolleyUtil.getQueue(this).add(request);
    }
}
