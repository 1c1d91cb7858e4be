/*
 * Receives the outcome of a native operation and queues one Runnable per report on
 * mCallbackHandler. Each Runnable then calls onComplete or onFailure on the remote
 * IOperationCallback. The stub reference exists only to reach that handler.
 */
package io.rong.imlib;

import android.os.RemoteException;

/**
 * Turns native operation success or failure into IOperationCallback calls. Both are posted to
 * mCallbackHandler and run on its thread.
 */
class LibHandlerStubJoinChatRoomCallback implements NativeClient.OperationCallback {

    final LibHandlerStub stub;
    /**
     * Must be non-null, because the Runnables call it without a guard.
     */
    final IOperationCallback callback;

    LibHandlerStubJoinChatRoomCallback(final LibHandlerStub stub, final IOperationCallback callback) {
        this.stub = stub;
        this.callback = callback;
    }

    @Override
    public void onError(final int errorCode) {
        // post only queues the task, so onError returns before onFailure runs; the error code is
        // forwarded as it is.
        this.stub.mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    callback.onFailure(errorCode);
                }
                catch (RemoteException ex) {
                    // A RemoteException is printed and not rethrown.
                    ex.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onSuccess() {
        // Success carries no result value, so onComplete() takes no arguments.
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
