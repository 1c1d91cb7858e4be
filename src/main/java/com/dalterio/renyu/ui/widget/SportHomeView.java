/*
 * Binds its child views after inflation, asks SportPresenter for the signed-in user's sport data
 * on load(), and receives the results back through the SportView callbacks. The presenter reports
 * loading, errors, the count of days with sport and a detail of days; the last day's entries go
 * into SportEntryAdapter, whose rows are clicked through SportClickListener. Tapping the
 * heart-rate view opens HeartRateActivity.
 */
package com.dalterio.renyu.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalterio.renyu.R;
import com.dalterio.renyu.UserSession;
import com.dalterio.renyu.common.ErrorMessages;
import com.dalterio.renyu.data.repository.SportRepository;
import com.dalterio.renyu.lib.net.NetError;
import com.dalterio.renyu.listener.SportClickListener;
import com.dalterio.renyu.model.SportDetailInfo;
import com.dalterio.renyu.model.SportInfo;
import com.dalterio.renyu.model.SportWrap;
import com.dalterio.renyu.model.UserInfo;
import com.dalterio.renyu.presenter.CalendarHelper;
import com.dalterio.renyu.presenter.SportPresenter;
import com.dalterio.renyu.presenter.view.SportView;
import com.dalterio.renyu.ui.HeartRateActivity;
import com.dalterio.renyu.ui.adapter.BaseListAdapter;
import com.dalterio.renyu.ui.adapter.ListItemHolder;
import com.dalterio.renyu.util.ToastUtils;
import com.dalterio.renyu.util.UiUtils;

import java.util.ArrayList;

/**
 * The sport part of the home tab (layout_home_sport): the signed-in user's sport of today, one
 * entry per sport that opens its day cards, the count of days with sport, and the heart-rate
 * entry. The host calls load() whenever the tab shows.
 */
public class SportHomeView extends LinearLayout implements SportView, View.OnClickListener {
    /**
     * Indexed by sport type minus one, the same index used for the SportNames and SportUnits
     * arrays, so all three must list the sports in the same order.
     */
    private static final int[] ICONS = {R.drawable.bg_sport_detail_step, R.drawable.ic_detail_sleep,
            R.drawable.ic_detail_sit, R.drawable.ic_detail_run, R.drawable.ic_s_other_motion, R.drawable.ic_detail_floor,
            R.drawable.ic_detail_bike, R.drawable.ic_detail_drive, R.drawable.ic_b_other_motion};

    private final SportPresenter presenter = new SportPresenter(new SportRepository(), this);
    /**
     * getContext() works here because field initializers run after the LinearLayout constructor
     * has stored the context.
     */
    private final SportEntryAdapter adapter = new SportEntryAdapter(getContext());
    private TextView todayText;
    private TextView countText;
    private ListView listView;

    public SportHomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        todayText = (TextView) findViewById(R.id.tv_today);
        countText = (TextView) findViewById(R.id.tv_sport_count);
        listView = (ListView) findViewById(R.id.sport_list);
        // The adapter is attached once; later loads only replace its data.
        listView.setAdapter(adapter);
        findViewById(R.id.heart_rate).setOnClickListener(this);
    }

    /**
     * Loads the signed-in user's sport of today; nothing while nobody is signed in.
     */
    public void load() {
        UserInfo user = UserSession.getUserInfo(getContext());
        if (user != null) {
            // Set again on each load, so clicks carry the qid of whoever is signed in now.
            listView.setOnItemClickListener(new SportClickListener(user.getQid()));
            // The current time in seconds since the epoch, cast to int, is the moment whose sport
            // is loaded.
            presenter.loadSport(user.getQid(), (int) (System.currentTimeMillis() / 1000));
        }
    }

    @Override
    public void onClick(View v) {
        // Only the heart-rate view uses this listener, so the view is not checked.
        UiUtils.startActivity(getContext(), HeartRateActivity.class);
    }

    @Override
    public void showLoading() {
        todayText.setText(R.string.sport_loading);
    }

    /**
     * Nothing to hide: setSportDetail or showError replaces the loading text.
     */
    @Override
    public void hideLoading() {
    }

    @Override
    public void showError(NetError error) {
        // Puts the plain today title back in place of the loading text before the error toast.
        todayText.setText(R.string.sport_today);
        ToastUtils.showTextToast(getContext(), ErrorMessages.getErrorMessage(error));
    }

    @Override
    public void setSportCount(int count) {
        countText.setText(getContext().getString(R.string.sport_count, count));
    }

    /**
     * Shows the entries of today, the last day of the week loaded.
     */
    @Override
    public void setSportDetail(SportDetailInfo detail) {
        // Expects mData to hold at least one day, ordered so that the last one is today.
        SportWrap today = detail.mData.get(detail.mData.size() - 1);
        todayText.setText(getContext().getString(R.string.sport_today) + "  " + today.time);
        adapter.setData(today.convertList());
    }

    /**
     * One row per sport: icon, name, amount with its unit, and for steps, sleep and sitting the
     * part of the goal reached.
     */
    static class SportEntryAdapter extends BaseListAdapter<SportInfo> {

        SportEntryAdapter(Context context) {
            super(context, new ArrayList<SportInfo>(), R.layout.item_sport_entry);
        }

        @Override
        protected void bindItem(ListItemHolder holder, SportInfo item, int position) {
            // Sport types start at 1, so type 1 takes index 0 in the icon, name and unit arrays.
            int i = item.sportType - 1;
            ((ImageView) holder.getView(R.id.sport_img)).setImageResource(ICONS[i]);
            ((TextView) holder.getView(R.id.tv_sport_name)).setText(context.getResources().getStringArray(R.array.SportNames)[i]);
            // Sleep's amount is divided by 60 and formatted, so 450 shows as formatNumber(7.5);
            // other sports show the raw whole number.
            String amount = item.sportType == SportWrap.SPORT_ID_SLEEP
                    ? CalendarHelper.formatNumber(item.sportNum / 60f) : String.valueOf(item.sportNum);
            ((TextView) holder.getView(R.id.tv_sport_num)).setText(amount + context.getResources().getStringArray(R.array.SportUnits)[i]);
            TextView percent = (TextView) holder.getView(R.id.tv_sport_percent);
            percent.setText(item.percente + "%");
            // Only types up to SPORT_ID_LONG_SIT show the goal part; the rest use GONE, so the row
            // closes up.
            percent.setVisibility(item.sportType <= SportWrap.SPORT_ID_LONG_SIT ? View.VISIBLE : View.GONE);
        }
    }
}
