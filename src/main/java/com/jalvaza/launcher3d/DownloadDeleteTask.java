/*
 * Deletes download_info rows by URL.
 */
package com.jalvaza.launcher3d;

import android.content.ContentResolver;

import com.jalvaza.launcher3d.appinfo.DownloadInfo;

final class DownloadDeleteTask implements Runnable {
	final DownloadInfo downloadInfo;
	final ContentResolver resolver;

	DownloadDeleteTask(ContentResolver resolver, DownloadInfo downloadInfo) {
		this.resolver = resolver;
		this.downloadInfo = downloadInfo;
	}

	@Override
	public void run() {
		// The URL is a bound argument, so it is never spliced into the selection text; every row
		// with that exact URL is removed.
		resolver.delete(DownloadInfoUris.downloadInfoUri,
				"download_url = ? ",
				new String[] { downloadInfo.url });
	}
}
