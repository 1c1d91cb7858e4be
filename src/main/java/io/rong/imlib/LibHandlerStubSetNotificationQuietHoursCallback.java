/*
 * Relays the result of a NativeClient operation back to a remote IOperationCallback. Each of
 * onError and onSuccess wraps one remote call in a Runnable and posts it to the stub's
 * mCallbackHandler, so the call runs later from that handler's queue rather than inside the native
 * notification. The stub and callback are fixed at construction and shared by both paths, and
 * callback is used without a null check.
 */
package io.rong.imlib;

import android.os.RemoteException;

/**
 * Maps NativeClient.OperationCallback onto IOperationCallback. Each outcome becomes one Runnable
 * on mCallbackHandler, so the callback runs in posting order.
 */
class LibHandlerStubSetNotificationQuietHoursCallback implements NativeClient.OperationCallback {

    final LibHandlerStub stub;
    final IOperationCallback callback;

    LibHandlerStubSetNotificationQuietHoursCallback(final LibHandlerStub stub, final IOperationCallback callback) {
        this.stub = stub;
        this.callback = callback;
    }

    @Override
    public void onError(final int errorCode) {
        // errorCode is final, so the posted Runnable can still read it after onError has returned.
        this.stub.mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    callback.onFailure(errorCode);
                }
                catch (RemoteException ex) {
                    // A RemoteException is printed; nothing is retried or rethrown.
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
