/*
 * Builds special desktop views for shortcuts by action id and keeps the flashlight on-state
 * texture current. createItemView sizes every view to one launcher cell in world units. For three
 * of its four ids, it renders the icon bitmap only when the cache has no region yet.
 * getAppNameForId maps two ids to fixed name strings. updateFlashlightIcon re-renders the on-state
 * texture under the same key createItemView packs it with.
 */
package com.jalvaza.launcher3d.shortcut;

import android.content.res.Resources;

import com.jalvaza.launcher3d.Launcher;
import com.jalvaza.launcher3d.appinfo.AppShortcutInfo;
import com.jalvaza.launcher3d.icon.IconRenderer;
import com.jalvaza.launcher3d.themes.OneKeyChangeThemeAnimation;
import com.jalvaza.launcher3d.themes.ThemeManager;
import com.jalvaza.launcher3d.util.IconTextureCache;
import com.jalvaza.launcher3d.view.AppIcon;
import com.jalvaza.launcher3d.view.allapps2.AllAppsIcon;
import com.jalvaza.launcher3d.view.allapps2.LoadingIcon;
import com.jalvaza.launcher3d.view.allapps2.ToggleIcon;
import com.jalvaza.opengles2.ContextHolder;
import com.jalvaza.opengles2.texture.TextureRegion;
import com.jalvaza.opengles2.ui.layout.MeasureSpec;
import com.show.launcher2.R;

public class ItemViewFactory
{
	public static final int[] ITEM_IDS = new int[] { 10005, 10014, 10001, 10006, 20004, 10007, 20008, 10100 };

	public static AppIcon createItemView(AppShortcutInfo paramAppShortcutInfo)
	{
		AppIcon localAppIcon = null;
		TextureRegion localTextureRegionForAll = null;
		// Cell size is converted to world units once and passed to whichever view the switch
		// builds.
		float f1 = MeasureSpec.toWorldUnits(Launcher.getCellWidth());
		float f2 = MeasureSpec.toWorldUnits(Launcher.getCellHeight());
		IconTextureCache localIconTextureCache = IconTextureCache.getInstance();
		Resources localResources = ContextHolder.getResources2();
		IconRenderer localIconRenderer = IconRenderer.getInstance();
		switch (paramAppShortcutInfo.actionId)
		{
		case 10001:
			// Action id 10001 skips the two-argument probe and renders nothing; it takes the
			// region straight from the one-argument call.
			localTextureRegionForAll = IconTextureCache.getInstance().getShortcutRegion(paramAppShortcutInfo);
			 paramAppShortcutInfo.iconTexture = localTextureRegionForAll;
			// title must be non-null in every handled case, since toString is called on it.
			localAppIcon = new AllAppsIcon(f1, f2, paramAppShortcutInfo.title.toString(),localTextureRegionForAll);
			break;
		case 20113:
			localTextureRegionForAll = localIconTextureCache.getShortcutRegion(paramAppShortcutInfo, false);
			if (localTextureRegionForAll == null)
			{
				paramAppShortcutInfo.icon = localIconRenderer.renderToBitmap(localResources.getDrawable(R.drawable.ic_onekey_change_theme4));
				localTextureRegionForAll = localIconTextureCache.getShortcutRegion(paramAppShortcutInfo);
			}
			paramAppShortcutInfo.iconTexture = localTextureRegionForAll;
			localAppIcon = new OneKeyChangeThemeAnimation(f1, f2, paramAppShortcutInfo.title.toString(), localTextureRegionForAll);
			break;
		case 20001:
			localTextureRegionForAll = localIconTextureCache.getShortcutRegion(paramAppShortcutInfo, false);
			if (localTextureRegionForAll == null)
			{
				paramAppShortcutInfo.icon = localIconRenderer.renderToBitmap(localResources.getDrawable(R.drawable.ic_onekey_change_wallpaper));
				localTextureRegionForAll = localIconTextureCache.getShortcutRegion(paramAppShortcutInfo);
			}
			paramAppShortcutInfo.iconTexture = localTextureRegionForAll;
			localAppIcon = new LoadingIcon(f1, f2, paramAppShortcutInfo.title.toString(), localTextureRegionForAll);
			break;
		case 20002:
			// 手电筒
			localTextureRegionForAll = localIconTextureCache.getShortcutRegion(paramAppShortcutInfo, false);
			if (localTextureRegionForAll == null)
			{
				paramAppShortcutInfo.icon = localIconRenderer.renderToBitmap(localResources.getDrawable(R.drawable.flashlight_off));
				localTextureRegionForAll = localIconTextureCache.getShortcutRegion(paramAppShortcutInfo);
			}
			paramAppShortcutInfo.iconTexture = localTextureRegionForAll;
			// The on-state bitmap is rendered from the theme's flashlight_on drawable and packed
			// under that key on every call, even when the off texture came from the cache.
			TextureRegion localTextureRegionOn = localIconTextureCache.packIcon("flashlight_on", localIconRenderer.renderToBitmap(ThemeManager.loadDrawable("flashlight_on")));
			// ToggleIcon receives the off region first and the on region second.
			localAppIcon = new ToggleIcon(f1, f2, paramAppShortcutInfo.title.toString(), localTextureRegionForAll,localTextureRegionOn);
			break;
		default:
			// Any other action id, including the other values in ITEM_IDS, yields null, so callers
			// must handle a null view.
			localAppIcon = null;
			break;
		}
		return localAppIcon;
	}

	// returns the resource name of the app label for the given action id
	public static String getAppNameForId(int paramInt)
	{
		// Only 10005 and 10100 have names; for example, getAppNameForId(10005) returns
		// "app_dialer", and any other id returns null.
		String appName = null;
		switch (paramInt)
		{
		case 10005:
			appName = "app_dialer";
			break;
		case 10100:
			appName = "app_contacts";
			break;
		default:
			appName = null;
			break;
		}
		
		return appName;
	}

	public static void updateFlashlightIcon(AppShortcutInfo info) {
		IconRenderer localIconRenderer = IconRenderer.getInstance();
		IconTextureCache iconTextureCache = IconTextureCache.getInstance();
		// Only action id 20002 does anything; other ids fall through the switch and the call has
		// no effect.
		switch (info.actionId) {
		case 20002:
			// refreshRegion gets the same flashlight_on key that createItemView passes to
			// packIcon, together with a freshly rendered theme drawable.
			iconTextureCache.refreshRegion("flashlight_on", localIconRenderer.renderToBitmap(ThemeManager.loadDrawable("flashlight_on")));
			break;
		}
	}

}
