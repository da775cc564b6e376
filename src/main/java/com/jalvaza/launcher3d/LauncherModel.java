/*
 * Keeps the launcher's item model in static collections and reads and writes its rows through the
 * content resolver, using separate content URIs for favorites, app records, recents, downloads,
 * ads, web entries and disk favorites. Each write is wrapped in a task object and handed to one
 * shared background handler thread: it runs inline when the caller is already on that thread, and
 * is posted to the thread's queue otherwise, so posted writes run in the order they were posted.
 * The instance side builds shortcut and app icons from cursor rows, theme drawables and package
 * resources, falls back to a copy of a default icon, and starts LoaderTask runs under a lock. As a
 * BroadcastReceiver it turns package, external-storage, locale and configuration broadcasts into
 * PackageChangeTask posts or into a reset followed by a reload. startLoader does nothing until
 * setCallbacks has supplied a callback that is still reachable.
 */
package com.jalvaza.launcher3d;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;
import android.provider.BaseColumns;
import android.util.Log;
import android.util.SparseArray;

import com.appeaser.deckview.utilities.LogUtis;
import com.jalvaza.launcher3d.appinfo.AppInfo;
import com.jalvaza.launcher3d.appinfo.AppListManager;
import com.jalvaza.launcher3d.appinfo.AppShortcutInfo;
import com.jalvaza.launcher3d.appinfo.DiskItemInfo;
import com.jalvaza.launcher3d.appinfo.DownloadInfo;
import com.jalvaza.launcher3d.appinfo.FolderInfo;
import com.jalvaza.launcher3d.appinfo.ItemInfo;
import com.jalvaza.launcher3d.appinfo.ShortcutItemInfo;
import com.jalvaza.launcher3d.changeicon.log.DebugLog;
import com.jalvaza.launcher3d.icon.IconRenderer;
import com.jalvaza.launcher3d.shortcut.ItemViewFactory;
import com.jalvaza.launcher3d.themes.ThemeManager;
import com.jalvaza.launcher3d.util.BitmapLoader;
import com.jalvaza.launcher3d.util.IconTextureCache;
import com.jalvaza.launcher3d.util.LauncherUtils;
import com.jalvaza.launcher3d.util.TaskQueue;
import com.jalvaza.opengles2.Texture;
import com.jalvaza.opengles2.texture.TextureRegion;
import com.show.launcher2.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class LauncherModel extends BroadcastReceiver implements AppInfoSource {
    /**
     * Maps a package name to an integer id. folderCategoryOf uses that id only when usedIds also
     * holds it, and then uses it as an index into AppClassifyTask.FOLDER_CATEGORIES. Both
     * collections are static, so every model instance shares them.
     */
    public static final HashMap<String, Integer> packageIds = new HashMap<String, Integer>();
    public static final HashSet<Integer> usedIds = new HashSet<Integer>();
    /**
     * Emptied and refilled by loadAppInfos. saveAppInfo also adds to it, but only when it inserts
     * a new record. It is a plain HashMap shared across threads with no locking.
     */
    static final HashMap<ComponentName, AppInfo> appInfoByComponent = new HashMap<ComponentName, AppInfo>();
    /**
     * getAllFolders walks this map. Its iteration order is the HashMap's, not insertion or id
     * order.
     */
    static final HashMap<Long, FolderInfo> folders = new HashMap<Long, FolderInfo>();
    static final ArrayList<LauncherAppWidgetInfo> widgetItems = new ArrayList<LauncherAppWidgetInfo>();
    static final HashMap<Object, byte[]> iconBytesCache = new HashMap<Object, byte[]>();
    private static final String TAG = "Launcher.Model";
    static final HashMap<Long, ItemInfo> itemsById = new HashMap<Long, ItemInfo>();
    /**
     * Grid size shared by every model instance. Both counts start at 4 and are read through
     * getCellCountX and getCellCountY.
     */
    static int cellCountY = 4;
    static final ArrayList<ShortcutItemInfo> recentItems = new ArrayList<ShortcutItemInfo>();
    private static int cellCountX = 4;
    static ArrayList<AppInfo> appList = new ArrayList<AppInfo>();
    /**
     * The single background thread that runs every database write, package-change task and loader
     * run posted through loaderHandler.
     */
    private static final HandlerThread loaderThread = new HandlerThread("launcher-loader");
    static {
        loaderThread.start();
    }
    private final static Handler loaderHandler = new Handler(loaderThread.getLooper());
    static final ArrayList<ItemInfo> desktopItems = new ArrayList<ItemInfo>();
    /**
     * Checked first in cacheIconBytes. While it is false, that method stores nothing and returns
     * false.
     */
    private final boolean cacheIcons = false;
    /**
     * The mobile country code captured at construction. onReceive compares it with each new
     * configuration and reloads only when it differs.
     */
    protected int mcc;
    /**
     * Held weakly so the model does not keep the UI alive. startLoader and reloadWorkspaceIfNeeded
     * treat a cleared reference the same way as no callback at all.
     */
    WeakReference<Callbacks> callbacks;
    /**
     * Cleared by resetLoadState. isWorkspaceBound reports this flag.
     */
    boolean workspaceBound;
    boolean allAppsBound;
    /**
     * Guards the assignment of callbacks and the stop-and-replace of loaderTask in startLoader and
     * resetLoadState.
     */
    final Object lock = new Object();
    /**
     * The UI-side queue. setCallbacks attaches it to the callback's surface view, and
     * snapshotItems and the static enqueue add work to it.
     */
    TaskQueue taskQueue = new TaskQueue();
    /** Posts the loader's binding steps to the main thread. */
    final Handler handler = new Handler(Looper.getMainLooper());
    ArrayList<Integer> pendingIds = new ArrayList<Integer>();
    private ArrayList<Object> pendingObjects = new ArrayList<Object>();
    AppListManager appListManager;
    AppLauncher appLauncher;
    boolean loadingSuspended = false;
    LoaderTask loaderTask;
    final LauncherApplication app;
    int allAppsBatchSize;
    int allAppsBatchDelay;
    /**
     * Decoded once in the constructor. getDefaultIcon never returns this bitmap itself, only
     * copies of it.
     */
    private Bitmap defaultIcon;
    private Texture defaultTexture;

    /**
     * Reads the batch-size and batch-delay settings and the current mcc from resources, and loads
     * the default icon bitmap and texture from the same drawable. The AppListManager and
     * appLauncher both receive the same launcher object.
     */
    LauncherModel(LauncherApplication application, AppLauncher launcher) {
        app = application;
        appListManager = new AppListManager(launcher);
        appLauncher = launcher;
        Resources res = application.getResources();
        allAppsBatchDelay = res.getInteger(R.integer.config_allAppsBatchLoadDelay);
        allAppsBatchSize = res.getInteger(R.integer.config_allAppsBatchSize);
        mcc = res.getConfiguration().mcc;
        defaultIcon = BitmapLoader.loadBitmap(res, R.drawable.ic_launcher);
        defaultTexture = new Texture(R.drawable.ic_launcher, application.getPackageName());
    }

    /**
     * Turns a missing key into 0 instead of null. For example, with {3→7}, key 3 gives 7 and key 5
     * gives 0.
     */
    static int getSparseInt(SparseArray<Integer> array, int key) {
        Integer result = array.get(key);
        return result != null ? result.intValue() : 0;
    }

    /**
     * Uses the activity when the ResolveInfo has one and the service otherwise. When activityInfo
     * is null, serviceInfo must be non-null or this throws NullPointerException.
     */
    static ComponentName componentOf(ResolveInfo ri) {
        return ri.activityInfo != null ? new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name)
                : new ComponentName(ri.serviceInfo.packageName, ri.serviceInfo.name);
    }

    /**
     * Queries disk favorites by index and type and fills only title, packageName and isShortcut.
     * Each matching row replaces item, so with several matches the last row wins, and with no
     * match the result is null. An exception is printed and whatever was built so far is returned.
     */
    public static DiskItemInfo loadDiskItem(Context context, int diskType, int diskIndex) {
        ContentResolver contentResolver = context.getContentResolver();
        Cursor c = null;
        DiskItemInfo item = null;
        try {
            c = contentResolver.query(DiskFavoritesUris.diskFavoritesUri, null, "disk_index = ? and disk_type = ?",
                    new String[] { String.valueOf(diskIndex), String.valueOf(diskType) }, null);
            final int iconIndex = c.getColumnIndex("disk_icon");
            final int titleIndex = c.getColumnIndex("disk_title");
            final int otherTagsIndex = c.getColumnIndex("disk_other_tags");
            final int packageIndex = c.getColumnIndex("disk_packageName");
            while (c.moveToNext()) {
                item = new DiskItemInfo();
                item.title = c.getString(titleIndex);
                item.packageName = c.getString(packageIndex);
                String otherTags = c.getString(otherTagsIndex);
                // Any non-null value in disk_other_tags, even an empty string, marks the item as a
                // shortcut.
                if (otherTags == null) {
                    item.isShortcut = false;
                } else {
                    item.isShortcut = true;
                }
            }
        } catch (Exception e) {
            System.out.println("exception --- >" + e.toString());
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return item;
    }

    /**
     * Builds an AppShortcutInfo from a favorites row. When the row carries a substitute icon, the
     * icon comes from the stored blob. Otherwise the flags mask picks the path: 0 loads from a
     * theme or package resource, 1 renders the stored bitmap, and any other value uses the default
     * icon. The result is null only in the mask-1 path, when an installed package has no launch
     * intent, so callers must handle null.
     */
    final AppShortcutInfo createShortcutInfo(Cursor c, Context context, int flagsMaskIndex, int packageNameIndex, int iconResourceIndex,
            int iconIndex, int titleIndex, int actionIdIndex, int iconUrlIndex, int infoIndex, int downUrlIndex, int fileSizeIndex,
            Intent intent) {

        AppShortcutInfo info = new AppShortcutInfo();
        info.itemType = 1;
        info.actionId = c.getInt(actionIdIndex);
        info.iconUrl = c.getString(iconUrlIndex);
        info.downUrl = c.getString(downUrlIndex);
        info.info = c.getString(infoIndex);
        info.fileSize = c.getString(fileSizeIndex);
        info.intent = intent;

        String packageName = ItemInfo.packageNameOf(intent);

        // Any package whose name contains the theme prefix is flagged as a system app. The mask-1
        // path below uses this flag to choose how the stored bitmap is rendered.
        if (packageName.contains("com.jalvaza.theme")) {
            info.isSystemApp = true;
        }

        final int mask = c.getInt(flagsMaskIndex);
        PackageManager pm = context.getPackageManager();

        info.title = c.getString(titleIndex);
        final String pn = c.getString(packageNameIndex);
        System.out.println("get shortcut icon 1--- > " + info.title + " " + info.flagsMask);
        // Both columns are required. getColumnIndexOrThrow throws IllegalArgumentException when
        // the cursor lacks one, and nothing in this method catches that.
        int insteadIconIndex = c.getColumnIndexOrThrow("icon_insteaded");
        int fromThemeIndex = c.getColumnIndexOrThrow("icon_from_theme");
        String insteadIcon = c.getString(insteadIconIndex);
        String fromTheme = c.getString(fromThemeIndex);
        // Only null counts as "not from theme"; any stored string, even an empty one, sets the
        // flag.
        if (fromTheme == null) {
            info.iconFromTheme = false;
        } else {
            info.iconFromTheme = true;
        }

        if (insteadIcon != null) {
            info.iconInstead = true;
        }

        // With a substitute icon, the blob is the icon, and it is passed through the renderer
        // unless it came from a theme. For mask 0 the resource reference is also recorded, but the
        // bitmap from the blob stays as the icon. This branch sets no default, so a missing blob
        // leaves info.icon null.
        if (info.iconInstead) {
            info.icon = loadIconBitmap(c, iconIndex, context);
            if (!info.iconFromTheme) {
                info.icon = IconRenderer.getInstance().renderToBitmap(new BitmapDrawable(app.getResources(), info.icon));
            }
            // icon type 0: icon given as a resource
            if (mask == 0) {
                info.useBitmapIcon = false;
                info.iconResource = new Intent.ShortcutIconResource();
                info.iconResource.packageName = pn;
                final String resourceName = c.getString(iconResourceIndex);
                info.iconResource.resourceName = resourceName;
            }

        } else {
            switch (mask) {
            case 0:
                final String resourceName = c.getString(iconResourceIndex);
                info.useBitmapIcon = false;
                info.iconResource = new Intent.ShortcutIconResource();
                info.iconResource.packageName = pn;
                info.iconResource.resourceName = resourceName;
                try {
                    // For icons in the hard-coded package, the resource name is split at its last
                    // '/': "pkg:drawable/foo" gives "foo", which is then looked up as a theme
                    // drawable. A name with no '/' (lastindex -1), or one whose only '/' is at
                    // position 0, goes to the package-resource lookup instead.
                    if ("com.show.launcher2".equals(pn)) {
                        int lastindex = resourceName.lastIndexOf("/");
                        if (lastindex > 0) {
                            String name = resourceName.substring(lastindex + 1);
                            Drawable themeDrawable = ThemeManager.loadThemeDrawable(name, false);
                            // Action shortcuts show the real app icon when that package is
                            // installed. Otherwise they use the theme drawable, or the app
                            // drawable when the theme has none, and run it through the full render
                            // chain: clear, random background, compose, background, corner.
                            if ("com.jalvaza.launcher3.ACTION_SHORTCUT".equals(intent.getAction())) {
                                String appPackage = ItemInfo.packageNameOf(intent);
                                if (LauncherUtils.isPackageInstalled(app, appPackage)) {
                                    Intent appIntent = pm.getLaunchIntentForPackage(appPackage);
                                    Drawable drawable = pm.getActivityIcon(appIntent);
                                    info.icon = IconRenderer.getInstance().renderToBitmap(drawable);
                                } else {
                                    if (themeDrawable == null) {
                                        themeDrawable = ThemeManager.loadAppDrawable(name);
                                    }
                                    if (themeDrawable != null) {
                                        IconRenderer renderer = IconRenderer.getInstance();
                                        info.icon = renderer.setIcon(themeDrawable).clearBitmap().drawRandomBackground().composeIcon()
                                                .drawBackground().drawCorner().getResultBitmap();
                                    }
                                }
                            } else {
                                // For other shortcuts, isDecorated decides the style. A decorated
                                // icon is fully rendered, falling back to the app drawable when
                                // the theme lacks one. An undecorated icon gets the simple render
                                // when the theme has the drawable, and the full render of the app
                                // drawable when it does not.
                                boolean decorated = isDecorated(info);
                                if (name.equals("shortcut_start_quickly")) {
                                    System.out.println("decorator --- >" + decorated + " " + themeDrawable);
                                }
                                if (decorated) {
                                    if (themeDrawable == null) {
                                        themeDrawable = ThemeManager.loadAppDrawable(name);
                                    }
                                    info.icon = IconRenderer.getInstance().renderToBitmap(themeDrawable);
                                } else {
                                    if (themeDrawable != null) {
                                        info.icon = IconRenderer.getInstance().renderSimple(themeDrawable);
                                    } else {
                                        themeDrawable = ThemeManager.loadAppDrawable(name);
                                        info.icon = IconRenderer.getInstance().renderToBitmap(themeDrawable);
                                    }
                                }
                            }
                        } else {
                            // Resolves the name in the package's own resources and expects a
                            // BitmapDrawable. A different drawable type throws ClassCastException,
                            // which the catch below absorbs, leaving the icon unset.
                            final Resources resources = pm.getResourcesForApplication(pn);
                            if (resources != null) {
                                final int id = resources.getIdentifier(resourceName, null, null);
                                BitmapDrawable drawable = (BitmapDrawable) resources.getDrawable(id);
                                info.icon = drawable.getBitmap();
                            }
                        }
                    } else {
                        // Icons from any other package are always looked up by full resource name
                        // in that package's resources.
                        final Resources resources = pm.getResourcesForApplication(pn);
                        if (resources != null) {
                            final int id = resources.getIdentifier(resourceName, null, null);
                            BitmapDrawable drawable = (BitmapDrawable) resources.getDrawable(id);
                            info.icon = drawable.getBitmap();
                        }
                    }
                } catch (Exception e) {
                }

                // needsUpdate marks items that got the placeholder icon instead of their own.
                if (info.icon == null) {
                    info.icon = getDefaultIcon();
                    info.needsUpdate = true;
                }
                break;
            // Only this path copies the mask into flagsMask. It covers three cases: a package that
            // is named but not installed, an installed package, and an empty package name, each
            // with its own render style.
            case 1:
                System.out.println("get shortcut bitmap 1--- > " + info.title);
                info.flagsMask = mask;
                Bitmap customIcon = loadIconBitmap(c, iconIndex, context);
                // For a package that is not installed, the bitmap gets renderFull. The one
                // exception is a theme package whose theme, matched by title, is already
                // downloaded; that case gets renderToBitmap.
                if (packageName.trim().length() > 0 && !LauncherUtils.isPackageInstalled(app, packageName)) {
                    if (!info.isSystemApp) {
                        customIcon = IconRenderer.getInstance().renderFull(new BitmapDrawable(app.getResources(), customIcon));
                    } else {
                        if (LauncherUtils.isThemeDownloaded(info.title.toString())) {
                            customIcon = IconRenderer.getInstance().renderToBitmap(new BitmapDrawable(app.getResources(), customIcon));
                        } else {
                            customIcon = IconRenderer.getInstance().renderFull(new BitmapDrawable(app.getResources(), customIcon));
                        }
                    }
                } else {
                    if (packageName.trim().length() > 0) {
                        // An installed package uses its live activity icon when the stored bitmap
                        // is missing or recycled, or when the intent is an action shortcut.
                        // Otherwise the stored bitmap is re-rendered.
                        if (customIcon == null || customIcon.isRecycled()
                                || "com.jalvaza.launcher3.ACTION_SHORTCUT".equals(intent.getAction())) {
                            Intent appIntent = pm.getLaunchIntentForPackage(ItemInfo.packageNameOf(intent));
                            if (appIntent == null) {
                                // A package with no launch intent gets no shortcut at all; this is
                                // the only null return in the method.
                                return null;
                            } else {
                                try {
                                    final ResolveInfo resolveInfo = pm.resolveActivity(appIntent, PackageManager.MATCH_DEFAULT_ONLY);
                                    resolveInfo.activityInfo.getIconResource();
                                    Drawable drawable = pm.getActivityIcon(appIntent);
                                    customIcon = IconRenderer.getInstance().renderToBitmap(drawable);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }

                        } else {
                            customIcon = IconRenderer.getInstance().renderToBitmap(new BitmapDrawable(app.getResources(), customIcon));
                        }

                    } else {
                        // A shortcut with an empty package name gets the simple render of its
                        // stored bitmap.
                        customIcon = IconRenderer.getInstance().renderSimple(new BitmapDrawable(app.getResources(), customIcon));
                    }
                }

                info.icon = customIcon;
                info.useBitmapIcon = true;
                break;
            // Any mask other than 0 or 1 gets the default icon, flagged for a later update.
            default:
                info.icon = getDefaultIcon();
                info.needsUpdate = true;
                info.useBitmapIcon = false;
                break;
            }
        }
        return info;
    }

    /**
     * Scans desktopItems for shortcuts with the given actionId. Shortcuts whose actionId is -1 are
     * skipped before the comparison, so asking for -1 returns an empty list. For example, items
     * with actionIds 5, -1 and 5 give two results for 5.
     */
    public static ArrayList<AppShortcutInfo> getShortcutsByAction(int actionId) {
        ArrayList<AppShortcutInfo> list = new ArrayList<AppShortcutInfo>();
        for (ItemInfo item : desktopItems) {
            if (item instanceof AppShortcutInfo) {
                final AppShortcutInfo shortcutInfo = (AppShortcutInfo) item;
                if (shortcutInfo.actionId != -1) {
                    if (shortcutInfo.actionId == actionId) {
                        list.add(shortcutInfo);
                    }
                }
            }
        }
        return list;
    }

    /**
     * Returns desktop rows of one item type, filling only screen, container, id, title and locY. A
     * required column that is missing throws inside the try; the exception is printed and the list
     * comes back empty.
     */
    public static ArrayList<ItemInfo> loadItemsByType(Context context, int type) {
        ArrayList<ItemInfo> allItems = new ArrayList<ItemInfo>();
        // container -100 is the desktop
        final Cursor c = context.getContentResolver().query(FavoritesUris.favoritesSilentUri, null, "itemType = ? and container = ? ",
                new String[] { String.valueOf(type), String.valueOf(-100) }, null);
        try {
            final int idIndex = c.getColumnIndex("locY");
            final int screenIndex = c.getColumnIndex("screen");
            final int idxId = c.getColumnIndexOrThrow("_id");
            final int intentIndex = c.getColumnIndexOrThrow("intent");
            final int titleIndex = c.getColumnIndexOrThrow("title");
            final int containerIndex = c.getColumnIndexOrThrow("container");
            final int itemTypeIndex = c.getColumnIndexOrThrow("itemType");
            final int iconTypeIndex = c.getColumnIndexOrThrow("iconType");
            final int iconIndex = c.getColumnIndexOrThrow("icon");
            final int iconPackageIndex = c.getColumnIndexOrThrow("iconPackage");
            final int iconResIndex = c.getColumnIndexOrThrow("iconResource");
            while (c.moveToNext()) {
                final ItemInfo item = new ItemInfo();
                item.screen = c.getInt(screenIndex);
                item.container = c.getLong(containerIndex);
                item.itemId = c.getInt(idxId);
                item.title = c.getString(titleIndex);
                item.locY = c.getInt(idIndex);
                allItems.add(item);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            c.close();
        }

        return allItems;
    }

    /**
     * Reads the shortcut rows of one container and keeps only item types 0 and 1. When loadIcon is
     * false, only the fields and intent are filled, and no bitmap or texture region is touched.
     */
    public static ArrayList<AppShortcutInfo> loadShortcuts(Context context, long container, boolean loadIcon) {
        ArrayList<AppShortcutInfo> shortcuts = new ArrayList<AppShortcutInfo>();
        final ContentResolver cr = context.getContentResolver();
        final Cursor c = cr.query(FavoritesUris.favoritesSilentUri, null, "container = ? ", new String[] { String.valueOf(container) }, null);
        try {
            final int idIndex = c.getColumnIndex("locY");
            final int screenIndex = c.getColumnIndex("screen");
            final int idxId = c.getColumnIndexOrThrow("_id");
            final int intentIndex = c.getColumnIndexOrThrow("intent");
            final int titleIndex = c.getColumnIndexOrThrow("title");
            final int containerIndex = c.getColumnIndexOrThrow("container");
            final int itemTypeIndex = c.getColumnIndexOrThrow("itemType");
            final int iconTypeIndex = c.getColumnIndexOrThrow("iconType");
            final int iconIndex = c.getColumnIndexOrThrow("icon");
            final int iconPackageIndex = c.getColumnIndexOrThrow("iconPackage");
            final int iconResIndex = c.getColumnIndexOrThrow("iconResource");
            final int cellXIndex = c.getColumnIndex("locX");
            final int spanXIndex = c.getColumnIndexOrThrow("spanX");
            final int spanYIndex = c.getColumnIndexOrThrow("spanY");
            final int cellNumberXIndex = c.getColumnIndexOrThrow("cellX");
            final int cellNumberYIndex = c.getColumnIndexOrThrow("cellY");
            final int actionIdIndex = c.getColumnIndex("actionId");

            while (c.moveToNext()) {
                final int itemType = c.getInt(itemTypeIndex);

                // only item types 1 and 0 are read here
                switch (itemType) {
                case 1:
                case 0:
                    final AppShortcutInfo info = new AppShortcutInfo();
                    String iconResource = c.getString(iconResIndex);
                    String iconPackage = c.getString(iconPackageIndex);
                    // A null icon package defaults to the hard-coded package, so the resource
                    // reference always names a package.
                    if (iconPackage == null) {
                        iconPackage = "com.show.launcher2";
                    }
                    info.useBitmapIcon = false;
                    info.iconResource = new Intent.ShortcutIconResource();
                    info.iconResource.packageName = iconPackage;
                    info.iconResource.resourceName = iconResource;
                    info.itemType = c.getInt(itemTypeIndex);
                    info.flagsMask = c.getInt(iconTypeIndex);
                    info.actionId = c.getInt(actionIdIndex);
                    info.screen = c.getInt(screenIndex);
                    info.container = c.getLong(containerIndex);
                    info.itemId = c.getInt(idxId);
                    info.title = c.getString(titleIndex);
                    info.locY = c.getInt(idIndex);
                    info.locX = c.getInt(cellXIndex);
                    info.spanX = c.getInt(spanXIndex);
                    info.spanY = c.getInt(spanYIndex);
                    info.cellX = c.getInt(cellNumberXIndex);
                    info.cellY = c.getInt(cellNumberYIndex);
                    final String uri = c.getString(intentIndex);

                    if (uri != null) {
                        // An unparsable URI throws URISyntaxException. The outer catch takes it
                        // and ends the scan, returning the shortcuts read before that row.
                        info.intent = Intent.parseUri(uri, 0);
                    }

                    if (loadIcon) {

                        // A stored blob always wins. It is decoded, rendered, and given a texture
                        // region with the flag true, meaning a bitmap is supplied.
                        byte[] data = c.getBlob(iconIndex);
                        if (data != null) {
                            info.icon = BitmapFactory.decodeByteArray(data, 0, data.length);

                            info.icon = IconRenderer.getInstance().renderToBitmap(new BitmapDrawable(context.getResources(), info.icon));
                            info.iconTexture = IconTextureCache.getInstance().getShortcutRegion(info, true);
                        } else if (info.actionId != -1 && info.iconResource != null) {
                            info.useBitmapIcon = false;
                            info.iconResource = new Intent.ShortcutIconResource();
                            info.iconResource.packageName = "com.show.launcher2";
                            info.iconResource.resourceName = iconResource;

                            if ("com.show.launcher2".equals(iconPackage)) {
                                int lastindex = iconResource.lastIndexOf("/");
                                if (lastindex > 0) {
                                    String name = iconResource.substring(lastindex + 1);
                                    Drawable themeDrawable = ThemeManager.loadThemeDrawable(name, true);
                                    info.icon = IconRenderer.getInstance().renderToBitmap(themeDrawable);
                                    LogUtis.log("get shortcut from db --- >" + name + " " + iconResource + " " + info.iconResource
                                            + " " + info.icon);
                                    if (info.icon == null || info.icon.isRecycled()) {
                                        info.iconTexture = IconTextureCache.getInstance().getShortcutRegion(info, false);
                                    } else {
                                        info.iconTexture = IconTextureCache.getInstance().getShortcutRegion(info, true);
                                    }
                                }
                            }
                        } else {
                            info.iconTexture = IconTextureCache.getInstance().getShortcutRegion(info, false);
                        }
                    }

                    shortcuts.add(info);
                    break;

                }

            }

        } catch (Exception e) {
            System.out.println("shortcut key from db --- >" + shortcuts.size() + " " + e.toString());
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }

        return shortcuts;

    }

    /**
     * Returns every stored download for one package. A null or undecodable icon blob throws inside
     * the inner try, and the launcher's own icon is used instead; that fallback needs
     * Launcher.getInstance() to be non-null. Any other failure silently ends the scan, keeping the
     * rows read so far.
     */
    public static ArrayList<DownloadInfo> loadDownloadsByPackage(Context context, String packageName) {
        final ArrayList<DownloadInfo> downloadInfos = new ArrayList<DownloadInfo>();

        final ContentResolver cr = context.getContentResolver();
        final Cursor c = cr.query(DownloadInfoUris.downloadInfoUri, null,
                "download_packagename = ?", new String[] { packageName }, null);
        try {
            final int packNameIndex = c.getColumnIndexOrThrow("download_packagename");
            final int fileNameIndex = c.getColumnIndex("download_filename");
            final int urlIndex = c.getColumnIndex("download_url");
            final int fileLengthIndex = c.getColumnIndex("file_length");
            final int downStatusIndex = c.getColumnIndexOrThrow("download_status");
            final int downFlagIndex = c.getColumnIndexOrThrow("download_flag");
            final int iconIndex = c.getColumnIndexOrThrow("donwload_icon");
            final int pathIndex = c.getColumnIndexOrThrow("download_path");
            final int appIdIndex = c.getColumnIndexOrThrow("download_app_id");
            while (c.moveToNext()) {
                final String pkgName = c.getString(packNameIndex);
                final String fileName = c.getString(fileNameIndex);
                final String url = c.getString(urlIndex);
                final String path = c.getString(pathIndex);
                final long fileLength = c.getLong(fileLengthIndex);
                final int status = c.getInt(downStatusIndex);
                final int flag = c.getInt(downFlagIndex);
                final int appId = c.getInt(appIdIndex);
                Bitmap iconBitmap = null;
                try {
                    byte[] iconBytes = c.getBlob(iconIndex);
                    iconBitmap = BitmapFactory.decodeByteArray(iconBytes, 0, iconBytes.length);
                } catch (Exception e) {
                    e.printStackTrace();
                    iconBitmap = ((BitmapDrawable) Launcher.getInstance().getResources().getDrawable(R.drawable.ic_launcher)).getBitmap();
                }
                DownloadInfo downloadInfo = new DownloadInfo(fileName, pkgName, url, iconBitmap, fileLength, path, status, flag, appId);
                downloadInfos.add(downloadInfo);
            }
        } catch (Exception e) {
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return downloadInfos;
    }

    /**
     * Selects running downloads (status 0) or the others (status 1) and returns at most 30 of
     * them. For example, 45 matching rows give 30. A null context gives an empty list without a
     * query.
     */
    public static ArrayList<DownloadInfo> loadDownloads(Context context, boolean isRunning) {
        ArrayList<DownloadInfo> downloadInfos = new ArrayList<DownloadInfo>();
        if (context != null) {
            final ContentResolver cr = context.getContentResolver();
            final Cursor c = cr.query(DownloadInfoUris.downloadInfoUri, null,
                    "download_status = ? ", new String[] { String.valueOf(isRunning ? 0 : 1) }, null);
            try {
                final int packNameIndex = c.getColumnIndexOrThrow("download_packagename");
                final int fileNameIndex = c.getColumnIndex("download_filename");
                final int urlIndex = c.getColumnIndex("download_url");
                final int fileLengthIndex = c.getColumnIndex("file_length");
                final int downStatusIndex = c.getColumnIndexOrThrow("download_status");
                final int downFlagIndex = c.getColumnIndexOrThrow("download_flag");
                final int iconIndex = c.getColumnIndexOrThrow("donwload_icon");
                final int pathIndex = c.getColumnIndexOrThrow("download_path");
                final int appIdIndex = c.getColumnIndexOrThrow("download_app_id");

                int count = 0;
                // moveToNext is evaluated before the count check, so the cursor still advances
                // once past the thirtieth row; that row is simply not read.
                while (c.moveToNext() && count < 30) {
                    final String pkgName = c.getString(packNameIndex);
                    final String fileName = c.getString(fileNameIndex);
                    final String url = c.getString(urlIndex);
                    final String path = c.getString(pathIndex);
                    final long fileLength = c.getLong(fileLengthIndex);
                    final int status = c.getInt(downStatusIndex);
                    final int flag = c.getInt(downFlagIndex);
                    final int appId = c.getInt(appIdIndex);
                    Bitmap iconBitmap = null;
                    try {
                        byte[] iconBytes = c.getBlob(iconIndex);
                        iconBitmap = BitmapFactory.decodeByteArray(iconBytes, 0, iconBytes.length);
                    } catch (Exception e) {
                        e.printStackTrace();
                        iconBitmap = ((BitmapDrawable) Launcher.getInstance().getResources().getDrawable(R.drawable.ic_launcher))
                                .getBitmap();
                    }

                    DownloadInfo downloadInfo = new DownloadInfo(fileName, pkgName, url, iconBitmap, fileLength, path, status, flag,
                            appId);

                    System.out.println(" get downloading info --- >" + downloadInfo.status + " " + downloadInfo.fileName);

                    downloadInfos.add(downloadInfo);
                    count++;
                }
            } catch (Exception e) {
            } finally {
                if (c != null) {
                    c.close();
                }
            }
        }
        return downloadInfos;
    }

    /**
     * The classification always runs on the loader thread, inline when the caller is already on
     * it.
     */
    public static void classifyApps(Context context) {
        AppClassifyTask classifyTask = new AppClassifyTask(context);
        runOnLoaderThread(classifyTask);
    }

    /** The category of the folder the app classification made for the package's category, or -1 when it made none. */
    public static int folderCategoryOf(String packageName) {
        Integer type = packageIds.get(packageName);
        return type != null && usedIds.contains(type) && type > 0 && type < AppClassifyTask.FOLDER_CATEGORIES.length
                ? AppClassifyTask.FOLDER_CATEGORIES[type] : -1;
    }

    /**
     * Like the other write helpers, this builds the task on the caller's thread and runs it on the
     * loader thread, so the deletes are ordered with the other database writes.
     */
    public static void deleteContainer(Context context, final long container) {
        final ContentResolver resolver = context.getContentResolver();
        final Runnable r = new ContainerDeleteTask(resolver, container);
        if (loaderThread.getThreadId() == Process.myTid()) {
            r.run();
        } else {
            loaderHandler.post(r);
        }
    }

    /**
     * The favorites URI is built from item.itemId at call time. An item whose id changes after
     * this call is still updated under its old id.
     */
    static void updateItemRow(Context context, ContentValues values, ItemInfo item, final String methodName) {
        final Uri uri = FavoritesUris.buildFavoritesUri(item.itemId, false);
        final ContentResolver resolver = context.getContentResolver();
        final Runnable r = new UriUpdateTask(resolver, uri, values);
        if (loaderThread.getThreadId() == Process.myTid()) {
            r.run();
        } else {
            loaderHandler.post(r);
        }
    }

    /**
     * Unlike most writers here, this runs synchronously on the caller's thread. An itemId of -1
     * means no row exists yet: the item gets a temporary id from the id generator, is inserted,
     * and is added to appInfoByComponent. An existing row is only updated, and the map is left as
     * it is.
     */
    public static void saveAppInfo(Context context, AppInfo item) {
        final ContentResolver resolver = context.getContentResolver();
        final ContentValues values = new ContentValues();

        item.toContentValues(values);
        if (item.itemId != -1) {
            final Uri uri = AppInfoUris.buildAppInfoUri(item.itemId, false);
            resolver.update(uri, values, null, null);
        } else {
            final LauncherApplication app = (LauncherApplication) context.getApplicationContext();
            item.itemId = app.getIdGenerator().nextTempId();
            values.put(BaseColumns._ID, item.itemId);
            resolver.insert(AppInfoUris.appInfoUri, values);
            appInfoByComponent.put(item.componentName, item);
        }
    }

    public static void saveDiskItem(Context context, DiskItemInfo item) {
        saveDiskItem(context, item, false);
    }

    /**
     * The row values are copied out of item when this is called, before the saver runs.
     */
    public static void saveDiskItem(Context context, DiskItemInfo item, boolean updateAppInfo) {
        final ContentResolver resolver = context.getContentResolver();
        final ContentValues values = new ContentValues();

        item.toValues(values);
        final Runnable r = new DiskItemSaver(resolver, values, item);
        if (loaderThread.getThreadId() == Process.myTid()) {
            r.run();
        } else {
            loaderHandler.post(r);
        }
    }

    public static void deleteDownload(Context context, final DownloadInfo downloadInfo) {
        final ContentResolver resolver = context.getContentResolver();
        final Runnable r = new DownloadDeleteTask(resolver, downloadInfo);
        if (loaderThread.getThreadId() == Process.myTid()) {
            r.run();
        } else {
            loaderHandler.post(r);
        }
    }

    public static void deleteFolder(Context context, final FolderInfo folderInfo, final boolean needSend) {
        final ContentResolver resolver = context.getContentResolver();
        final Runnable r = new FolderRemoveTask(needSend, resolver, folderInfo);
        if (loaderThread.getThreadId() == Process.myTid()) {
            r.run();
        } else {
            loaderHandler.post(r);
        }
    }

    public static void updateItem(Context context, final ItemInfo item) {
        updateItem(context, item, false);
    }

    /**
     * Updates the item's position fields and writes container, loc, cell and screen columns. The
     * item keeps its old screen only when all three hold: the context is a Launcher, the screen is
     * negative and the container is -101. For example, Launcher, -1, -101 leaves screen unchanged,
     * while screen 0 in the same case sets it.
     */
    public static void moveItem(Context context, ItemInfo item, long container, int screen, int locX, int locY, int locZ) {
        item.container = container;
        item.locX = locX;
        item.locY = locY;
        item.locZ = locZ;
        if (!(context instanceof Launcher) || screen >= 0 || container != -101L) {
            item.screen = screen;
        }
        final ContentValues values = new ContentValues();
        values.put("container", item.container);
        values.put("locX", item.locX);
        values.put("locY", item.locY);
        // cellX and cellY are written as the item already holds them; this method does not change
        // them.
        values.put("cellX", item.cellX);
        values.put("cellY", item.cellY);
        values.put("locZ", item.locZ);
        values.put("screen", item.screen);
        // The item is appended only when desktopItems does not already hold it.
        if ((item.container == -100L || item.container == -101L) && !desktopItems.contains(item)) {
            desktopItems.add(item);
        }

        updateItemRow(context, values, item, "moveItemInDatabase");
    }

    /**
     * Writes all of the item's fields plus its location. With addToDesk, the item is appended
     * without the contains check that moveItem does, so two calls list it twice.
     */
    public static void updateItem(Context context, final ItemInfo item, boolean addToDesk) {
        final ContentValues values = new ContentValues();
        item.toContentValues(values);
        item.putLocation(values, item.locX, item.locY);
        if (addToDesk) {
            desktopItems.add(item);
        }
        updateItemRow(context, values, item, "updateItemInDatabase");
    }

    /**
     * Inserts a new favorites row. The id comes from nextId and is assigned on the caller's thread
     * before the insert is queued, so the caller can use item.itemId at once. The screen rule is
     * the same as in moveItem.
     */
    public static void addItem(Context context, ItemInfo item, long container, int screen, int locX, int locY, boolean longPress) {
        System.out.println("add item to database" + item.toString());
        item.container = container;
        item.locX = locX;
        item.locY = locY;
        if (!(context instanceof Launcher) || screen >= 0 || container != -101L) {
            item.screen = screen;
        }
        final ContentValues values = new ContentValues();
        final ContentResolver resolver = context.getContentResolver();
        item.toContentValues(values);
        final LauncherApplication app = (LauncherApplication) context.getApplicationContext();
        // toContentValues ran before the id was assigned, so the id is put into the values
        // explicitly.
        item.itemId = app.getIdGenerator().nextId();
        values.put(BaseColumns._ID, item.itemId);
        item.putLocation(values, item.locX, item.locY);
        final Runnable r = new ItemInsertTask(resolver, longPress, values, item);
        if (loaderThread.getThreadId() == Process.myTid()) {
            r.run();
        } else {
            loaderHandler.post(r);
        }
    }

    /**
     * Records a launch in the recents table, skipping theme packages. It updates the row whose
     * intent column equals the key and inserts when no row matched. Both calls run synchronously
     * on the caller's thread.
     */
    public static void saveRecentItem(Context context, final ShortcutItemInfo item) {
        String pkgName = ItemInfo.packageNameOf(item.intent);
        if (pkgName.startsWith("com.jalvaza.theme") || pkgName.startsWith("com.jalvaza.theme3d")) {
            return;
        }

        final ContentResolver resolver = context.getContentResolver();

        final ContentValues values = new ContentValues();

        item.toContentValues(values);
        final Uri uri = RecentsUris.recentsUri;

        // The key is the short component form when there is a component, for example
        // "com.a/.Main", and otherwise the intent's URI string. The intent column must store the
        // key in the same form for the update to find the row.
        String key = item.componentName != null ? item.componentName.flattenToShortString()
                : item.intent.toUri(Intent.URI_INTENT_SCHEME);

        String[] selectionArgs = new String[] { key };

        final int rows = resolver.update(uri, values, "intent = ? ", selectionArgs);
        if (rows == 0) {
            resolver.insert(uri, values);
        }

    }

    /**
     * Re-reads the item's icon blob from the database and repaints the existing texture region,
     * found by the String tag of info.iconTexture, with the rendered bitmap. The texture is then
     * marked dirty so the new pixels are used. With no blob, nothing changes; info.iconTexture
     * must already be set.
     */
    public static void refreshShortcutIcon(Context context, AppShortcutInfo info) {
        final byte[] iconData = loadIconBytes(context, info.itemId);
        if (iconData != null) {
            final Bitmap bitmap = BitmapFactory.decodeByteArray(iconData, 0, iconData.length);
            String regionName = (String) info.iconTexture.getTag();

            BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
            final Bitmap iconBitmap = IconRenderer.getInstance().renderToBitmap(drawable);

            IconTextureCache.getInstance().refreshRegion(regionName, iconBitmap);

            info.iconTexture.getTexture().setDirty(true);
        }

    }

    public static void deleteBookmark(Context context, final DisplayItem webInfo) {
        final ContentResolver resolver = context.getContentResolver();
        final Runnable r = new DeleteWebUrlTask(resolver, webInfo);
        if (loaderThread.getThreadId() == Process.myTid()) {
            r.run();
        } else {
            loaderHandler.post(r);
        }
    }

    /**
     * The values are taken from item at call time; the insert-or-update itself runs on the loader
     * thread.
     */
    public static void saveAdInfo(Context context, AdInfo item) {
        final ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues();

        item.toContentValues(values);

        final Runnable r = new UpsertAdPackageTask(resolver, values, item);
        if (loaderThread.getThreadId() == Process.myTid()) {
            r.run();
        } else {
            loaderHandler.post(r);
        }
    }

    public static void uploadPackageCategories(Context context, ArrayList<AppInfo> items) {
        PackageCategoryUploader uploader = new PackageCategoryUploader(items);
        runOnLoaderThread(uploader);
    }

    /** Runs a view job on the UI task queue of the application's model. */
    public static void enqueue(Runnable task) {
        // Goes through the application singleton, so it works from static code but needs the
        // application and its model to exist already.
        LauncherApplication.getInstance().getModel().taskQueue.enqueue(task);
    }

    /** Inserts an item that has no row yet, otherwise moves its row. */
    public static void addOrMoveItemInDatabase(Context context, ItemInfo item, long container, int screen, int locX,
            int locY, boolean longPress) {
        if (item.itemId == -1) {
            addItem(context, item, container, screen, locX, locY, longPress);
        } else {
            // An existing row keeps its current locZ, because item.locZ is passed back in.
            moveItem(context, item, container, screen, locX, locY, item.locZ);
        }
    }

    /**
     * Runs inline when called on the loader thread and posts otherwise. Inline running keeps a
     * task started from loader work in sequence with that work instead of queuing it behind later
     * posts; posting keeps disk work off the caller's thread.
     */
    public static void runOnLoaderThread(Runnable task) {
        if (loaderThread.getThreadId() == Process.myTid()) {
            task.run();
        } else {
            loaderHandler.post(task);
        }
    }

    /**
     * Creates and registers an empty FolderInfo for an id the first time it is asked for, so later
     * lookups of the same id, for example 12, return that same instance.
     */
    static FolderInfo getOrCreateFolder(HashMap<Long, FolderInfo> folders, long id) {
        FolderInfo info = folders.get(id);
        if (info == null) {
            info = new FolderInfo();
            folders.put(id, info);
        }
        return info;
    }

    /**
     * Loads every web entry. A null or undecodable icon blob throws inside the try, which silently
     * ends the scan with the entries read so far.
     */
    public static ArrayList<DisplayItem> loadWebUrls(Context context) {
        Cursor c = null;
        ArrayList<DisplayItem> webInfos = new ArrayList<DisplayItem>();
        final ContentResolver cr = context.getContentResolver();
        try {
            c = cr.query(ScreenZeroUris.screenZeroUri, null, null, null, null);
            final int urlIndex = c.getColumnIndex("web_url");
            final int titleIndex = c.getColumnIndex("web_title");
            final int iconIndex = c.getColumnIndex("web_icon");
            final int idIndex = c.getColumnIndex("web_id");
            while (c.moveToNext()) {
                final String url = c.getString(urlIndex);
                final String title = c.getString(titleIndex);
                final byte[] iconBytes = c.getBlob(iconIndex);
                final int webId = c.getInt(idIndex);
                final Bitmap icon = BitmapFactory.decodeByteArray(iconBytes, 0, iconBytes.length);
                DisplayItem webInfo = new DisplayItem(url, title, icon, webId);
                webInfos.add(webInfo);
            }
        } catch (Exception e) {
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return webInfos;
    }

    /**
     * Same column reads as loadItemsByType, but filtered by screen on the desktop, and it also
     * fills item type, locX, spans and cell coordinates. A failure prints the trace and returns
     * what was read before it.
     */
    public static ArrayList<ItemInfo> loadScreenItems(Context context, final int screen) {
        final ArrayList<ItemInfo> allItems = new ArrayList<ItemInfo>();
        // container -100 is the desktop
        final Cursor c = context.getContentResolver().query(FavoritesUris.favoritesSilentUri, null,
                "screen = ? and container = ? ",
                new String[] { String.valueOf(screen), String.valueOf(-100) }, null);
        try {
            final int idIndex = c.getColumnIndex("locY");
            final int screenIndex = c.getColumnIndex("screen");
            final int idxId = c.getColumnIndexOrThrow("_id");
            final int intentIndex = c.getColumnIndexOrThrow("intent");
            final int titleIndex = c.getColumnIndexOrThrow("title");
            final int containerIndex = c.getColumnIndexOrThrow("container");
            final int itemTypeIndex = c.getColumnIndexOrThrow("itemType");
            final int iconTypeIndex = c.getColumnIndexOrThrow("iconType");
            final int iconIndex = c.getColumnIndexOrThrow("icon");
            final int iconPackageIndex = c.getColumnIndexOrThrow("iconPackage");
            final int iconResIndex = c.getColumnIndexOrThrow("iconResource");
            final int cellXIndex = c.getColumnIndex("locX");
            final int spanXIndex = c.getColumnIndexOrThrow("spanX");
            final int spanYIndex = c.getColumnIndexOrThrow("spanY");
            final int cellNumberXIndex = c.getColumnIndexOrThrow("cellX");
            final int cellNumberYIndex = c.getColumnIndexOrThrow("cellY");
            while (c.moveToNext()) {
                final ItemInfo item = new ItemInfo();

                item.itemType = c.getInt(itemTypeIndex);
                item.screen = c.getInt(screenIndex);
                item.container = c.getLong(containerIndex);
                item.itemId = c.getInt(idxId);
                item.title = c.getString(titleIndex);
                item.locY = c.getInt(idIndex);
                item.locX = c.getInt(cellXIndex);
                item.spanX = c.getInt(spanXIndex);
                item.spanY = c.getInt(spanYIndex);
                item.cellX = c.getInt(cellNumberXIndex);
                item.cellY = c.getInt(cellNumberYIndex);
                allItems.add(item);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            c.close();
        }

        return allItems;
    }

    public static void saveDownload(Context context, final DownloadInfo info) {

        final ContentResolver resolver = context.getContentResolver();

        final ContentValues values = new ContentValues();

        info.toValues(values);

        final Runnable r = new DownloadUpsertTask(resolver, values, info);
        if (loaderThread.getThreadId() == Process.myTid()) {
            r.run();
        } else {
            loaderHandler.post(r);
        }
    }

    public static void deleteItem(Context context, final ItemInfo item) {
        final ContentResolver resolver = context.getContentResolver();
        final Uri uri = FavoritesUris.buildFavoritesUri(item.itemId, false);
        final Runnable r = new ItemRemoveTask(resolver, uri, item);
        if (loaderThread.getThreadId() == Process.myTid()) {
            r.run();
        } else {
            loaderHandler.post(r);
        }
    }

    /**
     * Reads synchronously on the caller's thread and returns the icon blob of the first matching
     * row. It returns null when the row is missing or its icon is null.
     */
    public static byte[] loadIconBytes(Context context, long itemId) {
        Cursor c = null;
        byte[] data = null;
        c = context.getContentResolver().query(FavoritesUris.buildFavoritesUri(itemId, false), null, null, null, null);
        try {
            final int iconIndex = c.getColumnIndex("icon");
            if (c.moveToNext()) {
                data = c.getBlob(iconIndex);
            }
        } catch (Exception e) {
        } finally {
            c.close();
        }
        return data;
    }

    /**
     * Returns a new list, so callers can change it without touching folders; the FolderInfo
     * objects themselves are shared.
     */
    public static ArrayList<FolderInfo> getAllFolders() {
        ArrayList<FolderInfo> allfolders = new ArrayList<FolderInfo>();
        for (final Map.Entry<Long, FolderInfo> entry : folders.entrySet()) {
            final long key = entry.getKey();
            final FolderInfo info = entry.getValue();
            allfolders.add(info);
            System.out.println("added in list -- >" + info.title + " " + info.itemId);
        }
        return allfolders;
    }

    /**
     * Loads all ad rows. A null icon blob is allowed and leaves the icon unset. Any failure ends
     * the scan, keeping the rows read so far.
     */
    public static ArrayList<AdInfo> loadAdInfos(Context context) {
        Cursor c = null;
        ArrayList<AdInfo> adInfos = new ArrayList<AdInfo>();
        final ContentResolver cr = context.getContentResolver();
        try {
            c = cr.query(AdInfoUris.adInfoUri, null, null, null, null);
            final int urlIndex = c.getColumnIndex("ad_url");
            final int nameIndex = c.getColumnIndex("ad_name");
            final int iconIndex = c.getColumnIndex("ad_icon");
            final int pkgIndex = c.getColumnIndex("ad_pkg");
            final int adTypeIndex = c.getColumnIndex("ad_type");
            while (c.moveToNext()) {
                final String url = c.getString(urlIndex);
                final String name = c.getString(nameIndex);
                String pkgName = c.getString(pkgIndex);
                int adType = c.getInt(adTypeIndex);
                byte[] iconBytes = c.getBlob(iconIndex);
                AdInfo info = new AdInfo(pkgName, name, url, 0);
                if (iconBytes != null) {
                    info.icon = BitmapFactory.decodeByteArray(iconBytes, 0, iconBytes.length);
                }
                info.adType = adType;
                adInfos.add(info);
            }
        } catch (Exception e) {
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return adInfos;
    }

    public static ArrayList<AppShortcutInfo> loadShortcuts(Context context, long container) {
        return loadShortcuts(context, container, false);
    }

    public static void removeAllAppsItem(Context context, ItemInfo info) {
        final ContentResolver resolver = context.getContentResolver();
        final Uri uri = AllAppsUris.buildAllAppsUri(info.itemId, false);
        final Runnable r = new UriDeleteTask(resolver, uri);
        if (loaderThread.getThreadId() == Process.myTid()) {
            r.run();
        } else {
            loaderHandler.post(r);
        }
    }

    static int getCellCountX() {
        return cellCountX;
    }

    public static void deleteDiskFavorites(Context context) {
        final ContentResolver resolver = context.getContentResolver();
        final Runnable r = new DeleteDiskFavoritesTask(resolver);
        if (loaderThread.getThreadId() == Process.myTid()) {
            r.run();
        } else {
            loaderHandler.post(r);
        }
    }

    static int getCellCountY() {
        return cellCountY;
    }

    /**
     * Empties appInfoByComponent before reading, so a failure partway leaves it only partly
     * filled. Only id, component and title are set. A later row with the same component replaces
     * an earlier one, and an intent string that cannot be unflattened is stored under a null key.
     */
    final void loadAppInfos(Context context) {
        appInfoByComponent.clear();
        final Cursor c = context.getContentResolver().query(AppInfoUris.appInfoUri, null, null, null, null);
        try {
            final int idxId = c.getColumnIndexOrThrow("_id");
            final int intentIndex = c.getColumnIndexOrThrow("intent");
            final int titleIndex = c.getColumnIndexOrThrow("title");
            final int containerIndex = c.getColumnIndexOrThrow("container");
            final int itemTypeIndex = c.getColumnIndexOrThrow("itemType");
            final int usageIndex = c.getColumnIndexOrThrow("usage");
            while (c.moveToNext()) {
                AppInfo info = new AppInfo();
                info.itemId = c.getLong(idxId);
                info.componentName = ComponentName.unflattenFromString(c.getString(intentIndex));
                info.title = c.getString(titleIndex);
                appInfoByComponent.put(info.componentName, info);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }

    }

    /**
     * Copies are taken on the calling thread before the TaskBatchRunner is queued, so later changes to
     * desktopItems or widgetItems do not reach it. The caller gets a copy of its own: the loader
     * sorts it while the TaskBatchRunner walks its list on the UI queue.
     */
    final ArrayList<ItemInfo> snapshotItems() {
        final ArrayList<ItemInfo> itemsCopy = new ArrayList<ItemInfo>(desktopItems);
        final ArrayList<LauncherAppWidgetInfo> widgetsCopy = new ArrayList<LauncherAppWidgetInfo>(widgetItems);
        taskQueue.enqueue(new TaskBatchRunner(this, new ArrayList<ItemInfo>(itemsCopy), widgetsCopy));
        return itemsCopy;
    }

    /**
     * Stops the running loader and clears both bound flags before trying a reload. That reload
     * does not happen while the all-apps view is visible.
     */
    private void reloadAfterChange() {
        resetLoadState(true, true);
        reloadWorkspaceIfNeeded();
    }

    /**
     * Returns whether the loader being stopped was loading all apps first, so startLoader can give
     * the new loader the same order. It returns false when no loader exists.
     */
    private boolean stopPreviousLoader() {
        boolean previousAllAppsFirstLoad = false;
        if (loaderTask != null) {
            previousAllAppsFirstLoad = loaderTask.isLoadAllAppsFirst();
            loaderTask.stopLoading();
        }
        return previousAllAppsFirstLoad;
    }

    /**
     * Returns null for a null blob (the NullPointerException is caught and printed) and for bytes
     * that decodeByteArray cannot decode.
     */
    Bitmap loadIconBitmap(Cursor cursor, int iconIndex, Context context) {
        Bitmap icon = null;

        try {
            byte[] data = cursor.getBlob(iconIndex);
            icon = BitmapFactory.decodeByteArray(data, 0, data.length);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return icon;
    }

    public AppInfo findAppInfo(ComponentName componentName) {
        return appListManager.findApp(componentName);
    }

    /**
     * Builds an app shortcut from a row and its intent's component. It returns null when there is
     * no component, the package is not installed, or the app is disabled; a package-info lookup
     * failure is only logged. The icon comes from the theme map when there is no substitute icon,
     * otherwise from the blob, and the default icon when both give nothing. The title comes from
     * the row, then from the label cache or the activity label, then from the class name.
     */
    public AppShortcutInfo createAppShortcutInfo(PackageManager packageManager, Intent intent, Context context, Cursor c,
            final int iconIndex, final int titleIndex, HashMap<Object, CharSequence> labelCache) {
        long t5 = System.currentTimeMillis();
        // This column is optional, unlike icon_from_theme, which must exist.
        int insteadIconIndex = c.getColumnIndex("icon_insteaded");
        int fromThemeIndex = c.getColumnIndexOrThrow("icon_from_theme");
        String insteadIcon = c.getString(insteadIconIndex);
        String fromTheme = c.getString(fromThemeIndex);
        final AppShortcutInfo info = new AppShortcutInfo();
        if (fromTheme == null) {
            info.iconFromTheme = false;
        } else {
            info.iconFromTheme = true;
        }

        if (insteadIcon != null) {
            info.iconInstead = true;
        }
        final ComponentName componentName = intent.getComponent();
        if (componentName == null || !LauncherUtils.isPackageInstalled(app, componentName.getPackageName())) {
            return null;
        }

        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(componentName.getPackageName(), 0);
            if (!packageInfo.applicationInfo.enabled) {
                return null;
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.d(TAG, "getPackInfo failed for package " + componentName.getPackageName());
        }

        // we now need to find the right activity
        ResolveInfo resolveInfo = null;

        // Lists the package's launcher activities for the intent's action and picks the one
        // matching the component. The last match wins, and a general resolveActivity is the
        // fallback.
        Intent queryIntent = new Intent(intent.getAction(), null);
        queryIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        queryIntent.setPackage(componentName.getPackageName());

        final List<ResolveInfo> infos = packageManager.queryIntentActivities(queryIntent, 0);
        for (ResolveInfo ri : infos) {
            ComponentName cn = new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name);
            if (cn.equals(componentName)) {
                resolveInfo = ri;
            }
        }

        if (resolveInfo == null)
            resolveInfo = packageManager.resolveActivity(intent, 0);

        if (info.iconInstead && c != null) {
            info.icon = loadIconBitmap(c, iconIndex, context);
        }

        String iconName = AppIconMapper.getInstance().getDrawableName(componentName);

        // The theme mapping is used only when the row has no substitute icon. If the theme has no
        // such drawable, the icon stays null and the default is applied below.
        if (iconName != null && !info.iconInstead) {
            Drawable drawable = ThemeManager.loadDrawable(iconName);
            if (drawable != null) {
                info.icon = IconRenderer.getInstance().renderSimple(drawable);
            }
        } else {

            // A substitute blob that came from a theme is kept as stored; any other blob is passed
            // through the renderer.
            if (!info.iconFromTheme) {
                if (info.icon != null) {
                    info.icon = IconRenderer.getInstance().renderToBitmap(new BitmapDrawable(context.getResources(), info.icon));
                }
            }
        }

        if (info.icon == null) {
            info.icon = getDefaultIcon();
            info.needsUpdate = true;
        }

        info.intent = intent;

        info.title = c.getString(titleIndex);
        if (info.title == null && resolveInfo != null) {
            ComponentName cn = componentOf(resolveInfo);
            // Labels are cached by ComponentName, so several rows for one activity load its label
            // once.
            if (labelCache != null && labelCache.containsKey(cn)) {
                info.title = labelCache.get(cn);
            } else {
                info.title = resolveInfo.activityInfo.loadLabel(packageManager);
                if (labelCache != null) {
                    labelCache.put(cn, info.title);
                }
            }
        }
        if (info.title == null) {
            info.title = componentName.getClassName();
        }
        info.itemType = 0;
        DebugLog.log("load apps5 --- > " + (System.currentTimeMillis() - t5) + " " + info.title + " "
                + (loaderThread.getThreadId() == Process.myTid()));
        return info;
    }

    /** Readies the theme icon map that the app icons are built with. */
    void prepareIcons(Context context) {
        AppIconMapper.getInstance().init(context);
    }

    /** Re-reads the stored app records (titles and launch counts). */
    public void refresh() {
        loadAppInfos(app);
    }

    @Override
    public ArrayList<AppInfo> getAppInfos() {
        // Shallow copy: the caller can change the list, but the AppInfo objects are shared with
        // the manager.
        return (ArrayList<AppInfo>) appListManager.apps.clone();
    }

    /**
     * Saves the shortcut unless the stored bytes decode to a bitmap equal, by Bitmap.sameAs, to
     * the icon info.loadIcon returns. Null bytes or a decode error lead to a save.
     */
    void saveIconIfChanged(Context context, AppShortcutInfo info, byte[] oldIcon) {
        boolean needSave = true;
        if (oldIcon != null) {
            // Compare the loaded bitmap with the iconBytes in the db
            try {
                Bitmap loadedBitmap = BitmapFactory.decodeByteArray(oldIcon, 0, oldIcon.length);
                if (loadedBitmap.sameAs(info.loadIcon(appLauncher))) {
                    needSave = false;
                }
            } catch (Exception ex) {

            }
        }
        if (needSave) {
            Log.d(TAG, "going to save icon bitmap for info=" + info);
            updateItem(context, info);
        }
    }

    /**
     * cb must be non-null, or getSurfaceView throws after the reference has already been replaced.
     */
    public void setCallbacks(Callbacks cb) {
        synchronized (lock) {
            callbacks = new WeakReference<Callbacks>(cb);
        }
        taskQueue.setUiComponent(cb.getSurfaceView());
    }

    /**
     * Always posts, even from the loader thread, so a package change runs after the work already
     * queued there.
     */
    void postPackageChange(PackageChangeTask task) {
        loaderHandler.post(task);
    }

    /**
     * Does nothing without a live callback. When isLaunching is true, the || short-circuits:
     * stopPreviousLoader is not called and a running loader is not told to stop. Otherwise the
     * previous loader is stopped, and its all-apps-first setting carries over; for example, false
     * with a previous true gives true.
     */
    public void startLoader(boolean isLaunching) {
        synchronized (lock) {
            Log.d(TAG, "startLoader isLaunching=" + isLaunching);
            if (callbacks != null && callbacks.get() != null) {
                boolean loadAllAppsFirst = isLaunching || stopPreviousLoader();
                loaderTask = new LoaderTask(this, app, loadAllAppsFirst);
                loaderThread.setPriority(Thread.NORM_PRIORITY);
                loaderHandler.post(loaderTask);
            }
        }
    }

    /**
     * Both steps run under lock, so a startLoader on another thread cannot swap loaderTask in
     * between.
     */
    public void resetLoadState(boolean resetAllApps, boolean resetWorkspace) {
        synchronized (lock) {
            stopPreviousLoader();
            if (resetAllApps) {
                allAppsBound = false;
            }
            if (resetWorkspace) {
                workspaceBound = false;
            }
        }
    }

    /**
     * True when the shortcut has an action id that is not in ItemViewFactory.ITEM_IDS. For
     * example, -1 gives false, a listed id gives false, and any other id gives true.
     */
    boolean isDecorated(AppShortcutInfo itemInfo) {
        boolean decorated = false;
        final int actionId = itemInfo.actionId;
        if (actionId != -1) {
            decorated = true;
            for (int id : ItemViewFactory.ITEM_IDS) {
                if (actionId == id) {
                    decorated = false;
                    break;
                }
            }
        }

        return decorated;
    }

    /**
     * Stores the row's icon blob, keyed by the shortcut, only for resource-icon shortcuts that are
     * not waiting for an update and only when cacheIcons is set. It returns whether it stored
     * anything.
     */
    boolean cacheIconBytes(HashMap<Object, byte[]> cacheSink, AppShortcutInfo shortcutInfo, Cursor cursor, int iconBytesIndex) {
        final boolean cached = cacheIcons && !shortcutInfo.useBitmapIcon && !shortcutInfo.needsUpdate;
        if (cached) {
            cacheSink.put(shortcutInfo, cursor.getBlob(iconBytesIndex));
        }
        return cached;
    }

    /** A copy for each item: packing an icon into the atlas recycles the bitmap it is given. */
    public Bitmap getDefaultIcon() {
        return defaultIcon.copy(Bitmap.Config.ARGB_8888, false);
    }

    /**
     * Reads recents newest first, keeps up to 16, and deletes the rows past the sixteenth after
     * the scan. An exception anywhere ends the scan, prints the trace and skips those deletes.
     */
    public ArrayList<ShortcutItemInfo> loadRecentItems(Context context) {
        ArrayList<ShortcutItemInfo> recentItems = new ArrayList<ShortcutItemInfo>();

        final ContentResolver cr = context.getContentResolver();
        final PackageManager pm = context.getPackageManager();
        AppLauncher launcher = LauncherApplication.getInstance().appLauncher;
        Cursor c = cr.query(RecentsUris.recentsUri, null, null, null, " lastVisit desc");
        ArrayList<Long> idToRemove = new ArrayList<Long>();
        try {
            final int idxId = c.getColumnIndexOrThrow("_id");
            final int intentIndex = c.getColumnIndexOrThrow("intent");
            final int titleIndex = c.getColumnIndexOrThrow("title");
            final int containerIndex = c.getColumnIndexOrThrow("container");
            final int itemTypeIndex = c.getColumnIndexOrThrow("itemType");
            final int lastVisitIndex = c.getColumnIndexOrThrow("lastVisit");
            final int isShortcutIndex = c.getColumnIndexOrThrow("isShortcut");
            final int iconPackageIndex = c.getColumnIndexOrThrow("iconPackage");
            final int iconResourceIndex = c.getColumnIndexOrThrow("iconResource");
            int count = 0;
            final IconTextureCache textureCache = IconTextureCache.getInstance();
            TextureRegion region;
            while (c.moveToNext()) {
                // The slot count rises only for rows that reach the end of the loop body. An app
                // row whose package is uninstalled hits continue before count++, so it takes no
                // slot and is neither kept nor deleted. For example, 18 rows with one uninstalled
                // app keep 16 and delete 1.
                if (count < 16) {
                    ShortcutItemInfo info = new ShortcutItemInfo();
                    info.itemId = c.getLong(idxId);
                    info.isShortcut = c.getInt(isShortcutIndex) == 1;
                    info.title = c.getString(titleIndex);

                    if (info.isShortcut) {
                        String intent = c.getString(intentIndex);
                        info.intent = Intent.parseUri(intent, 0);
                        // A shortcut that already has a texture region skips loading its icon; the
                        // region is only created after a lookup miss.
                        region = textureCache.getInfoRegion(info, false);
                        if (region == null) {
                            String iconResource = c.getString(iconResourceIndex);
                            info.iconResource = new Intent.ShortcutIconResource();
                            String iconPackage = c.getString(iconPackageIndex);
                            info.iconResource.packageName = iconPackage;
                            info.iconResource.resourceName = iconResource;

                            // Shortcut icons in the hard-coded package are themed by the name
                            // after the last '/'. Other names and packages are loaded as resources
                            // through the launcher.
                            if ("com.show.launcher2".equals(iconPackage)) {
                                int lastindex = iconResource.lastIndexOf("/");
                                if (lastindex > 0) {
                                    String name = iconResource.substring(lastindex + 1);
                                    Drawable themeDrawable = ThemeManager.loadDrawable(name);
                                    info.icon = IconRenderer.getInstance().renderSimple(themeDrawable);
                                } else {
                                    final Resources resources = pm.getResourcesForApplication(iconPackage);
                                    if (resources != null) {
                                        final int id = resources.getIdentifier(iconResource, null, null);
                                        info.icon = launcher.loadResourceBitmap(iconPackage, id);
                                    }
                                }
                            } else {
                                final Resources resources = pm.getResourcesForApplication(iconPackage);
                                if (resources != null) {
                                    final int id = resources.getIdentifier(iconResource, null, null);
                                    info.icon = launcher.loadResourceBitmap(iconPackage, id);
                                }
                            }

                            region = textureCache.getInfoRegion(info, true);
                        }

                    } else {
                        ComponentName componentName = ComponentName.unflattenFromString(c.getString(intentIndex));

                        // If the component no longer exists, then skip it
                        if (componentName != null && componentName.getPackageName() != null) {
                            if (!LauncherUtils.isPackageInstalled(app, componentName.getPackageName())) {
                                continue;
                            }
                        }
                        info.componentName = componentName;

                        if (info.icon == null || info.icon.isRecycled()) {
                            Drawable drawable = context.getPackageManager().getActivityIcon(componentName);
                            info.icon = IconRenderer.getInstance().renderToBitmap(drawable);
                        }
                        region = textureCache.getInfoRegion(info, true);
                    }

                    info.iconTexture = region;

                    info.lastVisit = c.getLong(lastVisitIndex);

                    recentItems.add(info);
                } else {
                    idToRemove.add(c.getLong(idxId));
                }
                count++;

            }

            // Deletes run synchronously on the caller's thread, one URI per extra row.
            int size = idToRemove.size();
            for (int i = 0; i < size; i++) {
                final Uri uri = RecentsUris.buildRecentsUri(idToRemove.get(i), false);
                cr.delete(uri, null, null);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            c.close();
        }

        return recentItems;
    }

    /**
     * Reads callbacks without taking lock. It reloads only when a callback is still reachable and
     * the all-apps view is not visible.
     */
    public void reloadWorkspaceIfNeeded() {
        Callbacks callback;
        boolean reload = false;
        if (callbacks != null) {
            callback = callbacks.get();
            if (callback != null && !callback.isAllAppsVisible()) {
                reload = true;
            }
        }

        if (reload) {
            startLoader(false);
        }

    }

    public boolean isWorkspaceBound() {
        return workspaceBound;
    }

    public AppListManager getAppListManager() {
        return appListManager;
    }

    /**
     * Package broadcasts become PackageChangeTask posts: added without replacing → 1, removed
     * without replacing → 3, removed while replacing → 0 (ignored), and changed or added while
     * replacing keep 2. External apps becoming available post 1 and reload; becoming unavailable
     * posts 4. Locale changes always reload; configuration changes reload only on a new mcc.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "onReceive intent=" + intent.getData() + " " + intent.getAction());

        final String action = intent.getAction();

        if (Intent.ACTION_PACKAGE_CHANGED.equals(action) || Intent.ACTION_PACKAGE_REMOVED.equals(action)
                || Intent.ACTION_PACKAGE_ADDED.equals(action)) {
            final String packageName = intent.getData().getSchemeSpecificPart();
            final boolean replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);

            // operation code handed to PackageChangeTask; 0 means nothing to do
            int opType = 2;
            if (packageName == null || packageName.length() == 0) {
                // they sent us a bad intent
                return;
            }

            if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
                if (!replacing) {
                    opType = 3;
                } else {
                    opType = 0;
                }
            } else if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
                if (!replacing) {
                    opType = 1;
                }
            }

            // Package changes are dropped while no Launcher instance exists.
            if (opType != 0 && Launcher.getInstance() != null) {
                PackageChangeTask task = new PackageChangeTask(this, opType, new String[] { packageName });
                postPackageChange(task);
            }
        } else if (Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE.equals(action)) {

            // The package list comes straight from the broadcast extra and is passed on as it is.
            String packages[] = intent.getStringArrayExtra(Intent.EXTRA_CHANGED_PACKAGE_LIST);

            PackageChangeTask task = new PackageChangeTask(this, 1, packages);

            postPackageChange(task);
            reloadWorkspaceIfNeeded();

            if (Launcher.getInstance() != null && Launcher.getInstance().getLauncherUi() != null) {
                Launcher.getInstance().getLauncherUi().refreshPackages(packages);
            }

            LauncherUtils.setAvailable(true);
        } else if (Intent.ACTION_EXTERNAL_APPLICATIONS_UNAVAILABLE.equals(action)) {
            String packages[] = intent.getStringArrayExtra(Intent.EXTRA_CHANGED_PACKAGE_LIST);
            PackageChangeTask task = new PackageChangeTask(this, 4, packages);
            postPackageChange(task);

            LauncherUtils.setAvailable(false);
        } else if (Intent.ACTION_LOCALE_CHANGED.equals(action)) {
            reloadAfterChange();
        } else if (Intent.ACTION_CONFIGURATION_CHANGED.equals(action)) {
            // Reload only when the mobile country code changed
            Configuration currentConfig = context.getResources().getConfiguration();
            if (mcc != currentConfig.mcc) {
                Log.d(TAG, "Reload apps on config change. curr_mcc:" + currentConfig.mcc + " prevmcc:" + mcc);
                reloadAfterChange();
            }

            // Stored after every configuration change, so the next broadcast is compared with the
            // latest mcc.
            mcc = currentConfig.mcc;
        }
    }

}
