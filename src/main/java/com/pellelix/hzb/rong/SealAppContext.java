/*
 * Connects the RongCloud IM SDK to the rest of the app through one object that serves as the SDK's
 * listener and provider for conversation and list clicks, incoming messages, user and group info,
 * and location picking. init builds the single instance with double-checked locking, and the
 * constructor registers it with the SDK through initListener. Incoming contact, group and silence
 * messages become sticky RongUpdateEvent posts on EventBus, RongServer service starts tagged with
 * SealConst codes, and local message or conversation removal. User and group info come from
 * UserInfosDao first and fall back to a network fetch or a RongServer request. The static
 * currRongUserId, reloaded from shared preferences, scopes DAO lookups, and a stack of
 * single-entry maps tracks open conversation activities.
 */
package com.pellelix.hzb.rong;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.pellelix.hzb.R;
import com.pellelix.hzb.bean.UserRongyunUserInfoResultBean;
import com.pellelix.hzb.event.RongUpdateEvent;
import com.pellelix.hzb.message.MsgMainActivity;
import com.pellelix.hzb.rong.activity.AMAPLocationActivity;
import com.pellelix.hzb.rong.activity.NewFriendListActivity;
import com.pellelix.hzb.rong.activity.PersonalProfileActivity;
import com.pellelix.hzb.rong.db.FriendsModel;
import com.pellelix.hzb.rong.db.GroupModel;
import com.pellelix.hzb.rong.db.UserInfosDao;
import com.pellelix.hzb.rong.defineMessage.SilenceMessageContent;
import com.pellelix.hzb.rong.response.ContactNotificationMessageData;
import com.pellelix.hzb.rong.response.GroupNotificationMessageData;
import com.pellelix.hzb.util.LogUtils;
import com.pellelix.hzb.util.SharedPreferenceUtil;
import com.pellelix.hzb.util.UtilFunction;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.GroupUserInfo;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.provider.CameraInputProvider;
import io.rong.imkit.widget.provider.ImageInputProvider;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imkit.widget.provider.LocationInputProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.location.message.RealTimeLocationStartMessage;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ContactNotificationMessage;
import io.rong.message.GroupNotificationMessage;
import io.rong.message.ImageMessage;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.LocationMessage;

import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

import org.greenrobot.eventbus.EventBus;

/**
 * rongcloud im
 */
