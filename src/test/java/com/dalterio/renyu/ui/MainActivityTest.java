/*
 * Tests MainActivity under Robolectric against the server from ServerTest. It covers tab switching
 * and how the selected tab survives recreation, and push alias and tag registration with its retry
 * timing. It also covers the update offer, download and install prompt. shown finds the visible
 * tab fragment while ignoring the update dialog. offer looks the dialog up by tag, and settle
 * gives background replies time to reach the main looper. Looper idling with durations advances
 * the main looper's clock, so delayed retries run without real waiting.
 */
package com.dalterio.renyu.ui;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;

import cn.jpush.android.api.JPushInterface;

import com.dalterio.renyu.R;
import com.dalterio.renyu.ServerTest;
import com.dalterio.renyu.VersionHolder;
import com.dalterio.renyu.dialog.ConfirmDialog;
import com.dalterio.renyu.ui.fragment.HomeFragment;
import com.dalterio.renyu.ui.fragment.MomentsFragment;
import com.dalterio.renyu.ui.fragment.MyselfFragment;
import com.dalterio.renyu.rongim.ui.fragment.ConversationListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends ServerTest {
    /**
     * The server path of the update package; the installed file is compared byte for byte with the
     * server's copy of it.
     */
    private static final String APK = "/appv1/apk/renyu_1.1.0.apk";

    private static Fragment shown(MainActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // The update offer is also a visible fragment, so it is skipped; the first other
            // visible fragment is the current tab.
            if (f.isVisible() && !(f instanceof ConfirmDialog)) {
                return f;
            }
        }
        return null;
    }

    private static ConfirmDialog offer(MainActivity activity) {
        return (ConfirmDialog) activity.getSupportFragmentManager().findFragmentByTag("update_dialog");
    }

    /** Lets replies of the stand-in server arrive for a while. */
    private static void settle() throws InterruptedException {
        // Twenty rounds of idling plus a 25 ms sleep, about half a second, let replies from
        // background threads post to the main looper and run.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    @Test
    public void tabsShowTheirFragments_recreationKeepsTheTab_postFlagArrives() throws Exception {
        signIn("13800000001", "abc123");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        assertTrue(shown(activity) instanceof HomeFragment);
        // 8 is View.GONE: no unread messages at start.
        assertEquals(8, activity.unreadBadge.getVisibility());
        // tab_myself appears twice, so re-selecting Myself after Home must show it again.
        int[] tabs = {R.id.tab_moments, R.id.tab_message, R.id.tab_myself, R.id.tab_home, R.id.tab_myself};
        Class<?>[] fragments = {MomentsFragment.class, ConversationListFragment.class, MyselfFragment.class, HomeFragment.class, MyselfFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            activity.findViewById(tabs[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(fragments[i].isInstance(shown(activity)));
            assertTrue(activity.findViewById(tabs[i]).isSelected());
        }
        // After the loop the Myself fragment is shown with show_mode 2, while the moments fragment
        // was created with 1.
        assertEquals(2, shown(activity).getArguments().getInt("show_mode"));
        assertEquals(1, activity.getSupportFragmentManager().findFragmentByTag("moments").getArguments().getInt("show_mode"));
        // postFlag is set by an asynchronous reply, so it is polled.
        await(() -> activity.postFlag);

        // Recreation must restore the last chosen tab (Myself) instead of the default Home tab.
        MainActivity again = controller.recreate().get();
        assertTrue(shown(again) instanceof MyselfFragment);
        assertTrue(again.findViewById(R.id.tab_myself).isSelected() && !again.findViewById(R.id.tab_home).isSelected());
        again.findViewById(R.id.tab_message).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(again) instanceof ConversationListFragment);
    }

    @Test
    public void aliasAndTagsAreRegistered_aTimeoutIsRetriedAfterAMinute() throws Exception {
        signIn("13800000002", "xyz789");
        int before = JPushInterface.calls();
        // The next registration answers 6002, which the activity treats as a retryable failure by
        // posting message 1002 on aliasHandler.
        JPushInterface.answerNextWith(6002);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> activity.aliasHandler.hasMessages(1002));
        assertEquals(before + 1, JPushInterface.calls());
        // At 59 s no second call has happened; one more second triggers it, so the retry delay is
        // exactly 60 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertEquals(before + 1, JPushInterface.calls());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(before + 2, JPushInterface.calls());
        // The tag set comes from the signed-in user's data.
        assertEquals(Collections.singleton("sexy_2"), JPushInterface.tags());
        settle();
        // After the successful retry, two more minutes pass with no further call, so a success
        // posts no more retries.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(120));
        assertEquals(before + 2, JPushInterface.calls());

        Robolectric.buildActivity(MainActivity.class).setup();
        // A new activity registers the user id 10002 as the alias.
        assertEquals("10002", JPushInterface.alias());
    }

    @Test
    public void newerVersionIsOffered_yesDownloadsAndInstalls_noDismisses_upToDateIsNotOffered() throws Exception {
        signIn("13800000001", "abc123");
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> offer(activity) != null && offer(activity).getView() != null);
        assertEquals(2, VersionHolder.getInstance().getVersionInfo().vcode);
        offer(activity).getView().findViewById(R.id.btn_positive).performClick();
        // Accepting posts a download-progress notification with id 1001, titled with the app name
        // and version.
        Notification progress = shadowOf(notifications).getNotification(1001);
        assertEquals("人与 1.1.0", shadowOf(progress).getContentTitle());
        // Confirming again while a download is running only toasts that it is already downloading.
        activity.confirmHandler.onConfirm();
        assertEquals(app.getString(R.string.update_downloading), ShadowToast.getTextOfLatestToast());

        // When the download finishes, an install intent with the APK MIME type starts and the
        // progress notification is removed.
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertArrayEquals(server.file(APK), Files.readAllBytes(new File(install.getData().getPath()).toPath()));
        assertNull(shadowOf(notifications).getNotification(1001));
        // The notification's content intent opens the installer for the same downloaded file.
        progress.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(install.getData(), shadowOf(app).getNextStartedActivity().getData());

        MainActivity declining = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> offer(declining) != null && offer(declining).getView() != null);
        // Declining removes the dialog and starts neither a download nor an install.
        offer(declining).getView().findViewById(R.id.btn_negative).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(offer(declining));
        assertNull(shadowOf(notifications).getNotification(1001));
        assertNull(shadowOf(app).getNextStartedActivity());

        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
        MainActivity upToDate = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        assertNull(offer(upToDate));
        assertFalse(upToDate.isFinishing());
    }
}
