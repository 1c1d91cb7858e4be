/*
 * Extends NetworkError, so code that catches NetworkError also takes this case; it carries only
 * the cause.
 */
package com.dalterio.renyu.lib.net;

/** No connection to the server could be made (offline, unknown host, refused). */
public class NoConnectionError extends NetworkError {
    private static final long serialVersionUID = 1L;

    public NoConnectionError(Throwable cause) {
        super(cause);
    }
}
