/*
 * Posted by OuterPostTask onto the launcher handler; records in LauncherPrefs that the disk apps
 * were refreshed, using the loader's launcher as context.
 */
package com.jalvaza.launcher3d.task;

import com.jalvaza.launcher3d.LauncherPrefs;

class PostedTask implements Runnable {

	final OuterPostTask outer;

	PostedTask(OuterPostTask outerPostTask) {
		outer = outerPostTask;
	}

	@Override
	public void run() {
		LauncherPrefs.markDiskAppsRefreshed(outer.owner.launcher);
	}
}
