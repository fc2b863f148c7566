/*
 * Background service that takes numbered commands through start intents and drives the Rong IM
 * session. It connects with a stored token, fetches a fresh token when the SDK rejects one, and
 * copies friend and group lists from the app server into the local database and the IM SDK's user
 * and group caches. Shared preferences carry the connection state (token, current Rong user id,
 * last login error code), so later commands and other components see each outcome. Each sync step
 * ends by posting a RongUpdateEvent whose tag matches the command number, which is how screens
 * learn that data changed. A successful connect first stores the Rong user id and then starts the
 * friend and group syncs, which both need that id; the group sync then sends one detail request
 * per group.
 */
package com.pellelix.hzb.rong;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.pellelix.hzb.R;
import com.pellelix.hzb.base.BaseApplication;
import com.pellelix.hzb.base.BaseErrorListener;
import com.pellelix.hzb.base.BaseParamsMap;
import com.pellelix.hzb.base.BaseResponseListener;
import com.pellelix.hzb.base.BaseStringRequest;
import com.pellelix.hzb.bean.GroupDetailBean;
import com.pellelix.hzb.bean.GroupListBean;
import com.pellelix.hzb.bean.RongyunGettakenResultBean;
import com.pellelix.hzb.bean.UserRongyunFriendslistResultBean;
import com.pellelix.hzb.event.RongUpdateEvent;
import com.pellelix.hzb.message.MsgMainActivity;
import com.pellelix.hzb.rong.db.FriendsModel;
import com.pellelix.hzb.rong.db.GroupModel;
import com.pellelix.hzb.rong.db.UserInfosDao;
import com.pellelix.hzb.util.LogUtils;
import com.pellelix.hzb.util.SharedPreferenceUtil;
import com.pellelix.hzb.util.ToastUtil;
import com.pellelix.hzb.util.UtilFunction;
import com.pellelix.hzb.util.VolleyUtil;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.GroupUserInfo;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * The service is driven by startService; every helper reads preferences and queues requests
 * through the context field, which is set only in onStartCommand, so the public methods depend on
 * at least one command having been delivered first.
 */
