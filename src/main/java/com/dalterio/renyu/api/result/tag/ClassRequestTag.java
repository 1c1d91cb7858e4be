/*
 * Turns the reply's data text into one instance of a fixed class through a shared Gson; null data
 * yields null without parsing.
 */
package com.dalterio.renyu.api.result.tag;

import com.google.gson.Gson;

/**
 * Reads "data" into an object of the given class with Gson (JSON keys equal the field names).
 */
public class ClassRequestTag<T> implements RequestTag<T> {
    private static final Gson GSON = new Gson();

    private final Class<T> type;

    public ClassRequestTag(Class<T> type) {
        this.type = type;
    }

    @Override
    public T parse(String data) {
        return data == null ? null : GSON.fromJson(data, type);
    }
}
