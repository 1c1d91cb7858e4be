/*
 * Marks a request that got no answer in time, keeping the cause it failed with.
 */
package com.dalterio.renyu.lib.net;

/** The server did not answer in time. */
public class TimeoutError extends NetError {
    private static final long serialVersionUID = 1L;

    public TimeoutError(Throwable cause) {
        super(cause);
    }
}
