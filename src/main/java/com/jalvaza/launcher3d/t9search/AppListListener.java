/*
 * Keeps the search panel's app list current. When apps are added or removed, it reloads the full
 * list from the launcher model and re-sorts it shortest title first; updates are ignored.
 */
package com.jalvaza.launcher3d.t9search;

import com.jalvaza.launcher3d.ItemListCallback;
import com.jalvaza.launcher3d.appinfo.AppInfo;

import java.util.ArrayList;
import java.util.Collections;

class AppListListener implements ItemListCallback {
	final T9SearchPanel panel;

	AppListListener(T9SearchPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onItemsAdded(ArrayList<AppInfo> items) {
		// The passed items are not used; the whole list is replaced.
		panel.apps = panel.launcher.getLauncher().getLauncherModel().getAppInfos();
		Collections.sort(panel.apps, panel.lengthComparator);
	}

	@Override
	public void onItemsRemoved(ArrayList<AppInfo> items) {
		panel.apps = panel.launcher.getLauncher().getLauncherModel().getAppInfos();
		Collections.sort(panel.apps, panel.lengthComparator);
	}

	@Override
	public void onItemsUpdated(ArrayList<AppInfo> items) {
	}
}
