/*
 * Adapter for the notification quiet-hours query. NativeClient reports either a start time with a
 * span in minutes or an error code. Each report is queued on mCallbackHandler as a Runnable that
 * calls the matching IGetNotificationQuietHoursCallback method, and queued tasks run in posting
 * order.
 */
package io.rong.imlib;

import android.os.RemoteException;

/**
 * Relays a quiet-hours query to IGetNotificationQuietHoursCallback, whose methods are onError and
 * onSuccess rather than onFailure and onComplete.
 */
class LibHandlerStubGetNotificationQuietHoursCallback implements NativeClient.GetNotificationQuietHoursCallback {

    final LibHandlerStub stub;
    /**
     * Must be non-null; both Runnables call it without a guard.
     */
    final IGetNotificationQuietHoursCallback callback;

    LibHandlerStubGetNotificationQuietHoursCallback(final LibHandlerStub stub, final IGetNotificationQuietHoursCallback callback) {
        this.stub = stub;
        this.callback = callback;
    }

    @Override
    public void onError(final int errorCode) {
        // errorCode is captured as final; a code of 2 becomes callback.onError(2) when the task
        // runs.
        this.stub.mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    callback.onError(errorCode);
                }
                catch (RemoteException ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onSuccess(final String startTime, final int spanMinutes) {
        // Both parameters are final so the Runnable can capture them; nothing is parsed or checked
        // here.
        this.stub.mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // The String and int are forwarded unchanged and in the same order, on
                    // mCallbackHandler's thread.
                    callback.onSuccess(startTime, spanMinutes);
                }
                catch (RemoteException ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

}
