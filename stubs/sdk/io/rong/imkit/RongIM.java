// Stand-in for the RongCloud IM SDK (io.rong.imkit.RongIM): the IM kit's entry point. It keeps the app's providers and
// listeners, the user/group caches, and the current user's conversations (in memory), and opens the chat screens by
// the Uri rong://<package>/conversation/<type>?targetId=..&title=.. that the app's manifest routes. Messages go out and
// come in through RongIMClient's transport; a received message is kept by its @MessageTag flag (persisted, counted as
// unread unless its chat is open), and one the app's listener leaves becomes a push notice (io.rong.push ARRIVED
// broadcast) unless its chat is open or muted. The open chat and conversation list screens follow every change.
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import io.rong.imkit.model.GroupUserInfo;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imlib.MessageTag;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.LocationMessage;
import io.rong.message.TextMessage;
import io.rong.push.notification.PushMessageReceiver;

public class RongIM {
    public interface UserInfoProvider {
        /** Null when not known yet; the app then calls refreshUserInfoCache later. */
        UserInfo getUserInfo(String userId);
    }

    public interface GroupInfoProvider {
        Group getGroupInfo(String groupId);
    }

    public interface GroupUserInfoProvider {
        GroupUserInfo getGroupUserInfo(String groupId, String userId);
    }

    public interface LocationProvider {
        interface LocationCallback {
            void onSuccess(LocationMessage message);

            void onFailure(String msg);
        }

        void onStartLocation(Context context, LocationCallback callback);
    }

    /** Clicks in the chat screen; true means the app handled it. */
    public interface ConversationBehaviorListener {
        boolean onUserPortraitClick(Context context, Conversation.ConversationType type, UserInfo userInfo);

        boolean onUserPortraitLongClick(Context context, Conversation.ConversationType type, UserInfo userInfo);

        boolean onMessageClick(Context context, View view, Message message);

        boolean onMessageLinkClick(Context context, String link);

        boolean onMessageLongClick(Context context, View view, Message message);
    }

    /** Clicks in the conversation list; true means the app handled it. */
    public interface ConversationListBehaviorListener {
        boolean onConversationPortraitClick(Context context, Conversation.ConversationType type, String targetId);

        boolean onConversationPortraitLongClick(Context context, Conversation.ConversationType type, String targetId);

        boolean onConversationLongClick(Context context, View view, UIConversation conversation);

        boolean onConversationClick(Context context, View view, UIConversation conversation);
    }

    public enum SentMessageErrorCode {NOT_IN_CHATROOM, NOT_IN_DISCUSSION, NOT_IN_GROUP, REJECTED_BY_BLACKLIST, FORBIDDEN_IN_GROUP, NOT_FOLLOWED}

    public interface OnSendMessageListener {
        /** May change the message before it goes out; null cancels it. */
        Message onSend(Message message);

        boolean onSent(Message message, SentMessageErrorCode errorCode);
    }

    public interface OnReceiveUnreadCountChangedListener {
        void onMessageIncreased(int count);
    }

    private static RongIM instance;
    private static UserInfoProvider userInfoProvider;
    private static GroupInfoProvider groupInfoProvider;
    private static GroupUserInfoProvider groupUserInfoProvider;
    private static boolean cacheUserInfo, cacheGroupInfo, cacheGroupUserInfo;
    private static LocationProvider locationProvider;
    private static ConversationBehaviorListener conversationBehaviorListener;
    private static ConversationListBehaviorListener conversationListBehaviorListener;
    private static final Map<Class<?>, IContainerItemProvider.MessageProvider> templates = new HashMap<>();
    private static final Map<Conversation.ConversationType, InputProvider.ExtendProvider[]> extendProviders =
            new EnumMap<>(Conversation.ConversationType.class);

