/*
 * Shows one task's details fetched from the server by goods id, and lets the user switch between
 * three content tabs, claim the task or share it to social platforms. onCreate wires the views in
 * initData, then dataWith reads the id, posts the detail request and hooks the share button. A
 * successful response fills the header views and the field bn, which the share and claim actions
 * later read. Share results come back by two routes: ShareSDK callbacks post codes to uiHandler,
 * while QQ and Qzone results arrive through onActivityResult into uiListener. Both routes set
 * BaseApplication.isNeedGesture back to true after a short delay, since it is set to false when a
 * share starts.
 */
package com.pellelix.hzb.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import com.umeng.analytics.MobclickAgent;
import com.pellelix.hzb.R;
import com.pellelix.hzb.adapters.ShareButtonAdapter;
import com.pellelix.hzb.base.BaseActivity;
import com.pellelix.hzb.base.BaseApplication;
import com.pellelix.hzb.base.BaseErrorListener;
import com.pellelix.hzb.base.BaseResponseListener;
import com.pellelix.hzb.base.BaseStringRequest;
import com.pellelix.hzb.bean.TaskDetailedBean;
import com.pellelix.hzb.bean.TaskDetailedBean.TasksDetailedBean;
import com.pellelix.hzb.fragments.TaskCommentFragment;
import com.pellelix.hzb.fragments.TaskInstructionFragment;
import com.pellelix.hzb.fragments.TaskUserRulesFragment;
import com.pellelix.hzb.util.LogUtils;
import com.pellelix.hzb.util.ToastUtil;
import com.pellelix.hzb.util.UtilFunction;
import com.pellelix.hzb.util.VolleyUtil;
import com.pellelix.hzb.view.MyScrollView;
import com.pellelix.hzb.view.MyScrollView.OnScrollListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TaskDetailActivity extends BaseActivity implements OnScrollListener, OnClickListener {
    private MyScrollView myScrollView;
    private TextView btn_gaintask;
    private TaskUserRulesFragment rulesFragment;
    private TaskInstructionFragment instructionFragment;
    private TaskCommentFragment commentFragment;

    /**
     * Each tab exists twice: once in radioGroupIn inside the page, and once in radioGroupOut,
     * which onScroll shows when the inline row scrolls away. radioGroupCheckListener keeps each
     * In/Out pair checked together.
     */
    private RadioButton mQAIn;
    private RadioButton mQAOut;
    private RadioButton instructionIn;
    private RadioButton instructionOut;
    private RadioButton commentsIn;
    private RadioButton commentOut;

    private RadioGroup radioGroupIn;
    private RadioGroup radioGroupOut;
    private TextView tv_td_money, tv_td_title, tv_td_enmoney,
            tv_td_remainnumoeny, tv_td_totalnumoeny;
    private ImageView img_tp;
    private TextView joinPeople, completeCount;
    private TextView reLoadData;
    private LinearLayout pageContent;
    /**
     * Read from the "good_id" intent extra in dataWith and sent as goods_id on every detail
     * request, reloads included.
     */
    private String good_id;
    private LinearLayout functionOut, functionIn;
    /**
     * Used by share2QQ and share2Qzone and released in onDestroy.
     */
    private Tencent mTencent;
    // 首干 数据对象
    private TasksDetailedBean bn;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_detail);
        // Created before initData and dataWith, so the QQ and Qzone share paths always find a
        // client.
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
        // Must run before dataWith, because dataWith and the request callbacks use the views and
        // fragments that initData looks up and builds.
        initData();
        dataWith();
    }

    private void initData() {

        myScrollView = (MyScrollView) findViewById(R.id.myScrollView);
        btn_gaintask = (TextView) findViewById(R.id.btn_gaintask);
        tv_td_title = (TextView) findViewById(R.id.tv_td_title);
        tv_td_money = (TextView) findViewById(R.id.tv_td_money);
        tv_td_enmoney = (TextView) findViewById(R.id.tv_td_enmoney);
        tv_td_remainnumoeny = (TextView) findViewById(R.id.tv_td_remainnumoeny);
        tv_td_totalnumoeny = (TextView) findViewById(R.id.tv_td_totalnumoeny);
        img_tp = (ImageView) findViewById(R.id.img_tp);
        joinPeople = (TextView) findViewById(R.id.tv_td_gain_peoplenum);// 参与人数
        completeCount = (TextView) findViewById(R.id.tv_td_completenum);// 完成次数
        pageContent = (LinearLayout) findViewById(R.id.ll_page_content);
        reLoadData = (TextView) findViewById(R.id.tv_reload_data);
        functionOut = (LinearLayout) findViewById(R.id.ll_task_function_out);
        functionIn = (LinearLayout) findViewById(R.id.ll_task_function_in);

        radioGroupIn = (RadioGroup) findViewById(R.id.rg_task_detail_in);
        radioGroupOut = (RadioGroup) findViewById(R.id.rg_task_detail_out);
        instructionIn = (RadioButton) findViewById(R.id.rb_task_instruction);
        instructionOut = (RadioButton) findViewById(R.id.rb_task_instruction_out);
        commentsIn = (RadioButton) findViewById(R.id.rb_task_comments);
        commentOut = (RadioButton) findViewById(R.id.rb_task_comments_out);
        mQAIn = (RadioButton) findViewById(R.id.rb_task_qa);
        mQAOut = (RadioButton) findViewById(R.id.rb_task_qa_out);

        // The three fragments are created once and reused. setData2Fragment later hands them their
        // arguments, and showContentFragment swaps them into R.id.fragment_container.
        instructionFragment = new TaskInstructionFragment();
        commentFragment = new TaskCommentFragment();
        rulesFragment = new TaskUserRulesFragment();

        myScrollView.setOnScrollListener(this);
        // Both groups share one listener; the checked id alone tells which button changed.
        radioGroupIn.setOnCheckedChangeListener(radioGroupCheckListener);
        radioGroupOut.setOnCheckedChangeListener(radioGroupCheckListener);

        reLoadData.setOnClickListener(this);
        btn_gaintask.setOnClickListener(this);
    }

    private void dataWith() {
        // Null if the caller sent no such extra; it goes into the request parameters as is.
        good_id = getIntent().getStringExtra("good_id");

        setActionBarPaddingForTransParentStatusBar(R.id.common_title);
        // Starts the detail request. Only its response or error callback toggles pageContent and
        // reLoadData.
        postHttpClint();
        setTitleWithBackTask((String) getBaseContext().getResources().getText(R.string.taskdetail_title),
                "TaskDetailActivity");
        //分享
        task_share.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 从首干 拿到 数据，传递参数
                if (bn != null) {
                    // bn stays null until the first successful detail response, so a tap before
                    // then opens no dialog.
                    String tasktype = bn.getTask_type();
                    String title = "3568商城" + bn.getTask_type_name();
                    String desc;

                    // A null task type becomes "", so the string switch cannot throw on null and
                    // falls to the default text. For example, type "2" picks the goods-viewing
                    // text and "7" picks the default.
                    tasktype = tasktype == null ? "" : tasktype;
                    switch (tasktype) {
                        case "0":
                            desc = "通过分享信息获取活动奖励";
                            break;
                        case "1":
                            desc = "通过完成邀请好友获取活动奖励";
                            break;
                        case "2":
                            desc = "通过完成观看商品获取活动奖励";
                            break;
                        case "3":
                            desc = "通过完成观看图片获取活动奖励";
                            break;
                        case "4":
                            desc = "通过完成分享信息获取活动奖励";
                            break;
                        default:
                            desc = "3658商家版，参与活动，领取奖励";
                            break;
                    }
                    // The share URL and goods image may be null; popShareDialog substitutes
                    // fallbacks per platform.
                    popShareDialog("分享到", title
                            , desc, bn.getShare_url(), bn.getGoods_img());

                }
            }
        });
    }

    /**
     * Builds a full-width dialog anchored at the bottom, holding a grid of five platforms. Picking
     * one dismisses the dialog and starts that platform's share.
     */
    private void popShareDialog(String dialogTitle, final String shareTitle, final String shareContent, final String titleUrl, final String imageUrl) {
        LogUtils.i("sharetitle " + shareTitle + " title url " + titleUrl + " imagurl " + imageUrl + " shareContent " + shareContent);
        final Dialog shareDialog = new Dialog(this, R.style.myDialogTheme);
        View view = LayoutInflater.from(this).inflate(R.layout.umeng_share_dialog, null);
        shareDialog.setCanceledOnTouchOutside(true);
        Window window = shareDialog.getWindow();

        shareDialog.show();

        // The window gets MATCH_PARENT width, WRAP_CONTENT height and bottom gravity. Together
        // with zero decor padding, this lets the panel span the screen width.
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        window.setAttributes(params);
        window.getDecorView().setPadding(0, 0, 0, 0);

        TextView tv_title_share = (TextView) view.findViewById(R.id.tv_title_share);
        TextView share_cancel = (TextView) view.findViewById(R.id.share_cancel);
        share_cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                shareDialog.dismiss();
            }
        });
        tv_title_share.setText(dialogTitle);

        shareDialog.show();
        shareDialog.setContentView(view);
        GridView gridView = (GridView) view.findViewById(R.id.gridView);
        // Index i of shareIcon and sharename is one grid cell. The switch in onItemClick uses the
        // same indices, from 0 for Sina Weibo to 4 for QQ, so reordering either array means
        // reordering the cases too.
        int[] shareIcon = {R.drawable.share_sina, R.drawable.share_weixinfirend, R.drawable.share_qzone, R.drawable.share_weiixn, R.drawable.share_qq};
        String[] sharename = {"新浪微博", "微信朋友圈", "QQ空间", "微信", "QQ"};


        ShareButtonAdapter shareButtonAdapter = new ShareButtonAdapter(this,
                shareIcon, sharename);
        gridView.setAdapter(shareButtonAdapter);
        gridView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // ShareSDK is initialised on every pick, before any getPlatform call below.
                ShareSDK.initSDK(TaskDetailActivity.this);
                shareDialog.dismiss();

                // Cleared before the share target opens. uiHandler or uiListener sets it back to
                // true once a result arrives.
                BaseApplication.isNeedGesture = false;
                Platform platform;

                switch (position) {
                    case 0://sina
                        ToastUtil.showToast(TaskDetailActivity.this, "开始分享，请稍候");
                        SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();

                        // With a URL, the post text is the content followed by the URL with no
                        // separator; without one, a fixed text is used. A null image URL becomes
                        // an empty string.
                        sp.setText(titleUrl == null ? "3658商家版 http://www.shop.example" : shareContent + titleUrl);
                        sp.setImageUrl(imageUrl == null ? "" : imageUrl);
                        platform = ShareSDK.getPlatform(SinaWeibo.NAME);
                        // paListener turns the outcome into message code 1, 2 or 3 for uiHandler.
                        platform.setPlatformActionListener(paListener);
                        // 执行图文分享
                        platform.share(sp);
                        break;
                    case 1://wxz - circle

                        ToastUtil.showToast(TaskDetailActivity.this, "开始分享，请稍候");

                        WechatMoments.ShareParams wmsp = new WechatMoments.ShareParams();

                        // Both WeChat targets use the same share type value. Title, text and URL
                        // fall back to fixed values when null.
                        wmsp.setShareType(4);

                        wmsp.setUrl(titleUrl == null ? "http://www.shop.example" : titleUrl);
                        wmsp.setImageUrl(imageUrl == null ? "" : imageUrl);
                        wmsp.setTitle(shareTitle == null ? "3658商家版" : shareTitle);
                        wmsp.setText(shareContent == null ? "3658商家版" : shareContent);

                        platform = ShareSDK.getPlatform(WechatMoments.NAME);
                        platform.setPlatformActionListener(paListener);
                        platform.share(wmsp);
                        break;
                    case 2://qzone

                        ToastUtil.showToast(TaskDetailActivity.this, "开始分享，请稍候");

                        // QQ and Qzone go through the Tencent client rather than ShareSDK, so
                        // their results come back via uiListener, not paListener.
                        share2Qzone(shareTitle, shareContent, titleUrl, imageUrl);
                        break;
                    case 3://weixin

                        ToastUtil.showToast(TaskDetailActivity.this, "开始分享，请稍候");

                        Wechat.ShareParams wsp = new Wechat.ShareParams();

                        wsp.setTitle(shareTitle == null ? "3658商家版" : shareTitle);
                        wsp.setUrl(titleUrl == null ? "http://www.shop.example" : titleUrl);
                        wsp.setText(shareContent == null ? "3658商家版" : shareContent);
                        wsp.setImageUrl(imageUrl == null ? "" : imageUrl);

                        wsp.setShareType(4);

                        platform = ShareSDK.getPlatform(Wechat.NAME);
                        platform.setPlatformActionListener(paListener);
                        platform.share(wsp);
                        break;
                    case 4://qq

                        ToastUtil.showToast(TaskDetailActivity.this, "开始分享，请稍候");

                        share2QQ(shareTitle, shareContent, titleUrl, imageUrl);

                        break;
                    default:
                        break;
                }

            }
        });
    }

    /**
     * Created on the main thread along with the activity. Its messages therefore run on the main
     * thread whatever thread sendMessage is called from, and that is where the toasts and the flag
     * update happen.
     */
    Handler uiHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);

            // Every message, whatever its code, schedules isNeedGesture to turn true again one
            // second later.
            postDelayed(new Runnable() {

                @Override
                public void run() {
                    BaseApplication.isNeedGesture = true;
                }
            }, 1000);
            // The codes match paListener: 1 for complete, 2 for error, 3 for cancel. Any other
            // code only restores the flag.
            switch (msg.what) {
                case 1:
                    ToastUtil.showToast(TaskDetailActivity.this, "分享成功");
                    break;
                case 2:
                    ToastUtil.showToast(TaskDetailActivity.this, "分享失败");
                    break;
                case 3:
                    ToastUtil.showToast(TaskDetailActivity.this, "分享取消");
                    break;
                default:
                    break;
            }
        }


    };

    /**
     * Posts the detail request. On success it fills the page and bn. On a non-200 result or a
     * network failure it hides pageContent and shows reLoadData, whose click calls this method
     * again.
     */
    private void postHttpClint() {

        BaseStringRequest stringRequest = new BaseStringRequest(Request.Method.POST, "http://api.shop.example/Public/supp/",
                new BaseResponseListener() {

                    @Override
                    public void onResponse(String response) {
                        super.onResponse(response);
                        // Each callback closes the progress dialog first, before any parsing that
                        // could throw.
                        dismissProgressDialog();
                        try {
                            // A parse failure or a null data object throws into the catch below.
                            // The catch only shows a toast and leaves the views visible or hidden
                            // as they were.
                            TaskDetailedBean bean = new Gson().fromJson(response, TaskDetailedBean.class);
                            // Only ret 200 counts as success. Any other value shows the server
                            // message, or an empty toast when the message is null.
                            if (bean.getRet() == 200) {
                                bn = bean.getData().getContent();
                                pageContent.setVisibility(View.VISIBLE);
                                reLoadData.setVisibility(View.GONE);
                                //赋值
                                tv_td_title.setText(bn.getGoods_name());
                                //设置fragment的数据
                                setData2Fragment(bn);
                                //默认选择点第一个按钮
                                instructionIn.setChecked(true);
                                // Checking instructionIn above already shows this fragment through
                                // the listener, but only when it was not checked before. After a
                                // reload it is already checked, fires no change, and this call is
                                // what shows the tab.
                                showContentFragment(instructionFragment, R.id.fragment_container);

                                tv_td_money.setText(bn.getRed_campbell() + "红金宝");
                                tv_td_enmoney.setText(bn.getMargin_price());
                                joinPeople.setText(bn.getNum_join() + "人");
                                completeCount.setText(bn.getNum_complete() + "次");
                                tv_td_remainnumoeny.setText(String.valueOf(bn.getReam_share_bonus_number()));

                                // A null count or "0" shows as 不限; any other value gets a 次
                                // suffix, so "3" becomes "3次".
                                String limtStr = (bn.getLimit_receive_count() == null || bn.getLimit_receive_count().equals("0")) ? "不限"
                                        : bn.getLimit_receive_count() + "次";
                                tv_td_totalnumoeny.setText(limtStr);
                                //图片加载
                                DisplayImageOptions options = new DisplayImageOptions.Builder()
                                        .cacheInMemory(true)
                                        .cacheOnDisk(true)
                                        .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                                        .bitmapConfig(Bitmap.Config.RGB_565)
                                        .showImageForEmptyUri(
                                                R.drawable.square_default_loadding_image)
                                        .showImageOnFail(
                                                R.drawable.square_default_loaderror_image)
                                        .showImageOnLoading(
                                                R.drawable.square_default_loadding_image).build();
                                // An empty image URL shows the loading placeholder, and a failed
                                // load shows the error image. The decoded bitmap uses RGB_565 with
                                // sampled scaling and is cached both in memory and on disk.
                                ImageLoader.getInstance().displayImage(bn.getGoods_img(), img_tp,
                                        options);

                            } else {
                                reLoadData.setVisibility(View.VISIBLE);
                                pageContent.setVisibility(View.GONE);
                                ToastUtil.showToast(UtilFunction.getInstance().getContext(),
                                        bean.getMsg() == null ? "" : bean.getMsg());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.showToast(TaskDetailActivity.this, getString(R.string.data_error));
                        }
                    }
                }, new BaseErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                // A network failure shows no toast here; the reload view is the only feedback.
                dismissProgressDialog();
                reLoadData.setVisibility(View.VISIBLE);
                pageContent.setVisibility(View.GONE);

            }
        }, this) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Starts from the parameters BaseStringRequest supplies, then adds service and
                // goods_id.
                Map<String, String> map = super.getParams();
                map.put("service", "Task.TaskDetail");
                map.put("goods_id", good_id);
                // The token is computed from the map as it stands after service and goods_id are
                // added. Any parameter put after this line would not be part of that value.
                map.put("token", UtilFunction.getInstance().calParamsMD5(map));
                return map;
            }
        };
        // Shown just before queueing; each callback dismisses it.
        showProgressDialog(null);
        VolleyUtil.getQueue(TaskDetailActivity.this).add(stringRequest);

    }


    /**
     * For example, with functionIn bottom 800, height 120 and top padding 10, the threshold is
     * 800-120-10 = 670. A scrollY of 700 shows functionOut; 600 hides it and shows radioGroupIn.
     * Bottom minus height is the top, so with non-negative height and padding the else branch
     * covers every scrollY below the threshold.
     */
    @Override
    public void onScroll(int scrollY) {
        if (scrollY >= functionIn.getBottom() - functionIn.getHeight() - functionIn.getPaddingTop()) {
            functionOut.setVisibility(View.VISIBLE);
        } else if (scrollY < functionIn.getBottom()) {
            functionOut.setVisibility(View.GONE);
            radioGroupIn.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Only the In ids show a fragment. An Out id checks its In partner, which fires this listener
     * again with the In id and shows the fragment. The isChecked guards stop the mirroring from
     * looping. For example, tapping the comments Out button checks commentsIn, whose callback
     * finds commentOut already checked and only shows commentFragment.
     */
    private RadioGroup.OnCheckedChangeListener radioGroupCheckListener = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {

            switch (checkedId) {
                case R.id.rb_task_instruction:
                    if (!instructionOut.isChecked()) {
                        instructionOut.setChecked(true);
                    }
                    showContentFragment(instructionFragment, R.id.fragment_container);
                    break;
                case R.id.rb_task_comments:
                    if (!commentOut.isChecked()) {
                        commentOut.setChecked(true);
                    }
                    showContentFragment(commentFragment, R.id.fragment_container);
                    break;
                case R.id.rb_task_qa:
                    if (!mQAOut.isChecked()) {
                        mQAOut.setChecked(true);
                    }
                    showContentFragment(rulesFragment, R.id.fragment_container);
                    break;

                case R.id.rb_task_instruction_out:
                    if (!instructionIn.isChecked()) {
                        instructionIn.setChecked(true);
                    }
                    break;
                case R.id.rb_task_comments_out:
                    if (!commentsIn.isChecked()) {
                        commentsIn.setChecked(true);
                    }
                    break;
                case R.id.rb_task_qa_out:
                    if (!mQAIn.isChecked()) {
                        mQAIn.setChecked(true);
                    }
                    break;
            }
        }
    };

    /**
     * Each fragment gets its own Bundle under its own key: "DATAF" holds the task description,
     * "DATA" the user regulations and "GOODID" the goods id.
     */
    private void setData2Fragment(TasksDetailedBean data) {
        Bundle bundle = new Bundle();
        bundle.putString("DATAF", data.getTask_desc());
        instructionFragment.setArguments(bundle);
        Bundle bundle2 = new Bundle();
        bundle2.putString("DATA", data.getUser_regulations());
        rulesFragment.setArguments(bundle2);
        Bundle bundle3 = new Bundle();
        bundle3.putString("GOODID", data.getGoods_id());// 设置商品id
        commentFragment.setArguments(bundle3);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_reload_data:
                postHttpClint();
                break;
            // Passes the current bn as a Serializable, which is null before a successful load.
            // Request code 100 ties the result to onActivityResult.
            case R.id.btn_gaintask:
                Bundle bundle = new Bundle();
                bundle.putSerializable("bn", bn);
                Intent intent = new Intent(TaskDetailActivity.this, GainTaskActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent,100);
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result of 200 from the claim screen is passed on to this activity's caller, and this
        // activity closes. Any other result for request 100 is ignored. Every other request code
        // goes to the Tencent SDK, which delivers QQ and Qzone share results to uiListener.
        if (requestCode == 100 && resultCode == 200){
            setResult(200);
            finish();
        }else if (requestCode != 100){
            Tencent.onActivityResultData(requestCode, resultCode, data, uiListener);
        }

    }

    /**
     * Sends code 1 from onComplete, 2 from onError and 3 from onCancel, which the switch in
     * uiHandler matches. Posting hands the toast and flag work to uiHandler's main-thread queue.
     */
    private PlatformActionListener paListener = new PlatformActionListener() {

        @Override
        public void onError(Platform platform, int action, Throwable t) {
            // 操作失败的处理代码
            Message msg = uiHandler.obtainMessage();
            msg.what = 2;
            uiHandler.sendMessage(msg);
            // The message is sent before the stack trace is printed, so the failure toast appears
            // either way.
            t.printStackTrace();
        }

        @Override
        public void onComplete(Platform platform, int action,
                               HashMap<String, Object> res) {
            // 分享成功的处理代码
            Message msg = uiHandler.obtainMessage();
            msg.what = 1;
            uiHandler.sendMessage(msg);
        }

        @Override
        public void onCancel(Platform platform, int action) {
            // 取消操作的处理代码
            Message msg = uiHandler.obtainMessage();
            msg.what = 3;
            uiHandler.sendMessage(msg);
        }

    };


    //QQ
    IUiListener uiListener = new IUiListener() {
        // The QQ and Qzone paths restore the flag after 100 ms instead of uiHandler's one second,
        // and show their toasts directly.
        @Override
        public void onComplete(Object o) {


            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    BaseApplication.isNeedGesture = true;
                }
            }, 100);

            ToastUtil.showToast(TaskDetailActivity.this, "分享成功");
        }

        @Override
        public void onError(UiError uiError) {

            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    BaseApplication.isNeedGesture = true;
                }
            }, 100);
            ToastUtil.showToast(TaskDetailActivity.this, "分享失败");
            // Logs the SDK's error code, detail and message under the tag "TaskShare".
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
            ToastUtil.showToast(TaskDetailActivity.this, "分享取消");
        }
    };

    /**
     * Fields are passed by string key, and the app name comes from resources. The image goes in as
     * one string, whereas share2Qzone wraps it in a list.
     */
    private void share2QQ(String shareTitle, String shareContent, String titleUrl, String imageUrl) {
        Bundle bundle = new Bundle();
        bundle.putInt("req_type", 1);//分享的类型
        bundle.putString("title", shareTitle);//分享的标题
        bundle.putString("summary", shareContent);//分享的摘要
        bundle.putString("targetUrl", titleUrl);//分享的内容跳转URL
        bundle.putString("imageUrl", imageUrl);//分享的图片URL
        bundle.putString("appName", getString(R.string.app_name));//创建应用的名字
        mTencent.shareToQQ(this, bundle, uiListener);
    }

    private void share2Qzone(String shareTitle, String shareContent, String titleUrl, String imageUrl) {
        final Bundle bundle;
        final ArrayList<String> pictureList;

        bundle = new Bundle();
        //分 享类型
        bundle.putInt("req_type", 1);
        //title
        bundle.putString("title", shareTitle);
        //summary
        bundle.putString("summary", shareContent);
        //内容地址
        bundle.putString("targetUrl", titleUrl);

        // Qzone takes the image as a list under "imageUrl". Here the list holds one entry, which
        // is null if the caller passed none.
        pictureList = new ArrayList<String>();
        pictureList.add(imageUrl);
        bundle.putStringArrayList("imageUrl", pictureList);

        mTencent.shareToQzone(this, bundle, uiListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the Tencent client created in onCreate.
        mTencent.releaseResource();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start here and page end in onPause use the same name, so each visit is recorded as
        // a pair.
        MobclickAgent.onPageStart("ActivityDetailPage");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ActivityDetailPage");
        MobclickAgent.onPause(this);
    }
}
