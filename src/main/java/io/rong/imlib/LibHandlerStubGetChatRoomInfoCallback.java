/*
 * Receives a ChatRoomInfo or an error code from NativeClient and reports it to an IResultCallback
 * within the same call. A successful result is wrapped in RemoteModelWrap first.
 */
package io.rong.imlib;

import android.os.RemoteException;

import io.rong.imlib.model.ChatRoomInfo;
import io.rong.imlib.model.RemoteModelWrap;

/**
 * Unlike its siblings, this calls the callback directly on the thread that delivers the native
 * result. It does not use mCallbackHandler and has no null check.
 */
class LibHandlerStubGetChatRoomInfoCallback implements NativeClient.IResultCallback<ChatRoomInfo> {

    final LibHandlerStub stub;
    final IResultCallback callback;

    LibHandlerStubGetChatRoomInfoCallback(final LibHandlerStub stub, final IResultCallback callback) {
        this.stub = stub;
        this.callback = callback;
    }

    public void onError(final int errorCode) {
        try {
            // This runs synchronously, so onError returns only after the remote call finishes or
            // throws.
            this.callback.onFailure(errorCode);
        }
        catch (RemoteException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onSuccess(final ChatRoomInfo chatRoomInfo) {
        try {
            // The wrapper is built here on the reporting thread and passed straight to onComplete;
            // a RemoteException is printed and onSuccess returns normally.
            this.callback.onComplete(new RemoteModelWrap(chatRoomInfo));
        }
        catch (RemoteException ex) {
            ex.printStackTrace();
        }
    }

}
