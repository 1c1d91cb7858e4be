/*
 * Hosts the signed-in user's four-tab home and, as soon as it is created, wires it to the IM,
 * push, version and post-flag services. The selected tab index survives recreation through the
 * saved state. A restored update dialog is given a listener from the new instance, so its buttons
 * reach a live screen. updateDialogShowing is the one guard shared by onVersionChecked, the dialog
 * listener and ConfirmHandler, and it keeps at most one offer on screen. downloadUpdate is static
 * so the settings screen can start the same download.
 */
package com.dalterio.renyu.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.dalterio.renyu.R;
import com.dalterio.renyu.UserSession;
import com.dalterio.renyu.VersionHolder;
import com.dalterio.renyu.base.OnSelectListener;
import com.dalterio.renyu.common.TabManager;
import com.dalterio.renyu.dialog.ConfirmDialog;
import com.dalterio.renyu.lib.net.AppLog;
import com.dalterio.renyu.model.UserInfo;
import com.dalterio.renyu.model.VersionInfo;
import com.dalterio.renyu.presenter.VersionPresenter;
import com.dalterio.renyu.presenter.view.VersionView;
import com.dalterio.renyu.rongim.RongIMUtils;
import com.dalterio.renyu.service.TaskInfo;
import com.dalterio.renyu.util.DownloadNotifier;
import com.dalterio.renyu.util.ToastUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The main screen: four tabs (home, moments, messages, myself) over one container. On start it
 * connects the user's IM (the unread count shows on the messages tab), registers the user's push
 * alias and tags, checks for a newer version (offered in a dialog, downloaded on "yes") and asks
 * for the post flag.
 */
public class MainActivity extends BaseActivity implements VersionView, OnSelectListener {
    /**
     * Fragment tag that lets a recreated screen find the update dialog the fragment manager
     * restored.
     */
    private static final String UPDATE_DIALOG = "update_dialog";
    private static final String KEY_TAB = "tab_index";
    /**
     * Task id of every update download, whether it is started from this screen or from settings.
     */
    private static final int DOWNLOAD_ID = 1001;

    /**
     * Left package-visible, as are the fields below, for the helper classes that are handed this
     * screen.
     */
    TextView unreadBadge;
    final TagAliasCallback tagAliasCallback = new TagAliasResultCallback(this);
    final Handler aliasHandler = new AliasTagHandler(this);
    /**
     * An inner (non-static) class, so onConfirm clears the flag of this very instance.
     */
    final ConfirmHandler confirmHandler = new ConfirmHandler();
    /**
     * Kept in a field so onDestroy can unregister the same object that onCreate registered.
     */
    private final UnreadCountListener unreadCountListener = new UnreadCountListener(this);
    /** Set once the server answered the post-flag request with success. */
    boolean postFlag;
    private boolean updateDialogShowing;
    private TabManager tabManager;
    private VersionPresenter versionPresenter;

