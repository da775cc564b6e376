/*
 * Hands bound clients the DownloadService instance it was created with, for direct calls.
 */
package com.jalvaza.launcher3d.download;

import android.os.Binder;

public class DownloadBinder extends Binder {

	final DownloadService service;

	public DownloadBinder(DownloadService service) {
		this.service = service;
	}

	public DownloadService getService() {
		return service;
	}

}
