/*
 * Wraps a list of RecommendInfo for Parcel and Serializable transport, and the list is its only
 * state.
 */
package com.dalterio.renyu.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 推荐信息 外层 wrap
 */
public class RecommendWrap implements Parcelable,Serializable {


    private ArrayList<RecommendInfo> list;

    public RecommendWrap() {
    }

    /**
     * createTypedArrayList reads the length and then each element through RecommendInfo.CREATOR. A
     * list that was null when written comes back null.
     */
    protected RecommendWrap(Parcel in) {
        this.list = in.createTypedArrayList(RecommendInfo.CREATOR);
    }

    public ArrayList<RecommendInfo> getList() {
        return list;
    }

    public void setList(ArrayList<RecommendInfo> list) {
        this.list = list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the size and then each element's own writeToParcel output, with no class name per
        // item.
        dest.writeTypedList(this.list);
    }

    public static final Parcelable.Creator<RecommendWrap> CREATOR = new Parcelable.Creator<RecommendWrap>() {
        @Override
        public RecommendWrap createFromParcel(Parcel source) {
            return new RecommendWrap(source);
        }

        @Override
        public RecommendWrap[] newArray(int size) {
            return new RecommendWrap[size];
        }
    };
}
