/*
 * Loads one user's sport detail for a given time and shows it on a SportView. loadSport shows
 * loading and hands a SportCallback to the repository. The callback holds the presenter weakly
 * and, if it still exists, routes a failure to view.showError and a success to setSportCount,
 * setSportDetail and hideLoading. replaceWrap is a separate helper that swaps a SportWrap into a
 * list by matching time.
 */
package com.dalterio.renyu.presenter;

import com.dalterio.renyu.lib.net.NetError;
import com.dalterio.renyu.model.SportDetailInfo;
import com.dalterio.renyu.model.SportWrap;

import java.lang.ref.WeakReference;
import java.util.List;

public class SportPresenter {

    private com.dalterio.renyu.data.repository.SportRepository repository;
    private com.dalterio.renyu.presenter.view.SportView view;

    public SportPresenter(com.dalterio.renyu.data.repository.SportRepository repository,
                          com.dalterio.renyu.presenter.view.SportView view) {
        this.repository = repository;
        this.view = view;
    }

    private void showError(NetError error) {
        view.showError(error);
    }

    /**
     * The callback's single extra value arrives as obj[0] and is unboxed to the user's sport
     * count, so it has to be a non-null Integer; loading is hidden only after both values are set.
     */
    private void onSuccess(SportDetailInfo result, Object... obj) {
        int userSportCount = (int) obj[0];
        view.setSportCount(userSportCount);
        view.setSportDetail(result);

        view.hideLoading();
    }

    static class SportCallback implements
            com.dalterio.renyu.data.repository.RepositoryCallbacks.DataCallback<SportDetailInfo> {
        private WeakReference<SportPresenter> presenter;

        public SportCallback(SportPresenter presenter, String userId) {
            this.presenter = new WeakReference<SportPresenter>(presenter);
        }

        @Override
        public void onFailure(NetError error) {
            SportPresenter p = presenter.get();
            // The NetError is passed on as is, and nothing happens once the presenter has been
            // collected.
            if (p != null) {
                p.showError(error);
            }
        }

        @Override
        public void onSuccess(SportDetailInfo result, Object obj) {
            SportPresenter p = presenter.get();
            if (p != null) {
                p.onSuccess(result, obj);
            }
        }
    }

    /**
     * Replaces only the first element whose time equals originWrap.time, e.g. times [a, b, b] with
     * originWrap.time b replace index 1; null inputs or no match leave the list unchanged, and
     * originWrap.time must be non-null for equals.
     */
    public void replaceWrap(SportWrap originWrap, List<SportWrap> list) {
        if (originWrap == null || list == null) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            SportWrap wrap = list.get(i);
            if (originWrap.time.equals(wrap.time)) {
                list.set(i, originWrap);
                return;
            }
        }
    }

    public void loadSport(String userId, int time) {
        view.showLoading();
        repository.loadSportDetail(userId, time, new SportCallback(this,
                userId));
    }
}
