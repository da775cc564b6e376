/*
 * Shows a short toast that says the activity could not be found, using the launcher as the toast's
 * context.
 */
package com.jalvaza.launcher3d;

import android.widget.Toast;

import com.show.launcher2.R;

class ActivityNotFoundToastA implements Runnable {
	final Launcher launcher;
	
	ActivityNotFoundToastA(Launcher launcher) {
		this.launcher = launcher;
	}	@Override
	public void run() {
		Toast.makeText(launcher, R.string.activity_not_found, 
				Toast.LENGTH_SHORT).show();
	}
}
