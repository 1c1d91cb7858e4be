/*
 * Stores the TabView passed in at construction and does nothing else with it.
 */
package com.dalterio.renyu.presenter;

public class DetailPresenter {

    private com.dalterio.renyu.presenter.view.TabView detailView;

    public DetailPresenter(com.dalterio.renyu.presenter.view.TabView detailView) {
        this.detailView = detailView;
    }
}
