/*
 * Streams an HTTP GET into a ".part" file in the target folder on AsyncTask's worker thread, then
 * renames it to the target name once complete. It reports the absolute path, or an error text, to
 * the callback on the UI thread. Progress is published in whole percents and, when notify is set,
 * drawn into the caller's builder and posted under notificationId.
 */
package com.dalterio.renyu.download;

import android.app.NotificationManager;
import android.os.AsyncTask;
import android.support.v4.app.NotificationCompat;

import com.norvetra.loginui.OKHttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a URL into folder/fileName on a background thread (to the renyu.server origin when
 * that is set). With notify set the progress goes into the notification from the start. The file
 * appears under its name only once complete.
 */
public class AsyncDownloadTask extends AsyncTask<Void, Integer, String> {
    private final String url;
    private final String folder;
    private final String fileName;
    private final boolean notify;
    private final NotificationManager notificationManager;
    private final NotificationCompat.Builder builder;
    private final int notificationId;
    private DownloadCallback callback;
    /**
     * Holds the exception text of the last failure; it is read only when doInBackground returned
     * null.
     */
    private String failure;

    public AsyncDownloadTask(String url, String folder, String fileName, boolean notify,
                             NotificationManager notificationManager, NotificationCompat.Builder builder, int notificationId) {
        this.url = url;
        this.folder = folder;
        this.fileName = fileName;
        this.notify = notify;
        this.notificationManager = notificationManager;
        this.builder = builder;
        this.notificationId = notificationId;
    }

    public void setCallback(DownloadCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        // Called directly on the UI thread so the notification shows 0% before the first byte
        // arrives.
        onProgressUpdate(0);
    }

    @Override
    protected String doInBackground(Void... nothing) {
        File file = new File(folder, fileName);
        File part = new File(folder, fileName + ".part");
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(OKHttpUtils.serverUrl(url)).openConnection();
            // Any status other than 200 ends as an IOException, for example "java.io.IOException:
            // HTTP 404" in failure.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            // This is -1 when the server sends no length, which switches off percent reporting
            // below.
            int total = connection.getContentLength();
            part.getParentFile().mkdirs();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                int percent = 0;
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    // done is a long because done * 100 would overflow an int past about 21 MB.
                    // For example, with total 1,000,000, after 10,000 bytes this gives 1, which is
                    // published only because it is above the last percent.
                    if (total > 0 && done * 100 / total > percent) {
                        percent = (int) (done * 100 / total);
                        publishProgress(percent);
                    }
                }
            }
            // A failed rename is handled like a failed read: the part file is deleted and the
            // callback gets the error.
            if (!part.renameTo(file)) {
                throw new IOException("cannot write " + file);
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            // Leaves no ".part" file behind after any failure, including one before the file was
            // created.
            part.delete();
            failure = e.toString();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onProgressUpdate(Integer... percent) {
        if (notify) {
            // Uses a progress bar of 100 steps with the number as content info, for example 42 and
            // "42%".
            builder.setProgress(100, percent[0], false).setContentInfo(percent[0] + "%");
            notificationManager.notify(notificationId, builder.build());
        }
    }

    @Override
    protected void onPostExecute(String path) {
        // With no callback the result is dropped, but the file stays on disk.
        if (callback != null) {
            if (path != null) {
                callback.onSuccess(path);
            } else {
                callback.onFailure(failure);
            }
        }
    }

    public interface DownloadCallback {
        void onSuccess(String filePath);

        void onFailure(String result);
    }
}
