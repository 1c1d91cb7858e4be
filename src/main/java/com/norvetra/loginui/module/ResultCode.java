/*
 * Holds the error number and message of a network reply as a Serializable bean with getters and
 * setters.
 */
package com.norvetra.loginui.module;

import java.io.Serializable;

/**
 *
 * 网络返回的默认结构
 */
public class ResultCode implements Serializable {

    private int errno;

    private String errmsg;

    public ResultCode(){
    }

    public String getErrmsg() {
        return errmsg;
    }

    public int getErrno() {
        return errno;
    }


    /**
     * Success means exactly 200; an unset errno stays 0 and so counts as failure.
     */
    public boolean isSuccess() {
        return errno == 200;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public void setErrno(int errno) {
        this.errno = errno;
    }

}
