/*
 * Keeps a per-component cache of icon entries and renders launcher icons into bitmaps through one
 * shared IconCompositor, which holds the theme's background, corner, base and mask drawables. The
 * constructor sizes the compositor from the icon-size preference and loads the default theme
 * drawables. applyThemeIcons reconfigures the compositor for a theme. It then posts one delayed
 * task per item on the given Handler. Each task calls updateThemeIcon, which picks an icon source
 * by item type and writes the resulting bitmap into the IconTextureCache region keyed for that
 * item. The public methods that touch iconCache lock on the map itself.
 */
package com.jalvaza.launcher3d;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;

import com.appeaser.deckview.utilities.LogUtis;
import com.jalvaza.launcher3d.appinfo.AppInfo;
import com.jalvaza.launcher3d.appinfo.AppShortcutInfo;
import com.jalvaza.launcher3d.appinfo.FolderInfo;
import com.jalvaza.launcher3d.appinfo.ItemInfo;
import com.jalvaza.launcher3d.changeicon.log.DebugLog;
import com.jalvaza.launcher3d.icon.IconCompositor;
import com.jalvaza.launcher3d.icon.IconRenderer;
import com.jalvaza.launcher3d.shortcut.ItemViewFactory;
import com.jalvaza.launcher3d.themes.ThemeManager;
import com.jalvaza.launcher3d.util.IconTextureCache;
import com.jalvaza.launcher3d.util.LauncherUtils;
import com.jalvaza.launcher3d.view.allapps.Folder;
import com.jalvaza.opengles2.Texture;
import com.jalvaza.opengles2.texture.TextureRegion;
import com.show.launcher2.R;

import java.util.ArrayList;
import java.util.HashMap;

public class AppLauncher {

    /**
     * Maps each activity component to its IconEntry, with an initial capacity of 50. The public
     * accessors lock on this map; the private getOrCreateEntry relies on its callers holding that
     * lock.
     */
    private final HashMap<ComponentName, IconEntry> iconCache = new HashMap<ComponentName, IconEntry>(50);
    private final PackageManager packageManager;
    private final LauncherApplication app;
    private int densityDpi;
    /**
     * Last resort of getIconBitmap, used when the activity cannot be found and declares no icon
     * resource.
     */
    private final Bitmap defaultBitmap;
    private final Matrix matrix;
    private final Canvas canvas;
    /**
     * Returned by getTexture when the intent has no component or resolves to no activity;
     * isFallbackTexture compares against it by identity.
     */
    private final Texture fallbackTexture;
    /**
     * Shared renderer whose theme drawables and padding are replaced by loadDefaultTheme and
     * applyThemeResources, so every later render uses whichever theme was applied last.
     */
    private IconCompositor compositor;
    private final Bitmap placeholderBitmap;
    /**
     * Both regions are fetched lazily on first request and then reused as the same objects.
     */
    private TextureRegion defaultRegion;
    private TextureRegion loadingRegion;

    public AppLauncher(LauncherApplication app) {
        this.app = app;
        this.packageManager = app.getPackageManager();
        this.densityDpi = app.getResources().getDisplayMetrics().densityDpi;
        this.defaultBitmap = BitmapFactory.decodeResource(app.getResources(), R.drawable.ic_launcher);
        this.matrix = new Matrix();
        this.canvas = new Canvas();
        this.fallbackTexture = new Texture(R.drawable.ic_launcher, app.getPackageName());
        this.compositor = IconRenderer.getInstance();
        this.placeholderBitmap = BitmapFactory.decodeResource(app.getResources(), R.drawable.icon);
        // The square size is set before loadDefaultTheme, which derives the padding from
        // compositor.getWidth().
        int size = LauncherPrefs.getAppIconSize(this.app);
        this.compositor.setSize(size, size);

        loadDefaultTheme();
    }

