/*
 * Runs on a loader thread, reading the launcher's stored layout from content providers and the
 * package manager into LauncherModel's static collections, then posting Runnables to model.handler
 * that hand the results to the attached Callbacks. run() does two steps, workspace and all-apps,
 * in an order chosen by whether the callbacks report pending apps. Between the steps it blocks in
 * waitForPreviousStep until the handler has run the first step's bindings. stopLoading sets
 * stopped under the task's monitor and notifies, which ends that wait and makes the cursor and
 * batch loops quit at their next check. After both steps, the icons remembered during loading are
 * handed to saveIconIfChanged, and the task clears model.loaderTask if it is still the current
 * one.
 */
package com.jalvaza.launcher3d;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.Log;

import com.jalvaza.launcher3d.appinfo.AppInfo;
import com.jalvaza.launcher3d.appinfo.AppShortcutInfo;
import com.jalvaza.launcher3d.appinfo.FolderInfo;
import com.jalvaza.launcher3d.appinfo.ItemInfo;
import com.jalvaza.launcher3d.appinfo.PlainItemInfo;
import com.jalvaza.launcher3d.queue.OnFinishedListener;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Loads the workspace and the all-apps list in the background and posts the
 * binding work to the model's handler.
 */
class LoaderTask implements Runnable {
	/**
	 * Shared model whose handler, lock, callbacks and static collections all loading and binding
	 * go through.
	 */
	private final LauncherModel model;
	/**
	 * Set to null at the end of run(); every load method reads it, so they are only usable before
	 * that point.
	 */
	private Context context;

	/**
	 * Set when loading has been asked to stop.
	 */
	private boolean stopped;

	/**
	 * Set true on entering loadWorkspace; nothing in this class clears it.
	 */
	boolean loadingWorkspace;

	/**
	 * Set once the UI thread has finished binding the previous step.
	 */
	boolean bindDone;

	/**
	 * Passed to both createAppShortcutInfo and the AppInfo constructor, so labels resolved in one
	 * step are available to the other within this task.
	 */
	private HashMap<Object, CharSequence> labelCache;
	/**
	 * Only exposed through isLoadAllAppsFirst; run() picks its step order from hasAppsPending
	 * instead.
	 */
	private boolean loadAllAppsFirst;

	LoaderTask(LauncherModel model, Context context, boolean loadAllAppsFirst) {
		this.model = model;
		this.context = context;
		this.loadAllAppsFirst = loadAllAppsFirst;
		this.labelCache = new HashMap<Object, CharSequence>();
	}

	/**
	 * Items are read only when model.workspaceBound is false, otherwise the model's existing
	 * collections are just rebound. The flag is set under the monitor and only if not stopped, so
	 * a load cut short leaves it false and returns without binding, and the next task reads the
	 * items again.
	 */
	private void loadWorkspace() {
		this.loadingWorkspace = true;
		Log.d("Launcher.Model", "loadAndBindWorkspace mWorkspaceLoaded="
				+ model.workspaceBound);
		if (!model.workspaceBound) {
			loadWorkspaceItems();
			synchronized (this) {
				if (stopped) {
					return;
				}
				model.workspaceBound = true;
			}
		}
		bindWorkspace();
	}

	/**
	 * Holding the monitor while posting and checking means a stopLoading call, which needs the
	 * same monitor, can only notify while this thread is inside wait(). The loop re-checks both
	 * flags after every wake-up, so an interrupt or spurious wake-up just waits again.
	 */
	private void waitForPreviousStep() {
		// make sure previous part of workspace has been bound
		synchronized (this) {
			long sTime = SystemClock.uptimeMillis();
			// Posted at the end of the handler queue, so it runs after the bindings that were
			// posted earlier; it sets bindDone and wakes this thread.
			model.handler.post(new BindingStepDoneTask(this));
			while (!stopped && !bindDone) {
				try {
					this.wait();
				} catch (InterruptedException ex) {
				}
			}
			Log.d("Launcher.Model", "waited " + (SystemClock.uptimeMillis() - sTime) + "ms for previous step to finish binding");
		}
	}

