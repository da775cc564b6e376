/*
 * Handles the confirm button of the download dialog when the network is reachable. It checks that
 * a download URL is known, makes the title end in .apk, shrinks an oversized icon, builds the
 * download intent and starts the download service. All state is read from, and written back to,
 * the DownloadTask reached through owner.owner.
 */
package com.jalvaza.launcher3d.task;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

import com.jalvaza.launcher3d.http.HttpConnectionStatus;
import com.show.launcher2.R;

class ConfirmDownloadListener implements View.OnClickListener {
	final ShowAppInfoTask owner;

	ConfirmDownloadListener(ShowAppInfoTask owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// Without a URL, for example while FetchAppInfoTask is still loading it, the user is told
		// to wait. The dialog stays open so the button can be pressed again later.
		if (owner.owner.downloadUrl == null
				|| owner.owner.downloadUrl.trim().length() <= 0) {
			Toast.makeText(owner.owner.launcher, R.string.loading_and_wait,
					Toast.LENGTH_LONG).show();
			return;
		}

		// The suffix is written back to the task's title, so repeated clicks do not append it
		// twice.
		if (!owner.owner.title.endsWith(".apk")) {
			owner.owner.title = owner.owner.title + ".apk";
		}

		if (HttpConnectionStatus.getStatus().isAvailable()) {
			if (owner.owner.icon != null && !owner.owner.icon.isRecycled()) {
				// Icons wider than 120 px are scaled to width 120 with the aspect ratio kept; for
				// example, 240x160 gives a ratio of 1.5 and a 120x80 bitmap.
				if (owner.owner.icon.getWidth() > 120) {
					int h = owner.owner.icon.getHeight();
					float ratio = (float) owner.owner.icon.getWidth() / (float) h;
					owner.owner.icon = Bitmap.createScaledBitmap(owner.owner.icon, 120,
							(int) (120 / ratio), true);
				}
			}

			Intent intent;

			// Type 2 is passed through to createDownloadIntent; every other type is sent as 0.
			if (owner.owner.type == 2) {

				intent = owner.owner.launcher.createDownloadIntent(
						owner.owner.downloadUrl.trim(), owner.owner.title.trim(),
						owner.owner.packageName.trim(), owner.owner.icon,
						2);
			} else {
				intent = owner.owner.launcher.createDownloadIntent(
						owner.owner.downloadUrl.trim(), owner.owner.title.trim(),
						owner.owner.packageName.trim(), owner.owner.icon, 0);
			}

			// A silent download is saved under the app title with a .brt extension, in a separate
			// folder, and is not installed automatically.
			if (owner.owner.silent) {
				intent.putExtra("file_name",
						owner.owner.appInfo.title + ".brt");
				intent.putExtra("auto_install", false);
				intent.putExtra(
						"download_folder",
						"/jalvaza_download/shangcheng/themes/");
			}

			// The callback fires before the service is started, whether or not the start succeeds.
			if (owner.owner.callback != null) {
				owner.owner.callback.onComplete();
			}

			System.out.println("download url --- >"
					+ owner.owner.downloadUrl + " " + owner.owner.title + " "
					+ owner.owner.packageName + " " + owner.owner.icon + " "
					+ (owner.owner.icon != null ? owner.owner.icon.getWidth() + "x"
					+ owner.owner.icon.getHeight() : ""));

			try {
				owner.owner.launcher.startService(intent);
			} catch (Exception e) {
				System.out.println("download url --- >" + e.toString());
			}
		} else {
			owner.owner.launcher.showToast(R.string.internet_exception);
		}
		// The dialog closes after both the online and the offline paths, but not after the early
		// return above.
		owner.owner.dialog.dismiss();
	}
}
