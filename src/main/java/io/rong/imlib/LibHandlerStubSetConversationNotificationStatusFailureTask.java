/*
 * Runnable built by the parent's onError. It holds the error code until it runs on
 * mCallbackHandler, then calls the parent's callback.onFailure with it.
 */
package io.rong.imlib;

import android.os.RemoteException;

/**
 * Delivers an error code to the parent's callback. A failed remote call is only logged.
 */
class LibHandlerStubSetConversationNotificationStatusFailureTask implements Runnable {
    final LibHandlerStubSetConversationNotificationStatusCallback parent;
    final int errorCode;

    LibHandlerStubSetConversationNotificationStatusFailureTask(LibHandlerStubSetConversationNotificationStatusCallback parent, int errorCode) {
        this.parent = parent;
        this.errorCode = errorCode;
    }

    @Override
    public void run() {
        try {
            // The code is forwarded unchanged; a task built with 3 calls onFailure(3).
            this.parent.callback.onFailure(this.errorCode);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
