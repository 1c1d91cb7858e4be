/*
 * A plain image record that can be passed between Android components as a Parcelable or written
 * with Java serialization.
 */
package com.dalterio.renyu.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * One image of a post: its uploaded key, its URL and its size in pixels (0 when unknown).
 */
public class ImageInfo implements Parcelable, Serializable {
	public String fileName;
	public String originalUrl;
	public int width;
	public int height;

	public ImageInfo() {
	}

	/**
	 * Reads the fields in the exact order writeToParcel writes them; changing one order without
	 * the other mixes up the fields.
	 */
	protected ImageInfo(Parcel in) {
		fileName = in.readString();
		originalUrl = in.readString();
		width = in.readInt();
		height = in.readInt();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(fileName);
		dest.writeString(originalUrl);
		dest.writeInt(width);
		dest.writeInt(height);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Android uses this to rebuild single instances and arrays when unparcelling.
	 */
	public static final Parcelable.Creator<ImageInfo> CREATOR = new Creator<ImageInfo>() {
		@Override
		public ImageInfo createFromParcel(Parcel source) {
			return new ImageInfo(source);
		}

		@Override
		public ImageInfo[] newArray(int size) {
			return new ImageInfo[size];
		}
	};
}
