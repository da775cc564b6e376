/*
 * Casts the binder to LocalBinder on connect and stores its service in launcher.localService. On
 * disconnect the field returns to null, so code that reads it must handle null.
 */
package com.jalvaza.launcher3d;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.jalvaza.launcher3d.service.LocalBinder;

/** Keeps a reference to the bound local service. */
class LocalServiceConnection implements ServiceConnection {
	final Launcher launcher;
	
	LocalServiceConnection(Launcher launcher) {
		this.launcher = launcher;
	}
	
	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		launcher.localService = ((LocalBinder) service).getService();
	}
	
	@Override
	public void onServiceDisconnected(ComponentName name) {
		launcher.localService = null;
	}
}
