/*
 * Releases one app widget id through the launcher's widget host, on a separate named thread
 * instead of the caller's thread.
 */
package com.jalvaza.launcher3d;

/** A thread that deletes appwidget. */
class DeleteWidgetThread extends Thread {
	final Launcher launcher;
	final int appWidgetId;
	
	DeleteWidgetThread(Launcher launcher, String paramString,
			int appWidgetId) {
		super(paramString);
		this.launcher = launcher;
		this.appWidgetId = appWidgetId;
	}
	
	@Override
	public void run() {
		launcher.widgetHost.deleteAppWidgetId(appWidgetId);
	}
}
