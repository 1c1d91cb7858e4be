/*
 * Downloads an image on an AsyncTask and reports it, with the server's Code-Key response header,
 * to a listener. startAsync starts a new task: onPreExecute calls onLoadStarted, and the
 * background step fetches and decodes the image through getNetWorkBitmap, which stores the header
 * in the shared mCodeKey. onPostExecute then calls onLoadFinish with the bitmap, or onLoadFailed
 * when the bitmap is null. Without a listener the task still runs but reports nothing.
 */
package com.norvetra.loginui.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class LoadCheckCodeImg {
    private OnLoadImgListener mImgListener;
    private String mCodeKey;

    class ImageLoadAsync extends AsyncTask<String, Void, Bitmap> {
        // This task's own key, read before the next task can overwrite mCodeKey.
        private String codeKey;

        @Override
        protected Bitmap doInBackground(String... params) {
            Bitmap bitmap = getNetWorkBitmap(params[0]);
            codeKey = mCodeKey;
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            if (mImgListener != null) {
                if (bitmap != null) {
                    mImgListener.onLoadFinish(bitmap, codeKey);
                } else {
                    mImgListener.onLoadFailed();
                }
            }
        }

        @Override
        protected void onPreExecute() {
            if (mImgListener != null) {
                mImgListener.onLoadStarted();
            }
        }
    }

    /**
     * Copies the stream in 1024-byte chunks until read returns -1, then closes both streams; an
     * empty stream gives an empty array, never null.
     */
    public static byte[] readStream(InputStream inStream) throws Exception {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len;
        while ((len = inStream.read(buffer)) != -1) {
            outStream.write(buffer, 0, len);
        }
        outStream.close();
        inStream.close();

        return outStream.toByteArray();
    }

    public Bitmap getNetWorkBitmap(String urlString) {
        URL url;
        Bitmap bitmap = null;
        InputStream is = null;
        HttpURLConnection connection;
        try {
            if (urlString == null) return null;

            url = new URL(urlString);
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            is = connection.getInputStream();

            // The header is stored before the body is read, and getHeaderField returns null when
            // the header is absent.
            mCodeKey = connection.getHeaderField("Code-Key");
            byte[] buffer = readStream(is);
            if (buffer == null) return null;

            // decodeByteArray yields null for bytes that are not a decodable image, and the task
            // reports that as onLoadFailed.
            bitmap = BitmapFactory.decodeByteArray(buffer, 0, buffer.length);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return bitmap;
    }

    public void setImgListener(OnLoadImgListener listener) {
        mImgListener = listener;
    }

    /**
     * onPreExecute runs synchronously inside execute, which AsyncTask requires to be called on the
     * main thread.
     */
    public void startAsync(String url) {
        new ImageLoadAsync().execute(url);
    }

    public interface OnLoadImgListener {
        void onLoadStarted();

        void onLoadFinish(Bitmap bitmap, String codeKey);

        void onLoadFailed();
    }

}
