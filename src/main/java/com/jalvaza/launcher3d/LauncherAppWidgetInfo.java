/*
 * Holds a placed app widget's id, provider, minimum size and host view, and saves the id along
 * with the base item fields.
 */
package com.jalvaza.launcher3d;

import android.appwidget.AppWidgetHostView;
import android.content.ComponentName;
import android.content.ContentValues;

import com.jalvaza.launcher3d.appinfo.ItemInfo;

public class LauncherAppWidgetInfo extends ItemInfo {

	public int appWidgetId = -1;

	public ComponentName componentName;

	public int minWidth = -1;
	public int minHeight = -1;
	public AppWidgetHostView hostView = null;

	LauncherAppWidgetInfo(int appWidgetId, ComponentName componentName) {
		this.itemType = 4;
		this.appWidgetId = appWidgetId;
		this.componentName = componentName;
		spanX = -1;
		spanY = -1;
	}

	@Override
	public void onAdded() {
		super.onAdded();
		// Each add clears the host view, so a view from an earlier placement is not kept.
		hostView = null;
	}

	@Override
	public void toContentValues(ContentValues values) {
		// Cells are copied from locX/locY before the base class writes them, so the saved position
		// is the current location.
		this.cellX = this.locX;
		this.cellY = this.locY;
		super.toContentValues(values);
		values.put("appWidgetId", appWidgetId);
	}

	@Override
	public String toString() {
		return "AppWidget(id=" + Integer.toString(appWidgetId) + ")";
	}

	private boolean bound;

	/**
	 * Binds at most once; bind only sets the flag, so later calls do nothing.
	 */
	void bindIfNeeded(Launcher launcher) {
		if (!bound) {
			bind(launcher);
		}
	}

	public void bind(Launcher launcher) {

		this.bound = true;
	}
}
