/*
 * A list footer that shows a load-more state through a text line and a progress bar, both driven
 * by one RefreshStatus value. Each show method sets the status and makes the footer visible;
 * resetStatus sets the status to none and hides the footer. The footer measures itself once at
 * inflation. That height is used to pull it out of the layout with negative bottom padding while
 * it is hidden.
 */
package com.dalterio.renyu.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalterio.renyu.R;
import com.dalterio.renyu.ui.widget.loadmore.RefreshStatus;

public class FooterView extends LinearLayout {
    public int footerHeight;
    public int footerWidth;
    private RefreshStatus refreshStatus;
    private TextView refreshText;
    private ProgressBar progressBar;
    private int normalTextRes = R.string.auto_more_normal;
    private int refreshingTextRes = R.string.auto_more_refreshing;
    private int noDataTextRes = R.string.auto_more_no_data;
    private int failedTextRes = R.string.auto_more_failed;

    public FooterView(Context context) {
        this(context, null);
    }

    public FooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshText = null;
        progressBar = null;
        // Starting at none makes the showNormal call in initView count as a change, so the text
        // and progress bar get set.
        refreshStatus = RefreshStatus.none;
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.listview_footer, this);
        progressBar = (ProgressBar) findViewById(R.id.listview_more_view_progressbar);
        refreshText = (TextView) findViewById(R.id.listview_more_view_refresh_txt);
        // Measuring with UNSPECIFIED specs before the footer has a parent gives its natural size,
        // which hide later uses as the negative padding.
        measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        footerHeight = getMeasuredHeight();
        footerWidth = getMeasuredWidth();
        // Runs after both views are found, since setRefreshStatus uses them.
        showNormal();
    }

    private void updateRefreshText() {
        switch (refreshStatus) {
            case normal:
                refreshText.setText(normalTextRes);
                break;
            case noData:
                refreshText.setText(noDataTextRes);
                break;
            case refreshing:
                refreshText.setText(refreshingTextRes);
                break;
            case failed:
                refreshText.setText(failedTextRes);
                break;
            // none clears the text.
            default:
                refreshText.setText("");
                break;
        }
    }

    public void showRefreshing() {
        setRefreshStatus(RefreshStatus.refreshing);
        show();
    }

    public void showNoData() {
        setRefreshStatus(RefreshStatus.noData);
        show();
    }

    public void showFailed() {
        setRefreshStatus(RefreshStatus.failed);
        show();
    }

    public void showNormal() {
        setRefreshStatus(RefreshStatus.normal);
        show();
    }

    public void resetStatus() {
        setRefreshStatus(RefreshStatus.none);
        hide();
    }

    public void show() {
        // Only a GONE footer is changed, so an INVISIBLE one stays as it is. With a measured
        // height of 40 px, hide sets the bottom padding to -40 and show restores it to 0.
        if (getVisibility() == View.GONE) {
            setPadding(0, 0, 0, 0);
            setVisibility(View.VISIBLE);
        }
    }

    public void hide() {
        if (getVisibility() == View.VISIBLE) {
            setPadding(0, 0, 0, footerHeight * (-1));
            setVisibility(View.GONE);
        }
    }

    public RefreshStatus getMoreStatus() {
        return getRefreshStatus();
    }

    public RefreshStatus getRefreshStatus() {
        return refreshStatus;
    }

    public void setRefreshStatus(RefreshStatus refreshStatus) {
        // Repeating the current status does nothing, so calling showRefreshing twice does not
        // touch the views again.
        if (this.refreshStatus != refreshStatus) {
            this.refreshStatus = refreshStatus;

            // Only refreshing shows the progress bar; every other status hides it.
            if (refreshStatus == RefreshStatus.refreshing)

            {
                progressBar.setVisibility(View.VISIBLE);
            } else if (refreshStatus == RefreshStatus.noData) {
                progressBar.setVisibility(View.GONE);
            } else if (refreshStatus == RefreshStatus.failed) {
                progressBar.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.GONE);
            }

            updateRefreshText();
        }
    }
}
