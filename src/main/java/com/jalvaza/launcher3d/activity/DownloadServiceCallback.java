/*
 * Receives download-complete events from the download service and posts a DownloadUpdateRunnable
 * to the activity's handler, so removal and refresh run on that handler's thread.
 */
package com.jalvaza.launcher3d.activity;

import com.jalvaza.launcher3d.appinfo.DownloadInfo;

class DownloadServiceCallback implements DownloadInfoListener {
	final DownloadServiceConnection owner;
	DownloadServiceCallback(DownloadServiceConnection owner) {
		this.owner = owner;
	}
	@Override
	public void onDownloadComplete(DownloadInfo download) {
		this.owner.activity.handler.post(new DownloadUpdateRunnable(this, download));
	}

}
