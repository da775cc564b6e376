/*
 * Clears the stored default browser package, then builds an app chooser dialog from the intent and
 * the AdInfo entries and shows it.
 */
package com.jalvaza.launcher3d;

import android.content.Intent;

import com.jalvaza.launcher3d.dialog.AppChooserDialog;

/** Shows an app chooser dialog for the intent. */
class AppChooserRunnable implements Runnable {
	final Launcher launcher;
	final Intent intent;
	final AdInfo[] adInfos;
	
	AppChooserRunnable(Launcher launcher, Intent intent, AdInfo[] adInfos) {
		this.launcher = launcher;
		this.intent = intent;
		this.adInfos = adInfos;
	}
	
	@Override
	public void run() {
		// The saved default is reset each time, before the dialog appears.
		LauncherPrefs.setBrowserDefaultPkg(launcher, null);
		
		AppChooserDialog dialog = new AppChooserDialog(launcher);
		dialog.setupAppList(intent, adInfos);
		dialog.show();
	}
}
