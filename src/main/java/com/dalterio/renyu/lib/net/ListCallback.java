/*
 * Passes no tag, so read returns the root and dispatch can cast it to JSONObject, which means
 * refusals arrive here too. The target is held weakly, and getTarget returns it as V through an
 * unchecked cast.
 */
package com.dalterio.renyu.lib.net;

import org.json.JSONObject;

/**
 * A callback for a view of type V (the target); the success hook gets the reply's root
 * JSONObject, which the caller reads (e.g. a list page with its count).
 */
public abstract class ListCallback<V> extends ResponseHandler {

    public ListCallback(V target) {
        super(null, target);
    }

    @SuppressWarnings("unchecked")
    @Override
    public V getTarget() {
        return (V) super.getTarget();
    }

    public abstract void onSuccess(JSONObject response);

    @Override
    void dispatch(Object result) {
        onSuccess((JSONObject) result);
    }
}
