/*
 * Adapter for a public-service search. NativeClient reports a PublicServiceProfileList or an error
 * code, and each report is queued as a Runnable that calls IResultCallback. A successful list
 * crosses to the remote side only inside a RemoteModelWrap.
 */
package io.rong.imlib;

import android.os.RemoteException;

import io.rong.imlib.model.PublicServiceProfileList;
import io.rong.imlib.model.RemoteModelWrap;

/**
 * Delivers a PublicServiceProfileList to the remote callback. Both outcomes go through
 * mCallbackHandler, so they run in posting order on its thread.
 */
class LibHandlerStubSearchPublicServiceCallback implements NativeClient.IResultCallback<PublicServiceProfileList> {

    final LibHandlerStub stub;
    /**
     * Must be non-null, because both Runnables call it without a guard.
     */
    final IResultCallback callback;

    LibHandlerStubSearchPublicServiceCallback(final LibHandlerStub stub, final IResultCallback callback) {
        this.stub = stub;
        this.callback = callback;
    }

    public void onError(final int errorCode) {
        // errorCode is final so the Runnable can capture it; a code of 3 becomes onFailure(3) when
        // the handler runs the task.
        this.stub.mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    callback.onFailure(errorCode);
                }
                catch (RemoteException ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onSuccess(final PublicServiceProfileList list) {
        // The list is wrapped on the calling thread before posting, so the Runnable captures only
        // the wrapper.
        final RemoteModelWrap remoteModelWrap = new RemoteModelWrap(list);
        // post only queues the task, so onSuccess returns before onComplete runs.
        this.stub.mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    callback.onComplete(remoteModelWrap);
                }
                catch (RemoteException ex) {
                    // A RemoteException from the remote side is printed and not rethrown.
                    ex.printStackTrace();
                }
            }
        });
    }

}
