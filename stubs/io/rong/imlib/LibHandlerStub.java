// Stand-in for the IM SDK (io.rong.*): the service-side handler that runs NativeClient operations for a remote-style caller.
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Conversation.ConversationNotificationStatus;
import io.rong.imlib.model.Conversation.ConversationType;
import io.rong.imlib.model.Discussion;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.RemoteModelWrap;

import java.util.List;

/**
 * Each operation runs the NativeClient operation with a relay (a LibHandlerStub*Callback),
 * which hands the result to the caller's I*Callback on mCallbackHandler (the main thread). Models come
 * to IResultCallback.onComplete wrapped in a RemoteModelWrap.
 */
public class LibHandlerStub {
    final Handler mCallbackHandler = new Handler(Looper.getMainLooper());
    private final NativeClient client = NativeClient.getInstance();

    // ---- connection

    /** Answers the user id (onComplete(String)), or the engine's error (31004 for a bad token). */
    public void connect(String token, IResultCallback callback) {
        NativeClient.connect(token, new LibHandlerStubStringResultCallback(this, callback, null, null));
    }

    public void reconnect(IResultCallback callback) { client.reconnect(new LibHandlerStubStringResultCallback(this, callback, null, null)); }

    public String getCurrentUserId() { return client.getCurrentUserId(); }

    /** Signs out of IM; callbacks already posted still run, before the empty last task (LibHandlerStubLogoutTask). */
    public void logout() {
        client.logout();
        mCallbackHandler.post(new LibHandlerStubLogoutTask(this));
    }

    // ---- messages and conversations

    /** Message types (object names) to hand to the listeners besides text. */
    public void registerMessageType(String objectName) { NativeClient.registerMessageType(objectName); }

    /** Tells the listener, on mCallbackHandler, of each message that arrives for the user. */
    public void setOnReceiveMessageListener(NativeClient.OnReceiveMessageListener listener) {
        client.setOnReceiveMessageListener((message, left) -> mCallbackHandler.post(() -> listener.onReceived(message, left)));
    }

    /** Sends a message and answers its id; on success the message has its uid and sent time. */
    public void sendMessage(Message message, ILongCallback callback) {
        client.sendMessage(message, new SendMessageCallback(new LibHandlerStubNumberResultCallback(this, callback)));
    }

    /** Answers the list of messages (List<Message>), newest first. */
    public void getHistoryMessages(ConversationType type, String targetId, int oldestMessageId, int count, IResultCallback callback) {
        client.getHistoryMessages(type, targetId, oldestMessageId, count, new ModelCallback<List<Message>>(this, callback));
    }

    public List<Conversation> getConversationList() { return client.getConversationList(); }

    public int getTotalUnreadCount() { return client.getTotalUnreadCount(); }

    public void clearMessagesUnreadStatus(ConversationType type, String targetId, IOperationCallback callback) {
        client.clearMessagesUnreadStatus(type, targetId, new OperationCallback(callback));
    }

    /** Answers a ConversationNotificationStatus value. */
    public void getConversationNotificationStatus(ConversationType type, String targetId, ILongCallback callback) {
        client.getConversationNotificationStatus(type, targetId, new LibHandlerStubNumberResultCallback(this, callback));
    }

    public void setConversationNotificationStatus(ConversationType type, String targetId, ConversationNotificationStatus status,
                                                  ILongCallback callback) {
        client.setConversationNotificationStatus(type, targetId, status, new LibHandlerStubSetConversationNotificationStatusCallback(this, callback));
    }

    // ---- discussions

    /** Answers the new discussion's id (onComplete(String)). */
    public void createDiscussion(String name, List<String> userIds, IResultCallback callback) {
        client.createDiscussion(name, userIds, new LibHandlerStubStringResultCallback(this, callback, name, userIds));
    }

    /** Answers the Discussion. */
    public void getDiscussion(String discussionId, IResultCallback callback) {
        client.getDiscussion(discussionId, new ModelCallback<Discussion>(this, callback));
    }

    public void addMemberToDiscussion(String discussionId, List<String> userIds, IOperationCallback callback) {
        client.addMemberToDiscussion(discussionId, userIds, new LibHandlerStubAddMemberToDiscussionCallback(this, callback));
    }

    public void quitDiscussion(String discussionId, IOperationCallback callback) {
        client.quitDiscussion(discussionId, new OperationCallback(callback));
    }

    // ---- chat rooms

    public void joinChatRoom(String chatRoomId, IOperationCallback callback) {
        client.joinChatRoom(chatRoomId, new LibHandlerStubJoinChatRoomCallback(this, callback));
    }

    public void quitChatRoom(String chatRoomId, IOperationCallback callback) {
        client.quitChatRoom(chatRoomId, new LibHandlerStubQuitChatRoomCallback(this, callback));
    }

    /** Answers the ChatRoomInfo with up to count members; unlike the others it answers on the engine's thread. */
    public void getChatRoomInfo(String chatRoomId, int count, IResultCallback callback) {
        client.getChatRoomInfo(chatRoomId, count, new LibHandlerStubGetChatRoomInfoCallback(this, callback));
    }

