/*
 * Holds one app's download details parsed from a JSON object and copies them onto an
 * AppShortcutInfo, including its title and the package of its intent.
 */
package com.jalvaza.launcher3d.util;

import com.jalvaza.launcher3d.appinfo.AppShortcutInfo;

import org.json.JSONException;
import org.json.JSONObject;

class AppDownloadInfo {

	public String packageName;

	public String name;

	public String iconUrl;

	public String info;

	public String downUrl;

	public String fileSize;

	@Override
	public String toString() {
		return packageName +" "+name;
	}

	/**
	 * A missing key throws JSONException, which is only printed, so fields read before it keep
	 * their values and later ones stay null; note the size key is "file_size" in snake case.
	 */
	static AppDownloadInfo fromJson(JSONObject apps) {
		AppDownloadInfo instance = new AppDownloadInfo();
		try {
			instance.packageName = apps.getString("packageName");
			instance.name = apps.getString("name");
			instance.iconUrl = apps.getString("iconUrl");
			instance.info = apps.getString("info");
			instance.downUrl = apps.getString("downUrl");
			instance.fileSize = apps.getString("file_size");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return instance;
	}

	void applyTo(AppShortcutInfo info) {
		info.downUrl = downUrl;
		info.iconUrl = iconUrl;
		info.fileSize = fileSize;
		info.info = this.info;
		info.intent.setPackage(packageName);
		info.title = name;
	}

}
