/*
 * Carries the HTTP reply it came with; code stays 0 and getMessage returns null.
 */
package com.dalterio.renyu.lib.net;

/** The server turned the request away at HTTP level (401 or 403). */
public class AuthFailureError extends NetError {
    private static final long serialVersionUID = 1L;

    public AuthFailureError(NetworkResponse response) {
        super(response);
    }
}
