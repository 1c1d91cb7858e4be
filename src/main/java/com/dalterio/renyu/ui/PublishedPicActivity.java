package com.dalterio.renyu.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.dalterio.renyu.ApiClient;
import com.dalterio.renyu.ImageLoaderHelper;
import com.dalterio.renyu.R;
import com.dalterio.renyu.RenYuApp;
import com.dalterio.renyu.lib.net.AppLog;
import com.dalterio.renyu.model.ImageInfo;
import com.dalterio.renyu.photoselector.domain.PhotoModel;
import com.dalterio.renyu.photoselector.ui.PhotoSelectorActivity;
import com.dalterio.renyu.ui.adapter.BaseListAdapter;
import com.dalterio.renyu.ui.adapter.ListItemHolder;
import com.dalterio.renyu.ui.widget.EmojiEditText;
import com.dalterio.renyu.util.BitmapUtils;
import com.dalterio.renyu.util.DensityUtil;
import com.dalterio.renyu.util.ToastUtils;
import com.dalterio.renyu.util.UiUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract  class PublishedPicActivity extends BaseActivity {
    /**
     * The adapter shares this list. New photos go in at index 0, so the placeholder added by
     * addPlaceholder stays at the end.
     */
    public List<String> photoList;
    private GridView gridView;
    /**
     * Upper limit on real photos, not counting the placeholder.
     */
    private int maxPhotos = 9;
    private ProgressDialog progressDialog;
    private PhotoDataObserver photoObserver;
    private DisplayImageOptions imageOptions;
    protected PhotoGridAdapter photoAdapter;
    /**
     * ImageInfo for each file uploaded in the current run. It is cleared when a run starts and
     * again after buildPhotoJson reads it.
     */
    private List<ImageInfo> pendingImages = new ArrayList();
    /**
     * Number of images in the last JSON payload, exposed through getUploadedCount.
     */
    private int uploadedCount;
    protected View picContainer;
    protected ImageView redPacketIcon;
    protected TextView photoCountText;
    protected EmojiEditText contentEdit;

    public void setMaxPhotos(int maxPhotos) {
        this.maxPhotos = maxPhotos;
    }

    /**
     * Passes every adapter data change to onPhotosChanged, so subclasses can react when photos are
     * added or removed.
     */
    class PhotoDataObserver extends DataSetObserver {
        public PhotoDataObserver() {
        }

        @Override
        public void onChanged() {
            super.onChanged();
            onPhotosChanged();
        }
    }


    class PhotoGridAdapter extends BaseListAdapter {
        private Map<String, int[]> sizeCache=new HashMap<>();
        public PhotoGridAdapter(Context context, List<String> items, int viewRes) {
            super(context, items, viewRes);
        }

        /**
         * Only the last position, the placeholder, reacts here. getCount() - 1 is the number of
         * real photos. With 9 photos and a limit of 9 the count is 10, so a toast is shown. With 3
         * photos the selector opens and receives 3 under "size".
         */
        private void openSelectorIfLast(int position) {
            if (position == getCount() - 1) {
                if (getCount() - 1 == maxPhotos) {
                    ToastUtils.showTextToast(RenYuApp.getInstance(), getString(R.string.max_sel_photo, maxPhotos));
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putInt("size", getCount() - 1);
                    UiUtils.startActivityForResult(PublishedPicActivity.this, PhotoSelectorActivity.class, bundle, 1000);
                }
            }
        }

        public String getPhotoPath(int position) {
            String photo = (String) super.getItem(position);
            return stripFileScheme(photo);
        }

        @Override
        public void bindItem(ListItemHolder listItemHolder, Object o, int i) {
            bindItem(listItemHolder, (String) o, i);
        }

        class ItemClickListener implements View.OnClickListener {
            int position;

            public ItemClickListener(int position) {
                this.position = position;
            }

            @Override
            public void onClick(View view) {
                // A click on the image only acts for the placeholder, through openSelectorIfLast.
                // A click on any other view, which is the delete icon, removes the item.
                switch (view.getId()) {
                    case R.id.item_grida_image:
                        openSelectorIfLast(position);
                        break;
                    default:
                        removeItem(position);
                        break;
                }
            }
        }

        protected void sizeItem(ListItemHolder listItemHolder, String picture, int pos) {
            ImageView imageView = (ImageView) listItemHolder.getView(R.id.item_grida_image);
            // Four square cells share the screen width minus 36dp. For example, on a 1080 px
            // screen where 36dp converts to 108 px, each cell is (1080 - 108) / 4 = 243 px.
            int imgSize = (RenYuApp.getInstance().getScreenWidth() - DensityUtil.dip2px(RenYuApp.getInstance(), 36.0F)) / 4;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(imgSize, imgSize);
            imageView.setLayoutParams(params);
        }

        public int[] getCachedSize(String path){
           return sizeCache.get(path);
        }
        @Override
        protected void initView(ListItemHolder listItemHolder, Object picture, int pos) {
            sizeItem(listItemHolder, (String) picture, pos);
        }

        public void bindItem(ListItemHolder listItemHolder, String uri, int itemIndex) {
            ImageView imageView = (ImageView) listItemHolder.getView(R.id.item_grida_image);
            ImageView deleteView = (ImageView) listItemHolder.getView(R.id.delete);
            // The placeholder gets no delete icon, so the add-photo cell cannot be removed from
            // the grid.
            if (itemIndex == getCount() - 1) {
                deleteView.setVisibility(View.GONE);
            } else {
                deleteView.setVisibility(View.VISIBLE);
            }

            int itemViewType = getItemViewType(itemIndex);
            // Type 1 is a local photo, loaded through the image loader with a size listener. Type
            // 0 is the placeholder, drawn from a resource.
            if (itemViewType == 1) {
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageLoaderHelper.displayImage(1, uri, imageView, imageOptions,
                        new ImageSizeListener(PublishedPicActivity.this,sizeCache));
            } else {
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setImageResource(R.drawable.add_photo);
            }
            // One listener serves both the image and the delete icon, and tells them apart by view
            // id.
            ItemClickListener itemClickListener = new ItemClickListener(itemIndex);
            imageView.setOnClickListener(itemClickListener);
            deleteView.setOnClickListener(itemClickListener);
        }

        @Override
        public int getItemViewType(int position) {
            String photo = (String) getItem(position);
            if (photo.startsWith("file://")) {
                return 1;
            } else {
                return 0;
            }
        }

        @Override
        public int getViewTypeCount() {
            // This matches the two values that getItemViewType returns.
            return 2;
        }
    }

    /**
     * Records the pixel size of each local image the first time it finishes loading. The other
     * loading events are ignored.
     */
    static class ImageSizeListener implements ImageLoadingListener {
        private PublishedPicActivity activity;
        private Map<String,int[]> sizeCache;

        @Override
        public void onLoadingCancelled(String s, View view) {

        }

        public ImageSizeListener(PublishedPicActivity activity,Map<String,int[]> sizeCache){
            this.sizeCache=sizeCache;
            this.activity=activity;
        }
        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
             if(imageUri.startsWith("file://")){
                 String imagePath=activity.stripFileScheme(imageUri);
                  // The containsKey check means a path's size is read from the file only once,
                  // even when the grid rebinds the cell.
                  if(!sizeCache.containsKey(imagePath)){
                      int[] size= BitmapUtils.getImageSize(imagePath);
                      sizeCache.put(imagePath,size);
                  }
             }
        }

        @Override
        public void onLoadingFailed(String s, View view, FailReason failReason) {

        }

        @Override
        public void onLoadingStarted(String s, View view) {

        }
    }

    private String stripFileScheme(String picPath) {
        if (picPath.startsWith("file://")) {
            picPath = picPath.replace("file://", "");
        }
        return picPath;
    }

    private String toFileUri(String picPath) {
        return "file://" + picPath;
    }

    private List<String> parsePhotoUris(Parcelable[] parcelableArray) {
        List<String> photos = new ArrayList();
        for (int i = 0; i < parcelableArray.length; i++) {
            Parcelable photoP = parcelableArray[i];
            if (photoP instanceof PhotoModel) {
                photos.add(toFileUri(((PhotoModel) photoP).getPath()));
            }
        }
        return photos;
    }

    /**
     * Receives the finished parameter map; the subclass sends the actual request.
     */
    abstract void submit(Map<String, String> map);

    @Override
    protected void onRightButtonClick() {
        uploadNext();
    }

    // Lets subclasses add extra request parameters before submitting
    abstract Map<String, String> attachParams(Map<String, String> map);

    /**
     * One instance is created per file. The shared queue of remaining paths passes from callback
     * to callback, so uploads run one after another.
     */
    static class UploadCallback implements UpCompletionHandler {
        private WeakReference<PublishedPicActivity> activityRef;
        private String filePath;
        private LinkedList<String> pendingPaths;
        private int expectedCount;

        public UploadCallback(PublishedPicActivity activity, int expectedCount, String filePath, LinkedList<String> filePaths) {
            activityRef = new WeakReference(activity);
            this.expectedCount = expectedCount;
            this.filePath = filePath;
            this.pendingPaths = filePaths;
        }


        private void finishUpload(PublishedPicActivity activity) {
            activity.submitPhotos();
        }

        private boolean isActivityGone() {
            // A collected or finishing activity counts as gone, so late upload results are
            // dropped.
            return activityRef.get() == null ? true : activityRef.get().isFinishing();
        }

        @Override
        public void complete(String path, ResponseInfo uploadResult, JSONObject jsonObject) {
            AppLog.debug("PublishedNewsActivity", uploadResult.toString());
            if (isActivityGone()) {
                return;
            }

            // A failed upload ends the chain: the remaining paths are not uploaded, and nothing is
            // submitted.
            if ((jsonObject == null) || !uploadResult.isOK()) {
                activityRef.get().dismissProgress();
                ToastUtils.showTextToast(activityRef.get(), "发送失败");
                return;
            }

            PublishedPicActivity activity = activityRef.get();
            ImageInfo imageInfo = new ImageInfo();
            // fileName is the key the upload reports, later turned into a public URL. originalUrl
            // is the local path, used to look up the cached size.
            imageInfo.fileName = path;
            imageInfo.originalUrl = filePath;
            activity.pendingImages.add(imageInfo);
            String nextPath = pendingPaths.poll();
            if (nextPath != null) {
                try {
                    // Images done plus one is the number of the file about to upload. For example,
                    // after 2 of 5 the message shows 3 of 5.
                    activity.updateProgress(activity.pendingImages.size() + 1);
                    activity.uploadFile(nextPath, pendingPaths);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (activity.pendingImages.size() == expectedCount) {
                finishUpload(activity);
            }
        }
    }


    private void updateProgress(int current) {
        // The total leaves out the placeholder.
        String message = getString(R.string.pub_pic_progress, current, photoAdapter.getCount() - 1);
        if (progressDialog != null) {
            progressDialog.setMessage(message);
        }
    }

    private void uploadFile(String filePath, LinkedList<String> pendingPaths) {
        try {
            ApiClient.uploadImage(filePath, new UploadCallback(PublishedPicActivity.this, photoAdapter.getCount() - 1, filePath, pendingPaths));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String toCdnUrl(String url) {
        return ApiClient.publicUrl(url);
    }

    private JSONObject toJson(ImageInfo imageInfo) {
        JSONObject jsonObject = new JSONObject();
        try {
            // "url" is the public URL of the uploaded name. "width" and "height" are added only if
            // the thumbnail had loaded and cached its size.
            jsonObject.put("url", toCdnUrl(imageInfo.fileName));
            int[] size=getImageSize(imageInfo.originalUrl);
            if(size!=null) {
                jsonObject.put("width",size[0]);
                jsonObject.put("height",size[1]);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
    private int[] getImageSize(String filePath){
        return photoAdapter.getCachedSize(filePath);
    }

    private void addPlaceholder() {
        photoList.add("drawable://" + R.drawable.add_photo);
    }

    protected void initOptions() {
        photoList = new ArrayList<>();
        // Memory and disk caching are off, EXIF orientation is respected, and images are scaled
        // exactly to the cell.
        imageOptions = new DisplayImageOptions.Builder().cacheOnDisk(false).cacheInMemory(false).considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY).showImageOnLoading(R.drawable.transparent).build();
        addPlaceholder();
    }

    abstract void onPhotosChanged();

    protected void initViews() {
        picContainer = findViewById(R.id.pic_contianer);
        photoCountText = (TextView) findViewById(R.id.tv_pay_photo_count);
        redPacketIcon = (ImageView) findViewById(R.id.iv_hb);
        gridView = (GridView) findViewById(R.id.gridview);
        photoObserver = new PhotoDataObserver();
        photoAdapter = new PhotoGridAdapter(PublishedPicActivity.this, photoList, R.layout.item_published_grida);
        // The observer registered here is removed in onDestroy.
        photoAdapter.registerDataSetObserver(photoObserver);
        gridView.setAdapter(photoAdapter);
    }

    @Override
    public void refresh() {

    }

    private void uploadNext() {
        // Clears results from any earlier run, shows "1 of n" and uploads the first path. Each
        // UploadCallback then continues the chain.
        if (hasEnoughPhotos()) {
            LinkedList<String> filePaths = getPhotoUrls();
            String nextPath = filePaths.poll();
            if (nextPath != null) {
                try {
                    String progressMsg = getString(R.string.pub_pic_progress, 1, photoAdapter.getCount() - 1);
                    showProgressDialog(progressMsg, false);
                    pendingImages.clear();
                    uploadFile(nextPath, filePaths);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            showNeedPhotoTip();
        }
        // This runs even when only the tip was shown. It gives updateProgress the dialog whose
        // message it changes.
        progressDialog = getProgressDialog();
    }

    protected void showNeedPhotoTip() {
        ToastUtils.showTextToast(PublishedPicActivity.this, "请添加图片");
    }

    protected boolean hasEnoughPhotos() {
        // More than one item means at least one real photo besides the placeholder.
        return photoAdapter.getCount() > 1;
    }

    private void submitPhotos() {
        Map<String, String> map = new HashMap<>();
        String photoJson = buildPhotoJson();
        // photoJson is null only when there are not enough photos, and then "pic" is left out.
        if (photoJson != null) {
            map.put("pic", photoJson);
        }
        submit(this.attachParams(map));
    }

    private String buildPhotoJson() {
        String finalJson = null;
        if (hasEnoughPhotos()) {
            // The count is saved before pendingImages is cleared.
            uploadedCount = pendingImages.size();
            JSONArray jsonArray = new JSONArray();
            for (ImageInfo info : pendingImages) {
                jsonArray.put(toJson(info));
            }
            pendingImages.clear();
            finalJson = jsonArray.toString();
        }
        return finalJson;
    }

    @Override
    protected void onActivityResult(int requestCode, int responseCode, Intent data) {
        if (Activity.RESULT_OK == responseCode) {
            switch (requestCode) {
                case 1000:
                    if (data.hasExtra("photos")) {
                        List photolist = parsePhotoUris(data.getParcelableArrayExtra("photos"));
                        // Inserting at index 0 keeps the placeholder last.
                        photoAdapter.addItems(0, photolist);
                    }
                    break;
                default:
                    break;
            }
        }
    }


    public LinkedList<String> getPhotoUrls() {
        LinkedList<String> urlList = new LinkedList();
        // size() - 1 skips the placeholder. A null list gives zero paths.
        int itemCount = photoAdapter.getItems() == null ? 0 : photoAdapter.getItems().size() - 1;
        for (int i = 0; i < itemCount; i++) {
            urlList.add(photoAdapter.getPhotoPath(i));
        }
        return urlList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pub_news_layout);
        initOptions();
        initViews();
    }

    public int getUploadedCount() {
        return uploadedCount;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the observer that initViews registered, so the pair stays balanced.
        photoAdapter.unregisterDataSetObserver(photoObserver);
    }
}
