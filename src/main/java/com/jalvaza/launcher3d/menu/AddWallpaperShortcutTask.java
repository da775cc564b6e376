/*
 * Runnable that adds a one-cell shortcut with action id 20001, drawn from
 * ic_onekey_change_wallpaper, to the owner's current screen. If findShortcut returns an existing
 * shortcut with that id, the task shows a fixed long toast, scrolls to that shortcut's screen and
 * posts a WallpaperShortcutCallback after 500 ms to highlight it. Either way owner.busy ends
 * false.
 */
package com.jalvaza.launcher3d.menu;

import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.jalvaza.launcher3d.appinfo.AppShortcutInfo;
import com.jalvaza.launcher3d.icon.IconRenderer;
import com.jalvaza.launcher3d.util.IconTextureCache;
import com.jalvaza.launcher3d.util.ToastUtils;
import com.show.launcher2.R;

class AddWallpaperShortcutTask implements Runnable {

	final PreviewDock owner;
	
	AddWallpaperShortcutTask(PreviewDock p) {
		owner = p;
	}
	
	// add wallpaper shortcut
	@Override
	public void run() {
		AppShortcutInfo info = new AppShortcutInfo();
		info.intent = new Intent();
		info.iconResource = Intent.ShortcutIconResource.fromContext(owner.launcher, R.drawable.ic_onekey_change_wallpaper);
		
		// ItemViewFactory.createItemView also switches on 20001 and builds a LoadingIcon for it.
		info.actionId = 20001;
		
		// if the shortcut already added on the desktop, then skip this.
		AppShortcutInfo exist = owner.launcherView.findShortcut(info, info.actionId);
		if (exist != null) {
			ToastUtils.showLong(owner.launcher, "图标已存在");
			owner.launcherView.scrollToScreen(exist.screen, 200);
			owner.getHandler().postDelayed(new WallpaperShortcutCallback(this, exist), 500);
			owner.busy = false;
		} else {
			info.itemType = 1;
			info.container = -100L;
			info.title = owner.launcher.getString(R.string.shortcut_onekey_change_wallpaper);
			info.spanX = 1;
			info.spanY = 1;
			
			info.locX = 1000;
			info.locY = 1000;
			
			if (IconTextureCache.getInstance().getShortcutRegion(info, false) == null) {
				// render the shortcut image
				Drawable d = owner.launcher.getResources().getDrawable(R.drawable.ic_onekey_change_wallpaper);
				info.icon = IconRenderer.getInstance().renderToBitmap(d);
				info.iconTexture = IconTextureCache.getInstance().getShortcutRegion(info);
			}

			
			// The screen index is stored on info before addShortcut, which is also given it as its
			// second argument.
			info.screen = owner.launcherView.getScreenManager().getCurrent().getIndex();
			owner.launcherView.addShortcut(info, info.screen);
			owner.busy = false;
		}
	}

}
