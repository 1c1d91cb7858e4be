/*
 * Maps the two native outcomes onto IOperationCallback. onSuccess queues a call to onComplete, and
 * onError queues a call to onFailure with the same code. The stub is read only to reach
 * mCallbackHandler, and every remote call happens inside a posted Runnable.
 */
package io.rong.imlib;

import android.os.RemoteException;

/**
 * Forwards an operation's success or error code to IOperationCallback. Both outcomes are posted to
 * mCallbackHandler rather than run on the native thread.
 */
class LibHandlerStubRemoveFromBlacklistCallback implements NativeClient.OperationCallback {

    final LibHandlerStub stub;
    /**
     * Must be non-null, because both Runnables call it without a guard.
     */
    final IOperationCallback callback;

    LibHandlerStubRemoveFromBlacklistCallback(final LibHandlerStub stub, final IOperationCallback callback) {
        this.stub = stub;
        this.callback = callback;
    }

    @Override
    public void onError(final int errorCode) {
        // The captured errorCode lets the task run after this method has returned.
        this.stub.mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    callback.onFailure(errorCode);
                }
                catch (RemoteException ex) {
                    // A RemoteException is printed and swallowed.
                    ex.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onSuccess() {
        // onComplete() takes no arguments because the native success carries no value.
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
