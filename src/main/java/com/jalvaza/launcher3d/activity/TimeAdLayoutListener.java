/*
 * Runs once after the ad frame's first layout: records its measured height if none is set yet,
 * lays out the slots, then unregisters itself.
 */
package com.jalvaza.launcher3d.activity;

import android.view.ViewTreeObserver;

class TimeAdLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final TimeAdActivity activity;
	TimeAdLayoutListener(TimeAdActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onGlobalLayout() {
		// A height of 0 means not yet set; e.g. a frame measured at 900 stores 900.
		if (activity.frameHeight == 0) {
			activity.frameHeight = activity.frameLayout.getMeasuredHeight();
		}

		activity.layoutSlots();
		try {
			activity.frameLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		} catch (Exception e) {
		}
	}
}
