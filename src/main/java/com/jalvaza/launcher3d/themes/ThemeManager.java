/*
 * Keeps the launcher's current theme as static state shared by all callers: the package name, its
 * Resources, the launcher's own Resources and the density used for drawables. initTheme must run
 * first. It takes the package name from a one-shot file or from preferences. It then loads that
 * package's Resources, falls back to a stored or cached theme archive, and finally to the default
 * package. The lookup methods search the theme Resources and, when allowed, the launcher's own.
 * applyTheme switches themes at runtime, guarded by themeUpdating.
 */
package com.jalvaza.launcher3d.themes;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;

import com.jalvaza.launcher3d.Launcher;
import com.jalvaza.launcher3d.LauncherApplication;
import com.jalvaza.launcher3d.LauncherPrefs;
import com.jalvaza.launcher3d.changeicon.log.DebugLog;
import com.jalvaza.launcher3d.util.LauncherUtils;
import com.jalvaza.opengles2.GlRenderUtils;
import com.jalvaza.opengles2.Texture;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStream;

public class ThemeManager {

	private static String themePackageName;
	private static Resources defaultResources;
	private static Resources themeResources;
	/**
	 * Density in dpi passed to getDrawableForDensity. initTheme takes it from whichever Resources
	 * it resolved, and setThemeResources refreshes it.
	 */
	private static int themeDensity;
	private static boolean supportsDensity;

	/**
	 * applyTheme sets this and ApplyThemeRunnable clears it. While it is true, further applyTheme
	 * calls are ignored.
	 */
	static boolean themeUpdating;

	/**
	 * Returns null when there are no theme Resources and useDefault is false. The lookup uses
	 * themePackageName even when it falls back to defaultResources. If nothing is found and
	 * useDefault is true, the default package is tried on defaultResources. An OutOfMemoryError
	 * during decoding returns null.
	 */
	public static Bitmap loadBitmap(String name, boolean useDefault) {

		Bitmap b = null;
		try {

			Resources r;
			if (themeResources != null) {
				r = themeResources;
			} else if (useDefault) {
				r = defaultResources;
			} else
				return null;

			if (r != null) {
				int i = r.getIdentifier(name, "drawable", themePackageName);

				if (i != 0) {
					b = BitmapFactory.decodeResource(r, i);
					if (b != null)
						DebugLog.log("get bitmap from theme file --- > "
								+ b.getWidth() + "x" + b.getHeight() + " " + name);
				} else if (useDefault) {
					if ((i = defaultResources.getIdentifier(name, "drawable",
							"com.show.launcher2")) != 0) {
						b = BitmapFactory.decodeResource(defaultResources, i);
					}
				}
			}
		} catch (OutOfMemoryError e) {

		}

		return b;
	}

	/**
	 * A null r always gives null. If pn has no drawable with this name and defaultApp is true, the
	 * drawable comes from loadAppDrawable.
	 */
	public static Drawable getThemeDrawable(String name, Resources r,
			boolean defaultApp, String pn) {

		Drawable d = null;

		if (r != null) {
			int i = r.getIdentifier(name, "drawable", pn);
			if (i != 0) {
				
				// supportsDensity is true from SDK 15, where getDrawableForDensity exists. Before
				// initTheme runs it is false and themeDensity is 0.
				d = supportsDensity ? r.getDrawableForDensity(i, themeDensity)
						: r.getDrawable(i);
			} else if (defaultApp) {
				d = loadAppDrawable(name);
			}

		}
		return d;
	}

	public static String getThemePackageName() {
		return themePackageName;
	}

