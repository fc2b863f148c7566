// Stand-in for the RongCloud IM SDK (io.rong.imlib.RongIMClient): the IM connection, its status, the message transport
// and the callback types. It talks to the IM side of the backend stand-in (POST to .../Public/supp/ through the app's
// backend address setting): connect() sends service=Rongyun.Connect, token=<IM token>; ret 200 answers
// data.content.{user_id, conn}, ret 403 a blocked user, any other ret a token that is not valid. While connected it
// polls Rongyun.Pull (conn) every half second and hands each message, decoded by its object name, to the IM kit's
// store and then to the app's OnReceiveMessageListener on the main thread; ret 409 means a newer connect of the same
// user elsewhere has kicked this one. Rongyun.Send (conn, conversation_type, target_id, object_name, content) sends.
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pellelix.hzb.util.VolleyUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ContactNotificationMessage;
import io.rong.message.ImageMessage;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.LocationMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

public class RongIMClient {
    private static final String SERVER = "http://server.example/Public/supp/";

    private static ConnectionStatusListener.ConnectionStatus status = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
    private static String currentUserId;
    private static ConnectionStatusListener statusListener;
    private static OnReceiveMessageListener receiveListener;
    private static MessageStore store;
    /** Counts connects and logouts, so the answer of a superseded connect is dropped and its polling ends. */
    private static int attempt;
    /** The server's id of the open connection. */
    private static String connection;
    private static final Map<String, Class<? extends MessageContent>> messageTypes = new HashMap<>();

    public static abstract class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public static abstract class ConnectCallback extends ResultCallback<String> {
        public abstract void onTokenIncorrect();
    }

    public interface OnReceiveMessageListener {
        /** @return true when the app consumed the message. */
        boolean onReceived(Message message, int left);
    }

    /** The IM kit's side: keeps a received message before the app hears it; told whether the app consumed it. */
    public interface MessageStore {
        void onReceived(Message message);

        void onHandled(Message message, boolean consumed);
    }

    public interface ConnectionStatusListener {
        enum ConnectionStatus {
            CONNECTED(0), CONNECTING(1), DISCONNECTED(2), KICKED_OFFLINE_BY_OTHER_CLIENT(3), NETWORK_UNAVAILABLE(4), TOKEN_INCORRECT(5);

            private final int value;

            ConnectionStatus(int value) {
                this.value = value;
            }

            public int getValue() {
                return value;
            }
        }

        void onChanged(ConnectionStatus status);
    }

    public enum ErrorCode {
        UNKNOWN(-1), REJECTED_BY_BLACKLIST(405), NOT_IN_GROUP(406), RC_NET_UNAVAILABLE(2001), RC_CONN_USER_BLOCKED(2002),
        RC_CONN_OVERFREQUENCY(2003), NOT_IN_DISCUSSION(2004);

        private final int value;

        ErrorCode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static ErrorCode valueOf(int value) {
            for (ErrorCode code : values()) {
                if (code.value == value) {
                    return code;
                }
            }
            return UNKNOWN;
        }
    }

    /** Back to a fresh, unconnected client (RongIM.init). Listeners stay. */
    public static synchronized void init() {
        attempt++;
        status = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
        currentUserId = null;
        for (Class<? extends MessageContent> type : new Class[]{TextMessage.class, ImageMessage.class, LocationMessage.class,
                VoiceMessage.class, RichContentMessage.class, InformationNotificationMessage.class, ContactNotificationMessage.class}) {
            registerMessageType(type);
        }
    }

    /** Makes a message body type known by the object name of its @MessageTag. */
    public static void registerMessageType(Class<? extends MessageContent> type) {
        MessageTag tag = type.getAnnotation(MessageTag.class);
        if (tag == null) {
            throw new IllegalArgumentException(type.getName() + " has no @MessageTag");
        }
        synchronized (messageTypes) {
            messageTypes.put(tag.value(), type);
        }
    }

