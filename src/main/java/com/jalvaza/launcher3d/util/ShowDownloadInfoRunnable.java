/*
 * Posted to the UI thread by FetchDownloadInfoRunnable, it puts the fetched file size and summary
 * into the dialog and hides the loading progress.
 */
package com.jalvaza.launcher3d.util;

class ShowDownloadInfoRunnable implements Runnable {
	final FetchDownloadInfoRunnable parent;
	final String summary;
	final String filesize;

	ShowDownloadInfoRunnable(FetchDownloadInfoRunnable parent, String filesize, String summary) {
		this.parent = parent;
		this.filesize = filesize;
		this.summary = summary;
	}

	@Override
	public void run() {
		parent.app.dialog.setFileSize(filesize);
		parent.app.dialog.setSummary(summary);

		parent.app.dialog.hideProgress();
	}

}
