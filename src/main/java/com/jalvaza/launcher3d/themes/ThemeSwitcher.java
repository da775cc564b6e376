/*
 * Runs one theme change, choosing between a local .brt package in themesDirectory and a random
 * theme from the server, as the mode bitmask allows. run picks one allowed source at random and
 * tries it first, then falls back to the others. When nothing can be offered, it toasts and
 * usually ends the change in the launcher UI. Every offer goes through showThemeDialog, which
 * posts a ThemeDialogTask to the UI thread and starts loading previews; the dialog's listeners
 * then download, apply, retry or cancel. The static busy, running and downloading flags are shared
 * with those listeners.
 */
package com.jalvaza.launcher3d.themes;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.jalvaza.launcher3d.AppUrls;
import com.jalvaza.launcher3d.Launcher;
import com.jalvaza.launcher3d.LauncherPrefs;
import com.jalvaza.launcher3d.dialog.OneKeyChangeThemeDialog;
import com.jalvaza.launcher3d.http.HttpClientHelper;
import com.jalvaza.launcher3d.http.HttpConnectionStatus;
import com.jalvaza.launcher3d.util.FileLogger;
import com.jalvaza.launcher3d.util.LauncherUtils;
import com.show.launcher2.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import com.jalvaza.common.util.RandomUtils;

public class ThemeSwitcher implements Runnable {
    
    /**
     * Local themes are the .brt files directly in this folder; download intents carry the same
     * path below external storage as their download_folder extra.
     */
    public static final String themesDirectory = Environment.getExternalStorageDirectory() + "/jalvaza_download" + "/shangcheng/themes/";
    
    /**
     * Guard for showThemeDialog, so a call made while it is true is dropped. It is set at the
     * start of that method and cleared before it returns; DownloadClickListener also clears it on
     * confirm.
     */
    public static boolean busy = false;
    
    /**
     * Combinable mode bits: 1 allows local themes, 2 allows online themes only on a non-mobile
     * connection, and 4 allows them on any connection. For example, mode 5 allows local or online
     * on any network.
     */
    final static int FLAG_USE_LOCAL = 1 << 0;
    
    final static int FLAG_ON_WIFI = 1 << 1;
    
    final static int FLAG_ON_NETWORK = 1 << 2;
    
    final static int[] modeFlags = { FLAG_USE_LOCAL, FLAG_ON_WIFI, FLAG_ON_NETWORK };
    
    /**
     * Set true when DownloadClickListener or ConfirmDownloadClickListener starts the download
     * service.
     */
    public static boolean downloading = false;
    
    /**
     * Allowed-source bitmask from the constructor. run and the apply methods test this full mask,
     * while pickRandomMode only decides which source is tried first.
     */
    private int mode;
    
    Launcher launcher;
    
    OneKeyChangeThemeDialog dialog;
    
    /**
     * True while run executes; the finally block clears it even on an early return or exception.
     */
    static boolean running = false;
    
    private String previewUrl1;
    
    private String previewUrl2;
    
    private Intent downloadIntent;
    
    /**
     * Server re-asks made within one run; run resets it to 0.
     */
    private int onlineRetries;
    
    /**
     * Written by PreviewLoadTask's thread or by showThemeDialog on the caller's thread, then read
     * on the UI thread by the preview tasks.
     */
    Bitmap preview1;
    
    Bitmap preview2;
    
    public ThemeSwitcher(Launcher launcher, int mode) {
        this.launcher = launcher;
        this.mode = mode;
    }
    
    /***************************************************************************
     * 将3个配置模式中的任意配置组合选取一个生效的配置模式
     */
    private int pickRandomMode() {
        // Collects the set bits of mode in modeFlags order and returns one of them at random. For
        // example, mode 5 gives [1, 4], and the index from RandomUtils.nextInt(0, 2) selects 1 or
        // 4. A single set bit is returned as is, and mode 0 gives 0, which run treats as a
        // non-local pick.
        List<Integer> activeFlags = new ArrayList<Integer>();
        for (int i = 0; i < modeFlags.length; i++) {
            int f = modeFlags[i];
            if ((mode & f) == f) {
                activeFlags.add(f);
            }
        }
        int mode = 0;
        if (activeFlags.size() > 0) {
            if (activeFlags.size() > 1) {
                mode = activeFlags.get(RandomUtils.nextInt(0, activeFlags.size()));
            } else {
                mode = activeFlags.get(0);
            }
        }
        return mode;
    }
    
