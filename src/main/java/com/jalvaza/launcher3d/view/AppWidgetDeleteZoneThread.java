package com.jalvaza.launcher3d.view;

import com.jalvaza.launcher3d.LauncherAppWidgetHost;
import com.jalvaza.launcher3d.LauncherAppWidgetInfo;

/**
 * Releases the app widget id of a deleted widget off the UI thread.
 */
class AppWidgetDeleteZoneThread extends Thread {

	/**
	 * Holds the host and widget info for a single id release on its own named thread.
	 */
	AppWidgetDeleteZoneThread(DeleteZoneView2 deleteZone,
			String threadName, LauncherAppWidgetHost host,
			LauncherAppWidgetInfo info) {
		super(threadName);
		this.deleteZone = deleteZone;
		this.host = host;
		this.info = info;
	}

	final DeleteZoneView2 deleteZone;
	final LauncherAppWidgetHost host;
	final LauncherAppWidgetInfo info;

	@Override
	public void run() {
		// Releasing the widget id runs on this thread, not the caller's.
		host.deleteAppWidgetId(info.appWidgetId);
	}
}
