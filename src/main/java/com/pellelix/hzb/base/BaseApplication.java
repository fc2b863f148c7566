/*
 * Sets up process-wide services when the app starts and tracks whether the user has left the app,
 * so that a gesture-lock screen can be shown on return. onCreate registers activity lifecycle
 * callbacks, configures the image loader, push handlers, the IM library and the image picker. The
 * callbacks share the static isBackGround flag: onActivityStopped sets it when the app drops out
 * of the foreground with a gesture password stored, and the next onActivityResumed clears it after
 * possibly calling getUserData. getUserData posts a user-info request and opens the gesture screen
 * or the login screen depending on the reply. Static helpers keep a caller-maintained activity
 * list for finishing every activity and exiting.
 */
package com.pellelix.hzb.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.yancy.imageselector.ImageConfig;
import com.pellelix.hzb.R;
import com.pellelix.hzb.activity.GestureEnsureActivity;
import com.pellelix.hzb.activity.PersonalInformationActivity;
import com.pellelix.hzb.activity.SplashActivity;
import com.pellelix.hzb.activity.UserActivity;
import com.pellelix.hzb.bean.UserCenterBean;
import com.pellelix.hzb.event.UmengEvent;
import com.pellelix.hzb.fragments.UserLoginFragment;
import com.pellelix.hzb.rong.SealAppContext;
import com.pellelix.hzb.rong.defineMessage.SilenceMessageContent;
import com.pellelix.hzb.rong.provider.ContactNotificationMessageProvider;
import com.pellelix.hzb.rong.provider.GroupNotificationMessageProvider;
import com.pellelix.hzb.rong.provider.SilenceMessageProvider;
import com.pellelix.hzb.util.LogUtils;
import com.pellelix.hzb.util.SharedPreferenceUtil;
import com.pellelix.hzb.util.ToastUtil;
import com.pellelix.hzb.util.UtilFunction;
import com.pellelix.hzb.util.VolleyUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.ipc.RongExceptionHandler;
import io.rong.message.GroupNotificationMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Base Application
 */
