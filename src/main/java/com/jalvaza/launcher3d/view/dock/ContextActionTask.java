/*
 * Runnable that the dock menu's share action posts to the root view; when run it calls
 * LauncherUtils.shareFile with the launcher as Context, a null File and the fixed value 17914.
 */
package com.jalvaza.launcher3d.view.dock;

import android.content.Context;

import com.jalvaza.launcher3d.Launcher;
import com.jalvaza.launcher3d.util.LauncherUtils;

import java.io.File;

class ContextActionTask implements Runnable {
		final DockMenuClickTask parent;
		final Launcher launcher;

		ContextActionTask(DockMenuClickTask parent, Launcher launcher) {
			this.parent = parent;
			this.launcher = launcher;
		}

		@Override
		public void run() {
			LauncherUtils.shareFile((Context) launcher,
					(File) null, 17914);

		}
	};
