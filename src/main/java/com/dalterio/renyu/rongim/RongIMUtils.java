/*
 * A static wrapper over the IM handler. connect signs in with a token and sorts failures into a
 * token problem or a plain error code. A static list of callbacks is told the total unread count
 * whenever clearUnread or logout changes it. Callers register with addUnreadCountCallback and must
 * remove themselves, because the list holds them until then. The handler and the callback list are
 * process-wide shared state.
 */
package com.dalterio.renyu.rongim;

import com.dalterio.renyu.lib.net.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import io.rong.imlib.IOperationCallback;
import io.rong.imlib.IResultCallback;
import io.rong.imlib.LibHandlerStub;
import io.rong.imlib.NativeObject;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.RemoteModelWrap;

/**
 * The app's IM: each call goes to the IM handler (LibHandlerStub), which answers on the main thread.
 */
public class RongIMUtils {
    /** The object name of an image message; its payload is JSON with the image's "imageUri". */
    public static final String IMAGE = "RC:ImgMsg";
    /**
     * Package-visible, so other classes of this package share the same handler.
     */
    static final LibHandlerStub handler = new LibHandlerStub();
    private static final List<UnreadCountCallback> unreadCallbacks = new ArrayList<>();

    public interface ConnectListener {
        void onSuccess(String imId);

        void onError(int errorCode, String msg);

        /** The engine refused the token: the user must sign in again for a new one. */
        void onTokenIncorrect();
    }

    public interface UnreadCountCallback {
        void onCountChanged(int count);
    }

    public static void connect(String token, final ConnectListener listener) {
        handler.connect(token, new IResultCallback() {
            @Override
            public void onComplete(String imId) {
                listener.onSuccess(imId);
            }

            // Connect reports success through the String overload only, so this overload is left
            // empty.
            @Override
            public void onComplete(RemoteModelWrap model) {
            }

            @Override
            public void onFailure(int errorCode) {
                // A bad token gets its own callback because retrying with it cannot succeed; any
                // other code is passed on with a message built from the code.
                if (errorCode == NativeObject.TOKEN_INCORRECT) {
                    listener.onTokenIncorrect();
                } else {
                    listener.onError(errorCode, "错误码 " + errorCode);
                }
            }
        });
    }

    /**
     * Tells the callback the total unread count now and after each change: a message arrives, a
     * conversation is read, the IM connects or logs out.
     */
    public static void addUnreadCountCallback(UnreadCountCallback callback) {
        unreadCallbacks.add(callback);
        // The callback gets the current count at once, so a new listener does not wait for the
        // next change.
        callback.onCountChanged(handler.getTotalUnreadCount());
    }

    public static void removeUnreadCountCallback(UnreadCountCallback callback) {
        unreadCallbacks.remove(callback);
    }

    static void notifyUnreadCount() {
        int count = handler.getTotalUnreadCount();
        // Iterates over a copy, so a callback that removes itself or adds another while being
        // notified does not break the loop with a ConcurrentModificationException.
        for (UnreadCountCallback callback : new ArrayList<>(unreadCallbacks)) {
            callback.onCountChanged(count);
        }
    }

    /** The signed-in user's conversations, the most recent first. */
    public static List<Conversation> getConversationList() {
        return handler.getConversationList();
    }

    /** Marks the conversation's messages read. */
    public static void clearUnread(Conversation conversation) {
        handler.clearMessagesUnreadStatus(conversation.getConversationType(), conversation.getTargetId(), new IOperationCallback() {
            @Override
            public void onComplete() {
                // Notified only on success, so listeners update once the read state has been
                // stored.
                notifyUnreadCount();
            }

            @Override
            public void onFailure(int errorCode) {
                AppLog.error("RongIMUtils", "clear unread failed: " + errorCode);
            }
        });
    }

    /** The image's URI of an image message's content, else null. */
    public static String getImageUri(MessageContent content) {
        try {
            // Non-image messages give null without parsing; for image messages the text is parsed
            // as JSON, and bad JSON or a missing key throws JSONException and gives null.
            return IMAGE.equals(content.getObjectName()) ? new JSONObject(content.getText()).getString("imageUri") : null;
        } catch (JSONException e) {
            return null;
        }
    }

    /** Disconnects and signs the user out of IM. */
    public static void logout() {
        handler.logout();
        // Notified after logout, so listeners get the count the handler reports once signed out.
        notifyUnreadCount();
    }
}
