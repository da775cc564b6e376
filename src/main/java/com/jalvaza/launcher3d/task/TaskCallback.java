/*
 * Completion hook; ConfirmDownloadListener calls onComplete just before it starts the download
 * service.
 */
package com.jalvaza.launcher3d.task;

public interface TaskCallback {
	public void onComplete();
}
