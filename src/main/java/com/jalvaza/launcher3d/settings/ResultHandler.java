/*
 * Message handler for the settings screen: a message whose what or whose arg1 is 4 sets result
 * code 4 and finishes the screen; ClearDataThread sends an empty message with what 4.
 */
package com.jalvaza.launcher3d.settings;

import android.os.Handler;
import android.os.Message;

class ResultHandler extends Handler {

	final MyLauncherSettings settings;

	ResultHandler(MyLauncherSettings settings) {
		this.settings = settings;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 4:
			settings.setResult(4);
			settings.finish();
			break;
		}
		switch (msg.arg1) {
		case 4:
			settings.setResult(4);
			settings.finish();
			break;
		}
	}

}
