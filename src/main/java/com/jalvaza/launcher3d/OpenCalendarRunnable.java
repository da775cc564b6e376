/*
 * Starts a fixed calendar activity by its explicit class name in a new task. If starting it
 * throws, for example because that app is not installed, the given package's launcher activity is
 * started instead.
 */
package com.jalvaza.launcher3d;

import android.content.Intent;

import com.jalvaza.launcher3d.util.LauncherUtils;

/** Opens the calendar app, falling back to the given package. */
class OpenCalendarRunnable implements Runnable {
	final Launcher launcher;
	final String packageName;
	
	OpenCalendarRunnable(Launcher launcher, String packageName) {
		this.launcher = launcher;
		this.packageName = packageName;
	}
	
	@Override
	public void run() {
		try {
			Intent calendar = new Intent("android.intent.action.MAIN");
			calendar.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			calendar.setClassName("cn.etouch.ecalendar",
					"cn.etouch.ecalendar.MainActivity");
			launcher.startActivity(calendar);
		} catch (Exception e) {
			LauncherUtils.startAppLauncher(launcher, packageName);
		}
	}
}
