/*
 * Picks its photos from the launching intent: a passed list is shown at once from the first page,
 * while an album name makes the activity load that album's photos in the background and show them
 * in onPhotosLoaded.
 */
package com.dalterio.renyu.photoselector.ui;

import android.os.Bundle;

import com.dalterio.renyu.photoselector.domain.PhotoLoader;
import com.dalterio.renyu.photoselector.domain.PhotoModel;

import java.util.List;

/**
 * Previews the selected "photos", or the photos of the "album" named (the selector's button text)
 * opened at "position".
 */
public class PhotoPreviewActivity extends BasePhotoPreviewActivity implements PhotoSelectorActivity.PhotosCallback {
    private int position;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        if (extras.containsKey("photos")) {
            showPhotos((List<PhotoModel>) extras.getSerializable("photos"), 0);
        } else {
            // Kept for onPhotosLoaded, which runs later on the UI thread.
            position = extras.getInt("position");
            String album = extras.getString("album");
            PhotoLoader loader = new PhotoLoader(getApplicationContext());
            // The all-photos album has no folder of its own, so it loads every photo instead of
            // filtering by name.
            if (PhotoLoader.RECENT.equals(album)) {
                loader.loadRecentPhotos(this);
            } else {
                loader.loadAlbumPhotos(album, this);
            }
        }
    }

    @Override
    public void onPhotosLoaded(List<PhotoModel> photos) {
        showPhotos(photos, position);
    }
}
