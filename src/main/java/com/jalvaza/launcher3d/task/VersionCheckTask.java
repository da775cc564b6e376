/*
 * Asks the server for the latest launcher version and, unless the task is silent or that version
 * was ignored, shows the update dialog on the UI thread. The constructor reads the stored
 * update-channel JSON into a list of package names, which the confirm listener later tries, and
 * captures a blocking flag from preferences. run() sets the checking-version preference for its
 * duration and clears it in finally. Toasts appear only when the activity is the settings screen.
 */
package com.jalvaza.launcher3d.task;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvaza.launcher3d.AppUrls;
import com.jalvaza.launcher3d.LauncherPrefs;
import com.jalvaza.launcher3d.http.HttpClientHelper;
import com.jalvaza.launcher3d.http.HttpConnectionStatus;
import com.jalvaza.launcher3d.settings.MyLauncherSettings;
import com.jalvaza.launcher3d.util.LauncherUtils;
import com.show.launcher2.R;

import java.util.ArrayList;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 版本检查
 */
public class VersionCheckTask implements LauncherTask {

	/**
	 * When true, the dialog and the "checking" and "up to date" toasts are skipped; the offline
	 * toast on the settings screen still shows.
	 */
	private boolean silent;
	/**
	 * Captured at construction, so a task built while the preference was set does nothing when
	 * run.
	 */
	private boolean blocked;
	Activity activity;
	LayoutInflater inflater;
	LinearLayout dialogView;
	/**
	 * Package names from the "list" array of the stored channel JSON; empty when none is stored or
	 * it fails to parse.
	 */
	ArrayList<String> versions = new ArrayList<String>();

	public VersionCheckTask(Activity activity) {
		this(activity, false);
	}

	public VersionCheckTask(Activity activity, boolean silent) {
		inflater = LayoutInflater.from(activity);
		dialogView = (LinearLayout) inflater.inflate(
				R.layout.update_version_dialog, null);
		this.activity = activity;
		this.silent = silent;
		blocked = LauncherPrefs.isCheckingVersionUpdate(this.activity);
		
		String upchannel = LauncherPrefs.getCurrentUpdateChannel(activity);
		if (upchannel != null) {
			try {
				JSONObject localJson = new JSONObject(upchannel);
				JSONArray localArray = localJson.getJSONArray("list");
				for (int i = 0; i < localArray.length(); i++) {
					String packageName = localArray.getString(i);
					if (packageName != null) {
						versions.add(packageName);
					}
				}
			} catch (Exception e) {
				System.out.println("get version data--->" + e.toString());
			}
		}
	}

	/**
	 * Posts a ToastTask so the message is shown on the UI thread, since run() is usually called
	 * from elsewhere.
	 */
	private void showMessage(int msg) {
		activity.runOnUiThread(new ToastTask(this, msg));
	}

	public void run() {
		if (blocked) {
			return;
		}
		try {
			// Set before any early return so that the reset in finally covers every path.
			LauncherPrefs.setCheckingVersionUpdate(activity, true);
			HttpConnectionStatus.ConnectionStatus st = HttpConnectionStatus.getStatus();
			// Offline: only the settings screen gets a message, and other callers return quietly.
			if (!st.isAvailable()) {
				if (activity instanceof MyLauncherSettings) {
					showMessage(R.string.update_internet_exception);
				}
				return;
			}

			if (!this.silent && (activity instanceof MyLauncherSettings)) {
				showMessage(R.string.update_check_version);
			}

			JSONObject json = new JSONObject();
			json.put("model", AppUrls.getModel());
			json.put("brands", AppUrls.getBrand());
			json.put("screen", AppUrls.getScreenSize());
			String url = AppUrls.buildLauncherUrl("i1");
			HttpPost httpRequest = new HttpPost(url);
			StringEntity se = new StringEntity(json.toString(), "UTF-8");
			httpRequest.setEntity(se);
			System.out.println("send data:" + json.toString() + " url=" + url);
			String str = EntityUtils.toString(HttpClientHelper.execute(
					httpRequest).getEntity());

			JSONObject jsonObject = new JSONObject(str);
			System.out.println("get version data--->" + versions.size());
			String version = jsonObject.getJSONObject("data").getString(
					"version");
			System.out.println("get version data--->" + version);
			// Only a positive result leads to the update dialog; zero or below counts as up to
			// date.
			int result = LauncherUtils.compareVersions(version,
					AppUrls.getVersion());
			System.out.println("get version data--->" + result);
			String localVersion = LauncherPrefs.getIgnoredVersion(activity);
			
			// A version the user chose to ignore suppresses both the dialog and the up-to-date
			// toast.
			boolean ignore = localVersion != null && localVersion.equals(version);
			
			System.out.println("get version data--->" + ignore + " " + silent);
			if (!this.silent && !ignore) {
				if (result > 0) {
					System.out.println("result-->" + result);
					String downloadUrl = jsonObject.getJSONObject("data")
							.getString("downloadUrl");

					// Example: app name "X" and version "2.1" give the file name "X2.1.apk".
					String filePath = AppUrls.getAppName() + version
							+ ".apk";

					String description = jsonObject.getJSONObject("data")
							.getString("description");
					// Sets text on dialogView, but the dialog actually shown is built by
					// ShowUpdateDialogTask from its own arguments.
					TextView descriptionView = (TextView) dialogView
							.findViewById(R.id.update_version_text);
					descriptionView.setText(description);

					activity.runOnUiThread(new ShowUpdateDialogTask(this, description,version,downloadUrl,filePath));

					activity.runOnUiThread(new EmptyTask(this));

				} else {
					// Not newer: only the settings screen reports that the version is current.
					if (activity instanceof MyLauncherSettings) {
						showMessage(R.string.update_version_complete);
					}
				}
			}
		} catch (Exception e) {
			System.out.println("check version exception ---- >"+e.toString());
			e.printStackTrace();
		} finally {
			LauncherPrefs.setCheckingVersionUpdate(activity, false);
		}
		System.out.println("check version ? 111" + blocked);
	}

}
