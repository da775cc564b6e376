/*
 * Runs 600 ms after the dock menu's widget action: it looks up the folder panel view tagged 4001
 * and passes it to the panel's onClick, as a click would.
 */
package com.jalvaza.launcher3d.view.dock;

import com.jalvaza.opengles2.ui.GLView;

class RemoveWidgetTask implements Runnable {
		final DockMenuClickTask parent;
		RemoveWidgetTask(DockMenuClickTask parent) {
			this.parent = parent;
		}
		
		@Override
		public void run() {
			GLView gView = parent.dock.container.getLauncherView().getFolderPanel().findViewByTag(4001);
			parent.dock.container.getLauncherView().getFolderPanel().onClick(gView);
		}
	};
