/*
 * Routes the user onward from a conversation-list entry point and, on every path, closes itself
 * without setting a layout. A rong-scheme link carrying a push parameter, or a disconnected IM
 * client, goes through enterActivity; otherwise the message main screen opens directly.
 * enterActivity picks the next step from the IM client's current connection status.
 */
package com.pellelix.hzb.rong.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.pellelix.hzb.R;
import com.pellelix.hzb.activity.MainActivity;
import com.pellelix.hzb.base.BaseActivity;
import com.pellelix.hzb.event.RongUpdateEvent;
import com.pellelix.hzb.message.MsgMainActivity;
import com.pellelix.hzb.rong.RongServer;
import com.pellelix.hzb.util.LogUtils;
import com.pellelix.hzb.util.SharedPreferenceUtil;
import com.pellelix.hzb.util.ToastUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import org.greenrobot.eventbus.EventBus;

public class ConversationListActivity extends BaseActivity {
    private static final String TAG = ConversationListActivity.class.getSimpleName();
    Context context;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.v("----------ConversationListActivity-------config");

        context = this;

        Intent intent = getIntent();
        // The launching intent has to carry a data Uri; its scheme and push parameter decide the
        // branch.
        if (intent.getData().getScheme().equals("rong") && intent.getData().getQueryParameter("push") != null) {

            // Only push=true continues to enterActivity. Any other value just closes this screen.
            if (intent.getData().getQueryParameter("push").equals("true")) {
                intent.getData().getQueryParameter("pushId");
                enterActivity();
            } else {
                finish();
            }
        } else if (RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.DISCONNECTED)) {
            enterActivity();
        } else {
            startActivity(new Intent(this,MsgMainActivity.class));
            finish();
        }
    }


    /**
     * With no RongIM instance it opens MainActivity. Connected, connecting and network-unavailable
     * all just open the message main screen and close this one.
     */
    private void enterActivity() {
        if (RongIM.getInstance() != null) {
            RongIMClient.ConnectionStatusListener.ConnectionStatus connectionStatus =  RongIM.getInstance().getCurrentConnectionStatus();
            switch (connectionStatus) {
                case CONNECTED://连接成功。
                    startActivity(new Intent(this,MsgMainActivity.class));
                    finish();
                    break;
                case DISCONNECTED://断开连接。
                    // Starts RongServer with the extra tag set to 1 before opening the message
                    // screen, then shows the relogin_rong toast.
                    Intent toRongServer = new Intent(this, RongServer.class);
                    toRongServer.putExtra("tag", 1);
                    startService(toRongServer);
                    startActivity(new Intent(this,MsgMainActivity.class));
                    finish();
                    ToastUtil.showToast(this, R.string.relogin_rong);
                    break;
                case CONNECTING://连接中。
                    startActivity(new Intent(this,MsgMainActivity.class));
                    finish();
                    break;
                case NETWORK_UNAVAILABLE://网络不可用。
                    startActivity(new Intent(this,MsgMainActivity.class));
                    finish();
                    break;
                case KICKED_OFFLINE_BY_OTHER_CLIENT://用户账户在其他设备登录，本机会被踢掉线
                    // Logs out of the IM client and clears the saved preferences. The event is
                    // posted sticky, so a subscriber that registers later still receives the 10004
                    // tag.
                    RongIM.getInstance().logout();
                    SharedPreferenceUtil.clear(this);
                    RongUpdateEvent ev = new RongUpdateEvent();
                    ev.setTag(10004);
                    EventBus.getDefault().postSticky(ev);
                    finish();
                    break;
                // Any other status closes the screen without opening another.
                default:
                    finish();
                    break;
            }


        } else {
            startActivity(new Intent(this,MainActivity.class));
            finish();
        }

    }
}
