/*
 * Groups push-enabled apps under a category name, with itemtype choosing between a grid layout and
 * a normal row.
 */
package com.dalterio.renyu.model;

import java.util.List;

/** 消息推送信息
 */
public class MsgPushInfo {

    public static final int ITEM_TYPE_GRIDVIEW = 0;
    public static final int ITEM_TYPE_NORMAL = 1;

    public int itemtype;

    public String categoryname;
    public boolean showTitle;
    public List<PushAppInfo> apparray;
    public String params;

}
