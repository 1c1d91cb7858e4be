/*
 * Runnable bound to the LibHandlerStub given at construction. The stub stays reachable for as long
 * as the task is queued.
 */
package io.rong.imlib;

class LibHandlerStubLogoutTask implements Runnable {

    final LibHandlerStub stub;

    LibHandlerStubLogoutTask(final LibHandlerStub stub) {
        this.stub = stub;
    }

    /**
     * run() has an empty body, so running it has no effect.
     */
    @Override
    public void run() {
    }
}