	/**
	 * Rebuilds the workspace from scratch: every favorites row becomes a shortcut, folder, widget
	 * or plain item according to itemType and is filed into desktopItems, folders, widgetItems and
	 * itemsById under its _id. Shortcut rows that cannot be built are deleted from the provider at
	 * once; widgets whose provider is gone are collected and deleted after the cursor is closed.
	 */
	private void loadWorkspaceItems() {
		long start = SystemClock.uptimeMillis();

		final Context context = this.context;
		final ContentResolver contentResolver = context.getContentResolver();
		final PackageManager manager = context.getPackageManager();
		final AppWidgetManager appWidgetManager = AppWidgetManager
				.getInstance(context);

		// In safe mode the check that deletes widgets with no installed provider is skipped.
		final boolean isSafeMode = manager.isSafeMode();
		// The stored apps are built with the theme icon map, so it is read before them.
		model.prepareIcons(context);

		// Clearing every static collection first makes a reload replace the previous contents
		// rather than append to them.
		LauncherModel.recentItems.clear();
		LauncherModel.desktopItems.clear();
		LauncherModel.widgetItems.clear();
		LauncherModel.folders.clear();
		LauncherModel.itemsById.clear();
		LauncherModel.iconBytesCache.clear();

		// Row ids of widgets to delete, deferred until the cursor has been closed.
		ArrayList<Long> savedNoWidgetIds = new  ArrayList<Long>();

		// All columns of all rows, in the provider's default order.
		final Cursor c = contentResolver.query(FavoritesUris.favoritesUri, null,
				null, null, null);

		try {
			// getColumnIndexOrThrow throws IllegalArgumentException for a missing column; that
			// leaves the method through the finally block, which still closes the cursor.
			final int idIndex = c
					.getColumnIndexOrThrow("_id");
			final int intentIndex = c
					.getColumnIndexOrThrow("intent");
			final int titleIndex = c
					.getColumnIndexOrThrow("title");
			final int iconTypeIndex = c
					.getColumnIndexOrThrow("iconType");
			final int iconIndex = c
					.getColumnIndexOrThrow("icon");
			final int cellXIndex = c
					.getColumnIndexOrThrow("cellX");
			final int cellYIndex = c
					.getColumnIndexOrThrow("cellY");
			final int iconPackageIndex = c
					.getColumnIndexOrThrow("iconPackage");
			final int iconResourceIndex = c
					.getColumnIndexOrThrow("iconResource");
			final int containerIndex = c
					.getColumnIndexOrThrow("container");
			final int itemTypeIndex = c
					.getColumnIndexOrThrow("itemType");
			final int appWidgetIdIndex = c
					.getColumnIndexOrThrow("appWidgetId");
			final int screenIndex = c
					.getColumnIndexOrThrow("screen");
			// Items carry two coordinate sets: cellX/cellY from the cell columns and
			// locX/locY/locZ from these.
			final int cellXIndex_ = c
					.getColumnIndexOrThrow("locX");
			final int cellYIndex_ = c
					.getColumnIndexOrThrow("locY");
			final int cellZIndex_ = c
					.getColumnIndexOrThrow("locZ");

			final int spanXIndex = c
					.getColumnIndexOrThrow("spanX");
			final int spanYIndex = c
					.getColumnIndexOrThrow("spanY");

			// The same column is read as actionId for shortcuts and as pageIndex for folders.
			final int actionIndex = c
					.getColumnIndexOrThrow("actionId");
			final int iconUrlIndex = c
					.getColumnIndexOrThrow("iconUrl");

			final int descIndex = c
					.getColumnIndexOrThrow("info");
			final int urlIndex = c
					.getColumnIndexOrThrow("downUrl");
			final int fileSzIndex = c
					.getColumnIndexOrThrow("fileSize");
			final int categoryIndex_ = c
					.getColumnIndexOrThrow("category");

			// The stop flag is checked before each row, so a stop takes effect at the next row,
			// not mid-row.
			while (!stopped && c.moveToNext()) {
				AppShortcutInfo info = null;

				// Any exception inside a row is logged as a warning and only that row is lost; the
				// loop moves on to the next one.
				try {
					int itemType = c.getInt(itemTypeIndex);

					// Types 0 and 1 become shortcuts (0 through createAppShortcutInfo, 1 through
					// createShortcutInfo), 2 a folder, 4 a widget, and any other value a
					// PlainItemInfo.
					switch (itemType) {
					case 0:
					case 1:
						String intentDescription = c.getString(intentIndex);
						Intent intent = null;
						try {
							// A row whose intent cannot be parsed is skipped but, unlike a
							// shortcut that fails to build, is not deleted.
							intent = Intent.parseUri(intentDescription, 0);
						} catch (URISyntaxException e) {
							e.printStackTrace();
							continue;
						}

						if (itemType == 0) {
							info = model.createAppShortcutInfo(manager, intent,
									context, c, iconIndex, titleIndex, labelCache);
						} else {
							// Both getters are checked for null first because an intent may have
							// no action or no categories; only a launcher-style intent gets the
							// new-task and reset-task flags.
							if (intent.getAction() != null
									&& intent.getCategories() != null
									&& intent.getAction().equals(Intent.ACTION_MAIN)
									&& intent.getCategories().contains(
											Intent.CATEGORY_LAUNCHER)) {
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
										| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
							}
							info = model.createShortcutInfo(c, context,
									iconTypeIndex, iconPackageIndex,
									iconResourceIndex, iconIndex, titleIndex,
									actionIndex, iconUrlIndex, descIndex,
									urlIndex, fileSzIndex, intent);
						}

						// The failed row is deleted from the provider, so it is not tried again on
						// the next load.
						if (info == null) {
							long id = c.getLong(idIndex);
							Log.e("Launcher.Model", "Error loading shortcut "
									+ id + ", removing it");
							contentResolver.delete(
									FavoritesUris.buildFavoritesUri(id, false),
									null, null);
							continue;
						}

						// The intent is assigned after creation, so the stored item carries any
						// flags added above.
						info.intent = intent;
						info.itemId = c.getLong(idIndex);
						int container = c.getInt(containerIndex);
						info.container = container;
						info.screen = c.getInt(screenIndex);
						info.locX = c.getInt(cellXIndex_);
						info.locY = c.getInt(cellYIndex_);
						info.locZ = c.getInt(cellZIndex_);
						info.actionId = c.getInt(actionIndex);

						try {
							info.cellX = c.getInt(cellXIndex);
							info.cellY = c.getInt(cellYIndex);
						} catch (Exception e) {
							// cell columns are optional
						}

						// Containers -100, -101 and -102 go to desktopItems; any other value is
						// taken as the id of a folder, fetched through getOrCreateFolder. Case 2
						// uses getOrCreateFolder with its own row id as well, so a child such as a
						// shortcut with container 12 that is read before row 12 is routed through
						// the same call the folder row uses.
						switch (container) {
						case -100:
						case -101:
						case -102:
							LauncherModel.desktopItems.add(info);
							break;
						default:
							// Item is in a user folder
							FolderInfo folderInfo = LauncherModel.getOrCreateFolder(
									LauncherModel.folders, container);
							folderInfo.addItem(info);
							break;
						}
						// Keyed by row id; a repeated id would overwrite the earlier entry.
						LauncherModel.itemsById.put(info.itemId, info);
						// remember the stored icon so it can be verified once loading is done
						model.cacheIconBytes(LauncherModel.iconBytesCache, info, c, iconIndex);
						break;

					case 2:
						long folderId = c.getLong(idIndex);
						FolderInfo folderInfo = LauncherModel.getOrCreateFolder(
								LauncherModel.folders, folderId);
						folderInfo.title = c.getString(titleIndex);
						folderInfo.itemId = folderId;

						// Only folders read the category column.
						folderInfo.category = c.getInt(categoryIndex_);

						int folderContainer = c.getInt(containerIndex);
						folderInfo.container = folderContainer;
						folderInfo.screen = c.getInt(screenIndex);
						folderInfo.locX = c.getInt(cellXIndex_);
						folderInfo.locY = c.getInt(cellYIndex_);
						folderInfo.pageIndex = c.getInt(actionIndex);
						try {
							folderInfo.cellX = c.getInt(cellXIndex);
							folderInfo.cellY = c.getInt(cellYIndex);
						} catch (Exception e) {
							// cell columns are optional
						}
						// Folders are added to desktopItems only for containers -100 and -101;
						// others are reachable only through folders and itemsById.
						switch (folderContainer) {
						case -100:
						case -101:
							LauncherModel.desktopItems.add(folderInfo);
							break;
						}

						LauncherModel.itemsById.put(folderInfo.itemId, folderInfo);
						LauncherModel.folders.put(folderInfo.itemId,
								folderInfo);
						break;

					case 4:
						final int appWidgetId = c.getInt(appWidgetIdIndex);
						final long widgetId = c.getLong(idIndex);
						final AppWidgetProviderInfo appWidgetInfo = appWidgetManager
								.getAppWidgetInfo(appWidgetId);
						// The widget is dropped when, outside safe mode, the manager returns no
						// info, no provider or no provider package name.
						if (!isSafeMode
								&& (appWidgetInfo == null
										|| appWidgetInfo.provider == null || appWidgetInfo.provider
										.getPackageName() == null)) {
							Log.e("Launcher.Model",
									"Deleting widget that isn't installed anymore: id="
											+ widgetId + " appWidgetId="
											+ appWidgetId);
							savedNoWidgetIds.add(widgetId);
						} else {
							final LauncherAppWidgetInfo widgetInfo = new LauncherAppWidgetInfo(
									appWidgetId, appWidgetInfo.provider);
							widgetInfo.itemId = widgetId;
							widgetInfo.screen = c.getInt(screenIndex);
							widgetInfo.locX = c.getInt(cellXIndex_);
							widgetInfo.locY = c.getInt(cellYIndex_);
							// The cell position defaults to the loc values and is replaced by the
							// cell columns when those can be read.
							widgetInfo.cellX = widgetInfo.locX;
							widgetInfo.cellY = widgetInfo.locY;
							widgetInfo.spanX = c.getInt(spanXIndex);
							widgetInfo.spanY = c.getInt(spanYIndex);
							try {
								widgetInfo.cellX = c.getInt(cellXIndex);
								widgetInfo.cellY = c.getInt(cellYIndex);
							} catch (Exception e) {
								// keep the location as cell position
							}

							int widgetContainer = c.getInt(containerIndex);
							// Only widgets in containers -100 or -101 are kept; any other widget
							// is skipped without being deleted and is not put into itemsById.
							if ((widgetContainer == -100 || widgetContainer == -101)) {
								widgetInfo.container = c.getInt(containerIndex);
								LauncherModel.itemsById.put(widgetInfo.itemId,
										widgetInfo);
								LauncherModel.widgetItems.add(widgetInfo);
							} else {
								Log.e("Launcher.Model",
										"Widget found where container != CONTAINER_DESKTOP nor CONTAINER_HOTSEAT - ignoring!");
							}
						}
						break;
					default:
						// Every other type is stored as a PlainItemInfo that keeps the raw
						// itemType and is added to desktopItems whatever its container.
						PlainItemInfo plainItemInfo = new PlainItemInfo();
						plainItemInfo.itemId = c.getLong(idIndex);
						plainItemInfo.container = c.getLong(containerIndex);
						plainItemInfo.screen = c.getInt(screenIndex);
						plainItemInfo.locX = c.getInt(cellXIndex_);
						plainItemInfo.locY = c.getInt(cellYIndex_);
						plainItemInfo.spanX = c.getInt(spanXIndex);
						plainItemInfo.spanY = c.getInt(spanYIndex);

						plainItemInfo.itemType = itemType;
						try {
							plainItemInfo.cellX = c.getInt(cellXIndex);
							plainItemInfo.cellY = c.getInt(cellYIndex);
						} catch (Exception e) {
							// cell columns are optional
						}

						LauncherModel.desktopItems
								.add(plainItemInfo);
						LauncherModel.itemsById.put(plainItemInfo.itemId,
								plainItemInfo);

						break;

					}
				} catch (Exception e) {
					Log.w("Launcher.Model", "Desktop items loading interrupted:", e);
				}
			}
		} finally {
			// Runs even when a column lookup throws before the loop starts.
			c.close();
		}

		// remove widgets whose provider is gone
		if (savedNoWidgetIds.size() > 0) {
			// Each delete goes through the same ContentProviderClient; a RemoteException for one
			// id is logged and the loop continues with the rest.
			final ContentProviderClient cr = contentResolver
					.acquireContentProviderClient(FavoritesUris.favoritesUri);
			for (long id : savedNoWidgetIds) {
				Log.d("Launcher.Model", "Removed id = " + id);
				try {
					cr.delete(FavoritesUris.buildFavoritesUri(id, false), null,
							null);
				} catch (RemoteException e) {
					Log.w("Launcher.Model", "Could not remove id = " + id);
				}
			}
		}

		Log.d("Launcher.Model", "loaded workspace in "
				+ (SystemClock.uptimeMillis() - start) + "ms");

		Log.d("Launcher.Model", "workspace layout: ");
		for (int y = 0; y < LauncherModel.cellCountY; y++) {
			String line = "";
			for (int x = 0; x < 5; x++) {
				if (x > 0)
					line += " | ";
			}
			Log.d("Launcher.Model", "[ " + line + " ]");
		}

	}

