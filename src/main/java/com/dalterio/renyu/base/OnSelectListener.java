/*
 * A single veto hook: implementations decide whether a selection change goes ahead.
 */
package com.dalterio.renyu.base;

import android.view.View;

/**
 * Asked before a selection moves to the view at index; returning true lets it move.
 */
public interface OnSelectListener {
    boolean onSelect(int index, View view);
}
