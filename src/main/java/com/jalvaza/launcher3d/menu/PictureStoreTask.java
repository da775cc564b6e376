/*
 * Starts the picture store app by its package name. If that launch reports failure, it installs
 * the bundled asset APK instead and prints any I/O error rather than rethrowing it.
 */
package com.jalvaza.launcher3d.menu;

import com.jalvaza.launcher3d.util.LauncherUtils;

import java.io.IOException;

class PictureStoreTask implements Runnable {
	final PreviewDock owner;

	PictureStoreTask(PreviewDock owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		boolean success = LauncherUtils.startAppLauncher(owner.launcher,
				"com.jalvaza.picturestore");
		if (!success) {
			try {
				owner.launcher.installAsset("xiubizhi.apk");
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}
}
