// Stand-in for the IM SDK (io.rong.*): the Java client over the native engine (NativeObject).
package io.rong.imlib;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Conversation.ConversationNotificationStatus;
import io.rong.imlib.model.Conversation.ConversationType;
import io.rong.imlib.model.Discussion;
import io.rong.imlib.model.ChatRoomInfo;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.PublicServiceProfile;
import io.rong.imlib.model.PublicServiceProfileList;
import io.rong.imlib.model.UnknownMessage;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The client of the signed-in user: each operation hands the engine an adapter
 * (NativeClient<Operation>Callback) that turns the engine's answer into the caller's callback.
 * Error codes are NativeObject's.
 */
public class NativeClient {
    public interface ConnectionStatusListener { void onChanged(int status); }
    public interface IResultCallback<T> { void onSuccess(T result); void onError(int errorCode); }
    public interface OperationCallback { void onSuccess(); void onError(int errorCode); }
    public interface IResultSendMessageCallback { void onSuccess(int messageId); void onError(int messageId, int errorCode); }
    public interface IResultProgressCallback {
        void onProgress(int progress);
        void onSuccess(String result);
        void onError(int errorCode);
    }
    public interface GetNotificationQuietHoursCallback {
        void onSuccess(String startTime, int spanMinutes);
        void onError(int errorCode);
    }
    public interface OnReceiveMessageListener { void onReceived(Message message, int left); }
    /** Sees each received message first; true keeps it from the OnReceiveMessageListener. */
    public interface OnReceiveMessageListenerEx { boolean onReceived(Message message, int left); }

    public enum BlacklistStatus { EXIT_BLACK_LIST, NOT_EXIT_BLACK_LIST }

    static final NativeObject nativeObj = new NativeObject();
    static final NativeClient client = new NativeClient();
    static ConnectionStatusListener mConnectStatusListener;
    private static final Set<String> messageTypes = new HashSet<>();
    String currentUserId;
    String token;
    OnReceiveMessageListenerEx mReceiveMessageListenerEx;

    static {
        messageTypes.add(MessageContent.TEXT);
    }

    private NativeClient() {
    }

    public static NativeClient getInstance() { return client; }

    // ---- connection

    /** Signs in with a token of the app's server; an error 31004 (TOKEN_INCORRECT) means a new one is needed. */
    public static void connect(String token, IResultCallback<String> callback) {
        client.token = token;
        nativeObj.Connect(token, new NativeClientConnectCallback(callback));
    }

    public void reconnect(IResultCallback<String> callback) { nativeObj.Reconnect(new NativeClientReconnectCallback(this, callback)); }

