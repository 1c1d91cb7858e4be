/*
 * Tests how MainActivity handles IM. Other users are simulated by separate NativeObject engines
 * that connect and send messages to the signed-in user. After each send, the main looper is idled
 * so the app's receive handlers update the unread badge and the conversation list. rows and tapRow
 * read and tap that list through its adapter. The second test gives IM a token it refuses and
 * checks the logout that follows.
 */
package com.dalterio.renyu.ui;

import android.app.Application;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalterio.renyu.R;
import com.dalterio.renyu.ServerTest;
import com.dalterio.renyu.UserSession;
import com.dalterio.renyu.model.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import io.rong.imlib.NativeClient;
import io.rong.imlib.NativeObject;
import io.rong.imlib.model.MessageContent;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ImTest extends ServerTest {

    /** Another user on an engine of its own, as the IM server would send for it. */
    private static NativeObject imUser(String id) {
        NativeObject engine = new NativeObject();
        // The engine connects under a token built from the id; the callback asserts status 0, so a
        // refused connect fails the test here.
        engine.Connect(id + ".5eed", (status, userId) -> assertEquals(0, status));
        return engine;
    }

    private static void send(NativeObject from, String to, MessageContent content) {
        // SaveMessage's result is what SendMessage delivers; idling afterwards runs the app's
        // callbacks before the caller asserts.
        from.SendMessage(from.SaveMessage(1, to, content.getObjectName(), content.encode()), (s, uid, time) -> assertEquals(0, s));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Each row's texts: name, last message, and the unread count when it shows. */
    private static List<String> rows(MainActivity activity) {
        ListView list = (ListView) activity.findViewById(R.id.lv_conversation);
        ListAdapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null convertView makes the adapter inflate a fresh row, so the texts come from the
            // data and not from any on-screen view.
            View row = adapter.getView(i, null, list);
            TextView unread = (TextView) row.findViewById(R.id.tv_unread);
            // With one unread message this gives e.g. "10002 晚上一起跑步? 1"; a hidden unread label
            // adds nothing.
            rows.add(((TextView) row.findViewById(R.id.tv_name)).getText() + " " + ((TextView) row.findViewById(R.id.tv_last_message)).getText()
                    + (unread.getVisibility() == View.VISIBLE ? " " + unread.getText() : ""));
        }
        return rows;
    }

    private static void tapRow(MainActivity activity, int position) {
        ListView list = (ListView) activity.findViewById(R.id.lv_conversation);
        // Passes a freshly built row view; idling lets the click's work, such as clearing unread
        // or starting a screen, finish.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void imConnects_messagesShowTheBadgeAndTheList_anImageOpensInThePhotoViewer() throws Exception {
        signIn("13800000001", "abc123");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling completes the IM connect, after which the client reports user 10001.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("10001", NativeClient.getInstance().getCurrentUserId());
        assertEquals(View.GONE, activity.unreadBadge.getVisibility());
        activity.findViewById(R.id.tab_message).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With no conversations yet, the empty view shows.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_empty).getVisibility());

        NativeObject runner = imUser("10002");
        send(runner, "10001", MessageContent.text("晚上一起跑步?"));
        assertEquals(View.VISIBLE, activity.unreadBadge.getVisibility());
        assertEquals("1", activity.unreadBadge.getText().toString());
        assertEquals(asList("10002 晚上一起跑步? 1"), rows(activity));

        NativeObject coach = imUser("10003");
        // 1 + 100 = 101 unread messages, and the badge shows 99; 10003's row likewise shows 99 for
        // its 100 unread, so the displayed counts stop at 99.
        for (int i = 1; i <= 100; i++) send(coach, "10001", MessageContent.text("第" + i + "条"));
        assertEquals("99", activity.unreadBadge.getText().toString());
        File png = File.createTempFile("track", ".png");
        ImageIO.write(new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB), "png", png);
        String[] uri = new String[1];
        // The one-element array lets the anonymous callback hand back the uploaded file's URI,
        // which the next statement puts into the image message.
        runner.UploadFile(png.getPath(), new NativeObject.ProgressCallback() {
            public void OnProgress(int progress) { }
            public void OnComplete(String result) { uri[0] = result; }
            public void OnError(int code, String message) { }
        });
        // A raw image message whose JSON names the uploaded URI; the list shows it as an image
        // placeholder rather than text.
        send(runner, "10001", new MessageContent("RC:ImgMsg", ("{\"imageUri\":\"" + uri[0] + "\"}").getBytes("UTF-8")));
        // The most recent conversation comes first; 10002 now has 2 unread messages.
        assertEquals(asList("10002 [图片] 2", "10003 第100条 99"), rows(activity));

        tapRow(activity, 0);
        // Opening 10002 clears its 2 unread, leaving 99 on 10003 plus 0 = 99 total, so the badge
        // text is unchanged.
        assertEquals(asList("10002 [图片]", "10003 第100条 99"), rows(activity));
        assertEquals("99", activity.unreadBadge.getText().toString());
        // Tapping a conversation whose last message is an image opens MyPhotoActivity on that
        // image.
        MyPhotoActivity photo = next(activity, MyPhotoActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        View titlebar = photo.getActionBar().getCustomView();
        assertEquals("图片", ((TextView) titlebar.findViewById(R.id.titlebar_title)).getText().toString());
        ViewGroup content = (ViewGroup) photo.findViewById(android.R.id.content);
        BitmapDrawable image = (BitmapDrawable) ((ImageView) content.getChildAt(0)).getDrawable();
        // Width 30 matches the 30×20 image that was uploaded, showing the viewer loaded that file.
        assertEquals(30, image.getBitmap().getWidth());
        titlebar.findViewById(R.id.titlebar_back).performClick();
        assertTrue(photo.isFinishing());

        tapRow(activity, 1);
        // A text conversation starts no screen, but clearing its unread leaves 0 in total, so the
        // badge hides.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(View.GONE, activity.unreadBadge.getVisibility());
        assertEquals(asList("10002 [图片]", "10003 第100条"), rows(activity));
    }

    @Test
    public void aTokenTheImRefusesLogsOutOfImAndOpensTheLoginScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        signIn("13800000002", "xyz789");
        UserInfo user = UserSession.getUserInfo(app);
        // The stored token is replaced with one the IM rejects; starting MainActivity must then
        // finish it, disconnect IM, clear the session and open login.
        user.setToken("10002.expired");
        UserSession.saveUserInfo(app, user);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertNull(NativeClient.getInstance().getCurrentUserId());
        assertNull(UserSession.getUserInfo(app));
        next(activity, LoginActivity.class);
    }
}
