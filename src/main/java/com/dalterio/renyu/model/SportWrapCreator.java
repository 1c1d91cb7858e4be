/*
 * Rebuilds SportWrap objects from a Parcel and allocates typed arrays for Android's Parcelable
 * unpacking.
 */
package com.dalterio.renyu.model;

import android.os.Parcel;
import android.os.Parcelable;

final class SportWrapCreator implements Parcelable.Creator<SportWrap> {
    @Override
    public SportWrap createFromParcel(Parcel in) {
        return new SportWrap(in);
    }

    @Override
    public SportWrap[] newArray(int size) {
        return new SportWrap[size];
    }
}
