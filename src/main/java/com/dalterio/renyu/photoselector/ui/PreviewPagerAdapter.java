/*
 * Supplies a ViewPager with one PhotoPreview page for each photo in the preview activity's photos
 * list. Each page is created on demand, added to the container and returned as its own key, so
 * isViewFromObject compares by identity and destroyItem removes that same view. A tap on any page
 * goes to the activity's pageClickListener.
 */
package com.dalterio.renyu.photoselector.ui;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

class PreviewPagerAdapter extends PagerAdapter {
    final BasePhotoPreviewActivity activity;

    PreviewPagerAdapter(BasePhotoPreviewActivity activity) {
        this.activity = activity;
    }

    public View createPreviewPage(ViewGroup container, int position) {
        PhotoPreview previewContent = new PhotoPreview(activity.getApplicationContext());
        container.addView(previewContent);
        previewContent.setPhoto(activity.photos.get(position));
        previewContent.setOnClickListener(activity.pageClickListener);
        return previewContent;
    }

    @Override
    public void destroyItem(ViewGroup view, int position, Object object) {
        view.removeView((View) object);
    }

    @Override
    public int getCount() {
        // A null photos list counts as zero pages.
        return (activity.photos == null) ? 0 : activity.photos.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return createPreviewPage(container, position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
