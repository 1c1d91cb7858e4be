/*
 * The settings screen contract: the presenter supplies the menu rows as TableItem entries,
 * brackets the update check with showProgress and hideProgress, and reports a newer version.
 */
package com.dalterio.renyu.presenter.view;

import android.content.Context;

import com.dalterio.renyu.model.VersionInfo;
import com.dalterio.renyu.ui.tableview.model.TableItem;

import java.util.List;

/**
 * The settings screen: its menu rows and the manual update check.
 */
public interface SettingsView {
    Context getContext();

    void setMenuItems(List<TableItem> items);

    void showProgress();

    void hideProgress();

    /** A newer version than the app's was found. */
    void onVersionChecked(VersionInfo info);
}
