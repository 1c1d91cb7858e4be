/*
 * Page-level WebView callbacks for Html5Activity. They log navigation, loading, resources and
 * errors, and keep the activity title in step with the page, using the pageTitles map that
 * Html5ChromeClient fills as titles arrive.
 */
package com.dalterio.renyu.ui;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalterio.renyu.lib.net.AppLog;

class Html5WebViewClient extends WebViewClient {
    final Html5Activity activity;

    Html5WebViewClient(Html5Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        AppLog.debug("html5", "shouldOverrideUrlLoading: " + url);
        // Only a log line is added; the default decides how the URL is handled.
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        AppLog.debug("html5", "onPageStarted: " + url);
        // A URL seen before gets its cached title at once; a new URL keeps the current title until
        // onReceivedTitle fires.
        if (this.activity.pageTitles.containsKey(url)) {
            this.activity.setTitle(this.activity.pageTitles.get(url));
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        AppLog.debug("html5", "onPageFinished: " + url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        AppLog.error("html5", "webview receive error: " + description);
        super.onReceivedError(view, errorCode, description, failingUrl);
        // The title is cleared after an error, so the failed page does not keep the previous
        // page's title.
        this.activity.setTitle("");
    }

    @Override
    public void onLoadResource(WebView webView, String url) {
        AppLog.debug("html5", "webview load resource: " + url);
        super.onLoadResource(webView, url);
    }
}
