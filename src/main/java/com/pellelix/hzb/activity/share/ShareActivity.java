/*
 * Shows a grid of five share targets and sends the title, content, image link and target links
 * taken from the launching Intent to the one the user taps. Sina Weibo and the two WeChat targets
 * go through ShareSDK, whose listener posts message codes 1, 2 or 3 to the static ListenerHandler.
 * QQ and Qzone go through the Tencent SDK, whose result comes back through onActivityResult into
 * uiListener. Both paths end the same way: a toast, result code 400 for success, 500 for failure
 * or 600 for cancel, then finish(). BaseApplication.isNeedGesture is cleared when a target is
 * tapped and set back to true 100 ms after any outcome.
 */
package com.pellelix.hzb.activity.share;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.pellelix.hzb.R;
import com.pellelix.hzb.adapters.ShareButtonAdapter;
import com.pellelix.hzb.base.BaseActivity;
import com.pellelix.hzb.base.BaseApplication;
import com.pellelix.hzb.util.LogUtils;
import com.pellelix.hzb.util.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 分享Activity
 */
public class ShareActivity extends BaseActivity {

    // 事件监听Handler
    static ListenerHandler uiHandler;

    /**
     * Bound in initViews from the umeng_share_dialog layout set in onCreate.
     */
    TextView tv_title_share;
    TextView share_cancel;
    GridView gridView;

    private String pageTitle;
    private String title;
    private String content;
    private String imageUrl;
    private String targetUrl;
    /**
     * Link used only by the two WeChat targets; Weibo, QQ and Qzone use targetUrl instead.
     */
    private String targetUrl_weiixn;

    /**
     * Created in initData, used by share2QQ and share2Qzone, and released in onDestroy.
     */
    private Tencent mTencent;

    /**
     * Parallel to sharename, and both are indexed by grid position, so their order must match the
     * switch cases in onItemClick.
     */
    private int[] shareIcon = {R.drawable.share_sina, R.drawable.share_weixinfirend, R.drawable.share_qzone, R.drawable.share_weiixn, R.drawable.share_qq};
    private String[] sharename = {"新浪微博", "微信朋友圈", "QQ空间", "微信", "QQ"};
    /**
     * Passed as the second argument to parseString together with targetUrl and targetUrl_weiixn.
     */
    private final String HOME_PAGE_SITE = "http://www.shop.example";
    private final int STRING_ARRAY_LENGTH = 5;

