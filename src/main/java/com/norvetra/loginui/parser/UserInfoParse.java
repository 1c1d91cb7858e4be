/*
 * Parses a user reply and reads the object at data.userinfo from the root, then converts it into a
 * UserTokenInfo through CommonModel.
 */
package com.norvetra.loginui.parser;

import com.norvetra.loginui.module.UserTokenInfo;

import org.json.JSONObject;

/**
 * 获取用户信息Json解析
 */
public class UserInfoParse extends BaseParse<UserTokenInfo> {
    public UserInfoParse(String resultStr) {
        super(resultStr);
    }

    @Override
    public UserTokenInfo getSingleData() {
        JSONObject jsonObject = mRootObject.optJSONObject("data").optJSONObject("userinfo");
        return CommonModel.convertUserInfo(jsonObject);
    }
}
