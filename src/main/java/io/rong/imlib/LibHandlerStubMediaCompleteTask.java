package io.rong.imlib;

import android.os.RemoteException;

/**
 * Delivers the finished uri to parent's val$callback.onComplete. A RemoteException is printed, not
 * rethrown.
 */
class LibHandlerStub$25$2 implements Runnable {

    final LibHandlerStub$25 parent;
    final String uri;

    LibHandlerStub$25$2(final LibHandlerStub$25 parent, final String uri) {
        this.parent = parent;
        this.uri = uri;
    }

    @Override
    public void run() {
        try {
            this.parent.val$callback.onComplete(this.uri);
        }
        catch (RemoteException ex) {
            ex.printStackTrace();
        }
    }

}
