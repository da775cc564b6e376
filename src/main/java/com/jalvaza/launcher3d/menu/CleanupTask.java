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
		AppShortcutInfo info = new AppShortcutInfo();
		// its info names the same cell, so the page marks none of its own as taken
		info.cellX = lp.cellX;
		info.cellY = lp.cellY;
		// the icon's region, so the icon loader keeps it (an info without an intent loads none)
		info.iconTexture = pi.getTextureRegion();
		pi.setUserData(info);

		// Appended at the end of the current page's items, so it is drawn after them (the workspace's own
		// children are its pages).
		owner.launcherView.getScreenManager().getCurrent().addItem(pi);

		owner.busy = false;

	}

}
