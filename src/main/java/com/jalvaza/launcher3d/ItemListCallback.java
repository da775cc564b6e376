/*
 * Listener for batches of app entries, with one method each for removals, additions and updates,
 * and each receives the list for its kind of change.
 */
package com.jalvaza.launcher3d;

import com.jalvaza.launcher3d.appinfo.AppInfo;

import java.util.ArrayList;

public interface ItemListCallback {

		public void onItemsRemoved(ArrayList<AppInfo> removed);

		public void onItemsAdded(ArrayList<AppInfo> added);

		public void onItemsUpdated(ArrayList<AppInfo> updated);
	}
