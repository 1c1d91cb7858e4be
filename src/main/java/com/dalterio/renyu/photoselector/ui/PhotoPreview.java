/*
 * An ImageView page for the preview pager that loads a local photo by path and scales it to fit
 * whole within the page, keeping its aspect.
 */
package com.dalterio.renyu.photoselector.ui;

import android.content.Context;
import android.widget.ImageView;

import com.dalterio.renyu.ImageLoaderHelper;
import com.dalterio.renyu.R;
import com.dalterio.renyu.photoselector.domain.PhotoModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * One page of the preview: the photo, fitted to the page.
 */
public class PhotoPreview extends ImageView {
    private static final DisplayImageOptions OPTIONS = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.ic_picture_loading)
            .showImageOnFail(R.drawable.ic_picture_loadfailed)
            .considerExifParams(true)
            .build();

    public PhotoPreview(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public void setPhoto(PhotoModel photo) {
        // The path is local, so the file scheme is added; the options show placeholders while
        // loading and on failure and apply EXIF rotation.
        ImageLoaderHelper.displayImage(1, "file://" + photo.getPath(), this, OPTIONS);
    }
}
