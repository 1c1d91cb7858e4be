/*
 * Page events from the WebView go to Html5WebViewClient and Html5ChromeClient, which are given
 * this activity and can reach its pageTitles map and progressBar.
 */
package com.dalterio.renyu.ui;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.dalterio.renyu.R;
import com.norvetra.loginui.OKHttpUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * A web page: the Intent's "url" (sent to the renyu.server origin when that is set), titled by
 * its "title" until the page's own title arrives, with a bar showing the load's progress.
 */
public class Html5Activity extends BaseActivity {
    /** Page titles by URL, so a page visited again shows its title at once. */
    final Map<String, String> pageTitles = new HashMap<>();
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_html5);
        setTitle(getIntent().getStringExtra("title"));
        progressBar = (ProgressBar) findViewById(R.id.progress);
        WebView webView = (WebView) findViewById(R.id.webview);
        // Both clients are set before loadUrl, so the first load's events reach them.
        webView.setWebViewClient(new Html5WebViewClient(this));
        webView.setWebChromeClient(new Html5ChromeClient(this));
        // serverUrl works out the final address from the Intent's url before loading.
        webView.loadUrl(OKHttpUtils.serverUrl(getIntent().getStringExtra("url")));
    }
}
