package com.pellelix.hzb.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.pellelix.hzb.R;
import com.pellelix.hzb.activity.AnnouncementListActivity;
import com.pellelix.hzb.activity.BankCardListActivity;
import com.pellelix.hzb.activity.CashCouponActivity;
import com.pellelix.hzb.activity.HuiZhuanBaoActivity;
import com.pellelix.hzb.activity.LivingExpensesListActivity;
import com.pellelix.hzb.activity.MyMoneyActivity;
import com.pellelix.hzb.activity.MyRedCollectionListActivity;
import com.pellelix.hzb.activity.MySpreadActivity;
import com.pellelix.hzb.activity.MyTaskActivity;
import com.pellelix.hzb.activity.PersonalInformationActivity;
import com.pellelix.hzb.activity.RecAwardsActivity;
import com.pellelix.hzb.activity.SecurityManagementActivity;
import com.pellelix.hzb.activity.SettingActivity;
import com.pellelix.hzb.activity.UserActivity;
import com.pellelix.hzb.atymall.MyCollectionActivity;
import com.pellelix.hzb.atymall.MyRedPacketsActivity;
import com.pellelix.hzb.atymall.OrderBookListActivity;
import com.pellelix.hzb.atymall.ReturnOfGoodsListActivity;
import com.pellelix.hzb.atymall.WhiteFreeOrderListActivity;
import com.pellelix.hzb.base.BaseErrorListener;
import com.pellelix.hzb.base.BaseFragment;
import com.pellelix.hzb.base.BaseResponseListener;
import com.pellelix.hzb.base.BaseStringRequest;
import com.pellelix.hzb.bean.UserCenterBean;
import com.pellelix.hzb.event.RongUpdateEvent;
import com.pellelix.hzb.library.pulltorefresh.library.PullToRefreshBase;
import com.pellelix.hzb.library.pulltorefresh.library.PullToRefreshScrollView;
import com.pellelix.hzb.listeners.ChangePagerListener;
import com.pellelix.hzb.message.MsgMainActivity;
import com.pellelix.hzb.rong.DragPointView;
import com.pellelix.hzb.rong.RongServer;
import com.pellelix.hzb.rong.SealAction;
import com.pellelix.hzb.suppackage.activities.MyReceivablesActivity;
import com.pellelix.hzb.suppackage.activities.SupplierMoneyActivity;
import com.pellelix.hzb.util.InterfaceUtil;
import com.pellelix.hzb.util.LogUtils;
import com.pellelix.hzb.util.SharedPreferenceUtil;
import com.pellelix.hzb.util.ToastUtil;
import com.pellelix.hzb.util.UtilFunction;
import com.pellelix.hzb.util.VolleyUtil;
import com.pellelix.hzb.view.CircleImageView;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The "我" tab: shows profile, balances and order badges when logged in, and a login prompt
 * otherwise. Most entries go through checkIsLogin first. Login state always comes from the
 * "isLogin" preference and is re-read on every onResume.
 */
public class UserCenterFragment extends BaseFragment implements OnClickListener {

