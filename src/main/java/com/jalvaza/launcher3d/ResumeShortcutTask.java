/*
 * Completes a deferred launch of an installed-app entry: pendingIntent is started, optionally
 * reported, then cleared. A success records a recent entry and raises usage on the given AppInfo
 * before saving it.
 */
package com.jalvaza.launcher3d;

import android.content.ComponentName;

import com.jalvaza.launcher3d.appinfo.AppInfo;
import com.jalvaza.launcher3d.appinfo.ShortcutItemInfo;
import com.example.floatwindow.receiver.Statistics;

class ResumeShortcutTask implements Runnable {
	final Launcher launcher;
	final boolean logLaunch;
	final AppInfo info;

	
	ResumeShortcutTask(Launcher launcher, boolean logLaunch, AppInfo info) {
		this.launcher = launcher;
		this.logLaunch = logLaunch;
		this.info = info;
	}
	
	
	@Override
	public void run() {
		boolean result = launcher.launchIntent(launcher.pendingIntent);
		if(logLaunch) {
			ComponentName tempName = launcher.pendingIntent.getComponent();
            Statistics.reportClick(tempName == null ? null : tempName.getPackageName(), "1_"+info.title.toString(), launcher);
		}
		launcher.pendingIntent = null;

		if (result) {
			ShortcutItemInfo saveItem = new ShortcutItemInfo(info );
            LauncherModel.saveRecentItem(launcher, saveItem);
			
			// No lookup is done here: the AppInfo passed in is incremented, e.g. 2 to 3, and
			// saved.
			info.usage++;
			LauncherModel.saveAppInfo(launcher,info);
		}
	}
}
