/*
 * Receives the whole-number download percent that DownloadReceiver computes on each progress
 * result.
 */
package com.jalvaza.launcher3d.download;

public interface ProgressListener {
	void onProgressChanged(int progress);
}
