/*
 * Screen for picking photos on the device. It loads recent photos and albums through PhotoLoader
 * and shows them in a grid that starts with a camera tile and in an album panel that can be
 * hidden. Checked photos are tracked in selectedPhotos alongside a separate counter,
 * selectedCount. Show type 2 allows checking up to maxCount photos, previewing them and returning
 * them. Show type 1 sends a single tapped or captured photo to the crop screen. Grid taps and
 * loader results are handled by separate listener classes that read and write this activity's
 * package-visible fields.
 */
package com.dalterio.renyu.photoselector.ui;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.dalterio.renyu.ImageLoaderHelper;
import com.dalterio.renyu.R;
import com.dalterio.renyu.RenYuApp;
import com.dalterio.renyu.photoselector.domain.AlbumModel;
import com.dalterio.renyu.photoselector.domain.PhotoLoader;
import com.dalterio.renyu.photoselector.domain.PhotoModel;
import com.dalterio.renyu.ui.BaseActivity;
import com.dalterio.renyu.ui.adapter.ListItemHolder;
import com.dalterio.renyu.util.ToastUtils;
import com.dalterio.renyu.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 类型2为选择照片
 * 类型1为选择单张照片
 */
public class PhotoSelectorActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, PhotoGridAdapter.OnPhotoSelectListener {
    GridView photoGrid;
    PhotoGridAdapter photoAdapter;
    AlbumAdapter albumAdapter;
    TextView albumButton;
    private TextView confirmButton;
    private TextView previewButton;
    private RelativeLayout albumLayout;
    private ListView albumList;
    /**
     * Kept beside selectedPhotos rather than derived from it. It starts from the "size" extra, so
     * it can differ from the list's size. The limit check and the counter text both use this
     * value.
     */
    private int selectedCount;
    /**
     * Selection limit, read from the "key_max" extra and 9 when the extra is absent.
     */
    private int maxCount;
    private PhotoLoader photoLoader;
    ArrayList<PhotoModel> selectedPhotos;
    /**
     * MediaStore entry created for a pending capture. onActivityResult uses it either to find the
     * captured file or to delete the entry.
     */
    private Uri cameraUri;
    private TextView numberText;
    private PhotoSelectorActivity.AlbumsCallback albumsCallback = new AlbumsLoadListener(this);
    private PhotoSelectorActivity.PhotosCallback photosCallback = new PhotosLoadListener(this);
    private AdapterView.OnItemClickListener gridItemClickListener = new GridItemClickListener(this);
    /**
     * Read from the "show_type" extra and 2 when absent. It decides the grid tap behaviour, the
     * capture behaviour, which buttons are visible and whether check boxes appear.
     */
    int showType;

    private void buildImageCache(ImageView imageView) {
        imageView.setDrawingCacheEnabled(true);
        imageView.buildDrawingCache();
    }

    /**
     * Launches the system camera with request code 1 and asks it to write into a new MediaStore
     * entry named after the current time in milliseconds. cameraUri has to be set before the
     * launch, because onActivityResult relies on it.
     */
    void openCamera() {
        Intent openCameraIntent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        // 以当前时间作为文件名
        String fileName = String.valueOf(System.currentTimeMillis());
        // 创建一个Uri地址
        cameraUri = createImageUri(fileName);
        // 设置图片保存的地址
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        startActivityForResult(openCameraIntent, 1);
    }

