/*
 * Lifecycle callbacks for one download, each passed its DownloadInfo: start, progress updates,
 * then completion or error.
 */
package com.jalvaza.launcher3d.appinfo;

public interface DownloadStateListener {

	public void onStart(DownloadInfo downloadInfo);

	public void onProgress(DownloadInfo downloadInfo, int progress);

	public void onComplete(DownloadInfo downloadInfo);

	public void onError(DownloadInfo downloadInfo);
}
