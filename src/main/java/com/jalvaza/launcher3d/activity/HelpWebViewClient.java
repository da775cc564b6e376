/*
 * Drives the loading indicator of the online help page: shown on page start, hidden on page
 * finish, when the pending timeout runnable is also removed from the activity's handler so it no
 * longer fires after a page has loaded.
 */
package com.jalvaza.launcher3d.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class HelpWebViewClient extends WebViewClient {
	final HelpAnswerOlActivity activity;
	HelpWebViewClient(HelpAnswerOlActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onPageFinished(WebView view, String url) {
		activity.loadingView.setVisibility(View.GONE);
		activity.handler.removeCallbacks(activity.timeoutRunnable);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {

		activity.loadingView.setVisibility(View.VISIBLE);
	}
}
