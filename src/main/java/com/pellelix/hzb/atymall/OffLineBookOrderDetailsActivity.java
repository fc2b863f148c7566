/*
 * Loads one offline order, identified by the "order_id" intent extra, and fills a detail header
 * with the supplier avatar, amount, pay time, order number, supplier name and status. initView
 * binds the views and calls getOrderBookList, which posts a Line.GetOrder request signed with an
 * MD5 token. The response listener parses the reply with Gson and writes the fields into the
 * views. When the status is the pending-payment text, a pay button appears, and its click hands
 * the formatted amount and order number to toPayOrder, which opens PMActivity for a result.
 */
package com.pellelix.hzb.atymall;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.lidroid.xutils.util.LogUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.pellelix.hzb.R;
import com.pellelix.hzb.base.BaseActivity;
import com.pellelix.hzb.base.BaseErrorListener;
import com.pellelix.hzb.base.BaseResponseListener;
import com.pellelix.hzb.base.BaseStringRequest;
import com.pellelix.hzb.bean.OffLineBODBean;
import com.pellelix.hzb.util.ToastUtil;
import com.pellelix.hzb.util.UtilFunction;
import com.pellelix.hzb.util.VolleyUtil;
import com.pellelix.hzb.view.CircleImageView;

import java.util.Map;

/**
 *  线下订单详情
 */
public class OffLineBookOrderDetailsActivity extends BaseActivity {

