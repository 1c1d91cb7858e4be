package io.rong.imlib;

import android.os.RemoteException;

/**
 * Delivers an error code to the parent's callback. A failed remote call is only logged.
 */
class LibHandlerStub$9$2 implements Runnable {
    final LibHandlerStub$9 parent;
    final int errorCode;

    LibHandlerStub$9$2(LibHandlerStub$9 parent, int i) {
        this.parent = parent;
        this.errorCode = i;
    }

    @Override
    public void run() {
        try {
            this.parent.callback.onFailure(this.errorCode);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
