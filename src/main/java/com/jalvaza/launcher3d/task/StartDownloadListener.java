/*
 * Confirm handler of the dialog from ShowDownloadDialogTask. With the network up and a URL known,
 * it starts the download service; otherwise it shows a toast and leaves the dialog open.
 */
package com.jalvaza.launcher3d.task;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.jalvaza.launcher3d.Launcher;
import com.jalvaza.launcher3d.http.HttpConnectionStatus;
import com.show.launcher2.R;

import java.io.File;

class StartDownloadListener implements View.OnClickListener {
	final ShowDownloadDialogTask owner;

	StartDownloadListener(ShowDownloadDialogTask owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (HttpConnectionStatus.getStatus().isAvailable()) {
			if (owner.owner.downloadUrl != null
					&& owner.owner.downloadUrl.trim().length() > 0) {

				System.out.println("downloadUrl-->" + owner.owner.downloadUrl);

				Intent intent = owner.owner.launcher
						.createDownloadIntent(owner.owner.downloadUrl,
								owner.owner.title, owner.owner.packageName,
								owner.owner.icon, 0);

				// Any earlier file at the path this download will use is deleted first, so no old
				// copy remains there.
				File f = new File(android.os.Environment
						.getExternalStorageDirectory()
						+ "/jalvaza_download/shangcheng/soft/"
						+ intent.getStringExtra("file_name"));

				if (f.exists()) {
					f.delete();
				}

				// The version comes from FetchAppInfoTask and is null if that fetch has not
				// completed.
				intent.putExtra("version", owner.owner.version);
				owner.owner.launcher.startService(intent);
				// The dialog is hidden rather than dismissed.
				owner.owner.dialog.hide();

			} else {
				Toast.makeText(owner.owner.launcher, R.string.loading_and_wait,
						Toast.LENGTH_LONG).show();
			}

		} else {
			Launcher.getInstance().showToast(
					Launcher.getInstance().getString(
							R.string.update_internet_exception));
		}
	}
}
