/*
 * Exercises the photo selector, preview and crop screens against an in-memory media store.
 * MediaProvider is registered under the MediaStore authority before each test and seeded with five
 * real PNG files in two albums. Tests open PhotoSelectorActivity with one intent extra and wait
 * until the grid has both its adapter count and its laid-out children, a camera tile plus the
 * photos, before checking or tapping tiles by position. Results are read after a parcel round
 * trip, as a real caller would receive them. The static controller keeps the last opened selector
 * so a test can recreate it.
 */
package com.dalterio.renyu;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalterio.renyu.clipper.ClipZoomImageView;
import com.dalterio.renyu.photoselector.domain.PhotoModel;
import com.dalterio.renyu.photoselector.ui.CropActivity;
import com.dalterio.renyu.photoselector.ui.PhotoPreviewActivity;
import com.dalterio.renyu.photoselector.ui.PhotoSelectorActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoSelectorTest extends ServerTest {
    /**
     * These are static because MediaProvider, a static nested class, needs dir to name files for
     * rows inserted without a path.
     */
    private static File dir;
    private static ActivityController<PhotoSelectorActivity> controller;

    /** The host's media store: one table of images; an inserted row without a file gets one. */
    public static class MediaProvider extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // SQLiteDatabase.create(null) opens an in-memory database, so each provider instance
            // starts empty.
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, bucket_display_name TEXT,"
                    + " date_added INTEGER, title TEXT, picasa_id TEXT, _display_name TEXT, description TEXT)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // A URI ending in a number addresses one row, and its _id replaces the caller's
            // selection; for example, .../media/6 queries _id=6. Any other URI runs the caller's
            // selection as given.
            boolean one = uri.getLastPathSegment().matches("\\d+");
            return db.query("images", projection, one ? "_id=" + ContentUris.parseId(uri) : selection, args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // A row inserted without _data is given a .jpg path in dir, named from DISPLAY_NAME,
            // and a DATE_ADDED of 2000000000, far above the seeded 1000 to 1004, so it sorts as
            // the newest. The camera test reads this path back through the output URI and writes
            // the photo there.
            if (!values.containsKey(Media.DATA)) {
                values.put(Media.DATA, new File(dir, values.getAsString(Media.DISPLAY_NAME) + ".jpg").getPath());
                values.put(Media.DATE_ADDED, 2000000000L);
            }
            // db.insert returns the new row id, which is appended to the URI, so a later query on
            // it takes the single-row branch.
            return ContentUris.withAppendedId(uri, db.insert("images", null, values));
        }

        @Override public String getType(Uri uri) { return null; }

        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }

        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    static void writeImage(String path, int width, int height) throws Exception {
        try (FileOutputStream out = new FileOutputStream(path)) {
            // Every image is one solid colour; the crop test checks the same constant on a pixel
            // of the cropped result.
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(0xFF3366AA);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Camera c1..c3 and 微信 w1, w2, added in that order, so the newest is w2. */
    @Before
    public void putPhotosInMediaStore() throws Exception {
        // Registering first makes the resolver's inserts below land in MediaProvider.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        dir = RuntimeEnvironment.getApplication().getExternalFilesDir("DCIM");
        String[][] photos = {{"Camera", "c1"}, {"Camera", "c2"}, {"Camera", "c3"}, {"微信", "w1"}, {"微信", "w2"}};
        for (int i = 0; i < photos.length; i++) {
            String path = new File(dir, photos[i][1] + ".png").getPath();
            // Widths run 90 to 130 with the index, and DATE_ADDED runs 1000 to 1004, so w2 is the
            // newest and c1 the oldest.
            writeImage(path, 90 + 10 * i, 60);
            ContentValues values = new ContentValues();
            values.put(Media.DATA, path);
            values.put(Media.BUCKET_DISPLAY_NAME, photos[i][0]);
            values.put(Media.DATE_ADDED, 1000 + i);
            RuntimeEnvironment.getApplication().getContentResolver().insert(Media.EXTERNAL_CONTENT_URI, values);
        }
    }

    private static String path(String name) {
        return new File(dir, name + ".png").getPath();
    }

    /** Opens the selector with its callers' extras and waits for the grid: the camera tile and the photos. */
    private static PhotoSelectorActivity open(String extra, int value, int tiles) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoSelectorActivity.class).putExtra(extra, value);
        controller = Robolectric.buildActivity(PhotoSelectorActivity.class, intent).setup();
        PhotoSelectorActivity selector = controller.get();
        awaitTiles(selector, tiles);
        return selector;
    }

    private static GridView awaitTiles(Activity selector, int tiles) throws Exception {
        GridView grid = (GridView) selector.findViewById(R.id.gv_photos_ar);
        // Both counts are awaited because tiles are created only by layout, and check and tap
        // reach them through getChildAt.
        await(() -> grid.getAdapter().getCount() == tiles && grid.getChildCount() == tiles);
        return grid;
    }

    /**
     * The click goes to the checkbox inside the tile, not to the tile, which would open a preview
     * or the camera.
     */
    private static void check(Activity selector, int position) {
        ((GridView) selector.findViewById(R.id.gv_photos_ar)).getChildAt(position).findViewById(R.id.cb_photo_lpsi).performClick();
    }

    private static void tap(Activity selector, int position) {
        GridView grid = (GridView) selector.findViewById(R.id.gv_photos_ar);
        // Position and id are both passed as the position, as the grid would do for an adapter
        // whose ids equal positions.
        grid.performItemClick(grid.getChildAt(position), position, position);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The "photos" the caller receives, after the trip through a parcel that a result makes. */
    private static String[] returnedPaths(Activity selector) {
        // The result code is checked first; the extras are read only from an OK result.
        assertEquals(Activity.RESULT_OK, shadowOf(selector).getResultCode());
        Parcel parcel = Parcel.obtain();
        shadowOf(selector).getResultIntent().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent result = Intent.CREATOR.createFromParcel(parcel);
        // Without PhotoModel's class loader, the unparcelled extras could not rebuild the
        // PhotoModel objects.
        result.setExtrasClassLoader(PhotoModel.class.getClassLoader());
        Parcelable[] photos = result.getParcelableArrayExtra("photos");
        String[] paths = new String[photos.length];
        for (int i = 0; i < photos.length; i++) {
            paths[i] = ((PhotoModel) photos[i]).getPath();
        }
        return paths;
    }

    @Test
    public void threePhotosArePicked_aFourthPastTheLimitIsRefused_andTheCallerGetsThemAfterARecreation() throws Exception {
        // The number shown starts at the "size" extra and grows with each check. With size 6,
        // checks at positions 1 to 3 (w2, w1, c3) reach the limit of nine.
        PhotoSelectorActivity selector = open("size", 6, 6);
        assertEquals("(6)", text(selector, R.id.tv_number));
        assertFalse(selector.findViewById(R.id.tv_preview_ar).isEnabled());
        for (int position = 1; position <= 3; position++) {
            check(selector, position);
        }
        // Checking position 3 again unchecks it, so the count drops to 8; a third click checks it
        // again, back to 9.
        check(selector, 3);
        assertEquals("(8)", text(selector, R.id.tv_number));
        check(selector, 3);
        assertEquals("(9)", text(selector, R.id.tv_number));
        // After recreation the selection must still be there: the count stays at 9 and preview
        // stays enabled.
        selector = controller.recreate().get();
        awaitTiles(selector, 6);
        assertEquals("(9)", text(selector, R.id.tv_number));
        assertTrue(selector.findViewById(R.id.tv_preview_ar).isEnabled());
        // A fourth photo would exceed nine, so it is refused with a toast and left unselected.
        check(selector, 4);
        assertEquals("最多只能选择9张照片", ShadowToast.getTextOfLatestToast());
        assertEquals("(9)", text(selector, R.id.tv_number));
        assertFalse(((GridView) selector.findViewById(R.id.gv_photos_ar)).getChildAt(4).findViewById(R.id.cb_photo_lpsi).isSelected());

        selector.findViewById(R.id.btn_right_lh).performClick();
        assertTrue(selector.isFinishing());
        // The paths come back in grid order, newest first, and exclude the camera tile.
        assertEquals(Arrays.asList(path("w2"), path("w1"), path("c3")), Arrays.asList(returnedPaths(selector)));
    }

    @Test
    public void anotherAlbumFillsTheGrid_andKeepsTheChecks() throws Exception {
        PhotoSelectorActivity selector = open("size", 0, 6);
        // Position 5 is c1, the oldest photo, checked before switching albums.
        check(selector, 5);
        selector.findViewById(R.id.tv_album_ar).performClick();
        ListView albums = (ListView) selector.findViewById(R.id.lv_ablum_ar);
        // Three album rows are expected; the third is Camera with 3 photos, and the first row
        // shows the current-album mark.
        await(() -> albums.getChildCount() == 3);
        View camera = albums.getChildAt(2);
        assertEquals("Camera", ((TextView) camera.findViewById(R.id.tv_name_la)).getText().toString());
        assertEquals("3张", ((TextView) camera.findViewById(R.id.tv_count_la)).getText().toString());
        assertEquals(View.VISIBLE, albums.getChildAt(0).findViewById(R.id.iv_index_la).getVisibility());

        albums.performItemClick(camera, 2, 2);
        // The Camera album gives 4 tiles: the camera tile, then c3, c2 and c1. Tile 3 is c1, whose
        // check must survive the album switch.
        GridView grid = awaitTiles(selector, 4);
        assertEquals("Camera", text(selector, R.id.tv_album_ar));
        assertEquals(View.GONE, selector.findViewById(R.id.layout_album_ar).getVisibility());
        assertEquals(path("c3"), ((PhotoModel) grid.getAdapter().getItem(1)).getPath());
        assertTrue(grid.getChildAt(3).findViewById(R.id.cb_photo_lpsi).isSelected());

        selector.findViewById(R.id.tv_album_ar).performClick();
        // With the album list open, back only closes the list and leaves the activity running.
        selector.onBackPressed();
        assertEquals(View.GONE, selector.findViewById(R.id.layout_album_ar).getVisibility());
        assertFalse(selector.isFinishing());
    }

    @Test
    public void theSelectionOrATappedPhotoIsPreviewed_andATapTogglesTheBar() throws Exception {
        PhotoSelectorActivity selector = open("size", 0, 6);
        // Positions 2 and 4 are w1 and c2. Preview then pages through only those two, starting at
        // 1/2.
        check(selector, 2);
        check(selector, 4);
        selector.findViewById(R.id.tv_preview_ar).performClick();
        PhotoPreviewActivity preview = next(selector, PhotoPreviewActivity.class);
        ViewPager pager = (ViewPager) preview.findViewById(R.id.vp_preview);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("1/2", text(preview, R.id.tv_page_preview));

        View bar = preview.findViewById(R.id.layout_bar_preview);
        // A tap on the page slides the bar up by its own height within 300 ms of fake time; a
        // second tap brings it back to 0.
        pager.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(-bar.getHeight(), bar.getY(), 0.5);
        pager.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(0, bar.getY(), 0.5);

        // Tapping tile 3 (c3) previews all five photos from index 2, the tile position minus the
        // camera tile, shown as 3/5. The adapter is awaited because it is set asynchronously.
        tap(selector, 3);
        PhotoPreviewActivity tapped = next(selector, PhotoPreviewActivity.class);
        ViewPager photos = (ViewPager) tapped.findViewById(R.id.vp_preview);
        await(() -> photos.getAdapter() != null);
        assertEquals(5, photos.getAdapter().getCount());
        assertEquals(2, photos.getCurrentItem());
        assertEquals("3/5", text(tapped, R.id.tv_page_preview));
    }

    /** Takes a photo as the camera app would: it writes the image where EXTRA_OUTPUT points. */
    private static String takePhoto(PhotoSelectorActivity selector) throws Exception {
        // Tile 0 is the camera. The capture intent's EXTRA_OUTPUT URI is resolved through the
        // provider to the file path, which the test fills before delivering RESULT_OK.
        tap(selector, 0);
        Intent capture = shadowOf(selector).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        String path;
        try (Cursor row = selector.getContentResolver().query(output, new String[]{Media.DATA}, null, null, null)) {
            row.moveToFirst();
            path = row.getString(0);
        }
        writeImage(path, 80, 120);
        shadowOf(selector).receiveResult(capture, Activity.RESULT_OK, new Intent());
        return path;
    }

    @Test
    public void aTakenPhotoIsReturned_orCroppedWhenOneIsWanted() throws Exception {
        PhotoSelectorActivity selector = open("size", 0, 6);
        String taken = takePhoto(selector);
        assertTrue(selector.isFinishing());
        assertEquals(Collections.singletonList(taken), Arrays.asList(returnedPaths(selector)));

        PhotoSelectorActivity single = open("show_type", 1, 7);
        String another = takePhoto(single);
        Intent crop = shadowOf(single).getNextStartedActivity();
        assertEquals("file://" + another, crop.getStringExtra("url"));
        assertTrue(single.isFinishing());
    }

    @Test
    public void onePhotoIsZoomedAndCroppedToTheSquareThatIsReturned() throws Exception {
        PhotoSelectorActivity selector = open("show_type", 1, 6);
        // Single-pick mode hides the confirm button and the tile checkboxes.
        assertEquals(View.GONE, selector.findViewById(R.id.btn_right_lh).getVisibility());
        assertEquals(View.GONE, ((GridView) selector.findViewById(R.id.gv_photos_ar)).getChildAt(1).findViewById(R.id.cb_photo_lpsi).getVisibility());
        tap(selector, 1);
        assertTrue(selector.isFinishing());
        // The selector finishes as it starts CropActivity with FLAG_ACTIVITY_FORWARD_RESULT, so
        // the crop's result goes to the selector's caller.
        assertTrue((shadowOf(selector).peekNextStartedActivity().getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);
        CropActivity crop = next(selector, CropActivity.class);
        shadowOf(Looper.getMainLooper()).idle();

        ClipZoomImageView clip = (ClipZoomImageView) crop.findViewById(R.id.iv_clip_crop);
        float scale = clip.getScale();
        long t = SystemClock.uptimeMillis();
        // Two taps 100 ms apart at the same point make a double tap. After two seconds of fake
        // time for the zoom to settle, the scale must have doubled.
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            clip.dispatchTouchEvent(MotionEvent.obtain(t, t + 100 * i, actions[i], 150, 200, 0));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(2 * scale, clip.getScale(), 0.01);

        crop.findViewById(R.id.txt_right_action).performClick();
        await(crop::isFinishing);
        String square = shadowOf(crop).getResultIntent().getStringExtra("photo_path");
        Bitmap saved = BitmapFactory.decodeFile(square);
        // The saved crop must be a square wider than 100 px. Its corner pixel equals the fill
        // colour because the source image is one solid colour.
        assertTrue(saved.getWidth() > 100);
        assertEquals(saved.getWidth(), saved.getHeight());
        assertEquals(0xFF3366AA, saved.getPixel(0, 0));
    }
}
