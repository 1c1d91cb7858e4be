/*
 * Shows TableItems as table rows. Each row's two ItemActionViews get their view providers once,
 * when the row is made. On every bind, the row passes its item to both providers and shows or
 * hides the arrow. The right-hand provider depends on the item type, so rows are recycled per
 * type, and a row made for an IMG item only ever shows IMG items.
 */
package com.dalterio.renyu.ui.adapter;

import android.content.Context;
import android.view.View;

import com.dalterio.renyu.R;
import com.dalterio.renyu.ui.tableview.model.TableItem;
import com.dalterio.renyu.ui.tableview.provider.AvatarViewProvider;
import com.dalterio.renyu.ui.tableview.provider.ViewProvider;
import com.dalterio.renyu.ui.tableview.provider.WrappedViewProvider;
import com.dalterio.renyu.ui.tableview.view.ItemActionView;
import com.dalterio.renyu.ui.tableview.view.SubValueActionView;
import com.dalterio.renyu.ui.tableview.view.TextActionView;

import java.util.List;

/**
 * Table rows of TableItems. The row layout holds two ItemActionViews, left_action_container for
 * the title and right_action_container for the value (a sub value text, or an avatar for IMG
 * items), and item_arrow, shown for enabled items.
 */
public class ItemListAdapter extends BaseListAdapter<TableItem> {

    public ItemListAdapter(Context context, List<TableItem> items, int layoutRes) {
        super(context, items, layoutRes);
    }

    public void updateItems(List<TableItem> items) {
        setData(items);
    }

    /**
     * TXT and IMG rows get different right-hand views, so they are recycled apart.
     */
    @Override
    public int getItemViewType(int position) {
        // The list expects a view type from 0 to getViewTypeCount() - 1. So each type's code must
        // fall inside the number of ItemType values.
        return getItem(position).getType().getCode();
    }

    @Override
    public int getViewTypeCount() {
        return TableItem.ItemType.values().length;
    }

    @Override
    protected void initView(ListItemHolder holder, TableItem item, int position) {
        // The providers are built from the item the row was made for. Later items reach them only
        // through bind in bindItem.
        ItemActionView left = (ItemActionView) holder.getView(R.id.left_action_container);
        left.setActionView(new WrappedViewProvider(context, item, new TextActionView()));
        ViewProvider right;
        // IMG rows get an avatar on the right and all other types get a sub value text; this split
        // only stays right because getItemViewType keeps the two apart when rows are recycled.
        if (item.getType() == TableItem.ItemType.IMG) {
            right = new AvatarViewProvider(context, item);
        } else {
            right = new WrappedViewProvider(context, item, new SubValueActionView());
        }
        ItemActionView rightView = (ItemActionView) holder.getView(R.id.right_action_container);
        rightView.setActionView(right);
    }

    @Override
    protected void bindItem(ListItemHolder holder, TableItem item, int position) {
        ((ItemActionView) holder.getView(R.id.left_action_container)).getViewProvider().bind(item);
        ((ItemActionView) holder.getView(R.id.right_action_container)).getViewProvider().bind(item);
        // INVISIBLE rather than GONE keeps the arrow's space, so disabled rows line up with
        // enabled ones.
        holder.getView(R.id.item_arrow).setVisibility(item.isEnabled() ? View.VISIBLE : View.INVISIBLE);
    }
}
