// Stand-in for the IM SDK (io.rong.*): a conversation of the conversation list.
package io.rong.imlib.model;

public class Conversation {
    public enum ConversationType {
        /**
         * Only three conversation types exist here; the SDK's enum has more, GROUP among them.
         */
        PRIVATE(1), DISCUSSION(2), CHATROOM(3);
        private final int value;

        ConversationType(int value) { this.value = value; }

        public int getValue() { return value; }

        public static ConversationType setValue(int value) {
            for (ConversationType type : values()) if (type.value == value) return type;
            return PRIVATE;
        }
    }

    public enum ConversationNotificationStatus {
        DO_NOT_DISTURB(0), NOTIFY(1);
        private final int value;

        ConversationNotificationStatus(int value) { this.value = value; }

        public int getValue() { return value; }

        public static ConversationNotificationStatus setValue(int value) {
            return value == DO_NOT_DISTURB.value ? DO_NOT_DISTURB : NOTIFY;
        }
    }

    private final ConversationType conversationType;
    private final String targetId;
    private final Message latestMessage;
    private final int unreadMessageCount;

    public Conversation(ConversationType conversationType, String targetId, Message latestMessage, int unreadMessageCount) {
        this.conversationType = conversationType;
        this.targetId = targetId;
        this.latestMessage = latestMessage;
        this.unreadMessageCount = unreadMessageCount;
    }

    public ConversationType getConversationType() { return conversationType; }
    public String getTargetId() { return targetId; }
    public Message getLatestMessage() { return latestMessage; }
    public int getUnreadMessageCount() { return unreadMessageCount; }
}
