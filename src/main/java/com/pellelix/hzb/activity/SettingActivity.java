/*
 * Settings screen that connects each row to an action: the password, username and pay-password
 * screens, the About page, dialing a support number, fetching a function-introduction page URL
 * from the server, clearing the image cache, and logging out. Cache work runs on background
 * threads that report back through the shared handler, where what=1 carries the formatted cache
 * size to tv_cache_size and what=2 closes the progress dialog opened by clearCache. Logout clears
 * IM and push state on a worker thread and posts a signed User.Logout request. Both the success
 * and the error path of that request clear saved preferences, set result 20 and finish.
 */
package com.pellelix.hzb.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.umeng.message.PushAgent;
import com.pellelix.hzb.R;
import com.pellelix.hzb.base.BaseActivity;
import com.pellelix.hzb.base.BaseErrorListener;
import com.pellelix.hzb.base.BaseResponseListener;
import com.pellelix.hzb.base.BaseStringRequest;
import com.pellelix.hzb.bean.ContentTextBean;
import com.pellelix.hzb.fragments.ForgetPassworFragment;
import com.pellelix.hzb.rong.db.UserInfosDao;
import com.pellelix.hzb.util.LogUtils;
import com.pellelix.hzb.util.SharedPreferenceUtil;
import com.pellelix.hzb.util.ToastUtil;
import com.pellelix.hzb.util.UtilFunction;
import com.pellelix.hzb.util.VolleyUtil;
import com.pellelix.hzb.view.IAlertDialog;

import io.rong.imkit.RongIM;

import java.util.Map;

