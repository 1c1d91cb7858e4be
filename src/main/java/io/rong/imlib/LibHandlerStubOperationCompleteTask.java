/*
 * Runnable that reports completion through the callback field of a
 * LibHandlerStub.OperationCallback. The field is read when run() executes, so it must be set by
 * then.
 */
package io.rong.imlib;

import android.os.RemoteException;

/**
 * Reports completion, with no value, to the OperationCallback's callback. A RemoteException is
 * logged and swallowed.
 */
class LibHandlerStubOperationCompleteTask implements Runnable {
    final LibHandlerStub.OperationCallback operationCallback;

    LibHandlerStubOperationCompleteTask(LibHandlerStub.OperationCallback operationCallback) {
        this.operationCallback = operationCallback;
    }

    @Override
    public void run() {
        try {
            this.operationCallback.callback.onComplete();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
