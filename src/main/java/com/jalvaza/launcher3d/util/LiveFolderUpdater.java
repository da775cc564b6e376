/*
 * Background thread that fetches a server list of apps for one folder page and merges the
 * uninstalled ones into that folder's shortcuts. run posts the page index, keeps entries whose
 * package is non-blank and not installed, and passes them to placeShortcuts, which mutates
 * folderInfo.items in place. Each entry either takes over an existing unclaimed slot through
 * placeFromSlot or becomes a new appended shortcut. A per-page loading flag in LauncherPrefs
 * brackets the request.
 */
package com.jalvaza.launcher3d.util;

import android.content.Context;
import android.content.Intent;

import com.jalvaza.launcher3d.AppUrls;
import com.jalvaza.launcher3d.Launcher;
import com.jalvaza.launcher3d.LauncherPrefs;
import com.jalvaza.launcher3d.appinfo.AppShortcutInfo;
import com.jalvaza.launcher3d.appinfo.FolderInfo;
import com.jalvaza.launcher3d.appinfo.ItemInfo;
import com.jalvaza.launcher3d.http.HttpClientHelper;
import com.jalvaza.launcher3d.http.HttpConnectionStatus;
import com.jalvaza.launcher3d.view.AppGridView;
import com.jalvaza.launcher3d.view.AppIcon;
import com.jalvaza.launcher3d.view.folder.FolderView2;
import com.jalvaza.opengles2.ContextHolder;
import com.jalvaza.opengles2.texture.TextureRegion;
import com.show.launcher2.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class LiveFolderUpdater extends Thread {

	private FolderView2 container;
	private FolderInfo folderInfo;
	/**
	 * Set from the page's prefs loading flag at construction and again in run, so run exits early
	 * if that flag was set or if the same instance runs twice.
	 */
	private boolean started;

	public LiveFolderUpdater(FolderView2 container, FolderInfo folderInfo) {
		this.container = container;
		this.folderInfo = folderInfo;
		started = LauncherPrefs.isLiveFolderLoading(ContextHolder.get(), folderInfo.pageIndex);
	}

	private void placeShortcuts(ArrayList<AppDownloadInfo> allLiveFolders) {

		ArrayList<AppShortcutInfo> temp = folderInfo.items;
		AppGridView content = (AppGridView) container.getIconContainer();
		int maxItemCount = content.getCount();
		Collections.sort(temp, FolderInfo.ORDER_COMPARATOR);
		TextureRegion folderItemBackgroud = Launcher.getInstance().getAppLauncher().getDefaultRegion();

		Context context = ContextHolder.get();
		IconTextureCache iconCache = IconTextureCache.getInstance();

		HashSet<String> allAppNames = new HashSet<String>();
		HashSet<Integer> placedIndex = new HashSet<Integer>();
		ArrayList<AppDownloadInfo> filter = new ArrayList<AppDownloadInfo>();
		// Marks a slot as occupied when its package is blank, installed, or named by a server
		// entry; matched entries are removed from allLiveFolders so they are not placed twice.
		// Slots left unmarked hold uninstalled apps the server no longer lists, and only those can
		// be taken over.
		for (int i = 0; i < temp.size(); i++) {
			AppShortcutInfo shortcut = temp.get(i);
			String pkgName = ItemInfo.packageNameOf(shortcut.intent);
			System.out.println("contents pkgname --- >" + pkgName);
			if (pkgName.trim().length() > 0) {
				if (LauncherUtils.isPackageInstalled(context, pkgName)) {
					placedIndex.add(i);
				} else {
					for (int j = 0; j < allLiveFolders.size(); j++) {
						AppDownloadInfo info = allLiveFolders.get(j);
						if (info.packageName.equals(pkgName)) {
							placedIndex.add(i);
							filter.add(info);
						}
					}
					for (int j = 0; j < filter.size(); j++) {
						AppDownloadInfo info = filter.get(j);
						if (allLiveFolders.contains(info)) {
							allLiveFolders.remove(info);
						}
					}

				}
			} else {
				placedIndex.add(i);
			}
		}

		// Scan position through temp. placeFromSlot advances it through nextIndex, and the else
		// branch advances it after an append.
		int emptyFrom = 0;

		int folder_id = 20111;
		int fCount = allLiveFolders.size();
		// Starts at 0 and grows by 30 for each new shortcut; it is passed to each new
		// IconDownloadThread.
		long fd = 0;
		for (int j = 0; j < fCount; j++) {

			String pkgName = allLiveFolders.get(j).packageName;
			System.out.println("live folder --- >" + allLiveFolders.size() + " " + j + " " + emptyFrom + "  " + pkgName + " "
					+ LauncherUtils.isPackageInstalled(Launcher.getInstance(), pkgName));
			AppDownloadInfo info = allLiveFolders.get(j);
			// Example: temp holds 4 items with only index 2 unmarked, and the entries are A and B.
			// A reuses slot 2, so emptyFrom becomes 3. For B the scan finds 3 occupied and reaches
			// 4, which equals the size, so B is appended at index 4 (col 1, row 1 on the 3-column
			// grid).
			if (emptyFrom < temp.size()) {
				boolean placed = placeFromSlot(emptyFrom, maxItemCount, placedIndex, temp, content, folderItemBackgroud, info);
				emptyFrom = nextIndex;

				// Runs only when the scan found no free slot. The new index goes into placedIndex,
				// so the next scan skips it even though emptyFrom is not advanced here. Entries
				// whose package is already in the folder are dropped.
				if (!placed && emptyFrom >= temp.size() && !placedIndex.contains(emptyFrom) && !containsPackage(temp, info)) {
					placedIndex.add(emptyFrom);
					int col = emptyFrom % 3;
					int row = emptyFrom / 3;

					AppShortcutInfo shortcut = new AppShortcutInfo();
					shortcut.useBitmapIcon = true;
					shortcut.container = folderInfo.itemId;
					shortcut.title = info.name;
					shortcut.locX = col;
					shortcut.locY = row;

					shortcut.iconTexture = iconCache.getResourceRegion(R.drawable.ic_launcher);
					Intent intent = new Intent("com.jalvaza.launcher3.ACTION_SHORTCUT");
					intent.setPackage(info.packageName);
					shortcut.intent = intent;
					// On page 6, theme packages get actionId 20111 and the system-app flag;
					// placeFromSlot does the same for reused slots.
					if (folderInfo.pageIndex == 6 && info.packageName.contains("com.jalvaza.theme")) {
						shortcut.actionId = folder_id;
						shortcut.isSystemApp = true;
					}
					AppIcon icon = container.addFolderIcon(shortcut);
					temp.add(shortcut);

					new IconDownloadThread(icon, info, shortcut, true, fd).start();
					fd += 30;

				}

			} else {

				// Reached once emptyFrom is at or past the end of temp, as with an empty folder;
				// this branch appends and advances emptyFrom itself.
				if (!containsPackage(temp, info)) {
					System.out.println("live folder 1 --- >" + j + " " + pkgName + " " + LauncherUtils.isPackageInstalled(Launcher.getInstance(), pkgName));

					int col = emptyFrom % 3;
					int row = emptyFrom / 3;

					AppShortcutInfo shortcut = new AppShortcutInfo();
					shortcut.useBitmapIcon = true;
					shortcut.container = folderInfo.itemId;
					shortcut.title = info.name;
					shortcut.locX = col;
					shortcut.locY = row;

					shortcut.iconTexture = iconCache.getResourceRegion(R.drawable.ic_launcher);
					Intent intent = new Intent("com.jalvaza.launcher3.ACTION_SHORTCUT");
					intent.setPackage(info.packageName);
					shortcut.intent = intent;
					if (folderInfo.pageIndex == 6 && info.packageName.contains("com.jalvaza.theme")) {
						shortcut.actionId = folder_id;
						shortcut.isSystemApp = true;
					}
					placedIndex.add(emptyFrom);
					AppIcon icon = container.addFolderIcon(shortcut);
					temp.add(shortcut);

					new IconDownloadThread(icon, info, shortcut, true, fd).start();
					fd += 30;

					emptyFrom++;
				}
			}

		}

	}

	/**
	 * Second result of placeFromSlot: where the caller's next scan starts. Read it right after
	 * each call.
	 */
	private int nextIndex;

	/**
	 * Recursively finds the first index from emptyFrom that is not in placedIndex. On a hit, it
	 * hands that shortcut and its cell's icon to an IconDownloadThread and returns true, with
	 * nextIndex one past the hit. If the scan runs off the end, it returns false with nextIndex
	 * equal to temp.size(). Recursion depth grows with the number of occupied slots skipped.
	 */
	private boolean placeFromSlot(int emptyFrom, int maxItemCount, HashSet<Integer> placedIndex, ArrayList<AppShortcutInfo> temp,
			AppGridView content, TextureRegion folderItemBackgroud, AppDownloadInfo info) {

		boolean placed = false;
		if (!placedIndex.contains(emptyFrom)) {

			AppShortcutInfo shortcut = temp.get(emptyFrom);
			String pkgName = ItemInfo.packageNameOf(shortcut.intent);
			if (folderInfo.pageIndex == 6 && pkgName.contains("com.jalvaza.theme")) {
				shortcut.actionId = 20111;
				shortcut.isSystemApp = true;
			}

			System.out.println("insert info --- >" + info.name + "  " + shortcut.title);
			int col = emptyFrom % 3;
			int row = emptyFrom / 3;
			AppIcon icon = (AppIcon) content.findCellAt(col, row);
			if (icon != null) {
				new IconDownloadThread(icon, info, shortcut, false).start();
			}
			nextIndex = emptyFrom + 1;
			return true;

		}
		emptyFrom += 1;
		if (emptyFrom < temp.size()) {
			placed = placeFromSlot(emptyFrom, maxItemCount, placedIndex, temp, content, folderItemBackgroud, info);
		} else {
			nextIndex = emptyFrom;
		}
		return placed;
	}

	/**
	 * Linear scan for info's package among the folder's shortcuts; returns true on the first
	 * match.
	 */
	private boolean containsPackage(ArrayList<AppShortcutInfo> temp, AppDownloadInfo info) {

		boolean contains = false;
		for (int i = 0; i < temp.size(); i++) {
			AppShortcutInfo shortcut = temp.get(i);
			if (shortcut.getPackageName().equals(info.packageName)) {
				contains = true;
				break;
			}
		}

		return contains;

	}

	@Override
	public void run() {
		if (started) {
			return;
		}
		// With no connection nothing happens, and the loading flag stays as it was.
		if (HttpConnectionStatus.getStatus().isAvailable()) {
			started = true;
			LauncherPrefs.setLiveFolderLoading(ContextHolder.get(), folderInfo.pageIndex, true);
			System.out.println("updateLiveFolder id=" + folderInfo.pageIndex);
			String url = AppUrls.buildLauncherUrl("folder");
			HttpPost httpPost = new HttpPost(url);
			JSONObject param = new JSONObject();
			try {

				param.put("file_type", folderInfo.pageIndex);
				StringEntity se = new StringEntity(param.toString(), HTTP.UTF_8);
				httpPost.setEntity(se);
				HttpResponse response = HttpClientHelper.execute(httpPost);
				String jsonStr = EntityUtils.toString(response.getEntity());
				System.out.println("jsonStr=" + jsonStr);
				JSONObject rootObj = new JSONObject(jsonStr);
				JSONArray list = rootObj.getJSONArray("list");

				ArrayList<AppDownloadInfo> allLiveFolders = new ArrayList<AppDownloadInfo>();
				Launcher launcher = Launcher.getInstance();
				for (int i = 0, size = list.length(); i < size; i++) {
					JSONObject obj = list.getJSONObject(i);
					String pkgName = obj.getString("packageName");
					// Entries with blank or already installed packages are skipped. A missing
					// packageName key throws and ends in the catch.
					if (pkgName != null && pkgName.trim().length() > 0 && !LauncherUtils.isPackageInstalled(launcher, pkgName)) {

						AppDownloadInfo info = AppDownloadInfo.fromJson(obj);
						allLiveFolders.add(info);

					}
				}

				// The loading flag is cleared before placement; the updated mark is written only
				// after placeShortcuts returns.
				LauncherPrefs.setLiveFolderLoading(ContextHolder.get(), folderInfo.pageIndex, false);

				System.out.println("get folder shortcut size  --- >" + allLiveFolders.size());
				placeShortcuts(allLiveFolders);
				LauncherPrefs.markLiveFolderUpdated(ContextHolder.get(), folderInfo.pageIndex);
			} catch (Exception e) {
				// Any network or JSON failure clears the loading flag, so a new updater for this
				// page can run; nothing is placed.
				LauncherPrefs.setLiveFolderLoading(ContextHolder.get(), folderInfo.pageIndex, false);
				e.printStackTrace();
			}

		}

	}

}
