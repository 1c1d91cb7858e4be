/*
 * One-method factory for the view shown in place of an empty list.
 */
package com.dalterio.renyu.view.empty;

import android.content.Context;
import android.view.View;

/**
 * Makes the view a list shows when it has no items.
 */
public interface EmptyViewProvider {
    View createEmptyView(Context context);
}
