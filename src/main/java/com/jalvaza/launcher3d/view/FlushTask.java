/*
 * Resumes ToastManager through its static resume method when run.
 */
package com.jalvaza.launcher3d.view;

import com.jalvaza.launcher3d.ToastManager;

class FlushTask implements Runnable {
	final BindAppsRunnable bindAppsRunnable;
	FlushTask(BindAppsRunnable bindAppsRunnable){
		this.bindAppsRunnable =bindAppsRunnable;
	}
	@Override
	public void run() {
		ToastManager.resume();
	}

}
