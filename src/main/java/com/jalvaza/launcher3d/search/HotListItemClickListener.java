/*
 * Opens the address stored in the tapped hot word's title through
 * LauncherUtils.openUrlWithChannel; an entry with no address does nothing.
 */
package com.jalvaza.launcher3d.search;

import android.view.View;
import android.widget.AdapterView;

import com.jalvaza.launcher3d.util.LauncherUtils;

class HotListItemClickListener implements AdapterView.OnItemClickListener {
	final  SearchActivity activity;
	HotListItemClickListener(SearchActivity activity){
		this.activity=activity;
	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// The position indexes hotWordPage, the page shown by HotListAdapter, not the full
		// hotWords list.
		String url = activity.hotWordPage.get(arg2).title;
		if(url != null){
			LauncherUtils.openUrlWithChannel(url, activity);
		}
		
	}
}
