/*
 * Callback for package installs, updates and removals, each passing the affected package names.
 */
package com.jalvaza.launcher3d.activity;

public interface PackageChangeCallback {
	public void onInstalled(String[] packageNames);
	public void onUpdated(String[] packageNames);
	public void onRemoved(String[] packageNames);
}
