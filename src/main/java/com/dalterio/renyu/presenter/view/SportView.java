/*
 * The contract for the sport screen: a loading pair around requests, a NetError on failure, and
 * the day count and detail once loaded.
 */
package com.dalterio.renyu.presenter.view;

import com.dalterio.renyu.lib.net.NetError;
import com.dalterio.renyu.model.SportDetailInfo;

/**
 * A screen showing a user's sport as SportPresenter loads it.
 */
public interface SportView {
    void showLoading();

    void hideLoading();

    void showError(NetError error);

    /**
     * The number of days on which the user's sport was recorded.
     */
    void setSportCount(int count);

    void setSportDetail(SportDetailInfo detail);
}
