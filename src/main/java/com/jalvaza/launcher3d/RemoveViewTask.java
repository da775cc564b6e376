/*
 * Detaches a view from the launcher's window manager. A null manager or view does nothing, and any
 * exception from the removal, such as the view not being attached, is ignored.
 */
package com.jalvaza.launcher3d;

import android.view.View;

class RemoveViewTask implements Runnable{
	final Launcher launcher;
	final View view;

	RemoveViewTask(Launcher launcher, View view) {
		this.launcher = launcher;
        this.view = view;
	}

	@Override
	public void run() {
		if(null != launcher.windowManager&& 
				view != null){
    		try {
    			launcher.windowManager.removeView(view);
    		}catch (Exception e) {
			}
        }  
	}
}
