/*
 * Failure counterpart of LibHandlerStubOperationCompleteTask. It is built with an
 * OperationCallback and an error code, then run later to pass that code to the callback's
 * onFailure.
 */
package io.rong.imlib;

import android.os.RemoteException;

/**
 * Reports a failure code to the OperationCallback's callback. The code is kept in a field so run()
 * needs no other state, and remote errors are only logged.
 */
class LibHandlerStubOperationFailureTask implements Runnable {
    final LibHandlerStub.OperationCallback operationCallback;
    final int code;

    LibHandlerStubOperationFailureTask(LibHandlerStub.OperationCallback operationCallback, int errorCode) {
        this.operationCallback = operationCallback;
        this.code = errorCode;
    }

    @Override
    public void run() {
        try {
            // The stored code is passed unchanged; a task built with 7 calls onFailure(7).
            this.operationCallback.callback.onFailure(this.code);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
