/*
 * Holds one launcher shortcut: its launch intent, icon bitmap, icon texture region and download
 * metadata, and turns it into database columns. The AppInfo constructor takes that item's title,
 * intent, bitmap and texture. loadIcon and bindTheme ask the launcher for a theme texture and set
 * needsUpdate when the fallback comes back. updateIcon then re-renders the bitmap from a theme
 * drawable or the activity icon, refreshes the region in IconTextureCache, registers it with the
 * launcher and always clears needsUpdate. toContentValues writes the base placement columns first,
 * then the shortcut columns, with either a bitmap icon or a resource icon.
 */
package com.jalvaza.launcher3d.appinfo;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.jalvaza.launcher3d.AppIconMapper;
import com.jalvaza.launcher3d.AppLauncher;
import com.jalvaza.launcher3d.AppUrls;
import com.jalvaza.launcher3d.LauncherApplication;
import com.jalvaza.launcher3d.LauncherPrefs;
import com.jalvaza.launcher3d.changeicon.log.DebugLog;
import com.jalvaza.launcher3d.icon.IconCompositor;
import com.jalvaza.launcher3d.icon.IconRenderer;
import com.jalvaza.launcher3d.themes.ThemeManager;
import com.jalvaza.launcher3d.util.IconTextureCache;
import com.jalvaza.opengles2.Texture;
import com.jalvaza.opengles2.texture.TextureRegion;

public class AppShortcutInfo extends ItemInfo {

	public Intent intent;
	public Bitmap icon;
	public Intent.ShortcutIconResource iconResource;
	public boolean useBitmapIcon;
	public boolean isSystemApp;
	public boolean iconInstead;
	public boolean iconFromTheme;
	public String iconUrl;
	public String info;
	public String downUrl;
	public String fileSize;
	public int actionId = -1;
	public boolean needsUpdate;
	public TextureRegion iconTexture;
	public long themeId = -1;
	public Texture themeTexture;
	public int flagsMask;

	public AppShortcutInfo() {
		// The no-arg form marks the item as type 1, while the AppInfo form keeps the source's
		// itemType; updateIcon only acts on type 0.
		this.itemType = 1;
	}


	public AppShortcutInfo(AppInfo info) {
		super(info);
		// super copies the source's itemId; it is reset to -1, the value a fresh ItemInfo starts
		// with.
		itemId = -1;

		this.title = info.title.toString();
		this.intent = new Intent(info.intent);
		this.useBitmapIcon = false;
		this.iconTexture = info.iconEntry;
		this.icon = info.iconBitmap;
		this.themeId=info.installTime;
 
	}

	/**
	 * Returns the held bitmap. When there is none it only calls bindTheme, which sets themeTexture
	 * and needsUpdate but not icon, so the result can still be null.
	 */
	public Bitmap loadIcon(AppLauncher launcher) {
		if(icon == null){
			bindTheme(launcher);
		}
		return icon;
	}

	@Override
	public void toContentValues(ContentValues values) {
		super.toContentValues(values);
		// Each flag is stored as a marker string when true and as null when false.
		values.put("icon_insteaded", iconInstead ? "isIconInstead" : null);
		values.put("icon_from_theme", iconFromTheme ? "iconFromTheme" : null);
		
		String titleStr = null;
		if (this.title != null)
			titleStr = this.title.toString();
		values.put("title", titleStr);
		String uri = null;
		if (intent != null) {
			uri = intent.toUri(0);
		}
		values.put("intent", uri);

		if (iconUrl != null) {
			values.put("iconUrl", iconUrl);
		}
		if(info != null){
			values.put("info", info);
		}
		if(downUrl != null){
			// Base params are appended only when the URL has no query yet. The field itself is
			// rewritten, so a later call sees the '?' and does not append them twice.
			if(!downUrl.contains("?")){
				downUrl = AppUrls.appendBaseParams(downUrl);
			}
			values.put("downUrl", downUrl);
		}
		if(fileSize != null){
			values.put("fileSize", fileSize);
		}
		values.put("actionId",actionId);

		// Bitmap branch: iconType 1 with PNG bytes. An icon wider than the preferred size is
		// scaled to a square of that size and replaces the field, e.g. 192 wide with size 144
		// becomes 144x144.
		if (useBitmapIcon && icon != null && !icon.isRecycled()) {
			values.put("iconType", Integer.valueOf(1));
			int iconSize = LauncherPrefs.getAppIconSize(LauncherApplication.getInstance());
			Bitmap newIcon = icon;
			if(newIcon.getWidth() > iconSize){
				newIcon = Bitmap.createScaledBitmap(newIcon, iconSize, iconSize, true);
				icon = newIcon;
			}
			ItemInfo.putIcon(values, newIcon);
			// Once a texture region exists, the bitmap is recycled after encoding, and icon may
			// still point to it; the isRecycled checks in this class then skip it.
			if(iconTexture != null){
				newIcon.recycle();
			}
		} else {
			// Otherwise the bitmap is stored only when no update is pending and it has not been
			// recycled; a resource icon adds iconType 0 with its package and resource name.
			if (!needsUpdate && icon != null && !icon.isRecycled()) {
				ItemInfo.putIcon(values, icon);
			}
			if (iconResource != null) {
				values.put("iconType", Integer.valueOf(0));
				values.put("iconPackage", iconResource.packageName);
				values.put("iconResource", iconResource.resourceName);
			}
		}
	}