    /**
     * Posts the dialog for one choice and prepares its previews. An apkPath names a local package,
     * an intent means a theme to download with screenshot URLs, and both null only opens the
     * dialog, so that its confirm button gives the network toast.
     */
    private void showThemeDialog(String apkPath, Intent intent, String screenShot1, String screenShot2) {
        if (!busy) {
            busy = true;
            // Posted first, so on the UI thread the dialog is set up before ShowPreviewsTask,
            // which is posted later, runs.
            launcher.runOnUiThread(new ThemeDialogTask(this, intent, apkPath));
            // The package is already the current theme, so no previews are loaded and the whole
            // switch runs again on the worker thread.
            if (apkPath != null && apkPath.equals(LauncherPrefs.getCurrentThemeFile(launcher))) {
                launcher.getWorker().post(new ReapplyTask(this));
                busy = false;
            } else {
                
                if (intent != null) {
                    // The ThemeDialogTask posted above shows the dialog on the UI thread, maybe not yet; the
                    // previews are posted after it and set only while it shows.
                    new Thread(new PreviewLoadTask(this, screenShot1, screenShot2)).start();
                } else if (apkPath != null) {
                    // The .brt file is read as an APK to get the preview_1 and preview_2
                    // drawables. getIdentifier returns 0 for a missing name, so a package without
                    // preview_1 shows no previews.
                    String packageName = LauncherUtils.parseApplicationInfo(apkPath, launcher).packageName;
                    Resources resources = LauncherUtils.getResourcesFromApk(apkPath, launcher);
                    if (packageName != null && resources != null) {
                        int id1 = resources.getIdentifier("preview_1", "drawable", packageName);
                        int id2 = resources.getIdentifier("preview_2", "drawable", packageName);
                        if (id1 > 0) {
                            preview1 = BitmapFactory.decodeResource(resources, id1);
                            preview2 = BitmapFactory.decodeResource(resources, id2);
                            launcher.runOnUiThread(new ShowPreviewsTask(this));
                        }
                    }
                }
                busy = false;
            }
        }
    }
    
    /***************************************************************************
     * 选取生效的本地主题
     */
    private boolean applyLocalTheme() {
        // Returns true only when a dialog was shown for a local theme other than the current one.
        // It returns false when the folder is missing or empty, or when it holds only the current
        // theme.
        File dir = new File(themesDirectory);
        File theme = null;
        if (dir.exists()) {
            List<File> themes = new ArrayList<File>();
            File[] files = dir.listFiles();
            // listFiles returns null on an I/O error, and that null is treated as an empty folder.
            for (File f : files != null ? files : new File[0]) {
                if (f.isFile() && f.getAbsolutePath().endsWith(".brt")) {
                    themes.add(f);
                }
            }
            if (themes.size() > 0) {
                if (themes.size() == 1) {
                    File t = themes.get(0);
                    if (t != null && t.getAbsolutePath().equals(LauncherPrefs.getCurrentThemeFile(launcher))) {
                        return false;
                    } else {
                        showThemeDialog(t.getAbsolutePath(), null, null, null);
                        if (!hasWifiFlag(mode)) {
                            launcher.showToast("本地主题只有一套！");
                        }
                        return true;
                    }
                } else {
                    // With two or more themes, one is drawn at random; drawing the current one
                    // restarts the method, which lists the folder anew.
                    theme = themes.get(RandomUtils.nextInt(0, themes.size()));
                    if (theme != null && theme.getAbsolutePath().equals(LauncherPrefs.getCurrentThemeFile(launcher))) {
                        return applyLocalTheme();
                    }
                }
            } else {
                if (!hasWifiFlag(mode)) {
                    launcher.showToast("本地无主题，请先下载后使用！");
                }
            }
            // theme is set only in the two-or-more branch.
            if (theme != null) {
                showThemeDialog(theme.getAbsolutePath(), null, null, null);
                return true;
            }
        }
        return false;
    }
    
