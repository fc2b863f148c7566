/*
 * Hosts the app's main screen, where four radio-button tabs swap fragments inside
 * R.id.fragment_container. A tab can also be chosen from outside, either through an integer
 * "position" intent extra or by a fragment calling the shared ChangePagerListener. Each of these
 * routes ends in checking a radio button, and that button's checked-change callback picks the
 * fragment to show. On creation it posts a version check and opens NewVersionActivity when the
 * server reports a newer version that has not been ignored. Back must be pressed twice within 1.5
 * seconds to leave, timed by a handler that holds the activity weakly.
 */
package com.pellelix.hzb.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.pellelix.hzb.R;
import com.pellelix.hzb.base.BaseActivity;
import com.pellelix.hzb.base.BaseParamsMap;
import com.pellelix.hzb.base.BaseStringRequest;
import com.pellelix.hzb.bean.CheckVersionBean;
import com.pellelix.hzb.fragments.HomeFragment;
import com.pellelix.hzb.fragments.MallFragment;
import com.pellelix.hzb.fragments.RedCollectionFragment;
import com.pellelix.hzb.fragments.UserCenterFragment;
import com.pellelix.hzb.listeners.ChangePagerListener;
import com.pellelix.hzb.rong.RongServer;
import com.pellelix.hzb.suppackage.fragment.MyReceivableFragment;
import com.pellelix.hzb.util.LogUtils;
import com.pellelix.hzb.util.SharedPreferenceUtil;
import com.pellelix.hzb.util.ToastUtil;
import com.pellelix.hzb.util.UtilFunction;
import com.pellelix.hzb.util.VolleyUtil;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.Map;

/**
 * Description: 主界面
 */
