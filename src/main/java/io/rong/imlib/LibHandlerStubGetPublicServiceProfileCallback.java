/*
 * Adapter for a single public-service profile lookup. NativeClient reports a PublicServiceProfile
 * or an error code, and each report is queued on mCallbackHandler as a Runnable that calls
 * IResultCallback. A profile is wrapped in RemoteModelWrap before it crosses to the remote side,
 * and a missing profile still counts as a success.
 */
package io.rong.imlib;

import android.os.RemoteException;

import io.rong.imlib.model.PublicServiceProfile;
import io.rong.imlib.model.RemoteModelWrap;

/**
 * Delivers a single PublicServiceProfile to the remote callback. Both outcomes are posted to
 * mCallbackHandler.
 */
class LibHandlerStubGetPublicServiceProfileCallback implements NativeClient.IResultCallback<PublicServiceProfile> {

    final LibHandlerStub stub;
    /**
     * Must be non-null; both Runnables call it without a check.
     */
    final IResultCallback callback;

    LibHandlerStubGetPublicServiceProfileCallback(final LibHandlerStub stub, final IResultCallback callback) {
        this.stub = stub;
        this.callback = callback;
    }

    @Override
    public void onError(final int errorCode) {
        // errorCode is final so the Runnable can hold it until the handler runs the task.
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
    public void onSuccess(final PublicServiceProfile publicServiceProfile) {
        // For example, a non-null profile arrives as onComplete(new RemoteModelWrap(profile)). A
        // null profile arrives as onComplete(null), never as onFailure.
        this.stub.mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                // A null profile is passed on as a null wrapper rather than being wrapped, so the
                // callback must accept null.
                RemoteModelWrap remoteModelWrap = null;
                if (publicServiceProfile != null) {
                    remoteModelWrap = new RemoteModelWrap(publicServiceProfile);
                }
                try {
                    callback.onComplete(remoteModelWrap);
                }
                catch (RemoteException ex) {
                    // The RemoteException is printed, not rethrown.
                    ex.printStackTrace();
                }
            }
        });
    }

}
