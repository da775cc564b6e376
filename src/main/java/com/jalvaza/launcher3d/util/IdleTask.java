package com.jalvaza.launcher3d.util;

/**
 * A queued task that TaskQueue runs only once the main looper is idle.
 */
class IdleTask implements Runnable {
	final TaskQueue queue;
	final Runnable task;

	IdleTask(TaskQueue queue, Runnable task) {
		this.queue = queue;
		this.task = task;
	}

	@Override
	public void run() {
		task.run();
	}
}
