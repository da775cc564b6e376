/*
 * Binds DownloadManagerActivity to the download service: on connect it stores the service,
 * registers a new DownloadServiceCallback and refreshes the screen at once; on disconnect it
 * clears only the service reference.
 */
package com.jalvaza.launcher3d.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.jalvaza.launcher3d.download.DownloadBinder;

class DownloadServiceConnection implements ServiceConnection {
	
	
	final DownloadManagerActivity activity;
	DownloadServiceConnection(DownloadManagerActivity activity) {
		this.activity = activity;
	}


	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		// The binder must be a DownloadBinder or the cast throws.
		activity.service = ((DownloadBinder) service).getService();
		activity.downloadCallback = new DownloadServiceCallback(this);
		
		// Registered before the refresh so completions from here on reach the activity.
		activity.service.setCallback(activity.downloadCallback);
		activity.refreshRunnable.run();
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		activity.service = null;
	}

}
