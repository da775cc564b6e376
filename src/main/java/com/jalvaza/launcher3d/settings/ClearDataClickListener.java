/*
 * Dialog button handler that starts a ClearDataThread for the given settings screen, so the file
 * deletion runs off the UI thread.
 */
package com.jalvaza.launcher3d.settings;

import android.content.DialogInterface;

class ClearDataClickListener implements DialogInterface.OnClickListener {

	final MyLauncherSettings settings;

	ClearDataClickListener(MyLauncherSettings settings) {
		this.settings = settings;
	}

	public void onClick(DialogInterface arg0, int arg1) {
		ClearDataThread clearDataThread = new ClearDataThread(settings);
		clearDataThread.start();
	}

}