	/**
	 * Only acts on type 0 items that have a component and whose region is missing or marked stale.
	 * An intact bitmap with no pending update just gets a region. Otherwise the icon is rendered
	 * from a theme drawable if the mapper names one, else from the activity's own icon. Any
	 * exception is printed and swallowed.
	 */
	public void updateIcon(PackageManager packageManager, AppLauncher launcher) {
		try {
			if (intent != null && intent.getComponent() != null && (itemType == 0)
					&& (needsUpdate || iconTexture == null)) {
				if (icon != null && !icon.isRecycled() && !needsUpdate) {
					DebugLog.log("update shortcut region 2");
					iconTexture = IconTextureCache.getInstance().getShortcutRegion(this, true);
					return ;
				}
				ComponentName component = intent.getComponent();
				IconCompositor iconRender = IconRenderer.getInstance();
				String themeName = AppIconMapper.getInstance().getDrawableName(component);
				DebugLog.log("update shortcut region --- >" + title + " " + themeName + " " + component );
				// The result is unused; if the activity is not installed this throws, and the
				// catch ends the update before any rendering.
				packageManager.getActivityInfo(component, 0);
				if (null != themeName ) {
					Drawable drawable = ThemeManager.loadThemeDrawable(themeName, false);
					if (drawable != null) {
						icon = iconRender.renderSimple(drawable);
						iconTexture = IconTextureCache.getInstance().getShortcutRegion(this, true);
						launcher.putIconRegion(component, iconTexture);
						DebugLog.log("update shortcut region 3");
						return ;
					}
				}

				Drawable drawable = null;
				// This local intent shadows the field, so the stored launch intent is left
				// unchanged.
				Intent intent = new Intent("android.intent.action.MAIN");
				intent.setComponent(component);
				ResolveInfo resolveInfo = packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
				if (resolveInfo != null) {
					resolveInfo.activityInfo.getIconResource();
					launcher.getContext().createPackageContext(resolveInfo.activityInfo.packageName, 2);
					drawable = resolveInfo.activityInfo.loadIcon(packageManager);
				}
				// drawable stays null when no activity resolves, and the renderer is given that
				// null as is.
				Bitmap bitmap = iconRender.renderToBitmap(drawable);
				icon = bitmap;
				iconTexture = IconTextureCache.getInstance().getShortcutRegion(this, true);
				DebugLog.log("update shortcut region 4 --- >" + title + " " + iconTexture.getWidth() + " " + bitmap.getWidth() );
				// Repack the region when its size no longer matches the rendered icon.
				if(iconTexture.getWidth() != bitmap.getWidth() || iconTexture.getHeight() != bitmap.getHeight()){
					String shortcutKey = IconTextureCache.getInstance().shortcutKey(this);
					IconTextureCache.getInstance().removeFromPages(shortcutKey);
					iconTexture = IconTextureCache.getInstance().packRegion(shortcutKey, bitmap);
					DebugLog.log("update shortcut region 4 --- >" + title + " " + iconTexture);
				}
				launcher.putIconRegion(component, iconTexture);
			} else {
				DebugLog.log("update shortcut region 1" + needsUpdate + " " + iconTexture);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs on every path, including the early returns and the skip branch, so one call
			// consumes a stale mark even when it fails.
			needsUpdate = false;
		}
	}

	public String getPackageName() {
		return ItemInfo.packageNameOf(intent);
	}

	public void setIcon(Bitmap bitmap) {
		icon = bitmap;
	}

	/**
	 * needsUpdate becomes true exactly when the launcher returns its fallback texture and false
	 * otherwise, which decides whether updateIcon re-renders.
	 */
	public void bindTheme(AppLauncher launcher) {
		themeTexture = launcher.getTexture(intent);
		boolean isShortcutChanged = launcher.isFallbackTexture(themeTexture);
		needsUpdate = isShortcutChanged;
	}
	
	
	@Override
	public String toString() {
	        return "ShortcutInfo(title=" + this.title.toString() +"intent="+intent+ "id=" + this.itemId + " type=" + this.itemType + " container=" + this.container
	        		+ " screen=" + screen + " locX=" + locX + " locY=" + locY + " spanX=" + spanX + " spanY=" + spanY + " isGesture="
	        		+ isGesture
	        		+ " dropPos=" + dropPos + ")";
	}
}