	public static void initTheme(Context context) {

		defaultResources = context.getResources();

		// A file at this path overrides the stored theme once. Its lines are joined without
		// separators into the package name, which is saved to preferences, and then the file is
		// deleted.
		BufferedReader r = null;
		final String filePath = Environment.getExternalStorageDirectory()
				+ "/baoraun_theme.txt";
		File file = new File(filePath);
		if (file.exists()) {
			try {
				FileReader fr = new FileReader(file);
				r = new BufferedReader(fr);

				StringBuffer b = new StringBuffer();
				String s;
				while ((s = r.readLine()) != null) {
					b.append(s);
				}
				themePackageName = b.toString();

				LauncherPrefs.setCurrentTheme(context, themePackageName);

				file.delete();

			} catch (Exception e) {

			} finally {
				if (r != null) {
					try {
						r.close();
					} catch (Exception e) {

					}
				}
			}
		} else {
			themePackageName = LauncherPrefs.getCurrentTheme(context);
		}
		try {
			themeResources = context.createPackageContext(themePackageName,
					Context.CONTEXT_IGNORE_SECURITY).getResources();
		} catch (PackageManager.NameNotFoundException e) {

			// Reached when the package is not installed. It tries the archive path saved in
			// preferences, then the cached extra_theme.brt. If no package name comes out, it
			// clears the stored file and saves the default package, and themeResources stays null.
			try {
				String filePath2 = LauncherPrefs.getCurrentThemeFile(context);
				if (filePath2 != null) {
					File deltaFile = new File(filePath2);
					if (deltaFile.exists()) {
						ApplicationInfo ai = LauncherUtils
								.parseApplicationInfo(filePath2, context);
						String packageName = ai.packageName;
						Resources resources = LauncherUtils
								.getResourcesFromApk(filePath2, context);
						if (packageName != null) {
							themePackageName = packageName;
							LauncherPrefs.setCurrentTheme(context,
									packageName);
							themeResources = resources;
						}
					} else {
						String extraThemeFile = context.getCacheDir()
								+ "/extra_theme.brt";
						File deltaApkFile = new File(extraThemeFile);
						LauncherUtils.runCommand(new String[] { "chmod",
								"705", deltaApkFile.getAbsolutePath() });
						if (deltaApkFile.exists()) {
							ApplicationInfo ai = LauncherUtils
									.parseApplicationInfo(extraThemeFile,
											context);
							String packageName = ai.packageName;
							Resources resources = LauncherUtils
									.getResourcesFromApk(extraThemeFile,
											context);
							if (packageName != null) {
								themePackageName = packageName;
								LauncherPrefs.setCurrentTheme(context,
										packageName);
								themeResources = resources;
							} else {
								LauncherPrefs.setCurrentThemeFile(context, null);
								themePackageName = "com.show.launcher2";
								LauncherPrefs.setCurrentTheme(context,
										"com.show.launcher2");
							}
						} else {
							LauncherPrefs.setCurrentThemeFile(context, null);
							themePackageName = "com.show.launcher2";
							LauncherPrefs.setCurrentTheme(context,
									"com.show.launcher2");
						}
					}
				} else {
					String extraThemeFile = context.getCacheDir()
							+ "/extra_theme.brt";
					File deltaApkFile = new File(extraThemeFile);
					LauncherUtils.runCommand(new String[] { "chmod", "705",
							deltaApkFile.getAbsolutePath() });
					if (deltaApkFile.exists()) {
						ApplicationInfo ai = LauncherUtils
								.parseApplicationInfo(extraThemeFile, context);
						String packageName = ai.packageName;
						Resources resources = LauncherUtils.getResourcesFromApk(
								extraThemeFile, context);
						if (packageName != null) {
							themePackageName = packageName;
							LauncherPrefs
									.setCurrentTheme(context, packageName);
							themeResources = resources;
						} else {
							LauncherPrefs.setCurrentThemeFile(context, null);
							themePackageName = "com.show.launcher2";
							LauncherPrefs.setCurrentTheme(context,
									"com.show.launcher2");
						}
					} else {
						LauncherPrefs.setCurrentThemeFile(context, null);
						themePackageName = "com.show.launcher2";
						LauncherPrefs.setCurrentTheme(context,
								"com.show.launcher2");
					}
				}

			} catch (Exception ex) {

				LauncherPrefs.setCurrentThemeFile(context, null);
				themePackageName = "com.show.launcher2";
				LauncherPrefs.setCurrentTheme(context, "com.show.launcher2");
                System.out.println("exception --- >" + ex.toString());
			}

		}
        
        System.out.println("themePackageName=" + themePackageName);
        

		// 初始化display
		Resources res = themeResources != null ? themeResources : defaultResources;
		themeDensity = res.getDisplayMetrics().densityDpi;
		supportsDensity = Build.VERSION.SDK_INT >= 15;
		
		System.out.println("Theme init ok....");
	}

