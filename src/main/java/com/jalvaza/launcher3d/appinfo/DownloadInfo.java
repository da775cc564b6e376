/*
 * Describes one download: file name, package, URL, icon, length, path, status and flags, with an
 * optional app id or store listener and a DownloadStateListener for progress. The two longer
 * constructors chain to the first, which falls back to the launcher's default icon when none is
 * given. toValues writes the fields to ContentValues, and toString returns a JSON summary of the
 * identifying fields.
 */
package com.jalvaza.launcher3d.appinfo;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.jalvaza.launcher3d.Launcher;
import com.jalvaza.store.download.DownloadListener;
import com.show.launcher2.R;

import org.json.JSONObject;

public class DownloadInfo {

	public String fileName;
	public String packageName;
	public String url;
	public Bitmap icon;
	public long fileLength;
	public String filePath;
	public int status;
	public int downloadFlag;
	public int appId;
	public long timestamp;
	public String sharedPrefKey;

	public DownloadStateListener listener;

	public DownloadListener store;

	public int flag;

	/**
	 * icon may be null, but then Launcher.getInstance() must already exist and its ic_launcher
	 * drawable must be a BitmapDrawable.
	 */
	public DownloadInfo(String fileName, String packageName, String url,
			Bitmap icon, long fileLength, String filePath, int status,
			int downloadFlag) {
		super();
		this.fileName = fileName;
		this.packageName = packageName;
		this.url = url;
		if (icon != null) {
			this.icon = icon;
		} else {
			this.icon = ((BitmapDrawable) Launcher
					.getInstance().getResources()
					.getDrawable(R.drawable.ic_launcher)).getBitmap();
		}

		this.fileLength = fileLength;
		this.filePath = filePath;
		this.status = status;
		this.downloadFlag = downloadFlag;
	}

	public DownloadInfo(String fileName, String packageName, String url,
			Bitmap icon, long fileLength, String filePath, int status,
			int downloadFlag, int appId) {
		this(fileName, packageName, url, icon, fileLength, filePath, status,
				downloadFlag);
		this.appId = appId;
	}

	public DownloadInfo(String fileName, String packageName, String url,
			Bitmap icon, long fileLength, String filePath, int status,
			int downloadFlag, DownloadListener store) {
		this(fileName, packageName, url, icon, fileLength, filePath, status,
				downloadFlag);
		this.store = store;

	}

	public void toValues(ContentValues cv) {
		cv.put("download_filename", fileName);
		cv.put("download_packagename", packageName);
		cv.put("download_url", url);
		cv.put("file_length", fileLength);
		cv.put("download_path", filePath);
		cv.put("download_flag", downloadFlag);
		cv.put("download_status", status);
		cv.put("download_app_id", appId);
		// No constructor sets sharedPrefKey, so it is null unless a caller assigns it.
		cv.put("download_sp_key", sharedPrefKey);

		if (icon != null) {
			cv.put("donwload_icon", ItemInfo.bitmapToBytes(icon));
		}
	}

	@Override
	public String toString() {
		JSONObject jsonObject = new JSONObject();
		// Stays null if any put throws, so toString can return null.
		String result = null;
		try {

			jsonObject.put("packageName",
					packageName);
			jsonObject.put("appId",
					appId);
			jsonObject.put("flag",
					downloadFlag);
			jsonObject.put("url", url);
			jsonObject.put("sharedPreferenceKey", sharedPrefKey);
			result = jsonObject.toString();

		} catch (Exception e) {
		}
		return result;
	}

}
