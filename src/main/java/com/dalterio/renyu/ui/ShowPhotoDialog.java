/*
 * Shows one photo from the "url" extra together with the "name" extra, as a plain activity, and
 * finishes on any touch through DismissOnTouchListener.
 */
package com.dalterio.renyu.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalterio.renyu.ImageLoaderHelper;
import com.dalterio.renyu.R;
import com.dalterio.renyu.common.ImageOptions;

/**
 * A photo at full size with its owner's name ("url", "name"); any touch closes it.
 */
public class ShowPhotoDialog extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_show_photo);
        ((TextView) findViewById(R.id.name)).setText(getIntent().getStringExtra("name"));
        // Default image options are built fresh for each display.
        ImageLoaderHelper.displayImage(1, getIntent().getStringExtra("url"), (ImageView) findViewById(R.id.photo),
                ImageOptions.defaultOptions().build());
        // The listener sits on the root view, so a touch anywhere, not only on the photo, closes
        // the screen.
        findViewById(R.id.photo_root).setOnTouchListener(new DismissOnTouchListener(this));
    }
}
