/*
 * Ties one inflated row to a holder stored in the row's tag, and caches the views found under it
 * by id. from reuses a holder already on the view, so a row keeps one holder and one cache for its
 * whole life. getView looks up each id once and serves later calls from the cache.
 */
package com.dalterio.renyu.ui.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Holds one list row. It is the row view's tag, so a row found in a list leads back to its
 * holder, and it caches the nested views looked up by id.
 */
public class ListItemHolder {
    private final View convertView;
    private final SparseArray<View> views = new SparseArray<>();

    private ListItemHolder(View convertView) {
        this.convertView = convertView;
    }

    /**
     * Inflates the layout with no parent and wraps its root.
     */
    public static ListItemHolder create(Context context, int layoutId) {
        // With no parent, the root's layout params from the XML are not applied.
        return from(LayoutInflater.from(context).inflate(layoutId, null));
    }

    /**
     * Returns the holder already set as the view's tag, or wraps the view in a new one and sets it
     * as the tag.
     */
    public static ListItemHolder from(View view) {
        Object tag = view.getTag();
        // Reusing the tagged holder keeps its cache, and stops a second holder from taking over
        // the tag.
        if (tag instanceof ListItemHolder) {
            return (ListItemHolder) tag;
        }
        ListItemHolder holder = new ListItemHolder(view);
        view.setTag(holder);
        return holder;
    }

    public View getConvertView() {
        return convertView;
    }

    /**
     * Finds a view anywhere under the row, null when there is none. Found views are cached; a
     * miss is not, so a view added later is still found.
     */
    public View getView(int viewId) {
        View view = views.get(viewId);
        // A miss falls through to findViewById each time, and only a found view is stored.
        if (view == null) {
            view = convertView.findViewById(viewId);
            if (view != null) {
                views.put(viewId, view);
            }
        }
        return view;
    }
}
