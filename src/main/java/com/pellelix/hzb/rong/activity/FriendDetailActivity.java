/*
 * Shows a contact's profile: on creation it asks SealAction for the user named by the "TargetId"
 * extra, fills in the portrait, name and title from the reply, and caches that user in RongIM. The
 * FriendsModel built from that reply is the state the other actions depend on; until a successful
 * reply sets it, the clear-history, blacklist and switch handlers do nothing or show an error. The
 * buttons send signed Volley POST requests to delete the friend or to add or remove a blacklist
 * entry, then apply the result to RongIM's local state and to the screen. Two switches show and
 * change the conversation's pin and do-not-disturb flags through RongIM and OperationRong.
 */
package com.pellelix.hzb.rong.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pellelix.hzb.R;
import com.pellelix.hzb.base.BaseActivity;
import com.pellelix.hzb.base.BaseErrorListener;
import com.pellelix.hzb.base.BaseParamsMap;
import com.pellelix.hzb.base.BaseResponseListener;
import com.pellelix.hzb.base.BaseStringRequest;
import com.pellelix.hzb.bean.QuitDismisBean;
import com.pellelix.hzb.bean.UserRongyunFriendsaddResultBean;
import com.pellelix.hzb.bean.UserRongyunUserInfoResultBean;
import com.pellelix.hzb.event.RongUpdateEvent;
import com.pellelix.hzb.message.contact.SelectableRoundedImageView;
import com.pellelix.hzb.rong.OnDataListener;
import com.pellelix.hzb.rong.RongServer;
import com.pellelix.hzb.rong.SealAction;
import com.pellelix.hzb.rong.Utils.DialogWithYesOrNoUtils;
import com.pellelix.hzb.rong.Utils.OperationRong;
import com.pellelix.hzb.rong.db.FriendsModel;
import com.pellelix.hzb.util.LogUtils;
import com.pellelix.hzb.util.SharedPreferenceUtil;
import com.pellelix.hzb.util.ToastUtil;
import com.pellelix.hzb.util.UtilFunction;
import com.pellelix.hzb.util.VolleyUtil;
import com.pellelix.hzb.view.SwitchButton;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 联系详情界面
 */
