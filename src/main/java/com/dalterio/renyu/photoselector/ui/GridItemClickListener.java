/*
 * Handles taps on the photo grid. Position 0 is the camera tile and opens the camera. Any other
 * position acts on that photo according to the activity's show type: type 2 opens the preview, and
 * type 1 sends the photo's file URL to the crop screen.
 */
package com.dalterio.renyu.photoselector.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.dalterio.renyu.photoselector.domain.PhotoModel;
import com.dalterio.renyu.util.UiUtils;

class GridItemClickListener implements AdapterView.OnItemClickListener {
    final PhotoSelectorActivity activity;

    GridItemClickListener(PhotoSelectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        if (position == 0) {
            activity.openCamera();
        } else {
            PhotoModel photo = (PhotoModel) parent.getAdapter()
                    .getItem(position);
            if (activity.showType == 2) {
                Bundle bundle = new Bundle();
                // The camera tile occupies grid position 0, so subtracting one gives the photo's
                // index in the list without that tile.
                bundle.putInt("position", position - 1);
                bundle.putString("album", activity.albumButton.getText().toString());
                UiUtils.startActivityWithExtras(activity, PhotoPreviewActivity.class, bundle);
            } else {
                if (activity.showType == 1 && photo != null) {
                    Intent intent = new Intent(activity, CropActivity.class);
                    // The selector finishes right after this call, so forwarding the result lets
                    // the crop screen's result reach whatever started the selector.
                    intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                    intent.putExtra("url", "file://" + photo.getPath());
                    activity.startActivity(intent);
                    activity.finish();
                }
            }
        }
    }
}
