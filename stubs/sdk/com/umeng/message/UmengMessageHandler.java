// Stand-in for the Umeng push message handler (not served here; plain stand-in): the app overrides it to take
// custom (silent) messages; nothing is ever pushed here, so only a caller delivering a message reaches it.
package com.umeng.message;

import android.content.Context;
import android.util.Log;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {

    public void dealWithCustomMessage(Context context, UMessage msg) {
        Log.d("UmengMessageHandler", "custom message " + msg.custom);
    }
}