    /** Told 0 when connected and the engine's code when the connection is lost (31010: signed in elsewhere). */
    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        mConnectStatusListener = listener;
        nativeObj.SetExceptionListener(new NativeClientConnectionStatusCallback());
    }

    public String getCurrentUserId() { return currentUserId; }

    /** Disconnects and forgets the user and the token. */
    public void logout() {
        nativeObj.Disconnect();
        currentUserId = null;
        token = null;
    }

    // ---- messages and conversations

    /** Message types (object names) whose messages reach the listeners; others arrive as UnknownMessage. */
    public static void registerMessageType(String objectName) { messageTypes.add(objectName); }

    static MessageContent renderMessageContent(String objectName, byte[] content, Message message) {
        return messageTypes.contains(objectName)
                ? new MessageContent(objectName, content) : new UnknownMessage(objectName, content);
    }

    public void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        nativeObj.SetMessageListener(new NativeClientReceiveMessageCallback(this, listener));
    }

    public void setOnReceiveMessageListenerEx(OnReceiveMessageListenerEx listener) { mReceiveMessageListenerEx = listener; }

    /** Saves and sends a message; on success it has its uid and sent time. */
    public void sendMessage(Message message, IResultSendMessageCallback callback) {
        message.setMessageId(nativeObj.SaveMessage(message.getConversationType().getValue(), message.getTargetId(),
                message.getObjectName(), message.getContent().encode()));
        nativeObj.SendMessage(message.getMessageId(), new NativeClientSendMessageCallback(this, callback, message));
    }

    /** Sends a saved message again (one whose sending failed); answers its id. */
    public void resendMessage(Message message, IResultCallback<Integer> callback) {
        nativeObj.SendMessage(message.getMessageId(), new NativeClientResendMessageCallback(this, callback, message));
    }

    /** Up to count messages older than oldestMessageId (the latest when it is 0 or less), newest first. */
    public void getHistoryMessages(ConversationType type, String targetId, int oldestMessageId, int count,
                                   IResultCallback<List<Message>> callback) {
        nativeObj.GetHistoryMessages(type.getValue(), targetId, oldestMessageId, count, new NativeClientGetHistoryMessagesCallback(this, callback));
    }

    /** The conversations, the most recent first, each with its last message and unread count. */
    public List<Conversation> getConversationList() {
        List<Conversation> list = new ArrayList<>();
        for (NativeObject.Message last : nativeObj.GetConversationList()) {
            Message message = new Message(last);
            message.setContent(renderMessageContent(last.getObjectName(), last.getContent(), message));
            list.add(new Conversation(message.getConversationType(), message.getTargetId(), message,
                    nativeObj.GetUnreadCount(last.getConversationType(), last.getTargetId())));
        }
        return list;
    }

    public int getTotalUnreadCount() { return nativeObj.GetUnreadCount(0, null); }

    public int getUnreadCount(ConversationType type, String targetId) { return nativeObj.GetUnreadCount(type.getValue(), targetId); }

    /** Marks a conversation read; the callback is required. */
    public void clearMessagesUnreadStatus(ConversationType type, String targetId, OperationCallback callback) {
        nativeObj.ClearUnread(type.getValue(), targetId, new NativeClientClearMessagesUnreadStatusCallback(this, callback));
    }

    /** Deletes a conversation's messages and the conversation; the callback is required. */
    public void clearMessages(ConversationType type, String targetId, OperationCallback callback) {
        nativeObj.ClearMessages(type.getValue(), targetId, new NativeClientClearMessagesCallback(this, callback));
    }

    /** Answers a ConversationNotificationStatus value. */
    public void getConversationNotificationStatus(ConversationType type, String targetId, IResultCallback<Integer> callback) {
        nativeObj.GetBlockPush(type.getValue(), targetId, new NativeClientGetConversationNotificationStatusCallback(this, callback));
    }

    public void setConversationNotificationStatus(ConversationType type, String targetId, ConversationNotificationStatus status,
                                                  IResultCallback<Integer> callback) {
        nativeObj.SetBlockPush(type.getValue(), targetId, status == ConversationNotificationStatus.DO_NOT_DISTURB,
                new NativeClientSetConversationNotificationStatusCallback(this, callback));
    }

    // ---- discussions

    /** Opens a discussion of the user and userIds; answers its id. */
    public void createDiscussion(String name, List<String> userIds, IResultCallback<String> callback) {
        nativeObj.CreateDiscussion(name, userIds.toArray(new String[0]), new NativeClientCreateDiscussionCallback(this, callback));
    }

    public void getDiscussion(String discussionId, IResultCallback<Discussion> callback) {
        nativeObj.GetDiscussion(discussionId, new NativeClientGetDiscussionCallback(this, callback));
    }

    public void addMemberToDiscussion(String discussionId, List<String> userIds, OperationCallback callback) {
        nativeObj.AddMemberToDiscussion(discussionId, userIds.toArray(new String[0]), new NativeClientAddMemberToDiscussionCallback(this, callback));
    }

    public void removeMemberFromDiscussion(String discussionId, String userId, OperationCallback callback) {
        nativeObj.RemoveMemberFromDiscussion(discussionId, userId, new NativeClientRemoveMemberFromDiscussionCallback(this, callback));
    }

    public void quitDiscussion(String discussionId, OperationCallback callback) {
        nativeObj.QuitDiscussion(discussionId, new NativeClientQuitDiscussionCallback(this, callback));
    }

    public void setDiscussionName(String discussionId, String name, OperationCallback callback) {
        nativeObj.SetDiscussionName(discussionId, name, new NativeClientSetDiscussionNameCallback(this, callback));
    }

    public void setDiscussionInviteStatus(String discussionId, boolean open, OperationCallback callback) {
        nativeObj.SetDiscussionInviteStatus(discussionId, open, new NativeClientSetDiscussionInviteStatusCallback(this, callback));
    }

    // ---- chat rooms

    public void joinChatRoom(String chatRoomId, OperationCallback callback) {
        nativeObj.JoinChatRoom(chatRoomId, new NativeClientJoinChatRoomCallback(this, callback));
    }

    /** Joins a chat room only if it is open; the callback is required. */
    public void joinExistChatRoom(String chatRoomId, OperationCallback callback) {
        nativeObj.JoinExistChatRoom(chatRoomId, new NativeClientJoinExistChatRoomCallback(this, callback));
    }

    public void quitChatRoom(String chatRoomId, OperationCallback callback) {
        nativeObj.QuitChatRoom(chatRoomId, new NativeClientQuitChatRoomCallback(this, callback));
    }

    /** The member count and the first count members of a room the user is in; the callback is required. */
    public void getChatRoomInfo(String chatRoomId, int count, IResultCallback<ChatRoomInfo> callback) {
        nativeObj.GetChatRoomInfo(chatRoomId, count, new NativeClientGetChatRoomInfoCallback(this, chatRoomId, callback));
    }

    // ---- blacklist: a blacklisted user's messages to this user are refused

    public void addToBlacklist(String userId, OperationCallback callback) {
        nativeObj.AddToBlacklist(userId, new NativeClientAddToBlacklistCallback(this, callback));
    }

    public void removeFromBlacklist(String userId, OperationCallback callback) {
        nativeObj.RemoveFromBlacklist(userId, new NativeClientRemoveFromBlacklistCallback(this, callback));
    }

    /** The callback is required. */
    public void getBlacklistStatus(String userId, IResultCallback<BlacklistStatus> callback) {
        nativeObj.GetBlacklistStatus(userId, new NativeClientGetBlacklistStatusCallback(this, callback));
    }

    /** The blacklisted ids, comma-separated, or null when there are none. */
    public void getBlacklist(IResultCallback<String> callback) {
        nativeObj.GetBlacklist(new NativeClientGetBlacklistCallback(this, callback));
    }

    // ---- notification quiet hours

    /** startTime is HH:mm:ss, spanMinutes 1 to 1439. */
    public void setNotificationQuietHours(String startTime, int spanMinutes, OperationCallback callback) {
        nativeObj.SetQuietHours(startTime, spanMinutes, new NativeClientSetNotificationQuietHoursCallback(this, callback));
    }

    public void removeNotificationQuietHours(OperationCallback callback) {
        nativeObj.RemoveQuietHours(new NativeClientRemoveNotificationQuietHoursCallback(this, callback));
    }

    /** The callback is required; "" and 0 when none are set. */
    public void getNotificationQuietHours(GetNotificationQuietHoursCallback callback) {
        nativeObj.GetQuietHours(new NativeClientGetNotificationQuietHoursCallback(this, callback));
    }

    // ---- files

    /** Uploads a local file; answers its URI. */
    public void uploadMedia(String localPath, IResultProgressCallback callback) {
        nativeObj.UploadFile(localPath, new NativeClientUploadMediaCallback(this, callback));
    }

    /** Downloads an uploaded file to a local path; answers the path. */
    public void downloadMedia(String uri, String localPath, IResultProgressCallback callback) {
        nativeObj.DownloadFile(uri, localPath, new NativeClientDownloadMediaCallback(this, callback));
    }

    // ---- public services

    public void subscribePublicService(String id, OperationCallback callback) {
        nativeObj.SubscribePublicService(id, new NativeClientSubscribePublicServiceCallback(this, callback));
    }

    public void unsubscribePublicService(String id, OperationCallback callback) {
        nativeObj.UnsubscribePublicService(id, new NativeClientUnsubscribePublicServiceCallback(this, callback));
    }

    public void searchPublicService(String keyword, IResultCallback<PublicServiceProfileList> callback) {
        callback.onSuccess(profiles(nativeObj.SearchPublicService(keyword)));
    }

    /** The public services the user subscribes to. */
    public void getPublicServiceList(IResultCallback<PublicServiceProfileList> callback) {
        callback.onSuccess(profiles(nativeObj.GetSubscribedPublicServices()));
    }

    /** Answers null for an unknown id. */
    public void getPublicServiceProfile(String id, IResultCallback<PublicServiceProfile> callback) {
        NativeObject.UserInfo service = nativeObj.GetPublicService(id);
        callback.onSuccess(service == null ? null : new PublicServiceProfile(id, service.getName()));
    }

    private static PublicServiceProfileList profiles(NativeObject.UserInfo[] services) {
        List<PublicServiceProfile> list = new ArrayList<>();
        for (NativeObject.UserInfo service : services) list.add(new PublicServiceProfile(service.getUserId(), service.getName()));
        return new PublicServiceProfileList(list);
    }
}
