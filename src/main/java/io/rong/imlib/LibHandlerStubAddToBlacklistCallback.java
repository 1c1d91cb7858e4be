/*
 * Turns the completion of a native operation into a remote IOperationCallback call. NativeClient
 * calls onSuccess or onError, and each one queues a Runnable on mCallbackHandler that forwards the
 * outcome. The stub is held only to reach that handler.
 */
package io.rong.imlib;

import android.os.RemoteException;

/**
 * Adapts a NativeClient operation result to IOperationCallback. Both outcomes are posted to
 * mCallbackHandler, so they run there and not on the native caller's thread.
 */
class LibHandlerStubAddToBlacklistCallback implements NativeClient.OperationCallback {

    final LibHandlerStub stub;
    /**
     * Must be non-null; neither Runnable checks it before calling.
     */
    final IOperationCallback callback;

    LibHandlerStubAddToBlacklistCallback(final LibHandlerStub stub, final IOperationCallback callback) {
        this.stub = stub;
        this.callback = callback;
    }

    @Override
    public void onError(final int errorCode) {
        // post only queues the Runnable, so this method returns before onFailure runs; a code of 5
        // reaches onFailure(5) later.
        this.stub.mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    callback.onFailure(errorCode);
                }
                catch (RemoteException ex) {
                    // A RemoteException is printed and swallowed, so the posted task still
                    // finishes normally.
                    ex.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onSuccess() {
        // Success carries no value, so the Runnable calls onComplete() with no arguments.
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
