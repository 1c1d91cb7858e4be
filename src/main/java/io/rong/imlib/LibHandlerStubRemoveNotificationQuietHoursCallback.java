/*
 * NativeClient calls onSuccess or onError when the operation ends. Each one queues a Runnable that
 * forwards the outcome to IOperationCallback as onComplete or onFailure. Tasks run in posting
 * order on the handler's thread, and a remote failure does not reach the native side.
 */
package io.rong.imlib;

import android.os.RemoteException;

/**
 * Relays a native operation outcome to IOperationCallback through mCallbackHandler, keeping the
 * callback off the thread that reports the result.
 */
class LibHandlerStubRemoveNotificationQuietHoursCallback implements NativeClient.OperationCallback {

    final LibHandlerStub stub;
    /**
     * Must be non-null; neither Runnable checks it.
     */
    final IOperationCallback callback;

    LibHandlerStubRemoveNotificationQuietHoursCallback(final LibHandlerStub stub, final IOperationCallback callback) {
        this.stub = stub;
        this.callback = callback;
    }

    @Override
    public void onError(final int errorCode) {
        // errorCode is final so the Runnable keeps it; for example, 6 arrives as onFailure(6).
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
        // Returns once the task is queued.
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
