/*
 * Shows a new-version dialog whose version code, notes, download URL and forced flag come from the
 * starting Intent. Accepting hands the URL to the system DownloadManager and stores the download
 * id in shared preferences. Cancelling either exits the whole app in forced mode, or records the
 * version as ignored and closes. A sticky UpdateEvent can switch the dialog into forced mode, and
 * the back key does nothing.
 */
package com.pellelix.hzb.activity;

import android.app.DownloadManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pellelix.hzb.R;
import com.pellelix.hzb.base.BaseActivity;
import com.pellelix.hzb.base.BaseApplication;
import com.pellelix.hzb.event.UpdateEvent;
import com.pellelix.hzb.util.LogUtils;
import com.pellelix.hzb.util.SharedPreferenceUtil;
import com.pellelix.hzb.util.ToastUtil;
import com.pellelix.hzb.view.IAlertDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewVersionActivity extends BaseActivity implements View.OnClickListener {

    private IAlertDialog alertDialog;
    /**
     * When true, the cancel button is relabelled and exits the application, and a started download
     * exits the application instead of just finishing.
     */
    private boolean isForce = false;
    private TextView releaseNoteTV;
    private Button updateBtn;
    private Button cancelUpdateBtn;

    private String versionNote;
    private String versionCode;
    private String versionUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.umeng_update_dialog);
        initData();//initData必须在initViews之前被调用，因为initViews中使用了初始化的值
        initViews();
        setListeners();
        // Registering after initViews matters: a pending sticky UpdateEvent is delivered during
        // register, and its handler touches cancelUpdateBtn.
        EventBus.getDefault().register(this);//订阅，注册滴啊EventBus消息总线
    }

    private void initViews(){
        releaseNoteTV = (TextView) findViewById(R.id.umeng_update_content);
        updateBtn = (Button) findViewById(R.id.umeng_update_id_ok);
        cancelUpdateBtn = (Button) findViewById(R.id.umeng_update_id_cancel);
        if(isForce){
            cancelUpdateBtn.setText("退出");
        }
        // The release note shows an optional version line, then the given notes, or the default
        // string when the notes are empty.
        if(!TextUtils.isEmpty(versionCode))
            releaseNoteTV.setText("版本号:"+versionCode+"\n\n");
        releaseNoteTV.append(TextUtils.isEmpty(versionNote)? getString(R.string.new_version_note):versionNote);
    }

    /**
     * 通过系统download manager下载新版本升级包
     * @param url
     */
    private void downloadApp(String url){
        if(!TextUtils.isEmpty(url) && (url.toLowerCase().startsWith("http://") || url.toLowerCase().startsWith("https://"))) {
            DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
            Uri uri = Uri.parse(url);
            DownloadManager.Request request = new DownloadManager.Request(uri);
            request.setDestinationInExternalPublicDir("vendor/app", "ShopSupplier.apk");// 设置缓存路径
            request.setTitle(getString(R.string.app_name));
            request.setVisibleInDownloadsUi(true);
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            //记录已进入下载状态的id
            long downloadId = downloadManager.enqueue(request);
            // The id is stored under "versionDownloadId" once the download is queued.
            SharedPreferenceUtil.setSharedlongData(this, "versionDownloadId", downloadId);
            if(isForce){
                BaseApplication.exitApplication();
            }else{
                finish();
            }
        }else{
            ToastUtil.showToast(NewVersionActivity.this, getString(R.string.data_error));
        }
    }

    //禁用返回键
    @Override
    public void onBackPressed() {
    }

    private void initData(){
        isForce = getIntent().getBooleanExtra("isForce", false);
        versionCode = getIntent().getStringExtra("versionCode");
        versionNote = getIntent().getStringExtra("versionNote");
        versionUrl = getIntent().getStringExtra("versionUrl");
    }

    /**
     * EventBus注册后侦听到EventBus事件后所触发的方法，
     * 参数ThreadMode.MAIN表示在UI线程执行，sticky意味着即时事件发生时，接受者还没有使用
     * EventBus.getDefault().register()去注册该EventBus，也可以收到该EventBus消息
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventUpdate(UpdateEvent event){
        // The event's flag overrides the Intent's in either direction, though the button label
        // only changes when the flag becomes true.
        isForce = event.isForce();
        if(isForce){
            cancelUpdateBtn.setText("退出");
        }
        // Removing the sticky event stops it from being delivered again on a later registration.
        EventBus.getDefault().removeStickyEvent(event);
        LogUtils.i("received  update msg , isforce" + isForce);
    }

    private void setListeners(){
        cancelUpdateBtn.setOnClickListener(this);
        updateBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.umeng_update_id_ok:
                downloadApp(versionUrl);
                break;
            case R.id.umeng_update_id_cancel:
                if(isForce){
                    BaseApplication.exitApplication();
                }else{
                    // A non-forced cancel stores the version code under "ignoredVersion", or an
                    // empty string when no code was given.
                    SharedPreferenceUtil.setSharedStringData(this, "ignoredVersion",
                            versionCode == null ? "" : versionCode);
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);//取消注册
    }
}
