/*
 * Passes a null target, so ResponseHandler never drops its hooks: they run for every reply that
 * arrives. Which hook a refusal reaches depends only on the tag.
 */
package com.dalterio.renyu.lib.net;

import com.dalterio.renyu.api.result.tag.RequestTag;

/**
 * A callback without a target (the subclass keeps what it needs). With a null tag the success
 * hook gets the reply's root JSONObject; with a tag it gets the data read by the tag, and a
 * refusal goes to onFailure.
 */
public abstract class JsonCallback extends ResponseHandler {

    public JsonCallback(RequestTag<?> tag) {
        super(tag, null);
    }

    public abstract void onSuccess(Object result);

    @Override
    void dispatch(Object result) {
        onSuccess(result);
    }
}
