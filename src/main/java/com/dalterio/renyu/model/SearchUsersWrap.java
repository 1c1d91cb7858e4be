/*
 * Carries the users returned by a search together with their count, for Parcel and Serializable
 * transport. The Parcel layout puts the user list before usercount, the reverse of the field
 * declarations, and both directions must keep that order.
 */
package com.dalterio.renyu.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

/** 搜索 返回的用户信息
 */
public class SearchUsersWrap implements Parcelable,Serializable {

    private int usercount;

    private ArrayList<UserInfo> user;

    /**
     * Reading usercount before the list here would take the list's length as the count and
     * misalign every read after it.
     */
    protected SearchUsersWrap(Parcel in) {
        user = in.createTypedArrayList(UserInfo.CREATOR);
        usercount = in.readInt();
    }

    public static final Creator<SearchUsersWrap> CREATOR = new Creator<SearchUsersWrap>() {
        @Override
        public SearchUsersWrap createFromParcel(Parcel in) {
            return new SearchUsersWrap(in);
        }

        @Override
        public SearchUsersWrap[] newArray(int size) {
            return new SearchUsersWrap[size];
        }
    };

    public int getUsercount() {
        return usercount;
    }

    public void setUsercount(int usercount) {
        this.usercount = usercount;
    }

    public ArrayList<UserInfo> getUser() {
        return user;
    }

    public void setUser(ArrayList<UserInfo> user) {
        this.user = user;
    }

    public SearchUsersWrap() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null user list is written as a length marker and read back as null.
        dest.writeTypedList(user);
        dest.writeInt(usercount);
    }
}
