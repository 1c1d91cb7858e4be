/*
 * Base activity for the screens of the login UI. onCreate replaces the action bar contents with a
 * custom title bar, which has a back area, a centre title and a right button or text. The class
 * also keeps at most one progress dialog. Back presses, the title bar back area and the home menu
 * item all go to onBackAction, so subclasses change back behaviour in one place. Subclasses must
 * call setTitle or the right-action setters only after super.onCreate, because the title bar views
 * are created there.
 */
package com.norvetra.loginui.ui.activity;

import android.app.ActionBar;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.norvetra.loginui.R;
import com.norvetra.loginui.utils.DialogUtils;

/**
 * LoginUI所有父Activity
 *
 */
public class LUIBaseActivity extends FragmentActivity {

    public static final String TAG = LUIBaseActivity.class.getSimpleName();
    private ProgressDialog mDialog;

    // titlebar
    private View mTitlebar, mBackView;

    private TextView mCenterTitle;

    protected Button mRightBtn;

    protected TextView mRightTxt;

    /**
     * Builds the dialog only if none exists, so the message and cancel flag are taken from the
     * first call. They are ignored until the dialog is closed and cleared.
     */
    private void createProgressDialog(String msg, boolean cancel) {
        if (mDialog == null)
            mDialog = DialogUtils.createProgressDialog(this, msg, cancel);
    }

    /**
     * The action bar is set up before the custom view is attached, so that its default title, logo
     * and home display are hidden.
     */
    private void init() {
        setupActionBar();
        setCustomTitlebar(R.layout.loginui_titlebar);
    }

    /**
     * Requires a window with an action bar, because getActionBar is used without a null check.
     * MATCH_PARENT makes the custom bar span the whole action bar.
     */
    private void setCustomTitlebar(int bar_res_id) {
        TitlebarClickListener click = new TitlebarClickListener();
        mTitlebar = LayoutInflater.from(this).inflate(bar_res_id, null);
        mBackView = mTitlebar.findViewById(R.id.container_back);
        mBackView.setOnClickListener(click);
        mCenterTitle = (TextView) mTitlebar.findViewById(R.id.tv_center_txt);
        mRightBtn = (Button) mTitlebar.findViewById(R.id.btn_right_action);
        mRightTxt = (TextView) mTitlebar.findViewById(R.id.txt_right_action);

        getActionBar().setDisplayShowCustomEnabled(true);
        getActionBar().setCustomView(mTitlebar, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
    }


    /**
     * The reference is cleared only when the dialog was showing. A hidden dialog is kept and
     * reused by the next showProgressDialog.
     */
    protected void closeProgressDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    public View getCustomTitlebar() {
        return getActionBar().getCustomView();
    }

    /**
     * Default back behaviour; subclasses override this to intercept back from the key, the title
     * bar and the home item.
     */
    public void onBackAction() {
        super.onBackPressed();
    }

    protected void onBackDisable() {
        mBackView.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        onBackAction();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A showing dialog is dismissed with its window, then the reference is dropped.
        closeProgressDialog();
        mDialog = null;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackAction();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The right button and right text are exclusive: showing one hides the other.
     */
    protected void setRightBtnView(int resId) {
        mRightBtn.setText(resId);
        mRightBtn.setVisibility(View.VISIBLE);
        mRightTxt.setVisibility(View.GONE);

    }

    protected void setRightTextView(int resId) {
        mRightTxt.setText(resId);
        mRightTxt.setVisibility(View.VISIBLE);
        mRightBtn.setVisibility(View.GONE);
    }

    /**
     * Both overrides write to the custom centre title rather than the window title; calling them
     * before onCreate has run init would hit a null view.
     */
    @Override
    public void setTitle(int resId) {
        mCenterTitle.setText(resId);
    }

    @Override
    public void setTitle(CharSequence title) {
        mCenterTitle.setText(title);
    }

    public void setupActionBar() {
        getActionBar().setHomeButtonEnabled(false);
        getActionBar().setDisplayUseLogoEnabled(false);
        getActionBar().setDisplayHomeAsUpEnabled(false);
        getActionBar().setDisplayShowTitleEnabled(false);
        getActionBar().setDisplayShowHomeEnabled(false);
        getActionBar().setDisplayShowCustomEnabled(true);
    }

    protected void showProgressDialog() {
        showProgressDialog(true);
    }

    /**
     * Creates the dialog if needed and shows it only when not already visible, so repeated calls
     * leave a single dialog on screen.
     */
    protected void showProgressDialog(String msg, boolean cancel) {
        createProgressDialog(msg, cancel);
        if (!mDialog.isShowing())
            mDialog.show();
    }

    /**
     * Uses a fixed default message and passes on the cancel flag; the no-argument overload passes
     * true.
     */
    protected void showProgressDialog(boolean cancel) {
        showProgressDialog("请稍后...", cancel);
    }

    /**
     * Inner class, so it can call the activity's onBackPressed. It reacts only to the back
     * container's id.
     */
    class TitlebarClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.container_back) {
                onBackPressed();
            }

        }
    }
}
