/*
 * Forwards a String result from a NativeClient call to a remote IResultCallback. onError and
 * onSuccess each check for a callback and, if there is one, post one Runnable to the stub's
 * mCallbackHandler, which makes the remote call and prints any RemoteException. The result is
 * handed over as given, so a null String reaches onComplete as null.
 */
package io.rong.imlib;

import android.os.RemoteException;

import java.util.List;

/**
 * Relays a String result from NativeClient to the remote IResultCallback on mCallbackHandler's
 * thread. The name and userIds fields are stored but not read in this class.
 */
class LibHandlerStubStringResultCallback implements NativeClient.IResultCallback<String> {

    final LibHandlerStub stub;
    final List userIds;
    final IResultCallback callback;
    final String name;

    LibHandlerStubStringResultCallback(final LibHandlerStub stub, final IResultCallback callback, final String name, final List userIds) {
        this.stub = stub;
        this.callback = callback;
        this.name = name;
        this.userIds = userIds;
    }

    public void onError(final int errorCode) {
        // With a null callback the error is dropped and nothing is posted.
        if (this.callback != null) {
            // The Runnable reads errorCode and callback from final variables, so it sees the
            // values that were current when onError ran.
            this.stub.mCallbackHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        callback.onFailure(errorCode);
                    }
                    catch (RemoteException ex) {
                        // A failed remote call is only printed, and the other side hears nothing
                        // further about this result.
                        ex.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public void onSuccess(final String result) {
        // Same rule as onError: no callback, no post.
        if (this.callback != null) {
            this.stub.mCallbackHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        callback.onComplete(result);
                    }
                    catch (RemoteException ex) {
                        ex.printStackTrace();
                    }
                }
            });
        }
    }

}
