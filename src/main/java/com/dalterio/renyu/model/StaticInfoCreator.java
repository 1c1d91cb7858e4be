/*
 * Builds StaticInfo objects from a Parcel and sized arrays for Android's Parcelable unpacking.
 */
package com.dalterio.renyu.model;

import android.os.Parcel;
import android.os.Parcelable;

final class StaticInfoCreator implements Parcelable.Creator<StaticInfo> {
    @Override
    public StaticInfo createFromParcel(Parcel in) {
        return new StaticInfo(in);
    }

    @Override
    public StaticInfo[] newArray(int size) {
        return new StaticInfo[size];
    }
}
