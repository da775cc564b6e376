/*
 * One step of the tick loop: posts the current used fraction, then schedules itself again 10
 * seconds later if auto-refresh is on.
 */
package com.jalvaza.launcher3d.view.memory;

class ScheduleTickTask implements Runnable {
	final MemoryManager manager;

	ScheduleTickTask(MemoryManager manager) {
		this.manager = manager;
	}

	public void run() {
		manager.updateProgress();
		manager.scheduleTick(10000);
	}
}
