package com.jalvaza.launcher3d.appinfo;

import java.util.Comparator;

final class PositionComparator implements Comparator {

	/**
	 * Example: (2,0) sorts as 2 and (0,1) as 3, so rows come first, then columns from left to
	 * right; arguments that are not ItemInfo throw ClassCastException.
	 */
	public int comparePosition(ItemInfo a, ItemInfo b) {
		final int aSortValue = a.locX + a.locY * 3;
		final int bSortValue = b.locX + b.locY * 3;

		return aSortValue - bSortValue;
	}

	@Override
	public int compare(Object object1, Object object2) {
		return comparePosition((ItemInfo) object1, (ItemInfo) object2);
	}
}
