/*
 * Launches a configurable start app, and remembers which package was used under a preference key
 * in "quick_launcher_pkg.pref". saveStartAppPackage tries three sources in order: the stored
 * package, then the default packageName, then the package parsed from an apk already in the
 * download folder. If none of them launches, it posts a download dialog to the UI thread. As a
 * broadcast receiver, the class records the package of a just-downloaded apk under the key carried
 * by the intent. run() is the LauncherTask entry point and drops any exception.
 */
package com.jalvaza.launcher3d.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

import com.jalvaza.launcher3d.Launcher;
import com.jalvaza.launcher3d.dialog.DownloadAppDialog;
import com.jalvaza.launcher3d.task.LauncherTask;

public class ChangeableStartApp extends BroadcastReceiver implements LauncherTask {

    String text;

    int retries;

    private int delay;

    private int timeout;
    private String apkName;

    private SharedPreferences prefs;

    String prefKey;

    String packageName;
    // Download URL of the app, fetched by FetchDownloadInfoRunnable; null until it arrives.
    String sourcePath;
    public ChangeableStartApp() {
    }
    Launcher launcher;
	DownloadAppDialog dialog;
    /**
     * Opens the preference file and builds the dialog up front; the no-argument constructor leaves
     * both null.
     */
    public ChangeableStartApp(Launcher launcher, String packageName,
            String preferenceKey, int retries, int delay, int timeout,String apkName) {
        this.packageName = packageName;
        this.launcher = launcher;
        prefs = launcher.getSharedPreferences("quick_launcher_pkg.pref",
                Context.MODE_PRIVATE);
        this.prefKey = preferenceKey;
        this.retries = retries;
        this.delay = delay;
        this.timeout = timeout;
        this.apkName = apkName;
        dialog = new DownloadAppDialog(this.launcher);
    }
	public void saveStartAppPackage(String applicationName, int retries,
			int timeout) {
		String startAppPkg = prefs.getString(prefKey, null);

		// A stored package that still launches ends the search without writing anything.
		if (LauncherUtils.startAppLauncher(launcher, startAppPkg)) {
			return;
		}

		if (LauncherUtils.startAppLauncher(launcher, packageName)) {
			// The default package only becomes the stored choice once it has actually launched.
			prefs.edit().putString(prefKey, packageName).commit();
			return;
		}

		// The intent is built only to read back its "file_name" extra; a name such as "Market"
		// becomes "Market.apk", while "Market.apk" is kept as it is.
		Intent intent = launcher.createDownloadIntent(null,
				applicationName.endsWith(".apk") ? applicationName : applicationName + ".apk",
				packageName, null, 0);

		ApplicationInfo info = LauncherUtils.parseApplicationInfo(
				Environment.getExternalStorageDirectory()
						+ "/jalvaza_download/shangcheng/soft/"
						+ intent.getStringExtra("file_name"), launcher);
		// pkgName is null when no parsable apk sits at that path.
		String pkgName = info != null ? info.packageName : null;

		if (!LauncherUtils.startAppLauncher(launcher, pkgName)) {
			launcher.runOnUiThread(new DownloadDialogRunnable(this,applicationName, retries, timeout));
			return;
		}
		// The parsed package is remembered only after it has launched.
		prefs.edit().putString(prefKey, pkgName).commit();
	}

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.jalvaza.launcher2.ACTION_DOWNLOAD_COMPELTED_CHANGEABLE".equals(intent
                .getAction())) {
            String downloadFilePath = intent
                    .getStringExtra("download_file_path");
            String downloadFileName = intent
                    .getStringExtra("download_file_name");
            intent.getStringExtra("url_to_download");
            // This local key comes from the broadcast and hides the field of the same name.
            String prefKey = intent
                    .getStringExtra("sharedpreference_key");
            System.out.println("complete file path --- >" + downloadFilePath
                    + downloadFileName);

            // remember the package name of the downloaded apk under the given key
            File storageDir = Environment.getExternalStorageDirectory();
            String apkPath = storageDir + downloadFilePath + downloadFileName;
            // Paths that resolve outside external storage, for example through "../" segments in
            // the extras, are ignored.
            if (!isInsideDirectory(storageDir, new File(apkPath))) {
                return;
            }
            ApplicationInfo info = LauncherUtils.parseApplicationInfo(apkPath, context);
            if (info == null) {
                return;
            }
            String pkgName = info.packageName;

            // prefs is reopened from the receiver's context because an instance built with the
            // no-argument constructor has none.
            prefs = context.getSharedPreferences("quick_launcher_pkg.pref", Context.MODE_PRIVATE);
            prefs.edit().putString(prefKey, pkgName).commit();
        }
    }

    /**
     * Compares canonical paths, so "." and ".." segments are resolved before the check. The base
     * always ends with a separator, which means base "/sdcard" does not accept "/sdcard2/x.apk".
     * Any IOException counts as outside.
     */
    private static boolean isInsideDirectory(File baseDir, File file) {
        try {
            String basePath = baseDir.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            return filePath.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    Runnable task = new FetchDownloadInfoRunnable(this);

    @Override
    public void run() {
        try {
            // delay and timeout are passed on as the retries and timeout arguments.
            saveStartAppPackage(apkName, delay, timeout);
        } catch (Exception e) {
        }
    }

}