    /***************************************************************************
     * 下载一个生效的在线主题
     */
    private boolean applyOnlineTheme() throws Exception {
        // Returns true when a dialog was set up for a server theme or for its already downloaded
        // file. It returns false when offline, when the re-ask limit is hit, or when a local
        // fallback fails. Exceptions from the request or from JSON parsing reach run's catch
        // block.
        boolean ok = false;
        if (!HttpConnectionStatus.getStatus().isAvailable()) {
            if (!hasLocalFlag(mode)) {
                launcher.showToast("网络不可用，无法更换主题");
            }
        } else {
            // Opens the dialog with neither an intent nor a path before the request, so while the
            // request runs, confirm only toasts; the later call replaces that listener.
            showThemeDialog(null, null, previewUrl1, previewUrl2);
            if (AppUrls.getVersion() == null) {
                AppUrls.init(launcher);
            }
            
            String path = AppUrls.base("http://api.themes.example:88") + "/themes/default/index?name=randomtheme" + AppUrls.buildParamString("un");
            // The body is the JSON object {"zhuti":1}, sent as UTF-8.
            HttpPost httpPost = new HttpPost(path);
            JSONObject param = new JSONObject();
            param.put("zhuti", 1);
            StringEntity entity = new StringEntity(param.toString(), "UTF-8");
            httpPost.setEntity(entity);
            HttpResponse httpResponse = HttpClientHelper.execute(httpPost);
            HttpEntity responseEntity = httpResponse.getEntity();
            String result = EntityUtils.toString(responseEntity, "UTF-8");
            
            // A reply missing name, packageName, downloadUrl, resourceId or screenshot makes the
            // org.json getter throw a JSONException.
            JSONObject json = new JSONObject(result);
            String url = json.getString("name");
            json.getString("packageName");
            String downloadUrl = json.getString("downloadUrl");
            int resourceId = json.getInt("resourceId");
            // name becomes a bare file name ending in .brt; for example, "a/b/sky" gives
            // "a/b/sky.brt" and then "sky.brt".
            String name = url;
            if (!name.endsWith(".brt")) {
                name += ".brt";
            }
            name = new File(name).getName();
            JSONArray screenshot = json.getJSONArray("screenshot");
            String screenShot1 = null;
            String screenShot2 = null;
            // The screenshot URLs are used only as a pair; with fewer than two entries, both stay
            // null.
            if (screenshot.length() >= 2) {
                screenShot1 = screenshot.getString(0);
                screenShot2 = screenshot.getString(1);
            }
            
            downloadIntent = launcher.createDownloadIntent(downloadUrl, name, "" + resourceId, BitmapFactory.decodeResource(launcher.getResources(), R.drawable.icon), 0);
            // apkPath is themesDirectory plus the intent's file_name extra. It is compared first
            // with the current theme file and then checked on disk.
            String fileName = downloadIntent.getStringExtra("file_name");
            String apkPath = themesDirectory + fileName;
            if (apkPath.equals(LauncherPrefs.getCurrentThemeFile(launcher))) {
                // With the local bit, a local theme is tried instead; otherwise the server is
                // asked again. That re-ask shares onlineRetries with the exists branch below: the
                // counter reads 0 to 4 on the five allowed re-asks per run, and the sixth check
                // returns false without a request.
                if (hasLocalFlag(mode)) {
                    ok = applyLocalTheme();
                } else {
                    // The server picks at random: it is asked again, a few times at most.
                    ok = onlineRetries++ < 5 && applyOnlineTheme();
                }
            } else if (new File(apkPath).exists()) {
                // The theme is already on disk: with the local bit it is offered as a local file,
                // without a download intent.
                if (hasLocalFlag(mode)) {
                    showThemeDialog(apkPath, null, null, null);
                    ok = true;
                } else {
                    ok = onlineRetries++ < 5 && applyOnlineTheme();
                }
            } else {
                downloadIntent.putExtra("auto_install", false);
                downloadIntent.putExtra("download_folder", "/jalvaza_download/shangcheng/themes/");
                try {
                    // Replaces the waiting dialog's confirm listener with one that holds the
                    // download intent, and starts loading the screenshots.
                    showThemeDialog(null, downloadIntent, screenShot1, screenShot2);
                    ok = true;
                } catch (Exception e) {
                    System.out.println("show dialog exception --- >" + e.toString());
                    e.printStackTrace();
                }
            }
        }
        return ok;
    }
    
