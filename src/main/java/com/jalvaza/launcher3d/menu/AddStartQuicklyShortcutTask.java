/*
 * Runnable that adds a one-cell shortcut with action id 10007 to the owner's current screen,
 * drawing its icon from the active theme when the theme supplies one. An existing shortcut with
 * that id is not duplicated: the task toasts, scrolls to its screen and posts a
 * StartQuicklyShortcutCallback with a 500 ms delay. owner.busy is reset on both paths.
 */
package com.jalvaza.launcher3d.menu;

import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.jalvaza.launcher3d.appinfo.AppShortcutInfo;
import com.jalvaza.launcher3d.icon.IconRenderer;
import com.jalvaza.launcher3d.themes.ThemeManager;
import com.jalvaza.launcher3d.util.IconTextureCache;
import com.jalvaza.launcher3d.util.ToastUtils;
import com.show.launcher2.R;

class AddStartQuicklyShortcutTask implements Runnable {

	final PreviewDock owner;
	
	AddStartQuicklyShortcutTask(PreviewDock p) {
		owner = p;
	}
	
	@Override
	public void run() {
		AppShortcutInfo info = new AppShortcutInfo();
		info.intent = new Intent();
		info.actionId = 10007;
		
		// if the shortcut already added on the desktop, then skip this.
		AppShortcutInfo exist = owner.launcherView.findShortcut(info, info.actionId);
		if (exist != null) {
			ToastUtils.showLong(owner.launcher, "图标已存在");
			owner.launcherView.scrollToScreen(exist.screen, 200);
			owner.getHandler().postDelayed(new StartQuicklyShortcutCallback(this, exist), 500);
			owner.busy = false;
		} else {
			info.itemType = 1;
			info.iconResource = Intent.ShortcutIconResource.fromContext(owner.launcher, R.drawable.shortcut_start_quickly);
			info.container = -100L;
			info.title = owner.launcher.getString(R.string.shortcut_start_quickly);
			info.spanX = 1;
			info.spanY = 1;
			
			info.locX = 1500;
			info.locY = 1000;
			
			if (IconTextureCache.getInstance().getShortcutRegion(info, false) == null) {
				// render the shortcut image, preferring the theme's drawable
				Drawable d = ThemeManager.loadThemeDrawable(owner.launcher.getResources()
						.getResourceEntryName(R.drawable.shortcut_start_quickly), false);
				// A theme drawable goes through renderSimple, while the bundled fallback goes
				// through renderToBitmap, as in the other add tasks.
				if (d != null) {
					info.icon = IconRenderer.getInstance().renderSimple(d);
				} else {
					d = owner.launcher.getResources().getDrawable(R.drawable.shortcut_start_quickly);
					info.icon = IconRenderer.getInstance().renderToBitmap(d);
				}

				info.iconTexture = IconTextureCache.getInstance().getShortcutRegion(info);
			}
			info.screen = owner.launcherView.getScreenManager().getCurrent().getIndex();
			owner.launcherView.addShortcut(info, info.screen);
			owner.busy = false;
		}
	}

}
