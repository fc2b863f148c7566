/*
 * Loads the user's promotion data with a signed POST as soon as the screen opens. It then shows
 * the share URL as text and as a QR code, together with the invite code. The QR bitmap is encoded
 * on a worker thread and handed back to the main thread through a Handler message with what 1. The
 * parsed content is kept in bn, and a later tap on the share view reads it to fill the extras for
 * ShareActivity. The user and income views open MySpreadIncomeActivity on page 0 or page 1.
 */
package com.pellelix.hzb.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.pellelix.hzb.R;
import com.pellelix.hzb.activity.share.ShareActivity;
import com.pellelix.hzb.base.BaseActivity;
import com.pellelix.hzb.base.BaseErrorListener;
import com.pellelix.hzb.base.BaseResponseListener;
import com.pellelix.hzb.base.BaseStringRequest;
import com.pellelix.hzb.bean.MySpreadBean;
import com.pellelix.hzb.util.LogUtils;
import com.pellelix.hzb.util.ToastUtil;
import com.pellelix.hzb.util.UtilFunction;
import com.pellelix.hzb.util.VolleyUtil;
import com.pellelix.hzb.util.ZXingUtil;

import java.util.Map;

public class MySpreadActivity extends BaseActivity implements View.OnClickListener {

    /**
     * This is the QR side length in pixels. initViews sets it before the request starts, and it
     * sizes both the encoded bitmap and the ImageView.
     */
    private int qrCodeWidth;
    private ImageView iv_qrcode;
    private TextView tv_copy_to_clipboard;
    private TextView tv_my_spread_url;
    private TextView tv_my_spread_user;
    private TextView tv_my_spread_income;
    private LinearLayout ll_qrcode_surronder;
    private final int SQUARE_QRCODE_MARGIN = 15; // 矩形二维码内边距
    private final int CIRCLE_EDGE_STROKE = 4; // 圆角边描边
    private TextView mySpreadCode;
    private MySpreadBean.MySpreadDetailedBean bn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_spread);
        initViews();
    }

    /**
     * Encoding runs off the main thread. The result is not set on the ImageView here, because
     * views may only be touched from the main thread. It goes through the handler instead.
     */
    private void createQRCode(final String s) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 生成二维码
                Bitmap qrCodeBmp = ZXingUtil.getInstance().createQRCode(s, qrCodeWidth, qrCodeWidth);
                // 发送至handler
                Message msg = handler.obtainMessage();
                // 1 is the only what value that the handler acts on.
                msg.what = 1;
                msg.obj = qrCodeBmp;
                handler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * This is created as a field while the activity is being constructed on the main thread, so
     * handleMessage runs on the main looper.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                iv_qrcode.setImageBitmap((Bitmap) msg.obj);
            }
        }
    };

    private void initViews() {
        setTitleWithBack(this.getString(R.string.user_cneter_my_spread));
        iv_qrcode = (ImageView) findViewById(R.id.iv_qrcode);
        ll_qrcode_surronder = (LinearLayout) findViewById(R.id.ll_qrcode_surronder);
        tv_copy_to_clipboard = (TextView) findViewById(R.id.tv_copy_to_clipboard);
        tv_my_spread_url = (TextView) findViewById(R.id.tv_my_spread_url);
        tv_my_spread_user = (TextView) findViewById(R.id.tv_my_spread_user);
        tv_my_spread_income = (TextView) findViewById(R.id.tv_my_spread_income);
        mySpreadCode = (TextView) findViewById(R.id.tv_my_spread_code);
        // The width has to be known before the request is sent, because createQRCode reads this
        // field when the response arrives.
        qrCodeWidth = calQRCodeWidth();
        iv_qrcode.setLayoutParams(new LinearLayout.LayoutParams(qrCodeWidth, qrCodeWidth));
        tv_my_spread_user.setOnClickListener(this);
        tv_my_spread_income.setOnClickListener(this);
        tv_copy_to_clipboard.setOnClickListener(this);

        getDataByWeb();


    }

    private void getDataByWeb() {
        RequestQueue requestQueue = VolleyUtil.getQueue(this);
        String url = "https://api.example/Public/supp/";
        BaseStringRequest stringRequest = new BaseStringRequest(Request.Method.POST, url, new BaseResponseListener() {

            @Override
            public void onResponse(String response) {
                dismissProgressDialog();
                super.onResponse(response);

                // bn keeps the content for the share button and stays null until a ret 200
                // response has been parsed.
                MySpreadBean bean = new Gson().fromJson(response, MySpreadBean.class);
                // A ret of 200 counts as success. Any other ret shows the server's msg as a toast,
                // or an empty string when msg is null.
                if (bean.getRet() == 200) {
                    bn = bean.getData().getContent();
                    // bn is assigned before the URL text is set. The share click depends on this
                    // order, since it checks the text first and bn after.
                    createQRCode(bn.getShare_url());
                    tv_my_spread_url.setText(bn.getShare_url());
                    mySpreadCode.setText(String.valueOf(parseString(bean.getData().getContent().getInvite_code(), "N/A")));
                } else {
                    ToastUtil.showToast(UtilFunction.getInstance().getContext(), bean.getMsg() == null ? "" : bean.getMsg());
                }
            }
        }, new BaseErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                // Both the success and the error branch dismiss the dialog that is shown just
                // before the request is queued.
                dismissProgressDialog();
                LogUtils.e(error.getMessage(), error);
            }
        }, this) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The token is computed from the map as it stands, with service already added. A
                // parameter is part of that input only if it is put before the token line.
                Map<String, String> map = super.getParams();
                map.put("service", "Team.Spread");
                map.put("token", (UtilFunction.getInstance().calParamsMD5(map)));
                return map;
            }
        };
        // The progress dialog is shown before the request is queued, so each of the two listener
        // paths has a dialog to dismiss.
        showProgressDialog(null);
        requestQueue.add(stringRequest);
    }

    private int calQRCodeWidth() {
        // The integer arithmetic truncates. For example, a 1080 px wide screen gives 1080 * 1 / 3
        // = 360, and a 1000 px screen gives 333.
        int qrCodeWidth = getResources().getDisplayMetrics().widthPixels * 1 / 3;
        // 打印二维码宽度
        LogUtils.i("qrcode width is " + qrCodeWidth);
        return qrCodeWidth;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();

        switch (v.getId()) {
            case R.id.tv_copy_to_clipboard:
                // The URL text is only set on the success path, so an empty text means no
                // successful response has arrived yet.
                if (!TextUtils.isEmpty(tv_my_spread_url.getText())) {
                    //把真实的推广链接传递到分享页面
                    if (bn == null) {
                        ToastUtil.showToast(getString(R.string.data_error));
                        return;
                    }
                    intent.setClass(this, ShareActivity.class);
                    intent.putExtra("title", parseString(bn.getInvite_title(), ""));
                    intent.putExtra("content", parseString(bn.getInvite_body(), ""));
                    intent.putExtra("imageUrl", parseString(bn.getInvite_image(), ""));
                    intent.putExtra("targetUrl", parseString(bn.getShare_url(), ""));
                    intent.putExtra("targetUrl_weiixn", parseString(bn.getShare_url(), ""));
                    startActivity(intent);
                }
                break;
            case R.id.tv_my_spread_user:
                intent.setClass(this, MySpreadIncomeActivity.class);
                // The extra picks the starting page in MySpreadIncomeActivity: 0 for the user page
                // and 1 for the income page.
                intent.putExtra("checkedItem", 0);
                startActivity(intent);
                break;
            case R.id.tv_my_spread_income:
                intent.setClass(this, MySpreadIncomeActivity.class);
                intent.putExtra("checkedItem", 1);
                startActivity(intent);
                break;
        }
    }
}
