/*
 * Holds its target weakly through ResponseHandler, so a reply that arrives after the target is
 * collected is dropped. With no tag, refusals reach onSuccess as well.
 */
package com.dalterio.renyu.lib.net;

/**
 * A callback for a screen or presenter (the target); the success hook gets the reply's root
 * JSONObject.
 */
public abstract class ActivityCallback extends ResponseHandler {

    public ActivityCallback(Object target) {
        super(null, target);
    }

    public abstract void onSuccess(Object result);

    @Override
    void dispatch(Object result) {
        onSuccess(result);
    }
}
