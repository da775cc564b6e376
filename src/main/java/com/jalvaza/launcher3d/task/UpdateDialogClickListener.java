/*
 * Handles the update dialog's confirm button. It first walks the package names from the stored
 * update channel and asks the first installed one to open a market details URI for the launcher
 * package. If none opens, it starts the launcher's download service for the APK at the dialog
 * task's URL and path and clears the checking-version preference. The dialog is dismissed either
 * way.
 */
package com.jalvaza.launcher3d.task;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;

import com.jalvaza.launcher3d.Launcher;
import com.jalvaza.launcher3d.LauncherPrefs;
import com.jalvaza.launcher3d.dialog.CheckVersionDialog;
import com.jalvaza.launcher3d.util.LauncherUtils;
import com.show.launcher2.R;

class UpdateDialogClickListener implements View.OnClickListener {

	final ShowUpdateDialogTask outer;
	final CheckVersionDialog dlg;

	UpdateDialogClickListener(ShowUpdateDialogTask showUpdateDialogTask,CheckVersionDialog dlg) {
		this.outer = showUpdateDialogTask;
		this.dlg = dlg;
	}

	@Override
	public void onClick(View v) {
		boolean installed = false;
		
		for (int i = 0; i < outer.outer.versions.size(); i++) {
			String packageName = outer.outer.versions.get(i);
			// Blank names and packages that are not installed are skipped; an exception from
			// startActivity moves on to the next package.
			if (packageName != null && packageName.trim().length() > 0&& LauncherUtils.isPackageInstalled(outer.outer.activity, packageName)) {
				try {
					Uri uri = Uri.parse("market://details?id=com.show.launcher2");
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setPackage(packageName);
					outer.outer.activity.startActivity(intent);
					installed = true;
					break;
				} catch (Exception e) {
					
				}
			
			}
		}
		// Direct-download path: the app icon's bitmap is passed to createDownloadIntent with the
		// target package and 0, and the cast assumes the icon drawable is a BitmapDrawable.
		if(!installed){

			Drawable drawable = Launcher
					.getInstance().getResources()
					.getDrawable(R.drawable.icon);
			
			Intent intent = Launcher
					.getInstance().createDownloadIntent(
							outer.downloadUrl,
							outer.apkPath,
							"com.show.launcher2",
							((BitmapDrawable) drawable)
									.getBitmap(), 0);
			outer.outer.activity.startService(intent);

			LauncherPrefs.setCheckingVersionUpdate(outer.outer.activity,
					false);
		}
		dlg.dismiss();
	}
	
}
