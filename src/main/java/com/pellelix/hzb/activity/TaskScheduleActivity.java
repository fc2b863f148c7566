/*
 * Shows one user task's progress screen: it loads the task's details from the server, lets the
 * user start or carry out the task (mostly by sharing to Weibo, WeChat, WeChat Moments, QQ or
 * Qzone), and reports completion back to the server. The task passed in the launching intent
 * supplies task_id. getDataByWeb fills the views, sets bn and tasktype, and only then enables the
 * action button, whose click either runs startTask_HttpClint or opens sign-in. ShareSDK results
 * arrive through paListener and are relayed to the main thread by MyUiHandler; QQ and Qzone
 * results reach uiListener through onActivityResult. A successful share starts CompleteTaskAsync,
 * which posts Usertask.Complete outside Volley, and every successful end, completion, renewal or
 * sign-in closes the screen with result code 200.
 */
package com.pellelix.hzb.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.pellelix.hzb.R;
import com.pellelix.hzb.adapters.ShareButtonAdapter;
import com.pellelix.hzb.base.BaseActivity;
import com.pellelix.hzb.base.BaseApplication;
import com.pellelix.hzb.base.BaseErrorListener;
import com.pellelix.hzb.base.BaseParamsMap;
import com.pellelix.hzb.base.BaseResponseListener;
import com.pellelix.hzb.base.BaseStringRequest;
import com.pellelix.hzb.bean.ContentTextBean;
import com.pellelix.hzb.bean.IsTaskRenewalBean;
import com.pellelix.hzb.bean.MyTaskBean;
import com.pellelix.hzb.bean.TaskBean;
import com.pellelix.hzb.bean.TaskShareBean;
import com.pellelix.hzb.bean.UserTaskBean;
import com.pellelix.hzb.util.LogUtils;
import com.pellelix.hzb.util.ToastUtil;
import com.pellelix.hzb.util.UtilFunction;
import com.pellelix.hzb.util.VolleyUtil;
import com.pellelix.hzb.view.IAlertDialog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Only the action button uses this listener; every other view and dialog control gets its own
 * anonymous listener.
 */
public class TaskScheduleActivity extends BaseActivity implements View.OnClickListener {
    private final int GOOD_TASK_TUANGOU = 0;
    private final int GOOD_TASK_NANZHUANG = 1;
    private final int GOOD_TASK_TONGZHUANG = 2;
    private final int GOOD_TASK_NVZHUANG = 3;
    /**
     * Starts disabled in initViews and is enabled once the detail reply returns ret 200. A click
     * therefore never runs before bn and tasktype hold server values.
     */
    private Button btn_godotask;

    /**
     * 我的任务详情
     */
    private MyTaskBean.MyTaskDetailedBean myTsak;
    private TextView tv_td_title;
    private TextView tv_td_award;
    private TextView tv_td_status;
    private TextView tv_ts_tasknumber;
    private TextView tv_ts_schedule;
    private TextView tv_ts_uint;
    private TextView tv_ts_ensuremoney_jb;
    private TextView tv_ts_gettime;
    private ImageView img_taskschedule;
    private ImageView tv_td_finishactivity;
    private LinearLayout ll_gotask_details;
    /**
     * 任务弹出窗口
     */
    private Dialog dialog;
    private TextView finish_task;
    private Dialog shareDialog;
    private UserTaskBean.UserTaskDetailedBean bn;  //后台返回过来的用户任务的详细信息
    private String task_id; //任务ID
    /**
     * Copied from bn's task type when details load. It is overwritten with 10 for completed or
     * failed tasks, which onClick ignores; 7 routes the click to the sign-in screen.
     */
    private int tasktype;
    private LinearLayout layout;

    private TaskShareBean.TaskShareConnentBean bs; //后台返回的分享信息

    private Tencent mTencent;
    /**
     * Set right after a QQ or Qzone share is launched. onActivityResult then forwards only the
     * next result to the QQ SDK and clears the flag, so unrelated results never reach uiListener.
     */
    private boolean tencentShare = false;
    /**
     * Static so the static handler pattern can be used. It holds the activity only weakly and is
     * replaced each time initViews runs.
     */
    static MyUiHandler uiHandler;

