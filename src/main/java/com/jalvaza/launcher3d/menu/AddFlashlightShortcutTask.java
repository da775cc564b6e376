/*
 * Runnable that adds a one-cell shortcut with action id 20002 to the owner's current screen; its
 * title comes from shortcut_flash_light and its icon from flashlight_off. When launcherView
 * already holds a shortcut with that id, the task toasts, scrolls there and posts a
 * FlashlightShortcutCallback with a 500 ms delay to highlight the existing icon. owner.busy is
 * reset on both paths.
 */
package com.jalvaza.launcher3d.menu;

import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.jalvaza.launcher3d.appinfo.AppShortcutInfo;
import com.jalvaza.launcher3d.icon.IconRenderer;
import com.jalvaza.launcher3d.util.IconTextureCache;
import com.jalvaza.launcher3d.util.ToastUtils;
import com.show.launcher2.R;

class AddFlashlightShortcutTask implements Runnable {

	final PreviewDock owner;
	
	AddFlashlightShortcutTask(PreviewDock p) {
		owner = p;
	}
	
	public void run() {
		AppShortcutInfo info = new AppShortcutInfo();
		info.intent = new Intent();
		info.actionId = 20002;
		
		// if the shortcut already added on the desktop, then skip this.
		AppShortcutInfo exist = owner.launcherView.findShortcut(info, info.actionId);
		if (exist != null) {
			ToastUtils.showLong(owner.launcher, "图标已存在");
			owner.launcherView.scrollToScreen(exist.screen, 200);
			owner.getHandler().postDelayed(new FlashlightShortcutCallback(this, exist), 500);
			owner.busy = false;
		} else {
			info.itemType = 1;
			// The off-state drawable is the stored icon resource; ItemViewFactory builds the
			// on-state texture separately for action id 20002.
			info.iconResource = Intent.ShortcutIconResource.fromContext(owner.launcher, R.drawable.flashlight_off);
			info.container = -100L;
			info.title = owner.launcher.getString(R.string.shortcut_flash_light);
			info.spanX = 1;
			info.spanY = 1;
			
			info.locX = 2000;
			info.locY = 1000;
			
			if (IconTextureCache.getInstance().getShortcutRegion(info, false) == null) {
				// render the shortcut image
				Drawable d = owner.launcher.getResources().getDrawable(R.drawable.flashlight_off);
				info.icon = IconRenderer.getInstance().renderToBitmap(d);
				info.iconTexture = IconTextureCache.getInstance().getShortcutRegion(info);
			}

			
			// The target screen is read at run time from the screen manager's current screen.
			info.screen = owner.launcherView.getScreenManager().getCurrent().getIndex();
			owner.launcherView.addShortcut(info, info.screen);
			owner.busy = false;
		}
	}
}
