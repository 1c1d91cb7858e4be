/*
 * A callback interface with one parameterless method, called when an item is clicked.
 */
package com.dalterio.renyu.presenter.view;

/**
 * A view told that one of its items was clicked.
 */
public interface ClickView {
    void handleClick();
}
