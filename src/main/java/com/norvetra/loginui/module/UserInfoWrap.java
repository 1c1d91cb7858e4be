/*
 * Wraps one UserTokenInfo in a Serializable bean whose getter and setter read and write the field
 * named data.
 */
package com.norvetra.loginui.module;

import java.io.Serializable;

/**
 *
 * 用户信息结构
 */
public class UserInfoWrap implements Serializable {

    /**
     * 用户信息
     */
    private UserTokenInfo data;

    public UserInfoWrap(){
    }


    public UserTokenInfo getUserInfo() {
        return data;
    }

    public void setUserInfo(UserTokenInfo userInfo) {
        this.data = userInfo;
    }


}
