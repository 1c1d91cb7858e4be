/*
 * Drives the account screens end to end under Robolectric against the server inherited from
 * ServerTest. It covers password login, SMS login, registration, password recovery and the
 * check-code image gate, plus local input rules and parcelling of the token. Most scenarios start
 * at the splash screen via startAtLogin, fill fields with type, click views by id, and poll with
 * await until a started activity or a toast appears, because requests answer asynchronously. A
 * screen opened for a result finishes itself, and its result is handed back to the login screen
 * with returnResult before the next screen is checked.
 */
package com.dalterio.renyu;

import android.app.Activity;
import android.os.Looper;
import android.os.Parcel;
import android.support.v4.app.DialogFragment;
import android.widget.TextView;

import com.dalterio.renyu.ui.ImprovePersonalActivity;
import com.dalterio.renyu.ui.LoginActivity;
import com.dalterio.renyu.ui.MainActivity;
import com.dalterio.renyu.ui.SplashActivity;
import com.norvetra.loginui.R;
import com.norvetra.loginui.ui.activity.ActionActivityLUI;
import com.norvetra.loginui.module.UserTokenInfo;
import com.norvetra.loginui.ui.dialog.DialogItem;
import com.norvetra.loginui.utils.RegularUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountTest extends ServerTest {

    /**
     * Building the splash screen alone does not navigate. Two seconds of fake main-looper time let
     * its delayed step run, and then next is asked for the LoginActivity that a start without a
     * session leads to.
     */
    private static LoginActivity startAtLogin() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return next(splash, LoginActivity.class);
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /**
     * The toast shadow is reset first so that only this attempt's outcome ends the wait: either an
     * activity was started (a success) or a new toast appeared (a refusal or failure).
     * peekNextStartedActivity leaves the intent queued for the caller's next call to consume.
     */
    private static void signIn(LoginActivity login, String phone, String password) throws Exception {
        ShadowToast.reset();
        type(login, R.id.intpu_account, phone);
        type(login, R.id.intpu_password, password);
        click(login, R.id.btn_next_action);
        await(() -> shadowOf(login).peekNextStartedActivity() != null || ShadowToast.getLatestToast() != null);
    }

    /** Opens the action screen through the login-problem dialog row of the given text. */
    private static ActionActivityLUI openFromProblemDialog(LoginActivity login, int rowText) {
        click(login, R.id.tv_login_problem);
        shadowOf(Looper.getMainLooper()).idle();
        // The looper is idled before the lookup because the dialog fragment is shown through a
        // fragment transaction that commits on the main looper; the tag is the only handle the
        // test has on it.
        DialogFragment dialog = (DialogFragment) login.getSupportFragmentManager().findFragmentByTag("problem_dialog");
        android.view.ViewGroup rows = (android.view.ViewGroup) dialog.getView();
        // Each child is cast to TextView and matched on its displayed text against the string
        // resource, so every row of the dialog must be a TextView. Every matching row gets
        // clicked.
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView row = (TextView) rows.getChildAt(i);
            if (row.getText().toString().equals(login.getString(rowText))) {
                row.performClick();
            }
        }
        return next(login, ActionActivityLUI.class);
    }

    /** Asks the server for an SMS code on the action screen and reads the code the server issued. */
    private static String requestSmsCode(ActionActivityLUI action, String phone) throws Exception {
        type(action, R.id.input_phone, phone);
        click(action, R.id.btn_get_sms_code);
        // The toast only marks that the server answered. The code itself is read back from the
        // test server, never from the screen.
        await(() -> ShadowToast.getLatestToast() != null);
        return server.smsCode(phone);
    }

    @Test
    public void inputRules_theInertTitleRow_andTheTokenKeptThroughAParcel() {
        // These checks trace the length bounds: 6 characters ("abc12!") and 20 digits pass, while
        // 5 characters and 21 digits fail. A space or non-ASCII letters fail as well. A mobile
        // number needs a leading 1 and exactly 11 digits.
        assertTrue(RegularUtils.isPasswordFormat("abc12!") && RegularUtils.isPasswordFormat("12345678901234567890"));
        assertFalse(RegularUtils.isPasswordFormat("abc12") || RegularUtils.isPasswordFormat("123456789012345678901"));
        assertFalse(RegularUtils.isPasswordFormat("abc 123") || RegularUtils.isPasswordFormat("密码密码密码"));
        assertTrue(RegularUtils.isMobileNO("13800000001"));
        assertFalse(RegularUtils.isMobileNO("23800000001") || RegularUtils.isMobileNO("1380000000"));
        // A title-row item that does not override onClick reports itself as not clickable.
        assertFalse(new DialogItem(R.string.login_problem, R.layout.dialog_simple_item_title, 0).isClick());
        UserTokenInfo registered = new UserTokenInfo();
        registered.setToken("10003.ab12");
        Parcel parcel = Parcel.obtain();
        registered.writeToParcel(parcel, 0);
        // The parcel must be rewound to position 0 before reading, or createFromParcel would start
        // after the written token.
        parcel.setDataPosition(0);
        assertEquals("10003.ab12", UserTokenInfo.CREATOR.createFromParcel(parcel).getToken());
        // An anonymous subclass that overrides onClick, even with an empty body, makes isClick
        // true, in contrast with the title item above.
        assertTrue(new DialogItem(R.string.message_login, R.layout.dialog_simple_item_bottom, 0) {
            @Override
            public void onClick() {
            }
        }.isClick());
    }

    @Test
    public void startWithoutSessionShowsLogin_andPasswordLoginOpensMainAndIsKept() throws Exception {
        LoginActivity login = startAtLogin();
        signIn(login, "13800000001", "abc123");
        next(login, MainActivity.class);
        // The qid 10001 is the one the server holds for this phone number; the token only has to
        // be present.
        assertEquals("10001", UserSession.getUserInfo(login).getQid());
        assertNotNull(UserSession.getUserInfo(login).getToken());

        // A second splash launch, with no login step in between, going straight to MainActivity
        // shows that the session from the first login was stored.
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        next(again, MainActivity.class);
    }

    @Test
    public void wrongPasswordIsRefusedWithServerMessage_badInputIsCaughtBeforeSending_andAnHttpErrorFails() throws Exception {
        LoginActivity login = startAtLogin();
        // The next button starts disabled before anything is typed.
        assertFalse(login.findViewById(R.id.btn_next_action).isEnabled());

        // A five-digit account fails the local phone-format check, so the toast is read at once
        // without awaiting any request.
        type(login, R.id.intpu_account, "12345");
        type(login, R.id.intpu_password, "abc123");
        click(login, R.id.btn_next_action);
        assertEquals("请输入正确手机格式", ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        signIn(login, "13800000001", "wrong99");
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(UserSession.getUserInfo(login));

        // The test relies on the server origin being read from this property per request.
        // Appending an unknown path makes the next login get an HTTP error, and the finally block
        // restores the origin for the tests that follow.
        String origin = System.getProperty("renyu.server");
        System.setProperty("renyu.server", origin + "/nowhere");
        try {
            signIn(login, "13800000001", "abc123");
        } finally {
            System.setProperty("renyu.server", origin);
        }
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
        // After the failure, the progress dialog must also have been dismissed, not just the error
        // toast shown.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void smsLoginFromProblemDialog_whichOutlivesARecreation() throws Exception {
        // A separate LoginActivity is recreated while the problem dialog is showing. The restored
        // DialogFragment is then looked up on the new instance and must still hold its three rows.
        ActivityController<LoginActivity> rotated = Robolectric.buildActivity(LoginActivity.class).setup();
        click(rotated.get(), R.id.tv_login_problem);
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment shown = (DialogFragment) rotated.recreate().get().getSupportFragmentManager().findFragmentByTag("problem_dialog");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, ((android.view.ViewGroup) shown.getView()).getChildCount());

        LoginActivity login = startAtLogin();
        ActionActivityLUI action = openFromProblemDialog(login, R.string.message_login);
        assertEquals("短信登录", ((TextView) action.findViewById(R.id.tv_center_txt)).getText().toString());
        String code = requestSmsCode(action, "13800000002");
        type(action, R.id.input_sms_code, code);
        click(action, R.id.btn_next_action);
        // The action screen finishes itself once the code is accepted. The login completes only
        // after its result reaches LoginActivity, hence the await on a started activity after
        // returnResult.
        assertTrue(action.isFinishing());

        returnResult(action, login);
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        next(login, MainActivity.class);
        assertEquals("10002", UserSession.getUserInfo(login).getQid());
    }

    @Test
    public void registerFromTitleBar() throws Exception {
        LoginActivity login = startAtLogin();
        // The right-hand title action opens the same ActionActivityLUI in its registration form.
        click(login, R.id.txt_right_action);
        ActionActivityLUI action = next(login, ActionActivityLUI.class);
        String code = requestSmsCode(action, "13900000009");
        type(action, R.id.input_sms_code, code);
        type(action, R.id.input_password, "pass1234");
        click(action, R.id.btn_next_action);
        // Registration is a server round trip, so the test waits for the screen to finish instead
        // of checking at once.
        await(action::isFinishing);

        returnResult(action, login);
        // A new account passes through ImprovePersonalActivity before MainActivity. The session's
        // phone then comes from the registration just made.
        next(login, ImprovePersonalActivity.class);
        next(login, MainActivity.class);
        assertEquals("13900000009", UserSession.getUserInfo(login).getPhone());
    }

    @Test
    public void findPasswordThenLoginWithTheNewOne() throws Exception {
        LoginActivity login = startAtLogin();
        ActionActivityLUI action = openFromProblemDialog(login, R.string.forget_password);
        String code = requestSmsCode(action, "13800000002");
        // The test picks a code certain to differ from the issued one: if the server issued
        // 000000, it sends 111111, otherwise 000000. The server must then refuse it with the
        // wrong-code toast.
        type(action, R.id.input_sms_code, "000000".equals(code) ? "111111" : "000000");
        type(action, R.id.input_password, "newpass1");
        click(action, R.id.btn_next_action);
        await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        type(action, R.id.input_sms_code, code);
        click(action, R.id.btn_next_action);
        await(action::isFinishing);

        returnResult(action, login);
        // Logging in with the new password proves that the reset reached the server.
        signIn(login, "13800000002", "newpass1");
        next(login, MainActivity.class);
    }

    @Test
    public void repeatedSmsCodeRequestNeedsTheCheckCodeImage() throws Exception {
        ActionActivityLUI action = openFromProblemDialog(startAtLogin(), R.string.message_login);
        // The first request for this number succeeds. The second, made right after, is expected to
        // require the check-code image.
        requestSmsCode(action, "13800000003");
        ShadowToast.reset();
        click(action, R.id.btn_get_sms_code);
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("请输入图形验证码", ShadowToast.getTextOfLatestToast());
        assertTrue(action.findViewById(R.id.container_check_code).isShown());

        // the image arrives with its Code-Key; the key is what the server checks the answer against
        java.lang.reflect.Field key = ActionActivityLUI.class.getDeclaredField("mCodeKey");
        key.setAccessible(true);
        // mCodeKey is only filled once the image has loaded, so it is polled through reflection.
        // An access failure counts as not ready yet.
        await(() -> { try { return key.get(action) != null; } catch (IllegalAccessException e) { return false; } });
        // The test server maps the key to the answer it drew on the image. That answer is typed
        // in, and the third request must then send the code.
        type(action, R.id.input_check_code, server.checkCodeAnswer((String) key.get(action)));
        ShadowToast.reset();
        click(action, R.id.btn_get_sms_code);
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
    }
}
