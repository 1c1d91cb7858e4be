/*
 * Covers the app's shared plumbing against the ServerTest server. It checks the feedback screen
 * and how server refusals and transport failures become NetError kinds and user messages through
 * ApiClient and ErrorMessages. It also checks how ApiResponse reads the errno/errmsg/data envelope
 * and that a ListCallback whose target was collected drops its result. Smaller pieces are tested
 * without the server: BaseListAdapter's view reuse, SwipeDetector and BitmapSaveTask. Tests that
 * switch the renyu.server property restore it in finally, because the other tests depend on it.
 */
package com.dalterio.renyu;

import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalterio.renyu.api.result.tag.ClassRequestTag;
import com.dalterio.renyu.common.BitmapSaveTask;
import com.dalterio.renyu.common.ErrorMessages;
import com.dalterio.renyu.common.SwipeDetector;
import com.dalterio.renyu.lib.net.ApiResponse;
import com.dalterio.renyu.lib.net.JsonCallback;
import com.dalterio.renyu.lib.net.ListCallback;
import com.dalterio.renyu.lib.net.NetError;
import com.dalterio.renyu.lib.net.NoConnectionError;
import com.dalterio.renyu.lib.net.ServerError;
import com.dalterio.renyu.ui.FeedBackActivity;
import com.dalterio.renyu.ui.adapter.BaseListAdapter;
import com.dalterio.renyu.ui.adapter.ListItemHolder;
import com.norvetra.loginui.constants.ServiceProtocol;
import com.norvetra.loginui.module.ResultCode;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BaseTest extends ServerTest {

    /**
     * The activity is returned without waiting: an empty text is refused at once, but a real send
     * finishes later, so callers decide whether to await.
     */
    private static FeedBackActivity sendFeedback(String text) {
        FeedBackActivity activity = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edittext)).setText(text);
        activity.findViewById(R.id.btn_right_action).performClick();
        return activity;
    }

    /** Posts through ApiClient and returns the failure that reaches a tagged callback. */
    private static NetError failureOf(String path, Map<String, String> params) throws Exception {
        // The one-element array lets the anonymous callback pass its error out, and await polls
        // until it is set. A success never sets it, so failureOf is only for requests that fail.
        NetError[] got = new NetError[1];
        ApiClient.post(ServiceProtocol.URL_BASE + path, params, new JsonCallback(new ClassRequestTag<>(ResultCode.class)) {
            @Override
            public void onSuccess(Object response) {
            }

            @Override
            public boolean onFailure(NetError error) {
                got[0] = error;
                return true;
            }
        });
        await(() -> got[0] != null);
        return got[0];
    }

    @Test
    public void feedbackIsSentWithTheUser_andEmptyTextIsCaught() throws Exception {
        signIn("13800000001", "abc123");
        // The empty text is refused locally, so the toast is read immediately and the screen stays
        // open.
        FeedBackActivity empty = sendFeedback("");
        assertEquals("请输入描述", ShadowToast.getTextOfLatestToast());
        assertFalse(empty.isFinishing());

        FeedBackActivity activity = sendFeedback("手环很好用");
        await(activity::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(server.feedback("10001").contains("手环很好用"));
    }

    @Test
    public void refusalsAndTransportFailuresReachTheUserAndTheirErrorKinds() throws Exception {
        signIn("13800000002", "xyz789");
        FeedBackActivity blank = sendFeedback("   ");
        // Whitespace-only text is awaited rather than read at once, so the assertion holds whether
        // the refusal comes from a local check or from the server's reply.
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("请输入描述", ShadowToast.getTextOfLatestToast());
        assertFalse(blank.isFinishing());

        Map<String, String> params = new HashMap<>();
        // With an empty parameter map the server refuses with code 400, and ErrorMessages gives
        // back the server's own message for it.
        NetError refusal = failureOf("/userv1/feedback", params);
        assertEquals(400, refusal.code);
        assertEquals("请输入描述", ErrorMessages.getErrorMessage(refusal));
        // An unknown path yields a ServerError, whose user message is the generic_server_down
        // string rather than anything from the body.
        NetError missing = failureOf("/nowhere", params);
        assertTrue(missing instanceof ServerError);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.generic_server_down), ErrorMessages.getErrorMessage(missing));

        String origin = System.getProperty("renyu.server");
        // Binding port 0 takes a free port. The socket is closed when the try ends, so nothing
        // listens there and connections to that origin fail.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("renyu.server", "http://127.0.0.1:" + closed.getLocalPort());
        }
        try {
            ShadowToast.reset();
            sendFeedback("再试一次");
            await(() -> ShadowToast.getLatestToast() != null);
            // The feedback screen reports the transport failure with its own toast, while
            // failureOf shows that the error kind underneath is NoConnectionError.
            assertEquals("提交失败", ShadowToast.getTextOfLatestToast());
            NetError down = failureOf("/userv1/feedback", params);
            assertTrue(down instanceof NoConnectionError);
            assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_internet), ErrorMessages.getErrorMessage(down));
        } finally {
            System.setProperty("renyu.server", origin);
        }
    }

    @Test
    public void envelopeIsReadIntoSuccessDataAndError() throws Exception {
        // errno 200 counts as success: data is exposed as a JSONObject and there is no error. With
        // errno 300 the error carries code 300 and getMessage returns errmsg.
        ApiResponse<Object> ok = new ApiResponse<>(new JSONObject("{\"errno\":200,\"errmsg\":\"ok\",\"data\":{\"a\":1}}"));
        assertTrue(ok.isSuccess());
        assertEquals(1, ((JSONObject) ok.getData()).getInt("a"));
        assertNull(ok.getError());
        ApiResponse<Object> no = new ApiResponse<>(new JSONObject("{\"errno\":300,\"errmsg\":\"不行\"}"));
        assertFalse(no.isSuccess());
        assertEquals(300, no.getError().code);
        assertEquals("不行", no.getMessage());
    }

    /**
     * This stays false unless the callback's onSuccess runs. It is checked after the request
     * completes.
     */
    static boolean delivered;

    @Test
    public void aCallbackWhoseTargetIsGoneDropsTheResult() throws Exception {
        signIn("13800000001", "abc123");
        Map<String, String> params = new HashMap<>();
        params.put("content", "无人接收");
        // The target is a fresh Object referenced nowhere else. The loop prompts the collector up
        // to 100 times, 10 ms apart, until getTarget returns null, which shows the callback does
        // not hold it strongly.
        ListCallback<Object> callback = new ListCallback<Object>(new Object()) {
            @Override
            public void onSuccess(JSONObject response) {
                delivered = true;
            }
        };
        for (int i = 0; i < 100 && callback.getTarget() != null; i++) {
            System.gc();
            Thread.sleep(10);
        }
        assertNull(callback.getTarget());
        ApiClient.post(ServiceProtocol.URL_BASE + "/userv1/feedback", params, callback);
        // The request still reaches the server. The 200 ms sleep and the looper idle give any
        // posted delivery time to run before asserting that none happened.
        await(() -> server.feedback("10001").contains("无人接收"));
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(delivered);
    }

    @Test
    public void adapterBindsEachRowThroughItsHolder() {
        BaseListAdapter<String> adapter = new BaseListAdapter<String>(RuntimeEnvironment.getApplication(), null, R.layout.dialog_simple_item_top) {
            @Override
            protected void bindItem(ListItemHolder holder, String item, int position) {
                ((TextView) holder.getView(R.id.popup_text)).setText(position + ":" + item);
            }
        };
        adapter.setData(Arrays.asList("甲", "乙"));
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        // A null convertView makes the adapter inflate a row and bind position 1 as "1:乙". Passing
        // that row back for position 0 must return the same view, rebound as "0:甲" through the
        // holder stored on it.
        android.view.View row = adapter.getView(1, null, parent);
        assertEquals("1:乙", ((TextView) row.findViewById(R.id.popup_text)).getText().toString());
        assertSame(row, adapter.getView(0, row, parent));
        assertSame(ListItemHolder.from(row).getConvertView(), row);
        assertEquals("0:甲", ((TextView) row.findViewById(R.id.popup_text)).getText().toString());
    }

    @Test
    public void swipeFiresOnce_bitmapIsSaved() throws Exception {
        int[] swipes = new int[1];
        SwipeDetector detector = new SwipeDetector();
        // The first gesture moves 200 px in x, from 10 to 210, with 2 px of y drift, and must
        // count as a swipe. The second presses and releases in place, so the total stays 1.
        detector.setListener(() -> swipes[0]++);
        long t = SystemClock.uptimeMillis();
        detector.handleTouch(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 100, 0));
        detector.handleTouch(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 200, 102, 0));
        detector.handleTouch(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 210, 102, 0));
        detector.handleTouch(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_DOWN, 50, 100, 0));
        detector.handleTouch(MotionEvent.obtain(t, t + 550, MotionEvent.ACTION_UP, 50, 100, 0));
        assertEquals(1, swipes[0]);

        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "crop.png");
        String[] saved = new String[1];
        BitmapSaveTask task = new BitmapSaveTask(file.getPath());
        task.setCallback(new BitmapSaveTask.SaveCallback() {
            @Override
            public void onSuccess(String path) {
                saved[0] = path;
            }

            @Override
            public void onFailure() {
            }
        });
        // The save runs asynchronously. The success callback delivering a path, and the file then
        // being non-empty, show that the 4x4 bitmap was written.
        task.execute(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        await(() -> saved[0] != null);
        assertTrue(file.length() > 0);
    }
}
