/*
 * Parses a reply through BaseParse and exposes its "data" object unchanged.
 */
package com.norvetra.loginui.parser;

import org.json.JSONObject;

/**
 * 解析错为处理
 */
public class SimpleParse extends BaseParse<String> {

    public SimpleParse(String resultStr) {
        super(resultStr);
    }

    public JSONObject getDataJson(){
        return mDataObject;
    }
}
