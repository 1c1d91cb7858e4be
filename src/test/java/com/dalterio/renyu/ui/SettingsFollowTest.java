/*
 * Tests the Myself tab's follow lists and the settings screen under Robolectric against the server
 * from ServerTest. fromMyself signs in, waits for the Myself header to load, taps one entry and
 * returns the screen it opened, keeping MainActivity in main for later taps and results. rows
 * flattens a follow list into name-plus-button strings, and search waits for the title that
 * reports the result count. The settings tests then walk each row: update check, password change,
 * profile, feedback, about page and logout.
 */
package com.dalterio.renyu.ui;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalterio.renyu.R;
import com.dalterio.renyu.model.UserInfo;
import com.dalterio.renyu.ServerTest;
import com.dalterio.renyu.UserSession;
import com.dalterio.renyu.VersionHolder;
import com.dalterio.renyu.rongim.RongIMUtils;
import com.norvetra.loginui.ui.activity.ActionActivityLUI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import io.rong.imlib.LibHandlerStub;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsFollowTest extends ServerTest {
    /**
     * Kept between helper and test so a test can tap further Myself entries and return results to
     * the same activity.
     */
    private MainActivity main;

    /** Signs in, opens the Myself tab and taps the entry once the header has loaded. */
    private <T extends Activity> T fromMyself(String phone, String password, int entry, Class<T> screen) throws Exception {
        signIn(phone, password);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_myself).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The follows entry reads "关注 n" once the header's user data has loaded; tapping earlier
        // could open a screen without that data.
        await(() -> text(main, R.id.entry_follows).startsWith("关注 "));
        main.findViewById(entry).performClick();
        return next(main, screen);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Each row's name and its button's text ("-" when hidden, "+" appended when it can be tapped). */
    private static List<String> rows(FollowActivity screen) {
        ListView list = (ListView) screen.findViewById(R.id.listview);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView button = (TextView) row.findViewById(R.id.btn_follow);
            // e.g. "小刚 关注+" is a tappable follow button, "小明 互相关注" a disabled mutual-follow label,
            // and "小红 -" a row with no button.
            rows.add(((TextView) row.findViewById(R.id.tv_name)).getText() + " " + (button.getVisibility() != View.VISIBLE ? "-"
                    : button.getText() + (button.isEnabled() ? "+" : "")));
        }
        return rows;
    }

    private static void search(FollowActivity screen, String keyword, String title) throws Exception {
        ((TextView) screen.findViewById(R.id.et_search)).setText(keyword);
        screen.findViewById(R.id.btn_search).performClick();
        // Searching is asynchronous; the title changes to the result count once the list is
        // filled.
        await(() -> screen.getTitle().toString().equals(title));
    }

    private static void tapRow(Activity settings, int position) {
        ListView list = (ListView) settings.findViewById(R.id.listview);
        // No row view is passed; the settings list's click handling uses only the position.
        list.performItemClick(null, position, position);
    }

    @Test
    public void followsAndFansListTheRightUsers_aRowOpensThatUsersList() throws Exception {
        FollowActivity follows = fromMyself("13800000001", "abc123", R.id.entry_follows, FollowActivity.class);
        await(() -> "我的关注（1）".equals(follows.getTitle().toString()));
        assertEquals(asList("小红 互相关注"), rows(follows));

        main.findViewById(R.id.entry_fans).performClick();
        FollowActivity fans = next(main, FollowActivity.class);
        await(() -> "我的粉丝（1）".equals(fans.getTitle().toString()));
        assertEquals(asList("小红 互相关注"), rows(fans));
        ((ListView) fans.findViewById(R.id.listview)).performItemClick(null, 0, 0);
        FollowActivity hers = next(fans, FollowActivity.class);
        await(() -> "TA的粉丝（1）".equals(hers.getTitle().toString()));
        // The signed-in user appears in it with no follow button.
        assertEquals(asList("小明 -"), rows(hers));
    }

    @Test
    public void searchFindsUsersByName_followingOneAddsThemAndRaisesTheCount_notOneself() throws Exception {
        FollowActivity follows = fromMyself("13800000002", "xyz789", R.id.entry_follows, FollowActivity.class);
        search(follows, "小", "搜索结果（3）");
        // The searching user's own row has no button; only users not yet followed get an enabled
        // follow button.
        assertEquals(asList("小明 互相关注", "小红 -", "小刚 关注+"), rows(follows));
        // Following oneself is sent anyway and refused, with a failure toast.
        follows.follow(UserSession.getUserInfo(follows));
        await(() -> "关注失败".equals(ShadowToast.getTextOfLatestToast()));

        search(follows, "刚", "搜索结果（1）");
        ListView list = (ListView) follows.findViewById(R.id.listview);
        list.getAdapter().getView(0, null, list).findViewById(R.id.btn_follow).performClick();
        // After a successful follow, the row's button becomes the disabled "已关注" label.
        await(() -> rows(follows).equals(asList("小刚 已关注")));
        // An empty keyword returns to my follows, now 2, with the newest follow first.
        search(follows, "", "我的关注（2）");
        assertEquals(asList("小刚 已关注", "小明 互相关注"), rows(follows));

        follows.finish();
        // Returning the result to main makes the Myself header reload, so the count reaches 2.
        returnResult(follows, main);
        await(() -> "关注 2".equals(text(main, R.id.entry_follows)));
    }

    @Test
    public void updateRowIsFlagged_aCheckOffersTheNewVersion_orSaysItIsTheLatest() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The flag is cleared first, so the wait below shows that a version check run after
        // opening Myself set it again.
        VersionHolder.getInstance().setHasNewVersion(false);
        fromMyself("13800000001", "abc123", R.id.entry_settings, SettingsActivity.class);
        await(() -> VersionHolder.getInstance().hasNewVersion());
        // A fresh settings screen is built after the flag is set, so its rows are created with the
        // new-version flag on.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ListView list = (ListView) settings.findViewById(R.id.listview);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            titles.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.item_name)).getText().toString());
        }
        assertEquals(asList("我的资料", "修改密码", "检查更新", "意见反馈", "关于我们", "退出登录"), titles);
        TextView flag = (TextView) list.getAdapter().getView(2, null, list).findViewById(R.id.item_sub_value);
        assertEquals("有新版本", flag.getText().toString());
        // 0xFFFF0000 is opaque red, marking the available update.
        assertEquals(0xFFFF0000, flag.getCurrentTextColor());

        tapRow(settings, 2);
        // With the server's version newer than the installed one, the check row opens the update
        // dialog.
        await(() -> settings.getSupportFragmentManager().findFragmentByTag("update_dialog") != null);

        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
        // Once the installed code is raised to the server's 2, the same row only toasts that the
        // app is up to date.
        tapRow(settings, 2);
        await(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void changePassword_feedback_about_andLogoutLeadsToLoginAtTheNextStart() throws Exception {
        SettingsActivity settings = fromMyself("13800000003", "qwe456", R.id.entry_settings, SettingsActivity.class);
        tapRow(settings, 1);
        ActionActivityLUI change = next(settings, ActionActivityLUI.class);
        // The change-password form hides the phone field, and the field with id input_sms_code
        // takes the current password.
        assertEquals(View.GONE, change.findViewById(R.id.input_phone).getVisibility());
        type(change, R.id.input_sms_code, "wrong1");
        type(change, R.id.input_password, "new789x");
        change.findViewById(R.id.btn_next_action).performClick();
        await(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(change, R.id.input_sms_code, "qwe456");
        change.findViewById(R.id.btn_next_action).performClick();
        await(change::isFinishing);
        assertEquals("密码已修改", ShadowToast.getTextOfLatestToast());
        // Signing in with the new password shows the server stored it.
        signIn("13800000003", "new789x");

        tapRow(settings, 0);
        // The profile row passes the current user's info to the edit screen; its qid is 10003.
        assertEquals("10003", ((UserInfo) next(settings, EditInfoActivity.class).getIntent().getParcelableExtra("userinfo")).getQid());
        tapRow(settings, 3);
        next(settings, FeedBackActivity.class);
        tapRow(settings, 4);
        Html5Activity about = next(settings, Html5Activity.class);
        assertEquals("关于我们", about.getTitle().toString());
        WebView web = (WebView) about.findViewById(R.id.webview);
        String url = shadowOf(web).getLastLoadedUrl();
        // The about row loads the server's privacy page in the web view.
        assertEquals(server.origin() + "/index/privacy", url);
        // The progress bar shows the load's percentage while below 100 and hides at 100.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 40);
        assertEquals(View.VISIBLE, about.progressBar.getVisibility());
        assertEquals(40, about.progressBar.getProgress());
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.GONE, about.progressBar.getVisibility());
        try (Scanner page = new Scanner(new URL(url).openStream(), "UTF-8")) {
            String html = page.useDelimiter("\\A").next();
            // The page's <title> is cut out with a regex and passed to the chrome client, which
            // sets it as the activity title.
            shadowOf(web).getWebChromeClient().onReceivedTitle(web, html.replaceAll("(?s).*<title>(.*)</title>.*", "$1"));
        }
        assertEquals("隐私政策", about.getTitle().toString());

        // Reads the IM handler from RongIMUtils' static field to see which user IM is connected
        // as.
        LibHandlerStub im = ReflectionHelpers.getStaticField(RongIMUtils.class, "handler");
        await(() -> "10003".equals(im.getCurrentUserId()));
        // Logout finishes settings, clears the session and disconnects IM, so the splash screen
        // then resolves to login.
        tapRow(settings, 5);
        next(settings, LoginActivity.class);
        assertTrue(settings.isFinishing());
        assertNull(UserSession.getUserInfo(settings));
        assertNull(im.getCurrentUserId());
        assertEquals(LoginActivity.class, Robolectric.buildActivity(SplashActivity.class).setup().get().resolveTarget());
    }
}
