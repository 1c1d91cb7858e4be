/*
 * Keeps the loaded day cards in days, a list the adapter shares, and fetches weeks through the
 * base class's load, which answers in onDetailLoaded. direction is set by loadPrevious or loadNext
 * just before each request and left at 0 for the first one. It decides whether a week is
 * prepended, appended, or starts the list. firstStart and lastStart bound the loaded range, so
 * each pull asks for the week just outside it.
 */
package com.dalterio.renyu.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dalterio.renyu.R;
import com.dalterio.renyu.model.DaySports;
import com.dalterio.renyu.model.SportDetailInfo;
import com.dalterio.renyu.ui.adapter.SportDetailAdapter;
import com.dalterio.renyu.util.DateUtils;
import com.dalterio.renyu.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A sport's day cards, a week at a time: pulled at the first card it adds the week before, at the
 * last card the week after. For steps, sleep and sitting the right action opens the week chart
 * of the card shown.
 */
public class SportDetailActivity extends BaseSportDetailActivity {
    /**
     * Handed to the adapter in initView; onDetailLoaded appends to it directly and then notifies
     * the adapter.
     */
    private final List<DaySports> days = new ArrayList<>();
    private SportDetailAdapter adapter;
    /**
     * The first days of the earliest and of the latest week shown (ms).
     */
    private long firstStart;
    private long lastStart;
    /**
     * Where the week under way goes: -1 before the cards, 1 after them, 0 in place of none.
     */
    private int direction;

    /**
     * Opens the cards of the sport type of the user (null for the signed-in one) at the day of the
     * time (seconds; today for 0).
     */
    public static void start(Context context, int sportType, String userId, long time) {
        Intent intent = new Intent(context, SportDetailActivity.class);
        intent.putExtra(EXTRA_SPORT_TYPE, sportType);
        intent.putExtra(EXTRA_USER_ID, userId);
        if (time > 0) {
            // The extra is an int, so the seconds are narrowed from long; with no extra the base
            // class's default time applies.
            intent.putExtra(EXTRA_TIME, (int) time);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getResources().getStringArray(R.array.SportNames)[sportType - 1]);
        // Only types 1 to 3 get the chart action, the three sports the chart screen covers.
        if (sportType <= 3) {
            setRightText(R.string.sport_chart);
        }
        // The first load leaves direction at 0, so its week starts the list.
        load(time * 1000L);
    }

    @Override
    public void initView() {
        super.initView();
        adapter = new SportDetailAdapter(this, pager, sportType);
        adapter.setData(days);
        pager.setAdapter(adapter);
    }

    @Override
    public void onDetailLoaded(SportDetailInfo detailInfo) {
        List<DaySports> week = detailInfo.toDayList();
        // An empty week ends loading in that direction. The range bounds stay as they were, so a
        // later pull asks for the same week again.
        if (week.isEmpty()) {
            ToastUtils.showToast(this, R.string.no_more_sport);
            return;
        }
        long start = DateUtils.parseDate(detailInfo.date, "yyyy-MM-dd");
        if (direction < 0) {
            firstStart = start;
            adapter.prependData(week);
            // After a 7-day week is prepended, the previously first card sits at index 7;
            // scrolling to size - 1 = 6 shows the last new card, right next to it.
            pager.scrollToPosition(week.size() - 1);
            return;
        }
        // the first new card, or at the first load the card of the time's day (else the last one)
        int first = days.size();
        if (direction == 0) {
            firstStart = start;
            String day = DateUtils.formatDate(time * 1000L, "yyyy-MM-dd");
            // Defaults to the last card, and the loop keeps the last card whose day matches. For
            // example, when the time falls on the fourth day of the week, first becomes 3.
            first = week.size() - 1;
            for (int i = 0; i < week.size(); i++) {
                first = week.get(i).mSport.time.equals(day) ? i : first;
            }
        }
        lastStart = start;
        // For direction 1, first stays the old size, which is the index of the first appended
        // card, e.g. 7 after one week.
        days.addAll(week);
        adapter.notifyDataSetChanged();
        pager.scrollToPosition(first);
    }

    @Override
    public void loadPrevious() {
        direction = -1;
        // As in SportChartActivity, HALF_DAY before the earliest week's start falls inside the
        // week before.
        load(firstStart - HALF_DAY);
    }

    @Override
    public void loadNext() {
        direction = 1;
        // Seven days in ms (7 * 24 * 3600 * 1000 = 604800000) past the latest week's start, plus
        // HALF_DAY, lands inside the following week.
        load(lastStart + 7 * 24 * 3600 * 1000L + HALF_DAY);
    }

    /**
     * Opens the week chart of the card shown.
     */
    @Override
    protected void onRightButtonClick() {
        Intent intent = new Intent(this, SportChartActivity.class);
        intent.putExtra(EXTRA_SPORT_TYPE, sportType);
        intent.putExtra(EXTRA_USER_ID, userId);
        if (!days.isEmpty()) {
            // The shown card's uploadtime is narrowed to int, as EXTRA_TIME expects; with no
            // cards, the chart gets no time extra.
            intent.putExtra(EXTRA_TIME, (int) (days.get(pager.getCurrentPosition()).mSport.uploadtime));
        }
        startActivity(intent);
    }
}
