/*
 * On connect, the binder is cast to DownloadBinder and its service is stored in the chooser's
 * downloadService. Disconnect resets that field to null.
 */
package com.jalvaza.launcher3d.dialog;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.jalvaza.launcher3d.download.DownloadBinder;

class DialogServiceConnection implements ServiceConnection {
	final AppChooserDialog dialog;

	DialogServiceConnection(AppChooserDialog dialog) {
		this.dialog = dialog;
	}

	public void onServiceConnected(ComponentName className, IBinder iService) {
		DownloadBinder binder = (DownloadBinder) iService;
		dialog.downloadService = binder.getService();
	}

	public void onServiceDisconnected(ComponentName className) {
		dialog.downloadService = null;
	}
}
