package com.pellelix.hzb.atymall;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.google.gson.Gson;
import com.pellelix.hzb.R;
import com.pellelix.hzb.activity.WebViewActivity;
import com.pellelix.hzb.base.BaseActivity;
import com.pellelix.hzb.base.BaseErrorListener;
import com.pellelix.hzb.base.BaseResponseListener;
import com.pellelix.hzb.base.BaseStringRequest;
import com.pellelix.hzb.bean.ContentTextBean;
import com.pellelix.hzb.util.ToastUtil;
import com.pellelix.hzb.util.UtilFunction;
import com.pellelix.hzb.util.VolleyUtil;

import java.util.Map;

/**
 * Description: 客服中心（消息中心的“客服”入口）：拨打客服热线、查看功能介绍
 */
public class ServiceListActivity extends BaseActivity implements View.OnClickListener {
    private static final String SERVICE_PHONE = "4000000000";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_list);
        setTitleWithBack("客服中心");
        findViewById(R.id.ll_service_hotline).setOnClickListener(this);
        findViewById(R.id.ll_service_function).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_service_hotline:
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + SERVICE_PHONE));
                startActivity(intent);
                break;
            case R.id.ll_service_function:
                getFunctionUrl();
                break;
        }
    }

    /**
     * 取功能介绍的地址（Agreement.Detail name=function），在WebViewActivity中打开
     */
    private void getFunctionUrl() {
        BaseStringRequest request = new BaseStringRequest(Request.Method.POST, "http://api.shop.example/Public/supp/", new BaseResponseListener() {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                try {
                    ContentTextBean bean = new Gson().fromJson(response, ContentTextBean.class);
                    if (bean.getRet() == 200) {
                        if (!TextUtils.isEmpty(bean.getData().getContent())) {
                            Intent intent = new Intent(ServiceListActivity.this, WebViewActivity.class);
                            intent.putExtra("url", bean.getData().getContent());
                            intent.putExtra("title", getString(R.string.function_introduction));
                            startActivity(intent);
                        }
                    } else {
                        ToastUtil.showToast(ServiceListActivity.this, bean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showToast(ServiceListActivity.this, getString(R.string.data_error));
                }
            }
        }, new BaseErrorListener(), this) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = super.getParams();
                map.put("service", "Agreement.Detail");
                map.put("name", "function");
                map.put("token", UtilFunction.getInstance().calParamsMD5(map));
                return map;
            }
        };
        VolleyUtil.getQueue(this).add(request);
    }
}
