/*
 * Runnable that passes one progress value to the parent LibHandlerStubMediaCallback's callback.
 * parent.callback is read at run time, not at construction.
 */
package io.rong.imlib;

import android.os.RemoteException;

/**
 * Carries one progress value to parent's callback. Each update gets its own Runnable holding
 * the value captured at creation.
 */
class LibHandlerStubMediaProgressTask implements Runnable {

    final LibHandlerStubMediaCallback parent;
    final int progress;

    LibHandlerStubMediaProgressTask(final LibHandlerStubMediaCallback parent, final int progress) {
        this.parent = parent;
        this.progress = progress;
    }

    @Override
    public void run() {
        try {
            this.parent.callback.onProgress(this.progress);
        }
        catch (RemoteException ex) {
            ex.printStackTrace();
        }
    }

}