    /**
     * Each test is true only if its bit is set in the argument, which may be the full mode or the
     * bit picked by pickRandomMode.
     */
    public boolean hasLocalFlag(int mode) {
        return (mode & FLAG_USE_LOCAL) == FLAG_USE_LOCAL;
    }
    
    public boolean hasWifiFlag(int mode) {
        return (mode & FLAG_ON_WIFI) == FLAG_ON_WIFI;
    }
    
    public boolean hasNetworkFlag(int mode) {
        return (mode & FLAG_ON_NETWORK) == FLAG_ON_NETWORK;
    }
    
    @Override
    public void run() {
        if (running) {
            
        }
        try {
            running = true;
            onlineRetries = 0;
            int realMode = pickRandomMode();
            if (hasLocalFlag(realMode)) {
                if (!applyLocalTheme()) {
                    
                    if (hasWifiFlag(mode) && HttpConnectionStatus.getStatus().isAvailable() && !HttpConnectionStatus.getStatus().isMobile()) {
                        if (!applyOnlineTheme()) {
                            launcher.showToast("本地主题过少，或是当前网络不可用，无法更换主题");
                        }
                    } else if (hasNetworkFlag(mode) && HttpConnectionStatus.getStatus().isAvailable()) {
                        if (!applyOnlineTheme()) {
                            launcher.showToast("本地主题过少，或是当前网络不可用，无法更换主题");
                        }
                    } else {
                        launcher.showToast("本地主题过少，或是当前网络不可用，无法更换主题");
                        launcher.getLauncherUi().setChangingTheme(false);
                    }
                }
            } else {
                // realMode here is the wifi bit, the network bit or 0, but the checks use the full
                // mode. For example, mode 3 on a mobile connection picks 2, fails the connection
                // test and ends in applyLocalTheme below.
                boolean wifiFlag = hasWifiFlag(mode);
                boolean networkFlag = hasNetworkFlag(mode);
                boolean isWifi = HttpConnectionStatus.getStatus().isAvailable() && !HttpConnectionStatus.getStatus().isMobile();
                boolean isMobile = HttpConnectionStatus.getStatus().isMobile();
                if ((wifiFlag && isWifi) || (networkFlag && (isWifi || isMobile))) {
                    if (!applyOnlineTheme()) {
                        if (hasLocalFlag(mode)) {
                            if (!applyLocalTheme()) {
                                launcher.showToast("本地主题过少，或是当前网络不可用，无法更换主题");
                                launcher.getLauncherUi().setChangingTheme(false);
                            }
                        } else {
                            launcher.showToast("本地主题过少，或是当前网络不可用，无法更换主题");
                            launcher.getLauncherUi().setChangingTheme(false);
                        }
                    }
                } else {
                    // This return still passes through finally, which clears running.
                    if (hasLocalFlag(mode) && applyLocalTheme()) {
                        return;
                    }
                    if (!hasLocalFlag(mode)) {
                        if (!networkFlag && !isWifi) {
                            launcher.showToast("当前无wifi网络，无法更换主题");
                        }
                        if (networkFlag && wifiFlag && !HttpConnectionStatus.getStatus().isAvailable()) {
                            launcher.showToast("当前无网络，无法更换主题");
                        }
                    } else {
                        launcher.showToast("本地主题过少，或是当前网络不可用，无法更换主题");
                    }
                    // Reached by every outcome of this branch, since no dialog listener will end
                    // the change.
                    launcher.getLauncherUi().setChangingTheme(false);
                }
            }
        } catch (Exception e) {
            // Any failure falls back to a local theme if the local bit allows it; an error in that
            // fallback is swallowed.
            e.printStackTrace();
            FileLogger.log(e.toString());
            try {
                if (!hasLocalFlag(mode) || !applyLocalTheme()) {
                    launcher.showToast("本地主题过少，或是当前网络不可用，无法更换主题");
                    launcher.getLauncherUi().setChangingTheme(false);
                }
            } catch (Exception e2) {
                
            }
        } finally {
            running = false;
        }
    }
}
