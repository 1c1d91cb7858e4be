/*
 * Reads the envelope once, at construction, into final fields, so a response never changes. A
 * refusal builds the error and leaves data null; a success reads data and leaves error null.
 */
package com.dalterio.renyu.lib.net;

import com.dalterio.renyu.api.result.tag.RequestTag;

import org.json.JSONObject;

/**
 * The server's envelope {"errno":200,"errmsg":"..","data":..,"count":n}. Only errno 200 is a
 * success; any other errno, or none, is a refusal carrying the server's errmsg.
 */
public class ApiResponse<T> {
    private static final int ERRNO_OK = 200;

    private final int errno;
    private final String message;
    private final T data;
    private final NetError error;

    public ApiResponse(JSONObject root) {
        this(root, null);
    }

    /**
     * With a tag, the "data" of a success is read into the tag's type (a JSON syntax error of
     * that read is thrown); without one, getData is the raw JSON value.
     */
    @SuppressWarnings("unchecked")
    public ApiResponse(JSONObject root, RequestTag<T> tag) {
        errno = root.optInt("errno", -1);
        message = root.optString("errmsg");
        // Both a JSON null and a missing data key become null here.
        Object raw = root.isNull("data") ? null : root.opt("data");
        if (!isSuccess()) {
            data = null;
            error = new NetError(errno, message);
        } else {
            // The tag reads JSON text. A string is quoted back into a JSON literal, so data "ok"
            // reaches the tag as "\"ok\"". An object, array, number or boolean goes as its JSON
            // text. Without a tag the raw value is cast unchecked, so a wrong T shows up only
            // where the caller uses it.
            data = tag == null ? (T) raw : tag.parse(raw == null ? null
                    : raw instanceof String ? JSONObject.quote((String) raw) : raw.toString());
            error = null;
        }
    }

    public boolean isSuccess() {
        return errno == ERRNO_OK;
    }

    public T getData() {
        return data;
    }

    /** The refusal (errno as code, errmsg as message); null on success. */
    public NetError getError() {
        return error;
    }

    /** The server's errmsg; "" when it sent none. */
    public String getMessage() {
        return message;
    }
}
