/*
 * Keeps its own public code, message and networkResponse fields alongside Throwable's. Each
 * constructor fills only one kind of field and leaves the others at 0 or null.
 */
package com.dalterio.renyu.lib.net;

/**
 * A request that did not give its caller a result. A refusal by the server is a plain NetError
 * with the server's errno as {@code code} and its errmsg as {@code message}; a transport or HTTP
 * failure is one of the subclasses, with {@code code} 0.
 */
public class NetError extends Exception {
    private static final long serialVersionUID = 1L;

    /** The server's errno for a refusal; 0 when the server gave none. */
    public int code;
    /** The server's text, or null. */
    public String message;
    /** The HTTP reply, when one arrived. */
    public NetworkResponse networkResponse;

    public NetError() {
    }

    public NetError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public NetError(NetworkResponse response) {
        this.networkResponse = response;
    }

    public NetError(Throwable cause) {
        super(cause);
    }

    @Override
    public String getMessage() {
        // The own message wins. Otherwise Throwable's is used, which for the cause constructor is
        // the cause's toString, for example "java.net.UnknownHostException: host", and null for
        // the response constructor.
        return message != null ? message : super.getMessage();
    }

    /** An HTTP reply: its status and body text. */
    public static class NetworkResponse {
        public final int statusCode;
        public final String body;

        public NetworkResponse(int statusCode, String body) {
            this.statusCode = statusCode;
            this.body = body;
        }
    }
}
