/*
 * Orders apps by title length, shortest first. The subtraction cannot overflow because both
 * lengths are non-negative.
 */
package com.jalvaza.launcher3d.t9search;

import com.jalvaza.launcher3d.appinfo.AppInfo;

import java.util.Comparator;

final class NameLengthComparator implements Comparator<AppInfo> {
	public int compareByLength(AppInfo lhs, AppInfo rhs) {
		return (lhs.title.length() - rhs.title.length());
	}

	@Override
	public int compare(AppInfo p1, AppInfo p2) {
		return compareByLength(p1, p2);
	}
}
