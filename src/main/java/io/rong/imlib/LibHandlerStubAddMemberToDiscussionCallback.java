/*
 * NativeClient calls this adapter when an operation finishes. Each report, success or an error
 * code, becomes one Runnable on the stub's mCallbackHandler that calls the matching
 * IOperationCallback method. Posted tasks run in the order they were made, and nothing is returned
 * to the native side, so a failing remote call cannot change the native result.
 */
package io.rong.imlib;

import android.os.RemoteException;

/**
 * Passes a native operation's result to IOperationCallback. Error codes are forwarded unchanged,
 * and both paths are posted to mCallbackHandler.
 */
class LibHandlerStubAddMemberToDiscussionCallback implements NativeClient.OperationCallback {

    final LibHandlerStub stub;
    /**
     * Must be non-null, because both Runnables call it without a guard.
     */
    final IOperationCallback callback;

    LibHandlerStubAddMemberToDiscussionCallback(final LibHandlerStub stub, final IOperationCallback callback) {
        this.stub = stub;
        this.callback = callback;
    }

    @Override
    public void onError(final int errorCode) {
        // errorCode is final so the anonymous Runnable can capture it. post returns at once, so
        // onError finishes before the remote call is made.
        this.stub.mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    callback.onFailure(errorCode);
                }
                catch (RemoteException ex) {
                    // A RemoteException is printed; the task ends normally.
                    ex.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onSuccess() {
        this.stub.mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    callback.onComplete();
                }
                catch (RemoteException ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

}