    /**
     * Decodes the icon blob stored for one favorites row selected by _id. Only the first matching
     * row is read. Returns null when no row matches or when the query or decode throws, for
     * example on a null blob. The cursor is closed on every path.
     */
    private Bitmap loadItemIcon(long itemId) {
        Cursor cursor = null;
        try {
            String[] projections = new String[]{"icon"};
            cursor = app.getContentResolver().query(FavoritesUris.favoritesUri, projections, "_id = ?",
                    new String[]{String.valueOf(itemId)}, null);
            int iconIndex = cursor.getColumnIndex("icon");
            while (cursor.moveToNext()) {
                byte[] blobIcon = cursor.getBlob(iconIndex);
                return BitmapFactory.decodeByteArray(blobIcon, 0, blobIcon.length);
            }
            return null;
        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private IconEntry getOrCreateEntry(ComponentName componentName, ResolveInfo resolveInfo, HashMap<Object, CharSequence> labelCache) {
        return getOrCreateEntry(componentName, resolveInfo, labelCache, false);
    }

    /**
     * A new entry starts on the shared default region and is stored in the map before it is
     * returned, so repeated calls for one component return the same entry. With reload set, the
     * bitmap is re-rendered only while the entry still sits on the default region, that is, before
     * putIconRegion has installed a real one.
     */
    private IconEntry getOrCreateEntry(ComponentName componentName, ResolveInfo resolveInfo, HashMap<Object, CharSequence> labelCache, boolean reload) {
        IconEntry entry = iconCache.get(componentName);
        if (entry == null) {
            entry = new IconEntry();
            entry.region = getDefaultRegion();
            iconCache.put(componentName, entry);
        }

        if (reload) {
            // This is an identity comparison, which relies on getDefaultRegion returning the same
            // cached object every time.
            if (entry.region == getDefaultRegion()) {
                entry.bitmap = getIconBitmap(resolveInfo);
            }
        }
        return entry;
    }

    /**
     * Reads the current theme from preferences instead of taking it as an argument; folder
     * children are updated through this overload.
     */
    private void updateThemeIcon(ItemInfo itemInfo, AppIconMapper appIconMapper) throws PackageManager.NameNotFoundException {
        String themePackage = LauncherPrefs.getCurrentTheme(app);
        updateThemeIcon(itemInfo, appIconMapper, themePackage);
    }

    /**
     * Refreshes one item's icon region in IconTextureCache for themePackage. itemType 0 takes
     * AppInfo or AppShortcutInfo items with a component intent. Type 1 takes shortcuts and
     * switches on flagsMask. Type 2 takes folders and recurses into each child. Other types do
     * nothing. IconTextureCache mappings record which theme last rendered each key, and some
     * branches use them to return early. NameNotFoundException from getActivityInfo goes to the
     * caller.
     */
    void updateThemeIcon(ItemInfo itemInfo, AppIconMapper appIconMapper, String themePackage) throws PackageManager.NameNotFoundException {

        IconTextureCache iconTextureCache = IconTextureCache.getInstance();

        switch (itemInfo.itemType) {
            case 0:
                Intent intent = null;
                if (itemInfo instanceof AppInfo) {
                    intent = ((AppInfo) itemInfo).intent;
                } else {
                    // A type-0 item that is not an AppInfo is cast to AppShortcutInfo; one flagged
                    // iconInstead keeps its current icon.
                    intent = ((AppShortcutInfo) itemInfo).intent;

                    DebugLog.log("update theme icon --- >1" + itemInfo.title + " " + ((AppShortcutInfo) itemInfo).iconInstead);

                    if (((AppShortcutInfo) itemInfo).iconInstead == true) {
                        return;
                    }
                }
                ComponentName componentName = intent.getComponent();
                IconEntry entry = iconCache.get(componentName);

                DebugLog.log("update theme icon --- >" + itemInfo.title + " " + entry + " " + componentName);

                // With no cached entry or region, only shortcuts that already own an iconTexture
                // are refreshed here; an AppInfo in this state is left unchanged.
                if (entry == null || entry.region == null) {
                    if (itemInfo instanceof AppShortcutInfo) {
                        AppShortcutInfo shortcutInfo = (AppShortcutInfo) itemInfo;
                        String key = iconTextureCache.shortcutKey((AppShortcutInfo) itemInfo);
                        String mapping = IconTextureCache.getInstance().getMapping(key);
                        // A mapping equal to themePackage means this key was already rendered for
                        // this theme, so the work is skipped.
                        if (themePackage.equals(mapping)) {
                            DebugLog.log("apply theme timee 5 --- >" + mapping + " " + itemInfo);
                            return;
                        }
                        if (shortcutInfo.iconTexture != null) {
                            // The themed drawable is looked up by the name ItemViewFactory gives
                            // for the shortcut's action id.
                            String iconName = ItemViewFactory.getAppNameForId(shortcutInfo.actionId);
                            Bitmap bitmap = null;
                            if (iconName != null) {
                                Drawable drawable = ThemeManager.loadDrawable(iconName);
                                if (drawable != null) {
                                    bitmap = compositor.renderSimple(drawable);
                                }
                            }

                            // Falls back to the activity's own icon, but only when the activity
                            // declares an icon resource; in this branch refreshRegion and
                            // putMapping run even when bitmap is still null.
                            if (bitmap == null) {

                                if (packageManager.getActivityInfo(componentName, 0).getIconResource() != 0) {
                                    Drawable appIcon = packageManager.getActivityIcon(componentName);
                                    bitmap = compositor.renderToBitmap(appIcon);
                                }
                            }
                            iconTextureCache.refreshRegion(key, bitmap);
                            IconTextureCache.getInstance().putMapping(key, themePackage);
                        }
                    }
                } else {
                    // With a cached entry, the theme drawable that appIconMapper names for the
                    // component takes priority and is drawn with renderSimple.
                    String iconName = appIconMapper.getDrawableName(componentName);
                    Bitmap bitmap = null;
                    if (iconName != null) {
                        Drawable drawable = ThemeManager.loadDrawable(iconName);
                        if (drawable != null) {
                            bitmap = compositor.renderSimple(drawable);
                        }
                    }
                    // Shortcuts and apps are keyed with different IconTextureCache key schemes.
                    String key = null;
                    if (itemInfo instanceof AppShortcutInfo) {
                        key = iconTextureCache.shortcutKey((AppShortcutInfo) itemInfo);
                    } else {
                        if (itemInfo instanceof AppShortcutInfo && ((AppShortcutInfo) itemInfo).iconInstead) {
                            return;
                        }
                        key = iconTextureCache.itemKey((AppInfo) itemInfo);
                    }
                    // The mapping check runs only when no themed drawable was found. A themed
                    // drawable is therefore always re-rendered, while the activity-icon fallback
                    // is skipped if this theme already rendered the key.
                    if (bitmap == null) {
                        String mapping = IconTextureCache.getInstance().getMapping(key);
                        if(themePackage.equals(mapping)) {
                            DebugLog.log("apply theme timee 4 --- >" + mapping + " " + itemInfo);
                            return;
                        }
                        if (packageManager.getActivityInfo(componentName, 0).getIconResource() != 0) {
                            Drawable appIcon = packageManager.getActivityIcon(componentName);
                            bitmap = compositor.renderToBitmap(appIcon);
                        }
                    }
                    // The region and mapping change only when some bitmap was produced.
                    if (bitmap != null) {
                        iconTextureCache.refreshRegion(key, bitmap);
                        IconTextureCache.getInstance().putMapping(key, themePackage);
                    }
                }
                break;


            case 1:
                AppShortcutInfo shortcutInfo = (AppShortcutInfo) itemInfo;

                // Shortcuts flagged iconInstead are left alone; after that, flagsMask 0 and 1 pick
                // the icon source and any other value does nothing.
                if (shortcutInfo.iconInstead) {
                    return;
                }

                DebugLog.log("update theme icon --- >" + itemInfo.title + " " + shortcutInfo.flagsMask + " " + shortcutInfo.iconResource);
                switch (shortcutInfo.flagsMask) {
                    // The icon comes from iconResource when one is set. Without one, only
                    // ACTION_SHORTCUT shortcuts are handled, using the target app's icon or the
                    // stored blob.
                    case 0: {
                        Bitmap bitmap = null;
                        if (shortcutInfo.iconResource != null) {
                            Intent.ShortcutIconResource iconResource = shortcutInfo.iconResource;
                            String resourcePackage = iconResource.packageName;
                            String iconResourceName = iconResource.resourceName;
                            // Only resources from this fixed package are themed. The part after
                            // the last '/' becomes the theme drawable name: "pkg:drawable/clock"
                            // has '/' at index 12, so "clock" is looked up. A name whose only '/'
                            // is at index 0, or that has none, leaves bitmap null.
                            if ("com.show.launcher2".equals(resourcePackage)) {
                                int index = iconResourceName.lastIndexOf("/");
                                if (index > 0) {
                                    Drawable drawable = ThemeManager.loadDrawable(iconResourceName.substring(index + 1));
                                    // For ACTION_SHORTCUT, an installed target package supplies
                                    // its launch icon, with the launcher's own icon if that lookup
                                    // throws. Otherwise the theme drawable is used.
                                    if ("com.jalvaza.launcher3.ACTION_SHORTCUT".equals(shortcutInfo.intent.getAction())) {
                                        String packageName = ItemInfo.packageNameOf(shortcutInfo.intent);
                                        if (LauncherUtils.isPackageInstalled(app, packageName)) {
                                            Intent launcherIntent = packageManager.getLaunchIntentForPackage(packageName);
                                            Drawable appIcon = null;
                                            try {
                                                appIcon = LauncherUtils.getIntentIcon(launcherIntent, packageManager, app);
                                            } catch (Exception e) {
                                                appIcon = app.getResources().getDrawable(R.drawable.ic_launcher);
                                            }
                                            bitmap = IconRenderer.getInstance().renderToBitmap(appIcon);
                                        } else {
                                            bitmap = IconRenderer.getInstance().renderToBitmap(drawable);
                                        }
                                    } else {
                                        // shouldApplyTheme decides between the composed render and
                                        // the plain renderSimple.
                                        if (shouldApplyTheme(shortcutInfo)) {
                                            bitmap = IconRenderer.getInstance().renderToBitmap(drawable);
                                        } else {
                                            bitmap = IconRenderer.getInstance().renderSimple(drawable);
                                        }
                                        ItemViewFactory.updateFlashlightIcon(shortcutInfo);
                                    }
                                }
                            }
                        } else if ("com.jalvaza.launcher3.ACTION_SHORTCUT".equals(shortcutInfo.intent.getAction())) {
                            String packageName = ItemInfo.packageNameOf(shortcutInfo.intent);
                            if (LauncherUtils.isPackageInstalled(app, packageName)) {
                                Intent launcherIntent = packageManager.getLaunchIntentForPackage(packageName);
                                Drawable appIcon = null;
                                try {
                                    appIcon = LauncherUtils.getIntentIcon(launcherIntent, packageManager, app);
                                } catch (Exception e) {
                                    appIcon = app.getResources().getDrawable(R.drawable.ic_launcher);
                                }
                                bitmap = IconRenderer.getInstance().renderToBitmap(appIcon);
                            } else {
                                // If the target is not installed, the stored blob is used instead.
                                // A system app whose title passes isThemeDownloaded gets
                                // renderToBitmap; every other shortcut gets renderFull. The
                                // decoded blob bitmap is recycled once it has been rendered.
                                Bitmap iconBitmap = loadItemIcon(shortcutInfo.itemId);
                                if (iconBitmap != null) {
                                    if (shortcutInfo.isSystemApp && LauncherUtils.isThemeDownloaded(shortcutInfo.title.toString())) {
                                        bitmap = IconRenderer.getInstance().renderToBitmap(new BitmapDrawable(app.getResources(), iconBitmap));
                                    } else {
                                        bitmap = IconRenderer.getInstance().renderFull(new BitmapDrawable(app.getResources(), iconBitmap));
                                    }
                                    iconBitmap.recycle();
                                }
                            }
                        }

                        // The region key is the iconTexture's tag, so a shortcut without an
                        // iconTexture is not refreshed.
                        if (bitmap != null && shortcutInfo.iconTexture != null) {
                            iconTextureCache.refreshRegion((String) shortcutInfo.iconTexture.getTag(), bitmap);
                        }
                    }
                    break;
                    // For ACTION_SHORTCUT this follows the same choice as case 0 without
                    // iconResource. For other actions the stored blob is tried first, and the
                    // package's launch icon is used when the blob produced no bitmap or a recycled
                    // one.
                    case 1:
                        Bitmap bitmap = null;
                        String packageName = ItemInfo.packageNameOf(shortcutInfo.intent);
                        boolean packageInstalled = LauncherUtils.isPackageInstalled(app, packageName);

                        if ("com.jalvaza.launcher3.ACTION_SHORTCUT".equals(shortcutInfo.intent.getAction())) {
                            if (packageInstalled) {
                                Intent launcherIntent = packageManager.getLaunchIntentForPackage(packageName);
                                Drawable appIcon = null;
                                try {
                                    appIcon = LauncherUtils.getIntentIcon(launcherIntent, packageManager, app);
                                } catch (Exception e) {
                                    appIcon = app.getResources().getDrawable(R.drawable.ic_launcher);
                                }
                                bitmap = IconRenderer.getInstance().renderToBitmap(appIcon);
                            } else {
                                Bitmap iconBitmap = loadItemIcon(shortcutInfo.itemId);
                                BitmapDrawable backgroundDrawable = new BitmapDrawable(app.getResources(), iconBitmap);
                                if (iconBitmap != null) {
                                    if (shortcutInfo.isSystemApp && LauncherUtils.isThemeDownloaded(shortcutInfo.title.toString())) {
                                        bitmap = IconRenderer.getInstance().renderToBitmap(backgroundDrawable);
                                    } else {
                                        bitmap = IconRenderer.getInstance().renderFull(backgroundDrawable);
                                    }
                                    iconBitmap.recycle();
                                }
                            }
                        } else {
                            Bitmap iconBitmap = loadItemIcon(shortcutInfo.itemId);
                            if (iconBitmap != null) {
                                bitmap = IconRenderer.getInstance().renderToBitmap(new BitmapDrawable(app.getResources(), iconBitmap));
                                iconBitmap.recycle();
                            }
                            if (bitmap == null || bitmap.isRecycled()) {
                                Intent launcherIntent = packageManager.getLaunchIntentForPackage(packageName);
                                Drawable appIcon = null;
                                try {
                                    appIcon = LauncherUtils.getIntentIcon(launcherIntent, packageManager, app);
                                } catch (Exception e) {
                                    appIcon = app.getResources().getDrawable(R.drawable.ic_launcher);
                                }
                                bitmap = IconRenderer.getInstance().renderToBitmap(appIcon);
                            }
                        }

                        if (bitmap != null) {
                            if (shortcutInfo.iconTexture != null) {
                                iconTextureCache.refreshRegion((String) shortcutInfo.iconTexture.getTag(), bitmap);
                            }
                        }
                        break;
                }
                break;
            case 2:
                // Each child is cast to AppShortcutInfo and updated through the two-argument
                // overload, so the theme comes from preferences, not from themePackage.
                FolderInfo folderInfo = (FolderInfo) itemInfo;
                int size = folderInfo.items.size();
                for (int i = 0; i < size; i++) {
                    updateThemeIcon((AppShortcutInfo) folderInfo.items.get(i), appIconMapper);
                }
                break;
            default:
                break;
        }
    }

    public Context getContext() {
        return app;
    }

    /**
     * Sources are tried in this order: a theme drawable that AppIconMapper maps to the component;
     * the activity icon from the PackageManager; on NameNotFoundException, the activity's raw icon
     * resource via loadResourceBitmap; finally defaultBitmap.
     */
    public Bitmap getIconBitmap(ActivityInfo activityInfo) {
        ComponentName componentName = new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name);
        String componentIcon = AppIconMapper.getInstance().getDrawableName(componentName);
        if (componentIcon != null) {
            Drawable drawable = ThemeManager.loadDrawable(componentIcon);
            if (drawable != null) {
                return compositor.renderSimple(drawable);
            }
        }

        Bitmap bitmap = null;
        try {
            // A BitmapDrawable icon is used as it is; any other drawable type is rendered through
            // the compositor.
            Drawable activityIcon = app.getPackageManager().getActivityIcon(componentName);
            if (activityIcon instanceof BitmapDrawable) {
                bitmap = ((BitmapDrawable) activityIcon).getBitmap();
            } else {
                bitmap = compositor.renderToBitmap(activityIcon);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            int iconResource = activityInfo.getIconResource();
            if (iconResource != 0) {
                bitmap = loadResourceBitmap(activityInfo.packageName, iconResource);
            } else {
                bitmap = defaultBitmap;
            }
        }
        return bitmap;
    }

    public Bitmap getIconBitmap(ResolveInfo resolveInfo) {
        return getIconBitmap(resolveInfo.activityInfo);
    }

    /**
     * Decodes the resource id from the package's Resources and composes the result through
     * compositor.renderToBitmap.
     */
    public Bitmap loadResourceBitmap(String packageName, int id) {
        Resources resources = null;
        try {
            resources = packageManager.getResourcesForApplication(packageName);
        } catch (PackageManager.NameNotFoundException e) {

        }
        Bitmap bitmap = BitmapFactory.decodeResource(resources, id);

        BitmapDrawable drawable;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            drawable = new BitmapDrawable(resources, bitmap);
        } else {
            drawable = new BitmapDrawable(resources, bitmap);
        }

        return compositor.renderToBitmap(drawable);
    }

    /**
     * The intent needs both an explicit component and a resolvable activity; otherwise
     * fallbackTexture is returned. Otherwise it returns the texture field of the component's
     * entry, creating the entry if needed.
     */
    public Texture getTexture(Intent intent) {
        synchronized (iconCache) {
            ComponentName componentName = intent.getComponent();
            ResolveInfo resolveInfo = packageManager.resolveActivity(intent, 0);
            if (resolveInfo != null && componentName != null) {
                IconEntry entry = getOrCreateEntry(componentName, resolveInfo, null);
                return entry.texture;
            } else {
                return fallbackTexture;
            }
        }
    }

    /**
     * After removal, the next lookup recreates the entry on the default region.
     */
    public void removeIcon(ComponentName componentName) {
        synchronized (iconCache) {
            iconCache.remove(componentName);
        }
    }

    /**
     * Installing a region takes the entry off the default region, so getOrCreateEntry with reload
     * no longer re-renders its bitmap.
     */
    public void putIconRegion(ComponentName componentName, TextureRegion region) {
        synchronized (iconCache) {
            IconEntry entry = iconCache.get(componentName);
            if (entry == null) {
                entry = new IconEntry();
                iconCache.put(componentName, entry);
                entry.region = region;
            } else {
                entry.region = region;
            }
        }
    }

    /**
     * Performs the same compositor setup as loadDefaultTheme, but reads drawables from the given
     * theme Resources. Shade, corner and mask are fetched with the flag true; base layers are
     * fetched with false. Any found base layer sets padding to 8% of the width, truncated: a width
     * of 192 gives 192 × 0.08 = 15.36, so the padding is 15.
     */
    public void applyThemeResources(Resources resources, String themePackage) {
        //drawable 生成
        compositor.setBackground(ThemeManager.getThemeDrawable("app_bg_shade", resources, true, themePackage));
        compositor.setCorner(ThemeManager.getThemeDrawable("promotion_download", resources, true, themePackage));
        ArrayList<Drawable> baseBackgrounds = new ArrayList<Drawable>();
        String[] baseBgNames = {"app_bg_base", "app_bg_base1", "app_bg_base2", "app_bg_base3"};
        boolean hasBaseBackground = false;
        for (int i = 0; i < baseBgNames.length; i++) {
            Drawable drawable = ThemeManager.getThemeDrawable(baseBgNames[i], resources, false, themePackage);
            if (drawable != null) {
                baseBackgrounds.add(drawable);
                hasBaseBackground = true;
            }
        }
        if (!hasBaseBackground) {//无base
            compositor.setPadding(0);
        } else {
            compositor.setPadding((int) (compositor.getWidth() * 0.08f));
        }
        //搞执完padding后装载所有base图
        compositor.setDrawables(baseBackgrounds);
        compositor.setMask(ThemeManager.getThemeDrawable("app_bg_mask", resources, true, themePackage));
    }

    /**
     * Null resources or a blank theme name restores the defaults. The method then posts four
     * groups of tasks: hiddenApps and apps, skipping icons that are not ready, then desktopItems,
     * then the items in the private-space folder. Each task is its own Runnable delayed by 20 ms,
     * so the updates run on the handler's thread after this method returns. All tasks share
     * startTime so their logs show elapsed time.
     */
    public void applyThemeIcons(Handler handler, final Resources resources, final String themePackage) {
        final long startTime = System.currentTimeMillis();

        if (resources == null || themePackage == null || themePackage.trim().length() == 0) {
            loadDefaultTheme();
        } else {
            applyThemeResources(resources, themePackage);
        }

        //应用所有程序
        LauncherApplication application = LauncherApplication.getInstance();
        ArrayList<AppInfo> allApps = application.getModel().appListManager.apps;
        final AppIconMapper mapper = AppIconMapper.getInstance();

        //workspace中应用图标,桌面上
        ArrayList<AppInfo> workspaceApps = application.getModel().appListManager.hiddenApps;
        for (int i = 0, size = workspaceApps.size(); i < size; i++) {
            AppInfo item = workspaceApps.get(i);
            if (!item.isIconReady()) {
                //未加载的图标不进行主题图标更新
                continue;
            }
            handler.postDelayed(new ThemeIconTask1(this, item, mapper, themePackage, startTime), 20);

        }

        //所有应用层
        for (int i = 0, size = allApps.size(); i < size; i++) {
            AppInfo item = allApps.get(i);
            if (!item.isIconReady()) {
                //未加载的图标不进行主题图标更新
                continue;
            }
            handler.postDelayed(new ThemeIconTask2(this, item, mapper, themePackage, startTime), 20);
        }

        //workspace中app,快捷方式,文件夹
        ArrayList<ItemInfo> items = LauncherModel.desktopItems;

        LogUtis.log("update theme icon size --- > " + items.size() + " " + allApps.size());

        for (int i = 0, size = items.size(); i < size; i++) {
            ItemInfo item = items.get(i);

            handler.postDelayed(new ThemeIconTask3(this, item, mapper, themePackage, startTime), 20);
        }

        //应用层所有应用文件夹
        ArrayList<ItemInfo> allAppsFolderItems = new ArrayList<>();
        // Folder items are collected only when a Launcher instance exists; entries whose user data
        // is null or not an ItemInfo are skipped.
        if (Launcher.getInstance() != null) {
            Folder folder = Launcher.getInstance().getLauncherUi().getPrivateSpaceView().getFolder();
            for (int i = 0, size = folder.getCount(); i < size; i++) {
                Object tag = folder.getItem(i).getUserData();
                if (tag == null) {
                    continue;
                }
                if (tag instanceof ItemInfo) {
                    allAppsFolderItems.add((ItemInfo) tag);
                }
            }
        }


        for (int i = 0, size = allAppsFolderItems.size(); i < size; i++) {
            ItemInfo item = allAppsFolderItems.get(i);
            handler.postDelayed(new ThemeIconTask4(this, item, mapper, themePackage, startTime), 20);
        }
    }

    /**
     * Copies the entry's region into appInfo.iconEntry; a component seen for the first time gets
     * the default region until putIconRegion runs.
     */
    public void bindIconEntry(AppInfo appInfo, ResolveInfo resolveInfo, HashMap<Object, CharSequence> labelCache) {
        synchronized (iconCache) {
            IconEntry entry = getOrCreateEntry(appInfo.componentName, resolveInfo, labelCache);
            appInfo.iconEntry = entry.region;
        }
    }

    /**
     * Returns false for action id -1, for 10007 or 20008 when the theme provides
     * "shortcut_start_quickly" or "app_camera" respectively, and for any other id listed in
     * ItemViewFactory.ITEM_IDS. The ITEM_IDS check sits in the final else branch. So 10007 with no
     * such theme drawable returns true, even if ITEM_IDS contains it.
     */
    boolean shouldApplyTheme(AppShortcutInfo shortcutInfo) {
        if (shortcutInfo.actionId == -1) {//不自适应
            return false;
        } else if (shortcutInfo.actionId == 10007) {
            Drawable drawable = ThemeManager.loadThemeDrawable("shortcut_start_quickly", false);
            if (drawable != null) {
                return false;
            }
        } else if (shortcutInfo.actionId == 20008) {
            Drawable mainCameraDrawable = ThemeManager.loadThemeDrawable("app_camera", false);
            if (mainCameraDrawable != null) {
                return false;
            }
        } else {
            int[] excludeIds = ItemViewFactory.ITEM_IDS;
            for (int excludeId : excludeIds) {
                if (shortcutInfo.actionId == excludeId) {
                    return false;
                }
            }
        }

        return true;
    }

    public boolean isFallbackTexture(Texture texture) {
        return fallbackTexture == texture;
    }

    /**
     * Performs the same compositor setup as applyThemeResources, but loads drawables through
     * ThemeManager without explicit Resources. It runs from the constructor and whenever
     * applyThemeIcons gets no usable theme.
     */
    void loadDefaultTheme() {
        //drawable 生成
        compositor.setBackground(ThemeManager.loadDrawable("app_bg_shade"));
        compositor.setCorner(ThemeManager.loadDrawable("promotion_download"));
        ArrayList<Drawable> baseBackgrounds = new ArrayList<Drawable>();
        String[] baseBgNames = new String[]{"app_bg_base", "app_bg_base1", "app_bg_base2", "app_bg_base3"};
        boolean hasBaseBackground = false;
        for (int i = 0; i < baseBgNames.length; i++) {
            Drawable drawable = ThemeManager.loadThemeDrawable(baseBgNames[i], false);
            if (drawable != null) {
                baseBackgrounds.add(drawable);
                hasBaseBackground = true;
            }
        }
        if (!hasBaseBackground) {//无base
            compositor.setPadding(0);
        } else {
            compositor.setPadding((int) (compositor.getWidth() * 0.08f));
        }
        //搞执完padding后装载所有base图
        compositor.setDrawables(baseBackgrounds);
        compositor.setMask(ThemeManager.loadDrawable("app_bg_mask"));
    }

    public Texture getFallbackTexture() {
        return fallbackTexture;
    }

    /**
     * Created once and cached; getOrCreateEntry compares against this exact object, so it must not
     * be replaced.
     */
    public TextureRegion getDefaultRegion() {
        if (defaultRegion == null) {
            defaultRegion = IconTextureCache.getInstance().getResourceRegion(R.drawable.ic_launcher);
        }
        return defaultRegion;
    }

    public TextureRegion getLoadingRegion() {
        if (loadingRegion == null) {
            loadingRegion = IconTextureCache.getInstance().getResourceRegion(R.drawable.icon_loading);
        }
        return loadingRegion;
    }

    /**
     * Drops every entry; components rebuilt afterwards start on the default region again.
     */
    public void clearCache() {
        synchronized (iconCache) {
            iconCache.clear();
        }
    }
}
