/*
 * Pairs one SportWrap with one StaticInfo for a single day so the pair can cross Android Parcel
 * boundaries.
 */
package com.dalterio.renyu.model;

import android.os.Parcel;
import android.os.Parcelable;

/** 每日运动数据
 */
public class DaySports implements Parcelable {
    public SportWrap mSport;
    public StaticInfo mStatic;

    public DaySports() {
    }

    /**
     * Reads mSport before mStatic, the same order writeToParcel writes them, and each field has
     * its own class loader to find its CREATOR. A field that was null when written comes back
     * null.
     */
    DaySports(Parcel in) {
        this.mSport = in.readParcelable(SportWrap.class.getClassLoader());
        this.mStatic = in.readParcelable(StaticInfo.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.mSport, flags);
        dest.writeParcelable(this.mStatic, flags);
    }

    public static final Parcelable.Creator<DaySports> CREATOR = new Parcelable.Creator<DaySports>() {
        @Override
        public DaySports createFromParcel(Parcel source) {
            return new DaySports(source);
        }

        @Override
        public DaySports[] newArray(int size) {
            return new DaySports[size];
        }
    };
}
