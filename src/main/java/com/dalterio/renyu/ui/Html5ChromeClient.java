/*
 * Chrome client for Html5Activity's WebView. It drives the activity's progress bar, stores each
 * page title in the activity's pageTitles map keyed by URL, and grants storage quota requests. It
 * logs JavaScript alerts, confirms and console output, then leaves them to WebChromeClient's
 * default handling. Html5WebViewClient reads the same title map when a page starts loading.
 */
package com.dalterio.renyu.ui;

import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;

import com.dalterio.renyu.lib.net.AppLog;

class Html5ChromeClient extends WebChromeClient {
    final Html5Activity activity;

    Html5ChromeClient(Html5Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // Sets View.GONE at 100 and returns before setProgress; below 100 the bar's visibility
        // is restored first, so a new load after completion shows it again.
        if (newProgress == 100) {
            this.activity.progressBar.setVisibility(View.GONE);
            return;
        }
        if (this.activity.progressBar.getVisibility() == View.GONE) {
            this.activity.progressBar.setVisibility(View.VISIBLE);
        }
        this.activity.progressBar.setProgress(newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // The title is cached under the view's current URL so that
        // Html5WebViewClient.onPageStarted can show it again before a fresh title arrives.
        this.activity.pageTitles.put(view.getUrl(), title);
        this.activity.setTitle(title);
    }

    @Override
    public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
        // Grants twice the size the database estimates: an estimate of 5,000,000 bytes yields a
        // quota of 10,000,000.
        quotaUpdater.updateQuota(2 * estimatedSize);
    }

    @Override
    public void onReachedMaxAppCacheSize(long requiredStorage, long quota, WebStorage.QuotaUpdater quotaUpdater) {
        // The application cache is doubled the same way: 2,000,000 required bytes gives a quota of
        // 4,000,000.
        quotaUpdater.updateQuota(2 * requiredStorage);
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        AppLog.debug("html5", "webview onJsAlert: " + url);
        return super.onJsAlert(view, url, message, result);
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        AppLog.debug("html5", "webview onJsConfirm: " + url);
        return super.onJsConfirm(view, url, message, result);
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        AppLog.debug("html5", "onConsoleMessage: " + consoleMessage.message() + ", sourceID: " + consoleMessage.sourceId() + ", lineNumber: " + consoleMessage.lineNumber());
        return super.onConsoleMessage(consoleMessage);
    }
}
