/*
 * Completes a deferred launch of an app shortcut. It starts launcher.pendingIntent, optionally
 * reports the click, and clears the pending intent. Only on success does it save a recent entry
 * and bump the usage count for the component in item.intent.
 */
package com.jalvaza.launcher3d;

import android.content.ComponentName;

import com.jalvaza.launcher3d.appinfo.AppInfo;
import com.jalvaza.launcher3d.appinfo.AppShortcutInfo;
import com.jalvaza.launcher3d.appinfo.ShortcutItemInfo;
import com.example.floatwindow.receiver.Statistics;

class ResumeLaunchTask implements Runnable {
	final Launcher launcher;
	final boolean logLaunch;
	final AppShortcutInfo item;
	
	ResumeLaunchTask(Launcher launcher, boolean logLaunch, AppShortcutInfo item) {
		this.launcher = launcher;
		this.logLaunch = logLaunch;
		this.item = item;
	}

	@Override
	public void run() {
		System.out.println("resu --- >");
		boolean result = launcher.launchIntent(launcher.pendingIntent);
		if(logLaunch) {
			// With logLaunch set, pendingIntent must still be non-null here, which is why the
			// report comes before the clear.
			ComponentName tempName = launcher.pendingIntent.getComponent();
            Statistics.reportClick(tempName == null ? null : tempName.getPackageName(), "1_"+item.title.toString(), launcher);
		}
		launcher.pendingIntent = null;

		if (result) {
			ShortcutItemInfo saveItem = new ShortcutItemInfo(item );
            LauncherModel.saveRecentItem(launcher.getApplicationContext(), saveItem);
			ComponentName componentName = item.intent.getComponent();
			// Implicit intents have no component and are not counted. A component seen for the
			// first time starts at usage 1, and a known one is incremented.
			if(componentName != null ){
				//统计insert
				AppInfo info = launcher.getLauncherModel().findAppInfo(componentName);
				if(info == null){
					info = new AppInfo();
					info.componentName = componentName;
					info.usage = 1;
					info.title = item.title;
				}else{
					info.usage ++;
				}
				LauncherModel.saveAppInfo(launcher,info);
			}
		}
	}
}
