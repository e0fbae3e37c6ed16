// Stand-in for the chat SDK's RongIM, not served by any registry; talks to the replacement service in stubs/server.
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;

public class RongIM {
    private static final String BASE = "http://im.example:8080/rong/";
    private static final RongIM INSTANCE = new RongIM();
    private static RongIMClient.OnReceiveMessageListener receiveListener;
    private volatile String token, userId;
    private volatile Thread poller;
    private boolean attachUserInfo;
    private UserInfo currentUserInfo;
    private OnSendMessageListener sendListener;
    private RongIMClient.OnReceiveMessageListener conversationListener;

    public interface OnSendMessageListener {
        Message onSend(Message message);

        boolean onSent(Message message, SentMessageErrorCode errorCode);
    }

    public enum SentMessageErrorCode { NOT_IN_CHATROOM, NOT_IN_DISCUSSION, NOT_IN_GROUP, REJECTED_BY_BLACKLIST }

    public static void init(Context context) {
        // The context is ignored and this only stops polling, while the SDK's init sets up its
        // client for the app.
        INSTANCE.logout();
    }

    public static RongIM getInstance() {
        return INSTANCE;
    }

    public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
        receiveListener = listener;
    }

    public static void connect(String token, RongIMClient.ConnectCallback callback) {
        INSTANCE.logout();
        INSTANCE.token = token;
        new Thread(() -> {
            try {
                JSONObject r = post("connect");
                int code = r.getInt("code");
                if (code == 200) {
                    String id = INSTANCE.userId = r.getString("userId");
                    INSTANCE.startPolling();
                    onMain(() -> callback.onSuccess(id));
                } else if (code == 31004) {
                    onMain(callback::onTokenIncorrect);
                } else {
                    onMain(() -> callback.onError(RongIMClient.ErrorCode.UNKNOWN));
                }
            } catch (IOException | JSONException e) {
                onMain(() -> callback.onError(e instanceof IOException
                        ? RongIMClient.ErrorCode.NET_UNAVAILABLE : RongIMClient.ErrorCode.UNKNOWN));
            }
        }).start();
    }

    private void startPolling() {
        Thread t = new Thread(() -> {
            Thread self = Thread.currentThread();
            int after = 0;
            // Messages arrive by asking the service every 500 ms, sending the highest message id
            // seen so far, whereas the SDK has them pushed over its connection.
            while (poller == self) {
                try {
                    JSONArray a = post("pull", "after", String.valueOf(after)).getJSONArray("messages");
                    List<Message> list = new ArrayList<>();
                    for (int i = 0; i < a.length(); i++) {
                        list.add(parse(a.getJSONObject(i)));
                        after = Math.max(after, list.get(i).getMessageId());
                    }
                    if (!list.isEmpty()) onMain(() -> {
                        for (int i = 0; i < list.size() && poller == self; i++) {
                            if (receiveListener != null) receiveListener.onReceived(list.get(i), list.size() - 1 - i);
                            if (conversationListener != null) conversationListener.onReceived(list.get(i), list.size() - 1 - i);
                        }
                    });
                } catch (IOException | JSONException ignored) {
                }
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        poller = t;
        t.setDaemon(true);
        t.start();
    }

    public void logout() {
        Thread t = poller;
        poller = null;
        if (t != null) t.interrupt();
    }

    public void setCurrentUserInfo(UserInfo userInfo) {
        currentUserInfo = userInfo;
    }

    public void setMessageAttachedUserInfo(boolean attach) {
        attachUserInfo = attach;
    }

    public void setSendMessageListener(OnSendMessageListener listener) {
        sendListener = listener;
    }

    public void startGroupChat(Context context, String targetId, String title) {
        Uri uri = new Uri.Builder().scheme("rong").authority(context.getPackageName())
                .appendPath("conversation").appendPath("group")
                .appendQueryParameter("targetId", targetId).appendQueryParameter("title", title).build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** The open conversation screen; it also gets every received message. */
    public void setConversationListener(RongIMClient.OnReceiveMessageListener listener) {
        conversationListener = listener;
    }

    public void removeConversationListener(RongIMClient.OnReceiveMessageListener listener) {
        if (conversationListener == listener) conversationListener = null;
    }

    /** Sends content to targetId; on success {@code sent} gets the sent message. */
    public void sendMessage(Conversation.ConversationType type, String targetId, MessageContent content,
                            RongIMClient.OnReceiveMessageListener sent) {
        if (attachUserInfo) content.setUserInfo(currentUserInfo);
        Message m = new Message(type, targetId, userId, content, 0, Message.SentStatus.SENDING);
        Message message = sendListener != null ? sendListener.onSend(m) : m;
        new Thread(() -> {
            MessageContent c = message.getContent();
            boolean image = c instanceof ImageMessage;
            int code;
            try {
                // An image goes out as its local URI string; the SDK uploads the picture and sends
                // a remote address instead.
                JSONObject r = post("send", "targetId", message.getTargetId(),
                        "conversationType", message.getConversationType().name(),
                        "objectName", image ? "RC:ImgMsg" : "RC:TxtMsg",
                        "content", image ? ((ImageMessage) c).getLocalUri().toString() : ((TextMessage) c).getContent());
                code = r.getInt("code");
                if (code == 200) message.setMessageId(r.getInt("messageId"));
            } catch (IOException | JSONException e) {
                code = -1;
            }
            int result = code;
            onMain(() -> {
                message.setSentStatus(result == 200 ? Message.SentStatus.SENT : Message.SentStatus.FAILED);
                if (result == 200) sent.onReceived(message, 0);
                if (sendListener != null)
                    sendListener.onSent(message, result == 22406 ? SentMessageErrorCode.NOT_IN_GROUP : null);
            });
        }).start();
    }

    public static Message parse(JSONObject o) throws JSONException {
        String text = o.getString("content"), sender = o.getString("senderUserId");
        MessageContent content = "RC:ImgMsg".equals(o.optString("objectName"))
                ? ImageMessage.obtain(Uri.parse(text)) : TextMessage.obtain(text);
        content.setUserInfo(new UserInfo(sender, o.optString("senderName", sender), null));
        return new Message(Conversation.ConversationType.valueOf(o.getString("conversationType")),
                o.getString("targetId"), sender, content, o.getInt("messageId"),
                sender.equals(INSTANCE.userId) ? Message.SentStatus.SENT : Message.SentStatus.RECEIVED);
    }

    /** POSTs the form (token plus key/value pairs) to the chat service and returns its JSON answer. */
    public static JSONObject post(String path, String... keyValues) throws IOException, JSONException {
        StringBuilder body = new StringBuilder("token=").append(URLEncoder.encode(String.valueOf(INSTANCE.token), "UTF-8"));
        for (int i = 0; i < keyValues.length; i += 2)
            body.append('&').append(keyValues[i]).append('=').append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
        HttpURLConnection c = (HttpURLConnection) new URL(BASE + path).openConnection();
        try {
            c.setConnectTimeout(5000);
            c.setReadTimeout(10000);
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream()) {
                return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        } finally {
            c.disconnect();
        }
    }

    private static void onMain(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
