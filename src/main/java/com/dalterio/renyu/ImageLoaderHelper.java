/*
 * Sets up the universal-image-loader singleton and wraps its display calls; init must run before
 * any of them. Every download passes through serverUrl in the custom downloader. The view-targeted
 * displayImage also swaps an http uri for the server's thumbnail at the view's size, while the
 * memory-only loads pass their uri through unchanged.
 */
package com.dalterio.renyu;

import android.content.Context;
import android.widget.ImageView;

import com.dalterio.renyu.common.ImageOptions;
import com.norvetra.loginui.OKHttpUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * The app's image loading, on universal-image-loader. RenYuApp sets it up in onCreate.
 * <p>
 * mode is the image server's thumbnail mode (1: cropped to exactly the size). It applies to http
 * images whose target size is known: they are fetched through getSizedUrl.
 */
public class ImageLoaderHelper {

    public static void init(Context context) {
        ImageLoader loader = ImageLoader.getInstance();
        // A new Application (each Robolectric test makes one) gets a loader bound to itself.
        if (loader.isInited()) {
            loader.destroy();
        }
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context.getApplicationContext())
                .defaultDisplayImageOptions(ImageOptions.defaultOptions().build())
                .imageDownloader(new BaseImageDownloader(context) {
                    // http images go to the renyu.server origin when that is set
                    @Override
                    protected HttpURLConnection createConnection(String url, Object extra) throws IOException {
                        // Rewriting at connection time covers every download, the memory-only
                        // loads included.
                        return super.createConnection(OKHttpUtils.serverUrl(url), extra);
                    }
                })
                .build();
        loader.init(config);
    }

    public static ImageLoader getImageLoader() {
        return ImageLoader.getInstance();
    }

    /**
     * The URL of the server's copy of the image scaled to size in the given mode.
     */
    public static String getSizedUrl(String url, ImageSize size, int mode) {
        // Example: "a.jpg", a 200×300 size and mode 1 give "a.jpg?imageView2/1/w/200/h/300".
        return url + "?imageView2/" + mode + "/w/" + size.getWidth() + "/h/" + size.getHeight();
    }

    public static void displayImage(int mode, String uri, ImageView imageView, DisplayImageOptions options) {
        displayImage(mode, uri, imageView, options, null);
    }

    /**
     * Shows the image in the view; the listener, when not null, hears how the load went.
     */
    public static void displayImage(int mode, String uri, ImageView imageView, DisplayImageOptions options,
                                    ImageLoadingListener listener) {
        // Built once so that the size check and the display use the same target.
        ImageViewAware target = new ImageViewAware(imageView);
        // Only uris starting with "http" (https included) are rewritten, and only when the view
        // reports a positive width and height. A file or drawable uri, or a view of unknown size,
        // loads the uri as given.
        if (uri != null && uri.startsWith("http") && target.getWidth() > 0 && target.getHeight() > 0) {
            uri = getSizedUrl(uri, new ImageSize(target.getWidth(), target.getHeight()), mode);
        }
        getImageLoader().displayImage(uri, target, options, listener);
    }

    /**
     * Loads the image into memory only and hands the bitmap to the listener. With no target size
     * the mode has nothing to apply to.
     */
    public static void displayImage(int mode, String uri, ImageLoadingListener listener) {
        getImageLoader().loadImage(uri, listener);
    }

    /**
     * Loads the image decoded to about the given size and hands the bitmap to the listener, which
     * shows it.
     */
    public static void displayImage(String uri, ImageSize size, DisplayImageOptions options,
                                    ImageLoadingListener listener) {
        // The size only guides decoding; the uri is not rewritten to a thumbnail URL.
        getImageLoader().loadImage(uri, size, options, listener);
    }
}
