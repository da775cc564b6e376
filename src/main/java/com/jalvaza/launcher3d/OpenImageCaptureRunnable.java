/*
 * Builds a still-image capture intent flagged to open in a new task, and passes it to
 * LauncherUtils.startCameraIntent with the launcher as context.
 */
package com.jalvaza.launcher3d;

import android.content.Intent;
import android.provider.MediaStore;

import com.jalvaza.launcher3d.util.LauncherUtils;

 class OpenImageCaptureRunnable implements Runnable {
	final Launcher launcher;

	OpenImageCaptureRunnable(Launcher launcher) {
		this.launcher = launcher;
	}

	@Override
	public void run() {
		
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		
	    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    LauncherUtils.startCameraIntent(intent, launcher);
	}
}
