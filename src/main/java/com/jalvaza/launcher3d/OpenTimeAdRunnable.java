/*
 * Serves both as a completion callback and as the runnable that the callback schedules. onFinished
 * posts this object to the launcher's handler, so run starts TimeAdActivity on that handler's
 * thread.
 */
package com.jalvaza.launcher3d;

import android.content.Intent;

import com.jalvaza.launcher3d.activity.TimeAdActivity;
import com.jalvaza.launcher3d.activity.TimeAdCallback;

/** Opens the time ad activity; as a RecommendListTask's listener, once the loaded list has apps to show. */
class OpenTimeAdRunnable implements Runnable, TimeAdCallback {
	final Launcher launcher;
	
	OpenTimeAdRunnable(Launcher launcher) {
		this.launcher = launcher;
	}
	
	@Override
	public void run() {
		Intent timeAd = new Intent(launcher, TimeAdActivity.class);
		launcher.startActivity(timeAd);
	}

	@Override
	public void onFinished() {
		launcher.getHandler().post(this);
	}
}
