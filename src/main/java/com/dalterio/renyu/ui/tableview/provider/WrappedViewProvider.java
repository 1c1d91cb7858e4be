/*
 * Adapts an action view supplied by the caller to the provider contract, passing every call
 * straight through to it.
 */
package com.dalterio.renyu.ui.tableview.provider;

import android.content.Context;
import android.view.View;

import com.dalterio.renyu.ui.tableview.model.TableItem;
import com.dalterio.renyu.ui.tableview.view.ActionView;

public class WrappedViewProvider extends BaseViewProvider {

    public WrappedViewProvider(Context context, TableItem item, ActionView actionView) {
        super(context, item);
        this.actionView = actionView;
    }

    private ActionView actionView;


    @Override
    public View getView() {
        // Inflates anew on each call, so the action view then holds the newest view and later
        // binds fill that one.
        return actionView.inflate(context);

    }

    @Override
    public void bind(TableItem tableItem) {
        actionView.bind(tableItem);
    }



    @Override
    public ActionView getActionView() {
        return actionView;
    }
}
