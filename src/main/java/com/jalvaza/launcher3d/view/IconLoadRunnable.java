/*
 * Applies the real icon for an AppIcon; AppIcon queues it on the loader thread at its first
 * visibility check. A shortcut item is reloaded when its icon or the view's region is missing or
 * is the default region (compared by reference), or when needsUpdate is set; otherwise its stored
 * texture is applied. An app item loads its icon only if it is not ready, and its label texture is
 * also reset. Any other user data only triggers an invalidate.
 */
package com.jalvaza.launcher3d.view;

import com.jalvaza.launcher3d.Launcher;
import com.jalvaza.launcher3d.TextManager;
import com.jalvaza.launcher3d.appinfo.AppInfo;
import com.jalvaza.launcher3d.appinfo.AppShortcutInfo;

class IconLoadRunnable implements Runnable {

	final AppIcon owner;

	IconLoadRunnable(AppIcon icon) {
		owner = icon;
	}

	@Override
	public void run() {
		Object itemInfo = owner.getUserData();

		if (itemInfo instanceof AppShortcutInfo) {
			AppShortcutInfo appInfo = (AppShortcutInfo) itemInfo;
			if (appInfo.iconTexture == Launcher.getInstance().getAppLauncher().getDefaultRegion()
					|| appInfo.iconTexture == null
					|| owner.getTextureRegion() == null
					|| owner.getTextureRegion() == Launcher.getInstance().getAppLauncher().getDefaultRegion()
					|| appInfo.needsUpdate) {
				appInfo.needsUpdate = true;
				appInfo.updateIcon(Launcher.getInstance().getPackageManager(), Launcher.getInstance().getAppLauncher());
				owner.setIconShader(appInfo.iconTexture);
			} else {
				owner.setIconShader(appInfo.iconTexture);
			}
		} else if (itemInfo instanceof AppInfo) {
			AppInfo appInfo = (AppInfo) itemInfo;
			if (!appInfo.isIconReady()) {
				appInfo.loadIcon(Launcher.getInstance().getPackageManager(), Launcher.getInstance().getAppLauncher());
			}
			owner.setIconShader(appInfo.iconEntry);
			owner.setLabelShader(TextManager.getInstance().getText(appInfo.title.toString()));
		}
		owner.invalidate();
	}
}
