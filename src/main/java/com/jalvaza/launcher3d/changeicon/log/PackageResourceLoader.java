/*
 * Builds an Android Resources object or an ApplicationInfo for an APK file that is not installed,
 * by reaching framework classes outside the public SDK through reflection, and also makes a
 * pressed-state highlight drawable. Both loaders parse the file with the framework package parser,
 * choosing a constructor and a parsePackage signature by API level. They then register the APK
 * path on a fresh asset manager and wrap it in Resources built with the host context's display
 * metrics and configuration. Each loader catches any Exception, prints it and returns whatever it
 * had gathered, so callers must handle a null result.
 */
package com.jalvaza.launcher3d.changeicon.log;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.DisplayMetrics;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class PackageResourceLoader
{
	/**
	 * this function is used to generate the Resources instance from the apk
	 * file
	 * 
	 * @param apkPath
	 *            the path of the apk file
	 * @param context
	 *            the context which is used to load the resources
	 * @return the loaded resources, or null if loading failed
	 */
	public static Resources loadResources(String apkPath, Context context)
	{
		// Stays null if any reflective step below throws, and that null is then returned.
		Resources resLoad = null;
		try
		{
			// PackageParser is not in the public SDK, so it is looked up by name; if it cannot be
			// found, the ClassNotFoundException ends up in the catch below.
			Class<?> pkgParserCls = Class.forName("android.content.pm.PackageParser");
			Object pkgParser = null;
			Method pkgParser_parsePackageMtd = null;
			ApplicationInfo appInfo = null;

			// On API 19 and lower the parser takes the archive path in its constructor, and
			// parsePackage needs the file, the path, display metrics and flags; above 19 a
			// no-argument constructor and parsePackage(File, int) are used, both with flags 0.
			if (Build.VERSION.SDK_INT <= 19)
			{
				// API level 19 and below
				pkgParser = pkgParserCls.getConstructor(new Class[] { String.class }).newInstance(new Object[] { apkPath });
				DisplayMetrics localDisplayMetrics = new DisplayMetrics();
				// Gives the parser default screen values, since no real display is tied to this
				// parse.
				localDisplayMetrics.setToDefaults();
				pkgParser_parsePackageMtd = pkgParserCls.getDeclaredMethod("parsePackage", new Class[] { File.class, String.class, DisplayMetrics.class, int.class });
				Object pkgParserPkg = pkgParser_parsePackageMtd.invoke(pkgParser, new Object[] { new File(apkPath), apkPath, localDisplayMetrics, 0 });
				// The parsed package object exposes applicationInfo as a field, so it is read
				// reflectively rather than through a method.
				appInfo = (ApplicationInfo) pkgParserPkg.getClass().getDeclaredField("applicationInfo").get(pkgParserPkg);

			}
			else
			{
				// API level 20 and above
				pkgParser = pkgParserCls.getConstructor().newInstance();
				pkgParser_parsePackageMtd = pkgParserCls.getDeclaredMethod("parsePackage", new Class[] { File.class, int.class });
				Object pkgParserPkg = pkgParser_parsePackageMtd.invoke(pkgParser, new Object[] { new File(apkPath), 0 });
				appInfo = (ApplicationInfo) pkgParserPkg.getClass().getDeclaredField("applicationInfo").get(pkgParserPkg);
			}

			// The AssetManager constructor and addAssetPath are not public API, so both are
			// reached by reflection; adding the APK path is what makes the archive's resources
			// resolvable.
			Class<?> assetMagCls = Class.forName("android.content.res.AssetManager");
			Object assetMag = assetMagCls.newInstance();
			Method assetMag_addAssetPathMtd = assetMagCls.getDeclaredMethod("addAssetPath", new Class[] { String.class });
			assetMag_addAssetPathMtd.invoke(assetMag, apkPath);

			Class<Resources> resCls = Resources.class;
			Resources hostRes = context.getResources();
			// The constructor is found by the runtime classes of the arguments, and using the
			// host's metrics and configuration makes the APK's qualified resources resolve as they
			// would for the current screen and locale.
			Constructor<Resources> resCtor = resCls.getConstructor(new Class[] { assetMag.getClass(), hostRes.getDisplayMetrics().getClass(), hostRes.getConfiguration().getClass() });
			resLoad = resCtor.newInstance(new Object[] { assetMag, hostRes.getDisplayMetrics(), hostRes.getConfiguration() });
		}
		catch (Exception e)
		{
			// After a failure the stack trace and message are printed, and resLoad keeps whatever
			// value it had, null if construction never finished.
			e.printStackTrace();
			System.out.println("get resources exception --- >" + e.toString());
		}
		Resources localResources;
		if (resLoad == null)
		{
			localResources = null;
		}
		else
		{
			localResources = resLoad;
		}
		return localResources;
	}

	public static String[] appKeys = { "app_evernote", "app_qqmusic", "app_facebook", "app_ttdtmusic", "app_contacts", "app_weixin", "app_es", "app_browser", "app_taskmanager", "app_googlesearch",
			"app_zhifubao", "app_youku", "app_twitter", "app_gmail", "app_gaodemap", "app_taobao", "app_qq", "app_kuwomusic", "app_photogallery", "app_calendar", "app_operamini", "app_gtalk",
			"app_baiduzhushou", "app_baidubrowser", "app_market", "app_mms", "app_dialer", "app_360zhushou", "app_opera", "app_alarmclock", "app_picplz", "app_email", "app_anzhuomarket",
			"app_baidumap", "app_kugoumusic", "app_ucbrowser", "app_mybus", "app_anzhimarket", "app_meituan", "app_maps", "app_settings", "app_calculator", "app_tudou", "app_camera", "app_sinaweibo",
			"app_renren", "app_music", "app_handcent", "app_sougouinput" };

	/**
	 * this method is used to generate a state list drawable which is
	 * transparent normally and tinted when pressed
	 * 
	 * @param context
	 *            the context whose resources are used for the drawables
	 * @return state list drawable
	 */
	public static StateListDrawable createStateDrawable(Context context)
	{
		// A StateListDrawable uses the first entry whose states all match the view, so the
		// pressed-and-enabled entry must be added before the enabled-only one or it would never be
		// chosen.
		StateListDrawable statelistdrawable = new StateListDrawable();

		// A 4x4 bitmap is enough, because BitmapDrawable stretches it to the view's bounds.
		Bitmap transparentBitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		// Alpha 0 makes the pixels fully transparent whatever the RGB values are.
		transparentBitmap.eraseColor(Color.argb(0, 255, 0, 255));
		BitmapDrawable transparentDrawable = new BitmapDrawable(context.getResources(), transparentBitmap);

		Bitmap enabledBitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		// Alpha 100 of 255 gives a cyan tint about 39 percent opaque for the pressed state.
		enabledBitmap.eraseColor(Color.argb(100, 0, 255, 255));
		BitmapDrawable enabledBitmapDrawable = new BitmapDrawable(context.getResources(), enabledBitmap);

		Bitmap focusedBitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		focusedBitmap.eraseColor(Color.argb(100, 255, 255, 255));
		BitmapDrawable focusedBitmapDrawable = new BitmapDrawable(context.getResources(), focusedBitmap);

		statelistdrawable.addState(new int[] { android.R.attr.state_pressed, android.R.attr.state_enabled }, enabledBitmapDrawable);
		statelistdrawable.addState(new int[] { android.R.attr.state_enabled }, transparentDrawable);
		// The empty state set matches any state, so a disabled view also falls through to the
		// transparent drawable.
		statelistdrawable.addState(new int[] {}, transparentDrawable);
		return statelistdrawable;
	}

	/**
	 * Runs the same parse and Resources steps as loadResources, but returns the parsed
	 * ApplicationInfo instead of the Resources.
	 */
	public static ApplicationInfo loadApplicationInfo(String apkPath, Context context)
	{
		Resources resLoad = null;
		ApplicationInfo appInfo = null;
		try
		{
			Class<?> pkgParserCls = Class.forName("android.content.pm.PackageParser");
			Object pkgParser = null;
			Method pkgParser_parsePackageMtd = null;

			if (Build.VERSION.SDK_INT <= 19)
			{
				// API level 19 and below
				pkgParser = pkgParserCls.getConstructor(new Class[] { String.class }).newInstance(new Object[] { apkPath });
				DisplayMetrics localDisplayMetrics = new DisplayMetrics();
				localDisplayMetrics.setToDefaults();
				pkgParser_parsePackageMtd = pkgParserCls.getDeclaredMethod("parsePackage", new Class[] { File.class, String.class, DisplayMetrics.class, int.class });
				Object pkgParserPkg = pkgParser_parsePackageMtd.invoke(pkgParser, new Object[] { new File(apkPath), apkPath, localDisplayMetrics, 0 });
				appInfo = (ApplicationInfo) pkgParserPkg.getClass().getDeclaredField("applicationInfo").get(pkgParserPkg);

			}
			else
			{
				// API level 20 and above
				pkgParser = pkgParserCls.getConstructor().newInstance();
				pkgParser_parsePackageMtd = pkgParserCls.getDeclaredMethod("parsePackage", new Class[] { File.class, int.class });
				Object pkgParserPkg = pkgParser_parsePackageMtd.invoke(pkgParser, new Object[] { new File(apkPath), 0 });
				appInfo = (ApplicationInfo) pkgParserPkg.getClass().getDeclaredField("applicationInfo").get(pkgParserPkg);
			}

			Class<?> assetMagCls = Class.forName("android.content.res.AssetManager");
			Object assetMag = assetMagCls.newInstance();
			Method assetMag_addAssetPathMtd = assetMagCls.getDeclaredMethod("addAssetPath", new Class[] { String.class });
			assetMag_addAssetPathMtd.invoke(assetMag, apkPath);

			Class<Resources> resCls = Resources.class;
			Resources hostRes = context.getResources();
			Constructor<Resources> resCtor = resCls.getConstructor(new Class[] { assetMag.getClass(), hostRes.getDisplayMetrics().getClass(), hostRes.getConfiguration().getClass() });
			resLoad = resCtor.newInstance(new Object[] { assetMag, hostRes.getDisplayMetrics(), hostRes.getConfiguration() });
		}
		catch (Exception e)
		{
			e.printStackTrace();
			System.out.println("get application info exception --- >" + e.toString());
		}
		// appInfo is assigned before the asset manager and Resources steps, so if one of those
		// later steps throws, the parsed info is still returned; null comes back only when parsing
		// itself fails.
		ApplicationInfo localApplicationInfo;
		if (appInfo == null)
		{
			localApplicationInfo = null;
		}
		else
		{
			localApplicationInfo = appInfo;
		}
		return localApplicationInfo;
	}

}
