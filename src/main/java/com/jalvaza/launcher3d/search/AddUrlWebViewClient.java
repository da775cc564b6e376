/*
 * Loads followed http and https links inside the same WebView and records each one in the
 * activity's currentUrl. It shows the progress bar while a page loads and hides it when loading
 * finishes.
 */
package com.jalvaza.launcher3d.search;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class AddUrlWebViewClient extends WebViewClient {
	final  AddUrlActivity  activity;
	AddUrlWebViewClient(AddUrlActivity paramView){
		this.activity=paramView;
	}
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
    	if (url == null) {
    		return false;
    	}
    	String lower = url.toLowerCase(java.util.Locale.US);
    	if (!lower.startsWith("http://") && !lower.startsWith("https://")) {
    		return false;
    	}
    	activity.currentUrl = url;
	    view.loadUrl(url);
	    return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
    	 activity.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    	 activity.progressBar.setVisibility(View.VISIBLE);
    }
    
}
