/*
 * Runs the same browser search as the search icon when the keyboard's search action fires;
 * returning false for other actions leaves them to the default handling.
 */
package com.jalvaza.launcher3d.search;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.jalvaza.launcher3d.AppUrls;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
	final  SearchActivity activity;
	SearchEditorActionListener(SearchActivity activity){
		this.activity=activity;
	}
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
	boolean result=false;
	if(actionId==EditorInfo.IME_ACTION_SEARCH){
	activity.openSearchUrl(AppUrls.base("http://3gdh.cn") + "/dh?name=bdsearch&text=");
	result=true;
	}
	return result;

	}

}
