// Stand-in for the chat SDK's Message, not served by any registry; talks to the replacement service in stubs/server.
package io.rong.imlib.model;

/**
 * Carries conversation type, target, sender, content, id and send status; unlike the SDK's
 * Message, it has no timestamps and fixes content at construction.
 */
public class Message {
    public enum SentStatus { SENDING, SENT, FAILED, RECEIVED }

    private final Conversation.ConversationType conversationType;
    private final String targetId, senderUserId;
    private final MessageContent content;
    private int messageId;
    private SentStatus sentStatus;

    public Message(Conversation.ConversationType conversationType, String targetId, String senderUserId,
                   MessageContent content, int messageId, SentStatus sentStatus) {
        this.conversationType = conversationType;
        this.targetId = targetId;
        this.senderUserId = senderUserId;
        this.content = content;
        this.messageId = messageId;
        this.sentStatus = sentStatus;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getSenderUserId() {
        return senderUserId;
    }

    public MessageContent getContent() {
        return content;
    }

    public int getMessageId() {
        return messageId;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    public SentStatus getSentStatus() {
        return sentStatus;
    }

    public void setSentStatus(SentStatus sentStatus) {
        this.sentStatus = sentStatus;
    }
}