	/**
	 * Posts the whole workspace to the UI in a fixed order, which the handler keeps: the start
	 * notice, items in chunks of six, the folder-aware WorkspaceBinder, a log step, widgets on the
	 * current page, the other widgets, the resume notice and a final timing log.
	 */
	private void bindWorkspace() {
		final long t = SystemClock.uptimeMillis();
		Runnable r;

		final Callbacks oldCallbacks = model.callbacks.get();
		if (oldCallbacks == null) {
			// No launcher attached, nothing to bind to.
			Log.w("Launcher.Model", "LoaderTask running with no launcher");
			return;
		}

		// Figure out which workspace we are binding to
		int currentScreen = oldCallbacks.getCurrentPage();

		// Sorting and reordering happen on the list snapshotItems returns, not on the model's
		// collections.
		ArrayList<ItemInfo> all = model.snapshotItems();

		Collections.sort(all, new ItemPositionComparator(this));

		ArrayList<ItemInfo> tmpWorkspaceItems = new ArrayList<ItemInfo>();
		System.out.println("tmpWorkspaceItems.size=" + all.size());
		// items of the current desktop page and of the dock are bound first
		for (ItemInfo item : all) {
			// add(0, …) prepends, so current-page and dock items move to the front in reverse of
			// their sorted order. Example: sorted [A dock, B page 2, C current page] gives [A],
			// then [A, B], then [C, A, B].
			if (item.container == -100L && item.screen == currentScreen) {
				tmpWorkspaceItems.add(0, item);
			} else if (item.container == -101L) {
				tmpWorkspaceItems.add(0, item);
			} else {
				tmpWorkspaceItems.add(item);
			}
		}

		System.out.println("workspaceItems.size=" + tmpWorkspaceItems.size());

		// Tell the workspace that we're about to start firing items at it
		r = new PendingWorkRunner(this, oldCallbacks);
		model.handler.post(r);

		// Add the items to the workspace.
		int N = tmpWorkspaceItems.size();
		System.out.println("addItem N=" + N);
		// bind in chunks of 6
		for (int i = 0; i < N;) {
			final Callbacks callbacks = oldCallbacks;
			final int start = i;
			// Full chunks of six, then the remainder; for N = 14 the chunks are (0, 6), (6, 6) and
			// (12, 2).
			final int chunkSize = (i + 6) <= N ? 6 : (N - i);
			r = new ItemRangeBinder(this, callbacks, tmpWorkspaceItems, start, chunkSize);
			model.handler.post(r);

			i += chunkSize;
		}

		// The map is copied so a later reload clearing LauncherModel.folders does not change what
		// the UI thread receives; the FolderInfo objects themselves are shared.
		HashMap<Long, FolderInfo> folders = new HashMap<Long, FolderInfo>(LauncherModel.folders);
		r = new WorkspaceBinder(this, tmpWorkspaceItems, t, oldCallbacks, folders);
		model.handler.post(r);

		r = new WidgetBindingLogger(this);
		model.handler.post(r);

		final int N0 = LauncherModel.widgetItems.size();
		for (int i = 0; i < N0; i++) {
			final LauncherAppWidgetInfo widget = LauncherModel.widgetItems.get(i);

			// Widgets are walked twice: the current page's go to WorkspaceItemNotifier first, all
			// others to WorkspaceItemRefresher afterwards.
			if (widget.screen == currentScreen) {
				// Bind the widgets of the current page first
				r = new WorkspaceItemNotifier(this, oldCallbacks, widget);
				model.handler.post(r);
			}
		}

		for (int i = 0; i < N0; i++) {
			final LauncherAppWidgetInfo widget = LauncherModel.widgetItems.get(i);

			if (widget.screen != currentScreen) {
				r = new WorkspaceItemRefresher(this, oldCallbacks, widget);
				model.handler.post(r);
			}
		}

		r = new ResumeNotifier(this, oldCallbacks);
		model.handler.post(r);

		r = new WorkspaceBoundLogger(this, t);
		model.handler.post(r);
	}

