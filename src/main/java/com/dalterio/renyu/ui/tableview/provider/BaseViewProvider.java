/*
 * Shared base for view providers, keeping the context used to inflate views and the row item given
 * at construction.
 */
package com.dalterio.renyu.ui.tableview.provider;

import android.content.Context;

import com.dalterio.renyu.ui.tableview.model.TableItem;

public abstract class BaseViewProvider implements ViewProvider{
    public BaseViewProvider(Context context, TableItem item) {
        this.item = item;
        this.context = context;
    }

    protected TableItem item;
    protected Context context;


}
