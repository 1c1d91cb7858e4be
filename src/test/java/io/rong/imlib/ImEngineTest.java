/*
 * Robolectric tests of LibHandlerStub. A single Recorder stands in for every callback interface
 * and turns each answer into a comparable value in got. answers() idles the main looper so the
 * callbacks the handler posted run, then returns and clears them, so each call yields only what
 * arrived since the last one, in call order.
 */
package io.rong.imlib;

import android.os.Looper;

import io.rong.imlib.model.ChatRoomInfo;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Discussion;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.RemoteModelWrap;
import io.rong.imlib.model.UnknownMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static io.rong.imlib.model.Conversation.ConversationNotificationStatus.DO_NOT_DISTURB;
import static io.rong.imlib.model.Conversation.ConversationNotificationStatus.NOTIFY;
import static io.rong.imlib.model.Conversation.ConversationType.PRIVATE;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Drives the IM handler as the app's side would, one user per test, other users on engines of their own. */
@RunWith(RobolectricTestRunner.class)
public class ImEngineTest {
    /**
     * JUnit builds a new instance for each test method, so each test starts with its own handler
     * and an empty got.
     */
    private final LibHandlerStub stub = new LibHandlerStub();
    private final List<Object> got = new ArrayList<>();
    private final Recorder callback = new Recorder();

    /** Every remote-style callback in one: records what it is given. */
    private final class Recorder implements IResultCallback, IOperationCallback, ILongCallback, IStringCallback,
            IGetNotificationQuietHoursCallback {
        /**
         * onFailure and onError record alike, as failed plus the code, so assertions do not depend
         * on which interface reports; a call with no value records done, progress a percent
         * string, quiet hours the start and span.
         */
        public void onComplete(String result) { got.add(result); }
        public void onComplete(RemoteModelWrap model) { got.add(model.getContent()); }
        public void onComplete(long value) { got.add(value); }
        public void onComplete() { got.add("done"); }
        public void onProgress(int progress) { got.add(progress + "%"); }
        public void onSuccess(String startTime, int spanMinutes) { got.add(startTime + " +" + spanMinutes); }
        public void onFailure(int errorCode) { got.add("failed " + errorCode); }
        public void onError(int errorCode) { got.add("failed " + errorCode); }
    }

    /** What the callbacks were given, once the main looper has run what the handler posted. */
    private List<Object> answers() {
        shadowOf(Looper.getMainLooper()).idle();
        List<Object> answers = new ArrayList<>(got);
        got.clear();
        return answers;
    }

    /** Another user, on an engine of its own. */
    private static NativeObject signIn(String token) {
        NativeObject engine = new NativeObject();
        // The callback fails the test if this user's connection reports a non-zero status.
        engine.Connect(token, (status, userId) -> assertEquals(0, status));
        return engine;
    }

    private static int send(NativeObject from, String to, MessageContent content) {
        // A one-element array lets the lambda store the status, as lambdas capture only
        // effectively final locals.
        int[] status = new int[1];
        from.SendMessage(from.SaveMessage(1, to, content.getObjectName(), content.encode()), (s, uid, time) -> status[0] = s);
        // Read as soon as SendMessage returns, so it holds the real status only if the callback
        // ran before that; otherwise 0 is returned.
        return status[0];
    }

