/*
 * Tracks the download service binding. On connect it casts the binder to DownloadBinder and stores
 * its service in the launcher; on disconnect it sets that field back to null.
 */
package com.jalvaza.launcher3d;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.jalvaza.launcher3d.download.DownloadBinder;

class DownloadServiceConnection implements ServiceConnection {
	final Launcher launcher;
	
	DownloadServiceConnection(Launcher launcher) {
		this.launcher = launcher;
	}
	
	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		launcher.downloadService = ((DownloadBinder) service).getService();
	}
	
	@Override
	public void onServiceDisconnected(ComponentName name) {
		launcher.downloadService = null;
	}
}
