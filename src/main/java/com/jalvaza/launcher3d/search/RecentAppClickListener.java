/*
 * Starts the tapped recent app by its component name in a new task; any failure to launch, such as
 * a missing activity, is swallowed.
 */
package com.jalvaza.launcher3d.search;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.jalvaza.launcher3d.appinfo.ShortcutItemInfo;

class RecentAppClickListener implements AdapterView.OnItemClickListener{
	final SearchActivity activity;
	RecentAppClickListener(SearchActivity activity){
		this.activity=activity;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		try {

			// The position indexes recentApps, which SearchActivity sorts newest first.
			ShortcutItemInfo info = activity.recentApps.get(position);
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setComponent(info.componentName);
			activity.startActivity(intent);

		} catch (Exception e) {
		}

	}
}
