/*
 * Bridges NativeClient's IResultCallback<Integer> to ILongCallback. On success the Integer is
 * unboxed and passed to onComplete; on error the code goes to onFailure. For example, onSuccess(3)
 * queues a task that calls onComplete(3), and onError(7) queues onFailure(7).
 */
package io.rong.imlib;

import android.os.RemoteException;

/**
 * Adapts an Integer result from NativeClient to ILongCallback. Both outcomes are posted to
 * mCallbackHandler, so the callback runs on that handler's thread, not the reporting one.
 */
class LibHandlerStubNumberResultCallback implements NativeClient.IResultCallback<Integer> {

    /**
     * Null is allowed here, unlike the sibling operation adapters, and both methods guard against
     * it.
     */
    final ILongCallback callback;

    final LibHandlerStub stub;

    LibHandlerStubNumberResultCallback(LibHandlerStub libHandlerStub, ILongCallback iLongCallback) {
        this.stub = libHandlerStub;
        this.callback = iLongCallback;
    }

    @Override
    public void onSuccess(final Integer result) {
        // With no callback nothing is posted, and the outcome is dropped.
        if (this.callback != null) {
            this.stub.mCallbackHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // result must be non-null. Only RemoteException is caught here.
                        LibHandlerStubNumberResultCallback.this.callback.onComplete(result.intValue());
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public void onError(final int errorCode) {
        // Uses the same null guard as onSuccess; errorCode is captured as final so the Runnable
        // can use it after this method returns.
        if (this.callback != null) {
            this.stub.mCallbackHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        LibHandlerStubNumberResultCallback.this.callback.onFailure(errorCode);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
