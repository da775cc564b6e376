/*
 * Sets the view's visibility to 0 and requests a redraw, then runs the wrapped action on the same
 * thread.
 */
package com.jalvaza.launcher3d.view;

import com.jalvaza.opengles2.ui.GLView;

class RunAfterAnimTask implements Runnable {
    final Workspace workspace;
    final GLView view;
    final Runnable action;
    
    RunAfterAnimTask(Workspace oWorkspace, GLView oView, Runnable oAction) {
		workspace = oWorkspace;
		view = oView;
		action = oAction;
	}
    @Override
    public void run() {
        view.setVisibility(0);
        view.requestRedraw();
        action.run();
    }
}
