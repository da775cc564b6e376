/*
 * Fills in and shows the download dialog on the UI thread, with one path for when the network is
 * unavailable and one for when it is available. Details come from the owner's AppShortcutInfo when
 * present. Icons come from that info, from the stored icon bytes, or from a theme drawable named
 * after the package, and the chosen listeners decide what the buttons do. Online without appInfo,
 * size and summary stay blank and the progress indicator keeps running until ShowAppInfoUiTask
 * fills them in.
 */
package com.jalvaza.launcher3d.task;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.jalvaza.launcher3d.LauncherModel;
import com.jalvaza.launcher3d.http.HttpConnectionStatus;
import com.jalvaza.launcher3d.themes.ThemeManager;
import com.show.launcher2.R;

class ShowAppInfoTask implements Runnable {
	final DownloadTask owner;

	ShowAppInfoTask(DownloadTask owner) {
		this.owner = owner;
	}

	@Override
	public void run() {

		// Offline, the confirm button only reports the network error.
		if (!HttpConnectionStatus.getStatus().isAvailable()) {
			// 不可用
			if (owner.appInfo != null) {

				owner.title = owner.appInfo.title.toString();
				String size = owner.appInfo.fileSize;
				String summary = owner.appInfo.info;

				// A recycled bitmap cannot be drawn, so the icon is reloaded from the bytes stored
				// for the item's id; if no bytes exist, owner.icon keeps its previous value.
				if (owner.appInfo.icon != null
						&& !owner.appInfo.icon.isRecycled()) {
					owner.icon = owner.appInfo.icon;

				} else {
					long itemId = owner.appInfo.itemId;
					byte[] iconBytes = LauncherModel.loadIconBytes(
							owner.launcher, itemId);

					if (iconBytes != null) {
						owner.icon = BitmapFactory.decodeByteArray(iconBytes, 0,
								iconBytes.length);
					}
				}

				// The progress indicator is hidden only when a size is known.
				if (size != null) {
					owner.dialog.hideProgress();
				}
				owner.dialog.setInfoWithBitmap(owner.title, size == null ? "" : size,
						summary == null ? "" : summary, owner.icon);
			} else {
				// Theme drawables are looked up by the package name with dots turned into
				// underscores and lower-cased, so com.Foo.Bar becomes com_foo_bar; the launcher
				// icon is the fallback.
				String name = owner.packageName.replace(".", "_").toLowerCase();
				System.out.println("name=" + name);
				Drawable drb = ThemeManager.loadDrawable(name);
				if (drb == null) {
					drb = owner.launcher.getResources().getDrawable(
							R.drawable.ic_launcher);
				}
				owner.dialog.setInfo(owner.title, "", owner.launcher
						.getString(R.string.update_internet_exception), drb);
				owner.dialog.hideProgress();
				System.out.println("get appinfo downloadurl --- >3"
						+ owner.downloadUrl);
			}

			owner.dialog.setCancelButton(owner.launcher
					.getString(R.string.app_download_cancel),
					new DismissDialogListener(this));
			owner.dialog.setConfirmListener(new InternetErrorListener(this));
			System.out.println("get appinfo downloadurl --- >4"
					+ owner.downloadUrl);

			owner.dialog.show();
			return;
		}

		owner.dialog.setCancelButton(owner.launcher
				.getString(R.string.app_download_cancel),
				new CancelDialogListener(this));
		owner.dialog.setConfirmListener(new ConfirmDownloadListener(this));

		if (owner.appInfo == null) {
			String name = owner.packageName.replace(".", "_").toLowerCase();
			System.out.println("name=" + name);
			// An icon that is already set, for example by ShowDownloadDialogTask, is kept.
			if (owner.icon == null) {
				Drawable drb = ThemeManager.loadDrawable(name);
				if (drb == null) {
					drb = owner.launcher.getResources().getDrawable(
							R.drawable.ic_launcher);
				}
				owner.icon = ((BitmapDrawable) drb).getBitmap();
			}

			owner.dialog.setInfoWithBitmap(owner.title, "", "", owner.icon);
			System.out.println("get appinfo downloadurl --- >5"
					+ owner.downloadUrl);
		} else {
			owner.title = owner.appInfo.title.toString();
			String size = owner.appInfo.fileSize;
			String summary = owner.appInfo.info;

			if (owner.appInfo.icon != null && !owner.appInfo.icon.isRecycled()) {
				owner.icon = owner.appInfo.icon;

			} else {
				long itemId = owner.appInfo.itemId;
				byte[] iconBytes = LauncherModel.loadIconBytes(owner.launcher,
						itemId);

				System.out.println("add to folder info clicked --- >" + itemId);

				if (iconBytes != null) {
					owner.icon = BitmapFactory.decodeByteArray(iconBytes, 0,
							iconBytes.length);
				}
			}

			if (size != null) {
				owner.dialog.hideProgress();
			}
			owner.dialog.setInfoWithBitmap(owner.title, size == null ? "" : size,
					summary == null ? "" : summary, owner.icon);
		}

		// The task can run while the dialog is already open, so show is called only when it is not
		// showing.
		if (!owner.dialog.isShowing()) {
			owner.dialog.show();
		}
	}
}
