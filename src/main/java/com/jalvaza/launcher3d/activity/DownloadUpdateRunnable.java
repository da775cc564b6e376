/*
 * Runs on the activity handler after a download completes: removes that DownloadInfo from the
 * service, then reruns the screen refresh. It reaches the activity through the callback and its
 * connection.
 */
package com.jalvaza.launcher3d.activity;

import com.jalvaza.launcher3d.appinfo.DownloadInfo;

class DownloadUpdateRunnable implements Runnable {
	final DownloadServiceCallback owner;
	final DownloadInfo download;
	DownloadUpdateRunnable(DownloadServiceCallback owner, DownloadInfo download) {
		this.owner = owner;
		this.download = download;
	}

	@Override
	public void run() {
		// Needs activity.service to be set when it runs.
		this.owner.owner.activity.service.removeDownloadInfo(download);
		this.owner.owner.activity.refreshRunnable.run();
	}

}