    /**
     * Timestamp parameter of the last completion request that passed the duplicate check. It is
     * volatile because it is written on an AsyncTask worker thread and read by the next task's
     * worker.
     */
    private volatile String timestamp = null;
    /**
     * Sent as testparam with each completion request and incremented per call, so two consecutive
     * requests never carry identical parameters.
     */
    private int testTimes = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_schedule);

        // The QQ SDK instance is created before any share can start and is released in onDestroy.
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this.getApplicationContext());
        // initViews must run first: initData sets text and listeners on the views it looks up, and
        // the network reply touches them too.
        initViews();
        initData();
    }

    private void initViews() {
        btn_godotask = (Button) findViewById(R.id.btn_godotask);
        tv_td_title = (TextView) findViewById(R.id.tv_td_title);
        tv_td_award = (TextView) findViewById(R.id.tv_td_award);
        tv_td_status = (TextView) findViewById(R.id.tv_td_status);
        tv_ts_tasknumber = (TextView) findViewById(R.id.tv_ts_tasknumber);
        tv_ts_schedule = (TextView) findViewById(R.id.tv_ts_schedule);
        tv_ts_uint = (TextView) findViewById(R.id.tv_ts_uint);
        tv_ts_ensuremoney_jb = (TextView) findViewById(R.id.tv_ts_ensuremoney_jb);
        tv_ts_gettime = (TextView) findViewById(R.id.tv_ts_gettime);
        img_taskschedule = (ImageView) findViewById(R.id.img_taskschedule);
        tv_td_finishactivity = (ImageView) findViewById(R.id.tv_td_finishactivity);
        ll_gotask_details = (LinearLayout) findViewById(R.id.ll_gotask_details);

        btn_godotask.setOnClickListener(this);
        btn_godotask.setEnabled(false);
        // Created on the UI thread, so messages posted to it from share callbacks are handled
        // there and can touch views and toasts.
        uiHandler = new MyUiHandler(this);
    }

    private void initData() {
        // The launcher must put a MyTaskDetailedBean under "TaskSchedule"; without it myTsak is
        // null and the next line throws.
        myTsak = (MyTaskBean.MyTaskDetailedBean) getIntent().getSerializableExtra("TaskSchedule");
        task_id = myTsak.getTask_id();
        setTitleWithBackTask(getString(R.string.task_schedule), "TaskScheduleActivity");
        setActionBarPaddingForTransParentStatusBar(R.id.common_title);
        // The title-bar action asks for confirmation in hintDialog before the task is ended on the
        // server.
        task_do.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog = hintDialog(TaskScheduleActivity.this);//弹出提示框
                dialog.show();
            }
        });
        tv_td_title.setText(myTsak.getName());
        getDataByWeb();
        ll_gotask_details.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Posts Usertask.Detail for task_id behind a progress dialog. A ret 200 reply fills every
     * detail view, sets bn and tasktype and enables the button. Any other ret toasts the server
     * message, and a parse or view error toasts the data-error text.
     */
    private void getDataByWeb() {
        BaseStringRequest stringRequest = new BaseStringRequest(Request.Method.POST, "http://api.example/Public/supp/", new BaseResponseListener() {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                dismissProgressDialog();
                try {
                    UserTaskBean bean = new Gson().fromJson(response, UserTaskBean.class);
                    if (bean.getRet() == 200) {// 请求成功
                        btn_godotask.setEnabled(true);
                        bn = bean.getData().getContent();
                        tasktype = bn.getTask_type();
                        int task_statu = bn.getTask_status();
                        String task_statuString = null;
                        LogUtils.e(bn.getTask_status() + "");
                        // Per the case comments, 0 is running, 1 completed and 2 failed. Any other
                        // value leaves the status text null, which shows as empty, and keeps the
                        // current colour.
                        switch (task_statu) {
                            case 0:// 进行中
                                task_statuString = "活动进行中";
                                tv_td_status.setTextColor(getResources().getColor(R.color.green));
                                LogUtils.e("tv_td_statustv_td_statustv_td_status" + bn.getStatus());
                                // A local status of 1 means today's action is already done. The
                                // button stays enabled, so a click still reaches
                                // startTask_HttpClint, which then skips Usertask.Start.
                                if (myTsak.getStatus() == 1) {
                                    task_do.setVisibility(View.VISIBLE);
                                    btn_godotask.setBackgroundResource(R.drawable.btn_right_angle_bg);
                                    btn_godotask.setText("今日活动已完成");
                                    btn_godotask.setEnabled(true);
                                } else {
                                    task_do.setVisibility(View.VISIBLE);
                                }

                                break;
                            case 1:// 已完成
                                task_statuString = "活动已完成";
                                tv_td_status.setTextColor(getResources().getColor(R.color.bule));
                                btn_godotask.setText("继续领取活动");
                                btn_godotask.setVisibility(View.GONE);
                                // 10 makes onClick ignore the button, which is hidden here as
                                // well.
                                tasktype = 10;
                                break;
                            case 2:// 失败
                                task_statuString = "活动失败";
                                tv_td_status.setTextColor(getResources().getColor(R.color.text_f));
                                btn_godotask.setText("继续领取活动");
                                btn_godotask.setVisibility(View.GONE);
                                tasktype = 10;
                                break;
                            default:
                                break;
                        }
                        // Replaces the label set in the switch. Completed and failed tasks also
                        // receive one of these texts, but their button is already gone.
                        if (task_statu == 0 && myTsak.getStatus() == 1) {
                            btn_godotask.setText("今日活动已完成");
                        } else if (bn.getTask_type() == 7) {
                            btn_godotask.setText("立即签到");
                        } else {
                            btn_godotask.setText("去做活动");
                        }
                        tv_td_status.setText(task_statuString);
                        tv_td_award.setText(bn.getShare_bonus_red_campbell());
                        tv_ts_tasknumber.setText(bn.getGoods_sn() + "");
                        tv_ts_schedule.setText("剩余" + bn.getRemain_sign() + "次（" + bn.getRemain_sign() + "天)");
                        DecimalFormat    df   = new DecimalFormat("#0.00");

                        // A pay-points value of "0" shows the deposit as a cash amount with unit
                        // 元. Any other value shows the points figure with unit 红金宝.
                        if (bn.getShare_bonus_pay_points().equals("0")) {
                            tv_ts_uint.setText("(元)");
                            if (bn.getShare_bonus_margin() < 1) {
                                tv_ts_ensuremoney_jb.setText(bn.getShare_bonus_margin() + "");

                            } else {
                                tv_ts_ensuremoney_jb.setText(df.format(bn.getShare_bonus_margin()) + "");
                            }
                            // Uses the two-decimal pattern above, so 0.5 becomes "0.50" and 12
                            // becomes "12.00".
                            tv_ts_ensuremoney_jb.setText(df.format(bn.getShare_bonus_margin()) + "");
                            LogUtils.e(bn.getShare_bonus_margin() + "");
                        } else {
                            tv_ts_uint.setText("(红金宝)");
                            tv_ts_ensuremoney_jb.setText(bn.getShare_bonus_pay_points() + "");
                        }

                        //这里是把秒*1000变成毫秒
                        Long timestamp = bn.getAdd_time() * 1000L;
                        // SimpleDateFormat uses the device's default time zone and locale, so the
                        // shown day follows the phone's zone.
                        String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date(timestamp));
                        tv_ts_gettime.setText(date + "");

                        // Images are cached in memory and on disk and decoded at a power-of-two
                        // sample size in RGB_565 to cut bitmap memory. Placeholders cover the
                        // loading, empty-URL and failed cases.
                        DisplayImageOptions options = new DisplayImageOptions.Builder()
                                .cacheInMemory(true)
                                .cacheOnDisk(true)
                                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                                .bitmapConfig(Bitmap.Config.RGB_565)
                                .showImageForEmptyUri(R.drawable.square_default_loadding_image)
                                .showImageOnFail(R.drawable.square_default_loaderror_image)
                                .showImageOnLoading(R.drawable.square_default_loadding_image).build();
                        ImageLoader.getInstance().displayImage(bn.getGoods_img(), img_taskschedule, options);
                    } else {
                        ToastUtil.showToast(UtilFunction.getInstance().getContext(), bean.getMsg() == null ? "" : bean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showToast(TaskScheduleActivity.this, getString(R.string.data_error));
                }
            }
        }, new BaseErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On a network error only the dialog is dismissed; the button stays disabled, so
                // the screen offers no action until it is reopened.
                super.onErrorResponse(volleyError);
                dismissProgressDialog();
            }
        }, this) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Adds service and task_id to the base parameters. The token is computed before it
                // is put, so it covers every other entry but not itself; the same order is used in
                // every request in this class.
                Map<String, String> map = super.getParams();
                map.put("service", "Usertask.Detail");
                map.put("task_id", task_id);
                map.put("token", UtilFunction.getInstance().calParamsMD5(map));
                LogUtils.i("taskId @ getTaskInfo " + task_id);
                return map;
            }

        };
        // The dialog is shown before the request is queued, and both the response and error paths
        // dismiss it.
        showProgressDialog(null);
        VolleyUtil.getQueue(this).add(stringRequest);
    }
    //--------------------------------------分享----------------------------------------------------

    /**
     * 点击分享弹出框
     *
     * @param dialogTitle
     * @param shareTitle
     * @param shareContent
     * @param titleUrl
     * @param imageUrl
     */
    private void popShareTypeTipsDialog(final String dialogTitle, final String shareTitle, final String shareContent,
                                        final String titleUrl, final String imageUrl) {
        // Every task type except 1 and 6 first shows a tip that must be confirmed before the share
        // picker opens. When bn is still null, nothing opens at all.
        if (bn != null && bn.getTask_type() != 1 && bn.getTask_type() != 6) {//1分享平台 6红包 不弹出提示
            final View v = LayoutInflater.from(this).inflate(R.layout.common_tip_dialog2, null);
            final Dialog tipsDialog = new Dialog(this, R.style.myDialogTheme);
            tipsDialog.setCancelable(false);
            // Showing a dialog from a finishing activity can fail for lack of a valid window, so
            // show is skipped then; the content and size are still applied.
            if (!isFinishing()) {
                tipsDialog.show();
            }
            tipsDialog.setContentView(v);
            DisplayMetrics outMetrics = new DisplayMetrics();
            getWindow().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
            WindowManager.LayoutParams params = tipsDialog.getWindow().getAttributes();
            // The dialog takes four fifths of the screen width; on a 1080-pixel-wide screen that
            // is 864 pixels.
            params.width = 4 * outMetrics.widthPixels / 5;
            tipsDialog.getWindow().setAttributes(params);

            TextView tv_tips_dialog_confirm = (TextView) v.findViewById(R.id.tv_tips_dialog_confirm);
            TextView tv_tips_dialog_tips = (TextView) v.findViewById(R.id.tv_tips_dialog_tips);
            tv_tips_dialog_tips.setText(getString(R.string.share_task_tips));
            tv_tips_dialog_confirm.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    tipsDialog.dismiss();
                    // The tip is closed first, then the picker opens with the same share
                    // arguments.
                    popShareDialog(dialogTitle, shareTitle, shareContent, titleUrl, imageUrl);
                }
            });

        } else {
            if (bn != null)
                popShareDialog(dialogTitle, shareTitle, shareContent, titleUrl, imageUrl);
        }
    }

    /**
     * 点击了分享按钮之后的弹出框
     *
     * @param dialogTitle
     * @param shareTitle
     * @param shareContent
     * @param titleUrl
     * @param imageUrl
     */
    private void popShareDialog(String dialogTitle, final String shareTitle, final String shareContent, final String titleUrl, final String imageUrl) {
        LogUtils.i("sharetitle " + shareTitle + " title url " + titleUrl + " imagurl " + imageUrl + " shareContent " + shareContent);
        // Builds a full-width sheet anchored to the bottom with a five-item grid. The grid
        // position chooses the platform, so shareIcon, sharename and the switch cases below must
        // stay in the same order.
        shareDialog = new Dialog(this, R.style.myDialogTheme);
        View view = LayoutInflater.from(this).inflate(R.layout.umeng_share_dialog, null);

        shareDialog.setCanceledOnTouchOutside(true);
        Window window = shareDialog.getWindow();
        shareDialog.show();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        window.setAttributes(params);
        // Removing the decor view's padding lets the sheet reach the screen edges.
        window.getDecorView().setPadding(0, 0, 0, 0);
        TextView tv_title_share = (TextView) view.findViewById(R.id.tv_title_share);
        tv_title_share.setText(dialogTitle);
        TextView share_cancel = (TextView) view.findViewById(R.id.share_cancel);

        share_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                shareDialog.dismiss();
            }
        });

        shareDialog.show();
        shareDialog.setContentView(view);

        GridView gridView = (GridView) view.findViewById(R.id.gridView);
        int[] shareIcon = {R.drawable.share_sina, R.drawable.share_weixinfirend, R.drawable.share_qzone, R.drawable.share_weiixn,
                R.drawable.share_qq};
        String[] sharename = {"新浪微博", "微信朋友圈", "QQ空间", "微信", "QQ"};
        ShareButtonAdapter shareButtonAdapter = new ShareButtonAdapter(this, shareIcon, sharename);
        gridView.setAdapter(shareButtonAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                shareDialog.dismiss();
                // The grid click already runs on the UI thread, so runOnUiThread runs this at
                // once, before the platform lookups below.
                TaskScheduleActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ShareSDK.initSDK(TaskScheduleActivity.this);
                    }
                });

                // Cleared while a share is under way. Each ShareSDK and QQ callback path sets it
                // back to true after 100 ms.
                BaseApplication.isNeedGesture = false;
                Platform platform = null;
                switch (position) {
                    case 0:// 新浪微博
                        ToastUtil.showToast(TaskScheduleActivity.this, "开始分享，请稍候");
                        SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
                        // Weibo receives one text made of the content followed by the link. If
                        // either part is null, a fixed promotional line is sent instead. A null
                        // image becomes an empty URL.
                        sp.setText(shareContent == null || titleUrl == null ? "示例商家版 http://www.mall.example" : shareContent + titleUrl);
                        sp.setImageUrl(imageUrl == null ? "" : imageUrl);
                        platform = ShareSDK.getPlatform(SinaWeibo.NAME);
                        platform.setPlatformActionListener(paListener);
                        platform.share(sp);
                        break;
                    case 1:// 微信朋友圈
                        ToastUtil.showToast(TaskScheduleActivity.this, "开始分享，请稍候");
                        WechatMoments.ShareParams wmsp = new WechatMoments.ShareParams();
                        // Shared as a web page card with title, text, link and image. Null values
                        // get the same fallbacks as the WeChat branch.
                        wmsp.setShareType(Platform.SHARE_WEBPAGE);
                        wmsp.setUrl(titleUrl == null ? "http://www.mall.example" : titleUrl);
                        wmsp.setImageUrl(imageUrl == null ? "" : imageUrl);
                        wmsp.setTitle(shareTitle == null ? "示例商家版" : shareTitle);
                        wmsp.setText(shareContent == null ? "" : shareContent);
                        platform = ShareSDK.getPlatform(WechatMoments.NAME);
                        platform.setPlatformActionListener(paListener);
                        platform.share(wmsp);
                        break;
                    case 2:// QQ空间
                        ToastUtil.showToast(TaskScheduleActivity.this, "开始分享，请稍候");
                        // Qzone and QQ go through the QQ SDK rather than ShareSDK, so their
                        // results come back through uiListener and not paListener.
                        share2Qzone(shareTitle, shareContent, titleUrl, imageUrl);
                        break;
                    case 3:// 微信

                        ToastUtil.showToast(TaskScheduleActivity.this, "开始分享，请稍候");
                        Wechat.ShareParams wsp = new Wechat.ShareParams();
                        wsp.setTitle(shareTitle == null ? "示例商家版" : shareTitle);
                        wsp.setUrl(titleUrl == null ? "http://www.mall.example" : titleUrl);
                        wsp.setText(shareContent == null ? "" : shareContent);
                        wsp.setImageUrl(imageUrl == null ? "" : imageUrl);
                        wsp.setShareType(Platform.SHARE_WEBPAGE);
                        platform = ShareSDK.getPlatform(Wechat.NAME);
                        platform.setPlatformActionListener(paListener);
                        platform.share(wsp);
                        break;
                    case 4:// QQ
                        ToastUtil.showToast(TaskScheduleActivity.this, "开始分享，请稍候");
                        share2QQ(shareTitle, shareContent, titleUrl, imageUrl);
                        break;

                    default:
                        break;
                }
            }
        });
    }

    /**
     * Each callback only posts a code to uiHandler: 1 complete, 2 error, 3 cancel. The toast and
     * the completion request then run in handleMessage on the handler's thread.
     */
    private PlatformActionListener paListener = new PlatformActionListener() {
        @Override
        public void onError(Platform platform, int action, Throwable t) {
            Message msg = uiHandler.obtainMessage();
            msg.what = 2;
            uiHandler.sendMessage(msg);
            t.printStackTrace();
            LogUtils.e("action is " + action + " platform is " + platform.getName() + " error msg is " + t.getMessage() + " cause is " + t.getCause());
        }

        @Override
        public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
            Message msg = uiHandler.obtainMessage();
            msg.what = 1;
            uiHandler.sendMessage(msg);
        }

        @Override
        public void onCancel(Platform platform, int action) {
            Message msg = uiHandler.obtainMessage();
            msg.what = 3;
            uiHandler.sendMessage(msg);
        }
    };

    /**
     * Holds the activity through a WeakReference, so a queued message does not keep a destroyed
     * screen in memory; messages that arrive after it is collected are dropped.
     */
    public static class MyUiHandler extends Handler {

        private WeakReference<TaskScheduleActivity> activityReference;

        public MyUiHandler(TaskScheduleActivity activity) {
            activityReference = new WeakReference<TaskScheduleActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final TaskScheduleActivity activity = activityReference.get();
            // The gesture flag is reset after 100 ms even when the activity is already gone.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    BaseApplication.isNeedGesture = true;
                }
            }, 100);
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case 1:
                    // Reports completion to the server only when today's action is not yet done,
                    // that is when the status is not 1. The success toast appears either way.
                    if (activity.myTsak.getStatus() != 1) {
                        activity.completeGoodTaskByUrlConnection(activity.task_id);
                    }
                    ToastUtil.showToast(activity, "分享成功");
                    break;
                case 2:
                    ToastUtil.showToast(activity, "分享失败");
                    break;
                case 3:
                    ToastUtil.showToast(activity, "分享取消");
                    break;
            }
        }
    }

    /**
     * QQ SDK callbacks, delivered from onActivityResult. Each one resets the gesture flag after
     * 100 ms and toasts the outcome; on success the task is also completed unless today's status
     * is already 1.
     */
    IUiListener uiListener = new IUiListener() {
        @Override
        public void onComplete(Object o) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    BaseApplication.isNeedGesture = true;
                }
            }, 100);
            if (myTsak.getStatus() != 1) {
                LogUtils.i("QQ and QZone share  listener complete");
                completeGoodTaskByUrlConnection(task_id);
            }
            ToastUtil.showToast(TaskScheduleActivity.this, "分享成功");
        }

        @Override
        public void onError(UiError uiError) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    BaseApplication.isNeedGesture = true;
                }
            }, 100);
            ToastUtil.showToast(TaskScheduleActivity.this, "分享失败");
            LogUtils.i("QQ and QZone share  listener error");
            Log.i("TaskShare", "Share error code：" + uiError.errorCode + " error detail: " + uiError.errorDetail + "  error msg: " + uiError.errorMessage);
        }

        @Override
        public void onCancel() {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    BaseApplication.isNeedGesture = true;
                }
            }, 100);
            LogUtils.i("QQ and QZone share  listener  cancel");
            ToastUtil.showToast(TaskScheduleActivity.this, "分享取消");
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the QQ SDK instance created in onCreate.
        mTencent.releaseResource();
    }

    /**
     * 通过 HttpURLConnection 提交完成任务的请求
     */
    private class CompleteTaskAsync extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            // params[0] is the task id passed to execute.
            return completeTask(params[0]);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog(null);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Null means the duplicate check skipped the request. Empty means the request failed,
            // and onProgressUpdate has already shown the failure toast.
            if (TextUtils.isEmpty(s)) {
                dismissProgressDialog();
            } else {
                try {
                    ContentTextBean bean = new Gson().fromJson(s, ContentTextBean.class);
                    // On ret 200 the server's text is toasted and the screen closes with result
                    // 200.
                    if (bean.getRet() == 200) {
                        ToastUtil.showToast(TaskScheduleActivity.this, bean.getData().getContent());
                        dismissProgressDialog();
                        backRefreshList();
                    } else {
                        dismissProgressDialog();
                        ToastUtil.showToast(TaskScheduleActivity.this, bean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dismissProgressDialog();
                    ToastUtil.showToast(TaskScheduleActivity.this, getString(R.string.data_error));
                }
            }
        }

        /**
         * Triggered by publishProgress in completeTask for a non-200 HTTP status or any exception.
         * It runs on the UI thread, so it can show the toast.
         */
        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
            ToastUtil.showToast(TaskScheduleActivity.this, getString(R.string.finish_task_failed));
            dismissProgressDialog();
        }

        /**
         * 请求网络，完成任务
         *
         * @param task_id
         * @return
         */
        private String completeTask(String task_id) {
            HttpURLConnection conn = null;
            OutputStream os = null;
            // Starts as an empty string, so every failure path returns "" rather than null.
            String result = "";
            Map<String, String> map = new BaseParamsMap();
            map.put("service", "Usertask.Complete");
            // Post-increment, so the first request sends "0", the next "1", and so on.
            map.put("testparam", testTimes++ + "");
            map.put("task_id", task_id);
            map.put("token", UtilFunction.getInstance().calParamsMD5(map));
            // 与上次请求的时间戳相差不足100时不重复提交
            if (!TextUtils.isEmpty(timestamp) && Math.abs(parseInt(timestamp, 0) - parseInt(map.get("timestamp"), 0)) < 100) {
                // With a stored 1000 and a new 1060 the gap is 60, so nothing is sent and
                // onPostExecute only dismisses the dialog. A gap of 100 or more lets the request
                // go out.
                return null;
            }
            // Recorded before sending, so even a failed attempt blocks another one within the same
            // window.
            timestamp = map.get("timestamp");
            try {
                URL url = new URL(VolleyUtil.rewriteUrl("http://api.example/Public/supp/"));
                conn = (HttpURLConnection) url.openConnection();
                conn.setDoInput(true);
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setUseCaches(false);
                conn.setConnectTimeout(5000);
                conn.setRequestProperty("Connection", "close");
                // Chunked streaming with the default chunk size means the body length need not be
                // known in advance. "Connection: close" asks the server not to keep the socket
                // alive.
                conn.setChunkedStreamingMode(0);
                conn.setReadTimeout(25 * 1000);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                os = conn.getOutputStream();
                // The body is already URL-encoded ASCII, so the platform default charset used by
                // getBytes yields the same bytes.
                os.write(parseMap2String(map).getBytes());
                // getResponseCode completes the request and reads the status line. Any status
                // other than 200 is reported as a failure.
                if (conn.getResponseCode() == 200) {
                    InputStream is = conn.getInputStream();
                    // readLine strips line breaks, so a multi-line reply is joined into one
                    // string.
                    BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                    String line = null;
                    while ((line = reader.readLine()) != null) {
                        result += line;
                    }
                } else {
                    publishProgress();
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
                publishProgress();
            } catch (IOException e) {
                e.printStackTrace();
                publishProgress();
            } catch (Exception e) {
                e.printStackTrace();
                publishProgress();
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
                if (os != null) {
                    try {
                        os.flush();
                        os.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return result;
        }

        /**
         * Joins entries in the map's iteration order as key=value pairs, each URL-encoded in
         * UTF-8, with '&' after every pair. For example {a=1, b=x y} gives "a=1&b=x+y&". A null
         * value makes URLEncoder throw, and completeTask's general catch turns that into a failure
         * report.
         */
        private String parseMap2String(Map<String, String> map) {
            StringBuilder sb = new StringBuilder();
            Set<Map.Entry<String, String>> entrySet = map.entrySet();
            Iterator<Map.Entry<String, String>> iterator = entrySet.iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                try {
                    sb.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
                    sb.append('=');
                    sb.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                    sb.append('&');
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            return sb.toString();
        }

    }

    /**
     * A new task object is needed on each call, because an AsyncTask instance can only be executed
     * once.
     */
    private void completeGoodTaskByUrlConnection(String taskId) {
        //在异步线程中提交完成请求
        new CompleteTaskAsync().execute(taskId);
    }

    private void completeGoodTask(final String taskId) {
        LogUtils.i("completeGoodTask");
        if (taskId == null) {
            ToastUtil.showToast(this, "活动数据异常，请联系客服");
        } else {
            if (bn != null && (bn.getTask_type() == 1 || bn.getTask_type() == 6)) {
                ToastUtil.showToast(this, "分享成功");
                return;
            }
            BaseStringRequest request = new BaseStringRequest(Request.Method.POST, "http://api.example/Public/supp/", new BaseResponseListener() {
                @Override
                public void onResponse(String s) {
                    super.onResponse(s);
                    try {
                        ContentTextBean contentTextBean = new Gson().fromJson(s, ContentTextBean.class);
                        if (contentTextBean.getRet() == 200) {
                            ToastUtil.showToast(TaskScheduleActivity.this, contentTextBean.getData().getContent());
                            dismissProgressDialog();
                            backRefreshList();
                        } else {
                            ToastUtil.showToast(TaskScheduleActivity.this, contentTextBean.getMsg());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        dismissProgressDialog();
                        ToastUtil.showToast(TaskScheduleActivity.this, getString(R.string.data_error));
                    }
                }
            }, new BaseErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    super.onErrorResponse(volleyError);
                    dismissProgressDialog();
                }
            }, this) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> map = super.getParams();
                    map.put("service", "Usertask.Complete");
                    map.put("task_id", taskId);
                    LogUtils.i("complete task interface params--" + map.toString());
                    map.put("token", UtilFunction.getInstance().calParamsMD5(map));
                    return map;
                }
            };
            LogUtils.i("activity is finishing " + isFinishing());
            if (!isFinishing()) {
                showProgressDialog(null);
            }
            VolleyUtil.getQueue(this).add(request);
        }
    }

    /****************
     * 获取分享信息，然后弹出分享框
     *
     * @param task_id
     */
    public void GainTaskInfornation_HttpClint(String task_id) {
        // Fetches share content from Share.Index for the given id. On ret 200 it stores the
        // content in bs and opens the share flow with the title, content, share URL and image,
        // under the dialog title "分享到".
        BaseStringRequest stringRequest = new BaseStringRequest(Request.Method.POST, "http://api.example/Public/supp/", new BaseResponseListener() {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                dismissProgressDialog();
                TaskShareBean been_share = new Gson().fromJson(response, TaskShareBean.class);
                if (been_share.getRet() == 200) {
                    bs = been_share.getData().getContent();
                    popShareTypeTipsDialog("分享到", bs.getTitle(), bs.getContent(), bs.getShare_url(), bs.getImage());
                } else {
                    ToastUtil.showToast(UtilFunction.getInstance().getContext(), been_share.getMsg() == null ? "" : been_share.getMsg());
                }
            }
        }, new BaseErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissProgressDialog();
                super.onErrorResponse(error);
            }
        }, null) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = super.getParams();
                map.put("service", "Share.Index");
                map.put("task_id", task_id);
                map.put("token", UtilFunction.getInstance().calParamsMD5(map));
                LogUtils.i("taskId @ getShareInfo " + task_id);
                return map;
            }
        };
        showProgressDialog(null);
        VolleyUtil.getQueue(this).add(stringRequest);
    }


    /**
     * If the task is running and today's action is done, the type is handled at once; otherwise
     * Usertask.Start must succeed first. bn is non-null here, because the button is only enabled
     * after the detail reply sets it.
     */
    private void startTask_HttpClint(final String taskId, final int taskType) {
        if (bn.getTask_status() == 0 && myTsak.getStatus() == 1) {
            // Types 0, 1, 4 and 6 fetch share info, 2 and 3 only show a delisted notice, and other
            // types do nothing.
            switch (taskType) {
                case 0:
                    GainTaskInfornation_HttpClint(task_id);
                    break;
                case 1:
                    /**代表分享到平台*/
                    GainTaskInfornation_HttpClint(task_id);
                    break;
                case 2:
                    popGoodTaskWindow();
                    break;
                case 3:
                    popPicTaskWindow();
                    break;
                case 4:
                    /**代表分享文章*/
                    GainTaskInfornation_HttpClint(task_id);
                    break;
                case 6:
                    /**分享红包**/
                    GainTaskInfornation_HttpClint(task_id);
                    break;
                default:
                    break;
            }
        } else {
            // 先调用 Usertask.Start 开始任务，成功后再按任务类型处理
            BaseStringRequest request = new BaseStringRequest(Request.Method.POST, "http://api.example/Public/supp/", new BaseResponseListener() {
                @Override
                public void onResponse(String s) {
                    super.onResponse(s);
                    dismissProgressDialog();
                    try {
                        ContentTextBean bean = new Gson().fromJson(s, ContentTextBean.class);
                        // Only after a ret 200 from Usertask.Start is the same type dispatch run.
                        // Otherwise the server message or the data-error text is toasted.
                        if (bean.getRet() == 200) {
                            switch (taskType) {
                                case 0:
                                    GainTaskInfornation_HttpClint(task_id);
                                    break;
                                case 1:
                                    /**代表分享到平台*/
                                    GainTaskInfornation_HttpClint(TaskScheduleActivity.this.task_id);
                                    break;
                                case 2:
                                    popGoodTaskWindow();
                                    break;
                                case 3:
                                    popPicTaskWindow();
                                    break;
                                case 4:
                                    /**代表分享文章*/
                                    GainTaskInfornation_HttpClint(task_id);
                                    break;
                                case 6:
                                    LogUtils.i("红包红包，我是红包");
                                    /**代表分享的是红包**/
                                    GainTaskInfornation_HttpClint(task_id);
                                    break;
                                default:
                                    break;
                            }
                        } else {
                            ToastUtil.showToast(TaskScheduleActivity.this, bean.getMsg() == null ? "" : bean.getMsg());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.showToast(TaskScheduleActivity.this, getString(R.string.data_error));
                    }
                }
            }, new BaseErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    super.onErrorResponse(volleyError);
                    dismissProgressDialog();
                }
            }, this) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> map = super.getParams();
                    map.put("service", "Usertask.Start");
                    map.put("task_id", taskId);
                    map.put("token", UtilFunction.getInstance().calParamsMD5(map));
                    return map;
                }
            };
            showProgressDialog(null);
            VolleyUtil.getQueue(this).add(request);
        }
    }

    /******
     * 取消任务，结束任务
     */
    public void endTask_HttpClint() {
        // Posts Usertask.End for task_id. On ret 200 the screen closes with result 200; otherwise
        // the server message is toasted.
        BaseStringRequest stringRequest = new BaseStringRequest(Request.Method.POST, "http://api.example/Public/supp/", new BaseResponseListener() {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                dismissProgressDialog();
                TaskBean bean = new Gson().fromJson(response, TaskBean.class);
                if (bean.getRet() == 200) {
                    backRefreshList();
                } else {
                    ToastUtil.showToast(UtilFunction.getInstance().getContext(), bean.getMsg() == null ? "" : bean.getMsg());
                }
            }
        }, new BaseErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                dismissProgressDialog();
            }
        }, this) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = super.getParams();
                map.put("service", "Usertask.End");
                map.put("task_id", task_id);
                map.put("token", UtilFunction.getInstance().calParamsMD5(map));
                return map;
            }
        };
        showProgressDialog(null);
        VolleyUtil.getQueue(this).add(stringRequest);
    }

    /**
     * 点击取消活动之后，弹出来的时候
     *
     * @param mContext
     * @return
     */
    public Dialog hintDialog(Activity mContext) {
        // Builds the end-task confirmation and also stores its root view in layout and its confirm
        // text in finish_task.
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View v = inflater.inflate(R.layout.task_hint_dialog, null);// 自定义布局
        layout = (LinearLayout) v.findViewById(R.id.dialog_view);

        final Dialog loadingDialog = new Dialog(mContext, R.style.loading_dialog);// 创建自定义样式dialog

        loadingDialog.setCancelable(false);// 按返回键不能取消
        finish_task = (TextView) v.findViewById(R.id.tv_ok);
        finish_task.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The end request is queued first, then the dialog is closed; the request shows
                // its own progress dialog.
                endTask_HttpClint();
                loadingDialog.dismiss();
            }
        });
        TextView cancel = (TextView) v.findViewById(R.id.tv_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingDialog.dismiss();
            }
        });
        Window dialogWindow = loadingDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager m = mContext.getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        lp = dialogWindow.getAttributes();
        // The content is sized to 73% of the display width and 20% of its height; on a 1080x1920
        // display that is 788x384 pixels.
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams((int) (d.getWidth() * 0.73), (int) (d.getHeight() * 0.2)));// 设置布局
        return loadingDialog;
    }

    public void popPicTaskWindow() {
        // Task types 2 and 3 end here with a notice that this kind of activity has been taken
        // down.
        ToastUtil.showToast(this, "该类型活动已经下架，详情请咨询客服");
    }

    public void popGoodTaskWindow() {
        ToastUtil.showToast(this, "该类型活动已经下架，详情请咨询客服");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to the QQ SDK only when a QQ or Qzone share set the flag, and the
        // flag is cleared first so each share is handled once.
        if (tencentShare) {
            tencentShare = false;
            Tencent.onActivityResultData(requestCode, resultCode, data, uiListener);
        }
        // Request 100 is the sign-in screen. A result of 200 from it closes this screen with 200
        // as well.
        if (requestCode == 100 && resultCode == 200) {
            backRefreshList();
        }
    }

    private void backRefreshList() {
        // All successful paths end here: result code 200, then finish.
        setResult(200);
        finish();
    }

    private void share2QQ(final String mShareTitle, final String mShareContent, final String mShareUrl, final String mShareImagUrl) {
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", mShareTitle);
        params.putString("summary", mShareContent);
        params.putString("targetUrl", mShareUrl);
        params.putString("imageUrl", mShareImagUrl);
        params.putString("appName", getString(R.string.app_name));
        // The share result reaches uiListener only through onActivityResult, and the flag set next
        // allows that. The result arrives later on this same thread, so setting the flag after the
        // call is in time.
        mTencent.shareToQQ(this, params, uiListener);
        tencentShare = true;
    }

    private void share2Qzone(final String mShareTitle, final String mShareContent, final String mShareUrl, final String mShareImagUrl) {
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", mShareTitle);
        params.putString("summary", mShareContent);
        params.putString("targetUrl", mShareUrl);
        // Qzone takes its image as a list, here holding a single entry; a null image URL is added
        // as a null entry.
        ArrayList<String> urls = new ArrayList<String>();
        urls.add(mShareImagUrl);
        params.putStringArrayList("imageUrl", urls);
        mTencent.shareToQzone(this, params, uiListener);
        tencentShare = true;
    }
    //--------------------------------------分享----------------------------------------------------

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_godotask://去做活动
                Intent intent = new Intent();
                // Type 7 opens the sign-in screen for request 100, type 10 (finished or failed) is
                // ignored, and every other type goes to startTask_HttpClint.
                switch (tasktype) {
                    case 7:
                        intent.setClass(TaskScheduleActivity.this, SignInActivity.class);
                        startActivityForResult(intent, 100);
                        break;
                    case 10:
                        break;
                    default:
                        startTask_HttpClint(task_id, tasktype);
                }
                break;
        }
    }

    private boolean isRenewableTask() {
        // True only once the detail reply has set bn and its is_renewal field equals 1.
        return bn != null && bn.getIs_renewal() == 1;
    }

    private void getTaskRenewable(final String task_id) {
        // Asks Usertask.IsRenewal for the given id. When the server offers a renewal, a dialog
        // lets the user continue into renewTask or leave with result 200; otherwise the screen
        // closes with result 200.
        BaseStringRequest request = new BaseStringRequest(Request.Method.POST, "http://api.example/Public/supp/", new BaseResponseListener() {
            @Override
            public void onResponse(String s) {
                super.onResponse(s);
                dismissProgressDialog();
                try {
                    IsTaskRenewalBean bean = new Gson().fromJson(s, IsTaskRenewalBean.class);
                    // Both a ret of 200 and a content status of 1 are required to show the offer;
                    // any other reply closes the screen.
                    if (bean.getRet() == 200 && bean.getData().getContent().getStatus() == 1) {
                        IAlertDialog dialog = new IAlertDialog(TaskScheduleActivity.this, IAlertDialog.LayoutStyle.THEME_WHITE_TITLE);
                        dialog.setMessage(bean.getData().getContent().getMsg());
                        dialog.setPositiveMsg("继续");
                        dialog.setPositiveOnClickListener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                renewTask(task_id);
                            }
                        });
                        dialog.setNegativeOnClickListener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                backRefreshList();
                            }
                        });
                        dialog.show();
                    } else {
                        backRefreshList();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showToast(TaskScheduleActivity.this, getString(R.string.data_error));
                }
            }
        }, new BaseErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                super.onErrorResponse(volleyError);
                dismissProgressDialog();
            }
        }, this) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = super.getParams();
                map.put("service", "Usertask.IsRenewal");
                map.put("task_id", task_id);
                map.put("token", UtilFunction.getInstance().calParamsMD5(map));
                return map;
            }
        };
        showProgressDialog(null);
        VolleyUtil.getQueue(this).add(request);
    }

    private void renewTask(final String task_id) {
        // Posts Usertask.Renewal. On ret 200 it toasts the server text and closes the screen with
        // result 200; another ret only toasts the message and keeps the screen open.
        BaseStringRequest request = new BaseStringRequest(Request.Method.POST, "http://api.example/Public/supp/", new BaseResponseListener() {
            @Override
            public void onResponse(String s) {
                super.onResponse(s);
                dismissProgressDialog();
                try {
                    ContentTextBean bean = new Gson().fromJson(s, ContentTextBean.class);
                    if (bean.getRet() == 200) {
                        ToastUtil.showToast(TaskScheduleActivity.this, bean.getData().getContent());
                        backRefreshList();
                    } else {
                        ToastUtil.showToast(TaskScheduleActivity.this, bean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showToast(TaskScheduleActivity.this, getString(R.string.data_error));
                }
            }
        }, new BaseErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                super.onErrorResponse(volleyError);
                dismissProgressDialog();
                // On a network error the user can retry, which issues a fresh renewTask request
                // with the same id, or leave, which closes the screen with result 200.
                IAlertDialog dialog = new IAlertDialog(TaskScheduleActivity.this, IAlertDialog.LayoutStyle.THEME_WHITE_TITLE);
                dialog.setMessage("操作失败，请检查网络后重试");
                dialog.setPositiveMsg("重试");
                dialog.setPositiveOnClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        renewTask(task_id);
                    }
                });
                dialog.setNegativeOnClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        backRefreshList();
                    }
                });
                dialog.show();
            }
        }, this) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = super.getParams();
                map.put("service", "Usertask.Renewal");
                map.put("task_id", task_id);
                map.put("token", UtilFunction.getInstance().calParamsMD5(map));
                return map;
            }
        };
        showProgressDialog(null);
        VolleyUtil.getQueue(this).add(request);
    }
}
