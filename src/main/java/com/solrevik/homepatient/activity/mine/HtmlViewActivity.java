/*
 * Loads one url into a WebView titled from the intent, and lets the back key walk the page history
 * before it leaves the screen.
 */
package com.solrevik.homepatient.activity.mine;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solrevik.homepatient.R;
import com.solrevik.homepatient.activity.base.BaseActivity;

/**
 * Shows the page (or report file) at the "webviewurl" extra under the "title" extra.
 */
public class HtmlViewActivity extends BaseActivity {
    WebView webView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_html_view;
    }

    @Override
    public void initViews() {
        setTitleText(getIntent().getStringExtra("title") == null ? "" : getIntent().getStringExtra("title"));
        webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // With a WebViewClient set, links open inside this WebView instead of being handed to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("webviewurl"));
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void onBackPressed() {
        // Back first steps through pages opened in this view; only when no history is left does it
        // close the screen.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
