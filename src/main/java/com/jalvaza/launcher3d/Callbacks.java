/*
 * Interface through which the loader and package-change runnables hand results to the UI: app
 * lists, workspace items, widgets and lifecycle signals. A binding usually starts with
 * onBindingStarted, then bindWorkspaceItems, bindItemsRange and bindAllApps, and ends with
 * onAppsBound. Package changes arrive as bindAppsInstalled, bindAppsRemoved or bindAppsModified,
 * followed by onBindingFinished.
 */
package com.jalvaza.launcher3d;

import com.jalvaza.launcher3d.queue.ItemQueueAnimation;
import com.jalvaza.launcher3d.appinfo.AppInfo;
import com.jalvaza.launcher3d.appinfo.FolderInfo;
import com.jalvaza.launcher3d.appinfo.ItemInfo;
import com.jalvaza.opengles2.ui.GLSurfaceView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Receives the results of the model's loading and package changes.
 */
public interface Callbacks {
	public GLSurfaceView getSurfaceView();

	public boolean isAllAppsVisible();

	public int getCurrentPage();

	/**
	 * PendingWorkRunner calls runPendingWork only when this returns true.
	 */
	public boolean hasPendingWork();

	public void runPendingWork();

	public void onBindingStarted();

	public void bindAllApps(ArrayList<AppInfo> apps);

	/**
	 * ItemRangeBinder passes end as start plus count.
	 */
	public void bindItemsRange(ArrayList<ItemInfo> items, int start, int end);

	/**
	 * ModifiedAppsNotifier passes false for the flag only when the package operation was 4.
	 */
	public void bindAppsModified(ArrayList<AppInfo> apps, boolean clear);

	public void bindWorkspaceItems(HashMap<Long, FolderInfo> itemsById);

	public void onAppsBound();

	public void onBindingFinished();

	public boolean hasAppsPending();

	public ItemQueueAnimation getWidgetHost();

	/**
	 * Insert the new apps to the list of apps.
	 */
	public void bindAppsInstalled(ArrayList<AppInfo> apps);

	public void bindItemAdded(LauncherAppWidgetInfo item);

	/**
	 * Called by AppsBinder when replaceApps is false.
	 */
	public void bindAppsUpdated(ArrayList<AppInfo> apps);

	/**
	 * Remove the apps.
	 */
	public void bindAppsRemoved(ArrayList<AppInfo> apps);
}
