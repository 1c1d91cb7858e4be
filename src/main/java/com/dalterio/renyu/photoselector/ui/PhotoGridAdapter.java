package com.dalterio.renyu.photoselector.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.dalterio.renyu.ImageLoaderHelper;
import com.dalterio.renyu.R;
import com.dalterio.renyu.photoselector.domain.PhotoModel;
import com.dalterio.renyu.ui.adapter.BaseListAdapter;
import com.dalterio.renyu.ui.adapter.ListItemHolder;

import java.util.ArrayList;

public class PhotoGridAdapter extends BaseListAdapter {
    /**
     * The show type passed in. After binding, the check box is visible only for ordinary photos
     * (type 0) when this is 2.
     */
    private int mode;
    private OnPhotoSelectListener selectListener;
    private int itemSize;
    /**
     * Number of grid columns that setItemSize divides the width by.
     */
    private int columnCount = 3;
    private CheckClickListener checkListener;
    /**
     * One instance is shared by every tile's image view. setItemSize replaces it, but tiles
     * already created keep the params they were given.
     */
    private RelativeLayout.LayoutParams itemLayoutParams;

    public DisplayImageOptions displayOptions;

    public PhotoGridAdapter(Context ctx, ArrayList<PhotoModel> items,
                            int layoutId, int itemWidth, int mode,
                            OnPhotoSelectListener listener) {
        super(ctx, items, layoutId);
        setItemSize(itemWidth);
        this.mode = mode;
        this.selectListener = listener;
        this.checkListener = new CheckClickListener();
        // These options cache images neither in memory nor on disk, apply EXIF orientation, and
        // show fixed drawables while loading and on failure.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_picture_loading) // resource or drawable
                .showImageOnFail(R.drawable.ic_picture_loadfailed) // resource or drawable
                .imageScaleType(ImageScaleType.EXACTLY)
                .cacheInMemory(false)
                .cacheOnDisk(false)
                .considerExifParams(true)
                .build();
    }

    /**
     * 构建指定照片的绘图缓存
     */
    private void buildImageCache(ImageView imageView) {
        imageView.setDrawingCacheEnabled(true);
        imageView.buildDrawingCache();
    }

    public void setItemSize(int itemWidth) {
        int interval = context.getResources().getDimensionPixelSize(
                R.dimen.sticky_item_horizontalSpacing);
        // Each tile's side is the width left after the gaps between columns, divided by the column
        // count. Example: itemWidth 1080 with 6 px spacing gives (1080 - 6 * 2) / 3 = 356 px per
        // side. Integer division drops any remainder.
        itemSize = (itemWidth - interval * (columnCount - 1)) / columnCount;
        itemLayoutParams = new RelativeLayout.LayoutParams(itemSize, itemSize);
    }

    /**
     * A checked photo gets its drawing cache built and a gray MULTIPLY filter that darkens it. An
     * unchecked photo loses any filter. The check box's selected state carries the checked look
     * and is also what CheckClickListener reads back.
     */
    public void updateCheckState(ImageView photoImage, ImageView checkBox,
                                 boolean isChecked) {
        if (isChecked) {
            buildImageCache(photoImage);
            photoImage.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
        } else {
            photoImage.clearColorFilter();
        }
        checkBox.setSelected(isChecked);
    }

    protected void bindPhoto(ListItemHolder holder, PhotoModel photo, int index) {
    }

    @Override
    public void bindItem(ListItemHolder holder, Object obj, int index) {
        onBindPhoto(holder, (PhotoModel) obj, index);
    }

    /**
     * 用于实现图片的绑定
     *
     * @param holder 控件管理器
     * @param photo  数据源
     * @param index  position
     */
    public void onBindPhoto(ListItemHolder holder, PhotoModel photo, int index) {
    }

    protected void onBindItem(ListItemHolder holder, Object item, int position) {
        bindPhoto(holder, (PhotoModel) item, position);
    }

    @Override
    public int getItemViewType(int position) {
        // Camera entries (type 1) map to view type 0 and all other entries to view type 1,
        // matching the count of 2 that getViewTypeCount returns.
        PhotoModel photo = (PhotoModel) getItem(position);
        if (photo.getType() == 1) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);

        ListItemHolder holder = null;

        // A new tile inflates layout_photoitem and gets the shared square params. The holder is
        // stored as the view's tag so that recycled views reuse it instead of looking up their
        // children again.
        if (convertView == null) {
            holder = ListItemHolder.create(context, R.layout.layout_photoitem);
            ImageView photoView = (ImageView) holder.getView(R.id.iv_photo_lpsi);
            photoView.setLayoutParams(itemLayoutParams);
            ImageView checkBox = (ImageView) holder.getView(R.id.cb_photo_lpsi);
            // This initial visibility is set only when a tile is created. The check at the end of
            // each bind overrides it.
            if (mode == 1) {
                checkBox.setVisibility(View.GONE);
            } else {
                checkBox.setVisibility(View.VISIBLE);
            }
            convertView = holder.getConvertView();
            convertView.setTag(holder);
        } else {
            holder = (ListItemHolder) convertView.getTag();
        }

        ImageView photoImage = (ImageView) holder.getView(R.id.iv_photo_lpsi);
        ImageView checkBox = (ImageView) holder.getView(R.id.cb_photo_lpsi);

        PhotoModel photo = (PhotoModel) getItem(position);
        String imagePath = photo.getPath();
        // The camera tile shows its icon resource directly and never goes through the image
        // loader.
        if (viewType == 0) {
            photoImage.setImageResource(R.drawable.ic_camera);
        } else if (viewType == 1) {
            switch (photo.getType()) {
                case 0:
                    if (!imagePath.startsWith("file://")) {
                        imagePath = "file://" + imagePath;
                    }
                    break;
                case 1:
                    if (!imagePath.startsWith("drawable://")) {
                        imagePath = "drawable://" + imagePath;
                    }
                    break;
            }
            ImageLoaderHelper.displayImage(1, imagePath, photoImage, displayOptions);
        }

        // This runs on every bind, so a recycled tile drops the previous photo's filter and check
        // state and shows this photo's own state.
        updateCheckState(photoImage, checkBox, photo.isSelected());

        if (photo.getType() == 0
                && mode == 2) {
            checkBox.setVisibility(View.VISIBLE);
        } else {
            checkBox.setVisibility(View.GONE);
        }

        // 设置监听事件

        checkBox.setTag(position);
        checkBox.setOnClickListener(checkListener);

        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    // View.OnClickListener接口的实现，用于点击图片的“选择”按钮时的监听事件
    private class CheckClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int position = (Integer) v.getTag();
            PhotoModel photo = (PhotoModel) getItem(position);
            boolean tobeChecked = !(v.isSelected());
            selectListener.onPhotoCheckChanged(photo, position, tobeChecked);
        }
    }

    public interface OnPhotoSelectListener {
        // 图片的选中状态改变反馈
        void onPhotoCheckChanged(PhotoModel photo, int position, boolean isChecked);
    }
}
