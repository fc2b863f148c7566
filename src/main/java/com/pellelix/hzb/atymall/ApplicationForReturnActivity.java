/*
 * Lets the user request a return for one ordered item passed in through the intent. initView shows
 * the item's picture, name, price and quantity, and sets up a stepper that keeps the return
 * quantity between 1 and the ordered count. It then fetches the return notice title and body.
 * Tapping the confirm button posts the item's identifiers, the chosen quantity and the remark. On
 * a success code, the server's order id and return id are handed to
 * ApplicationForReturnNextActivity and this screen finishes.
 */
package com.pellelix.hzb.atymall;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pellelix.hzb.R;
import com.pellelix.hzb.base.BaseActivity;
import com.pellelix.hzb.base.BaseErrorListener;
import com.pellelix.hzb.base.BaseResponseListener;
import com.pellelix.hzb.base.BaseStringRequest;
import com.pellelix.hzb.bean.OrderBookDetailsBean;
import com.pellelix.hzb.bean.OrderReturnContentBean;
import com.pellelix.hzb.bean.ReturnOfGoodsBean;
import com.pellelix.hzb.bean.SubmitReturnOfGoodsBean;
import com.pellelix.hzb.util.ImageDisplayType;
import com.pellelix.hzb.util.LogUtils;
import com.pellelix.hzb.util.ToastUtil;
import com.pellelix.hzb.util.UtilFunction;
import com.pellelix.hzb.util.VolleyUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 退货
 */
public class ApplicationForReturnActivity extends BaseActivity {

    private List<ReturnOfGoodsBean.GoodsInfo> Lsitbean = new ArrayList<>();
    private EditText tvRemarks;
    private TextView tvSure;
    private TextView tvTitle;
    private TextView tvContent;
    private ImageView imgPicture;
    private TextView tvName;
    private TextView tvMoney;
    private TextView tvCount;
    private ImageView ivMinus;
    private ImageView ivAdd;