	public static void setThemePackageName(Context context, String pn) {
		LauncherPrefs.setCurrentTheme(context, pn);
		themePackageName = pn;
	}

	/**
	 * A null argument is ignored, so the previous Resources and density remain.
	 */
	public static void setThemeResources(Resources r) {
		if (r != null) {
			themeResources = r;
			themeDensity = themeResources.getDisplayMetrics().densityDpi;
		}
	}

	// Loads the named theme bitmap into the texture, if it exists
	public static void loadTextureBitmap(Texture texture, String name,
			boolean useDefault, boolean textureFlag) {
		Bitmap b = loadBitmap(name, useDefault);
		if (b != null) {
			GlRenderUtils.prepareTexture(texture);
			texture.setBitmap(b, textureFlag);
		}
	}

	public static void setThemePackage(String pn) {
		LauncherPrefs.setCurrentTheme(Launcher.getInstance(), pn);
		themePackageName = pn;
	}

	/**
	 * Runs only while no other apply is in progress, and a repeated call before ApplyThemeRunnable
	 * runs is dropped. The package name and Resources are set before the wallpaper thread and
	 * applyThemeIcons read them. ApplyThemeRunnable is posted last on the render engine's handler.
	 */
	public static void applyTheme(String packageName, Resources r) {

		DebugLog.log("update theme icon --- >" + packageName);
		
		final long startTime = System.currentTimeMillis();

		if (!themeUpdating) {
			themeUpdating = true;
			final Launcher launcher = Launcher.getInstance();
			final LauncherApplication application = LauncherApplication
					.getInstance();
			final Handler handler = launcher.getRenderEngine().getHandler();

			ThemeManager.setThemePackage(packageName);
			ThemeManager.setThemeResources(r);

			
			refreshIcons(launcher, packageName);
			
			new Thread(new WallpaperRunnable(application, launcher)).start();

			application.appLauncher.applyThemeIcons(handler, r, packageName);

			handler.post(new ApplyThemeRunnable(launcher, startTime,
					packageName));

		}
	}

	/**
	 * Never null once initTheme has run, because it falls back to the launcher's own Resources.
	 */
	public static Resources getThemeResources() {
		return themeResources != null ? themeResources : defaultResources;
	}

	private static void refreshIcons(Context context, String fileName) {
		LauncherUtils.noOp(context);
	}

	public static Drawable loadDrawable(String name) {
		return loadThemeDrawable(name, true);
	}

	public static Bitmap loadBitmapOrDefault(String name) {
		return loadBitmap(name, true);
	}

	/**
	 * Chooses Resources the same way as loadBitmap but never retries with the default package. Any
	 * exception returns null, and the caller must close the stream it gets back.
	 */
	public static InputStream loadThemeStream(String name, boolean useDefault) {
		int i;
		Resources r;
		InputStream is = null;
		try {

			if (themeResources != null) {
				r = themeResources;
			} else if (useDefault) {
				r = defaultResources;
			} else
				return null;

			if (r != null && (i = r.getIdentifier(name, "drawable", themePackageName)) != 0) {
				is = r.openRawResource(i);
			}

		} catch (Exception e) {

		}
		return is;
	}

	/**
	 * Needs defaultResources, so initTheme must have run. The name is looked up only in the
	 * default package.
	 */
	public static Drawable loadAppDrawable(String name) {
		Drawable d = null;
		int i = defaultResources.getIdentifier(name, "drawable", "com.show.launcher2");
		if (i != 0) {
				d = supportsDensity ? defaultResources.getDrawableForDensity(i, themeDensity)
						: defaultResources.getDrawable(i);
		}
		
		return d;
	}
	
	/**
	 * With no theme Resources, defaultApp decides whether defaultResources is searched under
	 * themePackageName or null is passed, which returns null.
	 */
	public static Drawable loadThemeDrawable(String name, boolean defaultApp) {

		
		return getThemeDrawable(
				
				name,
				themeResources != null ? themeResources
						: (defaultApp ? defaultResources : null), defaultApp,
				themePackageName);
	}
}
