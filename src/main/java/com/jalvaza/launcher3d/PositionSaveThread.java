/*
 * A named thread that saves the given PositionInfo through the launcher, so the save runs away
 * from the caller's thread.
 */
package com.jalvaza.launcher3d;

class PositionSaveThread extends Thread {
	final Launcher launcher;
	final PositionInfo info;
	
	PositionSaveThread(Launcher launcher, String threadName,
			PositionInfo info) {
		super(threadName);
		this.launcher = launcher;
		this.info = info;
	}
	
	@Override
	public void run() {
		launcher.savePositionsInThread(info);
	}
}