    @Override
    public void initPresenter() {
        versionPresenter = new VersionPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setTitle(getString(R.string.app_name));
        // The root screen: no title-bar back and no swipe back.
        setupEditMode();
        unreadBadge = (TextView) findViewById(R.id.tv_unread_badge);
        tabManager = new TabManager(this, getSupportFragmentManager(), R.id.tab_content);
        tabManager.setup(new View[]{findViewById(R.id.tab_home), findViewById(R.id.tab_moments),
                findViewById(R.id.tab_message), findViewById(R.id.tab_myself)}, this);
        if (savedInstanceState == null) {
            // First start: switchTab returns a pending change, and the home tab appears only once
            // it is committed.
            tabManager.switchTab(0, null).commit();
        } else {
            // After recreation, the saved index (e.g. 2 for messages) is shown and its tab button
            // marked; no switchTab transaction is committed here.
            int index = savedInstanceState.getInt(KEY_TAB);
            tabManager.showTab(tabManager.tagForIndex(index));
            tabManager.selectTab(index);
            // A restored dialog gets a listener from this instance. Setting the flag keeps
            // onVersionChecked, which runs again below, from showing a second offer.
            ConfirmDialog dialog = (ConfirmDialog) getSupportFragmentManager().findFragmentByTag(UPDATE_DIALOG);
            if (dialog != null) {
                dialog.setListener(new DialogResultListener(this));
                updateDialogShowing = true;
            }
        }
        // Precondition: a user is signed in, as the splash and login screens ensure before they
        // open this one.
        UserInfo user = UserSession.getUserInfo(this);
        RongIMUtils.addUnreadCountCallback(unreadCountListener);
        RongIMUtils.connect(user.getToken(), new ImConnectListener(this, user));
        // The alias is the user's qid, and the single tag is "sexy_" plus the user's sexy value,
        // e.g. "sexy_1" for 1. tagAliasCallback receives the outcome.
        JPushInterface.setAliasAndTags(getApplicationContext(), user.getQid(),
                Collections.singleton("sexy_" + user.getSexy()), tagAliasCallback);
        // Both requests run on every creation, recreations included; onVersionChecked filters out
        // repeats through updateDialogShowing.
        versionPresenter.checkVersion();
        versionPresenter.fetchPostFlag();
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super so the IM count callback no longer targets this screen once it
        // is destroyed.
        RongIMUtils.removeUnreadCountCallback(unreadCountListener);
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreate so a recreated screen selects the same tab.
        outState.putInt(KEY_TAB, tabManager.getSelectedIndex());
    }

    @Override
    public boolean onSelect(int index, View view) {
        tabManager.switchTab(index, null).commit();
        return true;
    }

    /**
     * Offers the newer version, unless the offer is already showing or the screen is stopped (a
     * recreated screen checks again).
     */
    @Override
    public void onVersionChecked(VersionInfo info) {
        // A dialog fragment shown after the state is saved would throw. The offer is skipped
        // instead, and the flag stays false so a later check can offer again.
        if (updateDialogShowing || isFinishing() || getSupportFragmentManager().isStateSaved()) {
            return;
        }
        // Set before show, so a second result arriving meanwhile returns early.
        updateDialogShowing = true;
        ConfirmDialog dialog = ConfirmDialog.newInstance(getString(R.string.update_found, info.vid, info.content),
                getString(R.string.update_now), getString(R.string.update_later));
        dialog.setListener(new DialogResultListener(this));
        dialog.show(getSupportFragmentManager(), UPDATE_DIALOG);
    }

    @Override
    public Context getContext() {
        // Returns null once finishing, so callers that use this context must handle null.
        return isFinishing() ? null : this;
    }

    @Override
    public void onPostFlagReceived() {
        postFlag = true;
        AppLog.debug("MainActivity", "post flag received");
    }

    /**
     * Records whether the update offer is showing; the dialog's "no" clears it.
     */
    static boolean onDialogResult(MainActivity activity, boolean showing) {
        // Returns the assigned value, so a caller can use it inline.
        return activity.updateDialogShowing = showing;
    }

    /**
     * The update offer's "yes": downloads the newer version's file.
     */
    class ConfirmHandler {
        void onConfirm() {
            // Cleared first: the dialog is gone, so a later version check may offer again.
            updateDialogShowing = false;
            // The version comes from VersionHolder rather than from the dialog, so the download
            // uses whatever the holder last stored.
            downloadUpdate(MainActivity.this, VersionHolder.getInstance().getVersionInfo());
        }
    }

    /**
     * Downloads the version's file, unless a download runs (the settings' update offer too).
     */
    static void downloadUpdate(Context context, VersionInfo info) {
        Map<String, String> params = new HashMap<>();
        params.put("url", info.downloadUrl);
        // The file is named after the version, e.g. vid 12 gives renyu_12.apk.
        params.put("file_name", "renyu_" + info.vid + ".apk");
        params.put("title", context.getString(R.string.app_name) + " " + info.vid);
        // startDownload returns false when it does not start a download; that case is shown as the
        // already-downloading toast.
        if (!DownloadNotifier.getInstance().startDownload(context, new TaskInfo(DOWNLOAD_ID, params))) {
            ToastUtils.showTextToast(context, context.getString(R.string.update_downloading));
        }
    }
}
