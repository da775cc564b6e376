/*
 * Handles a tap on a chooser row. A missing app is sent to the dialog's install-or-download path;
 * an installed one is launched and the dialog closes.
 */
package com.jalvaza.launcher3d.dialog;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;

import com.jalvaza.launcher3d.Launcher;
import com.jalvaza.launcher3d.LauncherPrefs;
import com.jalvaza.launcher3d.appinfo.AppInfo;
import com.jalvaza.launcher3d.task.UrlOpenTask;
import com.jalvaza.launcher3d.util.LauncherUtils;

class AppItemClickListener implements AdapterView.OnItemClickListener {
	final AppChooserDialog dialog;

	AppItemClickListener(AppChooserDialog dialog) {
		this.dialog = dialog;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes resolveInfos directly, matching AppListAdapter's row order.
		ResolveInfo info = dialog.resolveInfos.get(position);
		String packageName = info.activityInfo.packageName;
		boolean isInstalled = LauncherUtils.isPackageInstalled(
				dialog.context, packageName);
		if (!isInstalled) {
			int iconId = info.activityInfo.icon;
			String title = info.activityInfo.name;

			String packageUrl = info.activityInfo.targetActivity;
			dialog.startInstall(packageName, title, packageUrl, iconId);
		} else {
			Intent intent = dialog.intent;
			// setPackage changes the dialog's shared intent, so later taps reuse it with this
			// package.
			intent.setPackage(packageName);

			// If url_id is present, a UrlOpenTask with that id and url_type runs after 100 ms.
			if(intent.hasExtra("url_id")){
				int urlId = intent.getIntExtra("url_id",0);
				int type = intent.getIntExtra("url_type", 0);
				Launcher.getInstance().getExecutorManager().executeDelayed(new UrlOpenTask(urlId,type), 100L);
			}
			
			boolean setData = intent.getBooleanExtra("setData", false);
			// ad_type defaults to 3 when absent. 0 saves a browser default below, and 1 saves a
			// camera default and switches to the still-image camera action.
			int adType = dialog.intent.getIntExtra("ad_type", 3);
			if (adType == 1) {
				intent.setAction(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
			}
			try {

				if (dialog.checked) {
					if (adType == 0) {
						LauncherPrefs.setBrowserDefaultPkg(dialog.context, packageName);
					} else if (adType == 1) {
						LauncherPrefs.setCameraDefaultPkg(dialog.context, packageName);
					}
				}

				// Only a Launcher context starts anything here; the app is looked up by package in
				// the launcher model's app list.
				if (dialog.context instanceof Launcher) {
					shouldStartByData: {
						for (AppInfo mkey : ((Launcher) dialog.context)
								.getLauncherModel().getAppInfos()) {
							ComponentName cn = mkey.componentName;
							if (cn != null
									&& packageName.equals(cn.getPackageName())) {
								Intent mIntent = new Intent(Intent.ACTION_MAIN);
								mIntent.setComponent(cn);
								// With setData, the shared intent and its data are kept; otherwise
								// a plain MAIN intent opens the matched component.
								if (setData) {
									dialog.context.startActivity(intent);
								} else {
									dialog.context.startActivity(mIntent);
								}
								// Leaving the labeled block skips the start below, so that start
								// runs only when no app matched.
								break shouldStartByData;
							}
						}
						dialog.context.startActivity(intent);
					}
				}
			} catch (Exception e) {
				// Any launch failure falls back to starting the package's launcher entry.
				LauncherUtils.startAppLauncher(dialog.context,
						packageName);
			}
			// Runs after every installed-app tap, whether or not a launch took place.
			dialog.dismiss();
		}
	}
}
