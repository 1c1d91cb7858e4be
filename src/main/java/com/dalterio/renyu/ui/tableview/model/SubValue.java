/*
 * Holds the text, text colour and background resource shown as a row's secondary value; a zero
 * colour or resource means none was chosen.
 */
package com.dalterio.renyu.ui.tableview.model;

public class SubValue {
    private int textColor;
    private String text;
    private int backgroundRes;

    public String getText() {
        return text;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getBackgroundRes() {
        return backgroundRes;
    }
}
