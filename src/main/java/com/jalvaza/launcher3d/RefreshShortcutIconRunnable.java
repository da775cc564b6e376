/*
 * Replaces the cache region keyed by the shortcut texture's tag with the new bitmap.
 * ShortcutIconFilter queues this on the GL thread, where texture work runs.
 */
package com.jalvaza.launcher3d;

import android.graphics.Bitmap;

import com.jalvaza.launcher3d.appinfo.AppShortcutInfo;

/** Refreshes the shortcut's icon texture. */
class RefreshShortcutIconRunnable implements Runnable {
	final ShortcutIconFilter filter;
	final AppShortcutInfo info;
	final Bitmap icon;
	
	RefreshShortcutIconRunnable(ShortcutIconFilter filter, AppShortcutInfo info, Bitmap icon) {
		this.filter = filter;
		this.info = info;
		this.icon = icon;
	}
	
	@Override
	public void run() {
		filter.textureCache.refreshRegion((String) info.iconTexture.getTag(), icon);
	}
}
