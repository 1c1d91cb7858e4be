/*
 * Drives the profile screens end to end against the StubServer that ServerTest starts. A seeded
 * user is signed in and the edit screen is built from the session's UserInfo. Rows are tapped, and
 * dialogs and follow-on screens are worked through Robolectric shadows. Each change is checked
 * first in the list and then again after a fresh sign-in. The helpers work as one flow: tap idles
 * the main looper so a dialog fragment exists, next starts whatever screen was launched, and await
 * polls until server replies show in the views.
 */
package com.dalterio.renyu;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.dalterio.renyu.model.UserInfo;
import com.dalterio.renyu.photoselector.ui.CropActivity;
import com.dalterio.renyu.photoselector.ui.PhotoSelectorActivity;
import com.dalterio.renyu.ui.EditInfoActivity;
import com.dalterio.renyu.ui.EditNameActivity;
import com.dalterio.renyu.ui.ImprovePersonalActivity;
import com.dalterio.renyu.ui.LoginActivity;
import com.dalterio.renyu.ui.MainActivity;
import com.dalterio.renyu.ui.ShowPhotoDialog;
import com.dalterio.renyu.wheel.widget.WheelView;
import com.google.gson.Gson;
import com.norvetra.loginui.module.UserInfoWrap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Scanner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest extends ServerTest {

    /**
     * Reads the user that signIn last saved, so each test sees the server's copy of whichever
     * account it signed into.
     */
    private static UserInfo me() {
        return UserSession.getUserInfo(RuntimeEnvironment.getApplication());
    }

    /** My info as another screen opens it, and its rows once shown. */
    private static EditInfoActivity open(int editType) throws Exception {
        // An edit_type of 2 gives the editable list used by the first test, and 0 gives the
        // read-only view with five value rows and the verification text.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditInfoActivity.class)
                .putExtra("userinfo", (android.os.Parcelable) me()).putExtra("edit_type", editType);
        EditInfoActivity activity = Robolectric.buildActivity(EditInfoActivity.class, intent).setup().get();
        // Waits until every adapter row has a child view, so rows() and tap() can index children
        // by adapter position without missing rows that are not yet laid out.
        await(() -> list(activity).getChildCount() == list(activity).getCount());
        return activity;
    }

    private static ListView list(Activity activity) {
        return (ListView) activity.findViewById(R.id.common_listview);
    }

    private static ListView list(View page) {
        return (ListView) page.findViewById(R.id.common_listview);
    }

    /** The value texts of the rows below the list's header. */
    private static String[] rows(ListView list) {
        // A row without an item_sub_value view, such as the avatar row at position 0 in the edit
        // list, reads as an empty string. The array has one slot per attached child after the
        // headers, so it covers only rows currently on screen.
        String[] texts = new String[list.getChildCount() - list.getHeaderViewsCount()];
        for (int i = 0; i < texts.length; i++) {
            TextView value = (TextView) list.getChildAt(i + list.getHeaderViewsCount()).findViewById(R.id.item_sub_value);
            texts[i] = value == null ? "" : value.getText().toString();
        }
        return texts;
    }

    private static String post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.origin() + path).openConnection();
        // setDoOutput turns the request into a POST, and the form goes out as its body.
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
            // The \A delimiter makes next() read the whole reply as one token. An empty body makes
            // Scanner.next() throw.
            return in.useDelimiter("\\A").next();
        }
    }

    /** Taps the row and returns the dialog it opens under the tag, if any. */
    private static Dialog tap(FragmentActivity activity, ListView list, int position, String tag) {
        // The child index is used as the adapter position, which holds only while the list shows
        // from its first row.
        list.performItemClick(list.getChildAt(position), position, position);
        // Idling runs the click's pending work, including the fragment commit, so the dialog can
        // be found by its tag right away. Callers whose tap starts another screen pass a null tag
        // and ignore the result.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        return dialog == null ? null : dialog.getDialog();
    }

    private static void pickNumber(FragmentActivity activity, ListView list, int position, String tag, int value) {
        // Sets the picker directly instead of scrolling it, then confirms with the positive
        // button.
        AlertDialog dialog = (AlertDialog) tap(activity, list, position, tag);
        ((NumberPicker) dialog.findViewById(R.id.number_picker)).setValue(value);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static void pickSex(FragmentActivity activity, ListView list, int position, int which) {
        // clickOnItem picks a list entry by index. In these tests, index 0 shows 男 and is stored
        // as sexy 1, and index 1 shows 女.
        shadowOf((AlertDialog) tap(activity, list, position, "sex_dialog")).clickOnItem(which);
    }

    private static String nameSaved(EditNameActivity edit, String name) {
        ((EditText) edit.findViewById(R.id.edittext)).setText(name);
        // Returns the latest toast, which is the validation message when the name is refused. For
        // an accepted name the caller checks instead that the screen finishes.
        edit.findViewById(R.id.txt_right_action).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void eachFieldIsSavedShownAndKept_andBadNicknamesAreRefused() throws Exception {
        signIn("13800000001", "abc123");
        // The edit list holds avatar, nickname, birthday, sex, height and weight in that order,
        // matching the six values asserted next.
        EditInfoActivity activity = open(2);
        ListView list = list(activity);
        assertEquals(Arrays.asList("", "小明", "1990-05-01", "男", "175cm", "65kg"), Arrays.asList(rows(list)));

        tap(activity, list, 1, null);
        // Tapping the nickname row starts EditNameActivity rather than a dialog, so next() takes
        // it from the started-activity queue.
        EditNameActivity edit = next(activity, EditNameActivity.class);
        assertEquals("小明", ((EditText) edit.findViewById(R.id.edittext)).getText().toString());
        // An empty name gets the 2-14 range message. Fifteen characters, as in the next line, get
        // the over-14 message. Neither closes the screen.
        assertEquals("请输入2-14个字符", nameSaved(edit, ""));
        assertEquals("不能超过14个字", nameSaved(edit, "一二三四五六七八九十一二三四五"));
        // Mixed Chinese and Latin characters within the range are accepted, and the screen
        // finishes.
        nameSaved(edit, "阿明abc");
        assertTrue(edit.isFinishing());
        // The name screen was started for a result, so its result must be handed back before the
        // list can show the new name.
        returnResult(edit, activity);
        await(() -> rows(list)[1].equals("阿明abc"));

        Dialog birthday = tap(activity, list, 2, "bdialog");
        WheelView year = (WheelView) birthday.findViewById(R.id.year), month = (WheelView) birthday.findViewById(R.id.month),
                day = (WheelView) birthday.findViewById(R.id.day);
        // The wheels open on the stored birthday: year item 75, month item 4 (the fifth month) and
        // day item 0 (the first day).
        assertEquals(Arrays.asList(75, 4, 0), Arrays.asList(year.getCurrentItem(), month.getCurrentItem(), day.getCurrentItem()));
        // Day item 30, the 31st, is set before the month moves to item 1, February. The expected
        // row ends in 29, so the month change has to pull the day back to that month's length.
        day.setCurrentItem(30);
        long t = SystemClock.uptimeMillis();
        // A down event, then a move of two fifths of the wheel's height, drags the year wheel. The
        // expected year is two above the stored one, and it must be a leap year for day 29 to
        // stand.
        year.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 200, 0));
        year.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 200 - 2 * year.getHeight() / 5, 0));
        month.setCurrentItem(1);
        birthday.findViewById(R.id.tv_done).performClick();
        await(() -> rows(list)[2].equals("1992-2-29"));

        // Each of the three remaining rows is set in turn. Each step waits until the row shows its
        // new value with its unit suffix.
        pickSex(activity, list, 3, 1);
        await(() -> rows(list)[3].equals("女"));
        pickNumber(activity, list, 4, "height_dialog", 181);
        await(() -> rows(list)[4].equals("181cm"));
        pickNumber(activity, list, 5, "weight_dialog", 70);
        await(() -> rows(list)[5].equals("70kg"));

        // Signing in again reloads the user from the server, and a fresh edit screen is opened.
        // The final list therefore proves the changes were stored there, not only in the old
        // screen.
        signIn("13800000001", "abc123");
        assertEquals(Arrays.asList("", "阿明abc", "1992-2-29", "女", "181cm", "70kg"), Arrays.asList(rows(list(open(2)))));
    }

    @Test
    public void theAvatarIsPickedCroppedAndUploaded_andTheReadOnlyViewShowsItFullSize() throws Exception {
        // Seeds the media store with the photos the selector lists; the grid is expected to show
        // six.
        new PhotoSelectorTest().putPhotosInMediaStore();
        signIn("13800000002", "xyz789");

        EditInfoActivity activity = open(2);
        tap(activity, list(activity), 0, null);
        // The selector intent is peeked before next() consumes it, because it is needed later to
        // route the crop result back to the edit screen.
        Intent pick = shadowOf(activity).peekNextStartedActivity();
        PhotoSelectorActivity selector = next(activity, PhotoSelectorActivity.class);
        GridView grid = (GridView) selector.findViewById(R.id.gv_photos_ar);
        await(() -> grid.getChildCount() == 6);
        // Picking the second photo moves straight on to CropActivity.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        CropActivity crop = next(selector, CropActivity.class);
        crop.findViewById(R.id.txt_right_action).performClick();
        await(crop::isFinishing);
        // Delivers the crop result to the edit screen as the answer to the request that started
        // the selector.
        shadowOf(activity).receiveResult(pick, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        // Waits both for the session's photo URL to point into the server's avatar files and for
        // the avatar row to have an image.
        await(() -> me().getPhoto().contains("/files/avatar/") && ((ImageView) list(activity).getChildAt(0).findViewById(R.id.img)).getDrawable() != null);
        // The cropped file on disk must match the bytes the server holds at the URL's path, so the
        // upload is checked byte for byte.
        byte[] cropped = Files.readAllBytes(new File(shadowOf(crop).getResultIntent().getStringExtra("photo_path")).toPath());
        assertArrayEquals(cropped, server.file(URI.create(me().getPhoto()).getPath()));

        // Type 0 is the read-only view: five value rows without the avatar, and a verification
        // text for an account that has not applied.
        EditInfoActivity readOnly = open(0);
        assertEquals(Arrays.asList("小红", "1994-09-12", "女", "162cm", "50kg"), Arrays.asList(rows(list(readOnly))));
        assertEquals("暂未申请\n人鱼认证", ((TextView) readOnly.findViewById(R.id.verify_desc)).getText().toString());
        readOnly.findViewById(R.id.img).performClick();
        ShowPhotoDialog full = next(readOnly, ShowPhotoDialog.class);
        ImageView image = (ImageView) full.findViewById(R.id.photo);
        // A drawable wider than 100 pixels is taken as the full-size image rather than a small
        // one.
        await(() -> image.getDrawable() != null && image.getDrawable().getIntrinsicWidth() > 100);
        assertEquals("小红", ((TextView) full.findViewById(R.id.name)).getText().toString());
        long t = SystemClock.uptimeMillis();
        // A single touch down on the root closes the photo screen.
        full.findViewById(R.id.photo_root).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
        assertTrue(full.isFinishing());
    }

    @Test
    public void aNewUserFillsInTheProfileStepByStepAfterRegistering() throws Exception {
        // Requests an SMS code, then registers with the code the server recorded for that phone.
        // The reply carries the new user.
        post("/loginv1/getsmscode", "phone=13900000077");
        String reply = post("/loginv1/register", "phone=13900000077&password=pass1234&sms_code=" + server.smsCode("13900000077"));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Feeding the registration result to the login screen starts ImprovePersonalActivity and
        // then MainActivity, and next() consumes them in that order.
        login.handleRegisterSuccess(new Gson().fromJson(reply, UserInfoWrap.class).getUserInfo());
        ImprovePersonalActivity improve = next(login, ImprovePersonalActivity.class);
        next(login, MainActivity.class);

        View[] pages = new View[2];
        for (int i = 0; i < 2; i++)
            pages[i] = improve.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.improve_pager + ":" + i).getView();
        ListView one = list(pages[0]), two = list(pages[1]);
        await(() -> one.getChildCount() == 3 && two.getChildCount() == 2);
        // The nickname defaults to 用户 plus the last four digits of the phone, and the other rows
        // start empty.
        assertEquals(Arrays.asList("用户0077", "", ""), Arrays.asList(rows(one)));
        // Sex item 0 shows 男, and the last assertion shows it stored as sexy 1.
        pickSex(improve, one, 2, 0);
        await(() -> rows(one)[2].equals("男"));
        // Next on page one moves the pager to page two, and next on page two finishes the screen.
        pages[0].findViewById(R.id.improve_next).performClick();
        assertEquals(1, ((ViewPager) improve.findViewById(R.id.improve_pager)).getCurrentItem());
        pickNumber(improve, two, 0, "height_dialog", 170);
        await(() -> rows(two)[0].equals("170cm"));
        pages[1].findViewById(R.id.improve_next).performClick();
        assertTrue(improve.isFinishing());
        // Checks that the session itself holds the choices once the flow ends, not only the rows.
        assertEquals(Arrays.asList(1, 170), Arrays.asList(me().getSexy(), me().getHeight()));
    }
}
