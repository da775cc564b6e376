/*
 * Sorts the phone's launchable apps into categories using a remote service, then creates desktop
 * folders for the category groups, and does this only until a preference flag records success. It
 * collects each distinct package of the launcher activities and posts them as JSON. The
 * per-package category goes into LauncherModel.packageIds, each category seen goes into
 * LauncherModel.usedIds, and the apps in each category are counted locally. The finally block then
 * walks fixed category groups and adds a folder through LauncherModel.addItem for each group
 * holding more than one app, removing the ids of the other groups from usedIds.
 */
package com.jalvaza.launcher3d;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.wifi.WifiManager;
import android.util.SparseArray;

import com.jalvaza.launcher3d.appinfo.FolderInfo;
import com.jalvaza.launcher3d.changeicon.log.DebugLog;
import com.jalvaza.launcher3d.http.HttpClientHelper;
import com.show.launcher2.R;

import java.util.HashSet;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Runnable that does the one-time classification and folder setup; all of its work happens in run.
 */
final class AppClassifyTask implements Runnable {

    /** The category of the folder each server category (the index) goes to, as the folders are made below. */
    static final int[] FOLDER_CATEGORIES = { -1, 1, 1, 3, 3, 5, 6, 2, 7, 2, 4, 4, 8 };

    /**
     * Used for the classified flag, the Wi-Fi service, the package manager, the folder-name
     * resources and LauncherModel.addItem.
     */
    final Context context;

    AppClassifyTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        // Once setAppsClassified(true) has run, every later call returns without any network or
        // model work.
        if (!LauncherPrefs.isAppsClassified(context)) {
            final SparseArray<Integer> counts = new SparseArray<Integer>();

            WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            // The link speed is only printed to standard output; nothing else reads it.
            int speed = wm.getConnectionInfo().getLinkSpeed();
            System.out.println("当前网速：" + speed);

            final PackageManager pm = context.getPackageManager();

            // ACTION_MAIN with CATEGORY_LAUNCHER matches the activities shown in an app drawer, so
            // the query lists user-launchable apps.
            Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
            mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            List<ResolveInfo> apps = pm.queryIntentActivities(mainIntent, 0);

            // The request body takes the form {"all":1,"data":[{"p":package},...]}.
            final JSONObject jsonObject = new JSONObject();
            // pkgs does two jobs: it removes duplicate packages from the request, and after the
            // reply it holds the packages the server left out.
            final HashSet<String> pkgs = new HashSet<String>();

            // Send the launcher package list to the server and count the returned categories
            try {
                JSONArray jsonArray = new JSONArray();
                for (int i = 0, count = apps.size(); i < count; ++i) {
                    ResolveInfo app = apps.get(i);
                    // A package with several launcher activities would otherwise appear once per
                    // activity in the request.
                    if (!pkgs.contains(app.activityInfo.packageName)) {
                        pkgs.add(app.activityInfo.packageName);

                        JSONObject obj = new JSONObject();
                        obj.put("p", app.activityInfo.packageName);
                        jsonArray.put(obj);
                    }
                }

                jsonObject.put("all", 1);
                jsonObject.put("data", jsonArray);

                String url = AppUrls.buildCategoryPackageUrl(new String[0]);

                HttpPost request = new HttpPost(url);
                request.setEntity(new StringEntity(jsonObject.toString(), "UTF-8"));

                HttpResponse response = HttpClientHelper.execute(request);
                // The reply is expected to be a JSON object whose "data" array holds objects with
                // a package "p" and a category "c" given as a string.
                String result = EntityUtils.toString(response.getEntity());

                JSONObject json = new JSONObject(result);

                JSONArray data = json.getJSONArray("data");
                for (int i = 0, count = data.length(); i < count; ++i) {
                    JSONObject obj = data.getJSONObject(i);

                    String d = obj.getString("p");
                    // A non-numeric "c" throws NumberFormatException, which lands in the catch and
                    // discards all results gathered so far.
                    int type = Integer.parseInt(obj.getString("c"));

                    // Removing the package here leaves only unclassified packages in pkgs for the
                    // fallback loop below.
                    pkgs.remove(d);
                    LauncherModel.packageIds.put(d, type);

                    // SparseArray.get returns null for a missing key, so the first app of a
                    // category stores 1 and each later one stores the old count plus 1.
                    Integer count2 = counts.get(type);
                    if (count2 == null) {
                        counts.put(type, 1);
                    } else {
                        counts.put(type, count2 + 1);
                    }

                    LauncherModel.usedIds.add(type);
                }

                // Packages the server did not classify go to category 12
                for (String p : pkgs) {
                    // Category 12 is added to usedIds only when at least one package is left over.
                    LauncherModel.usedIds.add(12);
                    LauncherModel.packageIds.put(p, 12);

                    Integer count = counts.get(12);
                    if (count == null) {
                        counts.put(12, 1);
                    } else {
                        counts.put(12, count + 1);
                    }
                }

                // The flag is set only when the whole exchange succeeds, so a failed attempt is
                // retried on the next run.
                LauncherPrefs.setAppsClassified(context, true);

            } catch (Exception e) {
                // Any partial classification is dropped. With usedIds emptied, no contains check
                // in the finally block passes and no folder is created.
                LauncherModel.packageIds.clear();
                LauncherModel.usedIds.clear();
                System.out.println("calssified over exception --- > " + e.toString());
            } finally {
                // Create a desktop folder for each category group holding more than one app
                String[] folders = context.getResources().getStringArray(R.array.default_folder_names);
                // Cell numbers in a 4-column grid: entry i gives cellX = pos[i] % 4 and cellY =
                // pos[i] / 4, e.g. 16 gives (0,4) and 12 gives (0,3). index advances only when a
                // folder takes a slot here.
                int[] pos = { 16, 17, 18, 19, 12, 13, 14, 15 };
                // Seven groups can consume a slot and pos has eight entries, so index never goes
                // past the end of the array.
                int index = 0;

                /**
                 * 当有1 or 2的类型 则文件夹
                 */
                if (LauncherModel.usedIds.contains(1) || LauncherModel.usedIds.contains(2)) {
                    // Server categories 1 and 2 share one folder, and their two counts are added
                    // together.
                    int firstCount = LauncherModel.getSparseInt(counts, 1);
                    int secondCount = LauncherModel.getSparseInt(counts, 2);
                    // A group needs at least two apps, e.g. one app of type 1 plus one of type 2
                    // gives 2 and creates a folder. A lone app gets no folder, and its ids leave
                    // usedIds.
                    if ((firstCount + secondCount) > 1) {
                        FolderInfo folder = new FolderInfo(folders[0], 2);
                        folder.pageIndex = -1;
                        folder.container = -100L;
                        folder.screen = 2;
                        // The first folder created takes pos[0] = 16, which is cell (0,4) on
                        // screen 2.
                        folder.cellX = pos[index] % 4;
                        folder.cellY = pos[index] / 4;
                        folder.spanX = 1;
                        folder.spanY = 1;
                        folder.category = 1;
                        folder.locX = 1000;
                        folder.locY = 1000;
                        LauncherModel.addItem(context, folder, folder.container, folder.screen, folder.locX,
                                folder.locY, false);
                        ++index;

                    } else {
                        LauncherModel.usedIds.remove(1);
                        LauncherModel.usedIds.remove(2);
                    }

                    DebugLog.log("add to folder count --- >" + firstCount + " " + secondCount);
                }

                // Categories 7 and 9 form the second folder, which sits at a fixed cell (3,0) on
                // screen 1, so it neither reads nor advances index.
                if (LauncherModel.usedIds.contains(7) || LauncherModel.usedIds.contains(9)) {
                    int firstCount = LauncherModel.getSparseInt(counts, 7);
                    int secondCount = LauncherModel.getSparseInt(counts, 9);
                    if ((firstCount + secondCount) > 1) {
                        FolderInfo folder = new FolderInfo(folders[1], 2);
                        folder.pageIndex = -1;
                        folder.container = -100L;
                        folder.screen = 1;
                        folder.cellX = 3;
                        folder.cellY = 0;
                        folder.spanX = 1;
                        folder.spanY = 1;
                        // Folder category 2 goes to server types 7 and 9, so folder categories do
                        // not equal server type numbers.
                        folder.category = 2;
                        folder.locX = 1000;
                        folder.locY = 1000;
                        LauncherModel.addItem(context, folder, folder.container, folder.screen, folder.locX,
                                folder.locY, false);
                    } else {
                        LauncherModel.usedIds.remove(7);
                        LauncherModel.usedIds.remove(9);
                    }
                }

                // Categories 3 and 4 share a folder on screen 2 at the next free pos slot.
                if (LauncherModel.usedIds.contains(3) || LauncherModel.usedIds.contains(4)) {
                    int firstCount = LauncherModel.getSparseInt(counts, 3);
                    int secondCount = LauncherModel.getSparseInt(counts, 4);
                    if ((firstCount + secondCount) > 1) {
                        FolderInfo folder = new FolderInfo(folders[2], 2);
                        folder.pageIndex = -1;
                        folder.container = -100L;
                        folder.screen = 2;
                        folder.cellX = pos[index] % 4;
                        folder.cellY = pos[index] / 4;
                        // index moves on after the cell has been read; the span lines that follow
                        // do not depend on it.
                        ++index;
                        folder.spanX = 1;
                        folder.spanY = 1;
                        folder.category = 3;
                        folder.locX = 1000;
                        folder.locY = 1000;
                        LauncherModel.addItem(context, folder, folder.container, folder.screen, folder.locX,
                                folder.locY, false);

                    } else {
                        LauncherModel.usedIds.remove(3);
                        LauncherModel.usedIds.remove(4);
                    }
                }

                // Server types 10 and 11 make up folder category 4.
                if (LauncherModel.usedIds.contains(10) || LauncherModel.usedIds.contains(11)) {
                    int firstCount = LauncherModel.getSparseInt(counts, 10);
                    int secondCount = LauncherModel.getSparseInt(counts, 11);
                    if ((firstCount + secondCount) > 1) {

                        FolderInfo folder = new FolderInfo(folders[3], 2);
                        folder.pageIndex = -1;
                        folder.container = -100L;
                        folder.screen = 2;
                        folder.cellX = pos[index] % 4;
                        folder.cellY = pos[index] / 4;
                        ++index;
                        folder.spanX = 1;
                        folder.spanY = 1;
                        folder.category = 4;
                        folder.locX = 1000;
                        folder.locY = 1000;
                        LauncherModel.addItem(context, folder, folder.container, folder.screen, folder.locX,
                                folder.locY, false);

                    } else {
                        LauncherModel.usedIds.remove(10);
                        LauncherModel.usedIds.remove(11);
                    }
                }

                // The single-type groups follow: 5, 6, 8 and 12 each need two or more apps of
                // their own to get a folder.
                if (LauncherModel.usedIds.contains(5)) {

                    int count = LauncherModel.getSparseInt(counts, 5);
                    if (count > 1) {
                        FolderInfo folder = new FolderInfo(folders[4], 2);
                        folder.pageIndex = -1;
                        folder.container = -100L;
                        folder.screen = 2;
                        folder.cellX = pos[index] % 4;
                        folder.cellY = pos[index] / 4;
                        ++index;
                        folder.spanX = 1;
                        folder.spanY = 1;
                        folder.category = 5;
                        folder.locX = 1000;
                        folder.locY = 1000;
                        LauncherModel.addItem(context, folder, folder.container, folder.screen, folder.locX,
                                folder.locY, false);
                    } else {
                        LauncherModel.usedIds.remove(5);
                    }
                }

                if (LauncherModel.usedIds.contains(6)) {
                    int count = LauncherModel.getSparseInt(counts, 6);
                    if (count > 1) {
                        FolderInfo folder = new FolderInfo(folders[5], 2);
                        folder.pageIndex = -1;
                        folder.container = -100L;
                        folder.screen = 2;
                        folder.cellX = pos[index] % 4;
                        folder.cellY = pos[index] / 4;
                        ++index;
                        folder.spanX = 1;
                        folder.spanY = 1;
                        folder.category = 6;
                        folder.locX = 1000;
                        folder.locY = 1000;
                        LauncherModel.addItem(context, folder, folder.container, folder.screen, folder.locX,
                                folder.locY, false);
                    } else {
                        LauncherModel.usedIds.remove(6);
                    }
                }

                // Server type 8 maps to folder category 7 and to the seventh folder name.
                if (LauncherModel.usedIds.contains(8)) {
                    int count = LauncherModel.getSparseInt(counts, 8);
                    if (count > 1) {
                        FolderInfo folder = new FolderInfo(folders[6], 2);
                        folder.pageIndex = -1;
                        folder.container = -100L;
                        folder.screen = 2;
                        folder.cellX = pos[index] % 4;
                        folder.cellY = pos[index] / 4;
                        ++index;
                        folder.spanX = 1;
                        folder.spanY = 1;
                        folder.category = 7;
                        folder.locX = 1000;
                        folder.locY = 1000;
                        LauncherModel.addItem(context, folder, folder.container, folder.screen, folder.locX,
                                folder.locY, false);
                    } else {
                        LauncherModel.usedIds.remove(8);
                    }
                }

                // Type 12 counts both the packages the server skipped and any package it tagged 12
                // itself. It becomes folder category 8 with the eighth name.
                if (LauncherModel.usedIds.contains(12)) {

                    int count = LauncherModel.getSparseInt(counts, 12);
                    if (count > 1) {
                        FolderInfo folder = new FolderInfo(folders[7], 2);
                        folder.pageIndex = -1;
                        folder.container = -100L;
                        folder.screen = 2;
                        folder.cellX = pos[index] % 4;
                        folder.cellY = pos[index] / 4;
                        ++index;
                        folder.spanX = 1;
                        folder.spanY = 1;
                        folder.category = 8;
                        folder.locX = 1000;
                        folder.locY = 1000;
                        LauncherModel.addItem(context, folder, folder.container, folder.screen, folder.locX,
                                folder.locY, false);
                    } else {
                        LauncherModel.usedIds.remove(12);
                    }
                }
            }

        }
    }
}
