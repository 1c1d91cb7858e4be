/*
 * Receives an Integer status or an error code from NativeClient and queues the matching
 * CompleteTask or FailureTask on mCallbackHandler. Those tasks read callback through their parent
 * reference.
 */
package io.rong.imlib;

/**
 * Same adapter as LibHandlerStubNumberResultCallback, but with named runnables instead of anonymous ones.
 */
class LibHandlerStubSetConversationNotificationStatusCallback implements NativeClient.IResultCallback<Integer> {

    /**
     * Both task classes read this through parent when they run; it is final, so it stays the same
     * after posting.
     */
    final ILongCallback callback;

    final LibHandlerStub stub;

    LibHandlerStubSetConversationNotificationStatusCallback(LibHandlerStub libHandlerStub, ILongCallback iLongCallback) {
        this.stub = libHandlerStub;
        this.callback = iLongCallback;
    }

    @Override
    public void onSuccess(Integer status) {
        // A null callback means nothing is posted. Otherwise the outcome runs later on
        // mCallbackHandler's thread.
        if (this.callback != null) {
            // status is passed still boxed and is unboxed only when the task runs, so it must be
            // non-null by then.
            this.stub.mCallbackHandler.post(new LibHandlerStubSetConversationNotificationStatusCompleteTask(this, status));
        }
    }

    @Override
    public void onError(int errorCode) {
        if (this.callback != null) {
            this.stub.mCallbackHandler.post(new LibHandlerStubSetConversationNotificationStatusFailureTask(this, errorCode));
        }
    }
}
