/*
 * Adapter for a public-service list query. NativeClient reports a PublicServiceProfileList or an
 * error code, and each report is queued on the stub's mCallbackHandler as a Runnable that calls
 * IResultCallback. The list crosses to the remote side only inside a RemoteModelWrap.
 */
package io.rong.imlib;

import android.os.RemoteException;

import io.rong.imlib.model.PublicServiceProfileList;
import io.rong.imlib.model.RemoteModelWrap;

/**
 * Delivers a PublicServiceProfileList to the remote callback on mCallbackHandler's thread.
 */
class LibHandlerStubGetPublicServiceListCallback implements NativeClient.IResultCallback<PublicServiceProfileList> {

    final LibHandlerStub stub;
    /**
     * Must be non-null; neither Runnable checks it.
     */
    final IResultCallback callback;

    LibHandlerStubGetPublicServiceListCallback(final LibHandlerStub stub, final IResultCallback callback) {
        this.stub = stub;
        this.callback = callback;
    }

    @Override
    public void onError(final int errorCode) {
        // errorCode is final so the Runnable can capture it; a code of 4 reaches onFailure(4) when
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
        // Returns as soon as the task is queued; onComplete runs later, after any earlier posts to
        // the same handler.
        this.stub.mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                // Wrapping happens inside run() on the handler thread. Unlike the single-profile
                // case, there is no null check before wrapping.
                try {
                    callback.onComplete(new RemoteModelWrap(list));
                }
                catch (RemoteException ex) {
                    // A RemoteException is printed, not rethrown.
                    ex.printStackTrace();
                }
            }
        });
    }

}
