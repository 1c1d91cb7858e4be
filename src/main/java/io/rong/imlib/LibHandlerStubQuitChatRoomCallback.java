/*
 * NativeClient reports completion through onSuccess or onError. Each one becomes a Runnable that
 * calls the remote IOperationCallback later, in posting order with other tasks on the same
 * handler. Nothing is returned to the caller, and a remote failure is not reported back.
 */
package io.rong.imlib;

import android.os.RemoteException;

/**
 * Bridges NativeClient.OperationCallback to IOperationCallback. Both outcomes are queued on
 * mCallbackHandler instead of running on the caller's thread.
 */
class LibHandlerStubQuitChatRoomCallback implements NativeClient.OperationCallback {

    final LibHandlerStub stub;
    /**
     * Must be non-null; neither Runnable checks it.
     */
    final IOperationCallback callback;

    LibHandlerStubQuitChatRoomCallback(final LibHandlerStub stub, final IOperationCallback callback) {
        this.stub = stub;
        this.callback = callback;
    }

    @Override
    public void onError(final int errorCode) {
        // The final errorCode is captured; a code of 8 becomes onFailure(8) when the task runs.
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
        // Queues onComplete() and returns immediately.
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
