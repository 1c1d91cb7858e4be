// Stand-in for the IM SDK (io.rong.*): the handler's relay of an upload's progress and URI.
package io.rong.imlib;

/**
 * Posts progress (LibHandlerStubMediaProgressTask), the URI (LibHandlerStubMediaCompleteTask) or a
 * failure (LibHandlerStubMediaFailureTask, which answers -1) to the caller's IStringCallback on the
 * handler's thread, in the order they come.
 */
class LibHandlerStubMediaCallback implements NativeClient.IResultProgressCallback {
    final LibHandlerStub stub;
    final IStringCallback callback;

    LibHandlerStubMediaCallback(LibHandlerStub stub, IStringCallback callback) {
        this.stub = stub;
        this.callback = callback;
    }

    @Override
    public void onProgress(int progress) { stub.mCallbackHandler.post(new LibHandlerStubMediaProgressTask(this, progress)); }

    @Override
    public void onSuccess(String uri) { stub.mCallbackHandler.post(new LibHandlerStubMediaCompleteTask(this, uri)); }

    @Override
    public void onError(int errorCode) { stub.mCallbackHandler.post(new LibHandlerStubMediaFailureTask(stub, callback)); }
}
