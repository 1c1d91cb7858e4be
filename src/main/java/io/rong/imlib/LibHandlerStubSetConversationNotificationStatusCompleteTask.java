package io.rong.imlib;

import android.os.RemoteException;

/**
 * Delivers a success status to the parent's callback. A RemoteException is only logged, not
 * rethrown.
 */
class LibHandlerStub$9$1 implements Runnable {
    final LibHandlerStub$9 parent;
    final Integer status;

    LibHandlerStub$9$1(LibHandlerStub$9 parent, Integer status) {
        this.parent = parent;
        this.status = status;
    }

    @Override
    public void run() {
        try {
            this.parent.callback.onComplete(this.status.intValue());
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
