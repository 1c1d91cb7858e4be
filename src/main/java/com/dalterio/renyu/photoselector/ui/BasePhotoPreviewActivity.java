/*
 * A preview screen base: onCreate wires the pager and the bar, and a subclass then calls
 * showPhotos with its list. showPhotos installs a PreviewPagerAdapter that reads the photos field,
 * and the page counter is updated on every page change. The package-visible fields are shared with
 * the adapter and the bar toggle listener.
 */
package com.dalterio.renyu.photoselector.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.dalterio.renyu.R;
import com.dalterio.renyu.photoselector.domain.PhotoModel;

import java.util.List;

/**
 * A pager of photos under a bar at the top with back and the page number. Tapping a page slides the
 * bar out of sight or back (ToggleBarClickListener).
 */
public class BasePhotoPreviewActivity extends Activity implements ViewPager.OnPageChangeListener {
    List<PhotoModel> photos;
    /**
     * Handed to the pages so a tap on a photo toggles the bar; bottomBar and barHidden are
     * package-visible for that listener.
     */
    View.OnClickListener pageClickListener = new ToggleBarClickListener(this);
    View bottomBar;
    boolean barHidden;
    private ViewPager pager;
    private TextView pageText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photopreview);
        pager = (ViewPager) findViewById(R.id.vp_preview);
        bottomBar = findViewById(R.id.layout_bar_preview);
        pageText = (TextView) findViewById(R.id.tv_page_preview);
        findViewById(R.id.bv_back_preview).setOnClickListener(v -> finish());
        pager.addOnPageChangeListener(this);
    }

    /**
     * Shows the photos, opened at the one at position.
     */
    protected void showPhotos(List<PhotoModel> photos, int position) {
        // Set before the adapter is built, since the adapter and onPageSelected read this field.
        this.photos = photos;
        pager.setAdapter(new PreviewPagerAdapter(this));
        pager.setCurrentItem(position);
        // setCurrentItem does not report a page that is already current, such as 0, so the counter
        // is set here by hand, using the pager's own index because the pager clamps the position.
        onPageSelected(pager.getCurrentItem());
    }

    @Override
    public void onPageSelected(int position) {
        // Shows a 1-based position over the total: position 2 of 5 photos gives 3/5.
        pageText.setText((position + 1) + "/" + photos.size());
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
