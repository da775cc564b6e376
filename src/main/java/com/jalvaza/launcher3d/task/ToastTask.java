/*
 * Runnable that shows a short toast with the given string resource in the owning
 * VersionCheckTask's activity.
 */
package com.jalvaza.launcher3d.task;

import android.widget.Toast;

class ToastTask implements Runnable {
	final int messageId;
	final VersionCheckTask owner;

	ToastTask(VersionCheckTask owner, int messageId) {
		this.owner = owner;
		this.messageId = messageId;
	}

	@Override
	public void run() {
		Toast.makeText(owner.activity, messageId, Toast.LENGTH_SHORT).show();
	}
}