    /**
     * Filled from the submit response and sent on as the "orderID" extra, the key the next
     * activity reads.
     */
    private String orderID;
    /**
     * Filled from the submit response and sent on as the "retID" extra.
     */
    private String retID;
    private OrderBookDetailsBean.Goods goodData;   //订单详情中的单个商品

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_application_for_return);

        initView();
        setTitleWithBack(getResources().getString(R.string.return_of_goods));
    }

    private void initView(){
        // The caller must put the item under the key "good_data". The display code, the stepper
        // limit and the submit parameters all read from it.
        goodData = (OrderBookDetailsBean.Goods) getIntent().getSerializableExtra("good_data");
        tvRemarks = (EditText) findViewById(R.id.tv_afr_beizhu);
        tvSure = (TextView) findViewById(R.id.tv_afr_sure);
        tvTitle = (TextView) findViewById(R.id.tv_afr_title);
        tvContent = (TextView) findViewById(R.id.tv_afr_content);
        imgPicture = (ImageView) findViewById(R.id.img_afr_pic);
        tvName = (TextView) findViewById(R.id.tv_afr_name);
        tvMoney = (TextView) findViewById(R.id.tv_afr_money);
        tvCount = (TextView) findViewById(R.id.tv_returngoods_count);
        ivMinus = (ImageView) findViewById(R.id.iv_returngoods_minus);
        ivAdd = (ImageView) findViewById(R.id.iv_returngoods_add);

        // If goods_number is not an integer, parsing throws before any of the three click
        // listeners are set. The stepper and the confirm button then do nothing, but the notice
        // request below still runs.
        try {
            DisplayImageOptions options = getDisplayOptions(ImageDisplayType.IMAGE_DISPLAY_TYPE_SQUARE);
            ImageLoader.getInstance().displayImage(goodData.getGoods_thumb(), imgPicture, options);

            // Declared final so the anonymous add-listener can capture it. It is the upper limit
            // of the stepper and also the starting count.
            final int numbre = Integer.parseInt(goodData.getGoods_number());

            tvName.setText(goodData.getGoods_name());
            tvMoney.setText(goodData.getGoods_price());
            tvName.setText(goodData.getGoods_name());
            tvCount.setText(numbre + "");

            ivMinus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The count text is written only from integers, by the line above and by the
                    // two stepper handlers, so parsing it back is expected to succeed.
                    int getText = Integer.parseInt(tvCount.getText().toString());   //获取到当前输入的值
                    // Decrements only from 2 or more, so the count never drops below 1. For
                    // example, 2 becomes 1, and at 1 the toast is shown instead.
                    if (getText >= 2) {
                        tvCount.setText(String.valueOf(--getText));
                    } else {
                        ToastUtil.showToast(getApplication(), "订单数量不能为0");
                    }
                }
            });

            ivAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int getText = Integer.parseInt(tvCount.getText().toString());
                    //产品详情中传递过来的值
                    if (getText < numbre) {
                        tvCount.setText(String.valueOf(++getText));
                    } else {
                        ToastUtil.showToast(getApplication(), "不能超过订单的最大值");
                    }
                }
            });
            tvSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    postSubmitReturn();
                }
            });
        } catch(NumberFormatException e) {
             e.printStackTrace();
        }
        // Runs after the try block, so the notice is requested even when the quantity failed to
        // parse.
        getNoticeContent();         // 获取退货须知的文本
    }

    /**
     * 获取退货须知的标题与内容
     */
    private void getNoticeContent() {
        // Sent as form parameters built in getParams below. The success branch fills the notice
        // title and body.
        BaseStringRequest request = new BaseStringRequest(Request.Method.POST, "http://api.shop.example/Public/supp/", new BaseResponseListener() {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                try {
                    Gson gson = new Gson();
                    OrderReturnContentBean bean = gson.fromJson(response, OrderReturnContentBean.class);
                    // 200 is treated as the success code. Any other code, or a parse exception,
                    // leaves both text views unchanged.
                    if (bean.getRet() == 200) {
                        tvTitle.setText(parseString(bean.getData().getContent().getTitle(), ""));
                        tvContent.setText(parseString(bean.getData().getContent().getBody(), ""));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new BaseErrorListener() {
            // This override does not call super, so a network error is silent and the notice keeps
            // its layout text.
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        }, this) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> paramsMap = super.getParams();
                paramsMap.put("service", "Order.returnContent");
                // The token is computed from the map as filled so far, so it has to be added after
                // every other entry.
                paramsMap.put("token", UtilFunction.getInstance().calParamsMD5(paramsMap));
                return paramsMap;
            }
        };
        VolleyUtil.getQueue(this).add(request);
    }

    private void postSubmitReturn() {   //提交退货申请
        // Posts the return application. On success the flow moves to the next screen.
        BaseStringRequest stringRequest = new BaseStringRequest(Request.Method.POST, "https://api.shop.example/Public/supp/", new BaseResponseListener() {

            @Override
            public void onResponse(String s) {
                super.onResponse(s);
                LogUtils.e(s);
                try {
                    Gson gson = new Gson();
                    SubmitReturnOfGoodsBean bn = gson.fromJson(s, SubmitReturnOfGoodsBean.class);
                    // On a success code, the ids come from the response content, not from
                    // goodData. String.valueOf turns them into text whatever numeric type the bean
                    // uses.
                    if (bn.getRet() == 200) {
                        orderID = String.valueOf(bn.getData().getContent().getOrder_id());
                        retID = String.valueOf(bn.getData().getContent().getRet_id());

                        Intent intent = new Intent(ApplicationForReturnActivity.this, ApplicationForReturnNextActivity.class);
                        intent.putExtra("orderID", orderID);
                        intent.putExtra("retID", retID);
                        startActivity(intent);
                        // Finishing removes the form, so going back from the next screen does not
                        // return to it.
                        finish();
                    } else {
                        // A null server message becomes an empty toast rather than an exception.
                        ToastUtil.showToast(UtilFunction.getInstance().getContext(), bn.getMsg()==null?"":bn.getMsg());
                    }
                } catch (Exception e) {
                    // Reached when the body cannot be parsed or the nested data is missing.
                    e.printStackTrace();
                    ToastUtil.showToast(UtilFunction.getInstance().getContext(), "提交失败");
                }

            }
        }, new BaseErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                super.onErrorResponse(volleyError);
            }
        }, this) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls getParams when it builds the request body, so the quantity and
                // remark are read at send time, not when the button was tapped.
                Map<String, String> paramsMap = super.getParams();
                paramsMap.put("service", "Order.submitReturn");
                paramsMap.put("rec_id", goodData.getRec_id());
                paramsMap.put("order_id", goodData.getOrder_id());
                paramsMap.put("check_return", "1");
                paramsMap.put("goods_id", goodData.getGoods_id());
                // Sends the quantity exactly as the stepper shows it, always between 1 and the
                // ordered count.
                paramsMap.put("return_num",tvCount.getText().toString());
                paramsMap.put("remark",tvRemarks.getText().toString());
                // Logged before the token is added, so the token does not appear in this log line.
                LogUtils.i("params is " + paramsMap.toString());
                paramsMap.put("token", UtilFunction.getInstance().calParamsMD5(paramsMap));
                return paramsMap;
            }
        };
        VolleyUtil.getQueue(this).add(stringRequest);
    }
}
