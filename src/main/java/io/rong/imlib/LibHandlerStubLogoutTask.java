package io.rong.imlib;

class LibHandlerStub$24 implements Runnable {

    final LibHandlerStub stub;

    LibHandlerStub$24(final LibHandlerStub stub) {
        this.stub = stub;
    }

    /**
     * run() has an empty body, so running it has no effect.
     */
    @Override
    public void run() {
    }
}
