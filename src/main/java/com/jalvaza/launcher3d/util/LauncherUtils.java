package com.jalvaza.launcher3d.util;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.opengl.EGL14;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.jalvaza.launcher3d.Launcher;
import com.jalvaza.launcher3d.LauncherApplication;
import com.jalvaza.launcher3d.appinfo.AppShortcutInfo;
import com.jalvaza.launcher3d.service.WallpaperChangeService;
import com.jalvaza.launcher3d.themes.ThemeManager;
import com.show.launcher2.R;

import net.sourceforge.pinyin4j.PinyinHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

/**
 * Static helpers of the launcher: packages, apks, screen metrics, storage, device ids and
 * small window and keyboard actions.
 */
public final class LauncherUtils {

	/** Free-form device description sent with the activation request. */
	public static String deviceInfoString = Build.FINGERPRINT;

	private static boolean storageAvailable = true;

	private LauncherUtils() {
	}

	// ---- packages and apks ----

	public static boolean isPackageInstalled(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/** Reads an apk (or theme .brt) archive; null if it cannot be parsed. */
	public static ApplicationInfo parseApplicationInfo(String apkPath, Context context) {
		PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apkPath, 0);
		if (info == null || info.applicationInfo == null) {
			return null;
		}
		ApplicationInfo appInfo = info.applicationInfo;
		appInfo.sourceDir = apkPath;
		appInfo.publicSourceDir = apkPath;
		return appInfo;
	}

	/** The resources packed in an apk (or theme .brt) file; null if it cannot be read. */
	public static Resources getResourcesFromApk(String apkPath, Context context) {
		ApplicationInfo appInfo = parseApplicationInfo(apkPath, context);
		if (appInfo == null) {
			return null;
		}
		try {
			return context.getPackageManager().getResourcesForApplication(appInfo);
		} catch (Exception e) {
			return null;
		}
	}

	public static Date getInstallTime(PackageManager pm, String packageName) {
		try {
			return new Date(pm.getPackageInfo(packageName, 0).firstInstallTime);
		} catch (Exception e) {
			return null;
		}
	}

