/*
 * Starts the given intent from the launcher activity when run, so the launch can be posted with a
 * delay.
 */
package com.jalvaza.launcher3d.t9search;

import android.content.Intent;

class LaunchActivityTask implements Runnable {
	final KeypadClickListener outer;
	final Intent intent;

	LaunchActivityTask(KeypadClickListener listener, Intent intent) {
		outer = listener;
		this.intent = intent;
	}

	@Override
	public void run() {
		outer.panel.launcher.getLauncher().startActivity(this.intent);
	}
}
