/*
 * The background release started by releaseMemoryWithToast. It repeats the kill, wait, measure and
 * onComplete steps, then shows a toast with the MB freed.
 */
package com.jalvaza.launcher3d.view.memory;

import com.jalvaza.launcher3d.appinfo.ComponentKey;

import java.util.ArrayList;

class ReleaseMemoryToastTask implements Runnable {
	final MemoryManager manager;

	ReleaseMemoryToastTask(MemoryManager manager) {
		this.manager = manager;
	}

	public void run() {
		ArrayList<ComponentKey> entities = manager.getRunningProcesses();

		for (int jx = 0, size = entities.size(); jx < size; jx++) {
			ComponentKey r = entities.get(jx);
			manager.killProcesses(r);
		}

		try {
			Thread.sleep(200);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		manager.freeMemAfter = manager.getAvailableMemMb();
		final float progress = 1 - (float) manager.freeMemAfter
				/ manager.totalMemMb;

		for (int i = 0; i < manager.listeners.size(); i++) {
			manager.listeners.get(i).onComplete(progress);
		}

		// The freed amount is after minus before, floored at 0: 800 - 650 gives 150 MB, and a drop
		// in free memory shows 0; the toast is requested with a duration of 1000.
		manager.launcher.showToast("已经为您释放内存:"
				+ Math.max(0, manager.freeMemAfter - manager.freeMemBefore)
				+ "MB", 1000);
	}
}
