/*
 * Runs 600 ms after the dock menu's screen action and selects tab 1001 of the folder panel.
 */
package com.jalvaza.launcher3d.view.dock;

class ScreenShowTask  implements Runnable {			
		
		final DockMenuClickTask parent;
		ScreenShowTask(DockMenuClickTask parent) {
			this.parent = parent;
		}

		@Override
		public void run() {
			parent.dock.container.getLauncherView()
					.getFolderPanel().selectTab(1001);
			
			
		}
	};
