/*
 * Only a flag; it is volatile so that a cancel on one thread is seen by another thread calling
 * isCancelled.
 */
package com.dalterio.renyu.lib.net;

/**
 * A request on its way; once cancelled, its result is dropped.
 */
public class RequestHandle {
    private volatile boolean cancelled;

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
