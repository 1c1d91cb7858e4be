/*
 * Holds the int ids given at construction and exposes them through getters. A subclass turns a row
 * into an action by supplying onClick.
 */
package com.norvetra.loginui.ui.dialog;

import java.io.Serializable;

/**
 * One row of SimpleDialogFragment. A row is clickable when its class overrides onClick, so a plain
 * title row stays inert.
 */
public class DialogItem implements Serializable {

    private int textId;
    private int viewId;
    private int textColorId;
    private int bgId;

    public DialogItem(int textId, int viewId, int textColorId) {
        this.textId = textId;
        this.viewId = viewId;
        this.textColorId = textColorId;
    }

    public int getBgId() {
        return bgId;
    }

    public int getTextColorId() {
        return textColorId;
    }

    public int getTextId() {
        return textId;
    }

    public int getViewId() {
        return viewId;
    }

    /**
     * This compares the runtime class rather than checking whether onClick is overridden. Any
     * subclass, even an anonymous one with an empty onClick, reports true, and only a plain
     * DialogItem reports false.
     */
    public boolean isClick() {
        return getClass() != DialogItem.class;
    }

    public void onClick() {
    }
}
