/*
 * Forwards every item click to the view's handleClick without using the clicked position; the
 * presenter keeps no other state.
 */
package com.dalterio.renyu.presenter;

public class ClickPresenter {
    private com.dalterio.renyu.presenter.view.ClickView view;

    public ClickPresenter(com.dalterio.renyu.presenter.view.ClickView view) {
        this.view = view;
    }

    public void onItemClick(int position) {
        view.handleClick();
    }
}