    @Test
    public void connectWithGoodAndBadToken_andLoseTheConnection() {
        List<Integer> statuses = new ArrayList<>();
        NativeClient.setConnectionStatusListener(statuses::add);
        stub.connect("1001.nothex", callback);
        assertEquals(asList("failed " + NativeObject.TOKEN_INCORRECT), answers());
        // The refused token still leaves the user id before the dot as current, and no connection
        // status is reported.
        assertEquals("1001", stub.getCurrentUserId());
        assertTrue(statuses.isEmpty());

        stub.connect("1001.5eed0a1b", callback);
        assertEquals(asList("1001"), answers());
        assertEquals(asList(0), statuses);

        // A second engine connecting as the same user 1001 is reported to this one as
        // KICKED_OFFLINE.
        signIn("1001.77aa");
        assertEquals(asList(0, NativeObject.KICKED_OFFLINE), statuses);
        stub.logout();
        assertNull(stub.getCurrentUserId());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void sendReceiveHistoryAndUnread() {
        stub.connect("1002.ab", callback);
        assertEquals(asList("1002"), answers());
        NativeObject bob = signIn("1003.cd");
        List<String> bobGot = new ArrayList<>();
        bob.SetMessageListener(new NativeObject.ReceiveMessageListener() {
            @Override
            public void onReceived(NativeObject.Message m, int left) {
                bobGot.add(m.getSenderUserId() + ": " + new String(m.getContent()));
            }
        });
        Message hi = Message.obtain("1003", PRIVATE, MessageContent.text("hi"));
        stub.sendMessage(hi, callback);
        // The callback's long is the message id; the sent message also gets a 24-character UId and
        // a sent time.
        assertEquals(asList((long) hi.getMessageId()), answers());
        assertEquals(24, hi.getUId().length());
        assertTrue(hi.getSentTime() > 0);
        assertEquals(asList("1002: hi"), bobGot);

        List<String> heard = new ArrayList<>();
        NativeClient.client.setOnReceiveMessageListener((m, left) -> heard.add(m.getContent().getText()));
        // Messages the extended listener returns true for, those starting with #, do not reach the
        // plain listener, and the App:Poke message is not heard either, so heard gets hello and
        // bye.
        NativeClient.client.setOnReceiveMessageListenerEx((m, left) -> m.getContent().getText().startsWith("#"));
        send(bob, "1002", MessageContent.text("hello"));
        send(bob, "1002", new MessageContent("App:Poke", "poke".getBytes()));
        send(bob, "1002", MessageContent.text("#kept by the extended listener"));
        send(bob, "1002", MessageContent.text("bye"));
        assertEquals(asList("hello", "bye"), heard);
        NativeClient.client.setOnReceiveMessageListenerEx(null);

        stub.getHistoryMessages(PRIVATE, "1003", 0, 10, callback);
        List<Message> history = (List<Message>) answers().get(0);
        // Newest first: bye, the # message, the poke, hello, hi, five in all, with the unknown
        // object name App:Poke read back as UnknownMessage at index 2.
        assertEquals(5, history.size());
        assertEquals("bye", history.get(0).getContent().getText());
        assertTrue(history.get(2).getContent() instanceof UnknownMessage);
        // A non-zero message id anchors the read to older messages: the one before the poke is
        // hello.
        stub.getHistoryMessages(PRIVATE, "1003", history.get(2).getMessageId(), 1, callback);
        assertEquals("hello", ((List<Message>) answers().get(0)).get(0).getContent().getText());

        Conversation withBob = stub.getConversationList().get(0);
        assertEquals("1003", withBob.getTargetId());
        assertEquals("bye", withBob.getLatestMessage().getContent().getText());
        // Four unread: all of bob's messages, the poke and the # one included, but not the user's
        // own hi.
        assertEquals(4, withBob.getUnreadMessageCount());
        assertEquals(4, stub.getTotalUnreadCount());
        stub.clearMessagesUnreadStatus(PRIVATE, "1003", callback);
        assertEquals(asList("done"), answers());
        assertEquals(0, stub.getTotalUnreadCount());
    }

    @Test
    public void notificationStatusQuietHoursAndBlacklist() {
        stub.connect("1004.ef", callback);
        stub.setConversationNotificationStatus(PRIVATE, "1005", DO_NOT_DISTURB, callback);
        stub.getConversationNotificationStatus(PRIVATE, "1005", callback);
        stub.getConversationNotificationStatus(PRIVATE, "1006", callback);
        // connect answers with the user id, setting a status answers with the status set, and
        // 1006, never set, reads NOTIFY.
        assertEquals(asList("1004", (long) DO_NOT_DISTURB.getValue(), (long) DO_NOT_DISTURB.getValue(),
                (long) NOTIFY.getValue()), answers());

        stub.setNotificationQuietHours("22:30:00", 480, callback);
        stub.setNotificationQuietHours("25:00:00", 60, callback);
        stub.getNotificationQuietHours(callback);
        // Hour 25 is refused with PARAMETER_ERROR and stores nothing, so the query still returns
        // 22:30:00 with its 480 minutes.
        assertEquals(asList("done", "failed " + NativeObject.PARAMETER_ERROR, "22:30:00 +480"), answers());

        stub.addToBlacklist("1005", callback);
        stub.addToBlacklist("1006", callback);
        stub.getBlacklistStatus("1005", callback);
        stub.getBlacklistStatus("1007", callback);
        stub.getBlacklist(callback);
        // The blacklist comes back as one string of ids joined by commas.
        assertEquals(asList("done", "done", NativeClient.BlacklistStatus.EXIT_BLACK_LIST,
                NativeClient.BlacklistStatus.NOT_EXIT_BLACK_LIST, "1005,1006"), answers());
        // A blacklisted user's message to 1004 fails with REJECTED_BY_BLACKLIST, which send() can
        // read because that callback runs before SendMessage returns.
        assertEquals(NativeObject.REJECTED_BY_BLACKLIST, send(signIn("1005.01"), "1004", MessageContent.text("hey")));
    }

    @Test
    public void discussionChatRoomAndUpload() throws Exception {
        stub.connect("1008.12", callback);
        stub.createDiscussion("跑团", asList("1009", "1010"), callback);
        // Index 1, because connect's answer 1008 was not read before and comes first.
        String discussionId = (String) answers().get(1);
        stub.getDiscussion(discussionId, callback);
        stub.getDiscussion("none", callback);
        List<Object> discussions = answers();
        assertEquals("跑团", ((Discussion) discussions.get(0)).getName());
        assertEquals(asList("1008", "1009", "1010"), ((Discussion) discussions.get(0)).getMemberIdList());
        assertEquals("failed " + NativeObject.NOT_FOUND, discussions.get(1));

        signIn("1009.34").JoinChatRoom("morning-run", (status, uid, time) -> assertEquals(0, status));
        stub.joinChatRoom("morning-run", callback);
        assertEquals(asList("done"), answers());
        stub.getChatRoomInfo("morning-run", 10, callback);
        ChatRoomInfo room = (ChatRoomInfo) answers().get(0);
        assertEquals(2, room.getTotalMemberCount());
        assertEquals("1009", room.getMemberInfo().get(0).getUserId());
        // Members are listed in the order they joined: 1009 first, then the signed-in 1008.
        assertEquals("1008", room.getMemberInfo().get(1).getUserId());

        File photo = File.createTempFile("photo", ".jpg");
        Files.write(photo.toPath(), new byte[10]);
        stub.uploadMedia(photo.getPath(), callback);
        List<Object> upload = answers();
        // Progress comes as 30, 60, 90 and 100 percent, then the URL: FILE_HOST, 16 hex digits, a
        // slash and the file's name.
        assertEquals(asList("30%", "60%", "90%", "100%"), upload.subList(0, 4));
        assertTrue(((String) upload.get(4)).matches(NativeObject.FILE_HOST + "[0-9a-f]{16}/" + photo.getName()));
        stub.uploadMedia(photo.getPath() + ".gone", callback);
        // A file that does not exist fails with code -1, with no progress reported.
        assertEquals(asList("failed -1"), answers());
    }
}
