// Stands for the RongCloud SDK (io.rong.imlib.RongIMClient): the chat client. It connects with the
// user's chat token to the replacement server (routes rong/* of the app's base_url), sends
// messages there, polls it for what others send and keeps each conversation's messages.
package io.rong.imlib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solrevik.homepatient.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import io.rong.imlib.TypingMessage.TypingStatus;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

/**
 * Keeps all state in static fields shared by the single daemon IO thread and the main thread;
 * unlike the SDK, which stores messages in a local database, kept messages live only in memory and
 * init wipes them together with every listener.
 */
public class RongIMClient {

    /**
     * Only three codes exist here, and this stub raises no others; the SDK's ErrorCode has many
     * more, each with a numeric code.
     */
    public enum ErrorCode {RC_NET_UNAVAILABLE, RC_NET_CHANNEL_INVALID, RC_CONN_USER_OR_PASSWD_ERROR}

    /**
     * Declares no callback here, whereas the SDK's listener has onChanged(ConnectionStatus);
     * nothing in this stub reports status changes, so callers must poll
     * getCurrentConnectionStatus.
     */
    public interface ConnectionStatusListener {
        /**
         * Three states only, where the SDK also has states such as NETWORK_UNAVAILABLE and
         * KICKED_OFFLINE_BY_OTHER_CLIENT.
         */
        enum ConnectionStatus {CONNECTED, CONNECTING, DISCONNECTED}
    }

    public static abstract class ConnectCallback {
        /**
         * Gets the user id as an Object here; the SDK's ConnectCallback passes it as a String.
         */
        public abstract void onSuccess(Object userId);

        public abstract void onError(ErrorCode errorCode);

