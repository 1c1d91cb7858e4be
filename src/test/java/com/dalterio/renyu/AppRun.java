/*
 * Walks the app from its launch intent the way a user would see it. run starts a StubServer,
 * publishes its origin in the renyu.server property, and then repeatedly builds the activity each
 * previous screen started, until none is started. show prints and renders one settled screen.
 * printTexts recurses through the visible view tree. The server is owned and stopped by run alone.
 */
package com.dalterio.renyu;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import server.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the stand-in server, points the app at it with "renyu.server", launches the
 * launcher activity and follows each activity the app starts until it rests, printing each screen's
 * texts and drawing it to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRun {

    @Test
    public void run() throws Exception {
        StubServer server = StubServer.start();
        System.setProperty("renyu.server", server.origin());
        try {
            Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            // n caps the walk at ten screens, so activities that keep starting one another still
            // let the test end. A null intent ends it sooner.
            int n = 0;
            while (intent != null && n < 10) {
                // The started intent names its target by class name. That class is loaded and
                // built with the same intent, so its extras reach the new activity.
                Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
                // Three seconds of fake looper time let delayed transitions, such as a splash
                // timer, fire before the next started activity is read.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
                show(activity, ++n);
                // getNextStartedActivity also removes the intent from the queue, so each screen is
                // followed exactly once.
                intent = shadowOf(activity).getNextStartedActivity();
            }
        } finally {
            // The server is stopped in finally, so a screen that throws does not leave it running.
            server.stop();
        }
    }

    private static void show(Activity activity, int n) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getName());
        printTexts(root);
        // The decor view is measured and laid out at exactly 480 by 800 pixels to match the
        // bitmap, so every PNG has the same size.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // Files are named by step and class, for example 2-LoginActivity.png, so the order of the
        // walk survives in the directory listing.
        try (FileOutputStream out = new FileOutputStream(new File(dir, n + "-" + activity.getClass().getSimpleName() + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void printTexts(View view) {
        // A hidden view is skipped together with its whole subtree.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty text falls back to its hint in parentheses. With no hint, concatenation
            // yields the string "(null)", which the next check drops.
            String s = text.getText().length() > 0 ? text.getText().toString() : "(" + text.getHint() + ")";
            if (!"(null)".equals(s)) {
                System.out.println("  " + s);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
