/*
 * Describes one launchable activity for the launcher. The constructor turns a ResolveInfo into a
 * component name, a launch intent, the install time, the version and a system-app flag; loadIcon
 * later fills in the title and a texture region to draw. Icon lookup tries three sources in order:
 * a themed drawable named by AppIconMapper, then a region already in IconTextureCache, then the
 * activity icon from the package manager, rendered and packed into the cache. iconState and
 * loadState are bit sets; the constructor sets ICON_NULL, loadIcon clears it on every exit, and
 * isIconReady reads it.
 */
package com.jalvaza.launcher3d.appinfo;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.jalvaza.launcher3d.AppLauncher;
import com.jalvaza.launcher3d.AppIconMapper;
import com.jalvaza.launcher3d.LauncherPrefs;
import com.jalvaza.launcher3d.icon.IconCompositor;
import com.jalvaza.launcher3d.icon.IconRenderer;
import com.jalvaza.launcher3d.changeicon.log.DebugLog;
import com.jalvaza.launcher3d.themes.ThemeManager;
import com.jalvaza.launcher3d.util.IconTextureCache;
import com.jalvaza.launcher3d.util.LauncherUtils;
import com.jalvaza.opengles2.texture.TextureRegion;

import java.util.Date;
import java.util.HashMap;

/**
 * 应用信息
 */

public class AppInfo extends ItemInfo {

	/**
	 * Key for every lookup: findApp and findAppInList compare it, the icon mapper resolves a
	 * themed drawable from it, and putIconRegion publishes the icon under it.
	 */
	public ComponentName componentName;// 包名+类名
	/**
	 * 包名
	 */
	public String packageName;

	public int versionCode;
	public String versionName;

	public Intent intent;

	public int usage; // 使用次数

	public long installTime = 0; // 安装时间

	public int flags = 0;

	public int position = 0;

	public String uriString;

	/**
	 * Bit set that starts at STATE_UNLOAD; loadIcon ORs in 4 when it finishes, whether it
	 * succeeded or not.
	 */
	public int loadState = STATE_UNLOAD;

	private static final int STATE_UNLOAD = 0x1;

	/**
	 * Bit set built from ICON_LOADED, ICON_OK and ICON_NULL; only the ICON_NULL bit decides
	 * isIconReady.
	 */
	public int iconState = ICON_NULL;

	private static final int ICON_LOADED = 1;

	private static final int ICON_OK = 2;

	private static final int ICON_NULL = 4;

	public Bitmap iconBitmap;

	public TextureRegion iconEntry;

	/**
	 * True only when the package manager reports FLAG_SYSTEM; it stays false if the package lookup
	 * throws.
	 */
	private boolean systemFlag = false;

	public AppInfo() {
		// Type 1 here; initIntent switches it to 0, so any AppInfo built from a ResolveInfo ends
		// up as type 0.
		itemType = 1;
	}

	/**
	 * setFlags replaces any earlier flags rather than adding to them, and the intent names exactly
	 * pkgCls.
	 */
	public final void initIntent(ComponentName pkgCls, int launchFlags) {
		intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setComponent(pkgCls);
		intent.setFlags(launchFlags);
		itemType = 0;
	}

