/*
 * Starts the QR code scanning activity by its explicit class, with the launcher as context.
 */
package com.jalvaza.launcher3d;

import android.content.Intent;

import com.zxing.qr_codescan.MipcaActivityCapture;

class OpenQrScanRunnable implements Runnable{
	final Launcher launcher;

	OpenQrScanRunnable(Launcher launcher) {
		this.launcher = launcher;
	}

	@Override
	public void run() {
		Intent intent = new Intent(launcher,MipcaActivityCapture.class);
		launcher.startActivity(intent);
	}
}
