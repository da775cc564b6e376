/*
 * Lays out the ad slots; TimeAdRefreshCallback posts it to the UI thread after reloading ads.
 */
package com.jalvaza.launcher3d.activity;

class TimeAdRefreshRunnable implements Runnable {
	final TimeAdRefreshCallback owner;
	TimeAdRefreshRunnable(TimeAdRefreshCallback owner) {
		this.owner = owner;
	}
	@Override
	public void run() {
		this.owner.activity.layoutSlots();
	}

}
