/*
 * Supplies a view that shows a row's avatar image, building a fresh avatar renderer each time
 * getView is called.
 */
package com.dalterio.renyu.ui.tableview.provider;

import android.content.Context;
import android.view.View;

import com.dalterio.renyu.ui.tableview.model.TableItem;
import com.dalterio.renyu.ui.tableview.view.AvatarActionView;
import com.dalterio.renyu.ui.tableview.view.ActionView;

public class AvatarViewProvider extends BaseViewProvider {
    public AvatarViewProvider(Context context, TableItem item) {
        super(context, item);
    }

    /**
     * Null until getView runs, so bind and getActionView must come after getView.
     */
    private AvatarActionView actionView;
    @Override
    public View getView() {
        actionView = new AvatarActionView();
        return actionView.inflate(context);
    }

    @Override
    public void bind(TableItem item) {
        actionView.bind(item);
    }

    @Override
    public ActionView getActionView() {
        return actionView;
    }
}
