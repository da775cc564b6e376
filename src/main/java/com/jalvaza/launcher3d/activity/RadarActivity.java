package com.jalvaza.launcher3d.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalvaza.launcher3d.AppUrls;

/**
 * Shows the web search results for the text in the extra "url" (a typed text, "日历" or a city's
 * weather) in a WebView that may use the location.
 */
public class RadarActivity extends Activity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setGeolocationEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new RadarChromeClient(this));
        setContentView(webView);
        String text = getIntent().getStringExtra("url");
        webView.loadUrl(AppUrls.base("http://3gdh.cn") + "/dh?name=bdsearch&text=" + Uri.encode(text == null ? "" : text));
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