    /**
     * With nothing selected, the screen finishes with RESULT_CANCELED. Otherwise it finishes with
     * RESULT_OK and the selection as a PhotoModel array under "photos". The array is sized to the
     * list, so toArray fills it exactly.
     */
    private void confirmSelection() {
        if (selectedPhotos.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putParcelableArray("photos",
                    selectedPhotos.toArray(new PhotoModel[selectedPhotos.size()]));
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    private void openPreview() {
        Bundle bundle = new Bundle();
        // Unlike confirmSelection, which builds a parcelable array, this passes the list itself as
        // a Serializable.
        bundle.putSerializable("photos", selectedPhotos);
        UiUtils.startActivityWithExtras(this, PhotoPreviewActivity.class, bundle);
    }

    private void toggleAlbumList() {
        // The panel's current visibility is the only state here, so each tap flips it.
        if (albumLayout.getVisibility() == View.GONE) {
            showAlbumList();
        } else {
            hideAlbumList();
        }
    }

    private void showAlbumList() {
        albumLayout.setVisibility(View.VISIBLE);
    }

    private void hideAlbumList() {
        albumLayout.setVisibility(View.GONE);
    }

    /**
     * 创建一张图片地址uri,用于保存拍照后的照片
     *
     * @return 图片的uri
     */
    public Uri createImageUri(String fileName) {
        ContentResolver contentResolver = this.getContentResolver();
        ContentValues values = new ContentValues();
        final String title = fileName;
        values.put(MediaStore.Images.Media.TITLE, title);
        values.put(MediaStore.Images.Media.PICASA_ID, title);
        values.put(MediaStore.Images.Media.DISPLAY_NAME, title);
        values.put(MediaStore.Images.Media.DESCRIPTION, title);
        Uri uri = this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Cursor cursor = contentResolver.query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        cursor.moveToFirst();
        cursor.close();
        return uri;
    }

    // 照片选中状态改变时更新界面
    @Override
    public void onPhotoCheckChanged(PhotoModel photo, int position, boolean isChecked) {
        // getChildAt的索引相对于GridView第一个可见项
        View rootView = photoGrid.getChildAt(position - photoGrid.getFirstVisiblePosition());
        if (rootView != null) {
            ListItemHolder holder = (ListItemHolder) rootView.getTag();
            ImageView imageView = (ImageView) holder.getView(R.id.iv_photo_lpsi);
            ImageView checkBox = (ImageView) holder.getView(R.id.cb_photo_lpsi);
            if (isChecked) {
                // Checking a photo already in the list neither adds it again nor counts it. A new
                // photo is refused with a toast once the counter reaches maxCount, and the return
                // leaves the tile and model unchanged.
                if (!selectedPhotos.contains(photo)) {
                    if (isSelectionFull()) {
                        String limitNotice = getString(R.string.max_sel_photo, maxCount);
                        ToastUtils.showTextToast(RenYuApp.getInstance(), limitNotice);
                        return;
                    }
                    selectedPhotos.add(photo);
                    selectedCount++;
                }
                previewButton.setEnabled(true);
            } else {
                selectedPhotos.remove(photo);
                selectedCount--;
            }
            // Applies the same look as PhotoGridAdapter.updateCheckState. photo.setSelected keeps
            // the model in step, so the next bind draws the same state.
            if (isChecked) {
                buildImageCache(imageView);
                imageView.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
            } else {
                imageView.clearColorFilter();
            }
            checkBox.setSelected(isChecked);
            photo.setSelected(isChecked);
            numberText.setText("(" + selectedCount + ")");
            // An empty selection disables preview again and restores its label.
            if (selectedPhotos.isEmpty()) {
                previewButton.setEnabled(false);
                previewButton.setText("预览");
            }
        }
    }

    /**
     * Compares the counter rather than the list size, so photos counted through the "size" extra
     * also count toward the limit. Example: with size 3 and limit 9, only 6 more photos can be
     * checked.
     */
    public boolean isSelectionFull() {
        return (selectedCount >= maxCount);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the camera launched by openCamera. The file path is resolved from
        // cameraUri.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (cameraUri != null) {
                PhotoModel photo = new PhotoModel(UiUtils.getFilePathFromUri(getApplicationContext(), cameraUri));
                if (photo != null) {
                    // Type 1 hands the capture to cropping in the same way as a grid tap. Type 2
                    // adds it to the selection and returns the selection at once.
                    switch (showType) {
                        case 1:
                            Intent intent = new Intent(this, CropActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                            intent.putExtra("url", "file://" + photo.getPath());
                            startActivity(intent);
                            finish();
                            break;
                        case 2:
                            selectedPhotos.add(photo);
                            confirmSelection();
                            break;
                    }
                }
            }
        } else if (requestCode == 1 && cameraUri != null) {
            // No picture was taken: the row inserted for it goes.
            getContentResolver().delete(cameraUri, null, null);
        }
    }

    @Override
    public void onBackPressed() {
        // While the album panel is open, back only closes the panel, and a second press leaves the
        // screen.
        if (albumLayout.getVisibility() == View.VISIBLE) {
            hideAlbumList();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        // Confirm returns the selection, the album title toggles the panel, preview opens the
        // selected photos, and back finishes with no result set here.
        if (view.getId() == R.id.btn_right_lh) {
            confirmSelection();
        } else if (view.getId() == R.id.tv_album_ar) {
            toggleAlbumList();
        } else if (view.getId() == R.id.tv_preview_ar) {
            openPreview();
        } else if (view.getId() == R.id.bv_back_lh) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActionBar().hide();
        setContentView(R.layout.activity_photoselector);

        // Show type 2 is multi-select with confirm and preview. Show type 1 sends a chosen photo
        // to cropping.
        showType = this.getIntent().getIntExtra("show_type", 2);

        maxCount = this.getIntent().getIntExtra("key_max", 9);
        // The counter starts from the "size" extra while the list starts empty, so the counter can
        // begin above zero with nothing in selectedPhotos.
        selectedCount = this.getIntent().getIntExtra("size", 0);
        selectedPhotos = new ArrayList<>();
        // The count and the selected photos both survive recreation.
        if (savedInstanceState != null) {
            selectedCount = savedInstanceState.getInt("data_size");
            selectedPhotos = (ArrayList<PhotoModel>) savedInstanceState.getSerializable("photos");
        }

        photoLoader = new PhotoLoader(getApplicationContext());

        photoGrid = (GridView) findViewById(R.id.gv_photos_ar);
        albumList = (ListView) findViewById(R.id.lv_ablum_ar);
        confirmButton = (TextView) findViewById(R.id.btn_right_lh);
        albumButton = (TextView) findViewById(R.id.tv_album_ar);
        previewButton = (TextView) findViewById(R.id.tv_preview_ar);
        // Preview is enabled only when the selection is not empty.
        previewButton.setEnabled(!selectedPhotos.isEmpty());
        albumLayout = (RelativeLayout) findViewById(R.id.layout_album_ar);
        numberText = (TextView) findViewById(R.id.tv_number);
        numberText.setText("(" + selectedCount + ")");
        View lineView = findViewById(R.id.tv_line_ar);

        confirmButton.setOnClickListener(this);
        albumButton.setOnClickListener(this);
        previewButton.setOnClickListener(this);

        // The adapter is given the full screen width, so tiles are sized as if the grid spans the
        // screen. The activity itself receives the check-box changes.
        photoAdapter = new PhotoGridAdapter(getApplicationContext(), new ArrayList<PhotoModel>(), R.layout.layout_photoitem, RenYuApp.getInstance().getScreenWidth(), showType, this);
        photoGrid.setAdapter(photoAdapter);

        // The confirm button, counter, preview button and divider appear only for show type 2.
        if (showType == 2) {
            confirmButton.setVisibility(View.VISIBLE);
            numberText.setVisibility(View.VISIBLE);
            previewButton.setVisibility(View.VISIBLE);
            lineView.setVisibility(View.VISIBLE);
        } else {
            confirmButton.setVisibility(View.GONE);
            previewButton.setVisibility(View.GONE);
            numberText.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
        }

        photoGrid.setOnItemClickListener(gridItemClickListener);
        // Image loading pauses while the grid is scrolled or flung.
        photoGrid.setOnScrollListener(new PauseOnScrollListener(ImageLoaderHelper.getImageLoader(), true, true));

        albumAdapter = new AlbumAdapter(getApplicationContext(), new ArrayList<AlbumModel>());
        albumList.setAdapter(albumAdapter);
        albumList.setOnItemClickListener(this);
        findViewById(R.id.bv_back_lh).setOnClickListener(this);

        // Results arrive through photosCallback and albumsCallback, which fill the grid adapter
        // and the album adapter.
        photoLoader.loadRecentPhotos(photosCallback);
        photoLoader.loadAlbums(albumsCallback);
    }

    // 点击获取到图册名称
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Marks only the tapped album as selected, hides the panel, and loads that album's photos.
        // The button text set here is what GridItemClickListener later passes to the preview as
        // the album name. The entry named 最近照片 loads recent photos instead of an album.
        AlbumModel album = (AlbumModel) adapterView.getItemAtPosition(position);
        for (int i = 0; i < adapterView.getCount(); i++) {
            AlbumModel item = (AlbumModel) adapterView.getItemAtPosition(i);
            if (i == position) {
                item.setSelected(true);
            } else {
                item.setSelected(false);
            }
        }
        albumAdapter.notifyDataSetChanged();
        hideAlbumList();

        albumButton.setText(album.getName());
        if (album.getName().equals("最近照片")) {
            photoLoader.loadRecentPhotos(photosCallback);
        } else {
            photoLoader.loadAlbumPhotos(album.getName(), photosCallback);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys are the ones onCreate reads back when savedInstanceState is present.
        outState.putInt("data_size", selectedCount);
        outState.putSerializable("photos", selectedPhotos);
    }

    /**
     * Implemented by AlbumsLoadListener, which fills albumAdapter.
     */
    public interface AlbumsCallback {
        void onAlbumsLoaded(List<AlbumModel> albums);
    }

    /**
     * Implemented by PhotosLoadListener, which fills photoAdapter.
     */
    public interface PhotosCallback {
        void onPhotosLoaded(List<PhotoModel> photos);
    }
}
