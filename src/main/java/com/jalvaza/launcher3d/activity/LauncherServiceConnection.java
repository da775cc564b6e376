/*
 * Keeps LauncherServiceActivity's service field in step with its binding: set from the LocalBinder
 * on connect and cleared on disconnect, so code using it must check for null.
 */
package com.jalvaza.launcher3d.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.jalvaza.launcher3d.service.LocalBinder;

class LauncherServiceConnection implements ServiceConnection {
	final LauncherServiceActivity activity;
	LauncherServiceConnection(LauncherServiceActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		activity.service = ((LocalBinder) service).getService();
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		activity.service = null;
	}

}
