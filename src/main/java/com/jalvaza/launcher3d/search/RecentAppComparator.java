/*
 * Orders shortcuts by lastVisit, largest first, for the recent-apps grid.
 */
package com.jalvaza.launcher3d.search;

import java.util.Comparator;

import com.jalvaza.launcher3d.appinfo.ShortcutItemInfo;

class RecentAppComparator implements Comparator{
	final  SearchActivity  activity;
	RecentAppComparator(SearchActivity activity){
		this.activity=activity;
	}
	public int compareByUsage(ShortcutItemInfo info1,ShortcutItemInfo info2){
		
		// Sorts in descending order: with lastVisit values of 300 and 100, info1 at 300 gives -1
		// and sorts ahead, and equal values give 0.
		return info2.lastVisit < info1.lastVisit ? -1 : (info2.lastVisit == info1.lastVisit ? 0 : 1);
		
	}
	@Override
	public int compare(Object lhs, Object rhs) {
		
		return compareByUsage((ShortcutItemInfo) lhs,(ShortcutItemInfo)rhs);
	}
	 

}
