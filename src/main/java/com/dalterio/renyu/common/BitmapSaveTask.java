/*
 * Writes one bitmap to a fixed path off the main thread and reports the outcome back on the main
 * thread. doInBackground saves through StorageUtils and yields the path or null. onPostExecute
 * turns that into onSuccess or onFailure on the callback, if one is set. Set the callback before
 * the save finishes, or the result is dropped.
 */
package com.dalterio.renyu.common;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.dalterio.renyu.util.StorageUtils;

import java.io.IOException;

public class BitmapSaveTask extends AsyncTask<Bitmap, Void, String> {
    private String path;
    private SaveCallback callback;

    public BitmapSaveTask(String path) {
        this.path = path;
    }

    protected String saveBitmap(Bitmap... bitmaps) {
        // Only the first bitmap passed to execute is saved. Extra ones are ignored, and an empty
        // argument list throws an ArrayIndexOutOfBoundsException here.
        Bitmap bitmap = bitmaps[0];
        try {
            if (StorageUtils.saveBitmap(path, bitmap)) {
                return path;
            } else {
                // A false return and an IOException both map to null, which the callback reports
                // as failure.
                return null;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public void setCallback(SaveCallback callback) {
        this.callback = callback;
    }

    protected void notifyResult(String path) {
        super.onPostExecute(path);
        if (callback != null) {
            if (path == null) {
                callback.onFailure();
            } else {
                callback.onSuccess(path);
            }
        }
    }

    @Override
    protected String doInBackground(Bitmap... params) {
        return saveBitmap(params);
    }

    @Override
    protected void onPostExecute(String path) {
        notifyResult(path);
    }

    public static interface SaveCallback {
        void onFailure();

        void onSuccess(String path);
    }
}
