/*
 * Receiver bound to a LauncherService that maps each toolbar action string to a tool. Battery
 * opens usage, falling back to system settings. Calculator uses DockMenu's list of known
 * activities, while camera and clock try a standard intent first and then that list. Logo opens
 * the launcher, and speed runs a memory cleanup. Unknown actions do nothing, but every broadcast
 * ends by collapsing the status bar.
 */
package com.jalvaza.launcher3d.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.AlarmClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.widget.Toast;

import com.jalvaza.launcher3d.Launcher;
import com.jalvaza.launcher3d.service.LauncherService;
import com.jalvaza.launcher3d.util.LauncherUtils;
import com.jalvaza.launcher3d.view.dock.DockMenu;

/**
 * Handles the buttons of the service's notification toolbar: each opens its tool and the status
 * bar is collapsed.
 */
public class BindServiceReceiver extends BroadcastReceiver {

	private final LauncherService service;

	public BindServiceReceiver(LauncherService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("com.show.launcher2.ACTION_BATTERY".equals(action)) {
			if (!start(new Intent(Intent.ACTION_POWER_USAGE_SUMMARY))) {
				start(new Intent(Settings.ACTION_SETTINGS));
			}
		} else if ("com.show.launcher2.ACTION_CACULATOR".equals(action)) {
			LauncherUtils.launchFirstAvailable(service, DockMenu.CALCULATOR_ACTIVITIES);
		} else if ("com.show.launcher2.ACTION_CAMERA".equals(action)) {
			if (!start(new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA))) {
				LauncherUtils.launchFirstAvailable(service, DockMenu.CAMERA_ACTIVITIES);
			}
		} else if ("com.show.launcher2.ACTION_CLOCK".equals(action)) {
			if (!start(new Intent(AlarmClock.ACTION_SHOW_ALARMS))) {
				LauncherUtils.launchFirstAvailable(service, DockMenu.CLOCK_ACTIVITIES);
			}
		} else if ("com.show.launcher2.ACTION_LOGO".equals(action)) {
			start(new Intent(service, Launcher.class));
		} else if ("com.show.launcher2.ACTION_SPEED".equals(action)) {
			speedUp();
		}
		service.collapseStatusBar();
	}

	private boolean start(Intent intent) {
		// NEW_TASK is needed because the activity is started from a service context, not from an
		// activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Resolving first avoids ActivityNotFoundException and lets the caller try a fallback when
		// no app handles the intent.
		if (service.getPackageManager().resolveActivity(intent, 0) == null) {
			return false;
		}
		service.startActivity(intent);
		return true;
	}

	/** Kills the background processes of other apps and tells how much memory came free. */
	private void speedUp() {
		ActivityManager am = (ActivityManager) service.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(info);
		long before = info.availMem;
		for (ActivityManager.RunningAppProcessInfo process : am.getRunningAppProcesses()) {
			// Only processes with an importance value above the service level, meaning less
			// important, are touched. The launcher's own package is always skipped.
			if (process.importance > ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE) {
				for (String pkg : process.pkgList) {
					if (!pkg.equals(service.getPackageName())) {
						am.killBackgroundProcesses(pkg);
					}
				}
			}
		}
		am.getMemoryInfo(info);
		// A negative difference counts as zero. For example, 157286400 more free bytes gives 150
		// MB after integer division.
		long freedMb = Math.max(0, info.availMem - before) / (1024 * 1024);
		Toast.makeText(service, "已经为您释放内存:" + freedMb + "MB", Toast.LENGTH_SHORT).show();
	}
}
