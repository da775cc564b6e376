/*
 * Runnable that adds a one-cell shortcut with action id 20113, drawn from ic_onekey_change_theme4,
 * to the owner's current screen, or highlights the existing one. A match from findShortcut leads
 * to a toast, a scroll to that shortcut's screen and a OneKeyThemeShortcutCallback posted after
 * 500 ms. Otherwise the shortcut is filled in, given a texture if needed, and added. owner.busy is
 * cleared either way.
 */
package com.jalvaza.launcher3d.menu;

import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.jalvaza.launcher3d.appinfo.AppShortcutInfo;
import com.jalvaza.launcher3d.icon.IconRenderer;
import com.jalvaza.launcher3d.util.IconTextureCache;
import com.jalvaza.launcher3d.util.ToastUtils;
import com.show.launcher2.R;

class AddOneKeyThemeShortcutTask implements Runnable {

	final PreviewDock owner;
	
	AddOneKeyThemeShortcutTask(PreviewDock p) {
		owner = p;
	}
	
	@Override
	public void run() {
		AppShortcutInfo info = new AppShortcutInfo();
		info.intent = new Intent();
		// iconResource is set before findShortcut here, so it is already on info during the
		// lookup.
		info.iconResource = Intent.ShortcutIconResource.fromContext(owner.launcher,
				R.drawable.ic_onekey_change_theme4);
		
		info.actionId = 20113;
		
		// if the shortcut already added on the desktop, then skip this.
		AppShortcutInfo exist = owner.launcherView.findShortcut(info, info.actionId);
		if (exist != null) {
			ToastUtils.showLong(owner.launcher, "图标已存在");
			owner.launcherView.scrollToScreen(exist.screen, 200);
			owner.getHandler().postDelayed(new OneKeyThemeShortcutCallback(this, exist), 500);
			owner.busy = false;
		} else {
			info.itemType = 1;
			info.container = -100L;
			info.title = owner.launcher.getString(R.string.shortcut_onekey_change_theme);
			info.spanX = 1;
			info.spanY = 1;
			
			info.locX = 1000;
			info.locY = 1000;
			
			if (IconTextureCache.getInstance().getShortcutRegion(info, false) == null) {
				// render the shortcut image
				Drawable d = owner.launcher.getResources().getDrawable(R.drawable.ic_onekey_change_theme4);
				info.icon = IconRenderer.getInstance().renderToBitmap(d);
				info.iconTexture = IconTextureCache.getInstance().getShortcutRegion(info);
			}

			
			// ItemViewFactory maps action id 20113 to a OneKeyChangeThemeAnimation view.
			info.screen = owner.launcherView.getScreenManager().getCurrent().getIndex();
			owner.launcherView.addShortcut(info, info.screen);
			owner.busy = false;
		}
	}
}
