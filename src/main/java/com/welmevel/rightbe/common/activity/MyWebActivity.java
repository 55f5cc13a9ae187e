/*
 * Sets up the title bar and a WebView with JavaScript and DOM storage, then loads the url extra if
 * there is one. The bar's title follows each page's title. System back walks the WebView history
 * first, while the bar's back button closes the screen at once.
 */
package com.welmevel.rightbe.common.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.welmevel.rightbe.R;
import com.welmevel.rightbe.common.TopBarView;

/**
 * Shows the web page of the "url" extra, titled with the page's title. "FirstFlag" marks a page
 * opened from the first-launch agreement, before the app is set up: it must not restart the app.
 */
public class MyWebActivity extends AppBaseActivity implements TopBarView.onTitleBarClickListener {
    protected WebView webView;
    private TopBarView topbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_web);
        topbar = (TopBarView) findViewById(R.id.topbar);
        topbar.getRightView().setVisibility(View.GONE);
        topbar.setClickListener(this);
        webView = (WebView) findViewById(R.id.my_web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView rather than passing it
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                topbar.getTitleView().setText(title);
            }
        });
        String url = getIntent().getStringExtra("url");
        // Without a url extra the page stays blank.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    protected void protectApp() {
        // The extra defaults to false, so the base protectApp runs unless FirstFlag is set to
        // true.
        if (!getIntent().getBooleanExtra("FirstFlag", false)) {
            super.protectApp();
        }
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Destroyed before super so the page's resources go with the screen. Subclasses share
            // this same protected view.
            webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onBackClick() {
        finish();
    }

    @Override
    public void onRightClick() {
    }
}
