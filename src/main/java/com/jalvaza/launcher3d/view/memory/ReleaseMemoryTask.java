/*
 * The background release started by releaseMemory. It kills the processes of every running entry,
 * waits 200 ms, stores the new free memory, and gives each listener the resulting used fraction
 * through onComplete.
 */
package com.jalvaza.launcher3d.view.memory;

import com.jalvaza.launcher3d.appinfo.ComponentKey;

import java.util.ArrayList;

class ReleaseMemoryTask implements Runnable {
	final MemoryManager manager;

	ReleaseMemoryTask(MemoryManager manager) {
		this.manager = manager;
	}

	public void run() {
		final ArrayList<ComponentKey> entities = manager.getRunningProcesses();

		for (int indix = 0, size = entities.size(); indix < size; indix++) {
			ComponentKey entity = entities.get(indix);
			manager.killProcesses(entity);
		}

		try {
			// Pauses before free memory is measured again after the kills.
			Thread.sleep(200);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		manager.freeMemAfter = manager.getAvailableMemMb();
		final float progress = 1 - (float) manager.freeMemAfter
				/ manager.totalMemMb;

		// onComplete runs on this worker thread, not the handler thread, so listeners that touch
		// views must post back themselves.
		for (int i = 0; i < manager.listeners.size(); i++) {
			manager.listeners.get(i).onComplete(progress);
		}

	}
}
