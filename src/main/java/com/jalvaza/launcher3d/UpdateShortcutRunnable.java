/*
 * Runs on the GL thread after ShortcutIconFilter rebinds a shortcut. It uploads the new icon into
 * the cache region keyed by the texture tag, then points the matching AppInfo, found by the
 * intent's component, at that region.
 */
package com.jalvaza.launcher3d;

import android.content.Intent;
import android.graphics.Bitmap;

import com.jalvaza.launcher3d.appinfo.AppInfo;
import com.jalvaza.launcher3d.appinfo.AppShortcutInfo;
import com.jalvaza.opengles2.texture.TextureRegion;
import com.jalvaza.opengles2.util.GlUtils;

/** Updates the shortcut's icon texture and the matching app entry. */
class UpdateShortcutRunnable implements Runnable {
	final ShortcutIconFilter filter;
	final AppShortcutInfo info;
	final Bitmap icon;
	final Intent intent;
	
	UpdateShortcutRunnable(ShortcutIconFilter filter,
			AppShortcutInfo info, Bitmap icon, Intent intent) {
		this.filter = filter;
		this.info = info;
		this.icon = icon;
		this.intent = intent;
	}	@Override
	public void run() {
		System.out.println("current thread --- >" + GlUtils.getCurrentThreadName());

		TextureRegion region = filter.textureCache.refreshRegion((String) info.iconTexture.getTag(), icon);
		
		AppInfo appInfo = filter.launcher.launcherModel.findAppInfo(intent.getComponent());
		
		if(appInfo != null){
			appInfo.iconEntry = region;
			
			// The region's texture is marked dirty after the reference changes. If no app matches
			// the component, only the cache region is refreshed.
			appInfo.iconEntry.getTexture().setDirty(true);
		}
	}
}