    public static String getObjectName(MessageContent content) {
        MessageTag tag = content.getClass().getAnnotation(MessageTag.class);
        return tag == null ? null : tag.value();
    }

    public static int getFlag(MessageContent content) {
        MessageTag tag = content == null ? null : content.getClass().getAnnotation(MessageTag.class);
        return tag == null ? MessageTag.NONE : tag.flag();
    }

    public static void connect(final String token, final ConnectCallback callback) {
        final int mine;
        synchronized (RongIMClient.class) {
            mine = ++attempt;
        }
        setStatus(ConnectionStatusListener.ConnectionStatus.CONNECTING, true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                JsonObject answer = null;
                try {
                    answer = post("service=Rongyun.Connect&token=" + URLEncoder.encode(token, "UTF-8"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final JsonObject result = answer;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        finishConnect(mine, result, callback);
                    }
                });
            }
        }, "rong-connect").start();
    }

    private static void finishConnect(int mine, JsonObject answer, ConnectCallback callback) {
        synchronized (RongIMClient.class) {
            if (mine != attempt) {
                return;
            }
        }
        if (answer == null) {
            setStatus(ConnectionStatusListener.ConnectionStatus.NETWORK_UNAVAILABLE, true);
            callback.onError(ErrorCode.RC_NET_UNAVAILABLE);
            return;
        }
        int ret = answer.has("ret") ? answer.get("ret").getAsInt() : 0;
        String userId = null;
        JsonElement data = answer.get("data");
        JsonElement content = data != null && data.isJsonObject() ? data.getAsJsonObject().get("content") : null;
        if (ret == 200 && content != null && content.isJsonObject() && content.getAsJsonObject().has("user_id")) {
            userId = content.getAsJsonObject().get("user_id").getAsString();
        }
        if (userId != null) {
            synchronized (RongIMClient.class) {
                currentUserId = userId;
                connection = content.getAsJsonObject().get("conn").getAsString();
            }
            setStatus(ConnectionStatusListener.ConnectionStatus.CONNECTED, true);
            callback.onSuccess(userId);
            poll(mine);
        } else if (ret == 403) {
            setStatus(ConnectionStatusListener.ConnectionStatus.DISCONNECTED, false);
            callback.onError(ErrorCode.RC_CONN_USER_BLOCKED);
        } else {
            setStatus(ConnectionStatusListener.ConnectionStatus.TOKEN_INCORRECT, false);
            callback.onTokenIncorrect();
        }
    }

    /** Pulls the queued messages every half second while this connect is the current one. */
    private static void poll(final int mine) {
        final Handler main = new Handler(Looper.getMainLooper());
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (current(mine)) {
                    try {
                        final JsonObject answer = post("service=Rongyun.Pull&conn=" + connection);
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                if (current(mine)) {
                                    deliver(mine, answer);
                                }
                            }
                        });
                        Thread.sleep(500);
                    } catch (Exception e) {
                        try {
                            Thread.sleep(2000);
                        } catch (InterruptedException stop) {
                            return;
                        }
                    }
                }
            }
        }, "rong-poll");
        thread.setDaemon(true);
        thread.start();
    }

    private static synchronized boolean current(int mine) {
        return mine == attempt;
    }

    private static void deliver(int mine, JsonObject answer) {
        int ret = answer.get("ret").getAsInt();
        if (ret == 409) {
            synchronized (RongIMClient.class) {
                attempt++;
                currentUserId = null;
            }
            setStatus(ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT, true);
            return;
        }
        if (ret != 200) {
            return;
        }
        com.google.gson.JsonArray list = answer.getAsJsonObject("data").getAsJsonArray("content");
        for (int i = 0; i < list.size() && current(mine); i++) {
            JsonObject m = list.get(i).getAsJsonObject();
            Class<? extends MessageContent> type;
            synchronized (messageTypes) {
                type = messageTypes.get(m.get("object_name").getAsString());
            }
            if (type == null) {
                continue;
            }
            Message message = Message.obtain(m.get("target_id").getAsString(),
                    Conversation.ConversationType.valueOf(m.get("conversation_type").getAsString()), m.get("sender_id").getAsString(),
                    MessageContent.decode(type, m.get("content").toString().getBytes(java.nio.charset.StandardCharsets.UTF_8)),
                    Message.SentStatus.RECEIVED);
            message.setSentTime(m.get("sent_time").getAsLong());
            MessageStore kit = store;
            if (kit != null) {
                kit.onReceived(message);
            }
            OnReceiveMessageListener listener = receiveListener;
            boolean consumed = listener != null && listener.onReceived(message, list.size() - 1 - i);
            if (kit != null) {
                kit.onHandled(message, consumed);
            }
        }
    }

    /**
     * Sends a message of the open connection; the callback (main thread) hears the content as the server keeps it
     * (an image with its remoteUri), or the error (REJECTED_BY_BLACKLIST, NOT_IN_GROUP, RC_NET_UNAVAILABLE, ...).
     */
    public static void sendMessage(final Message message, final ResultCallback<MessageContent> callback) {
        final String conn = connection;
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                JsonObject answer = null;
                try {
                    answer = post("service=Rongyun.Send&conn=" + conn + "&conversation_type=" + message.getConversationType().name()
                            + "&target_id=" + URLEncoder.encode(message.getTargetId(), "UTF-8") + "&object_name="
                            + URLEncoder.encode(getObjectName(message.getContent()), "UTF-8")
                            + "&content=" + URLEncoder.encode(new String(message.getContent().encode(), "UTF-8"), "UTF-8"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final JsonObject result = answer;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result == null) {
                            callback.onError(ErrorCode.RC_NET_UNAVAILABLE);
                        } else if (result.get("ret").getAsInt() == 200) {
                            String content = result.getAsJsonObject("data").get("content").toString();
                            callback.onSuccess(MessageContent.decode(message.getContent().getClass(),
                                    content.getBytes(java.nio.charset.StandardCharsets.UTF_8)));
                        } else {
                            callback.onError(ErrorCode.valueOf(result.get("ret").getAsInt()));
                        }
                    }
                });
            }
        }, "rong-send").start();
    }

    private static JsonObject post(String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(VolleyUtil.rewriteUrl(SERVER)).openConnection();
        try {
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(form.getBytes("UTF-8"));
            out.close();
            InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; in != null && (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            return new JsonParser().parse(body.toString("UTF-8")).getAsJsonObject();
        } finally {
            connection.disconnect();
        }
    }

    /** Leaves the IM service: the app asked for it, so the status listener is not told. */
    public static void logout() {
        synchronized (RongIMClient.class) {
            attempt++;
            currentUserId = null;
        }
        setStatus(ConnectionStatusListener.ConnectionStatus.DISCONNECTED, false);
    }

    private static void setStatus(ConnectionStatusListener.ConnectionStatus newStatus, boolean tell) {
        ConnectionStatusListener listener;
        synchronized (RongIMClient.class) {
            if (status == newStatus) {
                return;
            }
            status = newStatus;
            listener = statusListener;
        }
        if (tell && listener != null) {
            listener.onChanged(newStatus);
        }
    }

    public static synchronized ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return status;
    }

    /** The connected user's id, null when not connected. */
    public static synchronized String getCurrentUserId() {
        return currentUserId;
    }

    public static synchronized void setConnectionStatusListener(ConnectionStatusListener listener) {
        statusListener = listener;
    }

    /** Hears each received message after the IM kit has stored it; true means the app consumed it (no notice). */
    public static synchronized void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receiveListener = listener;
    }

    public static synchronized void setMessageStore(MessageStore messageStore) {
        store = messageStore;
    }
}
