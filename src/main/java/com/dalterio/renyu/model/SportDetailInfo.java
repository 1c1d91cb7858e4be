/*
 * Holds one date's sport data as two parallel lists, SportWrap entries and StaticInfo entries, and
 * toDayList pairs them index by index into DaySports. It travels as a Parcel with the layout
 * mData, mSportStatic, date.
 */
package com.dalterio.renyu.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户运动详细数据
 */
public class SportDetailInfo implements Parcelable {

    public String date;
    public ArrayList<SportWrap> mData;
    public ArrayList<StaticInfo> mSportStatic;

    public SportDetailInfo() {
    }

    /**
     * readList adds into an existing list, so each target list is created before reading.
     */
    SportDetailInfo(Parcel in) {
        if (mData == null) {
            mData = new ArrayList<>();
        }
        in.readList(mData, SportWrap.class.getClassLoader());

        if (mSportStatic == null) {
            mSportStatic = new ArrayList<>();
        }
        in.readList(mSportStatic, StaticInfo.class.getClassLoader());

        date = in.readString();
    }

    /**
     * Pairs element i of each list, so mData must hold at least as many entries as mSportStatic,
     * and any extra mData entries are left out. A null mSportStatic throws. Example: 3 statics
     * with 3 wraps give 3 DaySports.
     */
    public List<DaySports> toDayList() {
        List<DaySports> result = new ArrayList<>();
        for (int i = 0; i < mSportStatic.size(); i++) {
            DaySports mSports = new DaySports();
            mSports.mSport = mData.get(i);
            mSports.mStatic = mSportStatic.get(i);
            result.add(mSports);
        }
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Replaces a null list with an empty one so the reader gets an empty list. The object
        // itself also holds empty lists afterwards.
        if (mData == null) {
            mData = new ArrayList<>();
        }
        dest.writeList(mData);
        if (mSportStatic == null) {
            mSportStatic = new ArrayList<>();
        }
        dest.writeList(mSportStatic);
        dest.writeString(date);
    }

    public static final Creator<SportDetailInfo> CREATOR = new Creator<SportDetailInfo>() {
        @Override
        public SportDetailInfo createFromParcel(Parcel source) {
            return new SportDetailInfo(source);
        }

        @Override
        public SportDetailInfo[] newArray(int size) {
            return new SportDetailInfo[size];
        }
    };
}
