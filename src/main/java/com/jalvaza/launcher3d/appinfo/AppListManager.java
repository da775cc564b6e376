/*
 * Keeps the launcher's in-memory list of launchable activities and records each package change as
 * deltas. addPackage, removePackage and updatePackage query the package manager for a package's
 * MAIN/LAUNCHER activities, then move AppInfo entries out of apps or packageApps and into
 * addedApps, removedApps or updatedApps. Nothing shown removes from those three delta lists except
 * clear(), so they build up across calls. findApp searches apps, then packageApps, by component.
 * hiddenApps is read only so that updatePackage does not bring back a hidden activity.
 */
package com.jalvaza.launcher3d.appinfo;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.jalvaza.launcher3d.AppLauncher;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 管理安装的应用信息
 */
public class AppListManager {
	/**
	 * Load的应用信息
	 */
	public ArrayList<AppInfo> apps = new ArrayList<AppInfo>(42);
	/**
	 * Apps the user has hidden; they are kept out of apps.
	 */
	public ArrayList<AppInfo> hiddenApps = new ArrayList<AppInfo>();
	/**
	 * 每次因为新安装应用重新LoadApplication的添加应用信息
	 */
	public ArrayList<AppInfo> addedApps = new ArrayList<AppInfo>(42);

	/**
	 * 每次因为应用卸载重新LoadApplication的移除应用信息
	 */
	public ArrayList<AppInfo> removedApps = new ArrayList<AppInfo>();
	/**
	 * 每次因为应用升级重新LoadApplication的更新应用信息
	 */
	public ArrayList<AppInfo> updatedApps = new ArrayList<AppInfo>();
	/**
	 * 根据应用的Component加载的应用信息
	 */
	public ArrayList<AppInfo> packageApps = new ArrayList<AppInfo>();

	public ArrayList<Object> folders = new ArrayList<Object>();

	/**
	 * 应用程序Manager
	 */
	private AppLauncher launcher;

	public AppListManager(AppLauncher launcher) {
		this.launcher = launcher;
	}

	/**
	 * Linear scan that returns the first entry whose component equals the one given, or null.
	 */
	private static AppInfo findAppInList(ArrayList<AppInfo> apps,
			ComponentName componentName) {
		final int size = apps.size();
		for (int i = 0; i < size; i++) {
			AppInfo appInfo = apps.get(i);
			if (appInfo.componentName.equals(componentName)) {
				return appInfo;
			}
		}

		return null;
	}

