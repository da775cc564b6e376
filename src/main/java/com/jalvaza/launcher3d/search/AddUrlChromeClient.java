/*
 * Forwards page-load progress from the WebView to the activity's progress bar; a received favicon
 * is only passed on to the default handler.
 */
package com.jalvaza.launcher3d.search;

import android.graphics.Bitmap;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class AddUrlChromeClient extends WebChromeClient {
	final  AddUrlActivity  activity;
	AddUrlChromeClient(AddUrlActivity activity){
		this.activity=activity;
	}
	
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
    	activity.progressBar.setProgress(newProgress);
	super.onProgressChanged(view, newProgress);
    }
     
    @Override
    public void onReceivedIcon(WebView view, Bitmap icon) {
    
	super.onReceivedIcon(view, icon);
    }

}
