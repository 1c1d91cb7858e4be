/*
 * Shows album entries in a list, with each row being an AlbumItem view that is rebound to the
 * album at the row's position.
 */
package com.dalterio.renyu.photoselector.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dalterio.renyu.photoselector.domain.AlbumModel;

import java.util.ArrayList;

public class AlbumAdapter extends ListBaseAdapter<AlbumModel> {

    public AlbumAdapter(Context ctx, ArrayList<AlbumModel> items) {
        super(ctx, items);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        AlbumItem item;

        if (view == null) {
            item = new AlbumItem(context);
            view = item;
        } else {
            // Recycled views are always AlbumItem, because this adapter creates no other kind of
            // row view.
            item = (AlbumItem) view;
        }

        item.setAlbum(items.get(i));
        return view;
    }
}
