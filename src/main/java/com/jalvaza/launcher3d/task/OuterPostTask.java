/*
 * When run, posts a PostedTask to the owning loader's launcher handler, which marks the disk apps
 * as refreshed on that thread.
 */
package com.jalvaza.launcher3d.task;

class OuterPostTask implements Runnable {

	final DynamicItemsLoader owner;

	OuterPostTask(DynamicItemsLoader downloadManagerView) {
		owner = downloadManagerView;
	}

	@Override
	public void run() {
		owner.launcher.getHandler().post(new PostedTask(this));
	}
}
