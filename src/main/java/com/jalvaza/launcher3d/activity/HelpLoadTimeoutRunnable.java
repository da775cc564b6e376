/*
 * Fired while a help page is still loading: shows the timeout view and stops the web view.
 * HelpWebViewClient removes it when a page finishes.
 */
package com.jalvaza.launcher3d.activity;

import android.view.View;

class HelpLoadTimeoutRunnable implements Runnable {

	final HelpAnswerOlActivity activity;
	HelpLoadTimeoutRunnable(HelpAnswerOlActivity activity) {
		this.activity = activity;
	}
	@Override
	public void run() {
		activity.timeoutView.setVisibility(View.VISIBLE);
		activity.webView.stopLoading();
	}
}
