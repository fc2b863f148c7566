/*
 * A share sheet that posts a web-page link to WeChat friends or Moments through ShareSDK. initData
 * reads the title, content, image URL, target URL and id from the intent, and a click builds
 * ShareParams from them, using fallbacks for missing values. paListener turns the SDK callbacks
 * into message codes 1, 2 and 3 on the static uiHandler. The handler shows a toast, returns result
 * 400, 500 or 600 with the id, and finishes. BaseApplication.isNeedGesture is cleared when a share
 * starts and set again 100 ms after a result arrives.
 */
package com.pellelix.hzb.activity.share;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.pellelix.hzb.R;
import com.pellelix.hzb.base.BaseActivity;
import com.pellelix.hzb.base.BaseApplication;
import com.pellelix.hzb.util.LogUtils;
import com.pellelix.hzb.util.ToastUtil;
import com.pellelix.hzb.util.UtilFunction;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class Share2WeChatActivity extends BaseActivity {

    LinearLayout share2WechatLayout;
    LinearLayout share2MovementLayout;
    TextView share_cancel;
    private int[] shareIcon = {
            R.drawable.share_weiixn,
            R.drawable.share_weixinfirend
    };
    private String[] sharename = {
            "微信",
            "微信朋友圈"
    };
    /**
     * Passed to parseString as the default link when targetUrl gives none.
     */
    private final String HOME_PAGE_SITE = "http://www.mall.example";
    /**
     * Returned in the result intent so the caller can tell which item the share was for.
     */
    private String id;
    TextView tv_title_share;
    String pageTitle;
    String title;
    String content;
    String imageUrl;
    String targetUrl;

    /**
     * Static so the listener can reach it; it holds the activity only through a WeakReference and
     * is replaced each time initData runs.
     */
    static ListenerHandler uiHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share2_wechat);
        initData();
        initViews();
    }

    private void initData() {
        // Created before any validation return, so the listener always has a handler to post to.
        uiHandler = new ListenerHandler(this);
        pageTitle = getIntent().getStringExtra("pageTitle");
        title = getIntent().getStringExtra("title");
        // These checks act only in debug builds. There, an early return leaves every later field
        // null; for example, an empty title leaves content, imageUrl, targetUrl and id unset. In
        // release builds nothing stops, and the share-time fallbacks cover null values.
        if (TextUtils.isEmpty(title) && LogUtils.isDebug) {
            ToastUtil.showToast("分享标题不能为空");
            return;
        }

        content = getIntent().getStringExtra("content");
        if (TextUtils.isEmpty(content) && LogUtils.isDebug) {
            ToastUtil.showToast("分享内容不能为空");
            return;
        }

        imageUrl = getIntent().getStringExtra("imageUrl");
        if (TextUtils.isEmpty(imageUrl) && LogUtils.isDebug) {
            ToastUtil.showToast("分享图片链接不能为空");
            return;
        }

        targetUrl = getIntent().getStringExtra("targetUrl");
        if (TextUtils.isEmpty(targetUrl) && LogUtils.isDebug) {
            ToastUtil.showToast("分享链接不能为空");
            return;
        }
        id = getIntent().getStringExtra("id");
    }

    private void initViews() {
        share_cancel = (TextView) findViewById(R.id.share_cancel);
        share2WechatLayout = (LinearLayout) findViewById(R.id.ll_share_2_wechat);
        share2MovementLayout = (LinearLayout) findViewById(R.id.ll_share_2_movement);
        LogUtils.e("share2WechatLayout" + share2WechatLayout);
        share2WechatLayout.setOnClickListener(clickListener);
        share2MovementLayout.setOnClickListener(clickListener);
        share_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The click already runs on the UI thread, so runOnUiThread runs the init at once,
            // before getPlatform below.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ShareSDK.initSDK(Share2WeChatActivity.this);
                }
            });
            // Stays false until the handler restores it after a share result.
            BaseApplication.isNeedGesture = false;
            Platform platform;
            switch (view.getId()) {
                case R.id.ll_share_2_wechat: {
                    ToastUtil.showToast(Share2WeChatActivity.this, "开始分享，请稍候");
                    Wechat.ShareParams wsp = new Wechat.ShareParams();
                    // The fallbacks test only for null, so an empty title is sent as it is rather
                    // than replaced.
                    wsp.setTitle(title == null ? "示例商城" : title);
                    wsp.setUrl(parseString(targetUrl, HOME_PAGE_SITE));
                    wsp.setText(content == null ? "" : content);
                    wsp.setImageUrl(imageUrl == null ? "" : imageUrl);
                    wsp.setShareType(Platform.SHARE_WEBPAGE);
                    platform = ShareSDK.getPlatform(Wechat.NAME);
                    // The listener is attached before share so that all three outcomes reach
                    // uiHandler.
                    platform.setPlatformActionListener(paListener);
                    platform.share(wsp);
                    break;
                }
                case R.id.ll_share_2_movement: {
                    ToastUtil.showToast(Share2WeChatActivity.this, "开始分享，请稍候");
                    // The same parameters as the friends case, sent to the Moments platform.
                    WechatMoments.ShareParams wmsp = new WechatMoments.ShareParams();
                    //设置分享内容为网页
                    wmsp.setShareType(WechatMoments.SHARE_WEBPAGE);
                    wmsp.setUrl(parseString(targetUrl, HOME_PAGE_SITE));
                    wmsp.setImageUrl(imageUrl == null ? "" : imageUrl);
                    wmsp.setTitle(title == null ? "示例商城" : title);
                    wmsp.setText(content == null ? "" : content);
                    platform = ShareSDK.getPlatform(WechatMoments.NAME);
                    platform.setPlatformActionListener(paListener);
                    platform.share(wmsp);
                    break;
                }
            }
        }
    };


    /**
     * Each callback only posts a code (1 success, 2 error, 3 cancel) to uiHandler, which was
     * created in onCreate on the main looper, so all UI work happens in handleMessage.
     */
    private PlatformActionListener paListener = new PlatformActionListener() {

        @Override
        public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
            //如果分享成功返回成功信息
            Message msg = uiHandler.obtainMessage();
            msg.what = 1;
            uiHandler.sendMessage(msg);
        }

        @Override
        public void onError(Platform platform, int action, Throwable t) {
            //如果分享失败，返回失败信息以及失败原因t
            Message msg = uiHandler.obtainMessage();
            msg.what = 2;
            // Throwable.toString gives only the class name when the message is null, so the
            // handler's class-name comparison matches only such exceptions.
            msg.obj = t.toString();
            uiHandler.sendMessage(msg);
            t.printStackTrace();
            LogUtils.e("action is " + action + " platform is " + platform.getName() + " error msg is " + t.getMessage() + " cause is " + t.getCause());
            LogUtils.e("throwable   to String  is " + t.toString());
        }

        @Override
        public void onCancel(Platform platform, int action) {
            //取消分享
            Message msg = uiHandler.obtainMessage();
            msg.what = 3;
            uiHandler.sendMessage(msg);
        }

    };

    /**
     * Static, and holds the activity through a WeakReference, so pending messages do not keep a
     * finished activity alive.
     */
    public static class ListenerHandler extends Handler {
        private WeakReference<Share2WeChatActivity> activityReference;

        public ListenerHandler(Share2WeChatActivity activity) {
            activityReference = new WeakReference<Share2WeChatActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final Share2WeChatActivity activity = activityReference.get();
            // Posted before the null check, so the gesture flag comes back even after the activity
            // is gone.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    BaseApplication.isNeedGesture = true;
                }
            }, 100);
            if (activity == null) {
                return;
            }
            Intent data = new Intent();
            // The id is added only when the intent supplied one, so callers may receive a result
            // without it.
            if (activity.id != null) {
                data.putExtra("id", activity.id);
            }
            switch (msg.what) {
                case 1: {
                    //成功
                    ToastUtil.showToast(activity, UtilFunction.getInstance().getContext().getString(R.string.share_success));
                    // The result codes are 400 for success, 500 for failure and 600 for cancel; an
                    // unknown code sets no result and leaves the activity open.
                    activity.setResult(400, data);
                    activity.finish();
                    break;
                }
                case 2: {
                    //失败
                    if (msg.obj != null && msg.obj.equals("cn.sharesdk.wechat.utils.WechatClientNotExistException")) {
                        ToastUtil.showToast(activity, activity.getString(R.string.wechat_not_installed));
                    } else {
                        ToastUtil.showToast(activity, "分享失败");
                    }
                    activity.setResult(500, data);
                    activity.finish();
                    break;
                }
                case 3: {
                    ToastUtil.showToast(activity, "分享取消");
                    activity.setResult(600, data);
                    activity.finish();
                    break;
                }
            }
        }
    }
}
