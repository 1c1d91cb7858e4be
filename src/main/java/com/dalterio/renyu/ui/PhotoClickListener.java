/*
 * Click handler for a profile photo in EditInfoActivity that opens ShowPhotoDialog with the
 * photo's URL, the user's nickname and the photo type as extras.
 */
package com.dalterio.renyu.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.dalterio.renyu.util.UiUtils;

class PhotoClickListener implements View.OnClickListener {
    final int photoType;
    final EditInfoActivity activity;
    final ImageView photoView;
    final String url;

    PhotoClickListener(EditInfoActivity activity, ImageView photoHolder, String url, int photoType) {
        this.activity = activity;
        this.photoView = photoHolder;
        this.url = url;
        this.photoType = photoType;
    }

    @Override
    public void onClick(View v) {
        // Nothing happens while the ImageView has no drawable, so a click before the image is
        // shown, or with no photo, is ignored.
        if (this.photoView.getDrawable() != null) {
            Bundle extras = new Bundle();
            extras.putString("url", this.url);
            extras.putString("name", this.activity.userInfo.getNick_name());
            extras.putInt("photo_type", this.photoType);
            UiUtils.startActivityWithExtras(this.activity, ShowPhotoDialog.class, extras);
        }
    }
}