public class BaseApplication extends Application {
    // activities
    private static List<Activity> activities = new ArrayList<>();
    /**
     * Picker settings built once in onCreate; it holds the static path list and request code 100,
     * so results come back to onActivityResult with that code.
     */
    public static ImageConfig imageConfig;
    /**
     * Set by onActivityStopped and always reset by the next onActivityResumed, so it only survives
     * the gap between leaving and returning.
     */
    public static boolean isBackGround = false;
    /**
     * Lets screens turn off the lock for a while: the resume check requires it to be true, and for
     * the personal information screen the stop check does too.
     */
    public static boolean isNeedGesture=true;//是否需要手势密码
    public static ArrayList<String> path = new ArrayList<>();

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Must run here, before onCreate, so classes in secondary dex files can be loaded by the
        // rest of startup.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Only sets the shared context the first time, so code that reads it later always gets the
        // application context, not an activity.
        if (UtilFunction.getInstance().getContext() == null) {
            UtilFunction.getInstance().setContext(getApplicationContext());
        }
        LogUtils.isDebug=true;
        isBackGround = false;
        // Clears the stored ignored-version value on every process start.
        SharedPreferenceUtil.setSharedStringData(this, "ignoredVersion", "");
        LogUtils.i("Appliction OnCreate");
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                LogUtils.i("onActivityResumed  activity is " + activity + " && isBackGround is " + isBackGround+" && is Needed "+isNeedGesture);
                // The lock is shown only when all hold: the app came back from background, the
                // resumed screen is neither the splash nor the gesture screen itself (which would
                // loop), the gesture switch is on, a gesture value is stored, and isNeedGesture is
                // true.
                if (isBackGround && !activity.getClass().getName().equals(SplashActivity.class.getName()) && !activity.getClass().getName().equals(GestureEnsureActivity.class.getName()) &&
                        SharedPreferenceUtil.getSharedBooleanData(getApplicationContext(), "isGestureOn", false)&&!TextUtils.isEmpty(SharedPreferenceUtil.getSharedStringData(getApplicationContext(),"gestureValue"))&&isNeedGesture) {
                    getUserData();
                }
                // Cleared even when no lock was shown, so moving between screens inside the app
                // never triggers it.
                isBackGround = false;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                LogUtils.i("onActivityStopped  is " + activity);
                // Uses the process importance rather than counting started activities; the flag is
                // only raised if no foreground process of this package remains and a gesture is
                // configured, skipping the gesture and splash screens and skipping the personal
                // information screen unless isNeedGesture is set.
                if (!isAppForeground(getApplicationContext())&&SharedPreferenceUtil.getSharedBooleanData(getApplicationContext(), "isGestureOn", false)&&!TextUtils.isEmpty(SharedPreferenceUtil.getSharedStringData(getApplicationContext(),"gestureValue"))
                        && !activity.getClass().getName().equals(GestureEnsureActivity.class.getName())&&!activity.getClass().getName().equals(SplashActivity.class.getName())&&(!activity.getClass().getName().equals(PersonalInformationActivity.class.getName())||isNeedGesture)) {
                    isBackGround = true;
                    LogUtils.i("is Back ground is " + isBackGround);
                }

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
        // Images are cached on disk under this app-owned directory with no size limit, named by an
        // MD5 of the URL.
        File ownCacheDirectory = StorageUtils.getOwnCacheDirectory(getApplicationContext(), "/pellelix/mall/image/", true);
        // getMemoryClass returns the per-app heap limit in megabytes.
        int heapSize = ((ActivityManager) getApplicationContext().getSystemService(ACTIVITY_SERVICE)).getMemoryClass();
        // About one sixth of the heap in bytes; with a memory class of 128 this gives 128 ×
        // 1,048,576 / 6 ≈ 22,369,621 bytes.
        int heapSizeByte = Math.round(0.16666667f * heapSize * 1024 * 1024);
        // The memory cache gets at least 2,097,152 bytes (2 MB); a memory class of 8 would give
        // about 1,398,101 and is raised to that floor.
        ImageLoaderConfiguration imageLoaderConfiguration = new ImageLoaderConfiguration.Builder(getApplicationContext()).threadPoolSize(3).threadPriority(Thread.MIN_PRIORITY).diskCache(new UnlimitedDiskCache(ownCacheDirectory)).diskCacheFileNameGenerator(new Md5FileNameGenerator()).memoryCache(new UsingFreqLimitedMemoryCache(heapSizeByte < 2097152 ? 2097152 : heapSizeByte)).denyCacheImageMultipleSizesInMemory().build();
        ImageLoader.getInstance().init(imageLoaderConfiguration);
        uMengNotificationClickHandler();
        initRongIM();
        imageConfig = new ImageConfig.Builder(new GlideLoader())
                // 状态栏颜色
                .steepToolBarColor(getResources().getColor(R.color.text_red))
                // 标题的背景颜色
                .titleBgColor(getResources().getColor(R.color.text_red))
                // 提交按钮字体的颜色
                .titleSubmitTextColor(getResources().getColor(R.color.white))
                // 标题颜色
                .titleTextColor(getResources().getColor(R.color.white))
                .singleSelect()
                .crop()
                .mutiSelectMaxSize(1)
                .pathList(path)
                .filePath("/ImageSelector/Pictures")
                .showCamera()
                .requestCode(100)
                .build();
    }

    /**
     * Looks up the running process whose pid matches this one and returns its name, or null if
     * none matches.
     */
    public static String getCurProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }

    /**
     * 添加activity到activities中
     */
    public static void addActivity(Activity activity) {
        // Recreates the list when it is null; the lifecycle callbacks above never add to it, so
        // only screens that call this are tracked.
        if (activities == null) {
            activities = new ArrayList<>();
        }
        activities.add(activity);
    }

    /**
     * 获取activities
     */
    public static List<Activity> getActivities() {
        return activities;
    }

    /**
     * 删除Activity
     */
    public static void removeActivity(Activity activity) {
        // Removes only when present, so calling it twice for the same activity has no effect.
        if (getActivities() != null) {
            if (getActivities().contains(activity)) {
                activities.remove(activity);
            }
        }
    }

    /**
     * 推送消息点击事件
     */
    private void uMengNotificationClickHandler() {
        // Custom push messages arrive off the main thread; the payload is re-posted on the main
        // looper and sent as a sticky event, so a subscriber that registers later still receives
        // the last one.
        PushAgent.getInstance(getApplicationContext()).setMessageHandler(new UmengMessageHandler() {
            @Override
            public void dealWithCustomMessage(final Context context, final UMessage uMessage) {
                super.dealWithCustomMessage(context, uMessage);
                Handler handler = new Handler(getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.i("uMessage is" + uMessage.custom);
                        UmengEvent umengEvent = new UmengEvent();
                        umengEvent.setCustom(uMessage.custom);
                        EventBus.getDefault().postSticky(umengEvent);
                    }
                });
            }
        });
        PushAgent.getInstance(getApplicationContext()).setNotificationClickHandler(new UmengNotificationClickHandler() {
            @Override
            public void handleMessage(Context context, UMessage uMessage) {
                super.handleMessage(context, uMessage);
            }

            @Override
            public void dismissNotification(Context context, UMessage uMessage) {
                super.dismissNotification(context, uMessage);
            }

            @Override
            public void autoUpdate(Context context, UMessage uMessage) {
                super.autoUpdate(context, uMessage);
            }

            @Override
            public void openUrl(Context context, UMessage uMessage) {
                super.openUrl(context, uMessage);
            }

            @Override
            public void openActivity(Context context, UMessage uMessage) {
                super.openActivity(context, uMessage);
                // Opens only a non-blank class name from the push; NEW_TASK is needed because the
                // given context may not be an activity, and CLEAR_TOP brings an existing instance
                // forward with screens above it closed.
                if (uMessage.activity != null && !TextUtils.isEmpty(uMessage.activity.trim())) {
                    Intent intent = new Intent();
                    getIntentData(intent, uMessage);
                    intent.setClassName(context, uMessage.activity);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                }
            }

            @Override
            public void launchApp(Context context, UMessage uMessage) {
                super.launchApp(context, uMessage);
            }

            @Override
            public void dealWithCustomAction(Context context, UMessage uMessage) {
                super.dealWithCustomAction(context, uMessage);
            }
        });
    }

    /**
     * Copies every push extra with a non-null key into the intent as a string extra; null values
     * are copied too, and a null intent or message leaves nothing added.
     */
    private Intent getIntentData(Intent intent, UMessage uMessage) {
        if (intent != null) {
            if (uMessage != null && uMessage.extra != null) {
                Map.Entry<String, String> next;
                for (Iterator<Map.Entry<String, String>> iterator = uMessage.extra.entrySet().iterator(); iterator.hasNext(); ) {
                    next = iterator.next();
                    String key = next.getKey();
                    String value = next.getValue();
                    if (key != null) {
                        intent.putExtra(key, value);
                    }
                }
            }
        }
        return intent;
    }


    /**
     * 获取用户信息
     */
    private void getUserData() {
        // Whatever the outcome except a 401 reply or another non-200 code, the gesture screen is
        // opened in mode 3, so a failed lookup still locks the app.
        BaseStringRequest request = new BaseStringRequest(Request.Method.POST, "https://shop-api.example/Public/supp/", new BaseResponseListener() {
            @Override
            public void onResponse(String response) {
                try {
                    UserCenterBean userCenterBean = new Gson().fromJson(response, UserCenterBean.class);
                    if (userCenterBean.getRet() == 200) {
                        // Saves the head image URL, or an empty string when the server sends none,
                        // so the gesture screen can show the user's picture.
                        SharedPreferenceUtil.setSharedStringData(UtilFunction.getInstance().getContext(), "userImage", userCenterBean.getData().getContent().getHead_img() == null ? "" : userCenterBean.getData().getContent().getHead_img());
                        Intent intent = new Intent(getApplicationContext(), GestureEnsureActivity.class);
                        intent.putExtra("mode",3);
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        LogUtils.i("Create GestureEnsureActivity");
                    } else {
                        // A 401 code means the login expired: the logged-in flag is cleared and
                        // the login fragment is opened instead of the lock, returning early so no
                        // toast is shown.
                        if (userCenterBean.getRet() == 401) {
                            //登录过期跳转到登录页面
                            SharedPreferenceUtil.setSharedBooleanData(UtilFunction.getInstance().getContext(), "isLogin", false);
                            Intent intent=new Intent(getApplicationContext(), UserActivity.class);
                            intent.putExtra("fragmentName",UserLoginFragment.class.getName());
                            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
                            getApplicationContext().startActivity(intent);
                            return;
                        }
                        ToastUtil.showToast(UtilFunction.getInstance().getContext(), userCenterBean.getMsg() == null ? getResources().getString(R.string.data_error) : userCenterBean.getMsg());
                    }
                } catch (Exception e) {
                    // A body that cannot be parsed, or a missing nested field, still leads to the
                    // gesture screen before the error toast.
                    Intent intent=new Intent(getApplicationContext(),GestureEnsureActivity.class);
                    intent.putExtra("mode",3);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    LogUtils.i("Create GestureEnsureActivity");
                    e.printStackTrace();
                    ToastUtil.showToast(UtilFunction.getInstance().getContext(), getString(R.string.data_error));
                }
                super.onResponse(response);
            }
        }, new BaseErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The base listener shows the error toast first; the lock screen is then opened
                // anyway.
                super.onErrorResponse(error);
                Intent intent=new Intent(getApplicationContext(),GestureEnsureActivity.class);
                intent.putExtra("mode",3);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                LogUtils.i("Create GestureEnsureActivity");
            }
        }, null) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = super.getParams();
                params.put("service", "UserCenter.UserInfo");
                // The token is computed after "service" is added, so the signature covers it, and
                // it is put last so it is not part of its own hash.
                params.put("token", UtilFunction.getInstance().calParamsMD5(params));
                return params;
            }
        };
        // Tagging with the application lets all these requests be cancelled together through the
        // queue's cancelAll.
        request.setTag(this);
        VolleyUtil.getQueue(getApplicationContext()).add(request);
    }

    /**
     * 判断应用是否处于前台
     */
    public boolean isAppForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
        String packageName = context.getPackageName();
        List<ActivityManager.RunningAppProcessInfo> runningTaskInfos = activityManager.getRunningAppProcesses();
        if (runningTaskInfos != null) {
            for (ActivityManager.RunningAppProcessInfo appProcessInfo : runningTaskInfos) {
                // True only when a process named like the package has foreground importance; a
                // null process list gives false.
                if (appProcessInfo.processName.equals(packageName) && appProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 结束所有activity
     */
    public static void finishAllActivity() {
        if (getActivities() != null) {
            // The list is cleared only after the loop, so it is not changed while being iterated
            // here.
            for (Activity activity : activities) {
                activity.finish();
            }
            activities.clear();
        }
    }

    /**
     * 应用退出
     */
    public static void exitApplication() {
        finishAllActivity();
        // Finishes tracked screens first, then kills the process and exits the VM so nothing is
        // left running.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    /**
     * 初始化融云IM
     */
    private void initRongIM()
    {
        // Any exception during IM setup is logged and swallowed, so the app still starts without
        // messaging.
        try {
            /**
             * 融云SDK初始化
             */
            RongIM.init(this);

            /**
             * 融云相关的Context代码的统一初始化。
             */
            SealAppContext.init(this);

            /**
             * 设置全局异常处理
             */
            Thread.setDefaultUncaughtExceptionHandler(new RongExceptionHandler(this));

            /**
             * 注册自定义消息及消息模板
             */
            RongIM.registerMessageType(GroupNotificationMessage.class);//注册自定义消息
            // Registers the custom silence message type so incoming messages of that kind can be
            // decoded.
            RongIM.registerMessageType(SilenceMessageContent.class);//注册自定义消息
            // Each template provider tells the chat UI how to render one message type in
            // conversations.
            RongIM.registerMessageTemplate(new ContactNotificationMessageProvider());//刷新通讯录
            RongIM.registerMessageTemplate(new GroupNotificationMessageProvider());//刷新群组信息
            RongIM.registerMessageTemplate(new SilenceMessageProvider());
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e("初始化融云出错");
        }
    }

}