        public abstract void onTokenIncorrect();
    }

    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left);
    }

    public interface TypingStatusListener {
        void onTypingStatusChanged(Conversation.ConversationType type, String userId, Collection<TypingStatus> typingStatusSet);
    }

    /** Told on the main thread whenever a conversation's messages change. */
    public interface Observer {
        void onChanged(Conversation.ConversationType type, String targetId);
    }

    private static final Gson GSON = new Gson();
    private static final ScheduledExecutorService IO = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "rong-client");
        t.setDaemon(true);
        return t;
    });
    private static String baseUrl;
    private static Handler main;
    private static String token;
    private static String currentUserId;
    private static ConnectionStatusListener.ConnectionStatus status = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
    private static ScheduledFuture<?> polling;
    private static long lastReceivedId;
    private static long lastTypingSent;
    private static final Map<String, Class<? extends MessageContent>> types = new HashMap<>();
    private static final Map<String, List<Message>> conversations = new LinkedHashMap<>();
    private static final Map<String, String> typing = new HashMap<>();
    private static final List<Observer> observers = new ArrayList<>();
    private static OnReceiveMessageListener receiveListener;
    private static TypingStatusListener typingListener;

    /** Starts the client afresh: disconnected, no stored messages or listeners. */
    public static synchronized void init(Context context) {
        if (polling != null) polling.cancel(false);
        polling = null;
        baseUrl = context.getString(R.string.base_url) + "rong/";
        main = new Handler(Looper.getMainLooper());
        token = currentUserId = null;
        status = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
        lastReceivedId = lastTypingSent = 0;
        types.clear();
        conversations.clear();
        typing.clear();
        observers.clear();
        receiveListener = null;
        typingListener = null;
        registerMessageType(TextMessage.class);
    }

    public static void registerMessageType(Class<? extends MessageContent> type) {
        types.put(type.getAnnotation(MessageTag.class).value(), type);
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receiveListener = listener;
    }

    public static void setTypingStatusListener(TypingStatusListener listener) {
        typingListener = listener;
    }

    public static void addObserver(Observer observer) {
        observers.add(observer);
    }

    public static void removeObserver(Observer observer) {
        observers.remove(observer);
    }

    public static ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return status;
    }

    public static String getCurrentUserId() {
        return currentUserId;
    }

    public static void connect(final String userToken, final ConnectCallback callback) {
        status = ConnectionStatusListener.ConnectionStatus.CONNECTING;
        IO.execute(() -> {
            JsonObject answer;
            try {
                answer = call("connect", "token", userToken);
            } catch (IOException e) {
                status = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
                main.post(() -> callback.onError(ErrorCode.RC_NET_UNAVAILABLE));
                return;
            }
            if (!answer.has("userId")) {
                status = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
                main.post(callback::onTokenIncorrect);
                return;
            }
            final String userId = answer.get("userId").getAsString();
            synchronized (RongIMClient.class) {
                token = userToken;
                currentUserId = userId;
                status = ConnectionStatusListener.ConnectionStatus.CONNECTED;
                if (polling == null) polling = IO.scheduleWithFixedDelay(RongIMClient::poll, 0, 1, TimeUnit.SECONDS);
            }
            main.post(() -> callback.onSuccess(userId));
        });
    }

    /** The messages of one conversation kept so far, oldest first. */
    public static synchronized List<Message> getMessages(Conversation.ConversationType type, String targetId) {
        List<Message> list = conversations.get(key(type, targetId));
        return list == null ? Collections.<Message>emptyList() : new ArrayList<>(list);
    }

    /** Fetches a conversation's history from the server into the kept messages. */
    public static void loadHistory(final Conversation.ConversationType type, final String targetId) {
        if (token == null) return;
        IO.execute(() -> {
            try {
                JsonObject answer = call("messages", "token", token, "type", type.getName(), "targetId", targetId);
                for (JsonElement e : answer.getAsJsonArray("messages")) keep(decode(e.getAsJsonObject()));
                changed(type, targetId);
            } catch (IOException ignored) {
                // the kept messages stay shown
            }
        });
    }

    /** Lists the last message of each conversation of the current user, newest first. */
    public static void getConversationList(final ResultCallback<List<Message>> callback) {
        // Yields last messages rather than the SDK's Conversation objects, and on a network
        // failure or missing token calls onSuccess with an empty list instead of reporting an
        // error.
        IO.execute(() -> {
            final List<Message> list = new ArrayList<>();
            try {
                if (token != null) {
                    for (JsonElement e : call("conversations", "token", token).getAsJsonArray("conversations")) {
                        Message m = decode(e.getAsJsonObject());
                        if (m != null) list.add(m);
                    }
                }
            } catch (IOException ignored) {
                // an empty list is shown
            }
            main.post(() -> callback.onSuccess(list));
        });
    }

    /**
     * An interface with only onSuccess, unlike the SDK's abstract ResultCallback, which also has
     * onError(ErrorCode); failures here reach callers as empty or unchanged data instead.
     */
    public interface ResultCallback<T> {
        void onSuccess(T result);
    }

    public static void sendMessage(final Message message, final String pushContent, final IRongCallback.ISendMediaMessageCallback callback) {
        final String tag = message.getContent().getClass().getAnnotation(MessageTag.class).value();
        message.setSenderUserId(currentUserId);
        message.setMessageDirection(Message.MessageDirection.SEND);
        message.setSentTime(System.currentTimeMillis());
        keep(message);
        if (callback != null) callback.onAttached(message);
        changed(message.getConversationType(), message.getTargetId());
        IO.execute(() -> {
            try {
                if (token == null) throw new IOException("not connected");
                JsonObject answer = call("send", "token", token, "type", message.getConversationType().getName(),
                        "targetId", message.getTargetId(), "objectName", tag,
                        "content", new String(message.getContent().encode(), StandardCharsets.UTF_8),
                        "pushContent", pushContent == null ? "" : pushContent);
                message.setMessageId(answer.get("id").getAsLong());
                message.setSentTime(answer.get("sentTime").getAsLong());
                if (callback != null) main.post(() -> callback.onSuccess(message));
            } catch (IOException | RuntimeException e) {
                // Every failure, including a missing token or a malformed answer, maps to
                // RC_NET_CHANNEL_INVALID, whereas the SDK reports the specific error code.
                if (callback != null) main.post(() -> callback.onError(message, ErrorCode.RC_NET_CHANNEL_INVALID));
            }
        });
    }

    /** Tells the peer that the user is typing a message of the given type (at most every 3 s). */
    public static void sendTypingStatus(final Conversation.ConversationType type, final String targetId, final String typingContentType) {
        long now = System.currentTimeMillis();
        if (token == null || now - lastTypingSent < 3000) return;
        lastTypingSent = now;
        IO.execute(() -> {
            try {
                call("typing", "token", token, "type", type.getName(), "targetId", targetId, "typingContentType", typingContentType);
            } catch (IOException ignored) {
                // typing status is best effort
            }
        });
    }

    /**
     * Polls once a second over HTTP in place of the SDK's persistent connection, so messages
     * arrive up to about a second late, and failed polls leave the status at CONNECTED where the
     * SDK reports a lost link.
     */
    private static void poll() {
        String userToken = token;
        if (userToken == null) return;
        try {
            JsonObject answer = call("poll", "token", userToken, "since", String.valueOf(lastReceivedId));
            final List<Message> received = new ArrayList<>();
            for (JsonElement e : answer.getAsJsonArray("messages")) {
                Message m = decode(e.getAsJsonObject());
                lastReceivedId = Math.max(lastReceivedId, e.getAsJsonObject().get("id").getAsLong());
                if (m != null && keep(m)) received.add(m);
            }
            final Map<String, String> now = new HashMap<>();
            for (JsonElement e : answer.getAsJsonArray("typing")) {
                JsonObject t = e.getAsJsonObject();
                now.put(t.get("type").getAsString() + "/" + t.get("userId").getAsString(), t.get("typingContentType").getAsString());
            }
            main.post(() -> deliver(received, now));
        } catch (IOException | RuntimeException ignored) {
            // tried again at the next poll
        }
    }

    private static void deliver(List<Message> received, Map<String, String> nowTyping) {
        for (int i = 0; i < received.size(); i++) {
            Message m = received.get(i);
            if (receiveListener != null) receiveListener.onReceived(m, received.size() - 1 - i);
            changed(m.getConversationType(), m.getTargetId());
        }
        Map<String, String> all = new HashMap<>(typing);
        all.putAll(nowTyping);
        for (String k : all.keySet()) {
            String before = typing.get(k), after = nowTyping.get(k);
            if (after == null ? before == null : after.equals(before)) continue;
            String[] parts = k.split("/", 2);
            Conversation.ConversationType type = Conversation.ConversationType.valueOf(parts[0].toUpperCase());
            List<TypingStatus> set = new ArrayList<>();
            if (after != null) set.add(new TypingStatus(parts[1], after));
            if (typingListener != null) typingListener.onTypingStatusChanged(type, parts[1], set);
        }
        typing.clear();
        typing.putAll(nowTyping);
    }

    private static void changed(final Conversation.ConversationType type, final String targetId) {
        main.post(() -> {
            for (Observer o : new ArrayList<>(observers)) o.onChanged(type, targetId);
        });
    }

    /** Adds a message to its conversation unless a message with its server id is kept already. */
    private static synchronized boolean keep(Message message) {
        if (message == null) return false;
        String k = key(message.getConversationType(), message.getTargetId());
        List<Message> list = conversations.get(k);
        if (list == null) conversations.put(k, list = new ArrayList<>());
        for (Message m : list) {
            if (m == message || (message.getMessageId() != 0 && m.getMessageId() == message.getMessageId())) return false;
        }
        list.add(message);
        return true;
    }

    /** Turns a server record into a Message seen from the current user; null for unknown types. */
    private static Message decode(JsonObject record) {
        Class<? extends MessageContent> type = types.get(record.get("objectName").getAsString());
        if (type == null) return null;
        MessageContent content;
        try {
            content = type.getConstructor(byte[].class).newInstance(record.get("content").getAsString().getBytes(StandardCharsets.UTF_8));
        } catch (ReflectiveOperationException e) {
            return null;
        }
        String sender = record.get("senderUserId").getAsString();
        boolean mine = sender.equals(currentUserId);
        Conversation.ConversationType conversationType = Conversation.ConversationType.valueOf(record.get("type").getAsString().toUpperCase());
        String target = mine || conversationType != Conversation.ConversationType.PRIVATE ? record.get("targetId").getAsString() : sender;
        Message message = Message.obtain(target, conversationType, content);
        message.setSenderUserId(sender);
        message.setMessageDirection(mine ? Message.MessageDirection.SEND : Message.MessageDirection.RECEIVE);
        message.setMessageId(record.get("id").getAsLong());
        message.setSentTime(record.get("sentTime").getAsLong());
        return message;
    }

    private static String key(Conversation.ConversationType type, String targetId) {
        return type.getName() + "/" + targetId;
    }

    /** Posts form fields to one rong/* route and reads its JSON answer. */
    private static JsonObject call(String route, String... fields) throws IOException {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < fields.length; i += 2) {
            if (form.length() > 0) form.append('&');
            form.append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl + route).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setConnectTimeout(3000);
        connection.setReadTimeout(5000);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        if (connection.getResponseCode() != 200) throw new IOException("HTTP " + connection.getResponseCode());
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
            return GSON.fromJson(bytes.toString("UTF-8"), JsonObject.class);
        } finally {
            connection.disconnect();
        }
    }
}
