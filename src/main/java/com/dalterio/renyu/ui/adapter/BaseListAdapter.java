/*
 * Wraps a list in a ListView adapter with one row layout. getView gives each new row a
 * ListItemHolder and calls initView once for it. A recycled row gets its holder back from the
 * row's tag. Every row then goes through bindItem for the item now at its position. The list can
 * be replaced, added to, or have an item removed, and each of these calls notifyDataSetChanged so
 * the list view redraws.
 */
package com.dalterio.renyu.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over a list of items and one row layout. A new row is inflated into a
 * ListItemHolder, which becomes the row's tag, and gets initView once; every row then gets
 * bindItem each time it shows an item.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected Context context;
    protected int itemLayoutId;
    /**
     * The caller's list itself, not a copy. The changing methods below work on it.
     */
    protected List<T> items;

    /**
     * items may be null; getCount then reports 0, and the first addItems creates an empty list to
     * add to.
     */
    public BaseListAdapter(Context context, List<T> items, int itemLayoutId) {
        this.context = context;
        this.items = items;
        this.itemLayoutId = itemLayoutId;
    }

    /**
     * Binds the item to the row, for every row shown.
     */
    protected abstract void bindItem(ListItemHolder holder, T item, int position);

    /**
     * Called once for each new row, before its first bindItem, with the item it is created for.
     */
    protected void initView(ListItemHolder holder, T item, int position) {
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so every item after an added or removed one gets a new id.
        return position;
    }

    public List<T> getItems() {
        return items;
    }

    /**
     * Shows the given list in place of the current one.
     */
    public void setData(List<T> data) {
        // The list is kept as given and shares later changes with the caller; null shows an empty
        // list.
        this.items = data;
        notifyDataSetChanged();
    }

    /**
     * Appends the items after the current ones.
     */
    public void addData(List<T> data) {
        // Appends at index getCount(): with 3 items the new ones start at index 3, and with a null
        // list at index 0.
        addItems(getCount(), data);
    }

    public void addItems(int index, List<T> data) {
        if (items == null) {
            items = new ArrayList<>();
        }
        // index must lie in 0..size, as List.addAll(int, Collection) requires.
        items.addAll(index, data);
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        items.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        T item = getItem(position);
        ListItemHolder holder;
        // A row is inflated only when the list has none to recycle. It gets the parent for layout
        // params but is not attached to it, since the ListView attaches it.
        if (convertView == null) {
            holder = ListItemHolder.from(LayoutInflater.from(context).inflate(itemLayoutId, parent, false));
            // initView only sees the item the row was made for, so anything it sets must hold for
            // every item the row shows later.
            initView(holder, item, position);
        } else {
            // A recycled row was made by this method, so its tag is always a ListItemHolder.
            holder = (ListItemHolder) convertView.getTag();
        }
        bindItem(holder, item, position);
        return holder.getConvertView();
    }
}
