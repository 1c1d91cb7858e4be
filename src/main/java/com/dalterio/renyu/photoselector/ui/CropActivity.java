/*
 * A crop screen that decodes the photo named by the url extra at a reduced sample into a
 * ClipZoomImageView. The right-hand button writes the clipped bitmap as a PNG into the cache
 * folder on a BitmapSaveTask, and CropCallbackImpl receives the result.
 */
package com.dalterio.renyu.photoselector.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import com.dalterio.renyu.R;
import com.dalterio.renyu.RenYuApp;
import com.dalterio.renyu.clipper.ClipZoomImageView;
import com.dalterio.renyu.common.BitmapSaveTask;
import com.dalterio.renyu.ui.BaseActivity;

import java.io.File;

/**
 * Crops the photo of the "url" extra (a file:// URI) to the square frame of a ClipZoomImageView,
 * where it can be moved and zoomed. "完成" saves the square and returns its path (CropCallbackImpl).
 */
public class CropActivity extends BaseActivity {
    private ClipZoomImageView clipView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        setTitle(getString(R.string.crop_title));
        setRightText(R.string.crop_done);
        // Dragging the photo right must not count as the swipe back.
        setupEditMode();
        clipView = (ClipZoomImageView) findViewById(R.id.iv_clip_crop);
        // The extra is a URI, so its path part is what gets decoded.
        clipView.setImageBitmap(decode(Uri.parse(getIntent().getStringExtra("url")).getPath()));
    }

    /**
     * Decodes the photo at a power-of-two sample that keeps it within twice the screen width.
     */
    private static Bitmap decode(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass reads only the size and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int max = 2 * RenYuApp.getInstance().getScreenWidth();
        options.inSampleSize = 1;
        // Doubles the sample until the longer side fits: a 4000 px photo on a 1080 px screen (max
        // 2160) gives 4000/1, which is too big, then 4000/2 = 2000, which fits, so the sample is
        // 2.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > max) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    @Override
    protected void onRightButtonClick() {
        // With no decoded image there is nothing to clip.
        if (clipView.getDrawable() == null) {
            return;
        }
        showProgress();
        // A timestamped name gives each crop its own file.
        BitmapSaveTask task = new BitmapSaveTask(new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".png").getPath());
        task.setCallback(new CropCallbackImpl(this));
        task.execute(clipView.clip());
    }
}
