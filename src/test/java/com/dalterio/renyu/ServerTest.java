/*
 * Base for the Robolectric tests here: one StubServer per test class, plus helpers that poll the
 * main looper for asynchronous replies, start screens from an activity's started-intent queue,
 * hand results back, and sign users in over HTTP. The server field and the renyu.server property
 * are static and live from before a class's first test until after its last. Tests within one
 * class therefore share the server's state.
 */
package com.dalterio.renyu;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.dalterio.renyu.model.UserInfo;
import com.google.gson.Gson;
import com.norvetra.loginui.module.UserInfoWrap;
import com.norvetra.loginui.module.UserTokenInfo;
import com.norvetra.loginui.ui.widget.InputViewLayout;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import server.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the stand-in server for a test class and points the app at it, as the start does.
 */
public abstract class ServerTest {
    /**
     * Set in startServer and used by subclasses for its origin, stored files and SMS codes.
     */
    protected static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = StubServer.start();
        System.setProperty("renyu.server", server.origin());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        // Cleared so that later test classes do not see the address of a stopped server.
        System.clearProperty("renyu.server");
    }

    /** Runs the main looper until the condition holds, while replies arrive on other threads. */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        // Runs at most 200 rounds of idling plus a 25 ms sleep, about five seconds, and stops
        // early once the condition holds. The final idle and check let a condition met during the
        // last sleep still pass.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Starts the activity that the given one started, as the system would. */
    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        // Peeking first checks the class without consuming the intent. getNextStartedActivity then
        // removes it, so the following call sees the next one.
        Intent intent = shadowOf(from).peekNextStartedActivity();
        assertTrue("no " + expected.getSimpleName() + " started", intent != null
                && intent.getComponent().getClassName().equals(expected.getName()));
        return Robolectric.buildActivity(expected, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    /** Hands a finished activity's result back to the one that started it for that result. */
    protected static void returnResult(Activity from, Activity to) {
        ShadowActivity child = shadowOf(from);
        // Requires that to started an activity for a result and that from has set its result. The
        // recorded intent lets the shadow match the original request.
        ShadowActivity.IntentForResult started = shadowOf(to).getNextStartedActivityForResult();
        shadowOf(to).receiveResult(started.intent, child.getResultCode(), child.getResultIntent());
    }

    /** Signs a seeded user in on the server and keeps the session as the login screen does. */
    protected static void signIn(String phone, String password) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.origin() + "/loginv1/login").openConnection();
        c.setDoOutput(true);
        // The login form names the phone field username.
        c.getOutputStream().write(("username=" + phone + "&password=" + password).getBytes(StandardCharsets.UTF_8));
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
            UserTokenInfo user = new Gson().fromJson(in.useDelimiter("\\A").next(), UserInfoWrap.class).getUserInfo();
            // Stores the converted user in UserSession, where the screens and me() read it.
            UserSession.saveUserInfo(RenYuApp.getInstance(), UserInfo.convertUserInfo(user));
        }
    }

    protected static void type(Activity activity, int inputId, String text) {
        EditText edit = ((InputViewLayout) activity.findViewById(inputId)).getEditText();
        edit.setText(text);
    }
}
