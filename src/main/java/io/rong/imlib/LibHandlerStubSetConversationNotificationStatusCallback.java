package io.rong.imlib;

/**
 * Same adapter as LibHandlerStub$8, but with named runnables instead of anonymous ones.
 */
class LibHandlerStub$9 implements NativeClient.IResultCallback<Integer> {

    final ILongCallback callback;

    final LibHandlerStub stub;

    LibHandlerStub$9(LibHandlerStub libHandlerStub, ILongCallback iLongCallback) {
        this.stub = libHandlerStub;
        this.callback = iLongCallback;
    }

    @Override
    public void onSuccess(Integer status) {
        // A null callback means nothing is posted. Otherwise the outcome runs later on
        // mCallbackHandler's thread.
        if (this.callback != null) {
            this.stub.mCallbackHandler.post(new LibHandlerStub$9$1(this, status));
        }
    }

    @Override
    public void onError(int errorCode) {
        if (this.callback != null) {
            this.stub.mCallbackHandler.post(new LibHandlerStub$9$2(this, errorCode));
        }
    }
}
