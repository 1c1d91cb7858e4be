/*
 * Builds the parameters for each post endpoint under one base path and sends them through
 * ApiClient. List calls pass the caller's ListCallback straight through. Single-item calls wrap
 * the caller's ActivityCallback in a Relay, which reads data by the given tag and separates
 * success from refusal.
 */
package com.dalterio.renyu.data.source;

import com.dalterio.renyu.ApiClient;
import com.dalterio.renyu.api.result.tag.ClassRequestTag;
import com.dalterio.renyu.api.result.tag.RequestTag;
import com.dalterio.renyu.lib.net.ActivityCallback;
import com.dalterio.renyu.lib.net.ApiResponse;
import com.dalterio.renyu.lib.net.BaseCallback;
import com.dalterio.renyu.lib.net.ListCallback;
import com.dalterio.renyu.lib.net.NetError;
import com.dalterio.renyu.lib.net.RequestHandle;
import com.dalterio.renyu.model.WeiboComment;
import com.dalterio.renyu.model.WeiboDetailInfoWrap;
import com.norvetra.loginui.constants.ServiceProtocol;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The server's posts: the timeline, the signed-in user's posts, posts with a tag, one post with
 * its comments, and likes. Lists are paged by offset; their replies reach the ListCallback as
 * they came.
 */
public class WeiboSource {
    /**
     * The path ends with a slash, so each call appends only the endpoint name.
     */
    private static final String URL = ServiceProtocol.URL_BASE + "/weibov1/";

    public RequestHandle loadTimeline(int offset, ListCallback<?> callback) {
        return ApiClient.post(URL + "timeline", params("offset", String.valueOf(offset)), callback);
    }

    public RequestHandle loadWeibos(int offset, ListCallback<?> callback) {
        return ApiClient.post(URL + "list", params("offset", String.valueOf(offset)), callback);
    }

    public RequestHandle loadTagWeibos(String tag, int offset, ListCallback<?> callback) {
        Map<String, String> params = params("offset", String.valueOf(offset));
        params.put("tag", tag);
        return ApiClient.post(URL + "tagList", params, callback);
    }

    /**
     * Delivers a WeiboDetailInfoWrap: the post with page pageIndex (from 1) of its comments.
     */
    public RequestHandle loadDetail(String weiboId, int pageIndex, String userId, ActivityCallback callback) {
        Map<String, String> params = params("pid", weiboId);
        params.put("page", String.valueOf(pageIndex));
        params.put("uid", userId);
        // The tag reads data into a WeiboDetailInfoWrap on the network thread; data it cannot read
        // fails as a ServerError.
        return ApiClient.post(URL + "detail", params, new Relay<>(new ClassRequestTag<>(WeiboDetailInfoWrap.class), callback));
    }

    /** Delivers the reply's "data" JSONObject. */
    public RequestHandle praise(String weiboId, ActivityCallback callback) {
        // With no tag, Relay passes data's raw JSON value on as it is; nothing on this path checks
        // that it really is a JSONObject.
        return ApiClient.post(URL + "praise", params("pid", weiboId), new Relay<JSONObject>(null, callback));
    }

    public RequestHandle unpraise(String weiboId, ActivityCallback callback) {
        return ApiClient.post(URL + "unpraise", params("pid", weiboId), new Relay<JSONObject>(null, callback));
    }

    /**
     * Sends a comment on the post, as CommentRepository.submit does, with the fields this call has:
     * it carries no text, so the server refuses it as an empty comment.
     */
    public RequestHandle sendComment(String weiboId, String userId, String deviceId, ActivityCallback callback) {
        Map<String, String> comment = new HashMap<>();
        comment.put("pid", weiboId);
        comment.put("uid", userId);
        comment.put("device_id", deviceId);
        // The fields travel as one JSON text under the single parameter "content", an object
        // holding pid, uid and device_id, not as separate parameters.
        return ApiClient.post(URL + "addComment", params("content", new JSONObject(comment).toString()),
                new Relay<>(new ClassRequestTag<>(WeiboComment.class), callback));
    }

    /**
     * Returns a new mutable HashMap each time, so a caller can add entries without touching
     * another call's parameters.
     */
    private static Map<String, String> params(String name, String value) {
        Map<String, String> params = new HashMap<>();
        params.put(name, value);
        return params;
    }

    /**
     * Hands a success's data (read by the tag) to the caller's callback, and a refusal or failure
     * to its onFailure, while the callback's target is there.
     */
    static class Relay<T> extends BaseCallback<T, Object> {
        private final ActivityCallback callback;

        /**
         * Takes the caller's target at construction, so the Relay also holds it weakly and
         * ResponseHandler drops the reply once the target is gone. A caller with no target gives a
         * Relay that always delivers.
         */
        Relay(RequestTag<T> tag, ActivityCallback callback) {
            super(tag, callback.getTarget());
            this.callback = callback;
        }

        @Override
        public void onSuccess(ApiResponse<T> response) {
            if (response.isSuccess()) {
                callback.onSuccess(response.getData());
            } else {
                callback.onFailure(response.getError());
            }
        }

        @Override
        public boolean onFailure(NetError error) {
            // The caller's return value decides whether ResponseHandler logs the failure.
            return callback.onFailure(error);
        }
    }
}
