package com.jalvaza.launcher3d.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalvaza.launcher3d.AppUrls;

/**
 * The online help page in a WebView, with a loading indicator and a timeout notice.
 */
public class HelpAnswerOlActivity extends Activity {
    private static final long TIMEOUT = 20000;
    View loadingView;
    View timeoutView;
    WebView webView;
    Handler handler = new Handler();
    Runnable timeoutRunnable = new HelpLoadTimeoutRunnable(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new HelpWebViewClient(this));
        root.addView(webView);
        FrameLayout.LayoutParams center = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        loadingView = new ProgressBar(this);
        root.addView(loadingView, center);
        TextView timeout = new TextView(this);
        timeout.setText("网络连接超时，请稍后重试");
        timeout.setVisibility(View.GONE);
        timeoutView = timeout;
        root.addView(timeoutView, new FrameLayout.LayoutParams(center));
        setContentView(root);
        webView.loadUrl(AppUrls.buildFeedbackUrl());
        handler.postDelayed(timeoutRunnable, TIMEOUT);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(timeoutRunnable);
        webView.destroy();
        super.onDestroy();
    }
}
