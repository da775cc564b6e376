/*
 * Queued task that replaces a folder icon's default or missing texture with the app's own icon. It
 * refreshes the view only when the icon's cell is on the current page.
 */
package com.jalvaza.launcher3d.view.allapps;

import android.content.pm.PackageManager;

import com.jalvaza.launcher3d.AppLauncher;
import com.jalvaza.launcher3d.appinfo.AppInfo;
import com.jalvaza.launcher3d.appinfo.AppShortcutInfo;
import com.jalvaza.launcher3d.util.ViewUpdater;
import com.jalvaza.launcher3d.view.AppIcon;
import com.jalvaza.opengles2.texture.TextureRegion;

class IconBinder implements Runnable {
	final Folder folder;
	final AppIcon icon;
	final TextureRegion iconCache; 
	final PackageManager packageManager;
	final AppLauncher model;
	final int cellIndex;
	IconBinder(Folder folder, AppIcon icon, TextureRegion iconCache, PackageManager packageManager, AppLauncher model, int cellIndex){
		this.folder = folder;
		this.icon = icon;
		this.iconCache = iconCache;
		this.packageManager = packageManager;
		this.model = model;
		this.cellIndex = cellIndex;
	}
	
	@Override
	public void run() {
	
		TextureRegion currIcon = icon.getTextureRegion();
		// Icons already showing something other than the default region are left untouched.
		if (currIcon == iconCache || currIcon == null) {
			Object tag = icon.getUserData();
			if (tag instanceof AppShortcutInfo) {
				AppShortcutInfo info = (AppShortcutInfo) tag;
				// A shortcut reloads only when its cached texture is missing or is the default
				// region; needsUpdate is set just before updateIcon runs.
				if (info.iconTexture == null || info.iconTexture == iconCache) {
					info.needsUpdate = true;
					info.updateIcon(packageManager, model);
				}
				icon.setIconShader(info.iconTexture);
			} else if (tag instanceof AppInfo) {
				AppInfo info = (AppInfo) tag;
				if (!info.isIconReady()) {
					info.loadIcon(packageManager, model);
				}
				icon.setIconShader(info.iconEntry);
			}

			// only icons on the visible page are refreshed right away
			if (cellIndex / folder.pageSize2 == folder.currentPage) {
				ViewUpdater.requestUpdate(icon, true);
			}
		}
	
	}
	}
