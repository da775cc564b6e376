/*
 * On finish, clears the used ads, reloads the ad list on the calling thread, then lays out the
 * slots on the UI thread.
 */
package com.jalvaza.launcher3d.activity;

class TimeAdRefreshCallback implements TimeAdCallback {
	final TimeAdActivity activity;
	TimeAdRefreshCallback(TimeAdActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onFinished() {
		activity.usedAdInfoList.clear();
		activity.loadAdInfos();
		this.activity.runOnUiThread(new TimeAdRefreshRunnable(this));
	}

}
