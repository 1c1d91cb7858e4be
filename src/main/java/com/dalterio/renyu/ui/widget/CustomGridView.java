/*
 * Displays up to nine post images as a three-by-three grid of small square cells, or as one larger
 * cell sized to the image's aspect ratio when there is exactly one image. The constructor builds
 * the nine grid cells and a hidden large cell once. After that, setData only switches their
 * visibility and starts loads, so the cells are reused across bindings. Each load goes through
 * ImageLoadTask, which tags the ImageView with the requested url and skips repeats.
 * ImageLoadingCallback then applies the bitmap only while that tag still matches, and blurs it for
 * unpaid type 9 posts viewed by someone other than the author.
 */
package com.dalterio.renyu.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.dalterio.renyu.ImageLoaderHelper;
import com.dalterio.renyu.R;
import com.dalterio.renyu.model.ImageInfo;
import com.dalterio.renyu.model.WeiboInfo;
import com.dalterio.renyu.util.DensityUtil;

import java.lang.ref.WeakReference;
import java.util.List;

import jp.wasabeef.blurry.Blurry;

public class CustomGridView extends RelativeLayout {
    /**
     * Ids for the nine grid cells in row-major order. addItemView finds each cell's neighbours by
     * position in this array: index minus one is the cell to the left, and index minus three is
     * the cell above.
     */
    private static int[] imageViewIds = new int[]{R.id.imageview0, R.id.imageview1, R.id.imageview2, R.id.imageview3, R.id.imageview4, R.id.imageview5, R.id.imageview6, R.id.imageview7, R.id.imageview8};
    /**
     * Static, so every instance shares the spacing values, and each constructor rewrites them in
     * init.
     */
    private static int horizontalSpacing;
    private static int verticalSpacing;
    private int bigWidth;
    private RelativeLayout bigLayout;
    /**
     * Taken after the nine cells are added and before the large cell, so it is 9 and does not
     * count the large cell.
     */
    private int childCount;
    private Context context;
    private int smallWidth;
    /**
     * Read by ImageLoadTask.load to force a reload even when the view already shows the url.
     */
    private boolean forceRefresh;
    /**
     * Copied into each load, where it decides, together with payed and type, whether the callback
     * blurs the image.
     */
    private boolean myself;
    OnItemClickListener onItemClickListener;
    WeiboInfo weiboInfo;
    /**
     * Weak references to the nine grid cells, keyed by view id; the large cell is not stored here.
     * Lookups use valueAt, which walks the entries in ascending key order.
     */
    private SparseArray<WeakReference<View>> viewRefs;
    View.OnClickListener itemClickListener;

    public CustomGridView(Context context) {
        this(context, null);
    }


