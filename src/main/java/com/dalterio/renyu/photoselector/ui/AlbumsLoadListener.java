/*
 * Receives the album list from the photo loader and passes it to the activity's album adapter,
 * which replaces the list's previous contents and refreshes the view.
 */
package com.dalterio.renyu.photoselector.ui;

import com.dalterio.renyu.photoselector.domain.AlbumModel;

import java.util.List;

class AlbumsLoadListener implements PhotoSelectorActivity.AlbumsCallback {
    final PhotoSelectorActivity activity;

    AlbumsLoadListener(PhotoSelectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAlbumsLoaded(List<AlbumModel> albums) {
        activity.albumAdapter.replaceItems(albums);
    }
}
