/*
 * Shared base activity for the app's screens. On create it records itself in the application's
 * activity list, registers a screen-on receiver, locks portrait and calls the push agent's
 * app-start hook; on destroy it reverses that, and it also cancels Volley requests tagged with
 * itself. It provides a common title bar (title, back icon, right menu) whose top padding matches
 * the status bar height, fragment switching helpers, loading and alert dialogs, lenient number
 * parsing and routing of in-app URLs to activities. The activity list drives back navigation: when
 * a single non-entry screen is left, back or finish first opens MainActivity. An optional extra
 * receiver is configured with setNeedReceiver, registered in onResume and unregistered in onStop.
 */
package com.pellelix.hzb.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.umeng.message.PushAgent;
import com.pellelix.hzb.R;
import com.pellelix.hzb.activity.GestureEnsureActivity;
import com.pellelix.hzb.activity.MainActivity;
import com.pellelix.hzb.activity.MySpreadActivity;
import com.pellelix.hzb.activity.RedCollectionDetailActivity;
import com.pellelix.hzb.activity.SignInActivity;
import com.pellelix.hzb.activity.SplashActivity;
import com.pellelix.hzb.activity.TaskDetailActivity;
import com.pellelix.hzb.activity.UserActivity;
import com.pellelix.hzb.atymall.GoodDetailActivity;
import com.pellelix.hzb.atymall.MallSearchActivity;
import com.pellelix.hzb.atymall.ShoppeActivity;
import com.pellelix.hzb.db.WriteDbAsyncTask;
import com.pellelix.hzb.receivers.ScreenLockReceiver;
import com.pellelix.hzb.util.ImageDisplayType;
import com.pellelix.hzb.util.LogUtils;
import com.pellelix.hzb.util.SharedPreferenceUtil;
import com.pellelix.hzb.util.ToastUtil;
import com.pellelix.hzb.util.UtilFunction;
import com.pellelix.hzb.util.VolleyUtil;
import com.pellelix.hzb.view.IAlertDialog;
import com.pellelix.hzb.view.LoadingDialog;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

/**
 * Description: set interface，such as fragment switch, show dialog, back press
 */
public class BaseActivity extends FragmentActivity {

    /**
     * Created lazily by showProgressDialog and reused afterwards; onDestroy dismisses it and sets
     * it back to null.
     */
    private LoadingDialog progressDialog;
    /**
     * Built once on first use; each later showAlertDialog call only swaps its message.
     */
    private IAlertDialog alertDialog;
    /**
     * Registered in onCreate for ACTION_SCREEN_ON and unregistered in onDestroy, so the two calls
     * stay paired for the life of the activity.
     */
    private ScreenLockReceiver screenReceiver;
    private boolean needReceiver = false;
    /**
     * Records whether `receiver` is registered right now, so onStop unregisters only what onResume
     * registered; unregistering a receiver that is not registered throws IllegalArgumentException.
     */
    private boolean receiverRegisted = false;
    /**
     * Read only at the moment onResume registers the receiver, so it has to be set before the
     * activity resumes.
     */
    private String action;
    private OnCustomReceive receiverListener;
    /**
     * Assigned only by setTitleWithBackTask for some screen names; null until then.
     */
    public LinearLayout task_share;
    public LinearLayout task_do;

    /**
     * Looks up receiverListener on each delivery, so the listener can be swapped at any time;
     * broadcasts arriving while it is null are dropped.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (receiverListener != null)
                receiverListener.onReceive(context, intent);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the first activity to be created stores a context; the application context is used
        // so it outlives this activity.
        if (UtilFunction.getInstance().getContext() == null)
            UtilFunction.getInstance().setContext(getApplicationContext());

        //receiver for screen on
        if (screenReceiver == null)
            screenReceiver = new ScreenLockReceiver();
        // A new registration on every create, matched by the unregister call in onDestroy.
        registerReceiver(screenReceiver, new IntentFilter(Intent.ACTION_SCREEN_ON));

        UtilFunction.getInstance().setActivity(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Adds this activity to the list that startMainActivity inspects and that onDestroy
        // removes it from.
        BaseApplication.addActivity(this);
        new WriteDbAsyncTask(this).execute();//write some info to the database
        //友盟统计更新
        PushAgent.getInstance(getApplicationContext()).onAppStart();
    }

    public boolean isNeedReceiver() {
        return needReceiver;
    }

    /**
     * Takes effect at the next onResume; if the receiver is already registered, a new action is
     * not applied until an onStop/onResume cycle re-registers it.
     */
    public void setNeedReceiver(boolean needReceiver, String action, OnCustomReceive receiverListener) {
        this.needReceiver = needReceiver;
        this.action = action;
        this.receiverListener = receiverListener;
    }

