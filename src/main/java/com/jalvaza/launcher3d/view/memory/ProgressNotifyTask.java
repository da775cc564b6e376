/*
 * A runnable posted to the launcher's handler that passes one precomputed used fraction to each
 * listener in the manager's list, which is read when the task runs.
 */
package com.jalvaza.launcher3d.view.memory;

class ProgressNotifyTask implements Runnable {
	final MemoryManager manager;
	final float progress;

	ProgressNotifyTask(MemoryManager manager, float progress) {
		this.manager = manager;
		this.progress = progress;
	}

	public void run() {
		for (int i = 0, count = manager.listeners.size(); i < count; i++) {
			manager.listeners.get(i).onProgress(progress);
		}
	}
}
