/*
 * Deferred click action that makes the note widget's launcher show dialog 20001.
 */
package com.jalvaza.launcher3d.view.widgets;

class ShowDialogRunnable implements Runnable {
	
	final NoteWidget widget;
	
	ShowDialogRunnable(NoteWidget widget) {
		this.widget = widget;
	}
	
	@Override
	public void run() {
		widget.launcher.getLauncher().showDialog(20001);
	}
}
