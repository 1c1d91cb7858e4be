/*
 * Serializable page of results: a count of users together with the FansInfo entries in list.
 */
package com.dalterio.renyu.model;

import java.io.Serializable;
import java.util.ArrayList;

public class FansInfoWrap implements Serializable{
    /**
     * count : 全部用户总数
     */

    private int count;

    /**
     * Returned and stored by reference, so changes made through getList show in this object.
     */
    private ArrayList<FansInfo> list;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public ArrayList<FansInfo> getList() {
        return list;
    }

    public void setList(ArrayList<FansInfo> list) {
        this.list = list;
    }

}
