/*
 * Queries MediaStore on a new background thread for each request and posts the result to the main
 * looper, so every callback runs on the UI thread. loadRecentPhotos and loadAlbumPhotos share
 * loadPhotos, which turns each queried path into a PhotoModel, while loadAlbums groups the same
 * query by folder name. All three go through query, which returns path and folder rows newest
 * first. No state is shared between calls beyond the context and the handler.
 */
package com.dalterio.renyu.photoselector.domain;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore.Images.Media;

import com.dalterio.renyu.photoselector.ui.PhotoSelectorActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the device's photos from MediaStore, newest first, off the UI thread, and answers on the
 * UI thread with a new mutable list. Rows whose file is gone are skipped.
 */
public class PhotoLoader {
    /** The album of all photos, first in the album list. */
    public static final String RECENT = "最近照片";

    private final Context context;
    /**
     * Bound to the main looper, so posted callbacks run on the UI thread whichever thread built
     * the loader.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public PhotoLoader(Context context) {
        this.context = context;
    }

    public void loadRecentPhotos(PhotoSelectorActivity.PhotosCallback callback) {
        // A null album makes query skip the folder filter.
        loadPhotos(null, callback);
    }

    public void loadAlbumPhotos(String albumName, PhotoSelectorActivity.PhotosCallback callback) {
        loadPhotos(albumName, callback);
    }

    private void loadPhotos(final String album, final PhotoSelectorActivity.PhotosCallback callback) {
        new Thread(() -> {
            final List<PhotoModel> photos = new ArrayList<>();
            for (String[] row : query(album)) {
                photos.add(new PhotoModel(row[0]));
            }
            handler.post(() -> callback.onPhotosLoaded(photos));
        }).start();
    }

    /**
     * The albums are the photos' folders, each with its newest photo as cover, after the selected
     * album of all photos.
     */
    public void loadAlbums(final PhotoSelectorActivity.AlbumsCallback callback) {
        new Thread(() -> {
            List<String[]> rows = query(null);
            // The all-photos album counts every surviving row; its cover is the first and newest
            // row, or null when there are none.
            AlbumModel recent = new AlbumModel(RECENT, rows.size(), rows.isEmpty() ? null : rows.get(0)[0]);
            recent.setSelected(true);
            Map<String, AlbumModel> folders = new LinkedHashMap<>();
            // Rows come newest first, so the first row seen for a folder sets its cover, and the
            // LinkedHashMap keeps folders in the order of their newest photo. Rows A in X, B in Y,
            // C in X give X with 2 photos and cover A, then Y with 1 and cover B. Rows with a null
            // folder count only toward the all-photos album.
            for (String[] row : rows) {
                AlbumModel album = folders.get(row[1]);
                if (album != null) {
                    album.count++;
                } else if (row[1] != null) {
                    folders.put(row[1], new AlbumModel(row[1], 1, row[0]));
                }
            }
            final List<AlbumModel> albums = new ArrayList<>(folders.values());
            // Put in front, so index 0 is always the selected album.
            albums.add(0, recent);
            handler.post(() -> callback.onAlbumsLoaded(albums));
        }).start();
    }

    /** Path and folder name of each photo, of one folder or (null) of all. */
    private List<String[]> query(String album) {
        List<String[]> rows = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(Media.EXTERNAL_CONTENT_URI,
                new String[]{Media.DATA, Media.BUCKET_DISPLAY_NAME},
                album == null ? null : Media.BUCKET_DISPLAY_NAME + "=?", album == null ? null : new String[]{album},
                Media.DATE_ADDED + " DESC");
        // A null cursor yields an empty list.
        if (cursor == null) {
            return rows;
        }
        while (cursor.moveToNext()) {
            String path = cursor.getString(0);
            // Entries whose file no longer exists are dropped here.
            if (path != null && new File(path).exists()) {
                rows.add(new String[]{path, cursor.getString(1)});
            }
        }
        cursor.close();
        return rows;
    }
}
