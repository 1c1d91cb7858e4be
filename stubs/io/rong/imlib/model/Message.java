// Stand-in for the IM SDK (io.rong.*): a message as the client hands it out.
package io.rong.imlib.model;

import io.rong.imlib.NativeObject;

public class Message {
    private int messageId;
    private Conversation.ConversationType conversationType;
    private String targetId, senderUserId, objectName, uId;
    private MessageContent content;
    private long sentTime;

    /** A message to send to targetId. */
    public static Message obtain(String targetId, Conversation.ConversationType type, MessageContent content) {
        Message m = new Message();
        m.targetId = targetId;
        m.conversationType = type;
        m.objectName = content.getObjectName();
        m.content = content;
        return m;
    }

    private Message() {
    }

    /** The engine's message; its content is rendered and set apart. */
    public Message(NativeObject.Message m) {
        messageId = m.getMessageId();
        conversationType = Conversation.ConversationType.setValue(m.getConversationType());
        targetId = m.getTargetId();
        senderUserId = m.getSenderUserId();
        objectName = m.getObjectName();
        uId = m.getUId();
        sentTime = m.getSentTime();
    }

    public int getMessageId() { return messageId; }
    public void setMessageId(int messageId) { this.messageId = messageId; }
    public Conversation.ConversationType getConversationType() { return conversationType; }
    public String getTargetId() { return targetId; }
    public String getSenderUserId() { return senderUserId; }
    public String getObjectName() { return objectName; }
    public MessageContent getContent() { return content; }
    public void setContent(MessageContent content) { this.content = content; }
    public String getUId() { return uId; }
    public void setUId(String uId) { this.uId = uId; }
    public long getSentTime() { return sentTime; }
    public void setSentTime(long sentTime) { this.sentTime = sentTime; }
}
