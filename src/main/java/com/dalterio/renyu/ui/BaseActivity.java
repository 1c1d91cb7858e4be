/*
 * Each screen's onCreate builds the custom title bar in the action bar, then makes the swipe
 * detector, then calls the initPresenter hook, so a subclass's presenter exists when its own
 * onCreate goes on. Touch events pass through the swipe detector before the views. A recognised
 * right swipe, the title-bar back, the home item and the back key all end in onBackPressed, which
 * calls onPageExit first. Two dialogs, a spinner and a message dialog, are made on first use,
 * reused, and dismissed together; on destroy the attached loading view is hidden as well.
 */
package com.dalterio.renyu.ui;

import android.app.ActionBar;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalterio.renyu.R;
import com.dalterio.renyu.common.SwipeDetector;
import com.dalterio.renyu.util.DialogUtils;

/**
 * Base of the app's screens: a custom title bar in the platform action bar (back, centre title,
 * right button or right text), progress dialogs, and swipe-right to go back.
 */
public abstract class BaseActivity extends FragmentActivity {

    /**
     * Title-bar views are kept so clicks can be told apart by identity and the setters below can
     * change them.
     */
    private View backView;
    private TextView centerTitle;
    private Button rightButton;
    private TextView rightText;

    private ProgressDialog loadingDialog;
    private ProgressDialog progressDialog;

    private SwipeDetector swipeDetector;
    /**
     * Cleared only by setupEditMode; while false, touches skip the swipe detector entirely.
     */
    private boolean swipeBackEnabled = true;

    /**
     * Hidden on destroy; null until attachView is called.
     */
    private LoadingCallback loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title bar exists before the subclass goes on, so setTitle and the right-action
        // setters may come before setContentView.
        setupTitlebar();
        swipeDetector = new SwipeDetector();
        swipeDetector.setListener(new BaseActivityCallback(this));
        // Runs last, after the title bar and the swipe detector exist.
        initPresenter();
    }

    private void setupTitlebar() {
        ActionBar actionBar = getActionBar();
        actionBar.setHomeButtonEnabled(false);
        actionBar.setDisplayUseLogoEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);

        // Inflated with no parent; its size comes from the LayoutParams passed to setCustomView
        // below, which fill the action bar.
        View titlebar = LayoutInflater.from(this).inflate(R.layout.loginui_titlebar, null);
        TitlebarClickListener click = new TitlebarClickListener();
        backView = titlebar.findViewById(R.id.container_back);
        backView.setOnClickListener(click);
        centerTitle = (TextView) titlebar.findViewById(R.id.tv_center_txt);
        rightButton = (Button) titlebar.findViewById(R.id.btn_right_action);
        rightButton.setOnClickListener(click);
        rightText = (TextView) titlebar.findViewById(R.id.txt_right_action);
        rightText.setOnClickListener(click);
        actionBar.setCustomView(titlebar, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT));
    }

    /**
     * Hook for creating the presenter; called at the end of onCreate of this class.
     */
    public void initPresenter() {
    }

    /**
     * Registers the view that shows this screen's loading state; it is told to hide it when the
     * screen is destroyed.
     */
    public void attachView(LoadingCallback view) {
        loadingView = view;
    }

    /**
     * Edit mode: the page is left through its right action, so the title-bar back and the swipe
     * back are off.
     */
    public void setupEditMode() {
        backView.setVisibility(View.GONE);
        swipeBackEnabled = false;
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        centerTitle.setText(title);
    }

    /**
     * Shows the right title-bar button. iconRes -1 means no icon; visibility is a View constant.
     */
    protected void setRightButton(int textRes, int iconRes, int visibility) {
        rightButton.setText(textRes);
        // An iconRes of -1 becomes 0, which clears the left drawable.
        rightButton.setCompoundDrawablesWithIntrinsicBounds(iconRes == -1 ? 0 : iconRes, 0, 0, 0);
        rightButton.setVisibility(visibility);
        // The button and the text never show together: each setter hides the other.
        rightText.setVisibility(View.GONE);
    }

    /**
     * Shows the right title-bar text action instead of the button.
     */
    protected void setRightText(int textRes) {
        rightText.setText(textRes);
        rightText.setVisibility(View.VISIBLE);
        rightButton.setVisibility(View.GONE);
    }

    /**
     * Called when the right title-bar button or text is tapped.
     */
    protected void onRightButtonClick() {
    }

    /**
     * Called before every way back (back key, home, title-bar back, swipe), so a result set here
     * still reaches the caller.
     */
    public void onPageExit() {
    }

    public void refresh() {
    }

    public void onEmptyState() {
    }

    @Override
    public void onBackPressed() {
        // onPageExit runs before the platform finishes the screen, so a result it sets is still
        // delivered.
        onPageExit();
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Routed through onBackPressed so onPageExit also runs for the home item.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A recognised swipe consumes the event; handleSwipe runs when the gesture ends.
        if (swipeBackEnabled && swipeDetector.handleTouch(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * A right swipe acts as the back key.
     */
    void handleSwipe() {
        onBackPressed();
    }

    public void showProgress() {
        // Created on the first call and kept; a call while it is already visible shows nothing
        // new.
        if (loadingDialog == null) {
            loadingDialog = DialogUtils.createLoadingDialog(this);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * Hides the loading dialog of showProgress and the dialog of showProgressDialog.
     */
    public void dismissProgress() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Shows a progress dialog with the given message; an existing one is reused and updated.
     */
    protected void showProgressDialog(String msg, boolean cancelable) {
        // The first call creates the dialog; later calls only change its message and
        // cancelability, so a second call with a new message updates the same dialog.
        if (progressDialog == null) {
            progressDialog = DialogUtils.createProgressDialogWithCancel(this, msg, cancelable);
        } else {
            progressDialog.setMessage(msg);
            progressDialog.setCancelable(cancelable);
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public ProgressDialog getProgressDialog() {
        return progressDialog;
    }

    @Override
    protected void onDestroy() {
        // The attached view is told to hide before both dialogs are dismissed, so no loading state
        // outlives the screen.
        if (loadingView != null) {
            loadingView.hideLoading();
        }
        dismissProgress();
        super.onDestroy();
    }

    class TitlebarClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Clicks are told apart by identity; a click on any other view does nothing.
            if (v == backView) {
                onBackPressed();
            } else if (v == rightButton || v == rightText) {
                onRightButtonClick();
            }
        }
    }

    /**
     * A view that shows and hides a loading state.
     */
    public interface LoadingCallback {
        void showLoading();

        void hideLoading();
    }
}
