package com.jalvaza.launcher3d.menu;

import com.jalvaza.launcher3d.appinfo.AppShortcutInfo;
import com.jalvaza.launcher3d.util.IconTextureCache;
import com.jalvaza.launcher3d.view.CellLayoutParams;
import com.jalvaza.launcher3d.view.PageIndicator2;
import com.show.launcher2.R;

/**
 * Places a cleanup indicator on the launcher view, then clears the busy flag.
 */
class CleanupTask implements Runnable {
	final PreviewDock owner;

	CleanupTask(PreviewDock owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		PageIndicator2 pi = new PageIndicator2(
				0.66f, 0.77f,
				"清理", IconTextureCache.getInstance().getResourceRegion(
						R.drawable.icon));
		CellLayoutParams lp = new CellLayoutParams(
				-2,
				-2, 0);
		// Cell 1000,1000 lies outside any normal grid position.
		lp.cellX = 1000;
		lp.cellY = 1000;
		pi.setLayoutParams(lp);
		pi.setUserData(new AppShortcutInfo());

		// Appended at the end of the child list, so it is drawn after the existing children.
		owner.launcherView.addChild(pi, owner.launcherView.getChildCount());

		owner.busy = false;

	}

}
