/*
 * Sends every ad in the frame to install at once. Views tagged with an AppEntry, and snapshots of
 * their layout slots, are collected first; then each view is animated, each old slot is handed to
 * placeSlot, and finally used entries are removed from adInfoList.
 */
package com.jalvaza.launcher3d.activity;

import android.view.View;

import com.jalvaza.launcher3d.appinfo.AppEntry;

import java.util.ArrayList;

class TimeAdClearClickListener implements View.OnClickListener {
	final TimeAdActivity activity;
	TimeAdClearClickListener(TimeAdActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		ArrayList<View> viewList = new ArrayList<View>();
		ArrayList<TimeAdSnapshot> itemList = new ArrayList<TimeAdSnapshot>();
		// Collecting before animating keeps this child loop stable even if views later leave the
		// frame.
		for (int i = 0; i < this.activity.frameLayout.getChildCount(); i++) {
			View view = this.activity.frameLayout.getChildAt(i);
			AppEntry item = null;
			Object tag = view.getTag();
			if (this.activity.imageLayout != view) {
			}
			if (tag instanceof AppEntry) {
				item = (AppEntry) tag;
				// Copies the slot so later changes to layoutItem don't move it.
				itemList.add(new TimeAdSnapshot(item.layoutItem));
				viewList.add(view);
			}
		}

		for (int i = 0; i < viewList.size(); i++) {
			View view = viewList.get(i);
			this.activity.animateToInstall(view);
		}
		for (int i = 0; i < itemList.size(); i++) {
			TimeAdSnapshot item = itemList.get(i);
			this.activity.placeSlot(item);
		}
		for (int i = 0; i < this.activity.usedAdInfoList.size(); i++) {
			AppEntry info = this.activity.usedAdInfoList.get(i);
			this.activity.adInfoList.remove(info);
		}

	}
}
