/*
 * Pages through chart periods using state from BaseSportDetailActivity (pager, presenter,
 * sportType, time) and its load method, whose result returns in onDetailLoaded. The older flag
 * records which kind of request is under way, so each result is either prepended or replaces all
 * pages. Switching mode rebuilds the presenter from the updated intent extra and loads the
 * starting period again.
 */
package com.dalterio.renyu.ui;

import android.os.Bundle;

import com.dalterio.renyu.R;
import com.dalterio.renyu.data.repository.SportRepository;
import com.dalterio.renyu.model.SportDetailInfo;
import com.dalterio.renyu.presenter.SportPresenter;
import com.dalterio.renyu.ui.adapter.SportChartAdapter;
import com.dalterio.renyu.util.DateUtils;

/**
 * The week or month chart of steps, sleep or sitting (extra month_mode): one page per period,
 * starting at the period of the time. Pulled at its first page it adds the period before; pulled
 * at its last page it loads the period first shown anew, alone. The right action switches between
 * week and month.
 */
public class SportChartActivity extends BaseSportDetailActivity {
    public static final String EXTRA_MONTH_MODE = "month_mode";

    private SportChartAdapter adapter;
    private boolean monthMode;
    /**
     * The first day of the earliest period shown (ms).
     */
    private long firstStart;
    /**
     * Whether the period under way goes before the pages; otherwise it replaces them.
     */
    private boolean older;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // sportType is 1-based: type 1 takes the first name in SportNames.
        setTitle(getResources().getStringArray(R.array.SportNames)[sportType - 1]);
        showMode();
    }

    /**
     * The presenter loads weeks or months, as the month_mode extra says.
     */
    @Override
    public void initPresenter() {
        // Reads the extra on every call, so onRightButtonClick can flip the mode by rewriting the
        // extra first.
        monthMode = getIntent().getBooleanExtra(EXTRA_MONTH_MODE, false);
        presenter = new SportPresenter(new SportRepository(monthMode ? SportRepository.MONTH : SportRepository.WEEK), this);
    }

    @Override
    public void initView() {
        super.initView();
        adapter = new SportChartAdapter(this, pager, sportType);
        pager.setAdapter(adapter);
    }

    private void showMode() {
        adapter.setMonthMode(monthMode);
        setRightText(monthMode ? R.string.chart_week : R.string.chart_month);
        loadNext();
    }

    @Override
    protected void onRightButtonClick() {
        // Writing the flipped value back into the intent is what makes initPresenter pick the new
        // mode.
        getIntent().putExtra(EXTRA_MONTH_MODE, !monthMode);
        initPresenter();
        showMode();
    }

    @Override
    public void onDetailLoaded(SportDetailInfo detailInfo) {
        // firstStart always follows the latest result's date, which after loadPrevious is the
        // earliest period shown.
        firstStart = DateUtils.parseDate(detailInfo.date, "yyyy-MM-dd");
        if (older) {
            adapter.addInfoFirst(detailInfo);
        } else {
            adapter.replaceInfo(detailInfo);
        }
        // Both cases end on page 0: the newly prepended period, or the only page.
        pager.scrollToPosition(0);
    }

    @Override
    public void loadPrevious() {
        older = true;
        // Stepping HALF_DAY back from the earliest start lands inside the period before it.
        load(firstStart - HALF_DAY);
    }

    @Override
    public void loadNext() {
        older = false;
        // time is in seconds, so it is scaled to ms. It is the starting time, not the latest page,
        // so a pull at the end reloads that period alone.
        load(time * 1000L);
    }
}
