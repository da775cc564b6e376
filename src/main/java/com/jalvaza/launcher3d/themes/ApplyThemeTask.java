/*
 * Runnable that passes a theme's file path to the launcher UI's applyThemeFile; ThemeHelper
 * enqueues it on the launcher's task queue.
 */
package com.jalvaza.launcher3d.themes;

import com.jalvaza.launcher3d.Launcher;
import com.jalvaza.launcher3d.changeicon.contents.ThemeInfo;

final class ApplyThemeTask implements Runnable {

	final Launcher launcher;
	final ThemeInfo info;
	ApplyThemeTask(Launcher launcher, ThemeInfo info) {
		this.launcher = launcher;
		this.info = info;
	}

	@Override
	public void run() {
		launcher.getLauncherUi().applyThemeFile(info.getFilePath());
	}
}
