/*
 * Orders AppEntry items by badgeCount, smallest first: counts 3 and 5 give -2, so the 3 sorts
 * earlier. Any other element type throws ClassCastException.
 */
package com.jalvaza.launcher3d.activity;

import com.jalvaza.launcher3d.appinfo.AppEntry;

import java.util.Comparator;

class TimeAdOrderComparator implements Comparator  {
	final TimeAdActivity activity;
	TimeAdOrderComparator(TimeAdActivity activity) {
		this.activity = activity;
	}
    public int compareOrder(AppEntry lhs, AppEntry rhs) {
        return lhs.badgeCount - rhs.badgeCount;
	}
    
	@Override
	public int compare(Object lhs, Object rhs) {
		return compareOrder((AppEntry) lhs, (AppEntry) rhs);
	}

}
