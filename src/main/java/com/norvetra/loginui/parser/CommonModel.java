package com.norvetra.loginui.parser;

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
        // The object argument is ignored; every field of the result stays unset.
        UserTokenInfo info = new UserTokenInfo();
        return info;
    }
}
