/*
 * Plain holder for one app's display data: label, package and activity names, icon bitmap or URL
 * and badge count. The constructor sets all of these but layoutItem, and every field stays public
 * for direct changes.
 */
package com.jalvaza.launcher3d.appinfo;

import android.graphics.Bitmap;

import com.jalvaza.launcher3d.activity.TimeAdSnapshot;

public class AppEntry {
	public String label;
	public String packageName;
	public Bitmap icon;
	public String activityName;
	public int badgeCount;
	public String iconUrl;
	
	public TimeAdSnapshot layoutItem ;
	public AppEntry(String label, String packageName, Bitmap icon,
			String activityName, int badgeCount, String iconUrl) {
		this.label = label;
		this.packageName = packageName;
		this.icon = icon;
		this.activityName = activityName;
		this.badgeCount = badgeCount;
		this.iconUrl = iconUrl;
	}
}
