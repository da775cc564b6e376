/*
 * Lifecycle callbacks for one download, fired by DownloadNotifier per download key.
 */
package com.jalvaza.launcher3d.download;

public interface DownloadListener {
	void onStart();
	void onProgress(int percent);
	void onComplete();
	void onError();
}
