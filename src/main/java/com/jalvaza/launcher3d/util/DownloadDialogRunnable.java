/*
 * Fills in and shows the download dialog, picking the button action by network state, then submits
 * app.task to the launcher's executor.
 */
package com.jalvaza.launcher3d.util;

import com.jalvaza.launcher3d.http.HttpConnectionStatus;
import com.show.launcher2.R;

//显示下载对话框
class DownloadDialogRunnable implements Runnable {

	final ChangeableStartApp app;
	final String fileName;
	final int iconHeight;
	final int iconWidth;

	DownloadDialogRunnable(ChangeableStartApp app, String fileName, int iconWidth, int iconHeight) {
		this.app = app;
		this.fileName = fileName;
		this.iconWidth = iconWidth;
		this.iconHeight = iconHeight;
	}

	public void run() {
		app.dialog.setInfo("", "", "");
		app.dialog.setAppName(fileName);
		app.dialog.setIcon(app.retries);
		// With a network the button starts the download; without one it shows an error, hides the
		// progress and only dismisses.
		if (HttpConnectionStatus.getStatus().isAvailable()) {
			app.dialog.setOnButtonClickListener(new DownloadClickListener(DownloadDialogRunnable.this));
		} else {
			app.dialog.setMessage(R.string.internet_exception);
			app.dialog.hideProgress();
			app.dialog.setOnButtonClickListener(new DismissClickListener(DownloadDialogRunnable.this));
		}
		app.dialog.show();

		// The task is submitted in both cases, after the dialog is shown.
		app.launcher.getExecutorManager().execute(app.task);
	}
}
