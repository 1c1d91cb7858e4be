/*
 * Runnable that tells an IStringCallback a media operation failed. It carries no error detail, so
 * every failure looks the same to the receiver.
 */
package io.rong.imlib;

import android.os.RemoteException;

/**
 * Reports a fixed failure code of -1 to the string callback. A RemoteException is only printed.
 */
class LibHandlerStubMediaFailureTask implements Runnable {

    final LibHandlerStub stub;
    final IStringCallback callback;

    LibHandlerStubMediaFailureTask(final LibHandlerStub stub, final IStringCallback callback) {
        this.stub = stub;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            this.callback.onFailure(-1);
        }
        catch (RemoteException ex) {
            ex.printStackTrace();
        }
    }

}
