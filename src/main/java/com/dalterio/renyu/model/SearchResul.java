/*
 * Search result holding a total count, a user count, the matching users and the matching WeiboInfo
 * posts, and it can move as a Parcel or through serialization. The Parcel layout is count, user
 * list, usercount, weibo list. The constructor and writeToParcel follow it field for field, so
 * reordering either side shifts every later read.
 */
package com.dalterio.renyu.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

public class SearchResul implements Parcelable, Serializable {

    private int count;
    private int usercount;

    private ArrayList<UserInfo> user;

    private ArrayList<WeiboInfo> weibo;

    /**
     * Example: data written as count 3, two users, usercount 2 and one weibo must be read as the
     * int, the two-user list, the int and the one-weibo list, in that sequence.
     */
    protected SearchResul(Parcel in) {
        count = in.readInt();
        user = in.createTypedArrayList(UserInfo.CREATOR);
        usercount = in.readInt();
        weibo = in.createTypedArrayList(WeiboInfo.CREATOR);
    }

    public static final Creator<SearchResul> CREATOR = new Creator<SearchResul>() {
        @Override
        public SearchResul createFromParcel(Parcel in) {
            return new SearchResul(in);
        }

        @Override
        public SearchResul[] newArray(int size) {
            return new SearchResul[size];
        }
    };

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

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

    public ArrayList<WeiboInfo> getWeibo() {
        return weibo;
    }

    public void setWeibo(ArrayList<WeiboInfo> weibo) {
        this.weibo = weibo;
    }

    /**
     * Used when the fields are filled by setters instead of from a Parcel.
     */
    public SearchResul(){
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(count);
        dest.writeTypedList(user);
        dest.writeInt(usercount);
        dest.writeTypedList(weibo);
    }
}
