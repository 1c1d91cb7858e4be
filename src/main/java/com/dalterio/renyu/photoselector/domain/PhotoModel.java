/*
 * A selectable photo entry that moves between screens as a Parcelable or a Serializable. Identity
 * is the path alone: equals and hashCode ignore type and selected, so a list can find an entry by
 * path with contains or remove even when its check state differs.
 */
package com.dalterio.renyu.photoselector.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A photo of the selector: its file path, its type (0 a photo file, 1 the camera tile) and whether
 * it is checked. Two models are equal when their paths are, whatever their check state.
 */
public class PhotoModel implements Parcelable, Serializable {
    private String path;
    private int type;
    private boolean selected;

    public PhotoModel() {
    }

    public PhotoModel(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public boolean equals(Object o) {
        // Two null paths count as equal, and an instance of a subclass counts as equal when its
        // path matches.
        return o instanceof PhotoModel && (path == null ? ((PhotoModel) o).path == null : path.equals(((PhotoModel) o).path));
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeInt(type);
        // The flag goes as 1 or 0, and CREATOR reads the values back in the same order: path,
        // type, flag.
        dest.writeInt(selected ? 1 : 0);
    }

    public static final Creator<PhotoModel> CREATOR = new Creator<PhotoModel>() {
        @Override
        public PhotoModel createFromParcel(Parcel in) {
            PhotoModel photo = new PhotoModel(in.readString());
            photo.type = in.readInt();
            photo.selected = in.readInt() == 1;
            return photo;
        }

        @Override
        public PhotoModel[] newArray(int size) {
            return new PhotoModel[size];
        }
    };
}
