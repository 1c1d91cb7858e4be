/*
 * Overrides read so that a refusal is returned as an ApiResponse instead of being thrown. Data
 * that the tag cannot read still throws, and fails as a ServerError.
 */
package com.dalterio.renyu.lib.net;

import com.dalterio.renyu.api.result.tag.RequestTag;

import org.json.JSONObject;

/**
 * Gets every reply as an ApiResponse, refusals included, with "data" read by the tag; only a
 * transport or HTTP failure goes to onFailure.
 */
public abstract class BaseCallback<T, R> extends ResponseHandler {

    /**
     * R types the target, which getTarget casts back unchecked.
     */
    public BaseCallback(RequestTag<T> tag, R target) {
        super(tag, target);
    }

    @SuppressWarnings("unchecked")
    @Override
    public R getTarget() {
        return (R) super.getTarget();
    }

    public abstract void onSuccess(ApiResponse<T> response);

    @SuppressWarnings("unchecked")
    @Override
    Object read(JSONObject root) {
        return new ApiResponse<>(root, (RequestTag<T>) getRequestTag());
    }

    @SuppressWarnings("unchecked")
    @Override
    void dispatch(Object result) {
        onSuccess((ApiResponse<T>) result);
    }
}
