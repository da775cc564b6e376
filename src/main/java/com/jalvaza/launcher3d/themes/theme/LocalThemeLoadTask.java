/*
 * Scans a fixed folder on external storage in the background for theme packages whose path ends in
 * .brt. Each one whose application info and resources can both be read becomes a ThemeInfo marked
 * local, with its title and up to three preview drawable ids, and is appended to the fragment's
 * themeInfos list. The fragment's grid adapter is notified once, in onPostExecute on the UI
 * thread, after the whole scan.
 */
package com.jalvaza.launcher3d.themes.theme;

import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Environment;

import com.jalvaza.launcher3d.changeicon.contents.ThemeInfo;
import com.jalvaza.launcher3d.util.LauncherUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class LocalThemeLoadTask extends AsyncTask<Void, Void, Void> {
    final LocalThemeListFragment fragment;

    LocalThemeLoadTask(LocalThemeListFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * getIdentifier returns 0 for a missing resource name, so only found previews are kept; a
     * package with preview_1 and preview_3 but no preview_2 yields a two-item list.
     */
    private void addPreviewId(int identifier, List<Integer> previewIds) {
        if (identifier > 0) {
            previewIds.add(identifier);
        }
    }

    @Override
    protected Void doInBackground(Void... params) {
        File themeDir = new File(Environment.getExternalStorageDirectory() + "/jalvaza_download/shangcheng/themes/");
        if (themeDir.exists()) {
            File[] themes = themeDir.listFiles();
            // listFiles returns null when the directory cannot be listed, so that case loops over
            // an empty array.
            for (File file : themes != null ? themes : new File[0]) {
                if (file.getAbsolutePath().endsWith(".brt")) {
                    ApplicationInfo applicationInfo = LauncherUtils.parseApplicationInfo(file.getAbsolutePath(), fragment.getActivity());
                    Resources resources = LauncherUtils.getResourcesFromApk(file.getAbsolutePath(), fragment.getActivity());
                    if (applicationInfo != null && resources != null) {
                        ThemeInfo themeInfo = new ThemeInfo();
                        themeInfo.filePath = file.getAbsolutePath();
                        themeInfo.pkg = applicationInfo.packageName;
                        themeInfo.res = resources;
                        int previewResId = resources.getIdentifier("preview_1", "drawable", applicationInfo.packageName);
                        // Stays 0 when the package has no preview_1 drawable.
                        themeInfo.previewId = previewResId;
                        ArrayList<Integer> previewIds = new ArrayList<>();
                        addPreviewId(resources.getIdentifier("preview_1", "drawable", applicationInfo.packageName), previewIds);
                        addPreviewId(resources.getIdentifier("preview_2", "drawable", applicationInfo.packageName), previewIds);
                        addPreviewId(resources.getIdentifier("preview_3", "drawable", applicationInfo.packageName), previewIds);
                        themeInfo.setFilePath(file.getAbsolutePath());
                        themeInfo.setPreviewIdList(previewIds);
                        themeInfo.setIsLocal(true);
                        // A label resource is preferred; without one the plain label is used, and
                        // without that the package name.
                        if (applicationInfo.labelRes != 0) {
                            themeInfo.title = resources.getString(applicationInfo.labelRes);
                        } else {
                            themeInfo.title = applicationInfo.nonLocalizedLabel != null
                                    ? applicationInfo.nonLocalizedLabel.toString() : applicationInfo.packageName;
                        }
                        themeInfo.sampleSize = 3;
                        fragment.themeInfos.add(themeInfo);
                        publishProgress();
                    }
                }
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        // Runs even when the folder is missing or holds no usable package, with the list then
        // unchanged.
        fragment.gridAdapter.notifyDataSetChanged();
    }
}