/**
 * @Description 设置
 */

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout setting_changepassword, setting_functionintroduction,
            setting_clearcash, setting_checknew, setting_aboutus, setting_chang_paypwd,
            setting_change_userName, setting_passwd_layout, setting_contact_us;
    private TextView setting_quit, tv_version_name;
    private TextView tv_cache_size;
    private String agreementUrl;

    /**
     * The default Handler binds to the thread that builds the activity, the main thread, so
     * handleMessage runs where views may be touched. The worker threads in calculateCacheSize and
     * clearCache post here for that reason. what=1 expects msg.obj to hold the display string;
     * what=2 only closes the dialog.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                tv_cache_size.setText(msg.obj.toString() == null ? "" : msg.obj.toString());
            }
            if (msg.what == 2) {
                dismissProgressDialog();
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        setTitleWithBack((String) getBaseContext().getResources().getText(R.string.setting));
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (SharedPreferenceUtil.getSharedBooleanData(SettingActivity.this, "isLogin", false)) {
            setting_passwd_layout.setVisibility(View.GONE);
        } else {
            setting_passwd_layout.setVisibility(View.GONE);
        }
    }

    private void initView() {
        setting_changepassword = (LinearLayout) findViewById(R.id.setting_changepassword);
        setting_clearcash = (LinearLayout) findViewById(R.id.setting_clearcash);
        setting_checknew = (LinearLayout) findViewById(R.id.setting_checknew);
        setting_aboutus = (LinearLayout) findViewById(R.id.setting_aboutus);
        setting_functionintroduction = (LinearLayout) findViewById(R.id.setting_functionintroduction);
        setting_quit = (TextView) findViewById(R.id.setting_quit);

        setting_chang_paypwd = (LinearLayout) findViewById(R.id.setting_change_pay_password);
        setting_contact_us = (LinearLayout) findViewById(R.id.setting_contact_us);
        setting_change_userName = (LinearLayout) findViewById(R.id.setting_change_username);
        tv_cache_size = (TextView) findViewById(R.id.tv_cache_size);
        setting_passwd_layout = (LinearLayout) findViewById(R.id.ll_pwd_layout);
        tv_version_name = (TextView) findViewById(R.id.tv_version_name);

        // Labels the screen with "V" plus the installed versionName, so versionName 2.1 shows as
        // V2.1. If the package lookup fails, the label keeps its layout text and only a stack
        // trace is printed.
        String packageName = getPackageName();
        PackageManager manager = getPackageManager();
        PackageInfo  info  = null;
        String versionName ="";
        int vesionCode = 0;
        try {
            info = manager.getPackageInfo(packageName, 0);
            versionName = info.versionName;
            vesionCode = info.versionCode;
            tv_version_name.setText("V" + versionName);
            LogUtils.i("packageName  is  " + packageName +
                    " versionName is " + versionName + " versionCode is " + vesionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        setting_changepassword.setOnClickListener(this);
        setting_clearcash.setOnClickListener(this);
        setting_checknew.setOnClickListener(this);
        setting_aboutus.setOnClickListener(this);
        setting_change_userName.setOnClickListener(this);

        setting_functionintroduction.setOnClickListener(this);
        setting_contact_us.setOnClickListener(this);
        setting_quit.setOnClickListener(this);
        setting_chang_paypwd.setOnClickListener(this);

        // Both values come from preferences saved at login; either may be empty when nobody is
        // signed in.
        String userName = SharedPreferenceUtil.getSharedStringData(SettingActivity.this, "User_name");
        String userPhone = SharedPreferenceUtil.getSharedStringData(SettingActivity.this, "userMobile");

        // Hides the change-username row when the stored name is exactly "m" followed by the stored
        // mobile, e.g. mobile 12345 and name m12345. If either value is empty, or they differ, the
        // row keeps its layout visibility.
        if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(userPhone)) {
            if (userName.equals("m" + userPhone)) {
                setting_change_userName.setVisibility(View.GONE);
            }
        }

        // The quit button is only switched on here for a logged-in user; otherwise it keeps the
        // visibility the layout gives it.
        if (SharedPreferenceUtil.getSharedBooleanData(SettingActivity.this, "isLogin", false)) {
            setting_quit.setVisibility(View.VISIBLE);
        }

        // Starts the asynchronous scan; the size label is filled in later, when handler message 1
        // arrives.
        calculateCacheSize();
    }

    /**
     * Sums the app's own cache directory on a new thread so the disk walk stays off the UI thread.
     * The KB total is converted to a display string and sent to the handler as what=1, which is
     * the only place tv_cache_size is written.
     */
    private void calculateCacheSize() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                float totalSize = UtilFunction.getInstance().calFolderSize(
                        StorageUtils.getOwnCacheDirectory(SettingActivity.this, "/pellelix/supplier/").getAbsolutePath());
                Message msg = handler.obtainMessage();
                msg.what = 1;
                msg.obj = UtilFunction.getInstance().convertKBToDisplay(totalSize);
                handler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Runs two independent parts with no ordering between them. A worker thread logs RongIM out,
     * deletes locally stored groups and friends, and removes the push alias keyed by the stored
     * User_id, printing any exception. At the same time the server logout request is queued on the
     * UI side.
     */
    private void userLogOut() {
        // 清除融云相关数据
        // 清除推送相关数据
        new Thread(new Runnable(){
            @Override
            public void run() {
                try{
                    RongIM.getInstance().logout();
                    UserInfosDao.getInstance(SettingActivity.this).deleteAllGroup();
                    UserInfosDao.getInstance(SettingActivity.this).deleteAllFriends();

                    PushAgent mPushAgent = PushAgent.getInstance(getApplicationContext());
                    mPushAgent.removeAlias(SharedPreferenceUtil.getSharedStringData(SettingActivity.this, "User_id"), "3658Supplier");
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        }).start();

        BaseStringRequest request = new BaseStringRequest(BaseStringRequest.Method.POST,
                "http://api.shop.example/Public/supp/", new BaseResponseListener() {

            // Result 20 and the cleared preferences are applied before parsing, so the caller sees
            // a logout even when the body is malformed. The server's content text is toasted only
            // for ret 200, a parse failure toasts a data error, and the finally block makes finish
            // run on every path.
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                dismissProgressDialog();
                SettingActivity.this.setResult(20);
                SharedPreferenceUtil.clear(SettingActivity.this);
                try {
                    ContentTextBean bean = new Gson().fromJson(response, ContentTextBean.class);
                    if (bean.getRet() == 200) {
                        ToastUtil.showToast(SettingActivity.this, bean.getData().getContent());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showToast(SettingActivity.this, getString(R.string.data_error));
                } finally {
                    finish();
                }
            }
        }, new BaseErrorListener(){
            // A network failure is handled as a completed logout too: local preferences are
            // cleared and result 20 returned, with no message shown to the user.
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                super.onErrorResponse(volleyError);
                dismissProgressDialog();
                SettingActivity.this.setResult(20);
                SharedPreferenceUtil.clear(SettingActivity.this);
                finish();
            }
        },this) {
            // Adds the service name to the base parameters, then computes token over the map as it
            // stands at that point. token must therefore be put last; any parameter added after it
            // would be left out of the signature.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = super.getParams();
                map.put("service", "User.Logout");
                map.put("token", UtilFunction.getInstance().calParamsMD5(map));
                return map;
            }
        };
        // Shown before queueing so that both response paths can dismiss it.
        showProgressDialog(null);
        VolleyUtil.getQueue(this).add(request);
    }

    /**
     * Asks the Agreement.Detail service for the page stored under name. On ret 200 with non-empty
     * content, it opens WebViewActivity with that URL and the given title. Other ret values toast
     * the server message and parse failures toast a data error. Network errors are left to
     * BaseErrorListener, and no progress dialog is shown.
     */
    private void getUserAgreementUrl(final String name, final String title) {
        BaseStringRequest request = new BaseStringRequest(BaseStringRequest.Method.POST,
                "http://api.shop.example/Public/supp/", new BaseResponseListener() {

            @Override
            public void onResponse(String response) {
                super.onResponse(response);

                try {
                    ContentTextBean bean = new Gson().fromJson(response, ContentTextBean.class);
                    if (bean.getRet() == 200) {
                        // Stored in the field, so it holds the most recently fetched page URL even
                        // when the page is not opened.
                        agreementUrl = bean.getData().getContent();
                        if(!TextUtils.isEmpty(agreementUrl)){
                            Intent intent = new Intent();
                            intent.setClass(SettingActivity.this, WebViewActivity.class);
                            intent.putExtra("url",agreementUrl);
                            intent.putExtra("title",title);
                            startActivity(intent);
                        }
                    }else {
                        ToastUtil.showToast(SettingActivity.this,bean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showToast(SettingActivity.this,getString(R.string.data_error));
                }
            }
        }, new BaseErrorListener(){
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                super.onErrorResponse(volleyError);

            }
        },this) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = super.getParams();
                map.put("service", "Agreement.Detail");
                // name is put before token so that it is covered by the signature together with
                // service.
                map.put("name", name);
                map.put("token", UtilFunction.getInstance().calParamsMD5(map));
                return map;
            }
        };
        VolleyUtil.getQueue(this).add(request);
    }

    /**
     * Shows the progress dialog, then deletes the cache directory contents on a worker thread. It
     * then starts a fresh size scan on yet another thread and posts what=2, so the dialog can
     * close before the new size reaches the label.
     */
    private void clearCache() {
        showProgressDialog(null);
        new Thread(new Runnable() {
            @Override
            public void run() {
                UtilFunction.getInstance().clearAppCache(
                        StorageUtils.getOwnCacheDirectory(SettingActivity.this, "/pellelix/supplier/").getAbsolutePath());
                calculateCacheSize();
                Message msg = handler.obtainMessage();
                msg.what = 2;
                handler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * A new intent and dialog are built on every click, though only some branches use them.
     * Clear-cache and quit both ask for confirmation first and run their work only from the
     * dialog's positive button.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        IAlertDialog dialog = new IAlertDialog(this);
        switch (v.getId()) {
            case R.id.setting_changepassword://修改密码
                intent.setClass(this, UserActivity.class);
                intent.putExtra("fragmentName", ForgetPassworFragment.class.getName());
                startActivity(intent);
                break;
            case R.id.setting_clearcash://清除缓存
                dialog.setMessage(getString(R.string.confirm_to_clear_cache));
                dialog.setPositiveOnClickListener(new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        clearCache();
                        dialog.dismiss();
                    }
                });
                dialog.show();
                break;
            case R.id.setting_checknew://检查更新
                break;
            case R.id.setting_aboutus://关于我们
                startActivity(new Intent(this, AboutUsActivity.class));
                break;
            case R.id.setting_change_pay_password://更改支付密码
                openActivity(ChangePayPasswdActivity.class);
                break;
            case R.id.setting_contact_us:
                // ACTION_DIAL opens the dialer with the number filled in rather than placing the
                // call, so no call permission is needed.
                String phone_number = "4000000000 ";
                Uri uri = Uri.parse("tel:" + phone_number);
                intent.setData(uri);
                intent.setAction(Intent.ACTION_DIAL);
                startActivity(intent);
                break;
            case R.id.setting_change_username:
                intent.setClass(this, ChangeUserNameActivity.class);
                startActivity(intent);
                break;
            case R.id.setting_functionintroduction://功能介绍
                // Requests the page registered under "function" and titles the web view with the
                // function-introduction string.
                getUserAgreementUrl("function", getString(R.string.function_introduction));
                break;
            case R.id.setting_quit://退出登录
                dialog.setMessage(getString(R.string.exit_login_tips));
                dialog.setPositiveOnClickListener(new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        userLogOut();
                    }
                });
                dialog.show();
                break;
            default:
                break;
        }
    }
}