	/**
	 * A null labelCache skips launcher.bindIconEntry; addPackage and updatePackage in
	 * AppListManager both pass null.
	 */
	public AppInfo(PackageManager manager, ResolveInfo info,
			AppLauncher launcher, HashMap<Object, CharSequence> labelCache) {
		final String packageName = info.activityInfo.applicationInfo.packageName;

		this.componentName = new ComponentName(packageName,
				info.activityInfo.name);
		container = -1L;

		this.packageName = packageName;

		// getInstallTime may return null, in which case installTime keeps 0.
		Date installTime2 = LauncherUtils
				.getInstallTime(manager, packageName);

		if (installTime2 != null) {
			installTime = installTime2.getTime();
		}

		initIntent(componentName, Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

		// If the package has gone, NameNotFoundException leaves versionCode 0, versionName null,
		// systemFlag false, and iconState without ICON_LOADED or ICON_OK.
		try {

			final PackageInfo packageInfo = manager.getPackageInfo(
					packageName, 0);

			versionCode = packageInfo.versionCode;
			versionName = packageInfo.versionName;

			final ApplicationInfo appInfo = manager.getApplicationInfo(
					packageName, 0);

			int applicationFlags = appInfo.flags;

			// Example: a user app gives 4|1 = 5; with FLAG_UPDATED_SYSTEM_APP also set it gives 7;
			// a system app keeps 4.
			if ((applicationFlags & android.content.pm.ApplicationInfo.FLAG_SYSTEM) == 0) {

				iconState |= ICON_LOADED;
				if ((applicationFlags & android.content.pm.ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
					iconState |= ICON_OK;
				}
			} else {
				systemFlag = true;
			}

		} catch (PackageManager.NameNotFoundException e) {

			Log.d("Launcher2.ApplicationInfo", "PackageManager.getApplicationInfo failed for "
					+ packageName);
		}

		// Taken after initIntent, so the URI includes the component and the launch flags.
		uriString = intent.toUri(0);
		locX = -1;
		locY = -1;
		// The title stays empty until loadIcon or loadLabel2 reads the activity label.
		title = "";

		// Marks the icon as not ready until loadIcon's finally block clears this bit.
		iconState |= ICON_NULL;

		if (labelCache != null) {
			launcher.bindIconEntry(AppInfo.this, info, labelCache);
		}
	}

	@Override
	public void toContentValues(ContentValues cv) {
		super.toContentValues(cv);
		// The intent column holds the short flattened component, not the full intent URI that
		// equals compares.
		cv.put("title",
				title != null ? title.toString() : null);
		cv.put("usage", usage);
		cv.put("intent",
				componentName.flattenToShortString());

		// Drops any locZ entry from the values, so app rows are written without it.
		cv.remove("locZ");
	}

	/** 不加载图标 */
	public void loadLabel2(PackageManager pm) {

		// Only the title changes here, taken from the activity label; any exception returns and
		// leaves the title as it was.
		if (componentName != null)
			try {
				IconCompositor render = IconRenderer.getInstance();
				AppIconMapper mapper = AppIconMapper.getInstance();
				String iconName = mapper.getDrawableName(componentName);

				ActivityInfo a = pm.getActivityInfo(componentName, 0);
				title = a.loadLabel(pm).toString();
			} catch (Exception e) {
				return;
			}
	}

	public void loadIcon(PackageManager pm, AppLauncher launcher) {

		try {

			// This return still runs the finally block, so an app with no component is marked
			// icon-ready without any icon.
			if (componentName == null) {
				return;
			}

			IconCompositor render = IconRenderer.getInstance();
			AppIconMapper mapper = AppIconMapper.getInstance();

			String iconName = mapper.getDrawableName(componentName);

			ActivityInfo a = pm.getActivityInfo(componentName, 0);
			title = a.loadLabel(pm).toString();

			// A themed drawable takes priority: it is drawn with renderSimple and published
			// through putIconRegion, and the cache and package-manager paths are skipped.
			if (iconName != null) {
				Drawable iconDrawable = ThemeManager
						.loadThemeDrawable(iconName, false);
				if (iconDrawable != null) {
					iconBitmap = render.renderSimple(iconDrawable);

					this.iconEntry = IconTextureCache.getInstance()
							.getItemRegion(AppInfo.this, true);

					launcher.putIconRegion(componentName, iconEntry);
					
					DebugLog.log("update default app icon --- >"+iconEntry.getWidth()+" "+iconBitmap.getWidth()); 
					return;
				}
			}

			// With false, an existing cached region is reused without rendering; this path does
			// not call putIconRegion.
			TextureRegion region = IconTextureCache.getInstance().getItemRegion(
					this, false);

			if (region != null) {
				this.iconEntry = region;
				return;
			}

			Drawable icon = null;

			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.setComponent(componentName);

			final ResolveInfo resolved = pm.resolveActivity(intent,
					PackageManager.MATCH_DEFAULT_ONLY);

			// If the activity no longer resolves, icon stays null and renderToBitmap is handed
			// null.
			if (resolved != null) {

				final int iconResId = resolved.activityInfo.getIconResource();
				Context context = launcher.getContext();
				// createPackageContext throws if the package is missing, which ends loading
				// through the catch block.
				final Context ctx = context.createPackageContext(
						resolved.activityInfo.packageName,
						Context.CONTEXT_IGNORE_SECURITY);

				icon = pm.getActivityIcon(componentName);

			}

			iconBitmap = render.renderToBitmap(icon);

			this.iconEntry = IconTextureCache.getInstance().getItemRegion(
					AppInfo.this, true);

			String key = IconTextureCache.getInstance().itemKey(this);
			
			// repack the region when its size no longer matches the rendered bitmap
			if(iconEntry.getWidth()!=iconBitmap.getWidth()||iconEntry.getHeight()!=iconBitmap.getHeight()){
				// Drops the stale entry under the same key, then packs the new bitmap so the
				// region matches its size.
				IconTextureCache.getInstance().removeFromPages(key);
				iconEntry = IconTextureCache.getInstance().packRegion(key, iconBitmap); 
			}
			
			// Records which theme the cached icon under this key was rendered for.
			String theme = LauncherPrefs.getCurrentTheme(launcher.getContext());
			IconTextureCache.getInstance().putMapping(key, theme);
			launcher.putIconRegion(componentName, iconEntry);

			return;
		} catch (Exception e) {
			e.printStackTrace();
			return;
		} finally {
			// Runs on every exit, including the early returns and exceptions, so isIconReady
			// becomes true even when iconEntry was never set.
			loadState |= 4;
			iconState &= ~ICON_NULL;
		}
	}

	@Override
	public String toString() {
		return "ApplicationInfo(" + "title=" + title.toString() + ")";
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null) {
			return false;
		}

		// A ResolveInfo is turned into a ComponentName and handled by the branch below through
		// recursion.
		if (o instanceof ResolveInfo) {

			final ResolveInfo info = (ResolveInfo) o;
			return equals(new ComponentName(info.activityInfo.packageName,
					info.activityInfo.name));

		} else if (o instanceof ComponentName) {

			final ComponentName comp = (ComponentName) o;
			// Compares against the intent's component, not the componentName field.
			return comp.equals(intent.getComponent());
		}

		if (getClass() != o.getClass()) {
			return false;
		}

		final AppInfo that = (AppInfo) o;

		// Matching is on the full intent URI, so the same component with different launch flags is
		// not equal; a null intent here gives false.
		return intent == null ? false : intent.toUri(0).equals(
				that.intent.toUri(0));
	}

	/**
	 * Copies only the id and the usage count; the component, intent and icon fields keep their own
	 * values.
	 */
	public void copyFrom(AppInfo info) {
		itemId = info.itemId;
		usage = info.usage;
	}

	public boolean isIconReady() {

		// Example: iconState 5 after construction gives 5 & 4 = 4, so not ready; 1 after loadIcon
		// gives 0, so ready.
		return (iconState & ICON_NULL) != ICON_NULL;
	}

	/**
	 * 返回轻量级应用快捷方式
	 */
	public AppShortcutInfo toShortcut() {
		AppShortcutInfo sc = new AppShortcutInfo(this);

		return sc;
	}

	public boolean isSystemApp() {
		return systemFlag;
	}
}
