/*
 * Color picker listener that saves the chosen color as the default text color, then refreshes the
 * workspace directly when the settings screen holds a launcher reference, or otherwise sets the
 * screen's result to RESULT_OK.
 */
package com.jalvaza.launcher3d.settings;

import android.app.Activity;

import com.jalvaza.launcher3d.LauncherPrefs;
import com.jalvaza.launcher3d.dialog.ColorChangeListener;

class IndexCallback implements ColorChangeListener {

	final MyLauncherSettings settings;

	IndexCallback(MyLauncherSettings settings) {
		this.settings = settings;
	}

	public void onColorChanged(int color) {
		LauncherPrefs.setDefaultTextColor(settings, color);
		if (settings.launcher != null) {
			settings.launcher.refreshWorkspace();
		} else {
			settings.setResult(Activity.RESULT_OK);
		}
	}

}
