/*
 * Fetches available updates for installed apps in the background and fills the activity's
 * updateItems list. onPreExecute clears the list. The background step posts the package names and
 * version codes of flagged apps as JSON to the launcher URL, then turns each matching entry of the
 * reply into a DownloadItem that is published and appended on the UI thread. When the task
 * finishes, the adapter is refreshed and the start-all button is wired to download the collected
 * items.
 */
package com.jalvaza.launcher3d.activity;

import android.content.ComponentName;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import com.jalvaza.launcher3d.AppUrls;
import com.jalvaza.launcher3d.Launcher;
import com.jalvaza.launcher3d.appinfo.AppInfo;
import com.jalvaza.launcher3d.http.HttpClientHelper;

import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

class LoadUpdateListTask extends AsyncTask<Void, DownloadItem, Void> {
    final DownloadManagerActivity activity;
    DownloadManagerActivity context;
    ArrayList<AppInfo> packages;
    PackageManager packageManager;

    public LoadUpdateListTask(DownloadManagerActivity activity, DownloadManagerActivity context) {
        this.activity = activity;
        this.context = context;
        // The app list is taken once, when the task is created, and serves both the request and
        // the matching of the reply.
        packages = Launcher.getInstance().getLauncherModel().getAppInfos();
        packageManager = this.context.getPackageManager();
    }

    /**
     * Always returns null. An exception, whether from the network, a missing package or malformed
     * JSON, ends the load early with a log line and keeps the items already published.
     */
    protected Void loadUpdateList(Void... params) {
        try {
            HttpResponse httpResponse;
            HttpEntity httpEntity;
            String json;
            JSONObject postData = new JSONObject();
            JSONArray postDataBody = new JSONArray();
            JSONObject packageList = new JSONObject();
            int i = 0;
            // Collect the version codes of the flagged apps to ask the server for updates
            for (i = 0; i < packages.size(); i++) {
                int state = packages.get(i).iconState;
                // Only apps whose iconState has bit 0 set are sent; for example, a state of 3 is
                // included and a state of 2 is not.
                if ((state & 1) != 0) {
                    String packageName = packages.get(i).componentName.getPackageName();
                    PackageInfo packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
                    int versionCode = packageInfo.versionCode;
                    packageList.put(packages.get(i).componentName.getPackageName(), versionCode);
                }
            }
            postDataBody.put(packageList);
            // The body takes the form {"packageList": {"<package>": versionCode}} and is sent as a
            // UTF-8 string entity.
            postData.put("packageList", packageList);
            String url = AppUrls.buildLauncherUrl("d4");
            HttpPost httpPost = new HttpPost(url);
            StringEntity se = new StringEntity(postData.toString(), "UTF-8");
            httpPost.setEntity(se);
            httpResponse = HttpClientHelper.execute(httpPost);
            httpEntity = httpResponse.getEntity();
            json = EntityUtils.toString(httpEntity);
            JSONObject response = new JSONObject(json);
            // The reply must contain a list object keyed by package name; without it getJSONObject
            // throws and the load ends.
            JSONObject responseBody = response.getJSONObject("list");
            for (i = 0; i < packages.size(); i++) {
                String cPackageName = packages.get(i).componentName.getPackageName();
                if (responseBody.has(cPackageName)) {
                    JSONObject downloadPackageInfo = responseBody.getJSONObject(cPackageName);
                    if (downloadPackageInfo != null) {
                        // Each entry needs the string fields v, u, s and b, which are used as
                        // version, download URL, size text and badge; a missing field throws.
                        String version = downloadPackageInfo.getString("v");
                        String downloadUrl = downloadPackageInfo.getString("u");
                        String sizeText = downloadPackageInfo.getString("s");
                        String badge = downloadPackageInfo.getString("b");
                        PackageInfo packageInfo = packageManager.getPackageInfo(cPackageName, PackageManager.GET_ACTIVITIES);
                        Drawable icon = packageManager.getApplicationIcon(cPackageName);
                        ComponentName componentName = packages.get(i).componentName;
                        ActivityInfo activityInfo;
                        activityInfo = packageManager.getActivityInfo(componentName, 0);
                        String title = (String) activityInfo.loadLabel(packageManager);
                        DownloadItem item = new DownloadItem(activity);
                        item.title = (String) packages.get(i).title;
                        // The launcher's stored title is preferred, and a null or empty one falls
                        // back to the activity label from the package manager.
                        if (item.title == null || item.title.equals("")) {
                            item.title = title;
                        }
                        item.packageName = cPackageName;
                        item.url = downloadUrl;
                        item.versionName = packageInfo.versionName;
                        item.version = version;
                        item.icon = icon;
                        item.sizeText = sizeText;
                        item.badge = badge;
                        // publishProgress passes the item to onProgressUpdate, so the list is
                        // appended on the UI thread rather than here.
                        publishProgress(item);
                    }
                }
            }
        } catch (Exception e) {
            System.out.println("exception--->" + e.toString());
        }
        return null;
    }

    protected void onLoadFinished(Void nothing) {
        if (activity.updateAdapter != null) {
            activity.updateAdapter.notifyDataSetChanged();
        }
        // The start-all button is wired once loading has ended, whether or not it succeeded.
        activity.startAllButton.setOnClickListener(new StartAllDownloadsListener(this));
    }

    protected void addUpdateItem(DownloadItem... params) {
        DownloadItem item = params[0];
        activity.updateItems.add(item);
        // The adapter is notified only when progressCount modulo the length of progressSteps
        // equals 1; the refresh in onLoadFinished covers the remaining items.
        if (activity.updateAdapter != null && activity.progressCount % activity.progressSteps.length == 1) {
            activity.updateAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected Void doInBackground(Void... params) {
        return loadUpdateList(params);
    }

    @Override
    protected void onPostExecute(Void nothing) {
        onLoadFinished(nothing);
    }

    @Override
    protected void onPreExecute() {
        activity.updateItems.clear();
    }

    @Override
    protected void onProgressUpdate(DownloadItem... values) {
        addUpdateItem(values);
    }
}
