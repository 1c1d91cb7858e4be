/*
 * Prepares a freshly loaded photo list for the grid. Photos already in the activity's selection
 * are marked selected, a camera entry of type 1 is inserted at index 0, and the list goes to the
 * grid adapter before the grid scrolls back to the top.
 */
package com.dalterio.renyu.photoselector.ui;

import com.dalterio.renyu.R;
import com.dalterio.renyu.photoselector.domain.PhotoModel;

import java.util.List;

class PhotosLoadListener implements PhotoSelectorActivity.PhotosCallback {
    final PhotoSelectorActivity activity;

    PhotosLoadListener(PhotoSelectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPhotosLoaded(List<PhotoModel> photos) {
        // 将选中的图片设置为checked状态
        for (PhotoModel photo : photos) {
            if (activity.selectedPhotos.contains(photo))
                photo.setSelected(true);
        }

        // 加入相机按钮
        PhotoModel cameraPhoto = new PhotoModel();
        cameraPhoto.setType(1);
        cameraPhoto.setSelected(false);
        cameraPhoto.setPath("drawable://" + R.drawable.ic_camera);
        // The loaded list is modified in place. Index 0 is where GridItemClickListener expects the
        // camera tile.
        photos.add(0, cameraPhoto);
        activity.photoAdapter.setData(photos);
        activity.photoGrid.smoothScrollToPosition(0);
    }
}