public class SealAppContext implements RongIMClient.OnReceiveMessageListener, RongIM.UserInfoProvider,
        RongIM.GroupInfoProvider, RongIM.GroupUserInfoProvider, RongIM.LocationProvider,
        RongIM.ConversationBehaviorListener, RongIMClient.ConnectionStatusListener, RongIM.ConversationListBehaviorListener {
    public final static String UPDATEFRIEND = "updatefriend";
    public final static String UPDATEREDDOT = "updatereddot";
    /**
     * Created lazily by init; getInstance returns null until init has run at least once.
     */
    static private SealAppContext mRongCloudInstance;

    /**
     * The context given to init, used to start RongServer, read string resources, read and write
     * shared preferences, and open UserInfosDao.
     */
    private Context mContext;
    /**
     * Replaced on each onStartLocation call, so it only ever holds the callback from the most
     * recent location request.
     */
    private RongIM.LocationProvider.LocationCallback mLastLocationCallback;
    /**
     * Each entry is a map with one key, the conversation type name followed by the target id,
     * pointing to the activity. popActivity and containsInQue look only at the top entry.
     */
    private Stack<Map<String, Activity>> mActivityStack;
    /**
     * Static and reloaded from the KEY_RONG_USER_ID preference on every init and getInstance call.
     * It is compared with incoming user ids, scopes every DAO lookup, and is the sender id of the
     * inserted group notice.
     */
    private static String currRongUserId;

    /**
     * Registers this instance with the SDK through initListener as soon as it is built; init
     * creates at most one instance through this constructor.
     */
    public SealAppContext(Context mContext) {
        this.mContext = mContext;

        initListener();

        mActivityStack = new Stack<>();
    }

    /**
     * Reloads currRongUserId on every call, even when the instance already exists. A later call
     * with a different context keeps the first instance and its first context.
     */
    static public void init(Context context) {
        currRongUserId = SharedPreferenceUtil.getSharedStringData(UtilFunction.getInstance().getContext(), "KEY_RONG_USER_ID");
        /** 融云SDK事件监听处理 */
        if (mRongCloudInstance == null) {

            synchronized (SealAppContext.class) {

                if (mRongCloudInstance == null) {

                    mRongCloudInstance = new SealAppContext(context);

                }

            }
        }
    }

    /**
     * Also reloads currRongUserId, so an id written to preferences after init is picked up by the
     * next caller.
     */
    static public SealAppContext getInstance() {
        currRongUserId = SharedPreferenceUtil.getSharedStringData(UtilFunction.getInstance().getContext(), "KEY_RONG_USER_ID");
        return mRongCloudInstance;
    }

    /**
     * 消息监听类 当接收到消息时会执行 onReceived 方法
     */
    private void initListener() {
        /*会话页面监听类*/
        RongIM.setConversationBehaviorListener(this);
        // The same object answers both conversation-screen and conversation-list callbacks, so
        // onConversationClick below comes from the list.
        RongIM.setConversationListBehaviorListener(this);
        /*各类信息提供者监听类*/
        RongIM.setUserInfoProvider(this, true);
        RongIM.setGroupInfoProvider(this, true);
        RongIM.setLocationProvider(this);
        RongIM.setGroupUserInfoProvider(this, true);

        // Runs after all providers are set. It also registers this object as the receive-message
        // listener, so onReceived depends on this call.
        setInputProvider();

    }

    /**
     * 设置会话底部扩展栏
     */
    private void setInputProvider() {
        /*设置消息监听类*/
        RongIM.setOnReceiveMessageListener(this);  //设置接收消息的监听器。
        /*设置单聊页面底部扩展栏，无自定义*/
        InputProvider.ExtendProvider[] singleProvider = {
                new ImageInputProvider(RongContext.getInstance()),//图片
                new LocationInputProvider(RongContext.getInstance())//地理位置
        };
        /*设置群聊页面底部扩展栏，无自定义*/
        InputProvider.ExtendProvider[] muiltiProvider = {
                new ImageInputProvider(RongContext.getInstance()),//图片
                new CameraInputProvider(RongContext.getInstance()),//相机
                new LocationInputProvider(RongContext.getInstance())//地理位置
        };
        /*融云SDK提供了按会话类别，设置扩展提供者的方法*/
        RongIM.resetInputExtensionProvider(Conversation.ConversationType.PRIVATE, singleProvider);//单聊设置扩展提供者
        RongIM.resetInputExtensionProvider(Conversation.ConversationType.DISCUSSION, singleProvider);//讨论组中设置扩展提供者
        RongIM.resetInputExtensionProvider(Conversation.ConversationType.CUSTOMER_SERVICE, singleProvider);//客服中设置扩展提供者
        // Group chats get the camera provider in addition to image and location. Private,
        // discussion, customer-service and chatroom conversations share the two-item array.
        RongIM.resetInputExtensionProvider(Conversation.ConversationType.GROUP, muiltiProvider);//群聊设置扩展提供者
        RongIM.resetInputExtensionProvider(Conversation.ConversationType.CHATROOM, singleProvider);//聊天室设置扩展提供者
    }

    /**
     * Returning false from these callbacks leaves the click to the SDK's default handling.
     */
    @Override
    public boolean onConversationPortraitClick(Context context, Conversation.ConversationType conversationType, String targetId) {
        return false;
    }

    @Override
    public boolean onConversationPortraitLongClick(Context context, Conversation.ConversationType conversationType, String targetId) {
        return false;
    }

    @Override
    public boolean onConversationLongClick(Context context, View view, UIConversation uiConversation) {
        return false;
    }

    /**
     * 监听器：会话列表点击事件
     *
     * @param context
     * @param view
     * @param uiConversation 会话列表中所有会话信息的拓展类
     * @return 是否已经处理了此事件
     */
    @Override
    public boolean onConversationClick(Context context, View view, UIConversation uiConversation) {
        // Only contact notifications are handled here. Group notifications and every other content
        // type fall through to return false.
        MessageContent messageContent = uiConversation.getMessageContent();
        if (messageContent instanceof ContactNotificationMessage) {
            ContactNotificationMessage contactNotificationMessage = (ContactNotificationMessage) messageContent;
            // For an accepted request with a non-null extra, this opens a private chat with the
            // sender, titled with the nickname parsed from the extra JSON, and then starts
            // RongServer with UPDATE_FRIENDS. If the extra is null, nothing is opened, but the
            // click still counts as handled.
            if (contactNotificationMessage.getOperation().equals("AcceptResponse")) {
                if (contactNotificationMessage.getExtra() != null) {
                    ContactNotificationMessageData bean = null;
                    // If the extra is malformed, bean stays null and the chat opens with a null
                    // title instead of failing.
                    try {
                        bean = new Gson().fromJson(contactNotificationMessage.getExtra(), ContactNotificationMessageData.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    RongIM.getInstance().startPrivateChat(context, uiConversation.getConversationSenderId(), bean != null ? bean.getSourceUserNickname() : null);
                    Intent toRongServer = new Intent(mContext, RongServer.class);
                    toRongServer.putExtra("tag", SealConst.UPDATE_FRIENDS);
                    mContext.startService(toRongServer);
                }
            } else if (contactNotificationMessage.getOperation().equals("AcceptResponse")) {
                Intent singleIntent = new Intent(context, MsgMainActivity.class);
                context.startActivity(singleIntent);
            } else {
                // Any operation other than AcceptResponse, for example Request, opens the
                // new-friend list.
                Intent singleIntent = new Intent(context, NewFriendListActivity.class);
                context.startActivity(singleIntent);
            }
            // Every contact-notification click is reported as handled, so the SDK never opens that
            // conversation itself.
            return true;
        } else if (messageContent instanceof GroupNotificationMessage) {
        }
        return false;
    }

    /**
     * 为了显示扩展消息 和 会话界面的未读消息数 全局监听
     *
     * @param message 接收到的消息的实体信息
     * @return 是否已经处理了此事件
     */
    @Override
    public boolean onReceived(Message message, int left) {
       // Serializes the whole message to JSON for the log on every received message, before any
       // type check.
       LogUtils.v("-----------onReceived:" + new Gson().toJson(message));
        MessageContent messageContent = message.getContent();
        //判断message的类型
        if (messageContent instanceof ContactNotificationMessage) {
            ContactNotificationMessage contactNotificationMessage = (ContactNotificationMessage) messageContent;
            // A friend request only posts a sticky UPDATE_REDDOT event. Because the event is
            // sticky, a subscriber that registers later still gets the most recent one.
            if (contactNotificationMessage.getOperation().equals("Request")) {
                RongUpdateEvent ev = new RongUpdateEvent();
                ev.setTag(SealConst.UPDATE_REDDOT);
                EventBus.getDefault().postSticky(ev);
            } else if (contactNotificationMessage.getOperation().equals("AcceptResponse")) {//我是发出方
                /*插入一条小灰条，内容是：我们已经是好友了，可以聊天了*/
                InformationNotificationMessage xiaohuitiao_siliao = InformationNotificationMessage.obtain(mContext.getResources().getString(R.string.xiaohuitiao_siliao));
                //掉用融云的插入消息的接口
                RongIM.getInstance().insertMessage(Conversation.ConversationType.PRIVATE, contactNotificationMessage.getSourceUserId(), contactNotificationMessage.getTargetUserId(), xiaohuitiao_siliao, null);

                // The friends refresh runs only when the extra parses to a non-null bean. The
                // red-dot event after it is posted in either case, right after the local notice is
                // inserted into the private conversation.
                if (contactNotificationMessage.getExtra() != null) {
                    ContactNotificationMessageData bean = new Gson().fromJson(contactNotificationMessage.getExtra(), ContactNotificationMessageData.class);
                    if (bean != null) {
                        Intent toRongServer = new Intent(mContext, RongServer.class);
                        toRongServer.putExtra("tag", SealConst.UPDATE_FRIENDS);
                        mContext.startService(toRongServer);
                    }
                }
                RongUpdateEvent ev = new RongUpdateEvent();
                ev.setTag(SealConst.UPDATE_REDDOT);
                EventBus.getDefault().postSticky(ev);
            } else if (contactNotificationMessage.getOperation().equals("RejectResponse")) {//我是被拒绝方
                RongUpdateEvent ev = new RongUpdateEvent();
                ev.setTag(SealConst.UPDATE_REDDOT);
                EventBus.getDefault().postSticky(ev);
            }
        } else if (messageContent instanceof GroupNotificationMessage) {
            GroupNotificationMessage groupNotificationMessage = (GroupNotificationMessage) messageContent;
            LogUtils.e("-----------groupNotificationMessage："+groupNotificationMessage.getMessage());
            // Parsed once and used by the Kicked, Dismiss, Quit and Rename branches. The Add
            // branch parses the same JSON again into its own variable.
            GroupNotificationMessageData data = new Gson().fromJson(groupNotificationMessage.getData(), GroupNotificationMessageData.class);
            // Being kicked and the group being dismissed are handled the same way. The code
            // refreshes the group list, posts a sticky close event carrying the group id, and then
            // deletes the group's local messages and removes it from the conversation list.
            if (groupNotificationMessage.getOperation().equals("Kicked") || groupNotificationMessage.getOperation().equals("Dismiss")) {
                LogUtils.e("-----------groupNotificationMessage：Kicked");
                Intent toRongServer = new Intent(mContext, RongServer.class);
                toRongServer.putExtra("tag", SealConst.UPDATE_GROUPS_LIST);
                mContext.startService(toRongServer);
                /*发送关闭此会话的通知*/
                RongUpdateEvent ev = new RongUpdateEvent();
                ev.setTag(SealConst.CLOST_ConversationWithTargetId);
                ev.setObject(data.getGroup_id());
                EventBus.getDefault().postSticky(ev);
                /*删除会话页面的信息，删除会话列表中的此会话*/
                RongIM.getInstance().deleteMessages(Conversation.ConversationType.GROUP, data.getGroup_id(), null);
                RongIM.getInstance().removeConversation(Conversation.ConversationType.GROUP, data.getGroup_id(), null);
            } else if (groupNotificationMessage.getOperation().equals("Add")) {
                LogUtils.e("-----------groupNotificationMessage：Add");
                GroupNotificationMessageData groupNotificationMessageData = new Gson().fromJson(groupNotificationMessage.getData(), GroupNotificationMessageData.class);
                //我是被加入群聊
                /*插入一条小灰条，内容是：加入群聊成功*/
                InformationNotificationMessage xiaohuitiao_group = InformationNotificationMessage.obtain(mContext.getResources().getString(R.string.xiaohuitiao_qunliao) + "【" + groupNotificationMessageData.getGroup_name() + "】");
                // The join notice is inserted with currRongUserId as the sender, so the id must
                // already be loaded from preferences. The group name from the data is appended
                // inside the brackets.
                RongIM.getInstance().insertMessage(Conversation.ConversationType.GROUP, groupNotificationMessageData.getGroup_id(), currRongUserId, xiaohuitiao_group, null);
                Intent toRongServer = new Intent(mContext, RongServer.class);
                toRongServer.putExtra("tag", SealConst.UPDATE_GROUPS_LIST);
                mContext.startService(toRongServer);
            } else if (groupNotificationMessage.getOperation().equals("Quit")) {
                LogUtils.e("-----------groupNotificationMessage：Quit");
                // Quit repeats the Kicked and Dismiss steps in the same order: refresh the list,
                // post the close event, delete the messages, remove the conversation.
                Intent toRongServer = new Intent(mContext, RongServer.class);
                toRongServer.putExtra("tag", SealConst.UPDATE_GROUPS_LIST);
                mContext.startService(toRongServer);
                /*发送关闭此会话的通知*/
                RongUpdateEvent ev = new RongUpdateEvent();
                ev.setTag(SealConst.CLOST_ConversationWithTargetId);
                ev.setObject(data.getGroup_id());
                EventBus.getDefault().postSticky(ev);
                /*删除会话页面的信息，删除会话列表中的此会话*/
                RongIM.getInstance().deleteMessages(Conversation.ConversationType.GROUP, data.getGroup_id(), null);
                RongIM.getInstance().removeConversation(Conversation.ConversationType.GROUP, data.getGroup_id(), null);
            } else if (groupNotificationMessage.getOperation().equals("Rename")) {
                LogUtils.e("-----------groupNotificationMessage：Rename");
                Intent toRongServer = new Intent(mContext, RongServer.class);
                // A rename refreshes only this group. The id is passed under the groupId extra,
                // the same key getGroupInfo uses.
                toRongServer.putExtra("tag", SealConst.UPDATE_GROUPS_INFO_WITH_GROUPID);
               toRongServer.putExtra("groupId",data.getGroup_id() );
                mContext.startService(toRongServer);
            }
        } else if (messageContent instanceof ImageMessage) {
            // Image messages are only logged, with their remote URI.
            Log.e("imageMessage", ((ImageMessage) messageContent).getRemoteUri().toString());
        }

        // This check is separate from the if-else chain above. It is the only case in which
        // onReceived returns true, and it does so for every SilenceMessageContent, not only
        // DeleteFriends.
        if (messageContent instanceof SilenceMessageContent) {
            SilenceMessageContent silenceMessageContent = (SilenceMessageContent) messageContent;
            // When a friend is deleted, the code posts a sticky close event for the private
            // conversation, wipes its messages and list entry, and then starts the friends
            // refresh.
            if (silenceMessageContent.getOperation().equals("DeleteFriends")) {
                String targetId = silenceMessageContent.getTargetUserId();
                RongUpdateEvent ev = new RongUpdateEvent();
                ev.setTag(SealConst.CLOST_ConversationWithTargetId);
                ev.setObject(targetId);
                EventBus.getDefault().postSticky(ev);
                RongIM.getInstance().deleteMessages(Conversation.ConversationType.PRIVATE, targetId, null);
                RongIM.getInstance().removeConversation(Conversation.ConversationType.PRIVATE, targetId, null);
                Intent toRongServer = new Intent(mContext, RongServer.class);
                toRongServer.putExtra("tag", SealConst.UPDATE_FRIENDS);
                mContext.startService(toRongServer);
            }
            return true;
        }

        // Every other message returns false, so the SDK handles it as usual.
        return false;
    }

    /**
     * 具体看SealAction.getUserInfoById(userId);
     *
     * @param userId
     * @return
     */
    @Override
    public UserInfo getUserInfo(String userId) {

        // Returns at once for the current user, built from the User_name and userImage
        // preferences, or for a stored friend. Otherwise it starts an asynchronous fetch and
        // returns null, and the fetched info reaches the SDK later through refreshUserInfoCache.
        LogUtils.e("ronglog :getUserInfo传入userId为:" + userId);
        UserInfo info = null;

        // An empty or null id gets null without any lookup or request.
        if (TextUtils.isEmpty(userId)) {
            LogUtils.e("ronglog :getUserInfo传入userId为:" + userId);
            return info;
        }

        // currRongUserId must already be loaded by init or getInstance before the SDK asks for
        // user info.
        if (currRongUserId.equals(userId)) {
            String myNickName = SharedPreferenceUtil.getSharedStringData(UtilFunction.getInstance().getContext(), "User_name");
            String myHeadUrl = SharedPreferenceUtil.getSharedStringData(UtilFunction.getInstance().getContext(), "userImage");
            info = new UserInfo(currRongUserId, myNickName, Uri.parse(myHeadUrl));
        } else {
            final FriendsModel friend = UserInfosDao.getInstance(mContext).getFirendByUserId(userId, currRongUserId);
            // A friend row that lacks any of user id, portrait or display name counts as a miss
            // and triggers a network fetch.
            if (friend != null && !TextUtils.isEmpty(friend.getUserId()) && !TextUtils.isEmpty(friend.getPortraitUri()) && !TextUtils.isEmpty(friend.getDisplayName())) {
                info = new UserInfo(friend.getUserId(), friend.getDisplayName(), Uri.parse(friend.getPortraitUri()));
            } else {
                try {
                    // setListener is chained straight into getUserInfoById, so the listener is
                    // attached before the request is sent.
                    SealAction.getInstance(mContext).setListener(new OnDataListener() {
                        @Override
                        public void onSuccess(String result, Conversation.ConversationType mConversationType) {
                            LogUtils.e(result);
                            UserRongyunUserInfoResultBean bean = new Gson().fromJson(result, UserRongyunUserInfoResultBean.class);
                            // Only ret 200 with non-null content changes anything. Other codes and
                            // failures leave the SDK without this user until it asks again.
                            if (bean.getRet() == 200 && bean.getData().getContent() != null) {
                                UserRongyunUserInfoResultBean.DataBean.ContentBean currUser = bean.getData().getContent();
                                if (currUser != null && !TextUtils.isEmpty(currUser.getUser_id())) {
                                    // A null head image produces a UserInfo with no portrait
                                    // instead of a parse of null.
                                    UserInfo currUserInfo = new UserInfo(currUser.getUser_id(), currUser.getUser_name(), currUser.getHead_img() != null ? Uri.parse(currUser.getHead_img()) : null);
                                    RongIM.getInstance().refreshUserInfoCache(currUserInfo);
                                    // Only an existing friend row is updated with the new portrait
                                    // and name. A user who is not stored as a friend ends up only
                                    // in the SDK cache.
                                    FriendsModel tempModel = UserInfosDao.getInstance(mContext).getFirendByUserId(currUserInfo.getUserId(), currRongUserId);
                                    if (tempModel!=null){

                                        tempModel.setPortraitUri(currUser.getHead_img());
                                        tempModel.setName(currUser.getUser_name());
                                        UserInfosDao.getInstance(mContext).saveOrUpdateFriendsInfo(tempModel, currRongUserId);
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFailure(VolleyError volleyError) {

                        }
                    }).getUserInfoById(userId);
                } catch (Exception e) {
                    // If starting the request throws, the exception is printed and null is
                    // returned as in the fetch case.
                    e.printStackTrace();
                }
            }
        }
        return info;

    }

    @Override
    public Group getGroupInfo(String groupId) {
        LogUtils.e("ronglog :getGroupInfo传入groupId为:" + groupId);
        Group info = null;
        if (TextUtils.isEmpty(groupId)) {
            LogUtils.e("ronglog :getGroupInfo传入groupId为:" + groupId);
            return info;
        }
        // A stored group is a hit when it has a group id and a display name, and a null portrait
        // is allowed. On a miss, this returns null and asks RongServer to load this group by id.
        GroupModel group = UserInfosDao.getInstance(mContext).getGroupByUid(groupId, currRongUserId);
        if (group != null && !TextUtils.isEmpty(group.getQunId()) && !TextUtils.isEmpty(group.getDisplayName())) {
            info = new Group(group.getQunId(), group.getDisplayName(), group.getPortraitUri() != null ? Uri.parse(group.getPortraitUri()) : null);
        } else {
            Intent toRongServer = new Intent(mContext, RongServer.class);
            toRongServer.putExtra("tag", SealConst.UPDATE_GROUPS_INFO_WITH_GROUPID);
            toRongServer.putExtra("groupId", groupId);
            mContext.startService(toRongServer);
        }
        return info;
    }

    @Override
    public GroupUserInfo getGroupUserInfo(String groupId, String userId) {
        // No per-group member info is provided; every lookup returns null.
        return null;
    }


    @Override   //调用AMAPLocationActivity
    public void onStartLocation(Context context, RongIM.LocationProvider.LocationCallback locationCallback) {
        LogUtils.v("调用AMAPLocationActivity");
        // The callback is stored on the singleton, which is this same object once init has run.
        // The new-task flag is needed because the context may not be an activity.
        SealAppContext.getInstance().setLastLocationCallback(locationCallback);
        Intent intent = new Intent(context, AMAPLocationActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {
        // Opens the profile with the conversation type value and the user info. It returns true
        // even when userInfo is null, so the SDK never handles portrait clicks itself.
        if (userInfo != null) {
            Intent intent = new Intent(context, PersonalProfileActivity.class);
            intent.putExtra("conversationType", conversationType.getValue());
            intent.putExtra("userinfo", userInfo);
            context.startActivity(intent);
        }
        return true;
    }

    @Override
    public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {
        return false;
    }

    @Override
    public boolean onMessageClick(final Context context, View view, Message message) {

        if (message.getContent() instanceof RealTimeLocationStartMessage) {

        }

        // A location message opens the map screen with the message content as the location extra.
        // Because the method returns false, the SDK still runs its own click handling afterwards.
        if (message.getContent() instanceof LocationMessage) {
            Intent intent = new Intent(context, AMAPLocationActivity.class);
            intent.putExtra("location", message.getContent());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else if (message.getContent() instanceof ImageMessage) {

        }

        return false;
    }

    @Override
    public boolean onMessageLinkClick(Context context, String link) {
        return false;
    }

    @Override
    public boolean onMessageLongClick(Context context, View view, Message message) {
        return false;
    }

    //最近一次发起定位时融云SDK传入的位置回调
    public RongIM.LocationProvider.LocationCallback getLastLocationCallback() {
        return mLastLocationCallback;
    }

    public void setLastLocationCallback(RongIM.LocationProvider.LocationCallback mLastLocationCallback) {
        this.mLastLocationCallback = mLastLocationCallback;
    }

    /**
     * 开启私人会话，放入队列
     */
    public boolean pushActivity(Conversation.ConversationType conversationType, String targetId, Activity activity) {
        // A null type, target id or activity leaves the stack unchanged and returns false.
        // Otherwise the key is the type name followed by the id, so a target id 42 is appended
        // straight after getName().
        boolean result = false;
        if (null != conversationType && null != targetId && null != activity) {
            String key = conversationType.getName() + targetId;
            Map<String, Activity> map = new HashMap<>();
            map.put(key, activity);
            mActivityStack.push(map);
            result = true;
        }
        return result;
    }

    /**
     * 退出私聊
     */
    public boolean popActivity(Conversation.ConversationType conversationType, String targetId) {
        boolean result = false;
        // Only the top entry can be removed. If another conversation was pushed after this one,
        // the call returns false and the stack stays the same.
        if (null != conversationType && null != targetId && !mActivityStack.empty()) {

            String key = conversationType.getName() + targetId;
            Map<String, Activity> map = mActivityStack.peek();
            if (map.containsKey(key)) {
                mActivityStack.pop();
                result = true;
            }
        }
        return result;
    }

    public boolean containsInQue(Conversation.ConversationType conversationType, String targetId) {
        boolean result = false;
        if (null != conversationType && null != targetId) {
            String key = conversationType.getName() + targetId;
            // Only the top entry is checked, so a conversation that sits under a later one reports
            // false.
            if (!mActivityStack.empty() && mActivityStack.size() != 0) {
                Map<String, Activity> map = mActivityStack.peek();
                result = map.containsKey(key);
            }

        }
        return result;
    }

    /**
     * 当前rong的连接状态
     *
     * @param connectionStatus
     */
    @Override
    public void onChanged(RongIMClient.ConnectionStatusListener.ConnectionStatus connectionStatus) {
        // KEY_RONG_LOGIN_ERRORCODE works as a one-shot flag. A disconnect starts the re-login
        // service only while the flag is 0 and then sets it to 1, and only a CONNECTED status
        // resets it to 0, so repeated disconnects send a single request.
        LogUtils.e("ronglog :状态发生了改变" + connectionStatus.getValue());
        switch (connectionStatus) {
            case CONNECTED:
                SharedPreferenceUtil.setSharedIntData(mContext, "KEY_RONG_LOGIN_ERRORCODE", 0);
                break;
            case DISCONNECTED:
                //连接断开
                int errocode = SharedPreferenceUtil.getSharedIntData(mContext, "KEY_RONG_LOGIN_ERRORCODE", 0);
                if (errocode == 0) {
                    SharedPreferenceUtil.setSharedIntData(mContext, "KEY_RONG_LOGIN_ERRORCODE", 1);
                    Intent toRongServer = new Intent(mContext, RongServer.class);
                    toRongServer.putExtra("tag", SealConst.LOGIN_RONG_TO_MSGACTIVITY);
                    mContext.startService(toRongServer);
                }

                break;
            case KICKED_OFFLINE_BY_OTHER_CLIENT:
                LogUtils.v("-------异地登录");
                /*退出登录，清除本地存储的数据*/
                RongIM.getInstance().logout();
                SharedPreferenceUtil.clear(mContext);
                RongUpdateEvent ev = new RongUpdateEvent();
                ev.setTag(SealConst.EXIT_FORCE);
                EventBus.getDefault().postSticky(ev);
                break;
            default:
                break;
        }
    }
}
