/*
 * Deletes a package's rows from the search history table when the launcher reports the package
 * removed, using the activity's open writable database.
 */
package com.jalvaza.launcher3d.config;

class AppRemovalListener implements RemovalCallback
{
	final AllAppsSearchActivity activity;

	AppRemovalListener(AllAppsSearchActivity allappssearchactivity)
	{
		activity = allappssearchactivity;
	}

	/**
	 * removes the search records of the given package
	 */
	@Override
	public void onPackageRemoved(String pkgName)
	{
		activity.database.delete("table_apps", "packageName = ?", new String[] { pkgName });
	}
}
