// Stand-in for the IM SDK (io.rong.*): the handler's relay of an upload's progress and URI (named as javac named it).
package io.rong.imlib;

/**
 * Posts progress ($25$1), the URI ($25$2) or a failure ($2, which answers -1) to the caller's
 * IStringCallback on the handler's thread, in the order they come. No anonymous classes here:
 * javac would name them $25$1 and $25$2.
 */
class LibHandlerStub$25 implements NativeClient.IResultProgressCallback {
    final LibHandlerStub stub;
    final IStringCallback val$callback;

    LibHandlerStub$25(LibHandlerStub stub, IStringCallback callback) {
        this.stub = stub;
        this.val$callback = callback;
    }

    @Override
    public void onProgress(int progress) { stub.mCallbackHandler.post(new LibHandlerStub$25$1(this, progress)); }

    @Override
    public void onSuccess(String uri) { stub.mCallbackHandler.post(new LibHandlerStub$25$2(this, uri)); }

    @Override
    public void onError(int errorCode) { stub.mCallbackHandler.post(new LibHandlerStub$2(stub, val$callback)); }
}
