/*
 * Runnable that makes its DragView snap back when run.
 */
package com.jalvaza.launcher3d.view;

class ViewRefreshRunnable implements Runnable{
	final DragView owner;
	ViewRefreshRunnable(DragView v){
		owner=v;
	}
	@Override
	public void run() {
		owner.snapBack();
	}	
}
