/*
 * Owns the thread pools the launcher runs background work on: a cached pool for immediate tasks, a
 * scheduler for delayed ones and a fixed pool for download tasks. Callers only submit work;
 * nothing here shuts the pools down.
 */
package com.jalvaza.launcher3d;

import com.jalvaza.launcher3d.download.DownloadTask;

import java.lang.ref.SoftReference;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ExecutorManager {

	private ThreadPoolExecutor singlePool;
	private ThreadPoolExecutor textPool;
	/**
	 * Created with 3 core threads; the constructor then changes the sizes.
	 */
	private ScheduledThreadPoolExecutor scheduler = (ScheduledThreadPoolExecutor) Executors.newScheduledThreadPool(3);

	private ExecutorService cachedPool;

	/**
	 * Held softly: the garbage collector may clear it under memory pressure.
	 */
	private SoftReference<Launcher> launcherRef;

	public ExecutorManager() {
		scheduler.setMaximumPoolSize(5);
		scheduler.setCorePoolSize(2);

		// No core threads and a SynchronousQueue: a task starts a new thread unless one is idle,
		// and idle threads end after 60 s.
		cachedPool = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS, new SynchronousQueue<Runnable>());
		singlePool = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, new ArrayBlockingQueue<Runnable>(20));
		// Three threads and a queue of 30: with 3 tasks running and 30 waiting, the next submit
		// throws RejectedExecutionException.
		textPool = new ThreadPoolExecutor(3, 3, 30L, TimeUnit.SECONDS, new ArrayBlockingQueue<Runnable>(30));
	}
	
	
	public Future<?> submitTask(DownloadTask task)
	{
		return textPool.submit(task);
	}
	
	public ThreadPoolExecutor getTextPool()
	{
		return textPool;
	}

	public void setLauncher(Launcher launcher) {
		launcherRef = new SoftReference<Launcher>(launcher);
	}

	public void execute(Runnable runnable) {
		cachedPool.execute(runnable);
	}

	public void executeDelayed(Runnable runnable, long delay) {

		// delay is in milliseconds, and the task runs once.
		scheduler.schedule(runnable, delay, TimeUnit.MILLISECONDS);

	}

	public Future<?> submitRunnable(Runnable runnable) {
		return cachedPool.submit(runnable);
	}

}
