/*
 * Concrete item with no fields of its own; its content values are exactly the base class's.
 */
package com.jalvaza.launcher3d.appinfo;

import android.content.ContentValues;

public class PlainItemInfo extends ItemInfo{


	public PlainItemInfo() {
		super();
	}

	@Override
	public void toContentValues(ContentValues values) {
		super.toContentValues(values);
	}
}
