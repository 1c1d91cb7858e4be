/*
 * Carries statistics for steps, running, sitting and sleep between Android components as a Parcel.
 * Each group has counts, an int rate and a comparison string, plus several fields prefixed with a.
 * The Parcel constructor and writeToParcel mirror each other field for field. StaticInfoCreator
 * calls that constructor when a parcel is unpacked, and the public no-argument constructor lets
 * callers fill the fields directly.
 */
package com.dalterio.renyu.model;

import android.os.Parcel;
import android.os.Parcelable;

public class StaticInfo implements Parcelable {
    public int stepnums;
    public int stepmeters;
    public int stepcalories;
    public int steprate;
    public String stepcomparerate;
    public int astepcalories;

    public int runcalories;
    public int runtimes;
    public int runnums;
    public int runmeters;
    public int runrate;
    public String runcomparerate;
    public int aruncalorie;

    public int sitnums;
    public int sitrate;
    public int sittimenums;
    public int sitcalories;
    public String sitcomparerate;

    public int awakes;
    public int deepsleepnums;
    public int shallowsleepnums;
    public int sleeprate;
    public int ashallowsleepnum;
    public int adeepsleepnum;
    public int aawake;
    public String sleepcomparerate;

    public StaticInfo() {

    }

    /**
     * Reads in the same order writeToParcel writes. astepcalories comes before steprate here even
     * though it is declared after it, so the order in both methods, not the declaration order, is
     * what must match.
     */
    StaticInfo(Parcel in) {
        stepnums = in.readInt();
        stepmeters = in.readInt();
        stepcalories = in.readInt();
        astepcalories = in.readInt();
        steprate = in.readInt();
        stepcomparerate = in.readString();

        runcalories = in.readInt();
        runtimes = in.readInt();
        runnums = in.readInt();
        runmeters = in.readInt();
        runrate = in.readInt();
        runcomparerate = in.readString();
        aruncalorie = in.readInt();

        sitnums = in.readInt();
        sitrate = in.readInt();
        sittimenums = in.readInt();
        sitcalories = in.readInt();
        sitcomparerate = in.readString();

        awakes = in.readInt();
        deepsleepnums = in.readInt();
        shallowsleepnums = in.readInt();
        sleeprate = in.readInt();
        ashallowsleepnum = in.readInt();
        adeepsleepnum = in.readInt();
        aawake = in.readInt();
        sleepcomparerate = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * The comparison strings may be null, because Parcel writeString and readString carry null
     * through.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(stepnums);
        dest.writeInt(stepmeters);
        dest.writeInt(stepcalories);
        dest.writeInt(astepcalories);
        dest.writeInt(steprate);
        dest.writeString(stepcomparerate);

        dest.writeInt(runcalories);
        dest.writeInt(runtimes);
        dest.writeInt(runnums);
        dest.writeInt(runmeters);
        dest.writeInt(runrate);
        dest.writeString(runcomparerate);
        dest.writeInt(aruncalorie);

        dest.writeInt(sitnums);
        dest.writeInt(sitrate);
        dest.writeInt(sittimenums);
        dest.writeInt(sitcalories);
        dest.writeString(sitcomparerate);

        dest.writeInt(awakes);
        dest.writeInt(deepsleepnums);
        dest.writeInt(shallowsleepnums);
        dest.writeInt(sleeprate);
        dest.writeInt(ashallowsleepnum);
        dest.writeInt(adeepsleepnum);
        dest.writeInt(aawake);
        dest.writeString(sleepcomparerate);
    }
    /**
     * Android requires this public static field named CREATOR to rebuild instances; it delegates
     * to StaticInfoCreator.
     */
    public static final Parcelable.Creator<StaticInfo> CREATOR = new StaticInfoCreator();
}
