/*
 * Sets the stored view's visibility to 0 and does nothing else.
 */
package com.jalvaza.launcher3d.view;

import com.jalvaza.opengles2.ui.GLView;

class ResetTask implements Runnable {
    final Workspace workspace;
    final GLView view;
    
    ResetTask(Workspace oWorkspace, GLView oView) {
		workspace = oWorkspace;
		view = oView;
	}
    @Override
    public void run() {
        view.setVisibility(0);
    }
}
