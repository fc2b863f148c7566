// Stand-in for the RongCloud IM SDK (io.rong.imlib.RongIMClient): the IM connection, its status and callback types.
// connect() asks the IM side of the backend stand-in which user a token belongs to: POST service=Rongyun.Connect,
// token=<IM token> to .../Public/supp/ (through the app's backend address setting); ret 200 answers
// data.content.user_id, ret 403 a blocked user, any other ret a token that is not valid.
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

import io.rong.imlib.model.Message;

public class RongIMClient {
    private static final String SERVER = "http://server.example/Public/supp/";

    private static ConnectionStatusListener.ConnectionStatus status = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
    private static String currentUserId;
    private static ConnectionStatusListener statusListener;
    private static OnReceiveMessageListener receiveListener;
    /** Counts connects and logouts, so the answer of a superseded connect is dropped. */
    private static int attempt;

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
        UNKNOWN(-1), RC_NET_UNAVAILABLE(2001), RC_CONN_USER_BLOCKED(2002), RC_CONN_OVERFREQUENCY(2003), NOT_IN_DISCUSSION(2004);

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
            }
            setStatus(ConnectionStatusListener.ConnectionStatus.CONNECTED, true);
            callback.onSuccess(userId);
        } else if (ret == 403) {
            setStatus(ConnectionStatusListener.ConnectionStatus.DISCONNECTED, false);
            callback.onError(ErrorCode.RC_CONN_USER_BLOCKED);
        } else {
            setStatus(ConnectionStatusListener.ConnectionStatus.TOKEN_INCORRECT, false);
            callback.onTokenIncorrect();
        }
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

    /** Kept for the message transport: received messages go to it before they are stored. */
    public static synchronized void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receiveListener = listener;
    }
}