    // ---- blacklist

    public void addToBlacklist(String userId, IOperationCallback callback) {
        client.addToBlacklist(userId, new LibHandlerStubAddToBlacklistCallback(this, callback));
    }

    public void removeFromBlacklist(String userId, IOperationCallback callback) {
        client.removeFromBlacklist(userId, new LibHandlerStubRemoveFromBlacklistCallback(this, callback));
    }

    /** Answers the NativeClient.BlacklistStatus. */
    public void getBlacklistStatus(String userId, IResultCallback callback) {
        client.getBlacklistStatus(userId, new ModelCallback<NativeClient.BlacklistStatus>(this, callback));
    }

    /** Answers the blacklisted ids, comma-separated (onComplete(String); null when none). */
    public void getBlacklist(IResultCallback callback) {
        client.getBlacklist(new LibHandlerStubStringResultCallback(this, callback, null, null));
    }

    // ---- notification quiet hours

    public void setNotificationQuietHours(String startTime, int spanMinutes, IOperationCallback callback) {
        client.setNotificationQuietHours(startTime, spanMinutes, new LibHandlerStubSetNotificationQuietHoursCallback(this, callback));
    }

    public void removeNotificationQuietHours(IOperationCallback callback) {
        client.removeNotificationQuietHours(new LibHandlerStubRemoveNotificationQuietHoursCallback(this, callback));
    }

    public void getNotificationQuietHours(IGetNotificationQuietHoursCallback callback) {
        client.getNotificationQuietHours(new LibHandlerStubGetNotificationQuietHoursCallback(this, callback));
    }

    // ---- files and public services

    /** Tells the progress and answers the file's URI; a failure comes as -1. */
    public void uploadMedia(String localPath, IStringCallback callback) {
        client.uploadMedia(localPath, new LibHandlerStubMediaCallback(this, callback));
    }

    /** Copies a file of the IM cloud to localPath, telling the progress, and answers the path; a failure comes as -1. */
    public void downloadMedia(String uri, String localPath, IStringCallback callback) {
        client.downloadMedia(uri, localPath, new LibHandlerStubMediaCallback(this, callback));
    }

    /** Answers a PublicServiceProfileList. */
    public void searchPublicService(String keyword, IResultCallback callback) {
        client.searchPublicService(keyword, new LibHandlerStubSearchPublicServiceCallback(this, callback));
    }

    /** Answers the PublicServiceProfileList of the services the user subscribes to. */
    public void getPublicServiceList(IResultCallback callback) {
        client.getPublicServiceList(new LibHandlerStubGetPublicServiceListCallback(this, callback));
    }

    /** Answers the PublicServiceProfile, or null for an unknown id. */
    public void getPublicServiceProfile(String id, IResultCallback callback) {
        client.getPublicServiceProfile(id, new LibHandlerStubGetPublicServiceProfileCallback(this, callback));
    }

    public void subscribePublicService(String id, IOperationCallback callback) {
        client.subscribePublicService(id, new OperationCallback(callback));
    }

    /** Relays an operation's outcome to IOperationCallback through LibHandlerStubOperationCompleteTask/FailureTask. */
    class OperationCallback implements NativeClient.OperationCallback {
        final IOperationCallback callback;

        OperationCallback(IOperationCallback callback) { this.callback = callback; }

        @Override
        public void onSuccess() { mCallbackHandler.post(new LibHandlerStubOperationCompleteTask(this)); }

        @Override
        public void onError(int errorCode) { mCallbackHandler.post(new LibHandlerStubOperationFailureTask(this, errorCode)); }
    }

    /** Relays a sent message's id, or the error, to a relay of numbers. */
    static final class SendMessageCallback implements NativeClient.IResultSendMessageCallback {
        private final NativeClient.IResultCallback<Integer> relay;

        SendMessageCallback(NativeClient.IResultCallback<Integer> relay) { this.relay = relay; }

        @Override
        public void onSuccess(int messageId) { relay.onSuccess(messageId); }

        @Override
        public void onError(int messageId, int errorCode) { relay.onError(errorCode); }
    }

    /** Relays a model (messages, a discussion, a blacklist status) to IResultCallback, wrapped, on mCallbackHandler. */
    static final class ModelCallback<T> implements NativeClient.IResultCallback<T>, Runnable {
        private final LibHandlerStub stub;
        private final IResultCallback callback;
        private T result;
        private Integer errorCode;

        ModelCallback(LibHandlerStub stub, IResultCallback callback) {
            this.stub = stub;
            this.callback = callback;
        }

        @Override
        public void onSuccess(T result) {
            this.result = result;
            stub.mCallbackHandler.post(this);
        }

        @Override
        public void onError(int errorCode) {
            this.errorCode = errorCode;
            stub.mCallbackHandler.post(this);
        }

        @Override
        public void run() {
            try {
                if (errorCode != null) callback.onFailure(errorCode);
                else callback.onComplete(new RemoteModelWrap(result));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
