// Stand-in for the Alipay PayTask (not served here; plain stand-in, billing): a payment is never made. pay()
// answers at once, in the form "resultStatus={code};memo={text};result={}", with 6001 (cancelled by the user)
// for a signed order string and 4000 (order not payable) for an empty one; never 9000 or 8000.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    public String pay(String orderInfo, boolean isShowPayLoading) {
        boolean hasOrder = orderInfo != null && orderInfo.contains("sign=");
        String status = hasOrder ? "6001" : "4000";
        String memo = hasOrder ? "用户中途取消" : "订单支付失败";
        return "resultStatus={" + status + "};memo={" + memo + "};result={}";
    }
}
