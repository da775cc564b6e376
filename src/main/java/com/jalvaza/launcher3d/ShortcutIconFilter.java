/*
 * Rebuilds shortcuts that launch packageName through the custom shortcut action, using the
 * package's current launch intent and icon. A top-level shortcut (itemType 1) has its intent
 * replaced by the launch intent and is saved to the model; then UpdateShortcutRunnable refreshes
 * its texture and app entry on the GL thread. Inside a folder (itemType 2), each matching child
 * only gets its icon texture refreshed through RefreshShortcutIconRunnable and keeps its old
 * intent. Other item types, and views without user data, are left alone. accept always returns
 * false.
 */
package com.jalvaza.launcher3d;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.jalvaza.launcher3d.appinfo.AppShortcutInfo;
import com.jalvaza.launcher3d.appinfo.FolderInfo;
import com.jalvaza.launcher3d.appinfo.ItemInfo;
import com.jalvaza.launcher3d.icon.IconRenderer;
import com.jalvaza.launcher3d.util.IconTextureCache;
import com.jalvaza.launcher3d.util.LauncherUtils;
import com.jalvaza.launcher3d.view.allapps2.AllAppsIcon;
import com.jalvaza.launcher3d.view.allapps2.SpriteFilter;
import com.jalvaza.opengles2.ui.GLView;

/** Filter a view to replace its icon. */
class ShortcutIconFilter implements SpriteFilter {
	final Launcher launcher;
	final String packageName;
	final IconTextureCache textureCache;
	
	ShortcutIconFilter(Launcher launcher, String packageName,
			IconTextureCache textureCache) {
		this.launcher = launcher;
		this.packageName = packageName;
		this.textureCache = textureCache;
	}	@Override
	public boolean accept(GLView shortcut) {
		// The pressed state of all-apps icons is cleared on every call, even when packageName is
		// null and nothing else happens.
		if (shortcut instanceof AllAppsIcon) {
			((AllAppsIcon) shortcut).clearPressed();
		}
		
		if (packageName !=null){
			ItemInfo item = (ItemInfo)shortcut.getUserData();
			
			if(item !=null){
				if(item.itemType == 1){
					final AppShortcutInfo shortcutInfo = (AppShortcutInfo) item;
					final Intent intent = shortcutInfo.intent;
					// Only shortcuts that use the custom shortcut action and target packageName
					// are rebuilt; an intent with any other action is skipped.
					if ("com.jalvaza.launcher3.ACTION_SHORTCUT".equals(intent.getAction())) {
						if (packageName.equals(intent.getPackage())) {
						    	Intent tIntent = launcher.getPackageManager().getLaunchIntentForPackage(packageName);
								
								try {
									Drawable iconDrawable = LauncherUtils.getIntentIcon(
											tIntent, launcher.getPackageManager(), launcher);
									
									IconRenderer renderer = IconRenderer.getInstance();
									// Rendering happens on the calling thread; only the texture
									// work is deferred to the GL thread.
									final Bitmap sourceIcon = renderer.renderToBitmap(iconDrawable);
									
									AppShortcutInfo shortcutIn = (AppShortcutInfo) item;	
									shortcutIn.intent = tIntent;
									
									LauncherModel.updateItem((Context) launcher, (ItemInfo) shortcutIn);
									
									launcher.runOnGlThread(new UpdateShortcutRunnable(this, shortcutIn, sourceIcon, tIntent));
								} catch (Exception e) {
									// If resolving or rendering the icon throws, the trace is
									// printed and the shortcut's intent has not yet been replaced.
									e.printStackTrace();
								}
						}
					}
				}else if(item.itemType == 2){
					final FolderInfo foldinfo = (FolderInfo)item;
					
					final int size = foldinfo.items.size();
					
					for(int i=0;i<size;i++){
						final AppShortcutInfo shortcutInfo = foldinfo.items.get(i);
						
						final Intent intent = shortcutInfo.intent;
						if ("com.jalvaza.launcher3.ACTION_SHORTCUT".equals(intent.getAction())) {
							if (packageName.equals(intent.getPackage())) {
								Intent tIntent = launcher.getPackageManager().getLaunchIntentForPackage(packageName);
							    	
								try {
									Drawable iconDrawable = LauncherUtils.getIntentIcon(
											tIntent, launcher.getPackageManager(), launcher);
									
									IconRenderer renderer = IconRenderer.getInstance();
									final Bitmap sourceIcon = renderer.renderToBitmap(iconDrawable);
									
									AppShortcutInfo shortcutIn = (AppShortcutInfo) shortcutInfo;	
									
									launcher.runOnGlThread(new RefreshShortcutIconRunnable(this, shortcutIn, sourceIcon));
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					}
				}
			}
			
		}
		
		return false;
	}
}
