package com.dalterio.renyu.api.result.tag;

/**
 * Says what a request's result is: reads the envelope's "data" into it.
 */
public interface RequestTag<T> {

    /**
     * @param data the "data" part of a successful reply as JSON text, or null when it has none
     */
    T parse(String data);
}