    private final Map<String, UserInfo> userCache = new HashMap<>();
    private final Map<String, Group> groupCache = new HashMap<>();
    private final Map<String, GroupUserInfo> groupUserCache = new HashMap<>();
    private boolean messageAttachedUserInfo;
    private OnSendMessageListener sendMessageListener;
    /** The conversations below belong to this user; another user's connect empties them. */
    private String storeOwner;
    private final Map<String, Conversation> conversations = new LinkedHashMap<>();
    private final Map<String, List<Message>> messages = new HashMap<>();
    private final Set<String> blacklist = new HashSet<>();
    private OnReceiveUnreadCountChangedListener unreadListener;
    private Conversation.ConversationType[] unreadTypes = {};
    /** The chat screen shown now (type/targetId key), and the screens to tell of changes. */
    private String openConversation;
    private final List<Runnable> observers = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    /** Starts the IM kit afresh: not connected, empty caches; registered providers and listeners stay. */
    public static void init(Context context) {
        RongContext.init(context);
        RongIMClient.init();
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
        instance = new RongIM();
        RongIMClient.setMessageStore(new RongIMClient.MessageStore() {
            @Override
            public void onReceived(Message message) {
                instance.store(message);
            }

            @Override
            public void onHandled(Message message, boolean consumed) {
                instance.notice(message, consumed);
            }
        });
    }

    /** Null until init has run. */
    public static RongIM getInstance() {
        return instance;
    }

    public static void connect(String token, RongIMClient.ConnectCallback callback) {
        RongIMClient.connect(token, callback);
    }

    /** Makes a message body type known by the object name of its @MessageTag (the name the server uses for it). */
    public static void registerMessageType(Class<? extends MessageContent> type) {
        RongIMClient.registerMessageType(type);
    }

    public static void registerMessageTemplate(IContainerItemProvider.MessageProvider provider) {
        ProviderTag tag = provider.getClass().getAnnotation(ProviderTag.class);
        if (tag == null) {
            throw new IllegalArgumentException(provider.getClass().getName() + " has no @ProviderTag");
        }
        synchronized (templates) {
            templates.put(tag.messageContent(), provider);
        }
    }

    /** The provider registered for this body's type, or null. */
    public static IContainerItemProvider.MessageProvider getMessageTemplate(MessageContent content) {
        synchronized (templates) {
            return content == null ? null : templates.get(content.getClass());
        }
    }

    public static void resetInputExtensionProvider(Conversation.ConversationType type, InputProvider.ExtendProvider[] providers) {
        synchronized (extendProviders) {
            extendProviders.put(type, providers);
        }
    }

    /** The extension panel's entries for a conversation type (none when the app set none). */
    public static InputProvider.ExtendProvider[] getExtendProviders(Conversation.ConversationType type) {
        synchronized (extendProviders) {
            InputProvider.ExtendProvider[] providers = extendProviders.get(type);
            return providers == null ? new InputProvider.ExtendProvider[0] : providers;
        }
    }

