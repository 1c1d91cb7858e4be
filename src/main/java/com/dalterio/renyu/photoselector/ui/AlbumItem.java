/*
 * A list row view that inflates its layout once in the constructor and is refilled by setAlbum
 * each time it is bound to an AlbumModel, so a recycled row shows the new album.
 */
package com.dalterio.renyu.photoselector.ui;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalterio.renyu.ImageLoaderHelper;
import com.dalterio.renyu.R;
import com.dalterio.renyu.photoselector.domain.AlbumModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * One row of the album list: the cover, the name, the photo count and a mark on the album shown.
 */
public class AlbumItem extends FrameLayout {
    /**
     * Shared by every row: one drawable while loading, another on failure, and EXIF orientation
     * applied to the cover.
     */
    private static final DisplayImageOptions OPTIONS = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.ic_picture_loading)
            .showImageOnFail(R.drawable.ic_picture_loadfailed)
            .considerExifParams(true)
            .build();

    private final ImageView cover;
    private final TextView name;
    private final TextView count;
    private final View mark;

    public AlbumItem(Context context) {
        super(context);
        inflate(context, R.layout.layout_album, this);
        cover = (ImageView) findViewById(R.id.iv_album_la);
        name = (TextView) findViewById(R.id.tv_name_la);
        count = (TextView) findViewById(R.id.tv_count_la);
        mark = findViewById(R.id.iv_index_la);
    }

    public void setAlbum(AlbumModel album) {
        // Covers are local paths, so they get the file scheme; a null cover, as an empty
        // all-photos album has, is passed as null rather than as a bare scheme.
        ImageLoaderHelper.displayImage(1, album.getCover() == null ? null : "file://" + album.getCover(), cover, OPTIONS);
        name.setText(album.getName());
        count.setText(album.getCount() + "张");
        // INVISIBLE rather than GONE keeps the mark's space, so the row's layout does not shift
        // between albums.
        mark.setVisibility(album.isSelected() ? VISIBLE : INVISIBLE);
    }
}