public class FriendDetailActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private TextView friendName;
    private Button deletefriends;
    private LinearLayout cleanMessage;
    private LinearLayout black_friend;
    private Context mContext;
    private SelectableRoundedImageView mImageView;
    /**
     * Stays null until a user-info reply with ret 200 and a non-empty user_id arrives; most
     * handlers check it before use.
     */
    private FriendsModel friend;
    private SwitchButton messageTop;
    private SwitchButton messageNotif;
    /**
     * ID from the "TargetId" extra; it is used for the user-info lookup, the event payload,
     * conversation removal and blacklist removal.
     */
    private String targetId;
    private boolean isFromConversation;
    /**
     * Read from SharedPreferences under "KEY_RONG_USER_ID" and passed as the last FriendsModel
     * argument.
     */
    private String currRongUserId;
    private final static int GETUSERINFO = 91;
    /**
     * Chooses what the blacklist row does: true sends an add request, false sends a remove
     * request. It is set false on load when is_black is "1", and each successful request flips it.
     */
    private Boolean toPutBlackList = true;//状态，标记用户是否在黑名单
    private TextView tv_black_friend;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_detail);
        mContext = this;
        currRongUserId = SharedPreferenceUtil.getSharedStringData(UtilFunction.getInstance().getContext(), "KEY_RONG_USER_ID");
        initView();
        // targetId must be read before initData, which passes it to getUserInfoById.
        targetId = getIntent().getStringExtra("TargetId");
        initData();
    }

    private void initView() {
        deletefriends = ((Button) findViewById(R.id.deletefriends));
        cleanMessage = ((LinearLayout) findViewById(R.id.clean_friend));
        black_friend = ((LinearLayout) findViewById(R.id.black_friend));
        mImageView = (SelectableRoundedImageView) findViewById(R.id.friend_header);
        messageTop = ((SwitchButton) findViewById(R.id.sw_freind_top));
        messageNotif = ((SwitchButton) findViewById(R.id.sw_friend_notfaction));
        friendName = ((TextView) findViewById(R.id.friend_name));
        tv_black_friend = ((TextView) findViewById(R.id.tv_black_friend));
        cleanMessage.setOnClickListener(this);
        messageNotif.setOnCheckedChangeListener(this);
        messageTop.setOnCheckedChangeListener(this);
        deletefriends.setOnClickListener(this);
        black_friend.setOnClickListener(this);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        try {
            // The listener is set on the shared SealAction instance before getUserInfoById runs,
            // so the reply reaches this screen's callback.
            SealAction.getInstance(mContext).setListener(new OnDataListener() {
                @Override
                public void onSuccess(String response, Conversation.ConversationType mConversationType) {
                    LogUtils.e("response" + response);
                    try {
                        Gson gson = new Gson();
                        UserRongyunUserInfoResultBean result = gson.fromJson(response, UserRongyunUserInfoResultBean.class);
                        // A ret other than 200, or a null content, leaves the screen unfilled
                        // without a toast, and friend stays null.
                        if (result.getRet() == 200) {
                            if (result.getData().getContent() != null) {
                                UserRongyunUserInfoResultBean.DataBean.ContentBean currUser = result.getData().getContent();
                                if (currUser != null && !TextUtils.isEmpty(currUser.getUser_id())) {
                                    friend = new FriendsModel(currUser.getUser_id(),
                                            currUser.getUser_name(),
                                            currUser.getUser_name(),
                                            currUser.getHead_img(), "", currRongUserId);
                                    ImageLoader.getInstance().displayImage(friend.getPortraitUri(), mImageView);
                                    friendName.setText(friend.getName());
                                    setTitleWithBack(friend.getName());
                                    // getState reads friend.getUserId(), so it can only run after
                                    // friend is assigned here.
                                    getState();
                                    if ("1".equals(currUser.getIs_friend())) {
                                        deletefriends.setVisibility(View.VISIBLE);
                                    }
                                    // This check comes after the is_friend check, so a user who is
                                    // both a friend and blacklisted ends with the delete button
                                    // hidden and the row set to remove from the blacklist.
                                    if ("1".equals(currUser.getIs_black())) {
                                        deletefriends.setVisibility(View.GONE);
                                        toPutBlackList = false;
                                        tv_black_friend.setText("从黑名单中删除");
                                    }
                                    //缓存用户信息
                                    UserInfo currUserInfo = new UserInfo(currUser.getUser_id(), currUser.getUser_name(), currUser.getHead_img() != null ? Uri.parse(currUser.getHead_img()) : null);
                                    RongIM.getInstance().refreshUserInfoCache(currUserInfo);
                                }

                            }

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.showToast(mContext, getString(R.string.data_error));
                    }
                }

                @Override
                public void onFailure(VolleyError volleyError) {
                    ToastUtil.showToast(mContext, getString(R.string.data_error));
                }
            }).getUserInfoById(targetId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item, not only the back arrow, closes the screen.
        finish();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clean_friend:
                // Only the confirm callback does work; the edit and password callbacks of the
                // shared dialog interface are left empty.
                DialogWithYesOrNoUtils.getInstance().showDialog(mContext, getString(R.string.clean_history), new DialogWithYesOrNoUtils.DialogCallBack() {
                    @Override
                    public void exectEvent() {
                        if (RongIM.getInstance() != null) {
                            // If the profile has not loaded yet, confirming does nothing and shows
                            // no message.
                            if (friend != null)
                                RongIM.getInstance().clearMessages(Conversation.ConversationType.PRIVATE, friend.getUserId(), new RongIMClient.ResultCallback<Boolean>() {
                                    @Override
                                    public void onSuccess(Boolean aBoolean) {
                                        ToastUtil.showToast(mContext, getString(R.string.clear_success));
                                    }

                                    @Override
                                    public void onError(RongIMClient.ErrorCode errorCode) {
                                        ToastUtil.showToast(mContext, getString(R.string.clear_failure));
                                    }
                                });
                        }
                    }

                    @Override
                    public void exectEditEvent(String editText) {

                    }

                    @Override
                    public void updatePassword(String oldPassword, String newPassword) {

                    }
                });

                break;
            case R.id.black_friend:
                if (friend == null) {
                    ToastUtil.showToast(mContext, getString(R.string.data_error));
                    break;
                }
                // Example: a user loaded with is_black "1" has toPutBlackList false, so a tap
                // calls delBlackListFriends; after a successful removal it is true again, and the
                // next tap adds.
                if (toPutBlackList) {
                    addFriendsBlackLsit();
                } else {
                    // Removal sends targetId, while addition sends friend.getUserId().
                    delBlackListFriends(targetId);
                }
                break;

            case R.id.deletefriends:
                DialogWithYesOrNoUtils.getInstance().showDialog(mContext, getString(R.string.delete_friend_alerttext), new DialogWithYesOrNoUtils.DialogCallBack() {
                    @Override
                    public void exectEvent() {
                        if (RongIM.getInstance() != null) {

                            deletefriends();

                        }
                    }

                    @Override
                    public void exectEditEvent(String editText) {

                    }

                    @Override
                    public void updatePassword(String oldPassword, String newPassword) {

                    }
                });
                break;
        }
    }

    /**
     * Posts the UserRongyun.FriendsDel request. On ret 200 it notifies other screens, starts
     * RongServer, drops the local private conversation and closes; otherwise it shows the server's
     * msg.
     */
    private void deletefriends() {
        //执行网络请求
        BaseStringRequest request = new BaseStringRequest(Request.Method.POST, "http://api.example/Public/supp/",
                new BaseResponseListener() {
                    @Override
                    public void onResponse(String response) {
                        super.onResponse(response);
                        Gson gson = new Gson();
                        try {
                            UserRongyunFriendsaddResultBean result = gson.fromJson(response, UserRongyunFriendsaddResultBean.class);
                            if (result.getRet() == 200) {
                                RongUpdateEvent ev = new RongUpdateEvent();
                                ev.setTag(10005);
                                ev.setObject(targetId);
                                // A sticky post is held by EventBus, so subscribers that register
                                // after this screen closes still receive it.
                                EventBus.getDefault().postSticky(ev);
                                Intent toRongServer = new Intent(FriendDetailActivity.this, RongServer.class);
                                toRongServer.putExtra("tag", 10001);
                                // Starts RongServer with tag 10001.
                                startService(toRongServer);
                                //删除会话
                                RongIM.getInstance().deleteMessages(Conversation.ConversationType.PRIVATE, targetId, null);
                                RongIM.getInstance().removeConversation(Conversation.ConversationType.PRIVATE, targetId, null);
                                ToastUtil.showToast(FriendDetailActivity.this, result.getData().getContent().getDesc());
                                finish();
                            } else {
                                ToastUtil.showToast(FriendDetailActivity.this, result.getMsg());
                            }

                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                    }
                }, new BaseErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                super.onErrorResponse(volleyError);
            }
        }, null) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls getParams when it builds the body. The token is computed after
                // service and f_user_id are added, so it signs those plus whatever the base map
                // already holds.
                Map<String, String> map = super.getParams();
                map.put("service", "UserRongyun.FriendsDel");
                map.put("f_user_id", friend.getUserId());
                map.put("token", UtilFunction.getInstance().calParamsMD5(map));
                LogUtils.i("params is " + map.toString());
                return map;
            }
        };
        // Tagging with the activity lets requests on the queue be matched by this tag.
        request.setTag(this);
        VolleyUtil.getQueue(this).add(request);
    }

    /**
     * Posts UserRongyun.FrindsblacklistAdd. On ret 200 it also blocks the user in RongIM's local
     * blacklist, switches the row to removal, sends the same event and service start as deletion,
     * and clears the private conversation, but keeps the screen open.
     */
    private void addFriendsBlackLsit() {
        //执行网络请求
        BaseStringRequest request = new BaseStringRequest(Request.Method.POST, "http://api.example/Public/supp/",
                new BaseResponseListener() {
                    @Override
                    public void onResponse(String response) {
                        super.onResponse(response);
                        Gson gson = new Gson();
                        try {
                            UserRongyunFriendsaddResultBean result = gson.fromJson(response, UserRongyunFriendsaddResultBean.class);
                            if (result.getRet() == 200) {
                                RongIM.getInstance().addToBlacklist(friend.getUserId(), null);
                                // Set only on success, so a failed add leaves the row still
                                // offering to add.
                                toPutBlackList = false;
                                ToastUtil.showToast(FriendDetailActivity.this, result.getData().getContent().getDesc());
                                RongUpdateEvent ev = new RongUpdateEvent();
                                ev.setTag(10005);
                                ev.setObject(targetId);
                                EventBus.getDefault().postSticky(ev);
                                Intent toRongServer = new Intent(FriendDetailActivity.this, RongServer.class);
                                toRongServer.putExtra("tag", 10001);
                                startService(toRongServer);
                                //删除会话
                                RongIM.getInstance().deleteMessages(Conversation.ConversationType.PRIVATE, targetId, null);
                                RongIM.getInstance().removeConversation(Conversation.ConversationType.PRIVATE, targetId, null);
                                tv_black_friend.setText("从黑名单中删除");
                            } else {
                                ToastUtil.showToast(FriendDetailActivity.this, result.getMsg());
                            }

                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                    }
                }, new BaseErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                super.onErrorResponse(volleyError);
            }
        }, null) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = super.getParams();
                map.put("service", "UserRongyun.FrindsblacklistAdd");
                map.put("f_user_id", friend.getUserId());
                map.put("token", UtilFunction.getInstance().calParamsMD5(map));
                LogUtils.i("params is " + map.toString());
                return map;
            }
        };
        request.setTag(this);
        VolleyUtil.getQueue(this).add(request);
    }

    /**
     * 移除黑名单用户
     */
    private void delBlackListFriends(final String user_id) {
        // Unlike the add request, this one shows a progress dialog, which both the response and
        // error listeners dismiss.
        BaseStringRequest stringRequest = new BaseStringRequest(Request.Method.POST, "http://api.example/Public/supp/",
                new BaseResponseListener() {
                    @Override
                    public void onResponse(String response) {
                        super.onResponse(response);
                        LogUtils.e("initData" + response);
                        dismissProgressDialog();
                        // A null or empty reply is reported as a data error and leaves
                        // toPutBlackList unchanged.
                        if (response != null && !response.isEmpty()) {
                            Gson gson = new Gson();
                            try {
                                QuitDismisBean quitDismisBean = gson.fromJson(response, QuitDismisBean.class);
                                if (quitDismisBean.getRet() == 200) {
                                    toPutBlackList = true;
                                    ToastUtil.showToast(quitDismisBean.getData().getContent().getDesc());
                                    // The local RongIM blacklist is updated only after the server
                                    // confirms with ret 200.
                                    RongIM.getInstance().removeFromBlacklist(friend.getUserId(), null);
                                    tv_black_friend.setText("加入黑名单");
                                } else {
                                    ToastUtil.showToast(FriendDetailActivity.this, quitDismisBean.getMsg());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            dismissProgressDialog();
                        } else {
                            ToastUtil.showToast(FriendDetailActivity.this, getString(R.string.data_error));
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
                // Builds a new BaseParamsMap instead of extending super.getParams(), and signs
                // service plus f_user_id before adding token.
                Map<String, String> params = new BaseParamsMap();
                params.put("service", "UserRongyun.FrindsblacklistDel");
                params.put("f_user_id", user_id);
                params.put("token", UtilFunction.getInstance().calParamsMD5(params));
                return params;
            }
        };
        // The dialog is shown before the request is queued, so the dismiss in the reply always
        // follows it.
        showProgressDialog("");
        stringRequest.setTag(this);
        VolleyUtil.getQueue(this).add(stringRequest);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each switch forwards its new state to OperationRong for the private conversation; if the
        // profile has not loaded, the toggle changes only the view.
        switch (buttonView.getId()) {
            case R.id.sw_friend_notfaction:
                // A checked notification switch passes true to setConverstionNotif; getState
                // checks this switch for DO_NOT_DISTURB.
                if (isChecked) {
                    if (friend != null) {
                        OperationRong.setConverstionNotif(mContext, Conversation.ConversationType.PRIVATE, friend.getUserId(), true);
                    }
                } else {
                    if (friend != null) {
                        OperationRong.setConverstionNotif(mContext, Conversation.ConversationType.PRIVATE, friend.getUserId(), false);
                    }
                }
                break;
            case R.id.sw_freind_top:
                if (isChecked) {
                    if (friend != null) {
                        OperationRong.setConversationTop(mContext, Conversation.ConversationType.PRIVATE, friend.getUserId(), true);
                    }
                } else {
                    if (friend != null) {
                        OperationRong.setConversationTop(mContext, Conversation.ConversationType.PRIVATE, friend.getUserId(), false);
                    }

                }
                break;
        }
    }

    /**
     * 获取消息是否设置提醒及置顶的状态
     */
    private void getState() {
        // Runs only when both the loaded friend and the RongIM instance exist; the two lookups are
        // independent async calls.
        if (friend != null && RongIM.getInstance() != null) {
            RongIM.getInstance().getConversation(Conversation.ConversationType.PRIVATE, friend.getUserId(), new RongIMClient.ResultCallback<Conversation>() {
                @Override
                public void onSuccess(Conversation conversation) {
                    // A null conversation, for example a contact with no chat yet, leaves the pin
                    // switch in its layout state.
                    if (conversation != null) {
                        if (conversation.isTop()) {
                            messageTop.setChecked(true);
                        } else {
                            messageTop.setChecked(false);
                        }
                    }
                }

                // Lookup errors are ignored, so the switches keep their current state.
                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {

                }
            });
            RongIM.getInstance().getConversationNotificationStatus(Conversation.ConversationType.PRIVATE,
                    friend.getUserId(), new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
                        @Override
                        public void onSuccess(Conversation.ConversationNotificationStatus conversationNotificationStatus) {
                            // Checked means do-not-disturb; every other status unchecks the
                            // switch.
                            if (conversationNotificationStatus == Conversation.ConversationNotificationStatus.DO_NOT_DISTURB) {
                                messageNotif.setChecked(true);
                            } else {
                                messageNotif.setChecked(false);
                            }
                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode errorCode) {

                        }
                    });
        }
    }
}
