/*
 * Wraps the underlying throwable as the cause, and getMessage then gives the cause's text.
 */
package com.dalterio.renyu.lib.net;

/** The request or its reply was lost on the way. */
public class NetworkError extends NetError {
    private static final long serialVersionUID = 1L;

    public NetworkError(Throwable cause) {
        super(cause);
    }
}
