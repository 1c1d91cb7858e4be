/*
 * Layout container that hosts the view made by a view provider and keeps the provider so callers
 * can bind it later.
 */
package com.dalterio.renyu.ui.tableview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.dalterio.renyu.ui.tableview.provider.ViewProvider;

public class ItemActionView extends RelativeLayout {
    private ViewProvider viewProvider;
    public ItemActionView(Context context) {
        // Both shorter constructors chain down to the three-argument one, passing null attributes
        // and a zero default style.
        this(context, null);
    }

    public ItemActionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItemActionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ViewProvider getViewProvider() {
        return viewProvider;
    }

    public void setActionView(ViewProvider viewProvider) {
        // Each call adds the provider's view as one more child and calls getView again, which
        // inflates afresh; earlier children are not removed.
        this.viewProvider = viewProvider;
        addView(viewProvider.getView());
    }
}
