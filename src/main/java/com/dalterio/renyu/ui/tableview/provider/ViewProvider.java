/*
 * Contract for creating a row's view, filling it from a TableItem and exposing the renderer behind
 * it.
 */
package com.dalterio.renyu.ui.tableview.provider;

import android.view.View;

import com.dalterio.renyu.ui.tableview.model.TableItem;
import com.dalterio.renyu.ui.tableview.view.ActionView;

public interface ViewProvider {
    View getView();
    void bind(TableItem tableItem);

    ActionView getActionView();
}