    /**
     * Set only after a QQ or Qzone share call, so onActivityResult passes results to the Tencent
     * SDK only when one of those shares is pending.
     */
    private boolean tencentShare = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.umeng_share_dialog);

        // initData must run first because the grid click handler reads the fields it fills.
        initData();
        initViews();
    }


    private void initData() {
        //QQ分享实例
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());

        //内部类Handler对象
        uiHandler = new ListenerHandler(this);

        // pageTitle is not checked; initViews passes it through parseString with an empty second
        // argument before showing it in the title bar.
        pageTitle = getIntent().getStringExtra("pageTitle");

        title = getIntent().getStringExtra("title");  //分享共用标题要调用该参数
        // In debug builds an empty title shows a toast and returns early, so later extras are not
        // read. Release builds skip every check
        // here and continue with whatever extras are present.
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

        targetUrl = getIntent().getStringExtra("targetUrl");  //该参数用于:新浪微博分享内容链接,QQ空间,QQ好友分享内容链接

        if (TextUtils.isEmpty(targetUrl) && LogUtils.isDebug) {
            ToastUtil.showToast("分享链接不能为空");
            return;
        }

        targetUrl_weiixn = getIntent().getStringExtra("targetUrl_weiixn"); //微信那边分享内容链接

        if (TextUtils.isEmpty(targetUrl_weiixn) && LogUtils.isDebug) {
            ToastUtil.showToast("分享链接不能为空");
            return;
        }

    }

    private void initViews() {

        tv_title_share = (TextView) findViewById(R.id.tv_title_share);
        share_cancel = (TextView) findViewById(R.id.share_cancel);
        gridView = (GridView) findViewById(R.id.gridView);
        // The adapter takes the icon and name arrays, so each grid cell's position is the index
        // used by the switch below.
        final ShareButtonAdapter shareButtonAdapter = new ShareButtonAdapter(this, shareIcon, sharename);

        tv_title_share.setText(parseString(pageTitle, ""));
        share_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        gridView.setAdapter(shareButtonAdapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                /*
                0 新浪微博
                1 微信朋友圈
                2 QQ空间
                3 微信
                4 QQ
                */
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // onItemClick already runs on the UI thread, so runOnUiThread runs this at
                        // once and the SDK is initialised before getPlatform is called below.
                        ShareSDK.initSDK(ShareActivity.this);
                    }
                });
                // Cleared while a share is in progress; each of the three result paths restores it
                // 100 ms after the outcome.
                BaseApplication.isNeedGesture = false;
                Platform platform = null;
                switch (position) {
                    case 0:
                        ToastUtil.showToast(ShareActivity.this, "开始分享，请稍候");
                        SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
                        // The Weibo share sets no separate link field, so the link is appended
                        // directly to the text.
                        sp.setText(parseString(content, "示例商店") + parseString(targetUrl, HOME_PAGE_SITE));
                        sp.setImageUrl(imageUrl == null ? "" : imageUrl);
                        platform = ShareSDK.getPlatform(SinaWeibo.NAME);
                        platform.setPlatformActionListener(paListener); // 设置分享事件回调
                        platform.share(sp);
                        break;
                    case 1:
                        ToastUtil.showToast(ShareActivity.this, "开始分享，请稍候");
                        WechatMoments.ShareParams wmsp = new WechatMoments.ShareParams();
                        // WeChat Moments and WeChat (case 3) both use share type 4 with
                        // targetUrl_weiixn as the link.
                        wmsp.setShareType(4);
                        wmsp.setUrl(parseString(targetUrl_weiixn, HOME_PAGE_SITE));
                        wmsp.setImageUrl(imageUrl == null ? "" : imageUrl);
                        wmsp.setTitle(title == null ? "示例商店" : title);
                        wmsp.setText(content == null ? "" : content);
                        platform = ShareSDK.getPlatform(WechatMoments.NAME);
                        platform.setPlatformActionListener(paListener); // 设置分享事件回调
                        platform.share(wmsp);
                        break;
                    case 2:
                        ToastUtil.showToast(ShareActivity.this, "开始分享，请稍候");
                        // QQ and Qzone do not use paListener; their outcome reaches uiListener
                        // through onActivityResult.
                        share2Qzone(position, title, content, targetUrl, imageUrl);
                        break;
                    case 3:
                        ToastUtil.showToast(ShareActivity.this, "开始分享，请稍候");
                        Wechat.ShareParams wsp = new Wechat.ShareParams();
                        wsp.setTitle(title == null ? "示例商店" : title);
                        wsp.setUrl(parseString(targetUrl_weiixn, HOME_PAGE_SITE));
                        wsp.setText(content == null ? "" : content);
                        wsp.setImageUrl(imageUrl == null ? "" : imageUrl);//最终分享图片
                        wsp.setShareType(4);
                        platform = ShareSDK.getPlatform(Wechat.NAME);
                        platform.setPlatformActionListener(paListener); // 设置分享事件回调
                        platform.share(wsp);
                        break;
                    case 4:
                        ToastUtil.showToast(ShareActivity.this, "开始分享，请稍候");
                        share2QQ(position, title, content, targetUrl, imageUrl);
                        break;
                    default:
                        break;
                }
            }
        });
    }


    /**
     * QQ好友互相分享
     */
    private void share2QQ(int position, final String shareTitle, final String shareContent, String titleUrl, final String imageUrl) {
        Bundle params = new Bundle();
        // Same request type as in share2Qzone.
        params.putInt("req_type", 1);
        //标题
        params.putString("title", shareTitle);
        //摘要
        params.putString("summary", shareContent);
        //内容地址
        params.putString("targetUrl", parseString(targetUrl, HOME_PAGE_SITE));
        //网络图片地址
        params.putString("imageUrl", imageUrl);
        //应用名称
        params.putString("appName", getString(R.string.app_name));

        // The result does not arrive here; the Tencent SDK reports it later through
        // onActivityResult, which forwards it to uiListener.
        mTencent.shareToQQ(ShareActivity.this, params, uiListener);

        // Arms onActivityResult so that it forwards the next result to
        // Tencent.onActivityResultData.
        tencentShare = true;
    }


    /**
     * 分享到Qzone上
     */
    private void share2Qzone(int position, final String shareTitle, final String shareContent, String titleUrl, final String imageUrl) {
        Bundle params = new Bundle();

        params.putInt("req_type", 1);
        //标题
        params.putString("title", shareTitle);
        //摘要
        params.putString("summary", shareContent);
        // 内容地址
        params.putString("targetUrl", parseString(targetUrl, HOME_PAGE_SITE));

        // Qzone takes its image as a list, unlike QQ's single string, so the one imageUrl is
        // wrapped in a one-element list.
        ArrayList<String> urls = new ArrayList<String>();
        urls.add(imageUrl);
        //分享的图片, 以ArrayList<String>的类型传入
        params.putStringArrayList("imageUrl", urls);

        mTencent.shareToQzone(ShareActivity.this, params, uiListener);

        tencentShare = true;
    }

    //ShareSDK 事件监听
    private PlatformActionListener paListener = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            // uiHandler was created in onCreate on the main thread, so handleMessage shows the
            // toast and finishes the activity there. Message code 1 means success.
            Message msg = uiHandler.obtainMessage();
            msg.what = 1;
            uiHandler.sendMessage(msg);
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            // Message code 2 means failure. The message is sent before logging, so the activity
            // closes even if building the log line fails.
            Message msg = uiHandler.obtainMessage();
            msg.what = 2;
            uiHandler.sendMessage(msg);
            throwable.printStackTrace();
            LogUtils.e("action is " + i + " platform is " + platform.getName() + " error msg is " + throwable.getMessage() + " cause is " + throwable.getCause());
        }

        @Override
        public void onCancel(Platform platform, int i) {
            // Message code 3 means cancel.
            Message msg = uiHandler.obtainMessage();
            msg.what = 3;
            uiHandler.sendMessage(msg);
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with Tencent.createInstance in initData.
        mTencent.releaseResource();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The flag is cleared before forwarding, so any later activity result is ignored until
        // another QQ or Qzone share sets it again.
        if (tencentShare) {
            tencentShare = false;
            Tencent.onActivityResultData(requestCode, resultCode, data, uiListener);
        }
    }


    //腾讯分享回调接口---[ Start ] ---------------------------------------------------------------------------------
    IUiListener uiListener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            // The posted runnable still runs after finish(), restoring isNeedGesture 100 ms after
            // the QQ or Qzone outcome.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    BaseApplication.isNeedGesture = true;
                }
            }, 100);
            ToastUtil.showToast(ShareActivity.this, "分享成功");
            // 400, 500 and 600 mirror the success, failure and cancel codes ListenerHandler sets
            // for the ShareSDK path.
            setResult(400);
            finish();
        }

        @Override
        public void onError(UiError uiError) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    BaseApplication.isNeedGesture = true;
                }
            }, 100);
            // Result code 500 is set before the toast and log; the order does not change what the
            // caller receives.
            setResult(500);
            ToastUtil.showToast(ShareActivity.this, "分享失败");
            Log.i("ShareTag", "Share error code：" + uiError.errorCode + " error detail: " + uiError.errorDetail + "  error msg: " + uiError.errorMessage);
            finish();
        }

        @Override
        public void onCancel() {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    BaseApplication.isNeedGesture = true;
                }
            }, 100);
            setResult(600);
            LogUtils.i("QQ and QZone share  listener  cancel");
            ToastUtil.showToast(ShareActivity.this, "分享取消");
            finish();
        }
    };

    //腾讯分享回调接口---[ End ] -----------------------------------------------------------------------------------


    //ShareSDK 分享回调的Handler---[ Start ] -------------------------------------------------------------------
    public static class ListenerHandler extends Handler {
       /**
        * uiHandler is static, so a strong reference would keep a finished activity reachable; the
        * weak reference lets it be collected, and handleMessage then does nothing more.
        */
       private WeakReference<ShareActivity> activityReference;

       public ListenerHandler(ShareActivity activity) {
           activityReference = new WeakReference<>(activity);
       }

       @Override
       public void handleMessage(Message msg) {
           super.handleMessage(msg);
           final ShareActivity activity = activityReference.get();
           // Posted before the null check, so isNeedGesture is restored even when the activity has
           // already been collected.
           postDelayed(new Runnable() {
               @Override
               public void run() {
                   BaseApplication.isNeedGesture = true;
               }
           }, 100);
           if (activity == null) {
               return;
           }
           // Codes 1, 2 and 3 come from paListener's onComplete, onError and onCancel; any other
           // value only restores isNeedGesture.
           switch (msg.what) {
               case 1:
                   ToastUtil.showToast(activity, "分享成功");
                   activity.setResult(400);
                   activity.finish();
                   break;
               case 2:
                   ToastUtil.showToast(activity, "分享失败");
                   activity.setResult(500);
                   activity.finish();
                   break;
               case 3:
                   ToastUtil.showToast(activity, "分享取消");
                   activity.setResult(600);
                   activity.finish();
                   break;

           }
       }
    }

    //ShareSDK 分享回调的Handler---[ End ] ---------------------------------------------------------------------------

}