public class MainActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    private RadioButton rb_home, rb_user, rb_redcollection, rb_mall;

    /**
     * Each fragment is created once in initViews, and the same object is passed to
     * showContentFragment every time its tab is selected.
     */
    private HomeFragment homeFragment;
    private UserCenterFragment userCenterFragment;
    private RedCollectionFragment redCollectionFragment;
    private MallFragment mallFragment;
    private MyReceivableFragment myReceivableFragment;

    /**
     * Static, but a new handler is assigned each time initViews runs; it acts only on messages
     * with what == 1, which clear exitApp.
     */
    private static ExitAppHandler handler;
    /**
     * True between the first back press and the handler's reset 1500 ms later; while it is true,
     * the next back press leaves normally.
     */
    private boolean exitApp = false;
    /**
     * Kept so that onDestroy can cancel the exit hint if it is still on screen.
     */
    private Toast exitToast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initViews();
    }

    private void initViews() {
        rb_home = (RadioButton) findViewById(R.id.rb_home);
        rb_user = (RadioButton) findViewById(R.id.rb_user);
        rb_redcollection = (RadioButton) findViewById(R.id.rb_redcollection);
        rb_mall = (RadioButton) findViewById(R.id.rb_mall);

        homeFragment = new HomeFragment();
        myReceivableFragment = new MyReceivableFragment();
        userCenterFragment = new UserCenterFragment();
        mallFragment = new MallFragment();
        handler = new ExitAppHandler(this);
        redCollectionFragment = new RedCollectionFragment();

        // Every fragment except the mall one gets the listener, which lets it ask for a tab change
        // by position number (see switchPager).
        homeFragment.setPagerListener(pagerListener);
        userCenterFragment.setPagerListener(pagerListener);
        redCollectionFragment.setPagerListener(pagerListener);
        myReceivableFragment.setPagerListener(pagerListener);

        // Home is shown directly here rather than through a radio button, and before the listeners
        // are attached, so no checked-change callback is involved in the first display.
        showContentFragment(homeFragment, R.id.fragment_container);
        rb_home.setOnCheckedChangeListener(this);
        rb_user.setOnCheckedChangeListener(this);
        rb_redcollection.setOnCheckedChangeListener(this);
        rb_mall.setOnCheckedChangeListener(this);
        // The version check runs once per onCreate, not on every resume.
        checkUpdateVersion();

    }

    @Override
    protected void onStart() {
        super.onStart();
        int position = -1;

        // The extra is converted through String.valueOf, so a null value becomes the text "null"
        // before parsing; -1 is the value that means no switch.
        if (getIntent().getExtras() != null) {
            position = parseInt(String.valueOf(getIntent().getExtras().get("position")), -1);
        }
        LogUtils.i("position is " + position);

        // Runs on every start, including a return from another activity; switchPager overwrites
        // the extra with -1 so that an old request is not replayed.
        if (position != -1) {
            switchPager(position);
        }
        LogUtils.i("MainActivity onStart");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes the later getIntent calls here, in onStart and in switchPager, read the
        // new extras; without it they would read the old intent, and the reset in switchPager
        // would go to that old intent.
        setIntent(intent);
        int position = -1;

        if (getIntent().getExtras() != null) {
            position = parseInt(String.valueOf(getIntent().getExtras().get("position")), -1);
        }
        LogUtils.i("position is " + position);

        if (position != -1) {
            switchPager(position);
        }
    }

    /**
     * Maps 0 to home, 1 to red collection, 2 to mall and 3 to user by checking the matching
     * button, which calls onCheckedChanged and shows the fragment. Checking a button that is
     * already checked raises no callback, so its fragment is not shown again. Any other number
     * changes no tab.
     */
    private void switchPager(int position) {
        switch (position) {
            case 0:
                rb_home.setChecked(true);
                break;
            case 1:
                rb_redcollection.setChecked(true);
                break;
            case 2:
                rb_mall.setChecked(true);
                break;
            case 3:
                rb_user.setChecked(true);
                break;
        }

        // Clears the request for every input, so a later onStart with the same intent reads -1 and
        // leaves the tab alone.
        getIntent().putExtra("position", -1);
    }

    /**
     * The view and container ID passed in are ignored; only the position is used.
     */
    private ChangePagerListener pagerListener = new ChangePagerListener() {
        @Override
        public void toChangePage(View view, int position, int containerID) {
            switchPager(position);
        }
    };

    /**
     * 设置Actionbar base on API19
     */
    private void setActionBarMargin(View view) {
        if (Build.VERSION.SDK_INT >= 19 && view != null) {
            int height = getResources().getDimensionPixelOffset(R.dimen.actionbar_padding);

            try {
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object obj = c.newInstance();
                Field field = c.getField("status_bar_height");
                int x = Integer.parseInt(field.get(obj).toString());
                if (x > 0) {
                    height = getResources().getDimensionPixelSize(x);
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            view.setPadding(0, height, 0, 0);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecking events are skipped, so when one button replaces another, only the newly
        // checked one switches the fragment.
        if (isChecked) {
            setCurrentFragment(buttonView);
        }
    }

    private void setCurrentFragment(CompoundButton buttonView) {
        switch (buttonView.getId()) {
            case R.id.rb_home:
                showContentFragment(homeFragment, R.id.fragment_container);
                break;
            case R.id.rb_redcollection:
                showContentFragment(redCollectionFragment, R.id.fragment_container);
                break;
            case R.id.rb_mall:
                showContentFragment(mallFragment, R.id.fragment_container);
                break;
            case R.id.rb_user:
                showContentFragment(userCenterFragment, R.id.fragment_container);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.img_comment_back:
                rb_home.setChecked(true);
                break;
        }
    }

    /**
     * Posts the current version to the Version.IsNew service. When the reply reports a newer
     * version the user has not chosen to ignore, the version, its notes and its download URL are
     * passed to NewVersionActivity.
     */
    public void checkUpdateVersion() {
        BaseStringRequest request = new BaseStringRequest(Request.Method.POST,
                "https://api.example/Public/supp/",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        LogUtils.i("response--" + s);
                        try {
                            CheckVersionBean checkVersionBean = new Gson().fromJson(s, CheckVersionBean.class);
                            LogUtils.i("response--" + s);
                            // All three conditions must hold: ret is 200, is_have_new is "1", and
                            // new_version differs from the stored "ignoredVersion". For example,
                            // if "and-4.11" is both stored and returned, nothing opens. A null
                            // data or content object throws inside this test and lands in the
                            // catch, so a malformed reply is only logged.
                            if (checkVersionBean.getRet() == 200
                                    && TextUtils.equals("1", checkVersionBean.getData().getContent().getIs_have_new())
                                    && !TextUtils.equals(SharedPreferenceUtil.getSharedStringData(MainActivity.this, "ignoredVersion"), checkVersionBean.getData().getContent().getNew_version())) {

                                CheckVersionBean.CheckVersionContent content = checkVersionBean.getData().getContent();
                                Intent intent = new Intent(MainActivity.this, NewVersionActivity.class);
                                intent.putExtra("versionCode", parseString(content.getNew_version(), ""));
                                intent.putExtra("versionNote", parseString(content.getNew_desc(), ""));
                                intent.putExtra("versionUrl", parseString(content.getNew_url(), ""));
                                startActivity(intent);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Network failures are only logged; the user sees nothing and no retry is queued.
                volleyError.printStackTrace();
            }
        }, this) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The token is computed by calParamsMD5 over the map after service and cur_version
                // are added, so it must be put last; any parameter added after it would not be
                // covered.
                Map<String, String> params = new BaseParamsMap();
                params.put("service", "Version.IsNew");
                // The version string is fixed here rather than read from the installed package, so
                // the server compares against this exact text.
                params.put("cur_version", "and-4.10");
                params.put("token", UtilFunction.getInstance().calParamsMD5(params));

                return params;
            }
        };
        VolleyUtil.getQueue(this).add(request);
    }

    /**
     * The first press sets exitApp, shows the hint and schedules the reset; a second press before
     * the reset message arrives leaves through the default back handling. For example, presses at
     * 0 ms and 900 ms exit, while presses at 0 ms and 2000 ms only show the hint twice.
     */
    @Override
    public void onBackPressed() {
        if (exitApp) {
            super.onBackPressed();
        } else {
            exitApp = true;
            exitToast = ToastUtil.showToast(this, getString(R.string.exit_app_tips));
            handler.sendEmptyMessageDelayed(1, 1500);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the hint toast so that it does not stay on screen after the activity is
        // destroyed.
        if (exitToast != null)
            exitToast.cancel();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause so that Umeng analytics can time each visible session.
        MobclickAgent.onResume(this);
        // The service is started with tag 1 on every resume; if it is already running,
        // startService delivers the intent to its onStartCommand again.
        Intent intent = new Intent(this, RongServer.class);
        intent.putExtra("tag", 1);
        startService(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Holds the activity only through a weak reference, so a pending delayed message cannot keep a
     * finished activity in memory; if the activity is gone, the message is dropped.
     */
    private static class ExitAppHandler extends Handler {
        private WeakReference<MainActivity> reference;

        public ExitAppHandler(MainActivity activity) {
            reference = new WeakReference<MainActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                MainActivity activity = reference.get();
                if (activity != null)
                    activity.exitApp = false;
            }
        }
    }
}
