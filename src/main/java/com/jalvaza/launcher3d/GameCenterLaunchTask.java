/*
 * Opens a game center app for the tapped item, or queues a download when none is usable, choosing
 * between the gamemanager and lewan packages from what is installed and from two preference flags.
 * install_jiuyou records that the gamemanager download was requested and install_lewan records
 * that lewan's was; a set flag makes that package the one launched once it is installed. Every
 * launch goes through launchFromView, and only a successful launch is saved as a recent item.
 */
package com.jalvaza.launcher3d;

import android.content.Intent;

import com.jalvaza.launcher3d.appinfo.AppShortcutInfo;
import com.jalvaza.launcher3d.appinfo.ShortcutItemInfo;
import com.jalvaza.launcher3d.task.DownloadTask;
import com.jalvaza.launcher3d.util.LauncherUtils;
import com.jalvaza.opengles2.ui.GLView;

class GameCenterLaunchTask implements Runnable {

	final Launcher launcher;
	final AppShortcutInfo item;
	final GLView callback;

	GameCenterLaunchTask(Launcher launcher, AppShortcutInfo item,
			GLView callback) {
		this.launcher = launcher;
		this.item = item;
		this.callback = callback;
	}

	@Override
	public void run() {
		if (LauncherUtils.isPackageInstalled(launcher,
				"cn.ninegame.gamemanager")) {

			// With both packages installed, lewan is launched only if its download was requested
			// earlier; otherwise gamemanager is used.
			if (LauncherUtils.isPackageInstalled(launcher, "com.jalvaza.lewan")) {

				if (launcher.preferences
						.getBoolean("install_lewan", false)) {
					Intent gameCenterIntent = LauncherUtils.getLaunchIntent(
							launcher, "com.jalvaza.lewan");
					item.intent = gameCenterIntent;
					boolean launchResult = launcher.launchFromView(callback,
							item.intent, item);

					if (launchResult) {
						ShortcutItemInfo saveItem = new ShortcutItemInfo(item);
						LauncherModel.saveRecentItem(
								launcher.getApplicationContext(), saveItem);
					}
				} else {
					Intent gameCenterIntent = LauncherUtils.getLaunchIntent(
							launcher, "cn.ninegame.gamemanager");
					item.intent = gameCenterIntent;
					boolean launchResult = launcher.launchFromView(callback,
							item.intent, item);

					if (launchResult) {
						ShortcutItemInfo saveItem = new ShortcutItemInfo(item);
						LauncherModel.saveRecentItem(
								launcher.getApplicationContext(), saveItem);
					}
				}
			} else {
				// With only gamemanager installed and no gamemanager download on record, lewan is
				// flagged and downloaded. For example, a user who installed gamemanager on their
				// own gets the lewan download on the first tap, and after it installs later taps
				// launch lewan.
				if (!launcher.preferences.getBoolean(
						"install_jiuyou", false)) {
					// commit() writes the flag synchronously, before the download is queued.
					launcher.preferences.edit()
							.putBoolean("install_lewan", true)
							.commit();
					launcher.taskExecutor.submitRunnable(new DownloadTask(
							"com.jalvaza.lewan", "游戏中心"));
				} else {
					Intent gameCenterIntent = LauncherUtils.getLaunchIntent(
							launcher, "cn.ninegame.gamemanager");
					item.intent = gameCenterIntent;
					boolean launchResult = launcher.launchFromView(callback,
							item.intent, item);

					if (launchResult) {
						ShortcutItemInfo saveItem = new ShortcutItemInfo(item);
						LauncherModel.saveRecentItem(
								launcher.getApplicationContext(), saveItem);
					}
				}
			}

		} else {
			// With gamemanager missing, lewan is launched only if it was both flagged and
			// installed. Otherwise gamemanager is flagged and downloaded, so once it is installed
			// the next tap takes the branch above and launches it.
			if (launcher.preferences
					.getBoolean("install_lewan", false)
					&& LauncherUtils.isPackageInstalled(launcher,
							"com.jalvaza.lewan")) {
				Intent gameCenterIntent = LauncherUtils.getLaunchIntent(
						launcher, "com.jalvaza.lewan");
				item.intent = gameCenterIntent;
				boolean launchResult = launcher.launchFromView(callback,
						item.intent, item);

				if (launchResult) {
					ShortcutItemInfo saveItem = new ShortcutItemInfo(item);
					LauncherModel.saveRecentItem(launcher.getApplicationContext(),
							saveItem);
				}
			} else {
				launcher.preferences.edit()
						.putBoolean("install_jiuyou", true)
						.commit();
				launcher.taskExecutor.submitRunnable(new DownloadTask(
						"cn.ninegame.gamemanager", "游戏中心"));
			}

		}
	}
}
