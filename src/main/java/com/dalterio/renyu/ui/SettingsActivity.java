/*
 * Lists the settings rows the presenter builds and maps each row position to an action: opening
 * another screen, running an update check, or signing out. The update offer keeps its version in
 * offered. That field is saved across recreation together with the restored dialog's listener, so
 * "yes" still downloads the offered file. The download itself is MainActivity.downloadUpdate, so
 * both screens share one task id.
 */
package com.dalterio.renyu.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dalterio.renyu.R;
import com.dalterio.renyu.UserSession;
import com.dalterio.renyu.dialog.ConfirmDialog;
import com.dalterio.renyu.dialog.DialogButtonListener;
import com.dalterio.renyu.model.UserInfo;
import com.dalterio.renyu.model.VersionInfo;
import com.dalterio.renyu.presenter.SettingsPresenter;
import com.dalterio.renyu.presenter.view.SettingsView;
import com.dalterio.renyu.rongim.RongIMUtils;
import com.dalterio.renyu.ui.adapter.ItemListAdapter;
import com.dalterio.renyu.ui.tableview.model.TableItem;
import com.norvetra.loginui.constants.ServiceProtocol;
import com.norvetra.loginui.ui.activity.ActionActivityLUI;

import java.util.List;

/**
 * Settings, rows in SettingsPresenter's order: my info, change password, check update (a newer
 * version is offered as on the main screen), feedback, about and logout.
 */
public class SettingsActivity extends BaseActivity implements SettingsView, AdapterView.OnItemClickListener,
        DialogButtonListener {
    /**
     * Same tag as on the main screen; each activity has its own fragment manager, so the two never
     * meet.
     */
    private static final String UPDATE_DIALOG = "update_dialog";

    private SettingsPresenter presenter;
    private ListView listView;
    /** The version the update dialog offers. */
    private VersionInfo offered;

    @Override
    public void initPresenter() {
        presenter = new SettingsPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        setTitle(R.string.myself_settings);
        listView = (ListView) findViewById(R.id.listview);
        listView.setOnItemClickListener(this);
        if (savedInstanceState != null) {
            // offered must be restored before the dialog's "yes" can be pressed again, since
            // onPositiveClick downloads it.
            offered = savedInstanceState.getParcelable("offered");
            ConfirmDialog dialog = (ConfirmDialog) getSupportFragmentManager().findFragmentByTag(UPDATE_DIALOG);
            if (dialog != null) {
                // The restored dialog is pointed at this instance, so its buttons call back into
                // the live screen.
                dialog.setListener(this);
            }
        }
        // The menu is rebuilt on every creation and arrives through setMenuItems.
        presenter.loadMenu();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // offered is null while no offer has been made, and getParcelable then restores null as
        // well.
        outState.putParcelable("offered", offered);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions must follow the row order of SettingsPresenter's menu; reordering rows there
        // changes what each tap does.
        switch (position) {
            case 0:
                startActivity(new Intent(this, EditInfoActivity.class).putExtra("edit_type", 2)
                        .putExtra("userinfo", (Parcelable) UserSession.getUserInfo(this)));
                break;
            case 1:
                UserInfo user = UserSession.getUserInfo(this);
                startActivity(new Intent(this, ActionActivityLUI.class).putExtra("extra_from_mode", 4)
                        .putExtra("title", getString(R.string.update_passwork))
                        .putExtra("qid", user.getQid()).putExtra("token", user.getToken()));
                break;
            case 2:
                // A newer version comes back through onVersionChecked.
                presenter.checkUpdate();
                break;
            case 3:
                startActivity(new Intent(this, FeedBackActivity.class));
                break;
            case 4:
                startActivity(new Intent(this, Html5Activity.class).putExtra("title", getString(R.string.about))
                        .putExtra("url", ServiceProtocol.URL_SERVICE_PRIVACY));
                break;
            case 5:
                RongIMUtils.logout();
                UserSession.relogin(this);
                break;
        }
    }

    @Override
    public Context getContext() {
        // Unlike the main screen, this context is never null.
        return this;
    }

    @Override
    public void setMenuItems(List<TableItem> items) {
        listView.setAdapter(new ItemListAdapter(this, items, R.layout.layout_table_item));
    }

    @Override
    public void hideProgress() {
        dismissProgress();
    }

    @Override
    public void onVersionChecked(VersionInfo info) {
        // There is no showing-flag here: each check result opens its own dialog, and the latest
        // result sets offered.
        if (isFinishing() || getSupportFragmentManager().isStateSaved()) {
            return;
        }
        // Set before the dialog is shown, so both onSaveInstanceState and onPositiveClick see it.
        offered = info;
        ConfirmDialog dialog = ConfirmDialog.newInstance(getString(R.string.update_found, info.vid, info.content),
                getString(R.string.update_now), getString(R.string.update_later));
        dialog.setListener(this);
        dialog.show(getSupportFragmentManager(), UPDATE_DIALOG);
    }

    @Override
    public void onPositiveClick(DialogFragment dialog) {
        MainActivity.downloadUpdate(this, offered);
    }

    @Override
    public void onNegativeClick(DialogFragment dialog) {
    }
}
