/*
 * End action of a GPS item's spin: opens the system location-source settings as a new task, then
 * redraws the item.
 */
package com.jalvaza.launcher3d.view.widgets.switcher;

import android.content.Intent;
import android.provider.Settings;

import com.jalvaza.launcher3d.Launcher;

class GpsSettingsRunnable implements Runnable {
	final GpsSwitchItem item;

	GpsSettingsRunnable(GpsSwitchItem item) {
		this.item = item;
	}

	@Override
	public void run() {
		Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		Launcher.getInstance().startActivity(intent);
		item.invalidate();
	}
}
