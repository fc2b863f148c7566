// Stand-in for the WeChat SDK WXAPIFactory (not served here; plain stand-in, pay is billing): the IWXAPI it
// makes plays the WeChat app. A pay request is never paid: it answers "cancelled by the user" (errCode -2)
// by starting the app's <package>.wxapi.WXPayEntryActivity with the answer in its extras, which that
// activity's handleIntent gives to its IWXAPIEventHandler.onResp. No other request is served.
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new StandInApi(context, appId);
    }

    private static class StandInApi implements IWXAPI {
        private final Context context;
        private String appId;

        StandInApi(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }

        @Override
        public boolean isWXAppInstalled() {
            return true;
        }

        @Override
        public boolean isWXAppSupportAPI() {
            return true;
        }

        @Override
        public boolean registerApp(String id) {
            if (id == null || id.length() == 0) {
                return false;
            }
            appId = id;
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (!(req instanceof PayReq) || appId == null) {
                return false;
            }
            PayReq pay = (PayReq) req;
            PayResp resp = new PayResp();
            resp.errCode = -2;
            resp.errStr = "用户取消支付";
            resp.transaction = pay.transaction;
            resp.prepayId = pay.prepayId;
            resp.extData = pay.extData;
            Bundle extras = new Bundle();
            resp.toBundle(extras);
            Intent intent = new Intent();
            intent.setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity");
            intent.putExtras(extras);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            Bundle extras = intent == null ? null : intent.getExtras();
            if (extras == null || extras.getInt("wx_type", 0) != PayReq.TYPE || handler == null) {
                return false;
            }
            PayResp resp = new PayResp();
            resp.fromBundle(extras);
            handler.onResp(resp);
            return true;
        }
    }
}
