/*
 * Wraps the NetworkResponse of an error answer and hands it to the NetError base.
 */
package com.dalterio.renyu.lib.net;

/** The server answered with an error status or a reply the app cannot read. */
public class ServerError extends NetError {
    private static final long serialVersionUID = 1L;

    public ServerError(NetworkResponse response) {
        super(response);
    }
}
