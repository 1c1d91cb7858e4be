/*
 * Holds one album's display data; name and cover are fixed, while count stays package-visible so
 * PhotoLoader can raise it as it tallies photos per folder.
 */
package com.dalterio.renyu.photoselector.domain;

/**
 * An album of the selector: its name, how many photos it holds, the path of its newest photo (the
 * cover) and whether it is the one shown.
 */
public class AlbumModel {
    private final String name;
    int count;
    private final String cover;
    /**
     * PhotoLoader sets this only on the all-photos album, so every other album starts unselected.
     */
    private boolean selected;

    AlbumModel(String name, int count, String cover) {
        this.name = name;
        this.count = count;
        this.cover = cover;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    public String getCover() {
        return cover;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
