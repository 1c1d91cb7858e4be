/*
 * Runnable built by LibHandlerStubSetConversationNotificationStatusCallback.onSuccess. When run,
 * it unboxes the stored status and passes it to the parent's callback.onComplete.
 */
package io.rong.imlib;

import android.os.RemoteException;

/**
 * Delivers a success status to the parent's callback. A RemoteException is only logged, not
 * rethrown.
 */
class LibHandlerStubSetConversationNotificationStatusCompleteTask implements Runnable {
    final LibHandlerStubSetConversationNotificationStatusCallback parent;
    final Integer status;

    LibHandlerStubSetConversationNotificationStatusCompleteTask(LibHandlerStubSetConversationNotificationStatusCallback parent, Integer status) {
        this.parent = parent;
        this.status = status;
    }

    @Override
    public void run() {
        try {
            // intValue() requires a non-null status. Only RemoteException is caught, so any other
            // exception leaves run().
            this.parent.callback.onComplete(this.status.intValue());
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
