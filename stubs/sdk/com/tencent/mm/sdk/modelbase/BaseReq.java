// Stand-in for the WeChat SDK BaseReq (not served here): a request to the WeChat app, written to and read
// from a Bundle.
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

public abstract class BaseReq {

    public String transaction;
    public String openId;

    public abstract int getType();

    public void toBundle(Bundle bundle) {
        bundle.putInt("wx_type", getType());
        bundle.putString("wx_transaction", transaction);
        bundle.putString("wx_open_id", openId);
    }

    public void fromBundle(Bundle bundle) {
        transaction = bundle.getString("wx_transaction", transaction);
        openId = bundle.getString("wx_open_id", openId);
    }
}
