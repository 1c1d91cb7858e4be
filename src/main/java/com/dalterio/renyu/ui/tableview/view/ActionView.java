/*
 * Renderer contract: inflate builds and keeps a view, getView returns the last one built, and bind
 * must come after inflate.
 */
package com.dalterio.renyu.ui.tableview.view;

import android.content.Context;
import android.view.View;

import com.dalterio.renyu.ui.tableview.model.TableItem;

public interface ActionView {
    View getView();
    View inflate(Context context);

    /**
     * 绑定TableItem的数据 渲染界面.
     * @param item
     */
    void bind(TableItem item);
}
