/*
 * Runnable that puts a one-cell shortcut, built from the shortcut_faq drawable and string and
 * keyed by action id 10099, on the owner's current screen. It first asks launcherView for a
 * shortcut with that id. If one exists, it shows a fixed long toast, scrolls to that shortcut's
 * screen and posts a FaqShortcutCallback 500 ms later to highlight it, so no duplicate is added.
 * Either path ends by clearing owner.busy.
 */
package com.jalvaza.launcher3d.menu;

import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.jalvaza.launcher3d.appinfo.AppShortcutInfo;
import com.jalvaza.launcher3d.changeicon.log.DebugLog;
import com.jalvaza.launcher3d.icon.IconRenderer;
import com.jalvaza.launcher3d.util.IconTextureCache;
import com.jalvaza.launcher3d.util.ToastUtils;
import com.show.launcher2.R;

class AddFaqShortcutTask implements Runnable {

	final PreviewDock owner;
	
	AddFaqShortcutTask(PreviewDock p) {
		owner = p;
	}
	
	@Override
	public void run() {
		AppShortcutInfo info = new AppShortcutInfo();
		info.intent = new Intent();
		// The action id must be set before findShortcut, which receives it as the lookup key.
		info.actionId = 10099;
		
		// if the shortcut already added on the desktop, then skip this.
		AppShortcutInfo exist = owner.launcherView.findShortcut(info, info.actionId);
		if (exist != null) {
			ToastUtils.showLong(owner.launcher, "图标已存在");
			owner.launcherView.scrollToScreen(exist.screen, 200);
			owner.getHandler().postDelayed(new FaqShortcutCallback(this, exist), 500);
			owner.busy = false;
		} else {
			info.itemType = 1;
			info.iconResource = Intent.ShortcutIconResource.fromContext(owner.launcher, R.drawable.shortcut_faq);
			info.container = -100L;
			info.title = owner.launcher.getString(R.string.shortcut_faq);
			info.spanX = 1;
			info.spanY = 1;
			
			info.locX = 2000;
			info.locY = 1000;
			
			// The icon bitmap and texture are built only when this lookup returns null; otherwise
			// info.icon and info.iconTexture are left as they are.
			if (IconTextureCache.getInstance().getShortcutRegion(info, false) == null) {
				// render the shortcut image
				Drawable d = owner.launcher.getResources().getDrawable(R.drawable.shortcut_faq);
				info.icon = IconRenderer.getInstance().renderToBitmap(d);
				info.iconTexture = IconTextureCache.getInstance().getShortcutRegion(info);
			}
			
			
			info.screen = owner.launcherView.getScreenManager().getCurrent().getIndex();
			DebugLog.log("add shortcut in screen --- >" + info.screen + " " + info.iconTexture);
			owner.launcherView.addShortcut(info, info.screen);
			owner.busy = false;
		}
	}

}
