package io.rong.imlib;

import android.os.RemoteException;

/**
 * Relays a quiet-hours query to IGetNotificationQuietHoursCallback, whose methods are onError and
 * onSuccess rather than onFailure and onComplete.
 */
class LibHandlerStubGetNotificationQuietHoursCallback implements NativeClient.GetNotificationQuietHoursCallback {

    final LibHandlerStub stub;
    final IGetNotificationQuietHoursCallback callback;

    LibHandlerStubGetNotificationQuietHoursCallback(final LibHandlerStub stub, final IGetNotificationQuietHoursCallback callback) {
        this.stub = stub;
        this.callback = callback;
    }

    @Override
    public void onError(final int n) {
        this.stub.mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    callback.onError(n);
                }
                catch (RemoteException ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onSuccess(final String s, final int n) {
        this.stub.mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // The String and int are forwarded unchanged and in the same order, on
                    // mCallbackHandler's thread.
                    callback.onSuccess(s, n);
                }
                catch (RemoteException ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

}
