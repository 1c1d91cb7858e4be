/*
 * Holds a single ids string from push extras and supports both Parcelable and Serializable
 * transport.
 */
package com.dalterio.renyu.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class JPushExtra implements Parcelable, Serializable {

    private String ids;

    public JPushExtra() {
    }

    /**
     * Reads the one string written by writeToParcel, and a null ids is written and read back as
     * null.
     */
    protected JPushExtra(Parcel in) {
        this.ids = in.readString();
    }

    public String getIds() {
        return ids;
    }

    public void setIds(String ids) {
        this.ids = ids;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.ids);
    }

    /**
     * Lets Parcel and Intent code rebuild instances and arrays of this type.
     */
    public static final Parcelable.Creator<JPushExtra> CREATOR = new Parcelable.Creator<JPushExtra>() {
        @Override
        public JPushExtra createFromParcel(Parcel source) {
            return new JPushExtra(source);
        }

        @Override
        public JPushExtra[] newArray(int size) {
            return new JPushExtra[size];
        }
    };
}