public class RongServer extends Service {
    private Context context;
    /**
     * Counts delayed reconnect attempts made after a token refresh; reconnection stops scheduling
     * connects once it reaches 5, and the count lasts as long as this service instance.
     */
    private int reConnectionCout; //重连次数

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; start intents are the only way in.
        return null;
    }

    /**
     * Tag of the most recent command; an intent without a "tag" extra yields 0, which falls to the
     * default branch and does nothing.
     */
    int tag = 0;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Set on every command because all later helpers and asynchronous callbacks read this
        // field.
        context = this;
        // A null intent, which a restarted service can receive, or one without extras is ignored.
        if (intent != null && intent.getExtras() != null) {
            tag = intent.getExtras().getInt("tag");
            SharedPreferenceUtil.getSharedStringData(context, "KEY_RONG_USER_ID");
            LogUtils.v("ronglog :RongServer 进入命令 tag：" + tag);
            // Command 1 connects, command 2 connects and opens the message screen, 10001 and 10006
            // sync friends and groups, and 10007 syncs one group; the sync numbers match the
            // RongUpdateEvent tags those syncs post.
            switch (tag) {
                case 1:
                    //进入登录拉取好友的命令
                    if (RongIM.getInstance() != null) {
                        // Commands 1 and 2 do nothing unless the app-level login flag is set, so a
                        // logged-out user is not connected to IM from here.
                        boolean isLogin= SharedPreferenceUtil.getSharedBooleanData(context, "isLogin", false);
                        if(isLogin){
                            connectionRong();
                        }
                    }
                    break;
                case 2:
                    //进入登录拉取好友的命令
                    if (RongIM.getInstance() != null) {
                        boolean isLogin= SharedPreferenceUtil.getSharedBooleanData(context, "isLogin", false);
                        if(isLogin){
                            reLoginRongToMsgActivity();
                        }
                    }
                    break;
                case 10001:
                    //获取好友列表的命令
                    LogUtils.v("ronglog :RongServer 进入获取好友列表命令");
                    // Runs even before any connect, but sends nothing while no Rong user id is
                    // stored.
                    getFriendsList();
                    break;
                case 10006:
                    //获取群组列表的命令
                    LogUtils.v("ronglog :RongServer 进入获取群组列表命令");
                    getGroupList();
                    break;
                case 10007:
                    // Needs a non-empty groupId extra; without it the command is dropped silently.
                    String groupId=intent.getExtras().getString("groupId");
                    if(!TextUtils.isEmpty(groupId)){
                        getGroupUserInfo(groupId);
                    }
                    break;
                default:
                    break;
            }
        }
        // Keeps the default Service return value, so restart behaviour is the platform default.
        return super.onStartCommand(intent, flags, startId);
    }


    /**
     * 用于在Main连接融云
     */
    public void connectionRong() {
        // Without a stored token there is nothing to connect with, so the method only logs and
        // exits.
        String token = SharedPreferenceUtil.getSharedStringData(context, "KEY_RONG_USER_TOKEN");
        if (TextUtils.isEmpty(token)) {
            LogUtils.v("ronglog :RongServer token为空");
        } else {
            // User id saved by the last successful connect, compared below with the SDK's current
            // user to decide whether a reconnect is needed.
            String myRongUserId = SharedPreferenceUtil.getSharedStringData(UtilFunction.getInstance().getContext(), "KEY_RONG_USER_ID");


            RongIMClient.ConnectionStatusListener.ConnectionStatus connectionStatus = RongIM.getInstance().getCurrentConnectionStatus();
            // Skips while the SDK is already connecting, so two connect calls do not overlap.
            if (connectionStatus == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTING) {
                LogUtils.v("ronglog :RongServer 当前用户连接中.不再执行");
                return;
            }

            //判断是否是有过blocked 的情况,有的情况要禁止连接
            int errocode = SharedPreferenceUtil.getSharedIntData(context, "KEY_RONG_LOGIN_ERRORCODE", 0);
            // A stored blocked-account code stops every later automatic connect through this
            // method; reLoginRongToMsgActivity does not check it, and only a successful connect
            // there resets it to 0.
            if(errocode== RongIMClient.ErrorCode.RC_CONN_USER_BLOCKED.getValue()){
                LogUtils.v("ronglog :RongServer 账号被封 Main的登录 不再处理");
                return;
            }

            // Reconnect is skipped only when all three hold: same user id, CONNECTED, and stored
            // error 0. Example: stored id "A", SDK user "A", status CONNECTED, but a nonzero code
            // left by an earlier failure still leads to logout and a fresh connect.
            if (myRongUserId.equals(RongIM.getInstance().getCurrentUserId()) && connectionStatus == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED && errocode==0) {
                //如果当前融云用户=最新登录的用户+当前用户已经连接中,认为是连接状态
                LogUtils.v("ronglog :RongServer 当前用户已经连接");
            }else{
                // Logout runs before the process check, so in a secondary process the session is
                // dropped and no new connect follows.
                RongIM.getInstance().logout();
                LogUtils.v("ronglog :RongServer 准备开启链接");
                // Connects only from the app's main process, identified by the current process
                // name being equal to the package name.
                if (context.getApplicationInfo().packageName.equals(BaseApplication.getCurProcessName(context.getApplicationContext()))) {
                    RongIM.connect(token, new RongIMClient.ConnectCallback() {
                        @Override
                        public void onTokenIncorrect() {
                            //无法获取 token 或 token 过期时,会回调此方法。
                            LogUtils.e("ronglog :RongServer token 失效...");
                            // The token was rejected; a new one is requested from the app server,
                            // and that request then schedules a delayed retry of connectionRong.
                            regetTokenIncorrect();
                        }

                        @Override
                        public void onSuccess(String userid) {

                            // The id is saved first because getFriendsList and getGroupList below
                            // read it and send nothing while it is empty.
                            SharedPreferenceUtil.setSharedStringData(context, "KEY_RONG_USER_ID", userid);
                            String myNickName = SharedPreferenceUtil.getSharedStringData(UtilFunction.getInstance().getContext(), "User_name");
                            String myHeadUrl = SharedPreferenceUtil.getSharedStringData(UtilFunction.getInstance().getContext(), "userImage");
                            // Nickname and avatar come from the app's own login preferences; with
                            // setMessageAttachedUserInfo(true) the SDK attaches this info to each
                            // sent message.
                            RongIM.getInstance().setCurrentUserInfo(new UserInfo(userid, myNickName, Uri.parse(myHeadUrl)));
                            RongIM.getInstance().setMessageAttachedUserInfo(true);
                            RongIM.getInstance().setSendMessageListener(new SendMessageListener(context));

                            // Connection status changes after this point go to the shared
                            // SealAppContext listener.
                            RongIM.setConnectionStatusListener(SealAppContext.getInstance());

                            getFriendsList();
                            getGroupList();

                            LogUtils.e("ronglog :RongServer 登录成功:" + userid);

                            // Registers names and avatars for the fixed ids "999999" and "999998",
                            // labelled system messages and group assistant, so conversations from
                            // them show a sender.
                            UserInfo serverUser = new UserInfo("999999", "系统消息", Uri.parse("http://img.server.example/images/headimg/0_O_d4697377b043019547fcb7b503fa0be1.png"));
                            UserInfo serverQun = new UserInfo("999998", "群助手", Uri.parse("http://img.server.example/images/headimg/0_O_d4697377b043019547fcb7b503fa0be1.png"));
                            RongIM.getInstance().refreshUserInfoCache(serverUser);
                            RongIM.getInstance().refreshUserInfoCache(serverQun);
                            // Clearing the stored code last marks the session healthy for the
                            // checks at the top of both connect methods.
                            SharedPreferenceUtil.setSharedIntData(context, "KEY_RONG_LOGIN_ERRORCODE", 0);
                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode errorCode) {

                            LogUtils.e("ronglog :RongServer 登录失败 connectionRong:" + errorCode + "/" + errorCode.getValue());
                            // Saving the code means the next connectionRong either stops (blocked
                            // account) or forces logout and a fresh connect (any other nonzero
                            // code).
                            SharedPreferenceUtil.setSharedIntData(context, "KEY_RONG_LOGIN_ERRORCODE", errorCode.getValue());
                            SealAction.getInstance(context).showRongErrorCode(errorCode.getValue());

                            switch (errorCode) {
                                case RC_CONN_USER_BLOCKED:
                                    SharedPreferenceUtil.setSharedIntData(context, "KEY_RONG_LOGIN_ERRORCODE", errorCode.getValue());
                                    RongUpdateEvent ev = new RongUpdateEvent();
                                    ev.setTag(10008);
                                    // Sticky post with tag 10008, so a subscriber that registers
                                    // after the failure still learns the account is blocked.
                                    EventBus.getDefault().postSticky(ev);
                                    break;
                            }
                        }
                    });
                }
            }
        }
    }


    /**
     * 用于在MsgMainActivity 并且连接融云
     */
    public void reLoginRongToMsgActivity() {
        SharedPreferenceUtil.getSharedStringData(context, "KEY_RONG_USER_ID");
        // Same guards as connectionRong except that no blocked-account check is made here.
        String token = SharedPreferenceUtil.getSharedStringData(context, "KEY_RONG_USER_TOKEN");
        if (TextUtils.isEmpty(token)) {
            LogUtils.v("ronglog :RongServer token为空");
        } else {
            String myRongUserId = SharedPreferenceUtil.getSharedStringData(UtilFunction.getInstance().getContext(), "KEY_RONG_USER_ID");


            RongIMClient.ConnectionStatusListener.ConnectionStatus connectionStatus = RongIM.getInstance().getCurrentConnectionStatus();
            if (connectionStatus == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTING) {
                LogUtils.v("ronglog :RongServer 当前用户连接中.不再执行");
                return;
            }

            int errocode = SharedPreferenceUtil.getSharedIntData(context, "KEY_RONG_LOGIN_ERRORCODE", 0);
            // Already connected as the same user with no stored error: go straight to the message
            // screen without reconnecting.
            if (myRongUserId.equals(RongIM.getInstance().getCurrentUserId()) && connectionStatus == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED && errocode == 0) {
                //如果当前融云用户=最新登录的用户+当前用户已经连接中,认为是连接状态
                LogUtils.v("ronglog :RongServer 当前用户已经连接");
                //跳转到消息中心
                Intent toMsgMainActivity = new Intent(context, MsgMainActivity.class);
                // NEW_TASK is needed because the activity is started from a Service context rather
                // than from an Activity.
                toMsgMainActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(toMsgMainActivity);
            } else {
                RongIM.getInstance().logout();
                LogUtils.v("ronglog :RongServer 准备开启链接....");
                if (context.getApplicationInfo().packageName.equals(BaseApplication.getCurProcessName(context.getApplicationContext()))) {
                    RongIM.connect(token, new RongIMClient.ConnectCallback() {
                        @Override
                        public void onTokenIncorrect() {
                            //无法获取 token 或 token 过期时,会回调此方法。
                            LogUtils.e("ronglog :RongServer token 失效...");
                            regetTokenIncorrect();
                        }

                        @Override
                        public void onSuccess(String userid) {

                            SharedPreferenceUtil.setSharedStringData(context, "KEY_RONG_USER_ID", userid);
                            String myNickName = SharedPreferenceUtil.getSharedStringData(UtilFunction.getInstance().getContext(), "User_name");
                            String myHeadUrl = SharedPreferenceUtil.getSharedStringData(UtilFunction.getInstance().getContext(), "userImage");
                            RongIM.getInstance().setCurrentUserInfo(new UserInfo(userid, myNickName, Uri.parse(myHeadUrl)));
                            RongIM.getInstance().setMessageAttachedUserInfo(true);
                            RongIM.getInstance().setSendMessageListener(new SendMessageListener(context));

                            RongIM.setConnectionStatusListener(SealAppContext.getInstance());

                            getFriendsList();
                            getGroupList();

                            LogUtils.e("ronglog :RongServer 登录成功:" + userid);

                            UserInfo serverUser = new UserInfo("999999", "系统消息", Uri.parse("http://img.server.example/images/headimg/0_O_d4697377b043019547fcb7b503fa0be1.png"));
                            UserInfo serverQun = new UserInfo("999998", "群助手", Uri.parse("http://img.server.example/images/headimg/0_O_d4697377b043019547fcb7b503fa0be1.png"));
                            RongIM.getInstance().refreshUserInfoCache(serverUser);
                            RongIM.getInstance().refreshUserInfoCache(serverQun);

                            // The message screen opens only after a successful connect; on error
                            // the user stays where they are and only the error display is shown.
                            LogUtils.e("ronglog :RongServer 准备启动 MsgMainActivity");

                            //跳转到消息中心
                            Intent toMsgMainActivity = new Intent(context, MsgMainActivity.class);
                            toMsgMainActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(toMsgMainActivity);
                            // The error code is reset after the activity start, so the stored
                            // state reads healthy when the next command runs.
                            SharedPreferenceUtil.setSharedIntData(context, "KEY_RONG_LOGIN_ERRORCODE", 0);
                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode errorCode) {

                            LogUtils.e("ronglog :RongServer 登录失败 reLoginRongToMsgActivity:" + errorCode + "/" + errorCode.getValue());
                            SharedPreferenceUtil.setSharedIntData(context, "KEY_RONG_LOGIN_ERRORCODE", errorCode.getValue());
                            SealAction.getInstance(context).showRongErrorCode(errorCode.getValue());

                            switch (errorCode) {
                                case RC_CONN_USER_BLOCKED:
                                    SharedPreferenceUtil.setSharedIntData(context, "KEY_RONG_LOGIN_ERRORCODE", errorCode.getValue());
                                    RongUpdateEvent ev = new RongUpdateEvent();
                                    ev.setTag(10008);
                                    EventBus.getDefault().postSticky(ev);
                                    break;
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Asks the app server for a fresh IM token and, if one arrives, stores it and schedules a
     * delayed reconnect; does nothing while the login flag is false.
     */
    private void regetTokenIncorrect() {
        boolean isLogin= SharedPreferenceUtil.getSharedBooleanData(context, "isLogin", false);
        if(isLogin) {
            LogUtils.e("ronglog :RongServer 登录失败 regetTokenIncorrect ,准备重新登录");
            //1. token 失效,会触发
            BaseStringRequest request = new BaseStringRequest(
                    Request.Method.POST,
                    "http://server.example/Public/supp/",
                    new BaseResponseListener() {
                        @Override
                        public void onResponse(String response) {
                            super.onResponse(response);
                            try {
                                // A parse failure or a null anywhere along
                                // bean.getData().getContent() throws and is caught below, which
                                // keeps the old token and schedules no retry.
                                RongyunGettakenResultBean bean = new Gson().fromJson(response, RongyunGettakenResultBean.class);
                                //储存token
                                if (!TextUtils.isEmpty(bean.getData().getContent().getToken())) {
                                    SharedPreferenceUtil.setSharedStringData(context, "KEY_RONG_USER_TOKEN", bean.getData().getContent().getToken());
                                    // Only a non-empty token leads to a retry; together with the
                                    // attempt counter this limits the refresh-and-reconnect loop.
                                    reconnection();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    },
                    new BaseErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            // Network failures go only to the base listener; no retry is
                            // scheduled.
                            super.onErrorResponse(volleyError);
                        }
                    }, context) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    // Starts from the base request's parameters, so whatever it adds is in the map
                    // before the "token" value is derived.
                    Map<String, String> map = super.getParams();
                    map.put("service", "Rongyun.Gettaken");
                    // The "token" value is computed from the map as it stands at this point, so
                    // every other parameter has to be added before this line.
                    map.put("token", UtilFunction.getInstance().calParamsMD5(map));
                    LogUtils.i("map is " + map.toString());
                    return map;
                }
            };
            VolleyUtil.getQueue(context).add(request);
        }
    }


    private void reconnection() {
        // new Handler() binds to the calling thread's Looper, so this must be called on a thread
        // that has one, such as the thread delivering the token response.
        android.os.Handler handler = new android.os.Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                 // Counts 0 through 4 pass, so at most five delayed reconnects happen per service
                 // instance; the count rises even when connectionRong returns early because a
                 // connect is in progress or the account is blocked.
                 if(context!=null && reConnectionCout<5) {
                     connectionRong();
                     reConnectionCout++;
                 }
            }
        }, 5 * 1000);
    }


    /**
     * synchronized only covers building and queuing the request; the response is handled later,
     * outside the lock.
     */
    public synchronized void getFriendsList() {
        LogUtils.e("ronglog :RongServer 开始获取好友列表----");
        //请求融云获取好友列表
        final String currRongUserId = SharedPreferenceUtil.getSharedStringData(context, "KEY_RONG_USER_ID");
        if(!TextUtils.isEmpty(currRongUserId)){
            BaseStringRequest request = new BaseStringRequest(Request.Method.POST, "http://server.example/Public/supp/", new BaseResponseListener() {
                @Override
                public void onResponse(String response) {
                    super.onResponse(response);

                    // Read again when the reply arrives, so friends are stored under the user id
                    // current at that moment, which may differ from the one at request time.
                    String currRongUserId = SharedPreferenceUtil.getSharedStringData(UtilFunction.getInstance().getContext(), "KEY_RONG_USER_ID");
                    boolean updated = false;
                    //好友列表处理
                    try {
                        UserRongyunFriendslistResultBean bean = new Gson().fromJson(response, UserRongyunFriendslistResultBean.class);
                        // A null body returns without touching the database. Present data, or ret
                        // 420 with null data, goes on; for example {"ret":420,"data":null} clears
                        // all friends and posts the update with an empty list.
                        if (bean == null || (bean.getData() == null && bean.getRet() != 420)) {
                            return;
                        }
                        // Full replace: every stored friend is deleted before the new list is
                        // written, so friends removed on the server also disappear locally.
                        UserInfosDao.getInstance(context).deleteAllFriends();
                        // Set right after deletion so the update event is still posted if a later
                        // row throws.
                        updated = true;

                        if(bean.getData()!=null && bean.getData().getContent()!=null) {
                            for (UserRongyunFriendslistResultBean.DataBean.ContentBean currBean : bean.getData().getContent()) {
                                LogUtils.e("ronglog :RongServer 增加好友：" + currBean.getUser_name());
                                // The user name fills two of the model's fields, with an empty
                                // string and the current Rong user id passed as the last two
                                // arguments.
                                FriendsModel f = new FriendsModel(
                                        currBean.getUser_id(), currBean.getUser_name(), currBean.getUser_name(), currBean.getHead_img(), "", currRongUserId
                                );
                                UserInfosDao.getInstance(context).saveOrUpdateFriendsInfo(f, currRongUserId);
                                // Rows with an empty id or name are still saved to the database
                                // but are not pushed into the IM user cache; a null avatar becomes
                                // a null Uri.
                                if (!TextUtils.isEmpty(currBean.getUser_id()) && !TextUtils.isEmpty(currBean.getUser_name())) {
                                    UserInfo currUserInfo = new UserInfo(currBean.getUser_id(), currBean.getUser_name(), currBean.getHead_img() != null ? Uri.parse(currBean.getHead_img()) : null);
                                    RongIM.getInstance().refreshUserInfoCache(currUserInfo);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }finally {
                        // Sticky tag 10001, so a friend-list screen opened later still gets the
                        // latest update.
                        if (updated) {
                            LogUtils.e("ronglog :RongServer 发送更新好友列表命令----");
                            RongUpdateEvent ev = new RongUpdateEvent();
                            ev.setTag(10001);
                            EventBus.getDefault().postSticky(ev);
                        }
                    }
                }
            }, new BaseErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    super.onErrorResponse(volleyError);
                }
            }, context) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> map = super.getParams();
                    map.put("service", "UserRongyun.Friendslist");
                    // Only page 1 with a page size of 9999 is requested; no further pages are
                    // fetched.
                    map.put("page_now", "1");
                    map.put("page_size", "9999");
                    map.put("token", UtilFunction.getInstance().calParamsMD5(map));
                    return map;
                }
            };
            VolleyUtil.getQueue(context).add(request);
        }
    }

    public void getGroupList() {
        //请求获取群组列表
        final String currRongUserId = SharedPreferenceUtil.getSharedStringData(context, "KEY_RONG_USER_ID");
        if(!TextUtils.isEmpty(currRongUserId)){
            BaseStringRequest request = new BaseStringRequest(Request.Method.POST, "http://server.example/Public/supp/", new BaseResponseListener() {
                @Override
                public void onResponse(String response) {
                    super.onResponse(response);
                    // An empty body shows a data-error toast and posts no event.
                    if(response!=null && !response.isEmpty()){
                        try {
                            GroupListBean bean = new Gson().fromJson(response, GroupListBean.class);
                            if(bean!=null) {
                                // Every stored group is dropped before details are fetched again,
                                // so the local group table stays empty until each group's detail
                                // reply arrives.
                                UserInfosDao.getInstance(context).deleteAllGroup();
                                if (bean.getRet() == 200 && bean.getData().getContent() != null && bean.getData().getContent().size() > 0) {

                                    for (GroupListBean.DataBean.ContentBean group : bean.getData().getContent()) {
                                        // Each group gets its own detail request; these finish
                                        // after this handler has returned.
                                        getGroupUserInfo(group.getGroup_id());
                                    }

                                } else {
                                    //暂无群组
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }finally {
                            // Sticky 10006 is posted in finally, even after a parse error, and
                            // before any group detail has been saved; the saved group rows arrive
                            // only with the later per-group 10007 events.
                            RongUpdateEvent ev = new RongUpdateEvent();
                            ev.setTag(10006);
                            EventBus.getDefault().postSticky(ev);
                        }
                    }else{
                        ToastUtil.showToast(UtilFunction.getInstance().getContext(), getString(R.string.data_error));
                    }
                }
            }, new BaseErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    super.onErrorResponse(volleyError);
                }
            }, this) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    // Builds a fresh BaseParamsMap instead of calling super.getParams(), and
                    // "token" is again derived from the map as it stands once the other entries
                    // are in.
                    Map<String, String> params = new BaseParamsMap();
                    params.put("service", "UserRongyun.Grouplist");
                    params.put("page_now", "1");
                    params.put("page_size", "9999");
                    params.put("token", UtilFunction.getInstance().calParamsMD5(params));
                    return params;
                }
            };
            // Tagging the request with the service allows queued group-list requests to be
            // cancelled together through Volley's cancelAll(tag).
            request.setTag(this);
            VolleyUtil.getQueue(this).add(request);
        }
    }

    /**
     * 获取群信息
     */
    private void getGroupUserInfo(final String groupId) {
        // Nothing is sent while no Rong user id is stored, and in that case no 10007 event is
        // posted either.
        final String currRongUserId = SharedPreferenceUtil.getSharedStringData(context, "KEY_RONG_USER_ID");
        if(!TextUtils.isEmpty(currRongUserId)){
            BaseStringRequest request = new BaseStringRequest(
                    Request.Method.POST,
                    "http://server.example/Public/supp/",
                    new BaseResponseListener() {
                        @Override
                        public void onResponse(String response) {
                            super.onResponse(response);
                            // Read again at reply time, so the group row is saved under the user
                            // id current when the reply arrives.
                            String currRongUserId = SharedPreferenceUtil.getSharedStringData(UtilFunction.getInstance().getContext(), "KEY_RONG_USER_ID");
                            try {
                                GroupDetailBean bean = new Gson().fromJson(response, GroupDetailBean.class);
                                // Only ret 200 updates the database and caches; any other code
                                // still reaches the finally block.
                                if (bean.getRet() == 200) {
                                    GroupDetailBean.DataBean.ContentBean group = bean.getData().getContent();
                                    // The group name is passed for two of the model's fields and a
                                    // fixed "1" for another, before the row is saved under the
                                    // current user id.
                                    GroupModel groupModel = new GroupModel(group.getGroup_id(), group.getGroup_name(), group.getGroup_name(), group.getHead_img(), group.getContents(), group.getBoss_user_id(), "1", group.getAdd_time());
                                    UserInfosDao.getInstance(context).saveOrUpdateGroupInfo(groupModel, currRongUserId);

                                    // Updates the IM SDK's group cache so conversation views show
                                    // the new name and avatar; a null avatar becomes a null Uri.
                                    Group groupCache = new Group(group.getGroup_id(), group.getGroup_name(), group.getHead_img() != null ? Uri.parse(group.getHead_img()) : null);
                                    RongIM.getInstance().refreshGroupInfoCache(groupCache);


                                    // Member names are cached under the groupId argument, not the
                                    // id in the response; a null member list throws and is caught,
                                    // and the group row stays saved.
                                    for(GroupDetailBean.DataBean.ContentBean.ChildIserBean oneChildiser : bean.getData().getContent().getChildIser()){
                                        GroupUserInfo groupUserInfo = new GroupUserInfo(groupId, oneChildiser.getUser_id(), oneChildiser.getUser_name());
                                        RongIM.getInstance().refreshGroupUserInfoCache(groupUserInfo);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }finally {
                                // Posted for every reply, successful or not, with the groupId
                                // attached; this is a plain post rather than sticky, so only
                                // subscribers registered at that moment receive it.
                                RongUpdateEvent ev = new RongUpdateEvent();
                                ev.setTag(10007);
                                ev.setObject(groupId);
                                EventBus.getDefault().post(ev);
                            }

                        }
                    },
                    new BaseErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            super.onErrorResponse(volleyError);
                        }
                    }, this) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> map = super.getParams();
                    map.put("service", "UserRongyun.GroupDesc");
                    map.put("group_id", groupId);
                    map.put("token", UtilFunction.getInstance().calParamsMD5(map));
                    return map;
                }
            };
            VolleyUtil.getQueue(context).add(request);
        }
    }
}
