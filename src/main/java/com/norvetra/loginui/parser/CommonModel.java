/*
 * Converts a JSON object into a UserTokenInfo with Gson, which matches JSON keys to the class's
 * field names.
 */
package com.norvetra.loginui.parser;

import com.google.gson.Gson;
import com.norvetra.loginui.module.UserTokenInfo;

import org.json.JSONObject;

/**
 * 公共Json解析数据
 */
public class CommonModel {

    /**
     * 用户信息
     */
    public static UserTokenInfo convertUserInfo(JSONObject object) {
        return new Gson().fromJson(object.toString(), UserTokenInfo.class);
    }
}
