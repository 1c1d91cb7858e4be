// Stand-in for the IM SDK (io.rong.*): its native engine, here an in-memory IM engine.
package io.rong.imlib;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * The IM engine. Each instance is one device's engine: it signs in one user by token and holds that
 * user's listeners. What the IM cloud keeps (each user's conversations, blacklist and settings,
 * discussions, chat rooms, public services, uploaded files) is static, shared by every engine in the
 * JVM, so a message that one engine publishes reaches the engine of the user it is addressed to.
 * Answers and acknowledgements come on the caller's thread; status 0 is success.
 */
public class NativeObject {
    public static final int NOT_CONNECTED = 30001, TOKEN_INCORRECT = 31004, KICKED_OFFLINE = 31010,
            NOT_FOUND = 33001, PARAMETER_ERROR = 33003, FILE_ERROR = 34001, REJECTED_BY_BLACKLIST = 405,
            NOT_IN_DISCUSSION = 21406, NOT_PERMITTED = 21407, NOT_IN_CHATROOM = 23406;
    /** Conversation types, as io.rong.imlib.model.Conversation.ConversationType numbers them. */
    static final int PRIVATE = 1, DISCUSSION = 2, CHATROOM = 3;
    /** Where uploaded files are kept: a URI of the cloud's file store starts with this. */
    public static final String FILE_HOST = "https://files.im.example/";
    private static final int BLOCKED = 100, NOTIFIED = 1, IN_BLACKLIST = 0, NOT_IN_BLACKLIST = 101;

    public interface ConnectAckCallback { void operationComplete(int status, String userId); }
    public interface PublishAckListener { void operationComplete(int status, String uid, long sentTime); }
    public interface BizAckListener { void operationComplete(int status, int result); }
    public interface ExceptionListener { void onError(int code, String errorMessage); }
    public interface HistoryMessageListener { void onReceived(Message[] messages); void onError(int code); }
    public interface DiscussionInfoListener { void onReceived(DiscussionInfo info); void OnError(int code); }
    public interface CreateDiscussionCallback { void OnSuccess(String discussionId); void OnError(int code); }
    public interface ChatroomInfoListener { void OnSuccess(int totalMemberCount, UserInfo[] users); void OnError(int code); }
    public interface SetBlacklistListener { void OnSuccess(String blacklist); void OnError(int code); }
    public interface PushSettingListener { void OnSuccess(String startTime, int spanMinutes); void OnError(int code); }
    public interface ProgressCallback {
        void OnProgress(int progress);
        void OnComplete(String result);
        void OnError(int code, String message);
    }

    /** Told of each message that arrives for the signed-in user; left is how many more are on the way. */
    public abstract static class ReceiveMessageListener {
        public abstract void onReceived(Message message, int left);
    }

    /** A message as one user's store keeps it. */
    public static class Message {
        final int messageId, conversationType;
        final String targetId, senderUserId, objectName;
        final byte[] content;
        String uid;
        long sentTime;
        boolean read;

        Message(int messageId, int conversationType, String targetId, String senderUserId, String objectName, byte[] content) {
            this.messageId = messageId;
            this.conversationType = conversationType;
            this.targetId = targetId;
            this.senderUserId = senderUserId;
            this.objectName = objectName;
            this.content = content;
        }

        public int getMessageId() { return messageId; }
        public int getConversationType() { return conversationType; }
        public String getTargetId() { return targetId; }
        public String getSenderUserId() { return senderUserId; }
        public String getObjectName() { return objectName; }
        public byte[] getContent() { return content; }
        public String getUId() { return uid; }
        public long getSentTime() { return sentTime; }
        public boolean isRead() { return read; }
    }

    public static class DiscussionInfo {
        final String id, creatorId;
        String name;
        boolean open = true;
        final List<String> members = new ArrayList<>();

        DiscussionInfo(String id, String name, String creatorId) {
            this.id = id;
            this.name = name;
            this.creatorId = creatorId;
        }

        public String getId() { return id; }
        public String getName() { return name; }
        public String getCreatorId() { return creatorId; }
        public boolean isOpen() { return open; }
        public List<String> getMemberIds() { return new ArrayList<>(members); }
    }

    /** A chat-room member (with the time it joined) or a public service (with its name). */
    public static class UserInfo {
        final String userId, name;
        final long joinTime;