	/**
	 * When the apps are not yet bound they are loaded in batches, which also posts their bindings;
	 * otherwise the cached list is only rebound. allAppsBound is set only if the load was not
	 * stopped.
	 */
	private void loadAllApps() {
		Log.d("Launcher.Model", "loadAndBindAllApps mAllAppsLoaded="
				+ model.allAppsBound);
		if (!model.allAppsBound) {
			loadAllAppsByBatch();
			synchronized (this) {
				if (!stopped) {
					model.allAppsBound = true;
				}
			}
		} else {
			bindAllAppsOnly();
		}
	}

	private void bindAllAppsOnly() {
		System.out.println("@@@ LauncherModel :: onlyBindAllApps");
		final Callbacks oldCallbacks = model.callbacks.get();
		if (oldCallbacks == null) {
			// No launcher attached, nothing to bind to.
			Log.w("Launcher.Model",
					"LoaderTask running with no launcher (onlyBindAllApps)");
			return;
		}

		// shallow copy
		@SuppressWarnings("unchecked")
		final ArrayList<AppInfo> list = (ArrayList<AppInfo>) model.appListManager.apps
				.clone();
		Runnable r = new AppsCacheBinder(this, oldCallbacks, list);
		model.handler.post(r);
	}

	/**
	 * Queries all launcher activities, matches each against the saved layout, and posts them to
	 * the UI in batches, sleeping between batches when a delay is configured. Returns early with
	 * nothing posted when there are no callbacks or the query finds no apps.
	 */
	private void loadAllAppsByBatch() {

		final long t = SystemClock.uptimeMillis();

		final Callbacks oldCallbacks = model.callbacks.get();
		if (oldCallbacks == null) {
			// No launcher attached, nothing to bind to.
			Log.w("Launcher.Model",
					"LoaderTask running with no launcher (loadAllAppsByBatch)");
			return;
		}

		final Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

		final Context context = this.context;
		final PackageManager packageManager = context.getPackageManager();
		List<ResolveInfo> apps = null;

		// Starts at MAX_VALUE so the loop is entered; the first pass replaces it with the real app
		// count.
		int N = Integer.MAX_VALUE;

		int startIndex;
		int i = 0;
		int batchSize = -1;

		// Fills appList with the saved positions that the loop below matches each app against.
		loadSavedLayout();
		model.prepareIcons(context);

		while (i < N && !stopped) {
			// Only the first pass clears the list manager and runs the query.
			if (i == 0) {
				model.appListManager.clear();

				final long qiaTime = SystemClock.uptimeMillis();
				apps = packageManager.queryIntentActivities(mainIntent, 0);
				Log.d("Launcher.Model", "queryIntentActivities took "
						+ (SystemClock.uptimeMillis() - qiaTime) + "ms");
				if (apps == null) {
					return;
				}

				N = apps.size();
				Log.d("Launcher.Model", "queryIntentActivities got " + N
						+ " apps");
				if (N == 0) {
					return;
				}

				// a batch size of 0 loads everything in one batch
				batchSize = model.allAppsBatchSize == 0 ? N : model.allAppsBatchSize;

				final long sortTime = SystemClock.uptimeMillis();
				Log.d("Launcher.Model",
						"sort took " + (SystemClock.uptimeMillis() - sortTime) + "ms");
			}

			final long t2 = SystemClock.uptimeMillis();

			startIndex = i;
			for (int j = 0; i < N && j < batchSize; j++) {
				// This builds the icon bitmaps.
				AppInfo info = new AppInfo(packageManager, apps.get(i),
						model.appLauncher, labelCache);
				// Saved entries are found with indexOf, so matching follows AppInfo's equals.
				int index = LauncherModel.appList.indexOf(info);
				if (index != -1) 
				{
					AppInfo savedInfo = LauncherModel.appList
							.get(index);
					info.itemId = savedInfo.itemId;
					// A saved position of 1 puts the app in hiddenApps at (-1, -1); other saved
					// entries keep their position and container, and apps with no saved entry are
					// added at (-1, -1).
					if (savedInfo.position == 1) // hidden
					{
						info.locX = -1;
						info.locY = -1;
						model.appListManager.hiddenApps.add(info);
					} else {
						info.locX = savedInfo.locX;
						info.locY = savedInfo.locY;
						info.container = savedInfo.container;
						model.appListManager.addApp(info);
					}
				} else {
					info.locX = -1;
					info.locY = -1;
					model.appListManager.addApp(info);
				}
				// An existing entry for the same component is copied into the new info, which then
				// replaces it in the map.
				AppInfo installedInfo = LauncherModel.appInfoByComponent.get(info.componentName);
				if (installedInfo != null) {
					info.copyFrom(installedInfo);
					LauncherModel.appInfoByComponent.put(info.componentName, info);
				}

				i++;
			}
			// True only while i is at most batchSize, that is for the first batch. Example: batch
			// 10, N 25: after the first batch i = 10 gives true, after the second i = 20 gives
			// false.
			boolean isShowAllApps = (i > batchSize ? false : true);
			// Null when loading was stopped or a different launcher is attached; AppsBinder
			// receives that value as is.
			Callbacks callbacks = getCallbacks(oldCallbacks);

			// The accumulated list is handed over and replaced by a new one, so each post carries
			// only what was added since the previous post.
			final ArrayList<AppInfo> pendingApps = model.appListManager.addedApps;
			model.appListManager.addedApps = new ArrayList<AppInfo>();
			model.handler.post(new AppsBinder(this, callbacks, isShowAllApps, pendingApps));

			Log.d("Launcher.Model", "batch of " + (i - startIndex) + " icons processed in "
					+ (SystemClock.uptimeMillis() - t2) + "ms");

			// The sleep is skipped after the last batch because i has reached N.
			if (model.allAppsBatchDelay > 0 && i < N) {
				try {
					Log.d("Launcher.Model", "sleeping for " + model.allAppsBatchDelay
							+ "ms");
					Thread.sleep(model.allAppsBatchDelay);
				} catch (InterruptedException exc) {
				}
			}

		}

		// The finishing task is posted only for a load that was not stopped.
		if (!stopped) {
			model.handler.post(new BindingFinishTask(this, oldCallbacks));
		}

		Log.d("Launcher.Model", "cached all " + N + " apps in "
				+ (SystemClock.uptimeMillis() - t) + "ms"
				+ (model.allAppsBatchDelay > 0 ? " (including delay)" : ""));

		// Requires the callbacks object to implement OnFinishedListener, otherwise the cast throws
		// ClassCastException; it runs even after a stop.
		oldCallbacks.getWidgetHost().setOnFinishedListener((OnFinishedListener) oldCallbacks);
	}

