/*
 * Shows one receipt's details from intent extras and lets the user attach a remark to the order.
 * onCreate runs initView, initData and setListener in that order, because the later steps use the
 * views found first. String extras use "-1" for a missing value, and isTrue turns that into an
 * empty string for display. When a remark exists, either passed in or just saved through
 * addBeiZhu, the edit box and its row are hidden and the read-only remark row is shown instead.
 */
package com.pellelix.hzb.suppackage.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.pellelix.hzb.base.BaseParamsMap;
import com.pellelix.hzb.base.BaseResponseListener;
import com.pellelix.hzb.base.BaseStringRequest;
import com.pellelix.hzb.bean.BeizhuBean;
import com.pellelix.hzb.util.ToastUtil;
import com.pellelix.hzb.util.UtilFunction;
import com.pellelix.hzb.util.VolleyUtil;

import java.util.Map;

/**收款详情*/

public class ReceiptDetailsActivity extends BaseActivity {
    private TextView moneyTV;//交易金额
    private TextView nameTV;//交易用户名称
    private TextView bainaTV;//白拿状态
    private TextView dateTV;//交易日期
    private TextView beizhuTV;//备注
    private TextView addTV;//添加备注
    private ImageView backIV;//返回键

    /**
     * Order id from the "id" extra, sent as order_id when a remark is added; it is null if the
     * extra is absent.
     */
    private String id=null;
    private ImageView imageIV;//头像

    private EditText et;
    /**
     * Holds the last trimmed input read by the add click.
     */
    private String beizhuInfo;
    private RelativeLayout rl;
    private LinearLayout ll;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receipt_details);
        initView();
        initData();
        setListener();
    }
    private void initView(){
        moneyTV= (TextView) findViewById(R.id.activity_receipt_money);
        nameTV= (TextView) findViewById(R.id.activity_receipt_name);
        bainaTV= (TextView) findViewById(R.id.activity_receipt_baina);
        dateTV= (TextView) findViewById(R.id.activity_receipt_date);
        beizhuTV= (TextView) findViewById(R.id.activity_receipt_beizhu);
        addTV= (TextView) findViewById(R.id.activity_receipt_add);
        et= (EditText) findViewById(R.id.activity_receipt_et);
        rl= (RelativeLayout) findViewById(R.id.activity_receipt_rl);
        ll= (LinearLayout) findViewById(R.id.activity_receipt_ll);
        backIV= (ImageView) findViewById(R.id.activity_receipt_back);
        imageIV= (ImageView) findViewById(R.id.activity_receipt_image);
    }
    private void initData(){
        setActionBarPaddingForTransParentStatusBar(R.id.activity_receipt_rlayout);
        //传递过过来的数据//image  money ， name， baina1是白拿，date，beizhu//默认是－１，时没有的	属性
        Intent intent=getIntent();
        // Every field comes from a string extra. The remark key is read as "biezhu", so a sender
        // must use exactly that key.
        String image=intent.getStringExtra("image");
        String money=intent.getStringExtra("money");
        String name=intent.getStringExtra("name");
        String baina=intent.getStringExtra("baina");
        String date=intent.getStringExtra("date");
        String biezhu=intent.getStringExtra("biezhu");
        id=intent.getStringExtra("id");
        //赋值
        moneyTV.setText(isTrue(money));
        nameTV.setText(isTrue(name));
        dateTV.setText(isTrue(date));
        // An empty image value ("" or "-1") leaves the image view as laid out. Otherwise the URL
        // is loaded with memory and disk caching, RGB_565 bitmaps and subsampling, and the default
        // head drawable shows while loading, on failure and for an empty URI.
        if(isTrue(image).equals("")){
        }else{
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true).cacheOnDisk(true)
                    .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .showImageForEmptyUri(R.drawable.user_head_default)
                    .showImageOnFail(R.drawable.user_head_default)
                    .showImageOnLoading(R.drawable.user_head_default)
                    .build();
            ImageLoader.getInstance().displayImage(image, imageIV, options);
        }
        // "-1" leaves the payment label as inflated. "1" shows the 白拿 payment type, and any other
        // value, including a missing extra, shows normal payment.
        if ("-1".equals(baina)){
        }else{
            if("1".equals(baina)){
                bainaTV.setText("白拿支付");
            }else{
                bainaTV.setText("普通支付");
            }
        }
        // Any value other than "-1" switches to read-only mode, so the add box is offered only for
        // receipts without a remark.
        if ("-1".equals(biezhu)){
        }else{
            et.setVisibility(View.GONE);
            rl.setVisibility(View.GONE);
            ll.setVisibility(View.VISIBLE);
            beizhuTV.setText(isTrue(biezhu));
        }
    }
    private void setListener(){
        //点击添加备注
        addTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The input is trimmed, so text of only whitespace counts as empty and produces
                // the hint toast without sending a request.
                beizhuInfo=et.getText().toString().trim();
                if("".equals(beizhuInfo)||beizhuInfo==null){
                    ToastUtil.showToast(ReceiptDetailsActivity.this,getString(R.string.beizhu));
                }else{
                    addBeiZhu(id,beizhuInfo);
                }
            }
        });
        //app返回键
        backIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    /**把-1转化成空字符串*/
    private String isTrue(String str){
        // Null passes through unchanged, since "-1".equals(null) is false.
        return "-1".equals(str)?"":str;
    }
    /**添加备注*/
    private void addBeiZhu(final String order_id,final String remark){
        // Posts Line.AddRemark. A ret of 200 switches to the same read-only layout initData uses;
        // any other ret shows the server message, or an empty toast if it has none. A parse
        // failure shows a failure toast.
        BaseStringRequest request=new BaseStringRequest(
                Request.Method.POST,
                "http://api.example/Public/supp/",
                new BaseResponseListener(){
                    @Override
                    public void onResponse(String response) {
                        super.onResponse(response);
                        BeizhuBean beizhuBean=null;
                        try {
                            // Any exception while parsing or reading the bean, such as one from a
                            // malformed body, lands in the catch and shows the failure toast.
                            beizhuBean=new Gson().fromJson(response,BeizhuBean.class);
                            if (beizhuBean.getRet()==200){
                                // The remark shown is the text that was sent, not a value read
                                // back from the response.
                                beizhuTV.setText(isTrue(remark));
                                et.setVisibility(View.GONE);
                                rl.setVisibility(View.GONE);
                                ll.setVisibility(View.VISIBLE);
                            }else{
                                ToastUtil.showToast(ReceiptDetailsActivity.this,beizhuBean.getMsg()==null?"":beizhuBean.getMsg());
                                return;
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                            ToastUtil.showToast(ReceiptDetailsActivity.this,"添加备注失败");
                        }
                    }
                },
                new BaseErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Only the base error handling runs, and the layout stays editable so the
                        // user can try again.
                        super.onErrorResponse(volleyError);
                    }
                },this
        ){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // A fresh BaseParamsMap is filled here. The token is put last because calParamsMD5
                // is computed over the entries already in the map, so it covers service, order_id
                // and remark.
                Map<String, String> paramsMap = new BaseParamsMap();
                paramsMap.put("service","Line.AddRemark");
                paramsMap.put("order_id",order_id);
                paramsMap.put("remark",remark);
                paramsMap.put("token", UtilFunction.getInstance().calParamsMD5(paramsMap));
                return paramsMap;
            }
        };
        // The activity object becomes the tag, the key that Volley's cancelAll(tag) matches on.
        request.setTag(this);
        VolleyUtil.getQueue(this).add(request);
    }

}