        UserInfo(String userId, String name, long joinTime) {
            this.userId = userId;
            this.name = name;
            this.joinTime = joinTime;
        }

        public String getUserId() { return userId; }
        public String getName() { return name; }
        public long getJoinTime() { return joinTime; }
    }

    /** What the cloud keeps for one user. */
    static final class Account {
        final LinkedHashMap<String, List<Message>> conversations = new LinkedHashMap<>(); // least recent first
        final Set<String> blocked = new HashSet<>();
        final Set<String> blacklist = new LinkedHashSet<>();
        final Set<String> subscriptions = new LinkedHashSet<>();
        String quietStart = "";
        int quietSpan;
    }

    private static final Object CLOUD = new Object();
    private static final Map<String, NativeObject> online = new HashMap<>();
    private static final Map<String, Account> accounts = new HashMap<>();
    private static final Map<String, DiscussionInfo> discussions = new HashMap<>();
    private static final Map<String, LinkedHashMap<String, Long>> chatRooms = new HashMap<>();
    private static final Map<String, byte[]> files = new HashMap<>();
    private static final Map<String, String> publicServices = new LinkedHashMap<>();
    private static final Random random = new Random();
    private static int lastMessageId;

    static {
        // The stub has one fixed public service, built in here, which search and subscribe work
        // against. In the real SDK, the list of public services comes from the IM server.
        publicServices.put("renyu_helper", "人与小助手");
    }

    private String token, userId;
    private ReceiveMessageListener messageListener;
    private ExceptionListener exceptionListener;

    // ---- users and connection

    /** The user id a token names (the part before its dot), or null. */
    public String GetUserIdByToken(String token) {
        int dot = token == null ? -1 : token.indexOf('.');
        return dot > 0 ? token.substring(0, dot) : null;
    }

    public void Connect(String token, ConnectAckCallback callback) {
        this.token = token;
        Reconnect(callback);
    }

    /** Signs in with the last token; a token not of the form userId.hex is refused. */
    public void Reconnect(ConnectAckCallback callback) {
        // This stub checks only the shape of the token (user id, a dot, hex digits) and accepts
        // any token of that shape without asking a server, and it takes the user id from the text
        // before the dot. In the real SDK, the token is checked by the IM server, which also sends
        // back the user id.
        String id = token != null && token.matches("[^.]+\\.[0-9a-f]+") ? GetUserIdByToken(token) : null;
        if (id == null) {
            callback.operationComplete(TOKEN_INCORRECT, null);
            return;
        }
        NativeObject other;
        synchronized (CLOUD) {
            Disconnect();
            userId = id;
            other = online.put(id, this);
            if (other != null) other.userId = null;
        }
        if (other != null && other.exceptionListener != null)
            other.exceptionListener.onError(KICKED_OFFLINE, id + " signed in elsewhere");
        callback.operationComplete(0, id);
    }

    public void Disconnect() {
        synchronized (CLOUD) {
            if (userId != null && online.get(userId) == this) online.remove(userId);
            userId = null;
        }
    }

    public void SetMessageListener(ReceiveMessageListener listener) { messageListener = listener; }

    public void SetExceptionListener(ExceptionListener listener) { exceptionListener = listener; }

    // ---- messages and conversations

    /** Stores an outgoing message in the sender's conversation and returns its id, or -1 if not connected. */
    public int SaveMessage(int conversationType, String targetId, String objectName, byte[] content) {
        synchronized (CLOUD) {
            if (userId == null) return -1;
            Message m = new Message(++lastMessageId, conversationType, targetId, userId, objectName, content);
            m.read = true;
            conversation(userId, conversationType, targetId).add(m);
            return m.messageId;
        }
    }

