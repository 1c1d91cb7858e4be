/*
 * Splits a request's outcome between two threads. deliverReply parses and reads on the calling
 * thread, then post runs dispatch or onFailure on the main looper. Subclasses choose what the
 * success hook receives by overriding dispatch, and BaseCallback also overrides read. The tag and
 * the weak target are fixed at construction and shared by both paths.
 */
package com.dalterio.renyu.lib.net;

import android.os.Handler;
import android.os.Looper;

import com.dalterio.renyu.api.result.tag.RequestTag;
import com.google.gson.JsonParseException;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.ref.WeakReference;

/**
 * Receives a request's outcome. The network layer calls {@link #deliverReply} or
 * {@link #deliverFailure} on its own thread; the callback's hooks then run on the UI thread.
 * A callback given a target holds it weakly, and once the target is gone the result is dropped.
 * <p>
 * Without a tag the success hook gets the reply's root JSONObject whatever its errno, and the
 * caller reads the envelope. With a tag a refusal (errno not 200) goes to {@link #onFailure} with
 * the server's errno and errmsg, and a success's "data" is read by the tag.
 */
public abstract class ResponseHandler {
    private final RequestTag<?> tag;
    private final WeakReference<Object> targetRef;

    protected ResponseHandler(RequestTag<?> tag, Object target) {
        this.tag = tag;
        // With no target there is no weak reference at all, which post takes to mean the hook is
        // never dropped.
        this.targetRef = target == null ? null : new WeakReference<>(target);
    }

    public RequestTag<?> getRequestTag() {
        return tag;
    }

    /** The target given at construction; null once it is gone, or when none was given. */
    public Object getTarget() {
        return targetRef == null ? null : targetRef.get();
    }

    /**
     * Called on the UI thread when the request failed.
     *
     * @return true when the callback dealt with the error; an unhandled one is logged
     */
    public boolean onFailure(NetError error) {
        return false;
    }

    /** What the success hook gets for a reply; a refusal is thrown. Runs on the network thread. */
    Object read(JSONObject root) throws NetError {
        // Without a tag the envelope is not checked here, so the subclass's hook sees refusals as
        // ordinary replies.
        if (tag == null) {
            return root;
        }
        ApiResponse<?> response = new ApiResponse<>(root, tag);
        if (!response.isSuccess()) {
            // Thrown as a checked NetError, so deliverReply sends it down the failure path and
            // dispatch is never posted.
            throw response.getError();
        }
        return response.getData();
    }

    /** Hands a read result to the subclass's success hook, on the UI thread. */
    abstract void dispatch(Object result);

    /**
     * Reads a 2xx reply (the JSON envelope) on the calling thread and delivers the result; a
     * reply that is not the envelope, or whose data the tag cannot read, fails as a ServerError.
     */
    public final void deliverReply(NetError.NetworkResponse reply) {
        final Object result;
        try {
            // reply.body must be JSON object text; for example, an HTML error page throws
            // JSONException.
            result = read(new JSONObject(reply.body));
        } catch (NetError refusal) {
            deliverFailure(refusal);
            return;
        } catch (JSONException | JsonParseException e) {
            // A body that is not JSON and data the tag cannot parse both end here, as one kind of
            // failure.
            deliverFailure(new ServerError(reply));
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                dispatch(result);
            }
        });
    }

    public final void deliverFailure(final NetError error) {
        post(new Runnable() {
            @Override
            public void run() {
                // A false return, which is the default, logs the error's class, code and message.
                if (!onFailure(error)) {
                    AppLog.error("ResponseHandler", "request failed: " + error.getClass().getSimpleName()
                            + " " + error.code + " " + error.getMessage());
                }
            }
        });
    }

    /** Runs the hook on the UI thread unless the callback's target is gone. */
    private void post(final Runnable hook) {
        // A new Handler on the main looper is made for each call.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The check runs when the hook runs, not when it is posted, so a target collected
                // while the hook waited in the queue still drops it.
                if (targetRef != null && targetRef.get() == null) {
                    return;
                }
                hook.run();
            }
        });
    }
}
