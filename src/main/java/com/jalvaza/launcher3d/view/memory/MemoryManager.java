/*
 * Reports how much of the device's memory is in use and frees memory by killing running apps.
 * Adding the first listener starts a tick on the launcher's handler that posts the used fraction
 * to listeners every 10 seconds, while auto-refresh is on and no release is running. A release
 * records free memory, sets busy, and runs a task on a new thread that gathers running packages,
 * kills their processes, waits, and reports the new fraction. busy stays set until setBusy(false),
 * and while it is set, updates and new releases are skipped.
 */
package com.jalvaza.launcher3d.view.memory;

import android.app.ActivityManager;
import android.app.ActivityManager.MemoryInfo;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.ActivityManager.RunningServiceInfo;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.jalvaza.launcher3d.Launcher;
import com.jalvaza.launcher3d.appinfo.ComponentKey;
import com.jalvaza.launcher3d.changeicon.log.DebugLog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MemoryManager {
	/**
	 * Set once the tick loop starts, so later listeners do not start another loop.
	 */
	private boolean scheduled;
	/**
	 * True from the start of a release until setBusy(false); blocks progress updates and further
	 * releases.
	 */
	private boolean busy;
	final Launcher launcher;
	private ActivityManager activityManager;
	private PackageManager packageManager;
	/**
	 * When false, scheduleTick posts nothing, so the loop stops after its current run.
	 */
	private boolean autoRefresh = true;

	private Runnable tickTask = new ScheduleTickTask(this);
	private Runnable releaseTask = new ReleaseMemoryTask(this);
	private Runnable releaseToastTask = new ReleaseMemoryToastTask(this);

	/**
	 * Reused for each availability query.
	 */
	private final MemoryInfo memoryInfo = new MemoryInfo();
	/**
	 * Null until the first addListener; both release methods do nothing while it is null.
	 */
	ArrayList<MemoryListener> listeners;
	/**
	 * Total memory in MB from /proc/meminfo, or -1 if reading failed.
	 */
	final int totalMemMb;
	/**
	 * Free MB after and before a release; their difference is the amount the toast reports.
	 */
	int freeMemAfter;
	int freeMemBefore;

	public MemoryManager(Launcher launcher) {
		this.launcher = launcher;
		activityManager = (ActivityManager) launcher
				.getSystemService(Context.ACTIVITY_SERVICE);
		packageManager = launcher.getPackageManager();
		totalMemMb = readTotalMemMb();
	}

	/**
	 * Reads the first line of /proc/meminfo, strips every non-digit and divides the kB figure by
	 * 1024, so "MemTotal: 2048000 kB" gives 2000. Any failure, including an absent line, returns
	 * -1.
	 */
	public static int readTotalMemMb() {
		try {
			Process exec = Runtime.getRuntime().exec("cat /proc/meminfo");
			BufferedReader br = new BufferedReader(new InputStreamReader(exec
					.getInputStream()));
			String str1 = br.readLine();
			String s = str1.replaceAll("[^\\d]+", "");
			br.close();

			return Integer.parseInt(s) / 1024;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	void updateProgress() {
		if (listeners != null && !busy) {
			// The used fraction with 3000 MB total and 750 MB available is 1 - 0.25 = 0.75.
			final float progress = 1 - (float) getAvailableMemMb()
					/ totalMemMb;
			DebugLog.log("memory progress");

			// Listeners are notified through a task posted to the launcher's handler.
			launcher.getHandler().post(new ProgressNotifyTask(this, progress));
		}
	}

	void scheduleTick(int delay) {
		if (autoRefresh) {
			// Removing first keeps a single pending tick, so repeated calls reschedule rather than
			// stack up.
			launcher.getHandler().removeCallbacks(tickTask);
			launcher.getHandler().postDelayed(tickTask, delay);
		}
	}

	public void killProcesses(ComponentKey entity) {
		// Kills every pid collected for this entry, then asks the system to kill the
		// package.
		for (Integer runningtask : entity.screenIds) {
			android.os.Process.killProcess(runningtask);
		}
		String pname = entity.componentName.getPackageName();
		// Below API level 8 restartPackage is used; from 8 on, killBackgroundProcesses runs,
		// skipping two package names and catching any exception.
		if (Build.VERSION.SDK_INT < 8) {
			activityManager.restartPackage(pname);
		} else {
			try {
				if (!("com.show.launcher2".equals(pname))
						&& !("com.jalvaza.picturestore".equals(pname)))
					activityManager.killBackgroundProcesses(pname);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	public void addListener(MemoryListener listener) {
		if (listeners == null)
			listeners = new ArrayList<MemoryListener>();

		listeners.add(listener);
		// Only the first listener added starts ticking; later listeners join the running loop.
		if (!scheduled) {
			startTicking();
		}
	}

	/**
	 * Does nothing while busy or before any listener exists; otherwise records free memory and
	 * runs the release on a new thread without onStart calls.
	 */
	public void releaseMemory(boolean showResult) {
		if (!busy && listeners != null) {
			busy = true;
			freeMemBefore = getAvailableMemMb();

			new Thread(releaseTask).start();
		}
	}

	/**
	 * Like releaseMemory, but first calls onStart on each listener on the calling thread, and its
	 * task ends with a toast of the MB freed.
	 */
	public void releaseMemoryWithToast() {
		if (!busy && listeners != null) {
			busy = true;
			freeMemBefore = getAvailableMemMb();

			for (int i = 0, count = listeners.size(); i < count; i++) {
				listeners.get(i).onStart();
			}
			new Thread(releaseToastTask).start();
		}
	}

	public void setBusy(boolean busy) {
		this.busy = busy;
	}

	public void pauseAutoRefresh() {
		this.autoRefresh = false;
	}

	public void resumeAutoRefresh() {
		this.autoRefresh = true;
		// Ticks at once, so listeners get a fresh value as soon as refreshing resumes.
		scheduleTick(0);
	}

	/**
	 * scheduled becomes true even when auto-refresh is off and nothing was posted.
	 */
	void startTicking() {
		scheduleTick(0);
		scheduled = true;
	}

	public boolean isBusy() {
		return busy;
	}

	public int getAvailableMemMb() {
		activityManager.getMemoryInfo(memoryInfo);
		// availMem is in bytes, and integer division truncates, so 1.5 MB reads as 1.
		return (int) (memoryInfo.availMem / (1024 * 1024));
	}

	/**
	 * Builds kill entries in three passes. First it maps each package of every running process,
	 * skipping pid 0 and one package name, to its pids. Then it adds one entry per running task
	 * whose base package is in the map. Finally it adds one entry per running service whose
	 * package is in the map and has a launch intent.
	 */
	public ArrayList<ComponentKey> getRunningProcesses() {
		final List<RunningAppProcessInfo> runningAppProcesses = activityManager
				.getRunningAppProcesses();
		ArrayList<ComponentKey> result = new ArrayList<ComponentKey>();

		PackageManager manager = packageManager;

		HashMap<String, ArrayList<Integer>> map = new HashMap<String, ArrayList<Integer>>();

		// A process hosting several packages adds its pid under each of them, so one pid can be
		// listed for several packages.
		for (RunningAppProcessInfo processInfo : runningAppProcesses) {
			if (processInfo.pid != 0) {
				for (String pkgName : processInfo.pkgList) {

					if (!("com.show.launcher2".equals(pkgName))) {
						if (!map.containsKey(pkgName))// 是第一个
						{
							ArrayList<Integer> ppings = new ArrayList<Integer>();
							ppings.add(processInfo.pid);
							map.put(pkgName, ppings);
						} else {
							map.get(pkgName).add(processInfo.pid);
						}

					}
				}
			}
		}

		// At most 150 tasks are examined. Each entry gets its own copy of the pid list held in
		// the map.
		final List<RunningTaskInfo> tasks = activityManager.getRunningTasks(150);
		for (RunningTaskInfo runningtask : tasks) {
			ComponentName cname = runningtask.baseActivity;
			String pname = cname.getPackageName();

			if (map.containsKey(pname)) {
				ComponentKey entity = new ComponentKey();
				entity.screenIds = new ArrayList<Integer>(map.get(pname));
				entity.componentName = cname;
				result.add(entity);
			}
		}

		// Services add entries too, so a package with both a task and a service, or with several
		// services, appears more than once in the result.
		final List<RunningServiceInfo> services = activityManager
				.getRunningServices(150);

		for (RunningServiceInfo serviceInfo : services) {
			ComponentName componentName = serviceInfo.service;
			String packName = componentName.getPackageName();

			if (map.containsKey(packName)) {
				try {
					Intent mainIntent = manager
							.getLaunchIntentForPackage(packName);
					if (mainIntent != null) {
						ComponentKey entity = new ComponentKey();

						ApplicationInfo packageInfo = manager
								.getApplicationInfo(packName, 0);
						// Service entries carry a component with an empty class name plus the
						// application label; task entries carry the base activity and set no
						// label.
						ComponentName cName = new ComponentName(packName, "");
						entity.label = packageInfo.loadLabel(manager);
						// Unlike task entries, this shares the map's list rather than copying it.
						entity.screenIds = map.get(packName);

						entity.componentName = cName;
						result.add(entity);
					}
				} catch (Exception e) {
					// A lookup failure skips only this service.
					e.printStackTrace();

				}
			}

		}

		return result;
	}
}
