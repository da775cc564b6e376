/*
 * Binder returned by LauncherService.onBind, handing in-process clients the service instance
 * directly.
 */
package com.jalvaza.launcher3d.service;

import android.os.Binder;

public class LocalBinder extends Binder {
	final LauncherService service;
	
	public LocalBinder (LauncherService service) {
	    this.service = service;
	}
	
	public LauncherService getService() {
		return service;
	}
	
}
