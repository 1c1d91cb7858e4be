/*
 * Generic list adapter base that answers count, item and id queries from an ArrayList of items.
 * Subclasses supply the row views.
 */
package com.dalterio.renyu.photoselector.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class ListBaseAdapter<T> extends BaseAdapter {
    protected ArrayList<T> items;
    protected Context context;

    public ListBaseAdapter(Context context, ArrayList<T> items) {
        this.context = context;
        // A null list becomes an empty one, so replaceItems and getItem can use items directly.
        if (items == null)
            this.items = new ArrayList<T>();
        else
            this.items = items;
    }

    public void replaceItems(List<T> replacement) {
        if (replacement != null) {
            // The list object is cleared and refilled in place rather than swapped, so any other
            // holder of the list passed to the constructor sees the new contents. A null
            // replacement leaves both the items and the view untouched.
            items.clear();

            for (T item : replacement) {
                items.add(item);
            }

            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        if (items != null)
            return items.size();
        else
            return 0;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are simply positions, so they change when items move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return null;
    }
}
