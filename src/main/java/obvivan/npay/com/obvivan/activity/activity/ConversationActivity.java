/*
 * Chat screen that takes its title from the launch URI and watches messages the user sends through
 * the RongIM kit. After each successful send it reports a short text summary, with the user id and
 * target id, to the server. It closes itself when that reply carries a non-empty string, or when a
 * send fails because the user is not in the group. The send listener is set in startAction and
 * cleared in onDestroy.
 */
package obvivan.npay.com.obvivan.activity.activity;

import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import obvivan.npay.com.obvivan.R;
import obvivan.npay.com.obvivan.Utils.UtKt;
import obvivan.npay.com.obvivan.activity.bean.ChatBean;
import obvivan.npay.com.obvivan.base.BaseActivity;
import obvivan.npay.com.obvivan.base.BaseApplication;

import npay.npay.yinmengyuan.Utils.httpcomponent.OkGoStringCallBack2;
import npay.npay.yinmengyuan.mapper.MessageMapper;

public class ConversationActivity extends BaseActivity {

    private TextView right;
    /**
     * 目标 Id
     */
    private String targetId = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_conversation;
    }

    @Override
    public void startAction() {
        showLeftBackButton();
        // The title parameter holds two comma-separated parts: "Math,18:00" gives the centre title
        // "Math" and the right title "截止时间:\n18:00". A missing title parameter or one without a
        // comma throws here.
        String string = getIntent().getData().getQueryParameter("title");
        String[] splits = string.split(",");
        String content = splits[0];
        setTitleRight("截止时间:\n" + splits[1]);
        right = findViewById(R.id.right_text);
        right.setTextSize(12);
        setTitleCenter(content);
        Log.e("asd", getIntent().getData().getQueryParameter("title"));
        // The listener is set on the global RongIM instance, which is why onDestroy resets it to
        // null.
        RongIM.getInstance().setSendMessageListener(new MySendMessageListener());
        // initPoint sends this field to the server, so it has to be assigned before any message is
        // sent.
        targetId = getIntent().getData().getQueryParameter("targetId");
    }


    private class MySendMessageListener implements RongIM.OnSendMessageListener {


        @Override
        public Message onSend(Message message) {
            return message;
        }

        @Override
        public boolean onSent(Message message, RongIM.SentMessageErrorCode sentMessageErrorCode) {
            // On success the content type chooses the summary. Text sends its own content, while
            // image and voice send bracketed placeholders. Rich content adds the image marker
            // before its text, and any other type reports nothing.
            MessageContent msgContent = message.getContent();
            // Among the failure codes only NOT_IN_GROUP acts, by showing a toast and closing the
            // chat. The other codes fall through without effect.
            if (message.getSentStatus() == Message.SentStatus.FAILED) {
                //若没发出去，那么可判断具体的错误信息
                if (sentMessageErrorCode == RongIM.SentMessageErrorCode.NOT_IN_CHATROOM
                        || sentMessageErrorCode == RongIM.SentMessageErrorCode.NOT_IN_DISCUSSION) {

                } else if (sentMessageErrorCode == RongIM.SentMessageErrorCode.NOT_IN_GROUP) {
                    UtKt.T(getApplicationContext(), "不在群组", 1000);

                    finish();
                } else if (sentMessageErrorCode == RongIM.SentMessageErrorCode.REJECTED_BY_BLACKLIST) {
                }
            } else {
                //根据msgContent的消息类型上报聊天内容
                if (msgContent instanceof TextMessage) {
                    TextMessage textMessage = (TextMessage) msgContent;
                    initPoint(textMessage.getContent());
                } else if (msgContent instanceof ImageMessage) {
                    ImageMessage imageMessage = (ImageMessage) msgContent;
                    initPoint("[图片]");
                } else if (msgContent instanceof VoiceMessage) {
                    VoiceMessage voiceMessage = (VoiceMessage) msgContent;
                    initPoint("[语音]");
                } else if (msgContent instanceof RichContentMessage) {
                    RichContentMessage richContentMessage = (RichContentMessage) msgContent;
                    initPoint("[图片]" + richContentMessage.getContent());
                }
            }
            return false;
        }
    }

    private void initPoint(String message) {
        MessageMapper.INSTANCE.updateChat(
                BaseApplication.Companion.getUser(getApplicationContext()).getUser_id(),
                targetId,
                message,
                new OkGoStringCallBack2<ChatBean>(this, ChatBean.class, false) {
                    @Override
                    public void onSuccess2Bean(ChatBean data) {
                        // A non-empty str in the reply means the group has been dissolved: a toast
                        // says so and the activity finishes. An empty str leaves the chat open.
                        if (!data.getData().getStr().equals("")) {
                            UtKt.T(getApplicationContext(), "群聊已解散", 1000);
                            finish();
                        }
                    }
                }
        );
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RongIM.getInstance().setSendMessageListener(null);
    }


}
