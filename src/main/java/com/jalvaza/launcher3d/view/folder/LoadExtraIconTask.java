/*
 * Loads an item's icon through the package manager on the thread that runs it, puts the result in
 * a preview slot, and fades the slot in if the folder's animateIcons flag is still set.
 * FolderView2 uses it for container cells whose icon texture is missing or is still the loading
 * region.
 */
package com.jalvaza.launcher3d.view.folder;

import android.content.pm.PackageManager;

import com.jalvaza.launcher3d.AppLauncher;
import com.jalvaza.launcher3d.appinfo.AppShortcutInfo;
import com.jalvaza.launcher3d.changeicon.log.DebugLog;
import com.jalvaza.launcher3d.util.Tweens;

class LoadExtraIconTask implements Runnable {
	final FolderView2 owner;
	final AppShortcutInfo info;
	final PackageManager pm;
	final AppLauncher appLauncher;
	final IconBackground preIcon;

	LoadExtraIconTask(FolderView2 owner, AppShortcutInfo info,
			PackageManager pm, AppLauncher appLauncher, IconBackground preIcon) {
		this.owner = owner;
		this.info = info;
		this.pm = pm;
		this.appLauncher = appLauncher;
		this.preIcon = preIcon;
	}

	@Override
	public void run() {
		// The update flag is forced on before updateIcon, so the icon is loaded again even if a
		// texture already exists.
		info.needsUpdate = true;
		info.updateIcon(pm, appLauncher);
		DebugLog.log("update extra icon 2 --- >" + info.iconTexture);
		preIcon.setIconShader(info.iconTexture);
		if (owner.animateIcons) {
			Tweens.fadeTween(preIcon, true);
		}
	}

}
