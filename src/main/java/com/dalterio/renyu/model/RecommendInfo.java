/*
 * Pairs a recommended WeiboInfo with its UserInfo and can be sent as a Parcel or serialized.
 * writeToParcel and the Parcel constructor both handle weibo first and user second, and the two
 * orders must stay in step.
 */
package com.dalterio.renyu.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class RecommendInfo implements Parcelable, Serializable {
    private WeiboInfo weibo;
    private UserInfo user;

    public RecommendInfo() {
    }

    /**
     * readParcelable uses each class's loader to find its CREATOR, and a field written as null
     * comes back null.
     */
    protected RecommendInfo(Parcel in) {
        this.weibo = in.readParcelable(WeiboInfo.class.getClassLoader());
        this.user = in.readParcelable(UserInfo.class.getClassLoader());
    }

    public WeiboInfo getWeibo() {
        return weibo;
    }

    public void setWeibo(WeiboInfo weibo) {
        this.weibo = weibo;
    }

    public UserInfo getUser() {
        return user;
    }

    public void setUser(UserInfo user) {
        this.user = user;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.weibo, flags);
        dest.writeParcelable(this.user, flags);
    }

    /**
     * RecommendWrap's createTypedArrayList uses this to rebuild each element of its list.
     */
    public static final Parcelable.Creator<RecommendInfo> CREATOR = new Parcelable.Creator<RecommendInfo>() {
        @Override
        public RecommendInfo createFromParcel(Parcel source) {
            return new RecommendInfo(source);
        }

        @Override
        public RecommendInfo[] newArray(int size) {
            return new RecommendInfo[size];
        }
    };
}