	/** Opens the system installer; the apk is deleted once its package has been installed. */
	public static void installApk(Context context, File apkFile) {
		Handler main = new Handler(Looper.getMainLooper());
		if (!apkFile.exists()) {
			main.post(new ShowFileBrokenToastRunnable(context));
			return;
		}
		ApplicationInfo info = parseApplicationInfo(apkFile.getAbsolutePath(), context);
		if (info == null) {
			main.post(new ShowFileBrokenRedownloadToastRunnable(context));
			return;
		}
		IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
		filter.addDataScheme("package");
		context.getApplicationContext().registerReceiver(
				new PackageInstalledReceiver(info.packageName, apkFile), filter);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static void uninstallApp(Context context, String packageName) {
		Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static Intent getLaunchIntent(Context context, String packageName) {
		return context.getPackageManager().getLaunchIntentForPackage(packageName);
	}

	/** Starts the package's main activity; false if it is not installed or cannot start. */
	public static boolean startAppLauncher(Context context, String packageName) {
		try {
			Intent intent = getLaunchIntent(context, packageName);
			if (intent == null) {
				return false;
			}
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public static void launchFirstAvailable(Context context, String[] components) {
		launchFirstAvailable(context, components, null);
	}

	/** Starts the first installed "package/class" of the list, else shows failToast. */
	public static void launchFirstAvailable(Context context, String[] components, String failToast) {
		PackageManager pm = context.getPackageManager();
		for (String component : components) {
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.setComponent(ComponentName.unflattenFromString(component));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			if (pm.resolveActivity(intent, 0) != null) {
				try {
					context.startActivity(intent);
					return;
				} catch (Exception e) {
				}
			}
		}
		if (failToast != null) {
			Toast.makeText(context, failToast, Toast.LENGTH_SHORT).show();
		}
	}

	public static void startCameraIntent(Intent intent, Context context) {
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(context, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
		}
	}

	public static Drawable getIntentIcon(Intent intent, PackageManager pm, Context context) {
		ResolveInfo info = intent != null ? pm.resolveActivity(intent, 0) : null;
		return info != null ? info.loadIcon(pm)
				: context.getResources().getDrawable(android.R.drawable.sym_def_app_icon);
	}

	public static void openUrlWithChannel(String url, Activity activity) {
		if (!url.contains("://")) {
			url = "http://" + url;
		}
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (ActivityNotFoundException e) {
			Toast.makeText(activity, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
		}
	}

	/** Shares a file, or the launcher itself when file is null, through the system chooser. */
	public static void shareFile(Context context, File file, int requestCode) {
		Intent send = new Intent(Intent.ACTION_SEND);
		if (file != null) {
			send.setType("*/*");
			send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
		} else {
			send.setType("text/plain");
			send.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.app_name));
		}
		Intent chooser = Intent.createChooser(send, context.getString(R.string.app_name));
		if (context instanceof Activity) {
			((Activity) context).startActivityForResult(chooser, requestCode);
		} else {
			chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(chooser);
		}
	}

	/** The WAP proxy from the system settings, or null for a direct connection. */
	public static Proxy getProxy(Context context) {
		String host = System.getProperty("http.proxyHost");
		String port = System.getProperty("http.proxyPort");
		if (host == null || host.length() == 0) {
			return null;
		}
		return new Proxy(Proxy.Type.HTTP, InetSocketAddress.createUnresolved(host,
				port != null && port.length() > 0 ? Integer.parseInt(port) : 80));
	}

	public static void runCommand(String[] command) {
		try {
			Runtime.getRuntime().exec(command).waitFor();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// ---- screen ----

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static int getStatusBarHeight(Resources res) {
		int id = res.getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? res.getDimensionPixelSize(id) : 0;
	}

	public static int getNavigationBarHeight(Context context) {
		Resources res = context.getResources();
		int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
		return id > 0 ? res.getDimensionPixelSize(id) : 0;
	}

	/** The icon label size in dp-independent units; callers scale it by AppUrls.density. */
	public static float getTextSize() {
		Resources res = LauncherApplication.getContext().getResources();
		return res.getDimension(R.dimen.workspace_icon_text_size) / res.getDisplayMetrics().density;
	}

	public static void enterFullScreen(Launcher launcher) {
		launcher.getHandler().obtainMessage(12581, 1, 0).sendToTarget();
	}

	public static void exitFullScreen(Launcher launcher) {
		launcher.getHandler().obtainMessage(12581, 0, 0).sendToTarget();
	}

	public static boolean isGlContextNull() {
		return EGL14.eglGetCurrentContext().equals(EGL14.EGL_NO_CONTEXT);
	}

	// ---- wallpaper ----

	/** Puts the system wallpaper behind the GL surface and fades it in while a panel is open. */
	public static void initWallpaperIfNeeded(Launcher launcher) {
		if (launcher.getRootLayout().getBackground() == null) {
			Drawable wallpaper = WallpaperManager.getInstance(launcher).peekDrawable();
			if (wallpaper == null) {
				return;
			}
			launcher.runOnUiThread(new SetBackgroundRunnable(launcher, TextureUtils.drawableToBitmap(
					wallpaper, wallpaper.getIntrinsicWidth(), wallpaper.getIntrinsicHeight())));
		}
		launcher.runOnUiThread(new FadeBackgroundRunnable(launcher));
	}

	/** Fades the wallpaper background out again once the workspace shows. */
	public static void showWallpaperInfoIfNeeded(Launcher launcher) {
		if (launcher.getRootLayout().getBackground() != null) {
			launcher.runOnUiThread(new FadeRunnable(launcher));
		}
	}

	public static void setWallpaperBackground(Activity activity) {
		Drawable wallpaper = WallpaperManager.getInstance(activity).peekDrawable();
		if (wallpaper != null) {
			activity.getWindow().setBackgroundDrawable(wallpaper);
		}
	}

	/** Shows the bitmap in the view, scaled to the given height, once the view's queue runs. */
	public static void setScaledBitmap(ImageView view, Bitmap bitmap, int height) {
		view.post(new SetScaledBitmapRunnable(view, bitmap, height));
	}

	/**
	 * WallpaperChangeService sets the wallpaper; the bitmap goes to it as a file, since a screen-sized
	 * bitmap is too large for an intent's extras.
	 */
	public static void setWallpaperBitmap(Activity activity, Bitmap bitmap) {
		try {
			File file = new File(activity.getCacheDir(), "wallpaper.png");
			OutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			activity.startService(new Intent(activity, WallpaperChangeService.class).putExtra("filePath", file.getPath()));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Whether a downloaded theme (not the built-in one) is applied, which themes the icon. */
	public static boolean isThemeDownloaded(String title) {
		String theme = ThemeManager.getThemePackageName();
		return theme != null && !theme.equals(LauncherApplication.getContext().getPackageName());
	}

	public static void notifyLoaded(Launcher launcher) {
		launcher.getHandler().sendEmptyMessage(16580);
	}

	public static void sendSilentDownloadComplete(Launcher launcher) {
		launcher.startService(new Intent("com.show.launcher2.ACTION_SILENT_ACTIVE")
				.setPackage(launcher.getPackageName()));
	}

	public static void noOp(Context context) {
	}

	// ---- storage ----

	public static boolean isSdCardMounted() {
		return storageAvailable
				&& Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static void setAvailable(boolean available) {
		storageAvailable = available;
	}

	public static long getAvailableSdCardSize() {
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		return stat.getAvailableBytes();
	}

	public static File getIconCacheDir(Context context) {
		File dir = new File(context.getCacheDir(), "icons");
		dir.mkdirs();
		return dir;
	}

	public static void copyFile(String src, String dst) {
		try {
			InputStream in = new FileInputStream(src);
			OutputStream out = new FileOutputStream(dst);
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			in.close();
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static String formatSize(long bytes) {
		if (bytes < 1024) {
			return bytes + "B";
		} else if (bytes < 1024 * 1024) {
			return String.format("%.1fK", bytes / 1024f);
		} else if (bytes < 1024L * 1024 * 1024) {
			return String.format("%.1fM", bytes / (1024f * 1024));
		}
		return String.format("%.1fG", bytes / (1024f * 1024 * 1024));
	}

	// ---- device ----

	public static String getDeviceId2(Context context) {
		String id = null;
		try {
			id = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		} catch (Exception e) {
		}
		return id != null ? id : Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
	}

	public static String getDeviceUniqueId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return md5Hex(id != null ? id : UUID.randomUUID().toString());
	}

	public static int getUnreadSmsCount(Context context) {
		Cursor c = null;
		try {
			c = context.getContentResolver().query(Uri.parse("content://sms/inbox"),
					new String[] { "_id" }, "read = ?", new String[] { "0" }, null);
			return c != null ? c.getCount() : 0;
		} catch (Exception e) {
			return 0;
		} finally {
			if (c != null) {
				c.close();
			}
		}
	}

	// ---- text and items ----

	public static String md5Hex(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** "A".."Z" for the first letter, or the pinyin initial of a Chinese character; else "#". */
	public static String getIndexLetter(String title) {
		if (title == null || title.trim().length() == 0) {
			return "#";
		}
		char c = title.trim().charAt(0);
		String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(c);
		if (pinyin != null && pinyin.length > 0) {
			c = pinyin[0].charAt(0);
		}
		c = Character.toUpperCase(c);
		return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
	}

	/** Compares dotted version names: positive if a is newer than b. */
	public static int compareVersions(String a, String b) {
		String[] pa = a.split("\\.");
		String[] pb = b.split("\\.");
		for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
			int va = i < pa.length ? parseLeadingInt(pa[i]) : 0;
			int vb = i < pb.length ? parseLeadingInt(pb[i]) : 0;
			if (va != vb) {
				return va - vb;
			}
		}
		return 0;
	}

	private static int parseLeadingInt(String s) {
		String digits = s.replaceAll("\\D.*$", "");
		return digits.length() > 0 ? Integer.parseInt(digits) : 0;
	}

	/** Whether cell a = {x, y} comes after cell b in reading order. */
	public static boolean isGreater(int[] a, int[] b) {
		return a[1] > b[1] || (a[1] == b[1] && a[0] > b[0]);
	}

	/** Whether the list holds a shortcut with the same intent. */
	public static boolean containsItem(ArrayList<AppShortcutInfo> items, AppShortcutInfo item) {
		for (AppShortcutInfo info : items) {
			if (info.intent != null && item.intent != null
					&& info.intent.toUri(0).equals(item.intent.toUri(0))) {
				return true;
			}
		}
		return false;
	}

	/** Shows a toast from any thread and any context (services too). */
	public static void showToast(final String text, final Context context, final int duration) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, text, duration).show();
			}
		});
	}

	// ---- keyboard ----

	public static void hideSoftInput(View view) {
		view.post(new HideSoftInputRunnable(view));
	}

	/** Shows the keyboard for the field once it is laid out. */
	public static void postWithDelay(EditText editText) {
		editText.requestFocus();
		editText.postDelayed(new ShowSoftInputRunnable(editText), 300);
	}
}
