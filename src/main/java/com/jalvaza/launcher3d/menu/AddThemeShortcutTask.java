/*
 * Runnable that adds a one-cell shortcut with action id 10008, drawn from shortcut_theme and
 * titled shortcut_theme, to the owner's current screen. When findShortcut finds one with that id,
 * the task toasts, scrolls to the existing shortcut's screen and posts a ThemeShortcutCallback
 * with a 500 ms delay to highlight it. owner.busy is cleared on both paths.
 */
package com.jalvaza.launcher3d.menu;

import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.jalvaza.launcher3d.appinfo.AppShortcutInfo;
import com.jalvaza.launcher3d.icon.IconRenderer;
import com.jalvaza.launcher3d.util.IconTextureCache;
import com.jalvaza.launcher3d.util.ToastUtils;
import com.show.launcher2.R;

class AddThemeShortcutTask implements Runnable {

	final PreviewDock owner;
	
	AddThemeShortcutTask(PreviewDock p) {
		owner = p;
	}
	
	@Override
	public void run() {
		AppShortcutInfo info = new AppShortcutInfo();
		info.intent = new Intent();
		// iconResource is set before the duplicate check, so it is on info in both branches,
		// though only the add branch uses info afterwards.
		info.iconResource = Intent.ShortcutIconResource.fromContext(owner.launcher,
				R.drawable.shortcut_theme);
		
		info.actionId = 10008;
		
		// if the shortcut already added on the desktop, then skip this.
		AppShortcutInfo exist = owner.launcherView.findShortcut(info, info.actionId);
		if (exist != null) {
			ToastUtils.showLong(owner.launcher, "图标已存在");
			owner.launcherView.scrollToScreen(exist.screen, 200);
			owner.getHandler().postDelayed(new ThemeShortcutCallback(this, exist), 500);
			owner.busy = false;
		} else {
			info.itemType = 1;
			info.container = -100L;
			info.title = owner.launcher.getString(R.string.shortcut_theme);
			info.spanX = 1;
			info.spanY = 1;
			
			info.locX = 1000;
			info.locY = 1000;
			
			if (IconTextureCache.getInstance().getShortcutRegion(info, false) == null) {
				// render the shortcut image
				Drawable d = owner.launcher.getResources().getDrawable(R.drawable.shortcut_theme);
				info.icon = IconRenderer.getInstance().renderToBitmap(d);
				info.iconTexture = IconTextureCache.getInstance().getShortcutRegion(info);
			}

			
			info.screen = owner.launcherView.getScreenManager().getCurrent().getIndex();
			owner.launcherView.addShortcut(info, info.screen);
			owner.busy = false;
		}
	}
}
