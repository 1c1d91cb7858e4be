/*
 * Carries a hot-user count and a list of UserInfo, and can travel as a Parcel or through Java
 * serialization. The Parcel constructor reads usercount and then the list, mirroring
 * writeToParcel, so changing one order without the other corrupts the data.
 */
package com.dalterio.renyu.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

/** 热门用户 列表
 */
public class HotUsers implements Parcelable, Serializable {

    private int usercount;
    private List<UserInfo> user;

    public HotUsers() {
    }

    protected HotUsers(Parcel in) {
        this.usercount = in.readInt();
        // Builds a new ArrayList through UserInfo.CREATOR, and a list written as null comes back
        // null.
        this.user = in.createTypedArrayList(UserInfo.CREATOR);
    }

    public int getUsercount() {
        return usercount;
    }

    public void setUsercount(int usercount) {
        this.usercount = usercount;
    }

    public List<UserInfo> getUser() {
        return user;
    }

    public void setUser(List<UserInfo> user) {
        this.user = user;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.usercount);
        dest.writeTypedList(this.user);
    }

    public static final Parcelable.Creator<HotUsers> CREATOR = new Parcelable.Creator<HotUsers>() {
        @Override
        public HotUsers createFromParcel(Parcel source) {
            return new HotUsers(source);
        }

        @Override
        public HotUsers[] newArray(int size) {
            return new HotUsers[size];
        }
    };
}
