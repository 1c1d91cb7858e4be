/*
 * Carries one app version record, with every field public and no setters, and passes it through a
 * Parcel or Java serialization. writeToParcel and the Parcel constructor handle the ten fields in
 * the same order, strings and ints alike.
 */
package com.dalterio.renyu.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class VersionInfo implements Parcelable, Serializable {
    public String id;
    public String vid;
    public String inserttime;
    public String content;
    public int type;
    public String downloadUrl;
    public int vcode;
    public int status;
    public int forceup;
    public int forceshow;

    public VersionInfo () {

    }

    /**
     * Reads in exactly the order writeToParcel writes. Swapping two string fields here would
     * silently swap their values, and a misplaced int would shift every later read.
     */
    public VersionInfo(Parcel in) {
        id = in.readString();
        vid = in.readString();
        inserttime = in.readString();
        content = in.readString();
        type = in.readInt();
        downloadUrl = in.readString();
        vcode = in.readInt();
        status = in.readInt();
        forceup = in.readInt();
        forceshow = in.readInt();
    }

    public static final Parcelable.Creator<VersionInfo> CREATOR = new Parcelable.Creator<VersionInfo>() {

        @Override
        public VersionInfo createFromParcel(Parcel source) {
            return new VersionInfo(source);
        }

        @Override
        public VersionInfo[] newArray(int size) {
            return new VersionInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * All ten fields are written, so a Parcel round trip keeps every value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(vid);
        dest.writeString(inserttime);
        dest.writeString(content);
        dest.writeInt(type);
        dest.writeString(downloadUrl);
        dest.writeInt(vcode);
        dest.writeInt(status);
        dest.writeInt(forceup);
        dest.writeInt(forceshow);
    }
}