    /** Publishes a saved message to its recipients, stamps it (uid, sent time) and tells those online. */
    public void SendMessage(int messageId, PublishAckListener ack) {
        Map<Message, ReceiveMessageListener> deliveries = new LinkedHashMap<>();
        int status;
        Message m = null;
        synchronized (CLOUD) {
            if (userId != null) {
                for (List<Message> list : account(userId).conversations.values())
                    for (Message each : list) if (each.messageId == messageId && userId.equals(each.senderUserId)) m = each;
            }
            List<String> to = new ArrayList<>();
            status = userId == null ? NOT_CONNECTED : m == null ? NOT_FOUND : recipients(m, to);
            if (status == 0) {
                // This stub makes the sent time from this JVM's clock and the uid from random hex
                // digits, and it stores the message in each recipient's copy at once. In the real
                // SDK, the server gives both values and delivers the message over the network.
                m.sentTime = System.currentTimeMillis();
                m.uid = hex(24);
                for (String recipient : to) {
                    String target = m.conversationType == PRIVATE ? userId : m.targetId;
                    Message copy = new Message(++lastMessageId, m.conversationType, target, userId, m.objectName, m.content);
                    copy.uid = m.uid;
                    copy.sentTime = m.sentTime;
                    conversation(recipient, copy.conversationType, target).add(copy);
                    NativeObject engine = online.get(recipient);
                    if (engine != null && engine.messageListener != null) deliveries.put(copy, engine.messageListener);
                }
            }
        }
        ack.operationComplete(status, status == 0 ? m.uid : null, status == 0 ? m.sentTime : 0);
        for (Map.Entry<Message, ReceiveMessageListener> delivery : deliveries.entrySet())
            delivery.getValue().onReceived(delivery.getKey(), 0);
    }

    private int recipients(Message m, List<String> to) {
        if (m.conversationType == DISCUSSION) {
            DiscussionInfo d = discussions.get(m.targetId);
            if (d == null || !d.members.contains(userId)) return NOT_IN_DISCUSSION;
            to.addAll(d.members);
        } else if (m.conversationType == CHATROOM) {
            Map<String, Long> room = chatRooms.get(m.targetId);
            if (room == null || !room.containsKey(userId)) return NOT_IN_CHATROOM;
            to.addAll(room.keySet());
        } else {
            if (account(m.targetId).blacklist.contains(userId)) return REJECTED_BY_BLACKLIST;
            to.add(m.targetId);
        }
        to.remove(userId);
        return 0;
    }

    /** Up to count messages of a conversation older than oldestMessageId (all if it is 0 or less), newest first. */
    public void GetHistoryMessages(int conversationType, String targetId, int oldestMessageId, int count,
                                   HistoryMessageListener listener) {
        List<Message> out = new ArrayList<>();
        synchronized (CLOUD) {
            if (userId != null) {
                List<Message> list = messages(conversationType, targetId);
                for (int i = list.size() - 1; i >= 0 && out.size() < count; i--)
                    if (oldestMessageId <= 0 || list.get(i).messageId < oldestMessageId) out.add(list.get(i));
            }
        }
        if (userId == null) listener.onError(NOT_CONNECTED);
        else listener.onReceived(out.toArray(new Message[0]));
    }

    /** The last message of each of the user's conversations, the most recent conversation first. */
    public Message[] GetConversationList() {
        List<Message> out = new ArrayList<>();
        synchronized (CLOUD) {
            if (userId != null) for (List<Message> list : account(userId).conversations.values())
                if (!list.isEmpty()) out.add(0, list.get(list.size() - 1));
        }
        return out.toArray(new Message[0]);
    }

    /** Unread messages of one conversation, or of all when targetId is null. */
    public int GetUnreadCount(int conversationType, String targetId) {
        int unread = 0;
        synchronized (CLOUD) {
            if (userId == null) return 0;
            for (Map.Entry<String, List<Message>> conversation : account(userId).conversations.entrySet())
                if (targetId == null || conversation.getKey().equals(key(conversationType, targetId)))
                    for (Message m : conversation.getValue()) if (!m.read) unread++;
        }
        return unread;
    }

    public void ClearUnread(int conversationType, String targetId, PublishAckListener ack) {
        synchronized (CLOUD) {
            if (userId != null) for (Message m : messages(conversationType, targetId)) m.read = true;
        }
        done(ack, 0);
    }

    /** Deletes a conversation's messages, and with them the conversation. */
    public void ClearMessages(int conversationType, String targetId, PublishAckListener ack) {
        synchronized (CLOUD) {
            if (userId != null) account(userId).conversations.remove(key(conversationType, targetId));
        }
        done(ack, 0);
    }

    /** Answers 100 when the conversation's notifications are off, 1 when they are on. */
    public void GetBlockPush(int conversationType, String targetId, BizAckListener ack) {
        synchronized (CLOUD) {
            if (userId == null) ack.operationComplete(NOT_CONNECTED, 0);
            else ack.operationComplete(0,
                    account(userId).blocked.contains(key(conversationType, targetId)) ? BLOCKED : NOTIFIED);
        }
    }

