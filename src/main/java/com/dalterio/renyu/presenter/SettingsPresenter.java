/*
 * Builds the rows of the settings menu for a SettingsView and runs the update check behind its
 * version row. loadMenu creates six TableItems in fixed order from string resources, giving the
 * update row a red flag text only when VersionHolder reports a new version whose forceshow is 1.
 * checkUpdate shows progress and sends the app's version code and name to a VersionSource the
 * presenter creates itself. VersionCheckCallback then either passes the VersionInfo to the view or
 * hides the progress and toasts a readable error message.
 */
package com.dalterio.renyu.presenter;

import android.graphics.Color;

import com.dalterio.renyu.R;
import com.dalterio.renyu.VersionHolder;
import com.dalterio.renyu.common.ErrorMessages;
import com.dalterio.renyu.lib.net.ActivityCallback;
import com.dalterio.renyu.lib.net.NetError;
import com.dalterio.renyu.model.VersionInfo;
import com.dalterio.renyu.ui.tableview.model.SubValue;
import com.dalterio.renyu.ui.tableview.model.TableItem;
import com.dalterio.renyu.util.AppInfo;
import com.dalterio.renyu.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class SettingsPresenter {

    private com.dalterio.renyu.presenter.view.SettingsView view;
    private com.dalterio.renyu.data.source.VersionSource repository;

    public SettingsPresenter(com.dalterio.renyu.presenter.view.SettingsView view
    ) {
        this.view = view;
        repository = new com.dalterio.renyu.data.source.VersionSource();
    }

    /**
     * Plain enabled row with a title and no sub value.
     */
    private TableItem createItem(String title) {
        TableItem item = new TableItem();
        item.setTitle(title);
        item.setEnabled(true);
        return item;
    }

    private TableItem createFlaggedItem(String title, String flag) {
        TableItem item = new TableItem();
        // The && short-circuits, so info.forceshow is read only once hasNewVersion is true and a
        // missing VersionInfo is not touched when no new version is known.
        VersionInfo info = VersionHolder.getInstance().getVersionInfo();
        // the flag is only shown when a new version is known and marked as forced
        if (VersionHolder.getInstance().hasNewVersion() && info.forceshow == 1) {
            SubValue value = new SubValue();
            value.setTextColor(Color.RED);
            value.setText(flag);
            item.setSubValue(value);
        }
        item.setTitle(title);
        item.setEnabled(true);
        return item;
    }

    /**
     * Row with a text sub value and an explicit enabled flag; loadMenu uses it for the logout row
     * with an empty value and enabled false.
     */
    private TableItem createItem(String title, String value, boolean enabled) {
        TableItem item = new TableItem();
        item.setTitle(title);
        item.setEnabled(enabled);
        SubValue subValue = new SubValue();
        subValue.setText(value);
        item.setSubValue(subValue);
        return item;
    }

    /**
     * Reached only from VersionCheckCallback on success; it hides the progress shown by
     * checkUpdate and, unlike VersionPresenter, does not record the result in VersionHolder.
     */
    private void applyVersion(VersionInfo versionInfo) {
        view.hideProgress();
        view.onVersionChecked(versionInfo);
    }

    /**
     * The list is rebuilt from scratch on each call, so the version flag reflects VersionHolder's
     * state at that moment.
     */
    public void loadMenu() {
        List<TableItem> items = new ArrayList<>();
        items.add(createItem(view.getContext().getString(R.string.my_info)));
        items.add(createItem(view.getContext().getString(R.string.update_passwork)));
        items.add(createFlaggedItem(view.getContext().getString(R.string.update_version), view.getContext().getString(R.string.update_version_flag)));
        items.add(createItem(view.getContext().getString(R.string.feedback)));
        items.add(createItem(view.getContext().getString(R.string.about)));
        items.add(createItem(view.getContext().getString(R.string.logout), "", false));
        view.setMenuItems(items);
    }

    public void checkUpdate() {
        view.showProgress();
        String version = AppInfo.getVersionName();
        int buildVersion = AppInfo.getVersionCode();
        repository.checkVersion(buildVersion, version,
                1, new VersionCheckCallback(this));
    }

    /**
     * Passes VersionSource's untyped result to the presenter found through getTarget, checking
     * only that presenter and view are non-null, not whether the view is finished.
     */
    static class VersionCheckCallback extends ActivityCallback {

        public VersionCheckCallback(Object tag) {
            super(tag);
        }

        public void handleVersion(VersionInfo versionInfo) {
            SettingsPresenter p = (SettingsPresenter) getTarget();
            if (p == null || p.view == null) {
                return;
            }
            p.applyVersion(versionInfo);
        }

        @Override
        public void onSuccess(Object o) {
            // The payload is cast straight to VersionInfo.
            handleVersion((VersionInfo) o);
        }

        /**
         * Returns true on every path, including when the presenter or its view is gone.
         */
        @Override
        public boolean onFailure(NetError error) {
            SettingsPresenter p = (SettingsPresenter) getTarget();
            if (p == null || p.view == null) {
                return true;
            }
            p.view.hideProgress();
            ToastUtils.showTextToast(p.view.getContext(), ErrorMessages
                    .getErrorMessage(error));
            return true;
        }
    }
}
