/*
 * BaseActivity's onCreate calls initPresenter, so the SportPresenter exists before the extras are
 * read and initView builds the pull-to-refresh pager. Subclasses call load with a time in ms and
 * decide in loadPrevious and loadNext which time to ask for. The presenter answers through
 * setSportDetail, which hands the detail to onDetailLoaded. On failure it answers through
 * showError, which ends the loading state and then calls onLoadError.
 */
package com.dalterio.renyu.ui;

import android.content.Context;
import android.os.Bundle;

import com.dalterio.renyu.R;
import com.dalterio.renyu.common.ErrorMessages;
import com.dalterio.renyu.data.repository.SportRepository;
import com.dalterio.renyu.lib.net.NetError;
import com.dalterio.renyu.model.SportDetailInfo;
import com.dalterio.renyu.model.SportWrap;
import com.dalterio.renyu.presenter.SportPresenter;
import com.dalterio.renyu.presenter.view.SportView;
import com.dalterio.renyu.ui.widget.BandPullToRefreshRecyclerView;
import com.dalterio.renyu.ui.widget.recyclerviewpager.RecyclerViewPager;
import com.dalterio.renyu.util.ToastUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * A screen of one user's sport of one type (extras: sport_type, user_id, and time, a second in
 * the period first shown; now when absent) as pages of a pager: pulled at its first page it loads
 * the period before, at its last page the period after. Loads go through a SportPresenter, whose
 * results reach onDetailLoaded and onLoadError.
 */
public abstract class BaseSportDetailActivity extends BaseActivity implements SportView,
        PullToRefreshBase.OnRefreshListener2<RecyclerViewPager> {
    public static final String EXTRA_SPORT_TYPE = "sport_type";
    public static final String EXTRA_USER_ID = "user_id";
    public static final String EXTRA_TIME = "time";
    /**
     * Half a day in ms: this far before a period's first day, or after its last day's start, is
     * in the period before or after, whatever the clock change.
     */
    protected static final long HALF_DAY = 12 * 3600 * 1000L;

    protected SportPresenter presenter;
    protected BandPullToRefreshRecyclerView pullView;
    protected RecyclerViewPager pager;
    protected int sportType;
    /**
     * Null for the signed-in user.
     */
    protected String userId;
    protected int time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sportType = getIntent().getIntExtra(EXTRA_SPORT_TYPE, SportWrap.SPORT_ID_STEP);
        userId = getIntent().getStringExtra(EXTRA_USER_ID);
        // time is in seconds; with no extra it is the current second, so 1234567 ms would give
        // 1234.
        time = getIntent().getIntExtra(EXTRA_TIME, (int) (System.currentTimeMillis() / 1000));
        initView();
    }

    @Override
    public void initPresenter() {
        presenter = new SportPresenter(new SportRepository(), this);
    }

    /**
     * Shows the pager, pulled both ways.
     */
    public void initView() {
        setContentView(R.layout.activity_sport_detail);
        pullView = (BandPullToRefreshRecyclerView) findViewById(R.id.pull_pager);
        // Mode BOTH enables both pulls: down reaches onPullDownToRefresh and up reaches
        // onPullUpToRefresh.
        pullView.setMode(PullToRefreshBase.Mode.BOTH);
        pullView.setOnRefreshListener(this);
        pager = (RecyclerViewPager) pullView.getRefreshableView();
    }

    /**
     * Loads the user's period that holds the time (ms).
     */
    protected void load(long millis) {
        // Drops the milliseconds, so 90500 ms asks for second 90; the presenter gets a null userId
        // for the signed-in user.
        presenter.loadSport(userId, (int) (millis / 1000));
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerViewPager> refreshView) {
        loadPrevious();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerViewPager> refreshView) {
        loadNext();
    }

    @Override
    public void showLoading() {
        showProgress();
    }

    @Override
    public void hideLoading() {
        dismissProgress();
        // Also ends any pull in progress, so the pull header closes along with the dialog.
        pullView.onRefreshComplete();
    }

    @Override
    public void showError(NetError error) {
        // Ends the loading state first, so the dialog and the pull header close before the error
        // toast.
        hideLoading();
        onLoadError(error);
    }

    @Override
    public void setSportCount(int count) {
    }

    @Override
    public void setSportDetail(SportDetailInfo detail) {
        onDetailLoaded(detail);
    }

    public void onLoadError(NetError error) {
        // Default error handling shows a toast with the message ErrorMessages gives for the error;
        // subclasses may override it.
        ToastUtils.showTextToast(this, ErrorMessages.getErrorMessage(error));
    }

    public abstract void onDetailLoaded(SportDetailInfo detailInfo);

    public abstract void loadPrevious();

    public abstract void loadNext();

    public Context getContext() {
        return this;
    }
}