	/**
	 * Returns the current callbacks if they are still the given ones and
	 * loading has not been stopped, otherwise null.
	 */
	Callbacks getCallbacks(final Callbacks oldCallbacks) {

		// Checked under model.lock so the stop flag and the current callbacks are read together.
		synchronized (model.lock) {
			if (stopped) {
				return null;
			}

			if (model.callbacks == null) {
				return null;
			}

			final Callbacks callbacks = model.callbacks.get();
			if (callbacks != oldCallbacks) {
				return null;
			}
			if (callbacks == null) {
				Log.w("Launcher.Model", "no mCallbacks");
				return null;
			}
			return callbacks;
		}

	}

	boolean isLoadAllAppsFirst() {
		return loadAllAppsFirst;
	}

	/**
	 * notify() wakes a thread blocked in waitForPreviousStep; the loading loops see the flag at
	 * their next check.
	 */
	public void stopLoading() {
		synchronized (this) {
			stopped = true;
			this.notify();
		}
	}

	/**
	 * Reloads the saved all-apps layout into appList and the occupied cells into pendingIds, after
	 * clearing those and hiddenApps. An unparsable intent skips one row; any other exception stops
	 * reading, keeping the rows read so far.
	 */
	void loadSavedLayout() {
		model.pendingIds.clear();
		LauncherModel.appList.clear();
		model.appListManager.hiddenApps.clear();

		final Context context = this.context;
		final ContentResolver contentResolver = context.getContentResolver();

		// Column count used to turn a saved (locX, locY) into a single cell index.
		final int columns = LauncherPrefs.getAllappsCellColumns(context);

		final Cursor c = contentResolver.query(AllAppsUris.allAppsUri, null,
				null, null, null);
		try {
			final int idIndex = c
					.getColumnIndexOrThrow("_id");
			final int intentIndex = c
					.getColumnIndexOrThrow("intent");
			final int containerIndex = c
					.getColumnIndexOrThrow("container");
			final int cellXIndex = c
					.getColumnIndexOrThrow("locX");
			final int cellYIndex = c
					.getColumnIndexOrThrow("locY");
			final int displayModeIndex = c
					.getColumnIndexOrThrow("displayMode");

			Intent intent;
			while (c.moveToNext()) {
				String intentStr = c.getString(intentIndex);
				try {
					intent = Intent.parseUri(intentStr, 0);
				} catch (URISyntaxException e) {
					e.printStackTrace();
					continue;
				}
				AppInfo shortcut = new AppInfo();
				shortcut.componentName = intent.getComponent();

				shortcut.container = c.getLong(containerIndex);
				shortcut.itemId = c.getLong(idIndex);
				shortcut.intent = intent;
				shortcut.uriString = intentStr;
				shortcut.locX = c.getInt(cellXIndex);
				shortcut.locY = c.getInt(cellYIndex);
				shortcut.position = c.getInt(displayModeIndex);
				// hidden apps occupy no cell
				if (shortcut.position != 1) {
					// Example: with 4 columns, locX 2 and locY 3 give cell 2 + 3 × 4 = 14.
					model.pendingIds.add(shortcut.locX + shortcut.locY * columns);
				}
				LauncherModel.appList.add(shortcut);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
		}

	}

	@Override
	public void run() {
		final Callbacks oldCallbacks = model.callbacks.get();

		// With no launcher attached the workspace is loaded first.
		final boolean loadWorkspaceFirst = oldCallbacks != null ? (!oldCallbacks.hasAppsPending()) : true;

		if (loadWorkspaceFirst) {
			Log.d("Launcher.Model", "step 1: loading workspace");
			loadWorkspace();
		} else {
			Log.d("Launcher.Model", "step 1: special: loading all apps");
			loadAllApps();
		}

		// The second step is skipped entirely once loading was stopped during the first.
		if (!stopped) {
			waitForPreviousStep();

			// second step
			if (loadWorkspaceFirst) {
				Log.d("Launcher.Model", "step 2: loading all apps");
				loadAllApps();
			} else {
				Log.d("Launcher.Model", "step 2: special: loading workspace");
				loadWorkspace();
			}

			// Restore the default thread priority after we are done loading items
			synchronized (model.lock) {
				android.os.Process
						.setThreadPriority(android.os.Process.THREAD_PRIORITY_DEFAULT);
			}
		}

		// Runs even after a stop; every key must be an AppShortcutInfo or the cast throws.
		Log.d("Launcher.Model", "Comparing loaded icons to database icons");
		for (Object info : LauncherModel.iconBytesCache.keySet()) {
			model.saveIconIfChanged(context, (AppShortcutInfo) info, LauncherModel.iconBytesCache.get(info));
		}
		LauncherModel.iconBytesCache.clear();
		// Cleared so the task stops holding the context once loading is over.
		context = null;

		// A newer task stored in model.loaderTask is left in place.
		synchronized (model.lock) {
			// If we are still the last one to be scheduled, remove ourselves.
			if (model.loaderTask == this) {
				model.loaderTask = null;
			}
		}

	}
}