    public void SetBlockPush(int conversationType, String targetId, boolean block, BizAckListener ack) {
        synchronized (CLOUD) {
            if (userId == null) {
                ack.operationComplete(NOT_CONNECTED, 0);
                return;
            }
            Set<String> blocked = account(userId).blocked;
            if (block) blocked.add(key(conversationType, targetId));
            else blocked.remove(key(conversationType, targetId));
        }
        GetBlockPush(conversationType, targetId, ack);
    }

    // ---- discussions

    public void CreateDiscussion(String name, String[] userIds, CreateDiscussionCallback callback) {
        DiscussionInfo d;
        synchronized (CLOUD) {
            if (userId == null) {
                callback.OnError(NOT_CONNECTED);
                return;
            }
            d = new DiscussionInfo(hex(16), name, userId);
            d.members.add(userId);
            for (String id : userIds) if (!d.members.contains(id)) d.members.add(id);
            discussions.put(d.id, d);
        }
        callback.OnSuccess(d.id);
    }

    public void GetDiscussion(String discussionId, DiscussionInfoListener listener) {
        DiscussionInfo d;
        synchronized (CLOUD) {
            d = discussions.get(discussionId);
        }
        if (d == null) listener.OnError(NOT_FOUND);
        else listener.onReceived(d);
    }

    public void AddMemberToDiscussion(String discussionId, String[] userIds, PublishAckListener ack) {
        synchronized (CLOUD) {
            DiscussionInfo d = discussions.get(discussionId);
            int status = discussionStatus(d, d != null && !d.open);
            if (status == 0) for (String id : userIds) if (!d.members.contains(id)) d.members.add(id);
            done(ack, status);
        }
    }

    public void RemoveMemberFromDiscussion(String discussionId, String memberId, PublishAckListener ack) {
        synchronized (CLOUD) {
            DiscussionInfo d = discussions.get(discussionId);
            int status = discussionStatus(d, true);
            if (status == 0) d.members.remove(memberId);
            done(ack, status);
        }
    }

    public void QuitDiscussion(String discussionId, PublishAckListener ack) {
        synchronized (CLOUD) {
            DiscussionInfo d = discussions.get(discussionId);
            int status = discussionStatus(d, false);
            if (status == 0) d.members.remove(userId);
            done(ack, status);
        }
    }

    public void SetDiscussionName(String discussionId, String name, PublishAckListener ack) {
        synchronized (CLOUD) {
            DiscussionInfo d = discussions.get(discussionId);
            int status = discussionStatus(d, false);
            if (status == 0) d.name = name;
            done(ack, status);
        }
    }

    /** Whether members other than the creator may invite; only the creator sets it. */
    public void SetDiscussionInviteStatus(String discussionId, boolean open, PublishAckListener ack) {
        synchronized (CLOUD) {
            DiscussionInfo d = discussions.get(discussionId);
            int status = discussionStatus(d, true);
            if (status == 0) d.open = open;
            done(ack, status);
        }
    }

    private int discussionStatus(DiscussionInfo d, boolean creatorOnly) {
        if (userId == null) return NOT_CONNECTED;
        if (d == null || !d.members.contains(userId)) return NOT_IN_DISCUSSION;
        return creatorOnly && !userId.equals(d.creatorId) ? NOT_PERMITTED : 0;
    }

    // ---- chat rooms

    /** Joins a chat room, opening it if nobody is in it. */
    public void JoinChatRoom(String chatRoomId, PublishAckListener ack) {
        synchronized (CLOUD) {
            if (userId != null && !chatRooms.containsKey(chatRoomId)) chatRooms.put(chatRoomId, new LinkedHashMap<>());
        }
        JoinExistChatRoom(chatRoomId, ack);
    }

    /** Joins a chat room that is open. */
    public void JoinExistChatRoom(String chatRoomId, PublishAckListener ack) {
        synchronized (CLOUD) {
            Map<String, Long> room = chatRooms.get(chatRoomId);
            int status = userId == null ? NOT_CONNECTED : room == null ? NOT_FOUND : 0;
            if (status == 0 && !room.containsKey(userId)) room.put(userId, System.currentTimeMillis());
            done(ack, status);
        }
    }

    public void QuitChatRoom(String chatRoomId, PublishAckListener ack) {
        synchronized (CLOUD) {
            Map<String, Long> room = chatRooms.get(chatRoomId);
            int status = userId == null ? NOT_CONNECTED : room == null || room.remove(userId) == null ? NOT_IN_CHATROOM : 0;
            if (room != null && room.isEmpty()) chatRooms.remove(chatRoomId);
            done(ack, status);
        }
    }

