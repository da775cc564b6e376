/*
 * Watches a system setting and, while automatic brightness is on, copies the current system
 * brightness into the activity's window so the window follows it;
 * BrightnessUtils.registerBrightnessObserver registers it on the screen_brightness URI.
 */
package com.jalvaza.launcher3d.util;

import android.app.Activity;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

import com.jalvaza.launcher3d.changeicon.log.DebugLog;

final class BrightnessObserver extends ContentObserver {
	final Activity activity;

	/**
	 * @param handler
	 * @param activity
	 */
	BrightnessObserver(Handler handler, Activity activity) {
		super(handler);
		this.activity = activity;
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);

		int newBrightness = 0;

		// In manual mode the window attributes are left unchanged.
		if (BrightnessUtils.isAutoBrightness(activity.getContentResolver())) {// 自动亮度调节
			newBrightness = BrightnessUtils.getBrightness(activity);
			BrightnessUtils.setBrightness(activity, newBrightness);
		}

	}

	@Override
	public void onChange(boolean selfChange, Uri uri) {
		super.onChange(selfChange, uri);

		DebugLog.log("on brightness changed --- >" + selfChange + " " + uri);
	}
}
