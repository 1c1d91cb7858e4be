/*
 * Wraps one parsed reply. Success, data and message come from ApiResponse, while count and errno
 * are read straight from the root object and give 0 when absent. Both data readers turn the data
 * into text with String.valueOf and parse that with Gson, so null data becomes "null" and hence a
 * null result.
 */
package com.dalterio.renyu.api.result;

import com.dalterio.renyu.lib.net.ApiResponse;
import com.dalterio.renyu.model.WeiboInfo;
import com.dalterio.renyu.model.WeiboInfoWrap;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.util.List;

/**
 * A reply with a list of posts. The timeline's "data" is the list, with the total as "count"; a
 * user's list has a WeiboInfoWrap as "data".
 */
public class WeiboResult {
    private static final Gson GSON = new Gson();

    private final JSONObject root;
    private final ApiResponse<Object> response;

    public WeiboResult(JSONObject root) {
        this.root = root;
        response = new ApiResponse<>(root);
    }

    public boolean isSuccess() {
        return response.isSuccess();
    }

    public List<WeiboInfo> getWeiboList() {
        return GSON.fromJson(String.valueOf(response.getData()), new TypeToken<List<WeiboInfo>>() {
        }.getType());
    }

    public int getTotalCount() {
        return root.optInt("count");
    }

    public WeiboInfoWrap getWeiboWrap() {
        return GSON.fromJson(String.valueOf(response.getData()), WeiboInfoWrap.class);
    }

    public int getErrorCode() {
        return root.optInt("errno");
    }

    public String getErrorMessage() {
        return response.getMessage();
    }
}
