package com.jalvaza.launcher3d;

import android.content.Intent;

import com.jalvaza.launcher3d.activity.TimeAdActivity;

/** Opens the time ad activity. */
class OpenTimeAdRunnable implements Runnable {
	final Launcher launcher;
	
	OpenTimeAdRunnable(Launcher launcher) {
		this.launcher = launcher;
	}
	
	@Override
	public void run() {
		Intent timeAd = new Intent(launcher, TimeAdActivity.class);
		launcher.startActivity(timeAd);
	}
}