    /**
     * Empty or null messages are ignored, no dialog is built while the activity is finishing, and
     * a dialog that is already showing just gets the new text.
     */
    public void showAlertDialog(String msg) {
        if (TextUtils.isEmpty(msg))
            return;
        if (alertDialog == null) {
            if (isFinishing())
                return;
            alertDialog = new IAlertDialog(this, IAlertDialog.LayoutStyle.THEME_WHITE_TITLE_SINGLEBUTTON);
        }
        alertDialog.setMessage(msg);
        if (alertDialog != null && !alertDialog.isShowing() && !isFinishing())
            alertDialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.i("activity " + this + " onResume");
        // The flag limits this to one registration per resume/stop cycle, even if onResume runs
        // again without an onStop.
        if (isNeedReceiver() && !receiverRegisted) {
            IntentFilter filter = new IntentFilter(action);
            registerReceiver(receiver, filter);
            receiverRegisted = true;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtils.i("activity " + this + " onstop");
        if (receiverRegisted) {
            unregisterReceiver(receiver);
            receiverRegisted = false;
        }
    }

    /**
     * True goes through the overridden setContentView, which pads the common title bar; false
     * calls the framework version directly and leaves the layout unpadded.
     */
    public void setContentView(int layoutResID, boolean hasCommonActionbar) {
        if (hasCommonActionbar) {
            setContentView(layoutResID);
        } else {
            super.setContentView(layoutResID);
        }
    }

    public void setContentView(View view, boolean hasCommonActionBar) {
        if (hasCommonActionBar) {
            setContentView(view);
        } else
            super.setContentView(view);
    }


    @Override
    public void setContentView(int layoutResID) {
        // Each plain setContentView call pads the view with id rl_common_title. When the layout
        // has no such view, nothing changes.
        super.setContentView(layoutResID);
        setActionBarPaddingForTransParentStatusBar(R.id.rl_common_title);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        setActionBarPaddingForTransParentStatusBar(R.id.rl_common_title);
    }

    /**
     * On API 19 and above, gives the given view a top padding equal to the status bar height. The
     * starting value is R.dimen.actionbar_padding. A reflective read of the platform's internal
     * status_bar_height dimen replaces it when that read succeeds, and any of the four caught
     * exceptions keeps the starting value. Below API 19 nothing is done.
     */
    protected void setActionBarPaddingForTransParentStatusBar(int topViewId) {
        if (Build.VERSION.SDK_INT >= 19) {
            View actionbar = findViewById(topViewId);
            if (actionbar != null) {
                int height = getResources().getDimensionPixelOffset(R.dimen.actionbar_padding);
                try {
                    // read the system status bar height through the internal dimen resource
                    Class c = Class.forName("com.android.internal.R$dimen");
                    // The field is static, so this instance only serves as the receiver for
                    // field.get; the value read is a resource id, not a size.
                    Object obj = c.newInstance();
                    Field field = c.getField("status_bar_height");
                    int x = Integer.parseInt(field.get(obj).toString());
                    // A resource id of 0 is not valid, so the fallback height is kept in that
                    // case.
                    if (x > 0) {
                        height = getResources().getDimensionPixelSize(x);
                        LogUtils.i("get status bar height from android.internal.R.dimen-----------" + getResources().getDimensionPixelSize(x));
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
                Log.i("WJD", "height is  -----" + height);
                // Sets left, right and bottom padding to 0 as well, replacing any padding the
                // layout declared.
                actionbar.setPadding(0, height, 0, 0);
                Log.i("WJD", "actionbar height is  -----" + actionbar.getPaddingTop());
            }
        }
    }

    /**
     * Scales a length i, measured against a design width j, to the screen width. For example, a
     * 1080 px wide screen with j = 750 gives a scale of 1.44, so i = 100 returns 144. A j of 0
     * makes the scale infinite.
     */
    public int getViewPXSize(float i, float j) {
        // 首先获得分辨率
        float width = getResources().getDisplayMetrics().widthPixels;
        // 两倍图的长度
        float w_doubleMap = j;
        // 转化成现在的图片尺寸
        float w_current = width;
        // 获得大小标尺
        float scale_w = w_current / w_doubleMap;
        // 获得实际值
        float w_num = i;
        // 转化后的实际大小 转化为int类型
        int realnum = (int) (w_num * scale_w);
        // The cast truncates toward zero, so 143.9 becomes 143.
        return realnum;
    }

    protected void openActivity(Class<?> pClass) {
        openActivity(pClass, null);
    }

    /**
     * A null bundle starts the activity with no extras.
     */
    protected void openActivity(Class<?> pClass, Bundle pBundle) {
        Intent intent = new Intent(this, pClass);
        if (pBundle != null) {
            intent.putExtras(pBundle);
        }
        startActivity(intent);
    }

    @Override
    public void setTitle(CharSequence title) {
        // Both title views must be in the current layout, or the casts and calls fail with a
        // NullPointerException. The back icon is shown here, but no click listener is attached.
        TextView titleTv = (TextView) findViewById(R.id.tv_comment_title);
        titleTv.setText(title);
        ImageView backIv = (ImageView) findViewById(R.id.img_comment_back);
        backIv.setVisibility(View.VISIBLE);
    }


    @Override
    public void setTitle(int title) {
        // Resolves the string resource and goes through the CharSequence overload, so the same
        // views must exist.
        setTitle(getString(title));
    }

    /**
     * Each view is checked before use, so layouts without a title or back icon are accepted. The
     * back icon calls onBackPressed, which may open MainActivity first.
     */
    public void setTitleWithBack(CharSequence title) {
        if (findViewById(R.id.tv_comment_title) != null) {
            TextView titleTv = (TextView) findViewById(R.id.tv_comment_title);
            titleTv.setText(title);
        }

        if (findViewById(R.id.img_comment_back) != null) {
            ImageView backIv = (ImageView) findViewById(R.id.img_comment_back);
            backIv.setVisibility(View.VISIBLE);
            backIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    public void setRightMenu(String text, OnClickListener listener) {
        if (findViewById(R.id.iv_common_menu) != null) {
            // The view with id iv_common_menu is cast to a TextView; the text, visibility and
            // listener are set only when it exists.
            TextView iv_common_menu = (TextView) findViewById(R.id.iv_common_menu);
            iv_common_menu.setText(text);
            iv_common_menu.setVisibility(View.VISIBLE);
            iv_common_menu.setOnClickListener(listener);
        }
    }

    public void setRightMenu(OnClickListener listener) {
        if (findViewById(R.id.ll_common_message_button) != null) {
            LinearLayout ll_right = (LinearLayout) findViewById(R.id.ll_common_message_button);
            ll_right.setVisibility(View.VISIBLE);
            ll_right.setOnClickListener(listener);
        }
    }

    /**
     * A drawableID of 0 or less keeps the current icon, and the given listener replaces any
     * earlier back handler.
     */
    public void setTitleWithBack(CharSequence title, int drawableID, OnClickListener listener) {
        if (findViewById(R.id.tv_comment_title) != null) {
            TextView titleTv = (TextView) findViewById(R.id.tv_comment_title);
            titleTv.setText(title);
        }

        if (findViewById(R.id.img_comment_back) != null) {
            ImageView backIv = (ImageView) findViewById(R.id.img_comment_back);
            backIv.setVisibility(View.VISIBLE);
            if (drawableID > 0)
                backIv.setImageResource(drawableID);
            backIv.setOnClickListener(listener);
        }
    }

    /**
     * The screen name string selects extra title bar tweaks. The back icon calls the overridden
     * finish, so it can still route to MainActivity. The title and back views, and the view of
     * each matching branch, must exist. The name must not be null, and a name that matches no
     * branch only sets the title.
     */
    public void setTitleWithBackTask(CharSequence title, String Activity) {
        TextView titleTv = (TextView) findViewById(R.id.tv_comment_title);
        titleTv.setText(title);

        ImageView backIv = (ImageView) findViewById(R.id.img_comment_back);
        backIv.setVisibility(View.VISIBLE);
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The iv_select view is hidden and given a listener that does nothing.
        if (Activity.equals("TaskActivity")) {
            TextView getWant = (TextView) findViewById(R.id.iv_select);
            getWant.setVisibility(View.GONE);
            getWant.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
        // Stores the share bar in task_share so the screen can use it after this call.
        if (Activity.equals("TaskDetailActivity")) {
            task_share = (LinearLayout) findViewById(R.id.task_share);
            task_share.setVisibility(View.VISIBLE);

        }
        if (Activity.equals("TaskScheduleActivity")) {

            task_do = (LinearLayout) findViewById(R.id.task_do);
            task_do.setVisibility(View.GONE);
        }
        if (Activity.equals("MySpreadActivity")) {
            task_share = (LinearLayout) findViewById(R.id.task_share);
            task_share.setVisibility(View.VISIBLE);

        }
    }

    public void setTitleWithBack(int title) {
        setTitleWithBack(getString(title));
    }

    /**
     * set the fragment view ,without the action bar
     *
     * @param container
     */
    protected void showContentFragment(BaseFragment fragment, int container) {
        if (fragment != null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();


            if (fragment.isAdded()) {
                ft.show(fragment);
            } else {
                ft.add(container, fragment, fragment.getClass().getSimpleName());
            }


            List<Fragment> fs = getSupportFragmentManager().getFragments();
            // With no fragments tracked yet there is nothing to hide, so the add or show is
            // committed on its own.
            if (fs == null) {
                ft.commit();
            } else {
                for (Fragment f : fs) {
                    // The target fragment is skipped here, or the same transaction would hide it
                    // again.
                    if (f != fragment) {
                        if (!f.isHidden()) {
                            ft.hide(f);
                        }
                    }
                }
                ft.commit();
            }
        }
    }

    /**
     * initialize the fragmnt,use the fragment it self's args
     *
     * @param fragmentClass
     * @param viewId
     */
    protected void setContentFragment(Class<? extends BaseFragment> fragmentClass, int viewId) {
        // The launching intent's extras become the fragment's arguments, so values passed to the
        // activity reach the fragment unchanged.
        Bundle args = null;
        if (getIntent() != null) {
            args = getIntent().getExtras();
        }
        setContentFragment(fragmentClass, viewId, args);
    }

    /**
     * initialize the fragment
     *
     * @param fragmentClass
     * @param viewId
     * @param args
     */
    protected void setContentFragment(Class<? extends BaseFragment> fragmentClass, int viewId, Bundle args) {
        // Makes a new instance on each call; replace removes whatever the container held, and
        // nothing goes on the back stack, so back does not bring the old fragment back.
        Fragment contentFragment = Fragment.instantiate(this, fragmentClass.getName(), args);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(viewId, contentFragment);
        ft.commit();
    }

    /**
     * fragment push to the stack
     *
     * @param fragmentClass
     * @param viewId
     * @param args
     */
    protected void pushFragment(Class<? extends BaseFragment> fragmentClass, int viewId, Bundle args) {
        // Like setContentFragment, but the replace goes on the back stack, so back or popFragment
        // restores the earlier fragment.
        Fragment contentFragment = Fragment.instantiate(this, fragmentClass.getName(), args);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(viewId, contentFragment);
        ft.addToBackStack(null);
        ft.commit();
    }

    public void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(this);
        }
        // Creating the dialog while finishing is allowed, but it is only shown when the activity
        // is not finishing and it is not already visible.
        if (!progressDialog.isShowing() && !isFinishing())
            progressDialog.show();
    }

    public void showProgressDialog(String msg) {
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(this);
        }
        if (!progressDialog.isShowing() && !isFinishing()) {
            progressDialog.show();
        }

        // The message is set after show, so a dialog that is already visible still gets the new
        // text.
        if (!TextUtils.isEmpty(msg))
            progressDialog.setMessage(msg);
    }

    @Override
    public void onBackPressed() {
        // When startMainActivity has launched MainActivity, this screen is simply finished;
        // otherwise the default back handling runs.
        if (startMainActivity())
            finish();
        else
            super.onBackPressed();
    }

    public void updateProgressDialogMsg(String msg) {
        // Text sent while the dialog is hidden is discarded rather than stored.
        if (null != progressDialog && progressDialog.isShowing()) {
            progressDialog.setMessage(msg);
        }
    }

    public void dismissProgressDialog() {
        // Requires a window and a visible dialog, and skips the dismiss while finishing; in that
        // case onDestroy dismisses the dialog instead.
        if (null != progressDialog
                && null != progressDialog.getWindow()
                && progressDialog.isShowing()
                && !isFinishing()) {

            progressDialog.dismiss();
        }
    }

    protected void popFragment() {
        FragmentManager fm = getSupportFragmentManager();
        // With an empty back stack this does nothing, so the activity is not closed.
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
        }
    }

    /**
     * if has only one activity opened,then start the mainactivty
     *
     * @return
     */
    private boolean startMainActivity() {
        boolean isStarted = false;
        if (BaseApplication.getActivities() != null && BaseApplication.getActivities().size() == 1
                && !BaseApplication.getActivities().get(0).getClass().getName().equals(MainActivity.class.getName())
                && !BaseApplication.getActivities().get(0).getClass().getName().equals(SplashActivity.class.getName())
                && !BaseApplication.getActivities().get(0).getClass().getName().equals(GestureEnsureActivity.class.getName())
                ) {
            LogUtils.i("StartMainActivity " + this);
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            isStarted = true;
        }
        return isStarted;
    }

    @Override
    public void finish() {
        // The isFinishing guard makes repeated calls do nothing, so the main screen check and
        // super.finish run only once.
        if (!isFinishing()) {
            startMainActivity();
            super.finish();
        }
    }

    @Override
    protected void onDestroy() {
        if (progressDialog != null && progressDialog.isShowing()) {
            // The dialog is dismissed through its boolean overload and the reference is dropped,
            // so a dialog left showing is not kept after this activity is destroyed.
            progressDialog.dismiss(true);
            progressDialog = null;
        }

        unregisterReceiver(screenReceiver);

        // Cancels every queued Volley request whose tag is this activity.
        VolleyUtil.getQueue(this).cancelAll(this);
        // The membership check keeps removeActivity from running for an activity that is not in
        // the list.
        if (BaseApplication.getActivities() != null && BaseApplication.getActivities().contains(this)) {
            BaseApplication.removeActivity(this);
        }

        super.onDestroy();
    }

    /**
     * Any exception gives the default. For example, "12" gives 12, while "12.5", "" and null give
     * defaultValue.
     */
    public int parseInt(String value, int defaultValue) {
        int target = defaultValue;
        try {
            target = Integer.parseInt(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return target;
    }

    /**
     * Double.parseDouble throws NullPointerException for null, and that is caught here too; "3.5"
     * gives 3.5, and surrounding spaces are accepted.
     */
    public double parseDouble(String value, double defaultValue) {
        double target = defaultValue;
        try {
            target = Double.parseDouble(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return target;
    }

    /**
     * Same contract as parseDouble but for float; for example, "abc" gives defaultValue.
     */
    public float parseFloat(String value, float defaultValue) {
        float target = defaultValue;
        try {
            target = Float.parseFloat(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return target;
    }

    public String parseString(String value, String defaultValue) {
        // Only null or "" falls back; a string made only of spaces is returned as it is.
        return !TextUtils.isEmpty(value) ? value : defaultValue;
    }

    /**
     * First tries the key/value format in parseNewUrl2Activity. Otherwise it takes the text after
     * the last '&' and, if that text contains "appcheck", splits it on '-', using the last piece
     * as an id when there is more than one piece. For example, "...&appcheck-Chips.Detail-42"
     * opens RedCollectionDetailActivity with id "42" and finishes this screen.
     */
    public boolean parseUrl2App(String url) {
        boolean isActivity = false;

        if (parseNewUrl2Activity(url)) {
            isActivity = true;
        } else if (url.contains("&") && url.split("\\&").length > 0) {
            String[] s = url.split("\\&");
            String targeString = s[s.length - 1];
            LogUtils.i("targetString is " + targeString);

            String[] targetArgs;
            if (targeString.contains("appcheck")) {
                targetArgs = targeString.split("-");
                Intent intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                String id;
                if (targetArgs.length > 1)
                    id = targetArgs[targetArgs.length - 1];
                else
                    id = null;
                if (targeString.contains("Task.TaskList")) {
                    // Only a toast is shown, but the code after the chain still finishes this
                    // screen.
                    ToastUtil.showToast(this, getString(R.string.no_activity_remains));
                } else if (targeString.contains("Chips.Index")) {
                    intent.setClass(this, MainActivity.class);
                    // position tells MainActivity which page to show: 1 for this target, 2 for
                    // Mall.Index.
                    intent.putExtra("position", 1);
                    startActivity(intent);
                } else if (targeString.contains("Mall.Index")) {
                    intent.setClass(this, MainActivity.class);
                    intent.putExtra("position", 2);
                    startActivity(intent);
                } else if (targeString.contains("Task.TaskDetail") && !TextUtils.isEmpty(id)) {
                    intent.setClass(this, TaskDetailActivity.class);
                    intent.putExtra("good_id", id);
                    startActivity(intent);
                } else if (targeString.contains("Chips.Detail") && !TextUtils.isEmpty(id)) {
                    intent.setClass(this, RedCollectionDetailActivity.class);
                    intent.putExtra("id", id);
                    startActivity(intent);
                } else if (targeString.contains("SignNew.StartSign")) {
                    intent.setClass(this, SignInActivity.class);
                    startActivity(intent);
                } else if (targeString.contains("User.Register")) {
                    // nothing is opened, the current page is only finished
                } else if (targeString.contains("Team.Spread")) {
                    // Users who are not logged in are sent to UserActivity instead of the spread
                    // page.
                    if (SharedPreferenceUtil.getSharedBooleanData(this, "isLogin", false)) {
                        intent.setClass(this, MySpreadActivity.class);
                        startActivity(intent);
                    } else {
                        intent.setClass(this, UserActivity.class);
                        startActivity(intent);
                    }

                } else if (targeString.contains("Goods.getGoodInfo")) {
                    // The id is passed even when it is null, for example when the target had no
                    // '-' pieces.
                    intent.setClass(this, GoodDetailActivity.class);
                    intent.putExtra("id", id);
                    startActivity(intent);
                } else if (targeString.contains("Category.getCateGoods")) {
                    intent.setClass(this, MallSearchActivity.class);
                    intent.putExtra("cat_id", id);
                    startActivity(intent);
                } else if (targeString.contains("Index.categoryJump")) {
                    // Finds the piece equal to "Index.categoryJump" and reads the next two pieces
                    // as goods id and title, with the last piece as ad_id. For example,
                    // "appcheck-Index.categoryJump-7-Shoes-3" gives goods_id 7, title Shoes and
                    // ad_id 3. With too few pieces nothing starts, but the page is still finished.
                    List<String> stringList = Arrays.asList(targetArgs);
                    int index = stringList.indexOf("Index.categoryJump");
                    if (stringList != null && stringList.size() > index + 2) {
                        LogUtils.i("good_id is " + stringList.get(index + 1) + "title" + stringList.get(index + 2));
                        intent.setClass(this, ShoppeActivity.class);
                        intent.putExtra("goods_id", stringList.get(index + 1));
                        intent.putExtra("title", stringList.get(index + 2));
                        intent.putExtra("ad_id", id);
                        startActivity(intent);
                    }
                } else {
                    // An unrecognised target returns false without finishing, so the caller can
                    // handle the URL some other way.
                    return isActivity;
                }
                if (!isFinishing()) {
                    // When a target class was set, a new screen is opening, so super.finish skips
                    // the MainActivity fallback; otherwise the overridden finish may open
                    // MainActivity.
                    if (intent.getComponent() != null)
                        super.finish();
                    else
                        finish();
                }
                // Reported as handled even when no activity was started, as in the toast and
                // register cases.
                isActivity = true;
            }
        }

        return isActivity;
    }

    /**
     * Reads '&'-separated key=value parameters: ysandact gives a class name relative to the app
     * package, ysandidname gives the extra key and ysandid gives its value. For example,
     * "x&ysandact=activity.TaskDetailActivity&ysandidname=good_id&ysandid=9" starts that activity
     * with good_id=9. Only the text between the first and second '=' is used as a value.
     */
    public boolean parseNewUrl2Activity(String url) {
        boolean hasActivity = false;
        if (!TextUtils.isEmpty(url) && url.contains("&")) {
            String[] args = url.trim().split("\\&");
            String activityName = null;
            String id = null;
            String idName = null;
            for (String arg : args) {
                if (!TextUtils.isEmpty(arg) && url.contains("=")) {
                    if (arg.contains("ysandact")) {
                        if (arg.split("\\=").length > 1)
                            activityName = arg.split("\\=")[1];
                        else
                            activityName = null;
                    } else if (arg.contains("ysandidname")) {
                        // This must be tested before ysandid, because "ysandidname" also contains
                        // "ysandid" and would otherwise be read as the id.
                        if (arg.split("\\=").length > 1)
                            idName = arg.split("\\=")[1];
                        else
                            idName = null;
                    } else if (arg.contains("ysandid")) {
                        if (arg.split("\\=").length > 1)
                            id = arg.split("\\=")[1];
                        else
                            id = null;
                    }
                }
            }
            // Without an activity name nothing is started, so parseUrl2App falls back to its
            // appcheck format.
            if (TextUtils.isEmpty(activityName)) {
                return hasActivity;
            } else {
                try {
                    // Built from the package name of the context stored in onCreate, so
                    // activityName must include any subpackage. An unknown class returns false
                    // without starting anything.
                    Class<?> activity = Class.forName(UtilFunction.getInstance().getContext().getPackageName() + "." + activityName);
                    Intent intent = new Intent(this, activity);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    if (TextUtils.isEmpty(id)) {
                        startActivity(intent);
                        super.finish();

                        hasActivity = true;
                    } else {
                        // Without ysandidname the value is sent under the default key "id".
                        if (TextUtils.isEmpty(idName))
                            intent.putExtra("id", id);
                        else
                            intent.putExtra(idName, id);
                        startActivity(intent);
                        // super.finish skips the MainActivity fallback, because a new screen has
                        // just been started.
                        super.finish();

                        hasActivity = true;
                    }
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                    return hasActivity;
                }
            }
        }
        return hasActivity;
    }

    /**
     * The two modes differ only in their placeholder images; any other mode, or null, returns
     * null. RGB_565 takes half the memory of ARGB_8888, and IN_SAMPLE_INT scales images down by
     * whole-number factors while decoding.
     */
    public DisplayImageOptions getDisplayOptions(ImageDisplayType mode) {
        DisplayImageOptions options = null;
        if (mode == ImageDisplayType.IMAGE_DISPLAY_TYPE_RECTANGLE) {
            options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .showImageForEmptyUri(R.drawable.rectangle_default_loaderror_image) // 设置图片Uri为空或是错误的时候显示的图片
                    .showImageOnFail(R.drawable.rectangle_default_loaderror_image) // 设置图片加载/解码过程中错误时候显示的图片
                    .showImageOnLoading(R.drawable.rectangle_default_loadding_image) // 设置图片在下载期间显示的图片
                    .build();
        } else if (mode == ImageDisplayType.IMAGE_DISPLAY_TYPE_SQUARE) {
            options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .showImageForEmptyUri(R.drawable.square_default_loaderror_image) // 设置图片Uri为空或是错误的时候显示的图片
                    .showImageOnFail(R.drawable.square_default_loaderror_image) // 设置图片加载/解码过程中错误时候显示的图片
                    .showImageOnLoading(R.drawable.square_default_loadding_image) // 设置图片在下载期间显示的图片
                    .build();

        }
        return options;
    }

    /**
     * 检查是否已经处于登录状态
     *
     * @return true 已经处于登录状态 false 没有处于登录状态
     */
    public boolean checkIsLogin() {
        boolean bool = false;
        // A missing isLogin preference counts as logged out.
        boolean isLogin = SharedPreferenceUtil.getSharedBooleanData(this, "isLogin", false);
        if (!isLogin) {
            Intent intent = new Intent();
            intent.setClass(this, UserActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // Not logged in: UserActivity starts with request code 100 and false is returned at
            // once, so any result arrives later in onActivityResult.
            startActivityForResult(intent, 100);
        } else {
            bool = true;
        }
        return bool;

    }

}
