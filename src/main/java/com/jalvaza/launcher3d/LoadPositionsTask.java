/*
 * Loads position data into a new PositionInfo on a background thread. On the UI thread it then
 * stores the result in the static Launcher.positionInfo before applying it.
 */
package com.jalvaza.launcher3d;

import android.os.AsyncTask;

class LoadPositionsTask extends AsyncTask<Void, Void, PositionInfo> {
	final Launcher launcher;
	
	LoadPositionsTask(Launcher launcher) {
		this.launcher = launcher;
	}
	
	@Override
	protected PositionInfo doInBackground(Void... paramArrayOfVoid) {
		PositionInfo pi = new PositionInfo();
		launcher.loadPositionInfo(pi);
		return pi;
	}
	
	@Override
	protected void onPostExecute(PositionInfo result) {
		Launcher.positionInfo = result;
		
		launcher.applyPositions();
	}
}