    public static LocationProvider getLocationProvider() {
        return locationProvider;
    }

    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        userInfoProvider = provider;
        cacheUserInfo = isCacheUserInfo;
    }

    public static void setGroupInfoProvider(GroupInfoProvider provider, boolean isCacheGroupInfo) {
        groupInfoProvider = provider;
        cacheGroupInfo = isCacheGroupInfo;
    }

    public static void setGroupUserInfoProvider(GroupUserInfoProvider provider, boolean isCacheGroupUserInfo) {
        groupUserInfoProvider = provider;
        cacheGroupUserInfo = isCacheGroupUserInfo;
    }

    public static void setLocationProvider(LocationProvider provider) {
        locationProvider = provider;
    }

    public static void setConversationBehaviorListener(ConversationBehaviorListener listener) {
        conversationBehaviorListener = listener;
    }

    public static ConversationBehaviorListener getConversationBehaviorListener() {
        return conversationBehaviorListener;
    }

    public static void setConversationListBehaviorListener(ConversationListBehaviorListener listener) {
        conversationListBehaviorListener = listener;
    }

    public static ConversationListBehaviorListener getConversationListBehaviorListener() {
        return conversationListBehaviorListener;
    }

    public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
        RongIMClient.setOnReceiveMessageListener(listener);
    }

    public static void setConnectionStatusListener(RongIMClient.ConnectionStatusListener listener) {
        RongIMClient.setConnectionStatusListener(listener);
    }

    public void logout() {
        RongIMClient.logout();
    }

    public RongIMClient.ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return RongIMClient.getCurrentConnectionStatus();
    }

    public String getCurrentUserId() {
        return RongIMClient.getCurrentUserId();
    }

    public void setCurrentUserInfo(UserInfo userInfo) {
        refreshUserInfoCache(userInfo);
    }

    /** Whether sent messages carry the sender's name and portrait (read by the transport). */
    public synchronized void setMessageAttachedUserInfo(boolean attached) {
        messageAttachedUserInfo = attached;
    }

    public synchronized void setSendMessageListener(OnSendMessageListener listener) {
        sendMessageListener = listener;
    }

    /** The screens that show the user or group hear of the change. */
    public synchronized void refreshUserInfoCache(UserInfo userInfo) {
        userCache.put(userInfo.getUserId(), userInfo);
        changed();
    }

    public synchronized void refreshGroupInfoCache(Group group) {
        groupCache.put(group.getId(), group);
        changed();
    }

    public synchronized void refreshGroupUserInfoCache(GroupUserInfo info) {
        groupUserCache.put(info.getGroupId() + "/" + info.getUserId(), info);
    }

    /** From the cache, else from the app's provider (kept when the app asked for caching); null when unknown. */
    public UserInfo getUserInfo(String userId) {
        synchronized (this) {
            if (userCache.containsKey(userId)) {
                return userCache.get(userId);
            }
        }
        UserInfo info = userInfoProvider == null ? null : userInfoProvider.getUserInfo(userId);
        if (info != null && cacheUserInfo) {
            refreshUserInfoCache(info);
        }
        return info;
    }

    public Group getGroupInfo(String groupId) {
        synchronized (this) {
            if (groupCache.containsKey(groupId)) {
                return groupCache.get(groupId);
            }
        }
        Group group = groupInfoProvider == null ? null : groupInfoProvider.getGroupInfo(groupId);
        if (group != null && cacheGroupInfo) {
            refreshGroupInfoCache(group);
        }
        return group;
    }

    public GroupUserInfo getGroupUserInfo(String groupId, String userId) {
        synchronized (this) {
            if (groupUserCache.containsKey(groupId + "/" + userId)) {
                return groupUserCache.get(groupId + "/" + userId);
            }
        }
        GroupUserInfo info = groupUserInfoProvider == null ? null : groupUserInfoProvider.getGroupUserInfo(groupId, userId);
        if (info != null && cacheGroupUserInfo) {
            refreshGroupUserInfoCache(info);
        }
        return info;
    }

    /** A conversation's title: the group's or the user's name, else the target id. */
    public String getConversationTitle(Conversation.ConversationType type, String targetId) {
        if (type == Conversation.ConversationType.GROUP) {
            Group group = getGroupInfo(targetId);
            return group == null || group.getName() == null ? targetId : group.getName();
        }
        UserInfo user = getUserInfo(targetId);
        return user == null || user.getName() == null ? targetId : user.getName();
    }

    /** One line for a message body: the registered provider's summary, else the body's own text. */
    public static CharSequence getContentSummary(MessageContent content) {
        IContainerItemProvider.MessageProvider provider = getMessageTemplate(content);
        if (provider != null) {
            CharSequence summary = provider.getContentSummary(content);
            return summary == null ? "" : summary;
        }
        if (content instanceof TextMessage) {
            return ((TextMessage) content).getContent();
        }
        if (content instanceof InformationNotificationMessage) {
            return ((InformationNotificationMessage) content).getMessage();
        }
        if (content instanceof ImageMessage) {
            return "[图片]";
        }
        if (content instanceof LocationMessage) {
            return "[位置] " + ((LocationMessage) content).getPoi();
        }
        return content == null ? "" : "[" + content.getClass().getSimpleName() + "]";
    }

    public void startPrivateChat(Context context, String targetId, String title) {
        startConversation(context, Conversation.ConversationType.PRIVATE, targetId, title);
    }

    public void startGroupChat(Context context, String groupId, String title) {
        startConversation(context, Conversation.ConversationType.GROUP, groupId, title);
    }

    public void startConversation(Context context, Conversation.ConversationType type, String targetId, String title) {
        String pkg = context.getApplicationInfo().packageName;
        Uri uri = Uri.parse("rong://" + pkg).buildUpon().appendPath("conversation").appendPath(type.getName())
                .appendQueryParameter("targetId", targetId).appendQueryParameter("title", title).build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri).setPackage(pkg);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private static String key(Conversation.ConversationType type, String targetId) {
        return type.getName() + "/" + targetId;
    }

    /** The current user's store; emptied first when another user has connected since. */
    private void checkOwner() {
        String userId = RongIMClient.getCurrentUserId();
        if (userId != null && !userId.equals(storeOwner)) {
            storeOwner = userId;
            conversations.clear();
            messages.clear();
            blacklist.clear();
        }
    }

    private Conversation conversation(Conversation.ConversationType type, String targetId) {
        checkOwner();
        Conversation conversation = conversations.get(key(type, targetId));
        if (conversation == null) {
            conversation = new Conversation(type, targetId);
            conversations.put(key(type, targetId), conversation);
        }
        return conversation;
    }

    /** Adds a message to the local store only (nothing is sent), e.g. a notice line. */
    public void insertMessage(Conversation.ConversationType type, String targetId, String senderUserId, MessageContent content,
                              RongIMClient.ResultCallback<Message> callback) {
        Message message = Message.obtain(targetId, type, senderUserId, content, Message.SentStatus.SENT);
        append(message);
        changed();
        if (callback != null) {
            callback.onSuccess(message);
        }
    }

    private synchronized void append(Message message) {
        conversation(message.getConversationType(), message.getTargetId()).setLatestMessage(message);
        List<Message> list = messages.get(key(message.getConversationType(), message.getTargetId()));
        if (list == null) {
            list = new ArrayList<>();
            messages.put(key(message.getConversationType(), message.getTargetId()), list);
        }
        list.add(message);
    }

    /**
     * Sends a message as the current user: the app's OnSendMessageListener may change or cancel it first, it shows at
     * once (SENDING), then SENT or FAILED, and the listener hears how it went.
     */
    public void sendMessage(Message message, final RongIMClient.ResultCallback<Message> callback) {
        final OnSendMessageListener listener;
        synchronized (this) {
            listener = sendMessageListener;
            if (messageAttachedUserInfo && userCache.containsKey(RongIMClient.getCurrentUserId())) {
                message.getContent().setUserInfo(userCache.get(RongIMClient.getCurrentUserId()));
            }
        }
        final Message out = listener == null ? message : listener.onSend(message);
        if (out == null) {
            return;
        }
        out.setSentStatus(Message.SentStatus.SENDING);
        append(out);
        changed();
        RongIMClient.sendMessage(out, new RongIMClient.ResultCallback<MessageContent>() {
            @Override
            public void onSuccess(MessageContent content) {
                out.setContent(content);
                out.setSentStatus(Message.SentStatus.SENT);
                done(null);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                out.setSentStatus(Message.SentStatus.FAILED);
                SentMessageErrorCode code = null;
                for (SentMessageErrorCode c : SentMessageErrorCode.values()) {
                    code = c.name().equals(errorCode.name()) ? c : code;
                }
                done(code);
            }

            private void done(SentMessageErrorCode code) {
                changed();
                if (listener != null) {
                    listener.onSent(out, code);
                }
                if (callback != null) {
                    callback.onSuccess(out);
                }
            }
        });
    }

    /** Keeps a received message as its type's flag says; its sender's attached name and portrait go to the cache. */
    private void store(Message message) {
        int flag = RongIMClient.getFlag(message.getContent());
        if (message.getContent().getUserInfo() != null) {
            refreshUserInfoCache(message.getContent().getUserInfo());
        }
        if ((flag & MessageTag.ISPERSISTED) != 0) {
            synchronized (this) {
                append(message);
                Conversation conversation = conversation(message.getConversationType(), message.getTargetId());
                if ((flag & MessageTag.ISCOUNTED) != 0 && !key(message.getConversationType(), message.getTargetId()).equals(openConversation)) {
                    conversation.setUnreadMessageCount(conversation.getUnreadMessageCount() + 1);
                }
            }
            notifyUnreadCount();
            changed();
        }
    }

    /** A counted message the app left, whose chat is neither open nor muted, becomes a push notice. */
    private void notice(Message message, boolean consumed) {
        String key = key(message.getConversationType(), message.getTargetId());
        boolean quiet;
        synchronized (this) {
            Conversation conversation = conversations.get(key);
            quiet = key.equals(openConversation) || conversation == null
                    || conversation.getNotificationStatus() == Conversation.ConversationNotificationStatus.DO_NOT_DISTURB;
        }
        if (consumed || quiet || (RongIMClient.getFlag(message.getContent()) & MessageTag.ISCOUNTED) == 0) {
            return;
        }
        UserInfo sender = getUserInfo(message.getSenderUserId());
        Context context = RongContext.getInstance();
        context.sendBroadcast(new Intent(PushMessageReceiver.ACTION_ARRIVED).setPackage(context.getPackageName())
                .putExtra("conversationType", message.getConversationType().getName()).putExtra("targetId", message.getTargetId())
                .putExtra("senderName", sender == null ? message.getSenderUserId() : sender.getName())
                .putExtra("pushContent", getContentSummary(message.getContent()).toString()));
    }

    /** The chat screen tells which conversation it shows (null when none); its messages count as read. */
    public void setOpenConversation(Conversation.ConversationType type, String targetId) {
        synchronized (this) {
            openConversation = type == null ? null : key(type, targetId);
            Conversation conversation = type == null ? null : conversations.get(openConversation);
            if (conversation != null) {
                conversation.setUnreadMessageCount(0);
            }
        }
        notifyUnreadCount();
    }

    /** A screen that shows the store hears every change (on the main thread). */
    public synchronized void addObserver(Runnable observer) {
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public synchronized void removeObserver(Runnable observer) {
        observers.remove(observer);
    }

    private void changed() {
        main.post(new Runnable() {
            @Override
            public void run() {
                List<Runnable> now;
                synchronized (RongIM.this) {
                    now = new ArrayList<>(observers);
                }
                for (Runnable observer : now) {
                    observer.run();
                }
            }
        });
    }

    /** The conversation's messages, oldest first. */
    public synchronized List<Message> getMessages(Conversation.ConversationType type, String targetId) {
        checkOwner();
        List<Message> list = messages.get(key(type, targetId));
        return list == null ? new ArrayList<Message>() : new ArrayList<>(list);
    }

    public void deleteMessages(Conversation.ConversationType type, String targetId, RongIMClient.ResultCallback<Boolean> callback) {
        boolean had;
        synchronized (this) {
            checkOwner();
            had = messages.remove(key(type, targetId)) != null;
            Conversation conversation = conversations.get(key(type, targetId));
            if (conversation != null) {
                conversation.setLatestMessage(null);
                conversation.setUnreadMessageCount(0);
            }
        }
        notifyUnreadCount();
        changed();
        if (callback != null) {
            callback.onSuccess(had);
        }
    }

    public void clearMessages(Conversation.ConversationType type, String targetId, RongIMClient.ResultCallback<Boolean> callback) {
        deleteMessages(type, targetId, callback);
    }

    /** Takes the conversation off the list; its settings go with it. */
    public void removeConversation(Conversation.ConversationType type, String targetId, RongIMClient.ResultCallback<Boolean> callback) {
        boolean had;
        synchronized (this) {
            checkOwner();
            had = conversations.remove(key(type, targetId)) != null;
        }
        notifyUnreadCount();
        changed();
        if (callback != null) {
            callback.onSuccess(had);
        }
    }

    /** Answers null when there is no such conversation. */
    public void getConversation(Conversation.ConversationType type, String targetId, RongIMClient.ResultCallback<Conversation> callback) {
        Conversation conversation;
        synchronized (this) {
            checkOwner();
            conversation = conversations.get(key(type, targetId));
        }
        callback.onSuccess(conversation);
    }

    /** Pinned conversations first, then the rest with the newest message first. */
    public void getConversationList(RongIMClient.ResultCallback<List<Conversation>> callback) {
        List<Conversation> list;
        synchronized (this) {
            checkOwner();
            list = new ArrayList<>(conversations.values());
        }
        Collections.sort(list, new java.util.Comparator<Conversation>() {
            @Override
            public int compare(Conversation a, Conversation b) {
                if (a.isTop() != b.isTop()) {
                    return a.isTop() ? -1 : 1;
                }
                return Long.compare(time(b), time(a));
            }

            private long time(Conversation c) {
                return c.getLatestMessage() == null ? 0 : c.getLatestMessage().getSentTime();
            }
        });
        callback.onSuccess(list);
    }

    public void getConversationNotificationStatus(Conversation.ConversationType type, String targetId,
                                                  RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        Conversation.ConversationNotificationStatus status;
        synchronized (this) {
            checkOwner();
            Conversation conversation = conversations.get(key(type, targetId));
            status = conversation == null ? Conversation.ConversationNotificationStatus.NOTIFY : conversation.getNotificationStatus();
        }
        callback.onSuccess(status);
    }

    public void setConversationNotificationStatus(Conversation.ConversationType type, String targetId,
                                                  Conversation.ConversationNotificationStatus status,
                                                  RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        synchronized (this) {
            conversation(type, targetId).setNotificationStatus(status);
        }
        if (callback != null) {
            callback.onSuccess(status);
        }
    }

    public void setConversationToTop(Conversation.ConversationType type, String targetId, boolean isTop,
                                     RongIMClient.ResultCallback<Boolean> callback) {
        synchronized (this) {
            conversation(type, targetId).setTop(isTop);
        }
        changed();
        if (callback != null) {
            callback.onSuccess(true);
        }
    }

    /** Kept for the app; the server refuses the messages of users the receiver blacklisted (UserRongyun.FrindsblacklistAdd). */
    public void addToBlacklist(String userId, RongIMClient.ResultCallback<Boolean> callback) {
        synchronized (this) {
            checkOwner();
            blacklist.add(userId);
        }
        if (callback != null) {
            callback.onSuccess(true);
        }
    }

    public void removeFromBlacklist(String userId, RongIMClient.ResultCallback<Boolean> callback) {
        boolean had;
        synchronized (this) {
            checkOwner();
            had = blacklist.remove(userId);
        }
        if (callback != null) {
            callback.onSuccess(had);
        }
    }

    /** The listener hears the unread total of these conversation types now and whenever it changes. */
    public void setOnReceiveUnreadCountChangedListener(OnReceiveUnreadCountChangedListener listener,
                                                       Conversation.ConversationType... types) {
        synchronized (this) {
            unreadListener = listener;
            unreadTypes = types;
        }
        notifyUnreadCount();
    }

    private void notifyUnreadCount() {
        OnReceiveUnreadCountChangedListener listener;
        int count = 0;
        synchronized (this) {
            listener = unreadListener;
            for (Conversation conversation : conversations.values()) {
                for (Conversation.ConversationType type : unreadTypes) {
                    if (conversation.getConversationType() == type) {
                        count += conversation.getUnreadMessageCount();
                    }
                }
            }
        }
        if (listener != null) {
            listener.onMessageIncreased(count);
        }
    }
}
