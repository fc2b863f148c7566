// Stand-in for the WeChat SDK PayResp (not served here): the WeChat app's answer to a PayReq (type 5).
package com.tencent.mm.sdk.modelpay;

import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class PayResp extends BaseResp {

    public String prepayId;
    public String extData;

    @Override
    public int getType() {
        return PayReq.TYPE;
    }

    @Override
    public void toBundle(Bundle bundle) {
        super.toBundle(bundle);
        bundle.putString("wx_pay_prepay_id", prepayId);
        bundle.putString("wx_pay_ext_data", extData);
    }

    @Override
    public void fromBundle(Bundle bundle) {
        super.fromBundle(bundle);
        prepayId = bundle.getString("wx_pay_prepay_id", prepayId);
        extData = bundle.getString("wx_pay_ext_data", extData);
    }
}
