/*
 * Starts the help activity by its explicit class, with the launcher as context for both the intent
 * and the start.
 */
package com.jalvaza.launcher3d;

import android.content.Intent;

import com.jalvaza.launcher3d.activity.HelpAnswerOlActivity;

class OpenHelpRunnable implements Runnable{
	
	final Launcher launcher;

	OpenHelpRunnable(Launcher launcher) {
		this.launcher = launcher;
	}

	@Override
	public void run() {
		Intent intent = new Intent(launcher,HelpAnswerOlActivity.class);
		launcher.startActivity(intent);
	}
}