    private CircleImageView imgHeadPicture;         //头像
    private TextView tvMoney, tvTime, tvCode, tvName, tvST,tvEndActivty;
    private String orderID;
    private View viewTime;
    private LinearLayout llTime;
    /**
     * Request code for the payment screen that toPayOrder starts.
     */
    private final int PAY_ORDER_REQUEST_CODE = 1002;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_off_line_book_order);
        initView();
    }

    private void initView(){
        setTitleWithBack(getApplicationContext().getResources().getString(R.string.offline_whiteline_orderbook_detail));
        orderID = getIntent().getStringExtra("order_id");
        imgHeadPicture = (CircleImageView) findViewById(R.id.img_olbod_head_pic);
        tvMoney = (TextView) findViewById(R.id.tv_olbod_head_money);
        tvTime = (TextView) findViewById(R.id.tv_olbod_head_time);
        viewTime = findViewById(R.id.view_olbod_head_time);
        llTime = (LinearLayout) findViewById(R.id.ll_olbod_head_time);
        tvCode = (TextView) findViewById(R.id.tv_olbod_head_code);
        tvName = (TextView) findViewById(R.id.tv_olbod_head_name);
        tvST = (TextView) findViewById(R.id.tv_olbod_head_st);
        tvEndActivty = (TextView) findViewById(R.id.tv_olbod_head_endactivty);
        getOrderBookList();
    }

    /**
     * 网络请求数据
     */
    private void getOrderBookList(){
        // The local variable named Request shadows Volley's Request class, which is why the method
        // constant is written fully qualified.
        BaseStringRequest Request = new BaseStringRequest(
                com.android.volley.Request.Method.POST, "http://api.shop.example/Public/supp/",
                new BaseResponseListener() {
                    @Override
                    public void onResponse(String response) {
                        super.onResponse(response);
                        LogUtils.e("offline---" + response);
                        dismissProgressDialog();
                        // Any failure while parsing or reading the nested getters lands in the
                        // catch, and any views not yet filled stay as laid out.
                        try {
                            final OffLineBODBean bean = new Gson().fromJson(response, OffLineBODBean.class);
                            if (bean.getRet() == 200) {    // 成功
                                DisplayMetrics dm = getResources().getDisplayMetrics();
                                // Avatar side is one sixth of the screen width less three margins:
                                // on a 1080 px screen with a 30 px margin, (1080 - 90) / 6 = 165
                                // px.
                                int width = (dm.widthPixels - 3 * getResources().getDimensionPixelSize(R.dimen.view_normal_margin)) / 6;

                                LinearLayout.LayoutParams LP = new LinearLayout.LayoutParams(width, width);
                                imgHeadPicture.setLayoutParams(LP);

                                // A null or empty avatar URL both fall back to the placeholder
                                // drawable, so the loader is only given a non-empty URL.
                                if(bean.getData().getContent().getSuppliers_head_img() == null){
                                    imgHeadPicture.setBackgroundResource(R.drawable.mall_shoppe_name);
                                }else if(bean.getData().getContent().getSuppliers_head_img().equals("")){
                                    imgHeadPicture.setBackgroundResource(R.drawable.mall_shoppe_name);
                                }else {
                                    // RGB_565 uses two bytes per pixel instead of four, and
                                    // in-sample scaling decodes at a reduced size; both keep
                                    // avatar bitmaps small in the memory cache.
                                    DisplayImageOptions options = new DisplayImageOptions.Builder()
                                            .resetViewBeforeLoading(true)
                                            .cacheOnDisk(true)
                                            .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                                            .bitmapConfig(Bitmap.Config.RGB_565)
                                            .cacheInMemory(true).build();
                                    (ImageLoader.getInstance()).displayImage(bean.getData().getContent().getSuppliers_head_img(), imgHeadPicture, options);
                                }
                                // A null pay time leaves the time row as laid out; only an empty
                                // string hides the row and its divider.
                                if(bean.getData().getContent().getPay_time() != null){
                                    if(bean.getData().getContent().getPay_time().equals("")){
                                        viewTime.setVisibility(View.GONE);
                                        llTime.setVisibility(View.GONE);
                                    }else{
                                        tvTime.setText(bean.getData().getContent().getPay_time());
                                    }
                                }
                                // The status text is compared exactly, so only the pending-payment
                                // status shows the pay button; a null status throws into the catch
                                // before name, amount and code are set.
                                if(bean.getData().getContent().getOstatus_formatted().equals("待付款")){
                                    tvEndActivty.setText("付 款");
                                    tvEndActivty.setVisibility(View.VISIBLE);
                                }else{
                                    tvEndActivty.setVisibility(View.GONE);
                                }
                                tvST.setText(bean.getData().getContent().getOstatus_formatted());
                                // The listener is attached even when the button is hidden; bean is
                                // final, so the click reads the order parsed in this response.
                                tvEndActivty.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        toPayOrder(bean.getData().getContent().getOrder_amount_formatted(),bean.getData().getContent().getOrder_sn());
                                    }
                                });
                                tvName.setText(bean.getData().getContent().getSuppliers_name());
                                tvMoney.setText(bean.getData().getContent().getOrder_amount_formatted());
                                tvCode.setText(bean.getData().getContent().getOrder_sn());
                            }else {
                                ToastUtil.showToast(UtilFunction.getInstance().getContext(),bean.getMsg() == null ? "" : bean.getMsg());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.showToast(UtilFunction.getInstance().getContext(), "数据加载失败");
                        }
                    }
                }, new BaseErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // The dialog is dismissed before the base handler runs.
                dismissProgressDialog();
                super.onErrorResponse(volleyError);
            }
        }, null) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = super.getParams();
                map.put("service", "Line.GetOrder");
                map.put("order_id", orderID);
                // The token is computed over service and order_id only, so it has to be added
                // after them.
                String token = UtilFunction.getInstance().calParamsMD5(map);
                map.put("token", token);
                LogUtils.i("params is " + map.toString());
                return map;
            }
        };

        showProgressDialog(null);
        // Tagging the request with the activity lets the Volley queue cancel it by that tag.
        Request.setTag(this);
        VolleyUtil.getQueue(OffLineBookOrderDetailsActivity.this).add(Request);
    }


    /**
     * Passes the formatted amount as "count", along with flags marking this as an offline order
     * payment of type 2, and waits for the result under PAY_ORDER_REQUEST_CODE.
     */
    private void toPayOrder(String payMoney,String orderSn){
        Intent intent = new Intent();
        intent.setClass(OffLineBookOrderDetailsActivity.this, PMActivity.class);
        intent.putExtra("count",payMoney);
        intent.putExtra("title", getString(R.string.alipay_shopping_title));
        intent.putExtra("isPayOrder", true);
        intent.putExtra("isOffline", true);
        intent.putExtra("orderType", 2);  //支付订单
        intent.putExtra("orderSn", orderSn);  //支付订单
        startActivityForResult(intent, PAY_ORDER_REQUEST_CODE);
    }


}
