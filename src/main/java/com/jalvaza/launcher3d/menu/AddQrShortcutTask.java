/*
 * Runnable that adds a one-cell shortcut with action id 20003, titled shortcut_qr_code and drawn
 * from qr_code, to the owner's current screen. If findShortcut already returns a shortcut for that
 * id, the task only toasts, scrolls to that shortcut's screen and schedules a QrShortcutCallback
 * 500 ms later to highlight it. Both branches clear owner.busy before returning.
 */
package com.jalvaza.launcher3d.menu;

import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.jalvaza.launcher3d.appinfo.AppShortcutInfo;
import com.jalvaza.launcher3d.icon.IconRenderer;
import com.jalvaza.launcher3d.util.IconTextureCache;
import com.jalvaza.launcher3d.util.ToastUtils;
import com.show.launcher2.R;

class AddQrShortcutTask implements Runnable {

	final PreviewDock owner;
	
	AddQrShortcutTask(PreviewDock p) {
		owner = p;
	}
	
	@Override
	public void run() {
		AppShortcutInfo info = new AppShortcutInfo();
		info.intent = new Intent();
		info.actionId = 20003;
		
		// if the shortcut already added on the desktop, then skip this.
		AppShortcutInfo exist = owner.launcherView.findShortcut(info, info.actionId);
		if (exist != null) {
			ToastUtils.showLong(owner.launcher, "图标已存在");
			owner.launcherView.scrollToScreen(exist.screen, 200);
			owner.getHandler().postDelayed(new QrShortcutCallback(this, exist), 500);
			owner.busy = false;
		} else {
			info.itemType = 1;
			info.iconResource = Intent.ShortcutIconResource.fromContext(owner.launcher, R.drawable.qr_code);
			info.container = -100L;
			info.title = owner.launcher.getString(R.string.shortcut_qr_code);
			info.spanX = 1;
			info.spanY = 1;

			// locX is 100 here, where the sibling add tasks use 1000 to 2000; locY stays 1000.
			info.locX = 100;
			info.locY = 1000;

			if (IconTextureCache.getInstance().getShortcutRegion(info, false) == null) {
				// render the shortcut image
				Drawable d = owner.launcher.getResources().getDrawable(R.drawable.qr_code);
				info.icon = IconRenderer.getInstance().renderToBitmap(d);
				// Rendering comes before the texture request; reversing them would pass info to
				// this call without the new bitmap.
				info.iconTexture = IconTextureCache.getInstance().getShortcutRegion(info);
			}
			
			
			info.screen = owner.launcherView.getScreenManager().getCurrent().getIndex();
			owner.launcherView.addShortcut(info, info.screen);
			owner.busy = false;
		}
	}

}
