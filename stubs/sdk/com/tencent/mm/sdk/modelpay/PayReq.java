// Stand-in for the WeChat SDK PayReq (not served here): the fields of a WeChat pay order (type 5).
package com.tencent.mm.sdk.modelpay;

import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {

    public static final int TYPE = 5;

    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;
    public String extData;

    @Override
    public int getType() {
        return TYPE;
    }

    @Override
    public void toBundle(Bundle bundle) {
        super.toBundle(bundle);
        bundle.putString("wx_pay_app_id", appId);
        bundle.putString("wx_pay_partner_id", partnerId);
        bundle.putString("wx_pay_prepay_id", prepayId);
        bundle.putString("wx_pay_nonce_str", nonceStr);
        bundle.putString("wx_pay_time_stamp", timeStamp);
        bundle.putString("wx_pay_package", packageValue);
        bundle.putString("wx_pay_sign", sign);
        bundle.putString("wx_pay_ext_data", extData);
    }

    @Override
    public void fromBundle(Bundle bundle) {
        super.fromBundle(bundle);
        appId = bundle.getString("wx_pay_app_id", appId);
        partnerId = bundle.getString("wx_pay_partner_id", partnerId);
        prepayId = bundle.getString("wx_pay_prepay_id", prepayId);
        nonceStr = bundle.getString("wx_pay_nonce_str", nonceStr);
        timeStamp = bundle.getString("wx_pay_time_stamp", timeStamp);
        packageValue = bundle.getString("wx_pay_package", packageValue);
        sign = bundle.getString("wx_pay_sign", sign);
        extData = bundle.getString("wx_pay_ext_data", extData);
    }
}