    public CustomGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemClickListener =new GridItemClickListener(this);
        this.context = context;
        init(context, attrs);
    }

    // Returns the larger of the two scale factors so the image fits inside the view bounds
    private float scaleRatio(int imgW, int imgH, int imageViewW,
                             int imageViewH) {
        float hs = ((float) imgH) / imageViewH;
        float ws = ((float) imgW) / imageViewW;
        // Example: a 480x240 image in a 240x240 view gives hs 1 and ws 2, so it returns 2 and
        // loadBigImage targets 240x120. A 120x60 image gives 0.5, so it is scaled up to 240x120.
        return !(hs < ws) ? hs : ws;
    }

    private int getImageViewId(int index) {
        return imageViewIds[index];
    }

    /**
     * Builds a padded container with a rounded background that holds one ImageView as child 0,
     * which loadImage and loadBigImage rely on. With wrap_h the image wraps its content, so
     * loadBigImage can set exact dimensions later.
     */
    private RelativeLayout createItemLayout(int id, int w, int h, boolean wrap_h) {
        RelativeLayout itemLayout = new RelativeLayout(getContext());
        itemLayout.setId(id);
        //设置每个子view
        RelativeLayout.LayoutParams itemParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        itemLayout.setBackgroundResource(R.drawable.gridview_background_view_rounded);
        itemLayout.setLayoutParams(itemParams);
        int padding = getContext().getResources().getDimensionPixelSize(R.dimen.line_width);
        itemLayout.setPadding(padding, padding, padding, padding);
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        LayoutParams param = wrap_h ? new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT) : new LayoutParams(w, h);
        imageView.setLayoutParams(param);
        itemLayout.addView(imageView);
        return itemLayout;
    }


    private void initViews() {
        //大图显示
        addBigView();
    }

    private void addItemView(int index, int w, int h) {
        RelativeLayout itemView = createItemLayout(getImageViewId(index), w, h, false);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) itemView.getLayoutParams();
        // Index 0 anchors the top-left corner. A multiple of three starts a new row under the cell
        // three back, so 3 goes under 0 and 6 under 3. Every other cell sits right of the previous
        // one with bottoms aligned, so 4 goes right of 3.
        if (index == 0) {
            addView(itemView, params);
        } else if (index % 3 == 0) {
            params.addRule(RelativeLayout.BELOW, getImageViewId(index - 3));
            params.topMargin = verticalSpacing;
            addView(itemView, params);
        } else {
            int id = getImageViewId(index - 1);
            params.addRule(RelativeLayout.ALIGN_BOTTOM, id);
            params.addRule(RelativeLayout.RIGHT_OF, id);
            params.leftMargin = horizontalSpacing;
            addView(itemView, params);
        }
        // The tag holds the grid index. The large cell gets tag 0 because it only ever shows the
        // first image.
        itemView.setTag(index);
        itemView.setOnClickListener(itemClickListener);
        WeakReference<View> viewRef = new WeakReference<>(itemView);
        // Keyed by id, so the cell can be found again without holding a strong reference to it.
        viewRefs.put(itemView.getId(), viewRef);
    }

    private void init(Context context, AttributeSet attrs) {
        viewRefs = new SparseArray<>();
        horizontalSpacing = DensityUtil.dip2px(context, 6.0F);
        verticalSpacing = DensityUtil.dip2px(context, 6.0F);
        TypedArray typed = context.obtainStyledAttributes(attrs, R.styleable.CustomGridView);
        // Defaults are 75dp for each square cell and 240dp for the large cell's bounding square.
        smallWidth = typed.getDimensionPixelSize(R.styleable.CustomGridView_smallWidth, DensityUtil.dip2px(context, 75.0F));
        bigWidth = typed.getDimensionPixelSize(R.styleable.CustomGridView_bigWidth, DensityUtil.dip2px(context, 240.0F));
        typed.recycle();
        // The grid cells must be added before initViews, so that childCount, taken in
        // addItemViews, counts only the nine grid cells.
        addItemViews(smallWidth, smallWidth);
        initViews();
    }

    private void loadImage(boolean myself, int payed, int type, ViewGroup vg, String url, DisplayImageOptions options) {
        vg.setVisibility(View.VISIBLE);
        ImageView imageView = (ImageView) vg.getChildAt(0);
        // The target size uses the current smallWidth, even if setSmallWidth changed it after the
        // cell views were sized in the constructor.
        ImageSize targetSize = new ImageSize(smallWidth, smallWidth);
        ImageLoadTask task = new ImageLoadTask(1, url, imageView, targetSize, options, myself, payed, type);
        task.load();
    }

    private void loadBigImage(boolean myself, int payed, int type, ImageInfo imageInfo, DisplayImageOptions options) {
        String url=imageInfo.originalUrl;
        // A missing dimension (0) falls back to bigWidth. If both are missing, the image is
        // treated as a square that fills the bounds.
        int imgW = imageInfo.width == 0 ? bigWidth : imageInfo.width;
        int imgH = imageInfo.height == 0 ? bigWidth : imageInfo.height;
        float ratio = scaleRatio(imgW, imgH, bigWidth, bigWidth);
        int targetW = (int) (imgW / ratio);
        int targetH = (int) (imgH / ratio);
        bigLayout.setVisibility(View.VISIBLE);
        ImageView imageView = (ImageView) bigLayout.getChildAt(0);
        // The ImageView gets the computed size so the container wraps it, and the loader gets the
        // same size so the request matches what is displayed.
        imageView.getLayoutParams().width = targetW;
        imageView.getLayoutParams().height = targetH;
        imageView.requestLayout();
        ImageSize targetSize = new ImageSize(targetW, targetH);
        ImageLoadTask task = new ImageLoadTask(1, url, imageView, targetSize, options, myself, payed, type);
        task.load();
    }

    private void addBigView() {
        RelativeLayout itemLayout = createItemLayout(R.id.imageviewBig, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
        // Hidden until setData binds a single image.
        itemLayout.setVisibility(View.GONE);
        addView(itemLayout);
        bigLayout = itemLayout;
        itemLayout.setTag(0);
        itemLayout.setOnClickListener(itemClickListener);

    }

    private void addItemViews(int w, int h) {
        for (int i = 0; i < 9; i++) {
            addItemView(i, w, h);
        }
        childCount = getChildCount();
    }

    private void hideBigView() {
        if (bigLayout != null) {
            bigLayout.setVisibility(View.GONE);
        }
    }

    /**
     * start and end are positions in viewRefs order, not view ids. setData passes the image count
     * and childCount to hide the unused tail, or 0 to hide all nine.
     */
    private void hideItemViews(int start, int end) {
        for (int i = start; i < end; i++) {
            WeakReference<View> viewRef = viewRefs.valueAt(i);
            if (viewRef == null || viewRef.get() == null) continue;
            ViewGroup vg = (ViewGroup) viewRef.get();
            vg.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the layout size of the nine grid ImageViews only. The large cell is left as it is
     * because it is not in viewRefs.
     */
    public void resizeImages(int w, int h) {
        int size = viewRefs.size();
        for (int i = 0; i < size; i++) {
            WeakReference<View> viewRef = viewRefs.valueAt(i);
            if (viewRef == null || viewRef.get() == null) continue;
            ViewGroup vg = (ViewGroup) viewRef.get();
            ImageView imageView = (ImageView) vg.getChildAt(0);
            imageView.getLayoutParams().width = w;
            imageView.getLayoutParams().height = h;
        }
    }

    public void setData(WeiboInfo info, DisplayImageOptions options) {
        this.weiboInfo = info;
        int type=info.getType();
        int payed=info.getPayed();
        boolean myself = this.myself;
        List<ImageInfo> list = info.getImgs();
        // A null list and an empty list both hide the whole grid.
        if (list == null || list.isEmpty()) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        int size = list.size();
        // Images beyond the ninth are dropped.
        if (size > 9) size = 9;
        if (size > 1) {
            if (size > 9) size = 9;
            hideBigView();
            // Reused cells may still be visible from an earlier binding that had more images, so
            // the cells from size up to childCount are hidden. With 4 images, cells 4 to 8 are
            // hidden.
            hideItemViews(size, childCount);
            for (int i = 0; i < size; i++) {
                WeakReference<View> viewRef = viewRefs.valueAt(i);
                if (viewRef == null || viewRef.get() == null) continue;
                ViewGroup vg = (ViewGroup) viewRef.get();
                ImageInfo imageInfo = list.get(i);
                loadImage(myself,payed,type,vg, imageInfo.originalUrl, options);
            }
        } else if (size == 1) {
            // A single image uses the large cell, so every grid cell is hidden first.
            hideItemViews(0, childCount);
            ImageInfo imageInfo = list.get(0);
            loadBigImage(myself,payed,type, imageInfo, options);
        }
    }

    /**
     * Static and holding only a weak reference, so a pending load does not keep the ImageView or
     * this grid alive.
     */
    static class ImageLoadingCallback implements ImageLoadingListener {

        private WeakReference<ImageView> imageViewRef;

        private int type;

        private int payed;

        private boolean myself;

        public ImageLoadingCallback(WeakReference<ImageView> reference, boolean myself, int type, int payed) {
            this.myself = myself;
            imageViewRef = reference;
            this.type = type;
            this.payed = payed;
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
            ImageView imageView = imageViewRef.get();
            if (imageView != null) {
                // Clearing the tag lets a later load of the same url pass the tag check in
                // ImageLoadTask.load instead of being skipped.
                imageView.setTag(null);
            }
        }

        @Override
        public void onLoadingComplete(final String imageUri, View view, Bitmap bitmap) {
            final ImageView imageView = imageViewRef.get();
            // The tag check drops results for a url the view no longer shows, such as when a
            // reused cell was rebound to another post before this load finished.
            if (imageView != null && imageUri.equals(imageView.getTag())) {
                // Blur applies only to type 9 posts with payed 0 viewed by someone other than the
                // author. All other cases show the bitmap as it is.
                if (type == 9 && payed == 0 && !myself) {
                    Blurry.
                            with(imageView.getContext())
                                    .radius(25)
                                    .sampling(2)
                                    .from(bitmap)
                                    .into(imageView);
                } else {
                    imageView.setImageBitmap(bitmap);
                }
            }
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            ImageView imageView = imageViewRef.get();
            if (imageView != null) {
                // Same reset as on cancel, so a retry of this url is not skipped.
                imageView.setTag(null);
            }
        }

        @Override
        public void onLoadingStarted(String imageUri, View view) {
            ImageView imageView = imageViewRef.get();
            if (imageView != null) {
                // Placeholder shown while the load runs.
                imageView.setImageResource(R.drawable.img_loading_bg);
            }
        }
    }

    public void setBigWidth(int bigWidth) {
        // Read by the next loadBigImage call; a large image already shown keeps its size.
        this.bigWidth = bigWidth;
    }

    public void setForceRefresh(boolean force) {
        this.forceRefresh = force;
    }

    public void setMyself(boolean myself) {
        this.myself = myself;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setSmallWidth(int smallWidth) {
        // Changes only the target size of later loads. The cell views keep the size set in the
        // constructor unless resizeImages is called.
        this.smallWidth = smallWidth;
    }

    class ImageLoadTask {
        /**
         * Passed unchanged to getSizedUrl; every caller here passes 1.
         */
        private int mode;
        private String url;
        private ImageView imageView;
        private ImageSize size;
        private DisplayImageOptions options;
        private boolean myself;
        private int payed;
        private int type;

        public ImageLoadTask(int mode, String url, ImageView imageView, ImageSize size, DisplayImageOptions options, boolean myself, int payed, int type) {
            this.imageView = imageView;
            this.myself = myself;
            this.payed = payed;
            this.type = type;
            this.url = url;
            this.options = options;
            this.size = size;
            this.mode = mode;
        }

        public void load() {
            String imageUrl=url;
            if(url.startsWith("http://")) {
                imageUrl = ImageLoaderHelper.getSizedUrl(url, size,mode);
            }
            // A repeated url with payed 1 sets the outer forceRefresh field. That field stays
            // true, so every later load in this grid reloads until setForceRefresh(false) is
            // called.
            if (imageUrl.equals(imageView.getTag()) && payed == 1) {
                forceRefresh = true;
            }
            // The tag is set before the request, so ImageLoadingCallback.onLoadingComplete can
            // tell whether the view still wants this url.
            if (!imageUrl.equals(imageView.getTag()) || forceRefresh) {
                imageView.setTag(imageUrl);
                ImageLoaderHelper.displayImage(imageUrl, size, options, new ImageLoadingCallback(new WeakReference<>(imageView), myself, type, payed));
            }
        }
    }

    public interface OnItemClickListener {
        public void onItemClick(WeiboInfo weiboInfo,int index,View view,CustomGridView customGridView);
    }
}
