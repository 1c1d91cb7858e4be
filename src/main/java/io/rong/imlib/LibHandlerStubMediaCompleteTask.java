/*
 * Runnable that hands a finished media uri to the enclosing LibHandlerStubMediaCallback's
 * callback. The uri and parent are fixed at construction, so the task can be posted now and run
 * later.
 */
package io.rong.imlib;

import android.os.RemoteException;

/**
 * Delivers the finished uri to parent's callback.onComplete. A RemoteException is printed, not
 * rethrown.
 */
class LibHandlerStubMediaCompleteTask implements Runnable {

    final LibHandlerStubMediaCallback parent;
    final String uri;

    LibHandlerStubMediaCompleteTask(final LibHandlerStubMediaCallback parent, final String uri) {
        this.parent = parent;
        this.uri = uri;
    }

    @Override
    public void run() {
        try {
            // parent.callback is read when run() executes and must be non-null by then.
            this.parent.callback.onComplete(this.uri);
        }
        catch (RemoteException ex) {
            ex.printStackTrace();
        }
    }

}