    DragPointView redDot;
    private TextView tv_level;
    private View view;
    private RelativeLayout actionBar;
    private LinearLayout tv_user_center_my_money, tv_user_center_my_collection;
    private TextView tv_user_center_my_order// 我的订单
            , tv_user_center_my_adress// 地址管理
            ;
    private TextView count_dfk;// 待付款
    private LinearLayout tv_user_center_my_securitymanagement// 安全管理
            , tv_user_center_my_redchip// 红券可用
            , tv_user_center_my_hongbao// 我的红包
            , tv_user_center_my_recAwards// 推荐奖励
    ;
    private LinearLayout tv_user_center_my_account // 银行账户
            , ll_supplier_money_layout// 供应商货款列表
            , tv_user_center_my_cashcoupon// 现金红券
            , ll_money_remains// 金钱余额
            , ll_virtual_remains// 虚拟钱包
            , tv_user_center_my_baina// 零元拍
            , tv_user_center_huizhuanbao
            , tv_user_center_settings// 设置
            , tv_user_center_my_task// 我的任务
            , tv_user_center_my_spread// 我的推广
            , ll_user_money_data
            , tv_user_center_my_collection_money,//收款码
    //礼掌通订单列表
    ll_le_payment;
    private LinearLayout messagelayout;
    private CircleImageView civ_user_head_pic;
    private TextView tv_user_to_login// 登录
            , tv_user_actual_money// 实钱余额
            , tv_user_virtual_money// 虚拟余额
            ;
    private ChangePagerListener pagerListener;
    private UserCenterBean.UserCenterContent content;
    private boolean isLogin = false;
    private TextView count_dfh;// 待发货
    private TextView count_dsh;// 待收货
    private TextView count_dpj;// 待评价
    private TextView count_thh;// 退换货
    private PullToRefreshScrollView prsv_user_center;
    private ScrollView scrollView;
    private Handler handler;
    private static final RongIM.OnReceiveUnreadCountChangedListener EMPTY_COUNT_LISTENER = new RongIM.OnReceiveUnreadCountChangedListener() {
        @Override
        public void onMessageIncreased(int count) {
        }
    };
    /**
     * result action with result to login
     */
    private final int ACTIVITY_RESULT_LOGIN_ALREADY = 10;
    private final int ACTIVITY_RESULT_UNLOGIN = 20;
    private final int ACTIVITY_REQUEST_CODE = 30;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflated with no parent, so layout params on the root element of the layout are not
        // applied.
        view = inflater.inflate(R.layout.fragment_user_center, null, false);
        initViews();
        redDot = (DragPointView) view.findViewById(R.id.reddot);
        //register eventbus
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        final Conversation.ConversationType[] mConversationsTypes = {Conversation.ConversationType.PRIVATE,
                Conversation.ConversationType.GROUP, Conversation.ConversationType.SYSTEM, Conversation.ConversationType.PUBLIC_SERVICE, Conversation.ConversationType.APP_PUBLIC_SERVICE};
        // The Handler is bound to the main thread, so the listener is installed there 500 ms after
        // the view is created. Only unread counts in these five conversation types reach
        // mCountListener.
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                RongIM.getInstance().setOnReceiveUnreadCountChangedListener(mCountListener, mConversationsTypes);
            }
        }, 500);

        return view;
    }

    /**
     * Binds all views, wires clicks and shows the message box from the cached flag before
     * refreshing it from the server. Then it either loads user data or resets to the logged-out
     * state.
     */
    private void initViews() {
        // 待付款
        RelativeLayout dfklayout = (RelativeLayout) view.findViewById(R.id.dfklayout);
        dfklayout.setOnClickListener(this);
        // 待发货
        RelativeLayout dfhlayout = (RelativeLayout) view.findViewById(R.id.dfhlayout);
        dfhlayout.setOnClickListener(this);
        // 待收货
        RelativeLayout dshlayout = (RelativeLayout) view.findViewById(R.id.dshlayout);
        dshlayout.setOnClickListener(this);
        // 待评价
        RelativeLayout dpjlayout = (RelativeLayout) view.findViewById(R.id.dpjlayout);
        dpjlayout.setOnClickListener(this);
        //退换货
        RelativeLayout thdlayout = (RelativeLayout) view.findViewById(R.id.thdlayout);
        thdlayout.setOnClickListener(this);
        count_dfk = (TextView) view.findViewById(R.id.count_dfk);
        count_dfh = (TextView) view.findViewById(R.id.count_dfh);
        count_dsh = (TextView) view.findViewById(R.id.count_dsh);
        count_dpj = (TextView) view.findViewById(R.id.count_dpj);
        count_thh = (TextView) view.findViewById(R.id.count_thh);

        tv_user_center_my_money = (LinearLayout) view.findViewById(R.id.tv_user_center_my_money);// 我的货款
        tv_user_center_my_collection = (LinearLayout) view.findViewById(R.id.tv_user_center_my_collection);// 我的贝宝
        tv_user_center_my_order = (TextView) view.findViewById(R.id.tv_user_center_my_order);// 我的订单
        tv_user_center_my_order.setOnClickListener(this);
        tv_user_center_my_adress = (TextView) view.findViewById(R.id.tv_user_center_my_adress);// 地址管理
        tv_user_center_my_securitymanagement = (LinearLayout) view.findViewById(R.id.tv_user_center_my_securitymanagement);// 安全管理
        tv_user_center_my_redchip = (LinearLayout) view.findViewById(R.id.tv_user_center_my_redchip);// 红券可用

        tv_user_center_my_account = (LinearLayout) view.findViewById(R.id.tv_user_center_my_account);
        ll_supplier_money_layout = (LinearLayout) view.findViewById(R.id.ll_supplier_money_layout);
        tv_user_center_my_cashcoupon = (LinearLayout) view.findViewById(R.id.tv_user_center_my_cashcoupon);
        tv_user_center_huizhuanbao = (LinearLayout) view.findViewById(R.id.tv_user_center_huizhuanbao);
        tv_user_center_settings = (LinearLayout) view.findViewById(R.id.tv_user_center_settings);// 设置
        actionBar = (RelativeLayout) view.findViewById(R.id.rl_common_title);
        tv_user_center_my_task = (LinearLayout) view.findViewById(R.id.tv_user_center_my_task);
        tv_user_center_my_spread = (LinearLayout) view.findViewById(R.id.tv_user_center_my_spread);

        civ_user_head_pic = (CircleImageView) view.findViewById(R.id.civ_user_head_pic);

        tv_user_to_login = (TextView) view.findViewById(R.id.tv_user_to_login);
        tv_user_actual_money = (TextView) view.findViewById(R.id.tv_user_actual_money);
        tv_user_virtual_money = (TextView) view.findViewById(R.id.tv_user_virtual_money);
        ll_user_money_data = (LinearLayout) view.findViewById(R.id.ll_user_money_data);
        prsv_user_center = (PullToRefreshScrollView) view.findViewById(R.id.prsv_user_center);
        ll_money_remains = (LinearLayout) view.findViewById(R.id.ll_money_remains);
        ll_virtual_remains = (LinearLayout) view.findViewById(R.id.ll_virtual_remains);
        tv_user_center_my_baina = (LinearLayout) view.findViewById(R.id.tv_user_center_my_baina);
        // 礼掌通订单列表
        ll_le_payment = (LinearLayout) view.findViewById(R.id.ll_le_payment);

        // 我的红包
        tv_user_center_my_hongbao = (LinearLayout) view.findViewById(R.id.tv_user_center_my_hongbao);
        tv_user_center_my_recAwards = (LinearLayout) view.findViewById(R.id.tv_user_center_my_recAwards);
        tv_level = (TextView) view.findViewById(R.id.tv_level);

        //收款码
        tv_user_center_my_collection_money = (LinearLayout) view.findViewById(R.id.tv_user_center_my_collection_money);
        //消息盒子
        messagelayout = (LinearLayout) view.findViewById(R.id.messagelayout);
        scrollView = prsv_user_center.getRefreshableView();

        tv_user_center_my_collection.setOnClickListener(this);
        tv_user_center_my_money.setOnClickListener(this);
        tv_user_center_my_cashcoupon.setOnClickListener(this);
        // 安全管理
        tv_user_center_my_securitymanagement.setOnClickListener(this);
        tv_user_center_my_task.setOnClickListener(this);
        ll_supplier_money_layout.setOnClickListener(this);
        tv_user_center_my_spread.setOnClickListener(this);
        tv_user_to_login.setOnClickListener(this);
        ll_money_remains.setOnClickListener(this);
        ll_virtual_remains.setOnClickListener(this);
        tv_user_center_my_redchip.setOnClickListener(this);
        tv_user_center_my_account.setOnClickListener(this);
        civ_user_head_pic.setOnClickListener(this);
        tv_user_center_my_adress.setOnClickListener(this);
        tv_user_center_my_baina.setOnClickListener(this);

        tv_user_center_my_hongbao.setOnClickListener(this);
        tv_user_center_my_recAwards.setOnClickListener(this);

        tv_user_center_my_collection_money.setOnClickListener(this);

        //消息盒子
        messagelayout.setOnClickListener(this);
        //礼掌通订单
        ll_le_payment.setOnClickListener(this);
        tv_user_center_huizhuanbao.setOnClickListener(this);
        tv_user_center_settings.setOnClickListener(this);

        setActionBarPaddingForTransParentStatusBar(actionBar);

        // Only the exact string "1" shows the box; a missing value or anything else hides it.
        // INVISIBLE keeps the box's space in the layout.
        if (TextUtils.equals(SharedPreferenceUtil.getSharedStringData(getActivity(), "imvbvnvnvn"), "1")) {
            messagelayout.setVisibility(View.VISIBLE);
        } else {
            messagelayout.setVisibility(View.INVISIBLE);
        }
        // The action-bar message button is always shown and opens announcements without a login
        // check.
        LinearLayout ll_common_messageLayout = (LinearLayout) actionBar.findViewById(R.id.ll_common_message_button);
        ll_common_messageLayout.setVisibility(View.VISIBLE);
        ll_common_messageLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), AnnouncementListActivity.class));
            }
        });

        // The back-button slot is reused as a settings button; its listener opens SettingActivity
        // instead of going back.
        ImageView imageView = (ImageView) actionBar.findViewById(R.id.img_comment_back);
        imageView.setImageResource(R.drawable.icon_usercente_setting);
        setTitleWithBack(actionBar, "我", new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SettingActivity.class);
                startActivity(intent);
            }
        });
        prsv_user_center.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Only a pull from the header reloads. Pull mode is PULL_FROM_START while logged
                // in and DISABLED after reset2Unlogin.
                if (prsv_user_center.isHeaderShown()) {
                    getUserData();
                }
            }
        });
        InterfaceUtil.getInstance().isIMVisible(getActivity(), this, new InterfaceUtil.InterFaceUtilListener<String>() {

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String response) {
                // Cached so the next initViews can show or hide the box before this request
                // returns.
                SharedPreferenceUtil.setSharedStringData(UtilFunction.getInstance().getContext(), "imvbvnvnvn", response);
                if (TextUtils.equals("1", response)) {
                    messagelayout.setVisibility(View.VISIBLE);
                } else {
                    messagelayout.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onError(Exception e) {

            }
        });

        isLogin = SharedPreferenceUtil.getSharedBooleanData(getActivity(), "isLogin", false);

        if (isLogin) {
            getUserData();
        } else {
            reset2Unlogin();
        }
    }

    /**
     * @see Fragment#onDetach()
     */
    @Override
    public void onDetach() {
        super.onDetach();
        pagerListener = null;

    }

    /**
     * @param pagerListener the viewPagerListener to set
     */
    public void setPagerListener(ChangePagerListener pagerListener) {
        this.pagerListener = pagerListener;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-read on every resume, so a login or logout done in another activity is picked up
        // here.
        isLogin = SharedPreferenceUtil.getSharedBooleanData(getActivity(), "isLogin", false);
        if (isLogin) {
            getUserData();
        } else {
            reset2Unlogin();
        }
        // Paired with onPageEnd in onPause for page analytics.
        MobclickAgent.onPageStart("MemberCenter");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MemberCenter");
    }

    /**
     * Posts UserCenter.UserInfo. Ret 200 fills the screen; ret 401 clears preferences and opens
     * login. Any other ret toasts the server message, or data_error when it is null.
     */
    private void getUserData() {
        // Pull-to-refresh is enabled when a load starts; reset2Unlogin disables it again.
        prsv_user_center.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        BaseStringRequest baseRequest = new BaseStringRequest(Method.POST,
                "https://api.mall.example/Public/supp/", new BaseResponseListener() {
            @Override
            public void onResponse(String response) {

                // Loads also start from onResume and initViews without a pull, so the indicator is
                // only completed when it is active.
                if (prsv_user_center.isRefreshing()) {
                    prsv_user_center.onRefreshComplete();
                }

                try {
                    // Gson gives null for an empty body, and a missing data or content also throws
                    // below. All of these end in the data_error toast.
                    UserCenterBean bean = new Gson().fromJson(response,
                            UserCenterBean.class);
                    if (bean.getRet() == 200) {
                        content = bean.getData().getContent();
                        LogUtils.e(response);
                        setUserData(content);
                    } else if (bean.getRet() == 401) {// 登录失效
                        // Clears every stored preference, not just the login flag: cached user
                        // fields and the cached message-box flag go too.
                        SharedPreferenceUtil.clear(UtilFunction.getInstance().getContext());
                        Intent intent = new Intent(getActivity(),
                                UserActivity.class);
                        intent.putExtra("fragmentName",
                                UserLoginFragment.class.getName());
                        // Clear all previous activity
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        // Uses ACTIVITY_REQUEST_CODE so the login result reaches onActivityResult.
                        startActivityForResult(intent, ACTIVITY_REQUEST_CODE);
                        // Returns before super.onResponse, so the base listener sees every
                        // response except 401.
                        return;
                    } else {
                        ToastUtil
                                .showToast(
                                        UtilFunction.getInstance().getContext(),
                                        bean.getMsg() == null ? getResources()
                                                .getString(
                                                        R.string.data_error)
                                                : bean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                    ToastUtil.showToast(
                            UtilFunction.getInstance().getContext(),
                            getString(R.string.data_error));
                }

                super.onResponse(response);
            }

        }, new BaseErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Stops the pull indicator on network errors too, so it never stays spinning.
                if (prsv_user_center.isRefreshing()) {
                    prsv_user_center.onRefreshComplete();
                }
                super.onErrorResponse(volleyError);
            }
        }, getActivity()) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The service name is added before the token is computed, so it is covered by the
                // MD5 token; the token goes in last and is not part of its own hash. Any parameter
                // put after line 415 is sent but not covered by the token.
                Map<String, String> params = super.getParams();
                params.put("service", "UserCenter.UserInfo");
                String token = UtilFunction.getInstance().calParamsMD5(params);
                params.put("token", token);
                return params;
            }
        };

        // Tagged with the fragment so the queue can cancel these requests together with
        // cancelAll(this).
        baseRequest.setTag(this);
        VolleyUtil.getQueue(getActivity()).add(baseRequest);
    }

    /**
     * Caches name and avatar URL, then shows level, order badges, balances and the avatar.
     */
    private void setUserData(UserCenterBean.UserCenterContent content) {
        SharedPreferenceUtil.setSharedStringData(getActivity(), "User_name", content.getUser_name());
        SharedPreferenceUtil.setSharedStringData(getActivity(), "userImage", content.getHead_img());

        count_dfk = (TextView) view.findViewById(R.id.count_dfk);
        count_dfh = (TextView) view.findViewById(R.id.count_dfh);
        count_dsh = (TextView) view.findViewById(R.id.count_dsh);
        count_dpj = (TextView) view.findViewById(R.id.count_dpj);
        count_thh = (TextView) view.findViewById(R.id.count_thh);

        tv_level.setText(String.format(this.getString(R.string.user_center_level), content.getUser_lever_value()));
        tv_level.setVisibility(View.VISIBLE);

        // Counts arrive as strings. Exactly "0" hides the badge. Example: "12" shows "12" and
        // "150" shows "99". Non-numeric text is shown as it is, and the parse failure is only logged.
        resetOrderCount();
        if (!"0".equals(content.getCount_dfk())) {
            count_dfk.setVisibility(View.VISIBLE);
            count_dfk.setText("" + content.getCount_dfk());
            try {
                if (Integer.parseInt(content.getCount_dfk()) > 99) {
                    count_dfk.setText("99");
                }
            } catch (Exception e) {
                LogUtils.e("个人中心订单数量转化失败", e);
            }

        }
        if (!"0".equals(content.getCount_dfh())) {
            count_dfh.setVisibility(View.VISIBLE);
            count_dfh.setText("" + content.getCount_dfh());
            try {
                if (Integer.parseInt(content.getCount_dfh()) > 99) {
                    count_dfh.setText("99");
                }
            } catch (Exception e) {
                LogUtils.e("个人中心订单数量转化失败", e);
            }
        }
        if (!"0".equals(content.getCount_dsh())) {
            count_dsh.setVisibility(View.VISIBLE);
            count_dsh.setText("" + content.getCount_dsh());
            try {
                if (Integer.parseInt(content.getCount_dsh()) > 99) {
                    count_dsh.setText("99");
                }
            } catch (Exception e) {
                LogUtils.e("个人中心订单数量转化失败", e);
            }
        }
        if (!"0".equals(content.getCount_dpj())) {
            count_dpj.setVisibility(View.VISIBLE);
            count_dpj.setText("" + content.getCount_dpj());
            try {
                if (Integer.parseInt(content.getCount_dpj()) > 99) {
                    count_dpj.setText("99");
                }
            } catch (Exception e) {
                LogUtils.e("个人中心订单数量转化失败", e);
            }
        }
        if (!"0".equals(content.getCount_thh())) {
            count_thh.setVisibility(View.VISIBLE);
            count_thh.setText("" + content.getCount_thh());
            try {
                if (Integer.parseInt(content.getCount_thh()) > 99) {
                    count_thh.setText("99");
                }
            } catch (Exception e) {
                LogUtils.e("个人中心订单数量转化失败", e);
            }
        }

        ll_user_money_data.setVisibility(View.VISIBLE);
        // A null name or balance shows "N/A", the same placeholder reset2Unlogin uses.
        tv_user_to_login.setText(content.getUser_name() == null ? "N/A"
                : content.getUser_name());
        tv_user_actual_money
                .setText(content.getSupp_money() == null ? "N/A"
                        : UtilFunction.getInstance().formatMoneyAccount(
                        content.getSupp_money()));
        tv_user_virtual_money
                .setText(content.getSupp_points() == null ? "N/A"
                        : UtilFunction.getInstance().formatMoneyAccount(
                        content.getSupp_points()));
        // Overwrites the value stored at the top of this method, with a null head image turned
        // into "".
        SharedPreferenceUtil.setSharedStringData(
                UtilFunction.getInstance().getContext(),
                "userImage",
                content.getHead_img() == null ? "" : content.getHead_img());

        // The mobile number is stored only when non-empty, so an earlier stored number survives a
        // response without one.
        if (!TextUtils.isEmpty(content.getMobile_phone())) {
            SharedPreferenceUtil.setSharedStringData(UtilFunction.getInstance().getContext(), "userMobile",
                    content.getMobile_phone());
        }

        // RGB_565 uses 2 bytes per pixel instead of 4 and drops alpha. The default head image
        // covers an empty URI, a failed load and the loading phase, so a null head_img shows the
        // default.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageForEmptyUri(R.drawable.user_head_default)
                .showImageOnFail(R.drawable.user_head_default)
                .showImageOnLoading(R.drawable.user_head_default).build();

        ImageLoader.getInstance().displayImage(content.getHead_img(),
                civ_user_head_pic, options);
        LogUtils.e(content.getHead_img());
    }

    /**
     * Logged-out state: clears badges, disables pull, hides the money row, shows the login text
     * and "N/A", and scrolls back to the top.
     */
    private void reset2Unlogin() {
        resetOrderCount();
        prsv_user_center.setMode(PullToRefreshBase.Mode.DISABLED);
        ll_user_money_data.setVisibility(View.GONE);
        tv_user_to_login.setText(getString(R.string.user_center_login));
        tv_user_actual_money.setText("N/A");
        tv_user_virtual_money.setText("N/A");
        civ_user_head_pic.setImageResource(R.drawable.user_head_default);
        scrollView.fullScroll(ScrollView.FOCUS_UP);
        tv_level.setVisibility(View.GONE);
    }

    /**
     * Only the login flow's request code is handled. Results other than 10 and 20 are ignored
     * here, and onResume re-reads the login flag anyway.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ACTIVITY_REQUEST_CODE) {
            if (resultCode == ACTIVITY_RESULT_LOGIN_ALREADY) {
                isLogin = true;
                getUserData();

            } else if (resultCode == ACTIVITY_RESULT_UNLOGIN) {
                isLogin = false;
                reset2Unlogin();
            }
        }
    }

    /**
     * Reads the login flag from preferences, not the isLogin field. When logged out it reuses the
     * caller's intent to start UserActivity for result, overwriting its class. Callers must set
     * their target class only after this returns true.
     */
    private boolean checkIsLogin(Intent intent) {
        boolean isLogin = SharedPreferenceUtil.getSharedBooleanData(getActivity(), "isLogin", false);
        if (!isLogin) {
            intent.setClass(getActivity(), UserActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivityForResult(intent, ACTIVITY_REQUEST_CODE);
        }
        return isLogin;
    }

    /**
     * Badge rule: 0 hides the dot and 1 to 99 shows the number. Anything else, including
     * negatives, shows the no_read_message text. Example: 5 shows "5", and 120 shows
     * no_read_message.
     */
    public RongIM.OnReceiveUnreadCountChangedListener mCountListener = new RongIM.OnReceiveUnreadCountChangedListener() {
        @Override
        public void onMessageIncreased(int count) {
            if (count == 0) {
                redDot.setVisibility(View.INVISIBLE);
            } else if (count > 0 && count < 100) {
                redDot.setVisibility(View.VISIBLE);
                redDot.setText(count + "");
            } else {
                redDot.setVisibility(View.VISIBLE);
                redDot.setText(R.string.no_read_message);
            }
        }

    };

    @Override
    public void onClick(View v) {

        // One fresh Intent per click; checkIsLogin may redirect it to the login screen, so each
        // branch sets its target only after the check passes.
        Intent intent = new Intent();
        LogUtils.i("Button is Clicked");
        switch (v.getId()) {
            case R.id.civ_user_head_pic:// 个人资料
                turnToPersonalInfoPage(intent);
                break;
            case R.id.tv_user_to_login:// 登录
                // Tapping the name label does nothing while logged in; when logged out it opens
                // UserActivity on UserLoginFragment.
                boolean isLogin = SharedPreferenceUtil.getSharedBooleanData(getActivity(), "isLogin", false);

                if (!isLogin) {
                    intent.setClass(getActivity(), UserActivity.class);
                    intent.putExtra("fragmentName", UserLoginFragment.class.getName());
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivityForResult(intent, ACTIVITY_REQUEST_CODE);
                }
                break;
            case R.id.tv_user_center_my_adress:// 地址管理
                turnToPersonalInfoPage(intent);
                break;

            // Both balance rows open SupplierMoneyActivity: mode 0 from the money row, mode 1 from
            // the virtual row.
            case R.id.ll_money_remains:
                intent.setClass(getActivity(), SupplierMoneyActivity.class);
                intent.putExtra("mode", 0);
                this.startActivity(intent);
                break;
            case R.id.ll_virtual_remains:
                intent.setClass(getActivity(), SupplierMoneyActivity.class);
                intent.putExtra("mode", 1);
                this.startActivity(intent);
                break;
            case R.id.tv_user_center_my_order:// 我的订单
                // Atag 1 to 5 follows the rows: my orders, then 待付款, 待发货, 待收货 and 待评价. 退换货 goes to
                // its own activity.
                if (checkIsLogin(intent)) {
                    startActivity(new Intent(getActivity(), OrderBookListActivity.class).putExtra("Atag", 1));
                }
                break;
            case R.id.dfklayout:// 待付款
                if (checkIsLogin(intent)) {
                    startActivity(new Intent(getActivity(), OrderBookListActivity.class).putExtra("Atag", 2));
                }
                break;
            case R.id.dfhlayout:// 待发货
                if (checkIsLogin(intent)) {
                    startActivity(new Intent(getActivity(), OrderBookListActivity.class).putExtra("Atag", 3));
                }
                break;
            case R.id.dshlayout:// 待收货
                if (checkIsLogin(intent)) {
                    startActivity(new Intent(getActivity(), OrderBookListActivity.class).putExtra("Atag", 4));
                }
                break;
            case R.id.dpjlayout:// 待评价
                if (checkIsLogin(intent)) {
                    startActivity(new Intent(getActivity(), OrderBookListActivity.class).putExtra("Atag", 5));
                }
                break;

            case R.id.thdlayout:// 退换货
                if (checkIsLogin(intent)) {
                    startActivity(new Intent(getActivity(), ReturnOfGoodsListActivity.class));
                }
                break;
            case R.id.ll_supplier_money_layout:// 货款余额
                if (checkIsLogin(intent)) {
                    intent.setClass(getActivity(), SupplierMoneyActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.tv_user_center_my_money:// 货款余额
                if (checkIsLogin(intent)) {
                    intent.setClass(getActivity(), MyMoneyActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.tv_user_center_my_baina:
                if (checkIsLogin(intent)) {
                    startActivity(new Intent(getActivity(), WhiteFreeOrderListActivity.class));
                }
                break;
            case R.id.tv_user_center_huizhuanbao:

                if (checkIsLogin(intent)) {
                    startActivity(intent.setClass(getActivity(), HuiZhuanBaoActivity.class));
                }
                break;
            case R.id.tv_user_center_my_redchip:// 红券可用
                if (checkIsLogin(intent)) {
                    intent.setClass(getActivity(), MyRedCollectionListActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.tv_user_center_my_spread:// 我的推广
                if (checkIsLogin(intent)) {
                    intent.setClass(getActivity(), MySpreadActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.tv_user_center_my_task:// 我的任务
                if (checkIsLogin(intent)) {
                    intent.setClass(getActivity(), MyTaskActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.tv_user_center_my_collection_money:// 收款码
                if (checkIsLogin(intent)) {
                    startActivity(new Intent(getActivity(), MyReceivablesActivity.class));
                }
                break;
            case R.id.tv_user_center_my_collection:// 我的贝宝
                if (checkIsLogin(intent)) {
                    intent.setClass(getActivity(), MyCollectionActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.tv_user_center_my_hongbao:
                if (checkIsLogin(intent)) {
                    intent.setClass(getActivity(), MyRedPacketsActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.tv_user_center_my_cashcoupon:// 现金红券
                if (checkIsLogin(intent)) {
                    intent.setClass(getActivity(), CashCouponActivity.class);
                    intent.putExtra("moneyType", 0);
                    startActivity(intent);
                }
                break;
            case R.id.tv_user_center_my_account:// 银行账户
                if (checkIsLogin(intent)) {
                    intent.setClass(getActivity(), BankCardListActivity.class);
                    intent.putExtra("moneyType", 0);
                    startActivity(intent);
                }
                break;

            case R.id.tv_user_center_my_recAwards:// 推荐奖励
                if (checkIsLogin(intent)) {
                    intent.setClass(getActivity(), RecAwardsActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.tv_user_center_my_securitymanagement:// 安全管理
                if (checkIsLogin(intent)) {
                    intent.setClass(getActivity(), SecurityManagementActivity.class);
                    startActivity(intent);
                }
                break;
            // Settings opens without a login check.
            case R.id.tv_user_center_settings:// 设置
                intent.setClass(getActivity(), SettingActivity.class);
                startActivity(intent);
                break;
            case R.id.messagelayout:
                stepIntoMsgBox(intent);
                break;
            case R.id.ll_le_payment:// 礼掌通订单列表
                if (checkIsLogin(intent)) {
                    intent.setClass(getActivity(), LivingExpensesListActivity.class);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Routes by RongIM connection status. Only CONNECTED opens the message list. DISCONNECTED
     * reconnects through RongServer when logged in, otherwise opens login. A kicked session, or no
     * RongIM instance, logs out, clears preferences and opens login. Other states only toast.
     */
    private void stepIntoMsgBox(Intent intent) {
        if (RongIM.getInstance() != null) {

            RongIMClient.ConnectionStatusListener.ConnectionStatus connectStatue = RongIM.getInstance()
                    .getCurrentConnectionStatus();
            switch (connectStatue) {
                case NETWORK_UNAVAILABLE:
                    boolean isLoginsUNAVAILABLE = SharedPreferenceUtil
                            .getSharedBooleanData(
                                    UtilFunction.getInstance().getContext(),
                                    "isLogin", false);
                    if (isLoginsUNAVAILABLE) {
                        // 0 is the default and means no stored error code, so the generic
                        // connecting toast is shown instead.
                        int errorCode = SharedPreferenceUtil.getSharedIntData(UtilFunction.getInstance().getContext(), "KEY_RONG_LOGIN_ERRORCODE", 0);
                        if (errorCode != 0) {
                            SealAction.getInstance(UtilFunction.getInstance().getContext()).showRongErrorCode(errorCode);
                        } else {
                            ToastUtil.showToast(getActivity(), R.string.login_rong_connecting);
                        }
                    } else {
                        ToastUtil.showToast(getActivity(), R.string.login_rong_connecting);
                    }
                    break;
                case DISCONNECTED:
                    // 已登录则重新连接融云，否则去登录
                    boolean islogin = SharedPreferenceUtil
                            .getSharedBooleanData(
                                    UtilFunction.getInstance().getContext(),
                                    "isLogin", false);
                    if (islogin) {
                        Intent toRongServer = new Intent(UtilFunction.getInstance().getContext(), RongServer.class);
                        toRongServer.putExtra("tag", 2);
                        // Started with the application context, so the service start is not tied
                        // to this fragment's activity.
                        UtilFunction.getInstance().getContext().startService(toRongServer);
                    } else {
                        intent.setClass(getActivity(), UserActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        // Started with startActivity, not for result, so onActivityResult is not
                        // called; onResume picks up the new login state.
                        startActivity(intent);
                    }
                    break;
                case KICKED_OFFLINE_BY_OTHER_CLIENT:
                    RongIM.getInstance().logout();
                    SharedPreferenceUtil.clear(getActivity());
                    intent.setClass(getActivity(), UserActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                    ToastUtil.showToast(getActivity(), R.string.login_otherlogin);
                    break;
                case CONNECTED:
                    intent.setClass(getActivity(), MsgMainActivity.class);
                    startActivity(intent);
                    break;
                case CONNECTING:
                    ToastUtil.showToast(getActivity(), R.string.login_rong_connecting);
                    break;
                case TOKEN_INCORRECT:
                    ToastUtil.showToast(getActivity(), R.string.login_rong_reloginalert);
                    break;
                default:
                    ToastUtil.showToast(getActivity(), R.string.login_rong_connecting);
                    break;
            }
        } else {
            SharedPreferenceUtil.clear(getActivity());
            intent.setClass(getActivity(), UserActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            ToastUtil.showToast(getActivity(), R.string.login_otherlogin);
        }
    }

    /**
     * 进入个人信息页
     *
     * @param intent
     */
    private void turnToPersonalInfoPage(Intent intent) {
        if (checkIsLogin(intent)) {
            try {
                intent.setClass(getActivity(), PersonalInformationActivity.class);
                intent.putExtra("name", content.getUser_name());
                intent.putExtra("head_img", content.getHead_img());
                // Sex is sent as a String extra.
                intent.putExtra("sex", content.getSex() + "");
                intent.putExtra("birthday", content.getBirthday());
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Hides and empties all five order badges; used when switching to the logged-out state.
     */
    private void resetOrderCount() {
        count_dfk.setVisibility(View.GONE);
        count_dfk.setText("");
        count_dfh.setVisibility(View.GONE);
        count_dfh.setText("");
        count_dsh.setVisibility(View.GONE);
        count_dsh.setText("");
        count_dpj.setVisibility(View.GONE);
        count_dpj.setText("");
        count_thh.setVisibility(View.GONE);
        count_thh.setText("");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        RongIM.getInstance().setOnReceiveUnreadCountChangedListener(EMPTY_COUNT_LISTENER,
                Conversation.ConversationType.PRIVATE, Conversation.ConversationType.GROUP,
                Conversation.ConversationType.SYSTEM, Conversation.ConversationType.PUBLIC_SERVICE,
                Conversation.ConversationType.APP_PUBLIC_SERVICE);
    }

    /**
     * Unregistering happens here, not when the view is destroyed, so the subscription outlives
     * view recreation; this pairs with the isRegistered guard in onCreateView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    /**
     * Forced logout: log out of RongIM, open the login screen in a new task, drop the push alias,
     * clear all preferences, then reload user data.
     */
    private void forceExitRong() {
        RongIM.getInstance().logout();
        Intent intentc = new Intent(getActivity(), UserActivity.class);
        // NEW_TASK is added with CLEAR_TOP and SINGLE_TOP to clear the existing activities above
        // the login screen.
        intentc.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);//也是清空所有的
        this.getActivity().startActivity(intentc);
        ToastUtil.showToast(getActivity(), getActivity().getString(R.string.login_otherlogin));
        // Alias removal runs on a background thread; any exception there is only printed and does
        // not stop the logout.
        final String userId = SharedPreferenceUtil.getSharedStringData(getActivity(), "User_id");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    PushAgent mPushAgent = PushAgent.getInstance(getActivity());
                    mPushAgent.removeAlias(userId, "3658Supplier");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
        SharedPreferenceUtil.clear(getActivity());
        getUserData();

    }


    /**
     * Sticky subscription: an event posted before this fragment registers is delivered as soon as
     * register() runs in onCreateView. It is removed only after handling, so it does not fire
     * again on the next registration.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RongUpdateEvent event) {
        // Only tag 10004 is acted on. Any other tag is ignored and, being sticky, stays in the
        // bus.
        switch (event.getTag()) {
            case 10004:
                LogUtils.e("---账号被强制退出");
                forceExitRong();
                EventBus.getDefault().removeStickyEvent(event);
                break;
        }
    }
}
