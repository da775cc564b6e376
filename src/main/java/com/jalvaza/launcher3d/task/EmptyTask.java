/*
 * Runnable whose run does nothing; the VersionCheckTask it receives is only stored.
 */
package com.jalvaza.launcher3d.task;

class EmptyTask implements Runnable {
	final VersionCheckTask task;

	EmptyTask(VersionCheckTask task) {
		this.task = task;
	}

	@Override
	public void run() {
	}
}
