/*
 * Used by FolderView2 when previews come from the expanded view and the texture is missing, is the
 * loading region, or is flagged for update. It marks the item for update, reloads its icon, puts
 * the result in the preview slot, and fades the slot in while animateIcons is set.
 */
package com.jalvaza.launcher3d.view.folder;

import android.content.pm.PackageManager;

import com.jalvaza.launcher3d.AppLauncher;
import com.jalvaza.launcher3d.appinfo.AppShortcutInfo;
import com.jalvaza.launcher3d.util.Tweens;

class LoadIconTask implements Runnable {
	final FolderView2 owner;
	final AppShortcutInfo info;
	final PackageManager pm;
	final AppLauncher appLauncher;
	final IconBackground preIcon;

	LoadIconTask(FolderView2 owner, AppShortcutInfo info, PackageManager pm,
			AppLauncher appLauncher, IconBackground preIcon) {
		this.owner = owner;
		this.info = info;
		this.pm = pm;
		this.appLauncher = appLauncher;
		this.preIcon = preIcon;
	}

	@Override
	public void run() {
		info.needsUpdate = true;
		info.updateIcon(pm, appLauncher);
		preIcon.setIconShader(info.iconTexture);
		if (owner.animateIcons) {
			Tweens.fadeTween(preIcon, true);
		}
	}

}
