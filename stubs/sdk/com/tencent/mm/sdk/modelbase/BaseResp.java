// Stand-in for the WeChat SDK BaseResp (not served here): the WeChat app's answer (errCode 0 done, -1 failed,
// -2 cancelled by the user), written to and read from a Bundle; keys missing from the Bundle keep their value.
// A billing stand-in answers unpaid on every path: an answer that carries no code is the user-cancelled one.
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

public abstract class BaseResp {

    public int errCode = -2;
    public String errStr;
    public String transaction;
    public String openId;

    public abstract int getType();

    public void toBundle(Bundle bundle) {
        bundle.putInt("wx_type", getType());
        bundle.putInt("wx_err_code", errCode);
        bundle.putString("wx_err_str", errStr);
        bundle.putString("wx_transaction", transaction);
        bundle.putString("wx_open_id", openId);
    }

    public void fromBundle(Bundle bundle) {
        errCode = bundle.getInt("wx_err_code", errCode);
        errStr = bundle.getString("wx_err_str", errStr);
        transaction = bundle.getString("wx_transaction", transaction);
        openId = bundle.getString("wx_open_id", openId);
    }
}
