/*
 * Runs when the network becomes available. It queues a device info upload when the launcher was
 * never activated, or was activated under another version. When the daily statistics are stale, it
 * re-arms two daily repeating broadcast alarms and queues a DayActiveTask. All tasks go through
 * the delayed scheduler of the launcher's ExecutorManager.
 */
package com.jalvaza.launcher3d;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.jalvaza.launcher3d.task.DayActiveTask;
import com.jalvaza.launcher3d.task.DeviceInfoUploadTask;

public class DayActiveManager {
	private Launcher launcher;
	@SuppressWarnings("unused")
	private boolean dayActiveScheduled = false;

	public DayActiveManager(Launcher launcher) {
		this.launcher = launcher;
	}

	public void onNetworkAvailable() {
		System.out.println("网络切换为可用");
		boolean flag = LauncherPrefs.isLauncherActived(launcher);
		System.out.println("isActive="+flag);
		if (!flag) {
			// Not yet activated: upload after 1 s.
			launcher.getExecutorManager().executeDelayed(new DeviceInfoUploadTask(), 1 * 1000);
		} else {
			String version = LauncherPrefs.getLauncherActivedVersion(launcher);
			// Activated, but the stored version differs from AppUrls.getVersion(), for example a
			// null stored version; upload again with the flag set.
			if (!AppUrls.getVersion().equals(version)) {
				launcher.getExecutorManager().executeDelayed(new DeviceInfoUploadTask(true), 1 * 1000);
			}
		}

		boolean ischeck = LauncherPrefs.isDayActiveStale(launcher);
		System.out.println("need dayactive onnetwork"+ischeck);
		if (ischeck) {
			Context context = Launcher.getInstance();
			Intent intent = new Intent();
			intent.setAction("com.show.launcher2.ACTION_DAY_STATISTICS");
			PendingIntent activeIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
			AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			// Cancelling first clears any alarm already armed for this intent, so only one
			// repeating alarm per action remains.
			alarmManager.cancel(activeIntent);
			alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.currentThreadTimeMillis(), AlarmManager.INTERVAL_HOUR * 24,
					activeIntent);

			Intent clickIntent = new Intent();
			clickIntent.setAction("com.show.launcher2.ACTION_DAY_CLICK_STATISTICS");
			PendingIntent clickActiveIntent = PendingIntent.getBroadcast(context, 0, clickIntent, 0);
			alarmManager.cancel(clickActiveIntent);

			// The click statistics alarm first fires two minutes from now on the elapsed clock,
			// without waking the device, and then every 24 hours.
			alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 2*60*1000, AlarmManager.INTERVAL_HOUR * 24,
					clickActiveIntent);

			// The day active task runs 5 s later, after both alarms are set.
			launcher.getExecutorManager().executeDelayed(new DayActiveTask(launcher), 5 * 1000);
		}
	}

}
