/*
 * Starts the launcher's pending intent, optionally reports the click, clears the pending intent,
 * then records the outcome: a recent entry on success and a usage count for the given component.
 */
package com.jalvaza.launcher3d;

import android.content.ComponentName;
import android.content.Intent;

import com.jalvaza.launcher3d.appinfo.AppInfo;
import com.jalvaza.launcher3d.appinfo.ItemInfo;
import com.jalvaza.launcher3d.appinfo.ShortcutItemInfo;
import com.example.floatwindow.receiver.Statistics;

class LaunchResultTask implements Runnable {
	final Launcher launcher;
	final boolean logLaunch;
	final ShortcutItemInfo itemAction;
	final Intent intent;
	final ComponentName component;
	final ItemInfo shortcutInfo;
     
	LaunchResultTask(Launcher launcher, boolean logLaunch,
			ShortcutItemInfo itemAction, Intent intent,
			ComponentName component, ItemInfo shortcutInfo) {
		this.launcher = launcher;
		this.logLaunch = logLaunch;
		this.itemAction = itemAction;
		this.intent = intent;
		this.component = component;
		this.shortcutInfo = shortcutInfo;
	}

	@Override
	public void run() {
		// This launches launcher.pendingIntent rather than the intent field, which is only printed
		// below.
		boolean result = launcher.launchIntent(launcher.pendingIntent);
		
		if(logLaunch) {
			// Reads pendingIntent before it is cleared below. The click label is "1_" plus the
			// title, e.g. "1_Camera".
			ComponentName tempName = launcher.pendingIntent.getComponent();
            Statistics.reportClick(tempName == null ? null : tempName.getPackageName(), "1_"+itemAction.title.toString(), launcher);
		}
		
		launcher.pendingIntent = null;
		System.out.println("resutl --- >"+result+intent.toUri(Intent.URI_INTENT_SCHEME));

		if (result) {
			LauncherModel.saveRecentItem(launcher, itemAction);
		}

		// The usage count is updated whenever a component was given, whatever the launch result.
		// An unknown component starts a new AppInfo at usage 1, while a known one goes from e.g. 4
		// to 5.
		if (component != null) {
			AppInfo info = launcher.getLauncherModel().findAppInfo(component);
			if(info == null){
				info = new AppInfo();
				info.componentName = component;
				info.usage = 1;
				info.title = shortcutInfo.title;
			}else{
				info.usage ++;
			}
			LauncherModel.saveAppInfo(launcher,info);
		}
	}
}
