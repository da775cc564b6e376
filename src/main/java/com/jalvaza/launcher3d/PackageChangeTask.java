/*
 * Applies a package event to the app list manager, then collects the apps that the manager queued
 * as added, updated or removed. For each non-empty group it posts a notifier to the model's
 * handler. The handler then runs the added, removed and modified notifiers in that order, followed
 * by AppsFinishNotifier. Each notifier captures the callbacks read here and binds only if those
 * are still current when it runs.
 */
package com.jalvaza.launcher3d;

import android.util.Log;

import com.jalvaza.launcher3d.appinfo.AppInfo;

import java.util.ArrayList;

class PackageChangeTask implements Runnable {
	final LauncherModel model;
	/**
	 * 1 adds, 2 updates, and 3 or 4 remove; any other value changes no package but still flushes
	 * the pending lists.
	 */
	int operation;
	String[] packages;

	public PackageChangeTask(LauncherModel model, int operation,
			String[] packages) {
		this.model = model;
		this.operation = operation;
		this.packages = packages;
	}

	@Override
	public void run() {
		LauncherApplication app = model.app;

		final int N = packages.length;
		// 1: added, 2: updated, 3 and 4: removed or unavailable
		switch (operation) {
		case 1: {
			for (int i = 0; i < N; i++) {
				Log.d("Launcher.Model", "mAllAppsList.addPackage " + packages[i]);
				model.appListManager.addPackage(app, packages[i]);
			}
			break;
		}
		case 2:
			for (int i = 0; i < N; i++) {
				Log.d("Launcher.Model", "mAllAppsList.updatePackage " + packages[i]);
				model.appListManager.updatePackage(app, packages[i]);
			}
			break;
		case 3:
		case 4:
			for (int i = 0; i < N; i++) {
				Log.d("Launcher.Model", "mAllAppsList.removePackage " + packages[i]);
				model.appListManager.removePackage(packages[i]);
			}
			break;
		}

		ArrayList<AppInfo> added = null;
		ArrayList<AppInfo> modified = null;
		ArrayList<AppInfo> removedApps = null;

		// Each pending list is taken and replaced with a fresh one, so the next task starts empty
		// and the taken list belongs to the notifier.
		if (model.appListManager.addedApps.size() > 0) {
			added = model.appListManager.addedApps;
			model.appListManager.addedApps = new ArrayList<AppInfo>();
		}
		if (model.appListManager.updatedApps.size() > 0) {
			modified = model.appListManager.updatedApps;
			model.appListManager.updatedApps = new ArrayList<AppInfo>();
			// Cached icons of updated apps are dropped by component so that their icons are
			// rebuilt.
			for (AppInfo application : modified) {
				model.appLauncher.removeIcon(application.intent.getComponent());
			}
		}
		if (model.appListManager.removedApps.size() > 0) {
			removedApps = model.appListManager.removedApps;
			model.appListManager.removedApps = new ArrayList<AppInfo>();
		}

		final Callbacks callbacks = model.callbacks != null ? (Callbacks) model.callbacks
				.get() : null;
		// The lists were already taken above, so with no receiver these changes are not delivered
		// later.
		if (callbacks == null) {
			Log.w("Launcher.Model",
					"Nobody to tell about the new app.  Launcher is probably loading.");
			return;
		}

		if (added != null && added.size() > 0) {
			model.handler.post(new AddedAppsNotifier(this, callbacks, added));
		}
		if (removedApps != null) {
			model.handler.post(new UpdatedAppsNotifier(this, callbacks, removedApps));
		}
		if (modified != null) {
			// Removal with operation 4 binds without animation; operations 1, 2 and 3 pass true.
			final boolean packageRemoved = (operation == 4);
			model.handler.post(new ModifiedAppsNotifier(this, callbacks, modified,
					!packageRemoved));
		}

		// Posted even when no list was posted, so the receiver always gets a finish signal.
		model.handler.post(new AppsFinishNotifier(this, callbacks));
	}
}
