/*
 * Opens a tapped site's address. For the add tile, whose title is null, it instead starts
 * AddUrlActivity with the saved sites packed as numbered extras.
 */
package com.jalvaza.launcher3d.search;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.jalvaza.launcher3d.DisplayItem;
import com.jalvaza.launcher3d.LauncherModel;
import com.jalvaza.launcher3d.util.LauncherUtils;

import java.util.ArrayList;

class HotWebItemClickListener implements AdapterView.OnItemClickListener {
	final  SearchActivity activity;
	HotWebItemClickListener(SearchActivity activity){
		this.activity=activity;
	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		String url = activity.recentSites.get(arg2).title;
		if(url != null){
			LauncherUtils.openUrlWithChannel(url, activity);
		}else{
			Intent intent = new Intent(activity,AddUrlActivity.class);
			Bundle bundle = new Bundle();
			// Reloads the saved sites from LauncherModel instead of reading recentSites, which
			// also holds the add tile.
			ArrayList<DisplayItem> sites = LauncherModel.loadWebUrls(activity);
			for(int i = 0; i < sites.size(); i++){
				bundle.putString("url_" + i, sites.get(i).title);
				bundle.putParcelable("icon_" + i, sites.get(i).icon);
				bundle.putString("title_" + i,sites.get(i).subtitle);
			}
			intent.putExtras(bundle);
			// With three sites, the extras are url_0 to url_2, icon_0 to icon_2, title_0 to
			// title_2 and items=3, which AddUrlActivity.onCreate reads back.
			intent.putExtra("items", sites.size());
			activity.startActivityForResult(intent, 10000);
		}
		
	}
}