    /** The member count and the first count members (in the order they joined) of a room the user is in. */
    public void GetChatRoomInfo(String chatRoomId, int count, ChatroomInfoListener listener) {
        List<UserInfo> members = new ArrayList<>();
        int total;
        synchronized (CLOUD) {
            Map<String, Long> room = chatRooms.get(chatRoomId);
            total = room == null || userId == null || !room.containsKey(userId) ? -1 : room.size();
            if (total > 0) for (Map.Entry<String, Long> member : room.entrySet())
                if (members.size() < count) members.add(new UserInfo(member.getKey(), null, member.getValue()));
        }
        if (total < 0) listener.OnError(userId == null ? NOT_CONNECTED : NOT_IN_CHATROOM);
        else listener.OnSuccess(total, members.toArray(new UserInfo[0]));
    }

    // ---- blacklist

    public void AddToBlacklist(String blockedUserId, PublishAckListener ack) {
        synchronized (CLOUD) {
            if (userId != null) account(userId).blacklist.add(blockedUserId);
        }
        done(ack, 0);
    }

    public void RemoveFromBlacklist(String blockedUserId, PublishAckListener ack) {
        synchronized (CLOUD) {
            if (userId != null) account(userId).blacklist.remove(blockedUserId);
        }
        done(ack, 0);
    }

    /** Answers 0 when the user is in the blacklist, 101 when not. */
    public void GetBlacklistStatus(String otherUserId, BizAckListener ack) {
        synchronized (CLOUD) {
            if (userId == null) ack.operationComplete(NOT_CONNECTED, 0);
            else ack.operationComplete(0, account(userId).blacklist.contains(otherUserId) ? IN_BLACKLIST : NOT_IN_BLACKLIST);
        }
    }

    /** The blacklisted user ids, comma-separated, in the order they were added. */
    public void GetBlacklist(SetBlacklistListener listener) {
        String list;
        synchronized (CLOUD) {
            list = userId == null ? null : String.join(",", account(userId).blacklist);
        }
        if (list == null) listener.OnError(NOT_CONNECTED);
        else listener.OnSuccess(list);
    }

    // ---- notification quiet hours

    /** Quiet hours start at startTime (HH:mm:ss) and last spanMinutes (1 to 1439). */
    public void SetQuietHours(String startTime, int spanMinutes, PublishAckListener ack) {
        boolean valid = startTime != null && startTime.matches("([01]\\d|2[0-3]):[0-5]\\d:[0-5]\\d")
                && spanMinutes > 0 && spanMinutes < 1440;
        synchronized (CLOUD) {
            if (userId != null && valid) {
                account(userId).quietStart = startTime;
                account(userId).quietSpan = spanMinutes;
            }
        }
        done(ack, valid ? 0 : PARAMETER_ERROR);
    }

    public void RemoveQuietHours(PublishAckListener ack) {
        synchronized (CLOUD) {
            if (userId != null) {
                account(userId).quietStart = "";
                account(userId).quietSpan = 0;
            }
        }
        done(ack, 0);
    }

    /** The quiet hours set, or "" and 0 when none are. */
    public void GetQuietHours(PushSettingListener listener) {
        Account a;
        synchronized (CLOUD) {
            a = userId == null ? null : account(userId);
        }
        if (a == null) listener.OnError(NOT_CONNECTED);
        else listener.OnSuccess(a.quietStart, a.quietSpan);
    }

    // ---- files

    /** Copies a local file to the cloud's file store in four parts, telling the progress, and answers its URI. */
    public void UploadFile(String localPath, ProgressCallback callback) {
        if (userId == null) {
            callback.OnError(NOT_CONNECTED, "not connected");
            return;
        }
        ByteArrayOutputStream copy = new ByteArrayOutputStream();
        try {
            transfer(Files.readAllBytes(Paths.get(localPath)), copy, callback);
        } catch (IOException | RuntimeException e) {
            callback.OnError(FILE_ERROR, String.valueOf(e));
            return;
        }
        // This stub keeps the uploaded bytes in a static in-memory map under a random key. The URI
        // it answers works only for DownloadFile in the same JVM. In the real SDK, the file goes
        // to the cloud's file storage and the URI comes from the server.
        String key = hex(16) + "/" + new File(localPath).getName();
        synchronized (CLOUD) {
            files.put(key, copy.toByteArray());
        }
        callback.OnComplete(FILE_HOST + key);
    }

