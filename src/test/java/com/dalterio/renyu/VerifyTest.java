/*
 * Tests the identity-verification flow under Robolectric, against the server that ServerTest
 * provides. setUp puts six PNG photos in a registered media provider. The helpers each drive one
 * step: the intro, adding photos through the selector, and submitting. Each returns or waits for
 * the screen that comes next, and the tests chain them. After a submit or a server-side review, a
 * test signs in again so the stored user info reflects the server, then opens the state screen.
 * setUp must have filled PHOTOS and home before any helper runs.
 */
package com.dalterio.renyu;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.dalterio.renyu.photoselector.ui.PhotoSelectorActivity;
import com.dalterio.renyu.ui.PublishedVerifyRsqActivity;
import com.dalterio.renyu.ui.VerifyReqActivity;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;

import server.Verification;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VerifyTest extends ServerTest {
    /**
     * Static but rewritten by every setUp, so each test sees fresh files; the index matches the
     * file name, so PHOTOS[3] is p3.png.
     */
    private static final File[] PHOTOS = new File[6];
    private Activity home;

    /** Six photos in the media store, p0 the newest; and the screen the Myself tab's entry is on. */
    @Before
    public void setUp() throws Exception {
        // Registers the provider under MediaStore's authority so the photo selector's queries
        // return the rows inserted below.
        Robolectric.setupContentProvider(PhotoSelectorTest.MediaProvider.class, MediaStore.AUTHORITY);
        for (int i = 0; i < PHOTOS.length; i++) {
            PHOTOS[i] = new File(RuntimeEnvironment.getApplication().getExternalFilesDir("DCIM"), "p" + i + ".png");
            // Each photo gets a different colour, so the six PNG files have different bytes and
            // the served-file comparison can tell which photo came back.
            writePhoto(PHOTOS[i], 0xFF2050A0 + 0x1000 * i);
            ContentValues values = new ContentValues();
            values.put(Media.DATA, PHOTOS[i].getPath());
            values.put(Media.BUCKET_DISPLAY_NAME, "Camera");
            // Descending values, 100 for p0 down to 95 for p5, make p0 the newest entry.
            values.put(Media.DATE_ADDED, 100 - i);
            RuntimeEnvironment.getApplication().getContentResolver().insert(Media.EXTERNAL_CONTENT_URI, values);
        }
        // A bare Activity acts as the launcher; screens it starts are then fetched with next(home,
        // ...).
        home = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static void writePhoto(File file, int color) throws Exception {
        // A small 60×40 bitmap keeps the files and uploads tiny; PNG is lossless, so the quality
        // argument has no effect.
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The intro that the activity opened; its start button opens the photo step. */
    private static PublishedVerifyRsqActivity startFromIntro(Activity from) {
        VerifyReqActivity intro = next(from, VerifyReqActivity.class);
        intro.findViewById(R.id.btn_start).performClick();
        // The intro must close itself once the start button is tapped, so back does not return to
        // it.
        assertTrue(intro.isFinishing());
        PublishedVerifyRsqActivity verify = next(intro, PublishedVerifyRsqActivity.class);
        // The same activity serves two modes: a visible pic_contianer means photo picking, while
        // openState expects it GONE for the request-state view.
        assertEquals(View.VISIBLE, verify.findViewById(R.id.pic_contianer).getVisibility());
        return verify;
    }

    /** The entry's call once a request exists: the state screen. */
    private PublishedVerifyRsqActivity openState(String title) throws Exception {
        // Once a request exists, the entry skips the intro and opens PublishedVerifyRsqActivity
        // directly in state mode.
        VerifyReqActivity.open(home);
        PublishedVerifyRsqActivity verify = next(home, PublishedVerifyRsqActivity.class);
        assertEquals(title, text(verify, R.id.tv_state_title));
        assertEquals(View.GONE, verify.findViewById(R.id.pic_contianer).getVisibility());
        return verify;
    }

    /** Taps the add tile and checks the selector's photos at the positions (0 is the camera tile). */
    private static void pick(Activity verify, int... positions) throws Exception {
        GridView grid = (GridView) verify.findViewById(R.id.gridview);
        // The adapter count includes the add tile as the last item; waiting until every tile is
        // laid out makes getChildAt(tiles - 1) that add tile.
        int tiles = grid.getAdapter().getCount();
        await(() -> grid.getChildCount() == tiles);
        grid.getChildAt(tiles - 1).findViewById(R.id.item_grida_image).performClick();
        // Robolectric records the start-for-result instead of launching it, so the selector is
        // built here from the recorded intent.
        Intent intent = shadowOf(verify).peekNextStartedActivityForResult().intent;
        PhotoSelectorActivity selector = Robolectric.buildActivity(PhotoSelectorActivity.class, intent).setup().get();
        GridView photos = (GridView) selector.findViewById(R.id.gv_photos_ar);
        // One more child than photos, because position 0 is the camera tile; positions 1 to 6 are
        // the photos.
        await(() -> photos.getChildCount() == PHOTOS.length + 1);
        for (int position : positions) {
            photos.getChildAt(position).findViewById(R.id.cb_photo_lpsi).performClick();
        }
        selector.findViewById(R.id.btn_right_lh).performClick();
        returnResult(selector, verify);
        // Every picked photo adds one tile while the add tile stays, e.g. 1 tile plus 5 picks
        // gives 6.
        await(() -> grid.getChildCount() == tiles + positions.length);
    }

    private static void submitAndWait(PublishedVerifyRsqActivity verify) throws Exception {
        verify.findViewById(R.id.txt_right_action).performClick();
        // Submission runs asynchronously, so the test polls until the title shows success, then
        // checks that the progress dialog was dismissed.
        await(() -> "提交成功".equals(text(verify, R.id.tv_state_title)));
        assertEquals("请等待审核结果", text(verify, R.id.tv_state_desc));
        assertFalse(verify.getProgressDialog().isShowing());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void sixPhotosAreNeeded_theyUploadWithProgress_aFailedRunIsRetried_andTheRequestWaits() throws Exception {
        signIn("13800000001", "abc123");
        VerifyReqActivity.open(home);
        PublishedVerifyRsqActivity verify = startFromIntro(home);
        pick(verify, 1);
        verify.findViewById(R.id.txt_right_action).performClick();
        // With a single photo, submit is refused with a toast and nothing uploads.
        assertEquals("至少添加6张图片", ShadowToast.getTextOfLatestToast());
        pick(verify, 2, 3, 4, 5, 6);

        // the grid holds p1..p5 then p0; p3, the third to upload, is gone for the first run
        File aside = new File(PHOTOS[3].getPath() + ".away");
        // Renaming the file away makes the third upload fail to read its source, so the first run
        // aborts part-way.
        assertTrue(PHOTOS[3].renameTo(aside));
        verify.findViewById(R.id.txt_right_action).performClick();
        // The message is read right after the click, when it still counts the first of six
        // uploads.
        assertEquals("正在上传图片 1/6", shadowOf(verify.getProgressDialog()).getMessage().toString());
        // After the failure, the toast appears and the dialog is gone, and the request is not
        // sent.
        await(() -> "发送失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(verify.getProgressDialog().isShowing());
        // With the file restored, a second submit repeats the whole run and succeeds.
        assertTrue(aside.renameTo(PHOTOS[3]));
        submitAndWait(verify);
        // The locally stored user info is updated on success; verified becomes 3 without signing
        // in again.
        assertEquals(3, UserSession.getUserInfo(verify).getVerified());

        // the server keeps the six photos at their public URLs
        signIn("13800000001", "abc123");
        JSONArray pics = new JSONArray(UserSession.getUserInfo(verify).getVerifypic());
        assertEquals(6, pics.length());
        try (InputStream in = new URL(pics.getJSONObject(0).getString("url")).openStream()) {
            // The buffer is one byte longer than the expected file and is trimmed to n, so any
            // extra served bytes would make the arrays differ.
            byte[] served = new byte[(int) PHOTOS[1].length() + 1];
            int n = in.read(served);
            assertArrayEquals(Files.readAllBytes(PHOTOS[1].toPath()), Arrays.copyOf(served, n));
        }

        // The request now exists, so the entry opens the state screen, and its right action only
        // shows a toast.
        PublishedVerifyRsqActivity again = openState("提交成功");
        again.findViewById(R.id.txt_right_action).performClick();
        assertEquals("已添加审核", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aReviewShowsItsResult_andFromARejectionTheUserStartsAgain() throws Exception {
        signIn("13800000002", "xyz789");
        VerifyReqActivity.open(home);
        PublishedVerifyRsqActivity verify = startFromIntro(home);
        pick(verify, 1, 2, 3, 4, 5, 6);
        submitAndWait(verify);

        // Rejects user 10002's request on the server side; the next sign-in picks up the new
        // state.
        Verification.review(server, "10002", false);
        signIn("13800000002", "xyz789");
        PublishedVerifyRsqActivity rejected = openState("审核失败");
        // Retrying closes the state screen and leads back through the intro to a fresh photo step.
        rejected.findViewById(R.id.btn_verify_again).performClick();
        assertTrue(rejected.isFinishing());
        PublishedVerifyRsqActivity retry = startFromIntro(rejected);
        pick(retry, 1, 2, 3, 4, 5, 6);
        submitAndWait(retry);

        // The second request is approved, after which the state screen hides the retry button and
        // the right action toasts instead.
        Verification.review(server, "10002", true);
        signIn("13800000002", "xyz789");
        PublishedVerifyRsqActivity approved = openState("审核通过");
        assertEquals(View.GONE, approved.findViewById(R.id.btn_verify_again).getVisibility());
        approved.findViewById(R.id.txt_right_action).performClick();
        assertEquals("已通过审核", ShadowToast.getTextOfLatestToast());
    }
}
