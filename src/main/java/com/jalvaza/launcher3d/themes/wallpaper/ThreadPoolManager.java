/*
 * Lazily created, shared executor for wallpaper loads, with 15 core and 25 maximum threads, a
 * 1000-slot queue, and idle threads (core ones included) ending after 500 seconds. Because
 * ThreadPoolExecutor adds threads beyond the core only when the queue is full, at most 15 run
 * until 1000 are waiting.
 */
package com.jalvaza.launcher3d.themes.wallpaper;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolManager {
	public static ThreadPoolManager instance;
	private ThreadPoolExecutor executor;

	public ThreadPoolManager() {
		executor = new ThreadPoolExecutor(15, 25, 500000,
				TimeUnit.MILLISECONDS, new ArrayBlockingQueue<Runnable>(1000));
		executor.allowCoreThreadTimeOut(true);
	}

	public static synchronized ThreadPoolManager getInstance() {
		if (instance == null) {
			instance = new ThreadPoolManager();
		}
		return instance;
	}

	public Future<?> submit(Runnable task) {
		return executor.submit(task);
	}
	
	/**
	 * Stops the task through its own cancel flag first, then asks the executor to remove it from
	 * the waiting queue.
	 */
	public void cancelTask(CancelableRunnable task) {
		task.cancel();
		executor.remove(task);
	}
}
