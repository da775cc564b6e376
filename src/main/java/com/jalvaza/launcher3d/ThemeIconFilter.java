/*
 * Finds shortcut views whose icon texture tag equals packageName, gives each one the supplied icon
 * and flags, and saves it to the model. useTheme is stored inverted as iconInstead. accept returns
 * true only for a view it updated.
 */
package com.jalvaza.launcher3d;

import android.content.Context;
import android.graphics.Bitmap;

import com.jalvaza.launcher3d.appinfo.AppShortcutInfo;
import com.jalvaza.launcher3d.appinfo.ItemInfo;
import com.jalvaza.launcher3d.view.allapps2.SpriteFilter;
import com.jalvaza.opengles2.ui.GLView;

class ThemeIconFilter implements SpriteFilter {
	final Launcher launcher;
	final String packageName;
	final Bitmap icon;
	final boolean useTheme;
	final boolean iconFromTheme;
	
	ThemeIconFilter(Launcher launcher, String packageName, Bitmap icon, 
			boolean useTheme, boolean iconFromTheme) {
		this.launcher = launcher;
		this.packageName = packageName;
		this.icon = icon;
		this.useTheme = useTheme;
		this.iconFromTheme = iconFromTheme;
	}	@Override
	public boolean accept(GLView paramGLViewData) {
        if (paramGLViewData.getUserData() instanceof AppShortcutInfo) {
        	AppShortcutInfo shortcut = (AppShortcutInfo) paramGLViewData.getUserData();
			String iconTexturePkgName = (String) shortcut.iconTexture.getTag();
			// Views whose user data is not a shortcut, or whose tag is null or names another
			// package, return false and are not changed.
			if(iconTexturePkgName != null && iconTexturePkgName.equals(packageName)) {
				shortcut.icon = icon;
				shortcut.iconInstead = !useTheme;
				shortcut.iconFromTheme = iconFromTheme;
					
				LauncherModel.updateItem((Context) launcher, (ItemInfo) shortcut);
				return true;
			}
		}
        return false;
	}
};
