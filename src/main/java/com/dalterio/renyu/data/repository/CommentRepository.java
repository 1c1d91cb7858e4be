/*
 * Posts a single form field to one of two comment endpoints and passes the caller's handler
 * straight through, so parsing and errors stay with the caller.
 */
package com.dalterio.renyu.data.repository;

import com.dalterio.renyu.ApiClient;
import com.dalterio.renyu.lib.net.RequestHandle;
import com.dalterio.renyu.lib.net.ResponseHandler;
import com.norvetra.loginui.constants.ServiceProtocol;

import java.util.Collections;

/**
 * Adds and deletes comments; the replies go to the caller's handler as they came.
 */
public class CommentRepository {

    /**
     * @param content the comment as a JSON object: "pid" (the post), "rcontent" (the text) and,
     *                for a reply, "ruid" (the user replied to)
     */
    public RequestHandle submit(String content, ResponseHandler handler) {
        // An immutable singleton map works because post only reads it; the session's qid and token
        // go into the form body, not the map.
        return ApiClient.post(ServiceProtocol.URL_BASE + "/weibov1/addComment",
                Collections.singletonMap("content", content), handler);
    }

    /**
     * Deletes the comment with that id; only its writer or the post's owner may.
     */
    public RequestHandle delete(String id, ResponseHandler handler) {
        return ApiClient.post(ServiceProtocol.URL_BASE + "/weibov1/delComment",
                Collections.singletonMap("rid", id), handler);
    }
}