    /** Copies a file of the cloud's file store to a local path, telling the progress, and answers the path. */
    public void DownloadFile(String uri, String localPath, ProgressCallback callback) {
        byte[] data;
        synchronized (CLOUD) {
            data = uri != null && uri.startsWith(FILE_HOST) ? files.get(uri.substring(FILE_HOST.length())) : null;
        }
        if (data == null) {
            callback.OnError(NOT_FOUND, "no such file: " + uri);
            return;
        }
        try (OutputStream out = new FileOutputStream(localPath)) {
            transfer(data, out, callback);
        } catch (IOException e) {
            callback.OnError(FILE_ERROR, String.valueOf(e));
            return;
        }
        callback.OnComplete(localPath);
    }

    private static void transfer(byte[] data, OutputStream out, ProgressCallback callback) throws IOException {
        // Progress is always reported in four equal parts, or once at 100 for an empty file,
        // however the copy goes. For 10 bytes, the parts hold 3, 3, 3 and 1 bytes, and the steps
        // reported are 30, 60, 90 and 100. In the real SDK, progress follows the bytes actually
        // sent or received over the network.
        int part = Math.max(1, (data.length + 3) / 4), done = 0;
        do {
            int n = Math.min(part, data.length - done);
            out.write(data, done, n);
            done += n;
            callback.OnProgress(data.length == 0 ? 100 : (int) (100L * done / data.length));
        } while (done < data.length);
    }

    // ---- public services

    /** Public services whose id or name contains the keyword. */
    public UserInfo[] SearchPublicService(String keyword) {
        List<UserInfo> out = new ArrayList<>();
        synchronized (CLOUD) {
            for (Map.Entry<String, String> s : publicServices.entrySet())
                if (s.getKey().contains(keyword) || s.getValue().contains(keyword))
                    out.add(new UserInfo(s.getKey(), s.getValue(), 0));
        }
        return out.toArray(new UserInfo[0]);
    }

    public UserInfo[] GetSubscribedPublicServices() {
        List<UserInfo> out = new ArrayList<>();
        synchronized (CLOUD) {
            if (userId != null) for (String id : account(userId).subscriptions) out.add(GetPublicService(id));
        }
        return out.toArray(new UserInfo[0]);
    }

    /** A public service by id, or null. */
    public UserInfo GetPublicService(String id) {
        synchronized (CLOUD) {
            return publicServices.containsKey(id) ? new UserInfo(id, publicServices.get(id), 0) : null;
        }
    }

    public void SubscribePublicService(String id, PublishAckListener ack) {
        synchronized (CLOUD) {
            int status = userId == null ? NOT_CONNECTED : publicServices.containsKey(id) ? 0 : NOT_FOUND;
            if (status == 0) account(userId).subscriptions.add(id);
            done(ack, status);
        }
    }

    public void UnsubscribePublicService(String id, PublishAckListener ack) {
        synchronized (CLOUD) {
            if (userId != null) account(userId).subscriptions.remove(id);
        }
        done(ack, 0);
    }

    // ---- helpers

    private void done(PublishAckListener ack, int status) {
        ack.operationComplete(status == 0 && userId == null ? NOT_CONNECTED : status, null, 0);
    }

    private static Account account(String id) {
        Account a = accounts.get(id);
        if (a == null) accounts.put(id, a = new Account());
        return a;
    }

    private static String key(int conversationType, String targetId) { return conversationType + ":" + targetId; }

    private List<Message> messages(int conversationType, String targetId) {
        List<Message> list = account(userId).conversations.get(key(conversationType, targetId));
        return list == null ? Collections.<Message>emptyList() : list;
    }

    /** A user's conversation, made the most recent one. */
    private static List<Message> conversation(String owner, int conversationType, String targetId) {
        Map<String, List<Message>> conversations = account(owner).conversations;
        List<Message> list = conversations.remove(key(conversationType, targetId));
        conversations.put(key(conversationType, targetId), list = list == null ? new ArrayList<>() : list);
        return list;
    }

    private static String hex(int digits) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < digits; i++) s.append(Character.forDigit(random.nextInt(16), 16));
        return s.toString();
    }
}