	/**
	 * Matches on the activity class name alone; callers pass results already limited to one
	 * package, so the package is not compared again.
	 */
	private static boolean containsComponent(List<ResolveInfo> apps,
			ComponentName componentName) {
		final String component = componentName.getClassName();

		for (final ResolveInfo info : apps) {
			if (info.activityInfo.name.equals(component)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * setPackage limits the query to that package; a null result becomes an empty list so callers
	 * can call size() without a check.
	 */
	private static List<ResolveInfo> queryLauncherActivities(Context context,
			String packageName) {
		final PackageManager pm = context.getPackageManager();
		final Intent intent = new Intent(Intent.ACTION_MAIN, null);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setPackage(packageName);
		final List<ResolveInfo> matches = pm.queryIntentActivities(intent, 0);

		return matches == null ? new ArrayList<ResolveInfo>() : matches;
	}

	/**
	 * hiddenApps and folders are left untouched.
	 */
	public void clear() {
		apps.clear();
		addedApps.clear();
		removedApps.clear();
		updatedApps.clear();
		packageApps.clear();
	}

	/**
	 * 应用安装
	 * 
	 * @param context
	 * @param packageName
	 */
	public void addPackage(Context context, String packageName) {
		final List<ResolveInfo> matches = queryLauncherActivities(context,
				packageName);

		// A package with no launcher activities adds nothing.
		if (matches.size() > 0) {

			for (ResolveInfo info : matches) {
				AppInfo application = new AppInfo(context.getPackageManager(), info, launcher, null);
				addApp(application);
			}
		}
	}

	/**
	 * 添加应用信息
	 * 
	 * @param application
	 */
	public void addApp(AppInfo application) {
		// A component already in apps is ignored, so it never lands twice in apps or addedApps.
		AppInfo appInfo = findAppInList(apps, application.componentName);

		if (appInfo == null) {
			apps.add(application);
			addedApps.add(application);
		}
	}

	/**
	 * 卸载应用
	 * 
	 * @param packageName
	 */
	public void removePackage(String packageName) {
		final List<AppInfo> apps = this.apps;

		// Walks backwards so remove(i) does not shift an entry that has not been checked yet;
		// matching uses each intent's package, with no package manager query, and
		// launcher.removeIcon is not called here.
		for (int i = apps.size() - 1; i >= 0; i--) {
			final AppInfo info = apps.get(i);
			if (packageName.equals(info.intent.getComponent().getPackageName())) {
				removedApps.add(info);
				apps.remove(i);
			}
		}

		final List<AppInfo> packageApps = this.packageApps;
		System.out.println("remove package 0000---- >" + packageApps.size());

		for (int i = packageApps.size() - 1; i >= 0; i--) {
			final AppInfo info = packageApps.get(i);
			ComponentName component = info.intent.getComponent();
			System.out.println("remove package 00001---- >"
					+ component.getPackageName());

			if (packageName.equals(component.getPackageName())) {
				removedApps.add(info);
				packageApps.remove(i);
			}
		}
	}

	/**
	 * 应用信息更新
	 * 
	 * @param context
	 * @param packageName
	 */
	public void updatePackage(Context context, String packageName) {
		final List<ResolveInfo> matches = queryLauncherActivities(context,
				packageName);

		// Three passes: drop the package's entries whose activity is gone, then for each current
		// activity either add it or refresh it. Example: the package had A and B and now exports B
		// and C; A goes to removedApps, B to updatedApps, and C is added.
		if (matches.size() > 0) {
			for (int i = apps.size() - 1; i >= 0; i--) {
				final AppInfo info = apps.get(i);
				final ComponentName component = info.intent.getComponent();

				if (packageName.equals(component.getPackageName())) {
					if (!containsComponent(matches, component)) {
						removedApps.add(info);
						launcher.removeIcon(component);
						apps.remove(i);
					}
				}
			}
			for (int i = packageApps.size() - 1; i >= 0; i--) {
				final AppInfo info = packageApps.get(i);
				final ComponentName component = info.intent.getComponent();

				if (packageName.equals(component.getPackageName())) {
					if (!containsComponent(matches, component)) {
						removedApps.add(info);
						launcher.removeIcon(component);
						packageApps.remove(i);
					}
				}
			}
			// Try to find apps that have been updated
			final int count = matches.size();
			int i;

			for (i = 0; i < count; i++) {
				final ResolveInfo info = matches.get(i);
				ComponentName component = new ComponentName(
						info.activityInfo.packageName, info.activityInfo.name);
				AppInfo appInfo = findApp(component);

				if (appInfo == null) {
					// An activity the user hid is not re-added when its package updates.
					if (findAppInList(hiddenApps, component) == null) {
						addApp(new AppInfo(context.getPackageManager(), info, launcher, null));
					}
				} else {
					// The old icon is dropped and rebuilt from the fresh ResolveInfo; the null
					// label cache matches the constructor calls in this class.
					launcher.removeIcon(appInfo.componentName);
					launcher.bindIconEntry(appInfo, info, null);
					updatedApps.add(appInfo);
				}
			}
		} else {
			// With no launcher activities left, every entry of the package is removed and its icon
			// dropped, as on uninstall but with removeIcon.
			for (int i = apps.size() - 1; i >= 0; i--) {
				final AppInfo info = apps.get(i);
				final ComponentName component = info.intent.getComponent();

				if (packageName.equals(component.getPackageName())) {

					removedApps.add(info);
					launcher.removeIcon(component);
					apps.remove(i);

				}
			}
			for (int i = packageApps.size() - 1; i >= 0; i--) {
				final AppInfo info = packageApps.get(i);
				final ComponentName component = info.intent.getComponent();

				if (packageName.equals(component.getPackageName())) {

					removedApps.add(info);
					launcher.removeIcon(component);
					packageApps.remove(i);

				}
			}
		}
	}

	/**
	 * apps is searched before packageApps, and the first match wins.
	 */
	public AppInfo findApp(ComponentName componentName) {

		for (AppInfo appInfo : apps) {

			if (appInfo.componentName.equals(componentName)) {
				return appInfo;
			}
		}

		for (AppInfo appInfo : packageApps) {

			if (appInfo.componentName.equals(componentName)) {
				return appInfo;
			}
		}
		return null;
	}

}
