/*
 * Static accessors over one SharedPreferences file, "launcher.settings.prefs", that hold the
 * launcher's persistent flags, counters, effect choices, gesture bindings, theme and wallpaper
 * settings and day-stamp markers. Almost every method reads or writes a single key. Getters supply
 * their own default when the key is absent, so an unset key behaves as that default rather than
 * failing. Setters commit synchronously, so the caller's thread waits for the write. The
 * timer-wallpaper, network, load, one-key-theme, weather, first-show and silent-active keys are
 * opened with MODE_MULTI_PROCESS for both reads and writes; the rest use MODE_PRIVATE. Several
 * check/mark pairs act as once-ever or once-per-day gates, and each member of a pair must use the
 * identical key string.
 */
package com.jalvaza.launcher3d;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import com.jalvaza.launcher3d.util.LauncherUtils;
import com.show.launcher2.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;

/**
 * Has no fields, so the class keeps no state of its own. Every member is static and takes a
 * Context only to reach the preferences file or resources, so the file is the only thing calls
 * share.
 */
public class LauncherPrefs {


	/**
	 * Returns the platform's standard app icon dimension in pixels. getDimensionPixelOffset
	 * converts from dp with the screen density and truncates, so a 48dp value gives 72 at density
	 * 1.5 and 96 at density 2.0.
	 */
	public static int getAppIconSize(Context context){
		Resources resources = context.getResources();
		int size = resources.getDimensionPixelOffset(android.R.dimen.app_icon_size);
		// Density is read only for the log line below. It does not change the returned size, which
		// the resource lookup has already scaled.
		float density = context.getResources().getDisplayMetrics().density;
		System.out.println("icon d --- >"+size+" "+density);
		return size;
    }


	
	/**
	 * Writes in multi-process mode to match isTimerWallpaperNeedSave. A reader in another process
	 * that reopens the file in that mode then picks up the change.
	 */
	public static final void setTimerWallpaperNeedSave(Context context,boolean bol){
		context.getSharedPreferences("launcher.settings.prefs", Context.MODE_MULTI_PROCESS)
			.edit().putBoolean("timer_wallpaper_need_save", bol).commit();
	}
	
	/**
	 * The reader, isTimerWallpaperRestMode, defaults to true, so a false written here is the only
	 * way this flag reads as false.
	 */
	public static final void setTimerWallpaperRestMode(Context context,boolean bol){
		context.getSharedPreferences("launcher.settings.prefs", Context.MODE_MULTI_PROCESS)
			.edit().putBoolean("timer_wallpaper_rest_mode", bol).commit();
	}
	

	// 判断预装的应用是否加载过
	public final static boolean isPreferAppsLoaded(Context context) {
		// Defaults to false, so it stays false until markPreferAppsLoaded has committed true.
		return context.getSharedPreferences("launcher.settings.prefs", Context.MODE_PRIVATE).getBoolean(
				"prefer_apps_loaded", false);
	}
	
	/**
	 * Writes only true, and no method in this class clears this key, so once this runs the gate
	 * stays open.
	 */
	public final static void markPreferAppsLoaded(Context context) {
		context.getSharedPreferences("launcher.settings.prefs", Context.MODE_PRIVATE).edit().putBoolean(
				"prefer_apps_loaded", true).commit();
	}
	
	
	/**
	 * Stored under "network_avaible". isNetworkAvailable reads the same literal, so renaming one
	 * string means changing both together.
	 */
	public final static void setNetworkAvailable(Context context,boolean networkAvailable) {
		context.getSharedPreferences("launcher.settings.prefs",
				Context.MODE_MULTI_PROCESS).edit().putBoolean("network_avaible",
				networkAvailable).commit();
	}
	
	/**
	 * The boolean lands in "network_ismobile", the key isNetworkMobile reads.
	 */
	public final static void setNetworkMobile(Context context,boolean networkAvailable) {
		context.getSharedPreferences("launcher.settings.prefs",
				Context.MODE_MULTI_PROCESS).edit().putBoolean("network_ismobile",
				networkAvailable).commit();
	}
	

	
	/**
	 * Defaults to true, so the first call on a fresh install reports a first show.
	 * clearDefaultDeskFirstShow turns it off by writing false rather than removing the key.
	 */
	public final static boolean isDefaultDeskFirstShow(Context context) {
		return context.getSharedPreferences("launcher.settings.prefs",
				Context.MODE_PRIVATE).getBoolean(
				"defaultdesk_setting_isFirstShow", true);
	}

	/**
	 * After this commits, every later isDefaultDeskFirstShow returns false. No method here writes
	 * true to this key again.
	 */
	public final static void clearDefaultDeskFirstShow(Context context) {
		context.getSharedPreferences("launcher.settings.prefs",
				Context.MODE_PRIVATE).edit().putBoolean("defaultdesk_setting_isFirstShow",
				false).commit();
	}
	
	
	/**
	 * Both this write and isOneKeyChangeThemeFirst use multi-process mode, which keeps the flag
	 * consistent when read from another process. The reader defaults to true.
	 */
	public final static void setOneKeyChangeThemeFirst(Context context, boolean oneKeyChangeThemeFirst){
		context.getSharedPreferences("launcher.settings.prefs",
				Context.MODE_MULTI_PROCESS).edit().putBoolean(
				"one_key_change_theme_first", oneKeyChangeThemeFirst).commit();
	}
	
	/**
	 * isShowHideAppDialog defaults to true and uses the same multi-process mode, so the flag reads
	 * true until false is written here.
	 */
	public static void setShowHideAppDialog(Context context,boolean showHideAppDialog){
		context.getSharedPreferences("launcher.settings.prefs",
				Context.MODE_MULTI_PROCESS).edit().putBoolean(
				"show_hide_app_dialog", showHideAppDialog).commit();
	}
	
	/**
	 * Defaults to true when unset. setQuickLauncherSlide writes the same key.
	 */
	public final static boolean isQuickLauncherSlide(Context context) {
		return context.getSharedPreferences("launcher.settings.prefs",
				Context.MODE_PRIVATE).getBoolean("quick_launcher_slide",true);
	}
	
	/**
	 * Defaults to screen index 1. This key is separate from "default_screen", which
	 * getDefaultScreen reads with default 0, so changing one does not affect the other.
	 */
	public final static int getMainScreen(Context context){
		return context.getSharedPreferences("launcher.settings.prefs",
				Context.MODE_PRIVATE).getInt("main_screen", 1);
	}

	/**
	 * Returns -1 when the key has never been written. No non-negative stored timestamp can equal
	 * -1, so callers can tell "never checked" apart from any real time.
	 */
	public final static long getLiveFolderLastCheckTime(Context context){
		return context.getSharedPreferences("launcher.settings.prefs",
				Context.MODE_PRIVATE).getLong("live_folder_last_check_time", -1);
	}	
	

	
	/**
	 * Lazily creates and caches the device identifier. The first call finds no stored value, asks
	 * LauncherUtils for one, stores it through setPhoneUn and returns it. Later calls return the
	 * stored string without recomputing it.
	 */
	public final static String getPhoneUn(Context context) {
		String un= context.getSharedPreferences("launcher.settings.prefs",
				Context.MODE_PRIVATE).getString("phone_un", null);
		// Only an absent key, read back as null, leads to generation and a write.
		if(un==null){
			 un=LauncherUtils.getDeviceUniqueId(context);
			 // Writing before returning keeps the identifier stable across calls and restarts, as
			 // long as the generated value is non-null.
			 setPhoneUn(context, un);
		}
		return un;
	}
	
	/**
	 * Null when no version has been ignored. setIgnoredVersion stores the string exactly as given.
	 */
	public static String getIgnoredVersion(Context context) {
		return context.getSharedPreferences("launcher.settings.prefs",
				Context.MODE_PRIVATE).getString("ignored_version", null);
	}	
	


	
	
	/**
	 * Null until setLauncherCurrentVersion stores a version string.
	 */
	public final static String getLauncherCurrentVersion(Context context) {
		return context.getSharedPreferences("launcher.settings.prefs",
				Context.MODE_PRIVATE).getString("launcher_current_version", null);
	}
	
	
	

	/**
	 * Null until setInstallFileName stores a name.
	 */
	public final static String getInstallFileName(Context context) {
		return context.getSharedPreferences("launcher.settings.prefs",
				Context.MODE_PRIVATE).getString("install_file_name", null);
	}	
	
	
	/**
	 * Returns the JSON array text written by setSilentDownloadedFilename, not a single file name.
	 * Callers parse it back, for example with new JSONArray(text), and must handle null when
	 * nothing was stored.
	 */
	public final static String getSilentDownloadedFilename(Context context) {
		return context.getSharedPreferences("launcher.settings.prefs",
				Context.MODE_PRIVATE).getString("silent_downloaded_filename", null);
	}

	/**
	 * Treats the launcher as changed whenever the stored version string differs from
	 * AppUrls.getVersion(). With no stored value, ver is null, equals returns false, and the result
	 * is true.
	 */
	public static boolean isVersionChanged(Context context) {
		String ver = getLauncherCurrentVersion(context);
		
		// Calling equals on the getVersion result rather than on ver lets a null stored value
		// compare without throwing. This requires getVersion itself to return non-null.
		return !AppUrls.getVersion().equals(ver);
	}			
		
	
	
	/**
	 * Once-a-day gate keyed on the two-digit day of the month. It returns true whenever the stored
	 * day differs from today's, and markDiskAppsRefreshed stores today's day to close the gate.
	 * For example, a stored "14" checked on the 15th compares "15" with "14" and returns true.
	 */
	public final static boolean isDiskAppsRefreshDue(Context context){
		final  SharedPreferences sp= context.getSharedPreferences("launcher.settings.prefs",
				Context.MODE_PRIVATE);
		// SimpleDateFormat is not thread-safe, so a fresh instance is created per call instead of
		// sharing one. It formats in the default time zone and locale.
		SimpleDateFormat sdf = new SimpleDateFormat("dd");
		
		// The fallback "00" can never equal a formatted day, which runs from 01 to 31. A missing
		// or cleared key therefore always reports a refresh as due.
		String lastday=sp.getString("need_refresh_disk_app", "00");
		String nowday=sdf.format(new Date());
		System.out.println("refesh new day and old day --- >?"+lastday+"  "+nowday);
		return !lastday.equals(nowday);
		
	}
	
	/**
	 * Stores today's two-digit day, so isDiskAppsRefreshDue returns false for the rest of that
	 * day.
	 */
	public final static void markDiskAppsRefreshed(Context context){
        final SharedPreferences sp= context.getSharedPreferences("launcher.settings.prefs",
				Context.MODE_PRIVATE);
        SimpleDateFormat sdf = new SimpleDateFormat("dd");
        System.out.println("refesh new day and old day --- >? "+sdf.format(new Date()));
		sp.edit().putString("need_refresh_disk_app",  sdf.format(new Date())).commit();
        
	}
	
    /**
     * Removes the key rather than writing a value. The next isDiskAppsRefreshDue then falls back
     * to "00" and reports a refresh due immediately.
     */
    public final static void clearDiskAppsRefresh(Context context){
       
        final SharedPreferences sp= context.getSharedPreferences("launcher.settings.prefs",
				Context.MODE_PRIVATE);
		sp.edit().remove("need_refresh_disk_app").commit();
	}
    
    /**
     * Off by default. setScreenLock writes the same key.
     */
    public final static boolean isScreenLock(Context c){
    	return c.getSharedPreferences("launcher.settings.prefs",
				Context.MODE_PRIVATE).getBoolean("screen_lock", false);
    }
    
    
    /**
     * Returns 2001 when set3dPreviewId has never stored an id.
     */
    public final static int get3dPreviewId(Context c){
    	return c.getSharedPreferences("launcher.settings.prefs", Context.MODE_PRIVATE).getInt("3d_preview_id", 2001);
    }
    
    
    /**
     * The flag is persisted, so a true written by setCheckingVersionUpdate survives a process
     * restart until false is written back.
     */
    public final static boolean isCheckingVersionUpdate(Context c){
    	return c.getSharedPreferences("launcher.settings.prefs", Context.MODE_PRIVATE).getBoolean("checking_version_update", false);
    }

	/**
	 * Reads "sreen_zero_switch", the exact literal setSreenZeroSwitch writes. The two strings must
	 * stay identical.
	 */
	public static boolean isScreenZeroSwitch(Context c){
		return c.getSharedPreferences("launcher.settings.prefs", Context.MODE_PRIVATE).getBoolean("sreen_zero_switch", false);
	}
	
    /**
     * Defaults to 1.0f when setWorkspaceTextSize has never stored a value.
     */
    public static float getWorkspaceTextSize(Context c){
    	return c.getSharedPreferences("launcher.settings.prefs", Context.MODE_PRIVATE).getFloat("workspace_text_size", 1.0f);
    }
	


	/**
	 * Defaults to true. The key literal must match the one setScreenZeroChangeByBack writes.
	 */
	public static boolean isScreenZeroChangeByBack(Context c){
		return c.getSharedPreferences("launcher.settings.prefs", Context.MODE_PRIVATE).getBoolean("screen_zero_chage_by_back", true);
	}
	
	public static boolean isScreenZeroIconResAdded(Context c){
		return c.getSharedPreferences("launcher.settings.prefs", Context.MODE_PRIVATE).getBoolean("screen_zero_icon_res_added", false);
	}
	
	/**
	 * Defaults to true. Unlike the clear-style helpers, its setter setFirstLoadLauncher can write
	 * either value back.
	 */
	public static boolean isFirstLoadLauncher(Context context) {
		final  SharedPreferences sp= context.getSharedPreferences("launcher.settings.prefs", Context.MODE_PRIVATE);
		return sp.getBoolean("first_load_launcher", true);
	}
	
	/**
	 * Returns 0 when nothing is stored. setCleanMemoryNotify writes this long.
	 */
	public  static long getCleanMemoryNotify(Context context){
		final  SharedPreferences sp= context.getSharedPreferences("launcher.settings.prefs",
				Context.MODE_PRIVATE);
		return sp.getLong("clean_memory_notify",0);
	}
	
	/**
	 * Defaults to 3 screens. setScreenCount stores the int as given, so callers own the valid
	 * range.
	 */
	public final static int getScreenCount(Context context){
		return context.getSharedPreferences("launcher.settings.prefs", Context.MODE_PRIVATE).getInt("screen_count", 3);
	}
	
	public static void setWorkspaceTextSize(Context c,float textSize){
		c.getSharedPreferences("launcher.settings.prefs", Context.MODE_PRIVATE).edit().putFloat("workspace_text_size", textSize).commit();
	}
	
	
	public final static void setScreenCount(Context context,int screen){
		context.getSharedPreferences("launcher.settings.prefs", Context.MODE_PRIVATE).edit()
				.putInt("screen_count", screen).commit();
	}
	
	/**
	 * Builds a separate key per folder index by appending i, so index 3 writes
	 * "live_folder_loading_3". isLiveFolderLoading reads back with the same suffix.
	 */
	public static void setLiveFolderLoading(Context context, int i, boolean bl){
		context.getSharedPreferences("launcher.settings.prefs", Context.MODE_PRIVATE).edit()
		.putBoolean("live_folder_loading_"+i, bl).commit();
	}
	
	/**
	 * getLauncherLastCrashTime returns 0 until this has stored a time.
	 */
	public final static void setLauncherLastCrashTime(Context ctx,long time){
		ctx.getSharedPreferences("launcher.settings.prefs", Context.MODE_PRIVATE).edit()
			.putLong("launcher_last_crash_time", time).commit();
	}
	
	/**
	 * Stored independently of the key setLauncherCurrentVersion writes. getLauncherActivedVersion
	 * reads it back and returns null until it is written.
	 */
	public static void setLauncherActivedVersion(Context context,String version){
		context.getSharedPreferences("launcher.settings.prefs", Context.MODE_PRIVATE).edit()
				.putString("launcher_actived_version", version).commit();
	}
	
	/**
	 * Serializes the whole array with JSONArray.toString. A null argument throws
	 * NullPointerException before anything is written.
	 */
	public final static void setSilentDownloadedFilename(Context context,JSONArray fileName) {
		context.getSharedPreferences("launcher.settings.prefs", Context.MODE_PRIVATE).edit()
				.putString("silent_downloaded_filename", fileName.toString()).commit();
	}
	
	/**
	 * Pairs with isWallpaperSetted, which defaults to false.
	 */
	public final static void setWallpaperSetted(Context context,boolean bol){
		context.getSharedPreferences("launcher.settings.prefs", Context.MODE_PRIVATE).edit().putBoolean(
			"wallpaper_setted", bol).commit();
	}
	
	/**
	 * Defaults to true. setNeedShowMissmsg writes the same key.
	 */
	public static boolean isNeedShowMissmsg(Context c){
		
		return c.getSharedPreferences("launcher.settings.prefs", Context.MODE_PRIVATE).getBoolean("need_show_missmsg", true);
	}
	
	
	/**
	 * Null until setCurrentUpdateChannel stores a channel.
	 */
	public static String getCurrentUpdateChannel(Context c){
		return c.getSharedPreferences("launcher.settings.prefs", Context.MODE_PRIVATE).getString("current_update_channel", null);
	}
	
	
	/**
	 * The fallback colour is looked up from resources on every call, even when a stored value
	 * exists, because Java evaluates the default argument before getInt runs.
	 */
	public final static int getDefaultTextColor(Context c){
		return c.getSharedPreferences("launcher.settings.prefs", Context.MODE_PRIVATE).getInt(
			"default_text_color", c.getResources().getColor(R.color.default_text_color));
	}
	

	/**
	 * Defaults to false. setHideCube writes the same key.
	 */
	public final static boolean isHideCube(Context c){
		return c.getSharedPreferences("launcher.settings.prefs", Context.MODE_PRIVATE).getBoolean("hide_cube", false);
	}
	
	

	/**
	 * Every timer-wallpaper key is read and written in multi-process mode. Each open asks the
	 * platform to reload the file if another process has changed it.
	 */
	public final static boolean isTimerWallpaper(Context c){
		return c.getSharedPreferences("launcher.settings.prefs", Context.MODE_MULTI_PROCESS).getBoolean("is_timer_wallpaper", false);
	}
	

	/**
	 * Returns 3 until setLoadFlag stores another value.
	 */
	public final static int getLoadFlag(Context c){
		return c.getSharedPreferences("launcher.settings.prefs", Context.MODE_MULTI_PROCESS).getInt("load_flag", 3);
	}

	/**
	 * Returns 7 until setLoadType stores another value.
	 */
	public final static int getLoadType(Context c){
		return c.getSharedPreferences("launcher.settings.prefs", Context.MODE_MULTI_PROCESS).getInt("load_type", 7);
	}
	
	/**
	 * Returns 21600 when no interval has been stored. The unit is whatever callers of
	 * setTimerWallpaperInterval use.
	 */
	public final static int getTimerWallpaperInterval(Context c){
		return c.getSharedPreferences("launcher.settings.prefs", Context.MODE_MULTI_PROCESS).getInt("timer_wallpaper_interval", 21600);
	}


	/**
	 * Returns the string "1" rather than null when unset, so callers always receive an id.
	 */
	public final static String getTimerWallpaperLastId(Context c){
		return c.getSharedPreferences("launcher.settings.prefs", Context.MODE_MULTI_PROCESS).getString("timer_wallpaper_last_id","1");
	}
	

	public final static boolean isTimerWallpaperNeedSave(Context c){
		return c.getSharedPreferences("launcher.settings.prefs", Context.MODE_MULTI_PROCESS).getBoolean("timer_wallpaper_need_save",false);
	}
	
	/**
	 * Defaults to true, the opposite of the need-save flag above, so rest mode stays on until
	 * false is written.
	 */
	public final static boolean isTimerWallpaperRestMode(Context c){
		return c.getSharedPreferences("launcher.settings.prefs", Context.MODE_MULTI_PROCESS).getBoolean("timer_wallpaper_rest_mode",true);
	}
	
	/**
	 * Returns 0 when the change time has never been stored.
	 */
	public final static long getTimerWallpaperChangeTime(Context c){
		return c.getSharedPreferences("launcher.settings.prefs", Context.MODE_MULTI_PROCESS).getLong("timer_wallpaper_change_time", 0);
	}
	
	
	/**
	 * Reports the last value a writer stored, not live connectivity. It is false before any write.
	 */
	public final static boolean isNetworkAvailable(Context c){
		return c.getSharedPreferences("launcher.settings.prefs", Context.MODE_MULTI_PROCESS).getBoolean("network_avaible",false);
	}
	
	/**
	 * Like the availability flag, this is a stored value that defaults to false, not a live query.
	 */
	public final static boolean isNetworkMobile(Context c){
		return c.getSharedPreferences("launcher.settings.prefs", Context.MODE_MULTI_PROCESS).getBoolean("network_ismobile",false);
	}
	
	/**
	 * Returns 7 until setOneKeyChangeThemeFlag stores another value.
	 */
	public final static int getOneKeyChangeThemeFlag(Context c){
		return c.getSharedPreferences("launcher.settings.prefs", Context.MODE_MULTI_PROCESS).getInt("one_key_change_theme_flag", 7);
	}
	
	public final static boolean isOneKeyChangeThemeFirst(Context c){
		return c.getSharedPreferences("launcher.settings.prefs", Context.MODE_MULTI_PROCESS).getBoolean("one_key_change_theme_first",true);
	}

	/**
	 * Null until setWeatherCity stores a city. Both sides use multi-process mode.
	 */
	public static String getWeatherCity(Context c){
		return c.getSharedPreferences("launcher.settings.prefs", Context.MODE_MULTI_PROCESS).getString("weather_city", null);
	}

	public static boolean isShowHideAppDialog(Context c){
		return c.getSharedPreferences("launcher.settings.prefs", Context.MODE_MULTI_PROCESS).getBoolean("show_hide_app_dialog", true);
	}
	
	/**
	 * Uses its own key, separate from "defaultdesk_setting_isFirstShow". Both default to true and
	 * are cleared independently.
	 */
	public static boolean isLauncherFirstShow(Context context) {
		final  SharedPreferences sp= context.getSharedPreferences("launcher.settings.prefs", Context.MODE_MULTI_PROCESS);
		return sp.getBoolean("isLauncherFirstShow", true);
	}
	
	public static void clearLauncherFirstShow(Context context) {
		context.getSharedPreferences("launcher.settings.prefs",
				Context.MODE_MULTI_PROCESS).edit().putBoolean("isLauncherFirstShow",
				false).commit();
	}
	

	/**
	 * Null until setBrowserDefaultPkg stores a package name.
	 */
	public static String getBrowserDefaultPkg(Context c){
		return c.getSharedPreferences("launcher.settings.prefs", Context.MODE_PRIVATE).getString("browser_default_pkg", null);
	}
	
	/**
	 * Null until setCameraDefaultPkg stores a package name.
	 */
	public static String getCameraDefaultPkg(Context c){
		return c.getSharedPreferences("launcher.settings.prefs", Context.MODE_PRIVATE).getString("camera_default_pkg", null);
	}

	/**
	 * Each gesture has an int setting and a separate string target, stored under matching keys
	 * without and with the "_pkg" suffix. The int defaults are 1 for up, down, double-swipe zoom
	 * in and double-swipe up, and 0 for the other three.
	 */
	public static int getGestureUp(Context c){
		return c.getSharedPreferences("launcher.settings.prefs", Context.MODE_PRIVATE).getInt("gesture_up", 1);
	}
	public static int getGestureDown(Context c){
		return c.getSharedPreferences("launcher.settings.prefs", Context.MODE_PRIVATE).getInt("gesture_down", 1);
	}
	public static int getGestureDoubleDown(Context c){
		return c.getSharedPreferences("launcher.settings.prefs", Context.MODE_PRIVATE).getInt("gesture_double_down", 0);
	}
	public static int getGestureDoubleSwipeDown(Context c){
		return c.getSharedPreferences("launcher.settings.prefs", Context.MODE_PRIVATE).getInt("gesture_double_swipe_down", 0);
	}
	public static int getGestureDoubleSwipeZoomIn(Context c){
		return c.getSharedPreferences("launcher.settings.prefs", Context.MODE_PRIVATE).getInt("gesture_double_swipe_zoom_in", 1);
	}
	public static int getGestureDoubleSwipeZoomOut(Context c){
		return c.getSharedPreferences("launcher.settings.prefs", Context.MODE_PRIVATE).getInt("gesture_double_swipe_zoom_out", 0);
	}
	public static int getGestureDoubleSwipeUp(Context c){
		return c.getSharedPreferences("launcher.settings.prefs", Context.MODE_PRIVATE).getInt("gesture_double_swipe_up", 1);
	}

	/**
	 * String targets default to fixed literals for up, down and double-swipe zoom in, to a
	 * resource entry for double-swipe up, and to null for the rest.
	 */
	public static String getGestureUpPkg(Context c){
		return c.getSharedPreferences("launcher.settings.prefs", Context.MODE_PRIVATE).getString("gesture_up_pkg", "桌面菜单");
	}
	public static String getGestureDownPkg(Context c){
		return c.getSharedPreferences("launcher.settings.prefs", Context.MODE_PRIVATE).getString("gesture_down_pkg", "通知栏");
	}
	public static String getGestureDoubleDownPkg(Context c){
		return c.getSharedPreferences("launcher.settings.prefs", Context.MODE_PRIVATE).getString("gesture_double_down_pkg", null);
	}
	public static String getGestureDoubleSwipeUpPkg(Context c){
		// The default is entry 5 of R.array.gesture_more, fetched on every call because the
		// argument is evaluated before getString. The array needs at least six entries, or this
		// throws ArrayIndexOutOfBoundsException even when a value is stored.
		return c.getSharedPreferences("launcher.settings.prefs", Context.MODE_PRIVATE).getString("gesture_double_swipe_up_pkg",c.getResources().getStringArray(R.array.gesture_more)[5]);
	}
	public static String getGestureDoubleSwipeDownPkg(Context c){
		return c.getSharedPreferences("launcher.settings.prefs", Context.MODE_PRIVATE).getString("gesture_double_swipe_down_pkg", null);
	}
	public static String getGestureDoubleSwipeZoomInPkg(Context c){
		return c.getSharedPreferences("launcher.settings.prefs", Context.MODE_PRIVATE).getString("gesture_double_swipe_zoom_in_pkg", "3D选屏");
	}
	public static String getGestureDoubleSwipeZoomOutPkg(Context c){
		return c.getSharedPreferences("launcher.settings.prefs", Context.MODE_PRIVATE).getString("gesture_double_swipe_zoom_out_pkg", null);
	}
	
	
	/**
	 * Defaults to true. setGestureFirstDoubleDown can write either value back.
	 */
	public static boolean isGestureFirstDoubleDown(Context c){
		return c.getSharedPreferences("launcher.settings.prefs", Context.MODE_PRIVATE).getBoolean("gesture_first_double_down", true);
	}
	
	public static boolean isDownCalendar(Context c){
		return c.getSharedPreferences("launcher.settings.prefs", Context.MODE_PRIVATE).getBoolean("down_calendar", true);
	}
	
	/**
	 * Null when setHiddedappsPassword has never stored a value.
	 */
	public static String getHiddedappsPassword(Context c){
		return c.getSharedPreferences("launcher.settings.prefs", Context.MODE_PRIVATE).getString("hiddedapps_password",null);
	}

	public static boolean isMarketComment(Context c){
		return c.getSharedPreferences("launcher.settings.prefs", Context.MODE_PRIVATE).getBoolean("market_comment", true);
	}
	
	/**
	 * Defaults to true. setFirstRunForShortcut writes the same key.
	 */
	public static boolean isFirstRunForShortcut(Context c){
		return c.getSharedPreferences("launcher.settings.prefs", Context.MODE_PRIVATE).getBoolean("first_run_for_shortcut", true);
	}

	public static boolean isAllappsText(Context c){
		return c.getSharedPreferences("launcher.settings.prefs", Context.MODE_PRIVATE).getBoolean("allapps_text",false);
	}
	
	/**
	 * Defaults to true. setNeedBindService writes the same key.
	 */
	public static boolean isNeedBindService(Context c){
		return c.getSharedPreferences("launcher.settings.prefs", Context.MODE_PRIVATE).getBoolean("need_bind_service",true);
	}
	
	/**
	 * Kept under a different key from getCurrentMisscallCount. Both default to 0 and each is
	 * written only by its own setter.
	 */
	public static int getCurrentShowingMisscallCount(Context c){
		return c.getSharedPreferences("launcher.settings.prefs", Context.MODE_PRIVATE).getInt("current_showing_misscall_count", 0);
	}
	
	
	public static int getCurrentMisscallCount(Context c){
		return c.getSharedPreferences("launcher.settings.prefs", Context.MODE_PRIVATE).getInt("current_misscall_count", 0);
	}
	
    public static boolean isNeedShowMisscall(Context c){
		return c.getSharedPreferences("launcher.settings.prefs", Context.MODE_PRIVATE).getBoolean("need_show_misscall", true);
	}
	
    /**
     * getLauncherDesktopEffect returns 7 until this stores a value.
     */
    public final static void setLauncherDesktopEffect(Context c,int effect){
		c.getSharedPreferences("launcher.settings.prefs", Context.MODE_PRIVATE).edit().putInt("launcher_desktop_effect", effect).commit();
	}
	
	public static void setLiveFolderLastCheckTime(Context context,long time){
		context.getSharedPreferences("launcher.settings.prefs", Context.MODE_PRIVATE).edit()
			.putLong("live_folder_last_check_time", time).commit();
	}
	
	/**
	 * Written separately from setCurrentThemeFile. getCurrentTheme falls back to its default
	 * package name only while this key is absent.
	 */
	public final static void setCurrentTheme(Context c,String ts){
		c.getSharedPreferences("launcher.settings.prefs", Context.MODE_PRIVATE).edit()
			.putString("current_theme", ts).commit();
	}
	
	/**
	 * Pairs with isFirstChangeWallpaper, which defaults to true.
	 */
	public final static void setFirstChangeWallpaper(Context c,boolean state){
		c.getSharedPreferences("launcher.settings.prefs", Context.MODE_PRIVATE).edit()
			.putBoolean("first_change_wallpaper", state).commit();
	}


	public final static boolean isWallpaperSetted(Context context){
		return context.getSharedPreferences("launcher.settings.prefs",
				Context.MODE_PRIVATE).getBoolean(
				"wallpaper_setted", false);
	}
	
	/**
	 * getLauncherAllappEffect returns 7 until this stores a value.
	 */
	public final static void setLauncherAllappEffect(Context c,int effect){
		c.getSharedPreferences("launcher.settings.prefs", Context.MODE_PRIVATE).edit().putInt("launcher_allapp_effect", effect).commit();
	}
	
	public static void setCleanMemoryNotify(Context context,long temp){
		final  SharedPreferences sp= context.getSharedPreferences("launcher.settings.prefs",
				Context.MODE_PRIVATE);
		sp.edit().putLong("clean_memory_notify",temp).commit();
	}
	
	
	/**
	 * The only accessor here that accepts a null Context: it returns null instead of throwing.
	 * With a Context and no stored theme, it returns "com.show.launcher2".
	 */
	public final static String getCurrentTheme(Context c){
		return c==null?null:c.getSharedPreferences("launcher.settings.prefs", Context.MODE_PRIVATE).getString("current_theme", "com.show.launcher2");
	}

	/**
	 * Stores the file path read by getCurrentThemeFile. Passing null makes that getter return null
	 * again, because the SharedPreferences editor treats a null string as removal.
	 */
	public final static void setCurrentThemeFile(Context c,String ts){
		c.getSharedPreferences("launcher.settings.prefs", Context.MODE_PRIVATE).edit()
			.putString("current_theme_file", ts).commit();
	}
	
	
	/**
	 * Pairs with isFirstBindItems, which defaults to true.
	 */
	public final static void setFirstBindItems(Context c,boolean first){
		c.getSharedPreferences("launcher.settings.prefs", Context.MODE_PRIVATE).edit()
			.putBoolean("first_bind_items", first).commit();
	}
	

	public static void setScreenZeroChangeByBack(Context c, boolean change) {
		c.getSharedPreferences("launcher.settings.prefs", Context.MODE_PRIVATE).edit()
		.putBoolean("screen_zero_chage_by_back", change).commit();
	}
	


	public final static boolean isFirstChangeWallpaper(Context c){
		return c.getSharedPreferences("launcher.settings.prefs", Context.MODE_PRIVATE).getBoolean("first_change_wallpaper", true);
	}

    /**
     * Returns 4 columns when the key is unset.
     */
    public final static int getAllappsCellColumns(Context c){
    	return c.getSharedPreferences("launcher.settings.prefs", Context.MODE_PRIVATE).getInt("allapps_cell_columns", 4);
    }
	

    /**
     * getLauncherOnekeyChangeWallpaper returns 0 until this stores an index.
     */
    public final static void setLauncherOnekeyChangeWallpaper(Context c,int index){
		c.getSharedPreferences("launcher.settings.prefs", Context.MODE_PRIVATE).edit().putInt("launcher_onekey_change_wallpaper", index).commit();
	}
    
	/**
	 * Uses multi-process mode like the other timer-wallpaper keys, so getTimerWallpaperChangeTime
	 * in another process sees the new time once the file reloads.
	 */
	public final static void setTimerWallpaperChangeTime(Context c,long time){
		c.getSharedPreferences("launcher.settings.prefs", Context.MODE_MULTI_PROCESS).edit().putLong("timer_wallpaper_change_time", time).commit();
	}

	/**
	 * getMyNoteContent substitutes its fixed built-in text only while this key is absent. Storing
	 * null removes the key and brings that text back.
	 */
	public final static void setMyNoteContent(Context c,String content){
		c.getSharedPreferences("launcher.settings.prefs", Context.MODE_PRIVATE).edit().putString("my_note_content", content).commit();
	}
	
	public static void setConfigJalvazaLiveWallpaper(Context c,boolean check){
		c.getSharedPreferences("launcher.settings.prefs", Context.MODE_PRIVATE).edit().putBoolean("config_jalvaza_live_wallpaper", check).commit();
	}
	
	
	public final static void setLauncherInOutAllappEffect(Context c,int effect){
		c.getSharedPreferences("launcher.settings.prefs", Context.MODE_PRIVATE).edit().putInt("launcher_in_out_allapp_effect", effect).commit();
	}
	
	public final static void setMyNoteAuthor(Context c,String author){
		c.getSharedPreferences("launcher.settings.prefs", Context.MODE_PRIVATE).edit().putString("my_note_author", author).commit();
	}
	
	public static void setConfigJalvazaLivWallpaperCheckedByUser(Context c,boolean check){
		c.getSharedPreferences("launcher.settings.prefs", Context.MODE_PRIVATE).edit().putBoolean("config_jalvaza_liv_wallpaper_checked_by_user", check).commit();
	}
	
	
	public final static boolean isFirstBindItems(Context c){
		return c.getSharedPreferences("launcher.settings.prefs", Context.MODE_PRIVATE).getBoolean("first_bind_items", true);
	}
	

	public final static void setQuickLauncherSize(Context c,int size){
		c.getSharedPreferences("launcher.settings.prefs", Context.MODE_PRIVATE).edit().putInt("quick_launcher_size", size).commit();
	}

	/**
	 * getPhoneUn also calls this on first use. Writing a new value here replaces the identifier
	 * every later getPhoneUn returns.
	 */
	public final static void setPhoneUn(Context c,String un){
		c.getSharedPreferences("launcher.settings.prefs", Context.MODE_PRIVATE).edit().putString("phone_un", un).commit();
	}


	/**
	 * Pairs with isAppsClassified, which defaults to false.
	 */
	public static void setAppsClassified(Context c, boolean isappsClassified) {
		c.getSharedPreferences("launcher.settings.prefs", Context.MODE_PRIVATE).edit().putBoolean("apps_classified", isappsClassified).commit();
	}

	/**
	 * Defaults to false. markLauncherActived sets it, and clearLauncherActived removes the key,
	 * which reads back as false again.
	 */
	public final static boolean isLauncherActived(Context context) {
		return context.getSharedPreferences("launcher.settings.prefs",
				Context.MODE_PRIVATE).getBoolean("launcher_actived", false);
	}
	
	public final static void clearLauncherActived(Context context) {
		context.getSharedPreferences("launcher.settings.prefs", Context.MODE_PRIVATE).edit().remove("launcher_actived")
				.commit();
	}
	
	
	public final static void setQuickLauncherPosition(Context c,int pos){
		c.getSharedPreferences("launcher.settings.prefs", Context.MODE_PRIVATE).edit()
		.putInt("quick_launcher_position", pos).commit();
	}
	
	public final static void setIgnoredVersion(Context context,String version) {
		context.getSharedPreferences("launcher.settings.prefs", Context.MODE_PRIVATE).edit()
				.putString("ignored_version", version).commit();
	}
	
	public final static void setOnekeyChangeWallpaperCheckboxChecked(Context c,boolean check){
		c.getSharedPreferences("launcher.settings.prefs", Context.MODE_PRIVATE).edit().putBoolean("launcher_onekey_change_wallpaper_checkbox_checked", check).commit();
	}

    public final static void markLauncherActived(Context context) {
		context.getSharedPreferences("launcher.settings.prefs", Context.MODE_PRIVATE).edit()
				.putBoolean("launcher_actived", true).commit();
	}
    
	/**
	 * Stores the given int as the main-screen index that getMainScreen reads back with default 1.
	 */
	public final static void setMainScreen(Context context,int workspaceLoadedSize){
		context.getSharedPreferences("launcher.settings.prefs", Context.MODE_PRIVATE).edit()
				.putInt("main_screen", workspaceLoadedSize).commit();
		
	}
	
	/**
	 * Storing the current AppUrls.getVersion() string here makes isVersionChanged return false
	 * afterwards. Any other string leaves it returning true.
	 */
	public static void setLauncherCurrentVersion(Context context,String version){
		context.getSharedPreferences("launcher.settings.prefs", Context.MODE_PRIVATE).edit()
		.putString("launcher_current_version", version).commit();
	}
	

	public final static void setQuickLauncherSlide(Context c,boolean slide){
		c.getSharedPreferences("launcher.settings.prefs", Context.MODE_PRIVATE).edit()
		.putBoolean("quick_launcher_slide", slide).commit();
	}
	
	
	public static String getLauncherActivedVersion(Context context){
		return context.getSharedPreferences("launcher.settings.prefs", Context.MODE_PRIVATE)
				.getString("launcher_actived_version", null);
	}

	

	
	public final static void setInstallFileName(Context context,String fileName) {
		context.getSharedPreferences("launcher.settings.prefs", Context.MODE_PRIVATE).edit()
				.putString("install_file_name", fileName).commit();
	}
	
	public final static void setAutoSetQuicklauncherSize(Context c,boolean auto){
		c.getSharedPreferences("launcher.settings.prefs", Context.MODE_PRIVATE).edit()
		.putBoolean("auto_set_quicklauncher_size", auto).commit();
	}
	

	/**
	 * Once-per-day gate per folder index. The key is suffixed with i, so folder 2 uses
	 * "live_folder_update_day_2". It returns true when that key is absent or holds a date other
	 * than today's yyyy-MM-dd string.
	 */
	public final static boolean isLiveFolderUpdateNeeded(Context context, int i){
		final SharedPreferences sp=context.getSharedPreferences("launcher.settings.prefs",
				Context.MODE_PRIVATE);
		String updateDay=sp.getString("live_folder_update_day_"+i, null);
		// Returning here, before any formatting, makes an unset folder due without comparing
		// dates.
		if(updateDay==null){
			return true;
		}
		// The full year, month and day are compared, so only a stamp written today closes the
		// gate.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");	
		return !updateDay.equals(sdf.format(new Date()));
	}	
	

	/**
	 * Writes today's date under the same per-index key, so isLiveFolderUpdateNeeded returns false
	 * for that index until the date changes.
	 */
	public final static void markLiveFolderUpdated(Context context, int i){
        final SharedPreferences sp= context.getSharedPreferences("launcher.settings.prefs",
				Context.MODE_PRIVATE);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		sp.edit().putString("live_folder_update_day_"+i,  sdf.format(new Date())).commit();
	}

	public static void setBrowserDefaultPkg(Context c,String pkgName){
		c.getSharedPreferences("launcher.settings.prefs", Context.MODE_PRIVATE).edit().putString("browser_default_pkg", pkgName).commit();
	}

	
	public final static void setScreenLock(Context c,boolean lock){
		c.getSharedPreferences("launcher.settings.prefs", Context.MODE_PRIVATE).edit()
			.putBoolean("screen_lock", lock).commit();
	}
	
	public static boolean isAppsClassified(Context c){
		return c.getSharedPreferences("launcher.settings.prefs", Context.MODE_PRIVATE).getBoolean("apps_classified", false);
	}
	
	
    /**
     * Stamps today's yyyy-MM-dd date in multi-process mode. isSilentActiveStale reports true again
     * once the calendar day changes.
     */
    public final static void markSilentActive(Context c){
		final SharedPreferences sp= c.getSharedPreferences("launcher.settings.prefs",
				Context.MODE_MULTI_PROCESS);
		// String literals are interned, so this block shares one lock with any other code in the
		// process that synchronizes on the same literal. It orders writers within one process
		// only, not across processes.
		synchronized("launcher_silent_active"){
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			sp.edit().putString("launcher_silent_active", sdf.format(new Date())).commit();
		}		
	}
	
	public final static void set3dPreviewId(Context c,int id){
		c.getSharedPreferences("launcher.settings.prefs", Context.MODE_PRIVATE).edit()
			.putInt("3d_preview_id", id).commit();
	}
	
	
	public static void setCameraDefaultPkg(Context c,String pkgName){
		c.getSharedPreferences("launcher.settings.prefs", Context.MODE_PRIVATE).edit().putString("camera_default_pkg", pkgName).commit();
	}
	
	public final static void setCheckingVersionUpdate(Context c,boolean checking){
		c.getSharedPreferences("launcher.settings.prefs", Context.MODE_PRIVATE).edit()
			.putBoolean("checking_version_update", checking).commit();
	}

	public static void setGestureUpPkg(Context c,String pkgName){
		c.getSharedPreferences("launcher.settings.prefs", Context.MODE_PRIVATE).edit().putString("gesture_up_pkg", pkgName).commit();
	}
	
    public static void setAllappScrollLoop(Context c,boolean loop){
    	c.getSharedPreferences("launcher.settings.prefs", Context.MODE_PRIVATE).edit()
		.putBoolean("allapp_scroll_loop", loop).commit();
    }
    
    /**
     * Returns true when the stored stamp is missing or is not today's date. The fallback is a
     * fixed past date string that cannot match today, so a fresh install reads as stale.
     */
    public final static boolean isSilentActiveStale(Context c){
		final SharedPreferences sp= c.getSharedPreferences("launcher.settings.prefs",
				Context.MODE_MULTI_PROCESS);
	    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return !sdf.format(new Date()).equals(sp.getString("launcher_silent_active", "2000-01-01"));
	}
    
	/**
	 * Reads the per-index flag written by setLiveFolderLoading. It is false for an index that has
	 * never been written.
	 */
	public static boolean isLiveFolderLoading(Context context, int i){
		return context.getSharedPreferences("launcher.settings.prefs",
				Context.MODE_PRIVATE).getBoolean("live_folder_loading_"+i, false);
	}
	
	/**
	 * Follows the same stamp-and-compare pattern as markSilentActive, but in MODE_PRIVATE and
	 * under its own key and lock literal. The two daily markers are therefore independent.
	 */
	public final static void markDayActive(Context c){
		final SharedPreferences sp= c.getSharedPreferences("launcher.settings.prefs",
				Context.MODE_PRIVATE);
		synchronized("launcher_day_active"){
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			System.out.println("dayactived today");
			sp.edit().putString("launcher_day_active", sdf.format(new Date())).commit();
		}
		
	}

	
    /**
     * Each gesture int setter writes only its own key. The matching "_pkg" string is a separate
     * setting and is left unchanged.
     */
    public static void setGestureUp(Context c,int set){
		c.getSharedPreferences("launcher.settings.prefs", Context.MODE_PRIVATE).edit().putInt("gesture_up", set).commit();
	}
	
	public static void setGestureDownPkg(Context c,String pkgName){
		c.getSharedPreferences("launcher.settings.prefs", Context.MODE_PRIVATE).edit().putString("gesture_down_pkg", pkgName).commit();
	}
	
	public static void setSreenZeroSwitch(Context c,boolean is) {
		c.getSharedPreferences("launcher.settings.prefs", Context.MODE_PRIVATE).edit().putBoolean("sreen_zero_switch", is).commit();
	}
	public static void setGestureDown(Context c,int set){
		c.getSharedPreferences("launcher.settings.prefs", Context.MODE_PRIVATE).edit().putInt("gesture_down", set).commit();
	}
	public static void setGestureDoubleDownPkg(Context c,String pkgName){
		c.getSharedPreferences("launcher.settings.prefs", Context.MODE_PRIVATE).edit().putString("gesture_double_down_pkg", pkgName).commit();
	}
	
	/**
	 * Pairs with markDayActive: true until markDayActive has run today, then false until the date
	 * changes.
	 */
	public final static boolean isDayActiveStale(Context c){
		final SharedPreferences sp= c.getSharedPreferences("launcher.settings.prefs",
				Context.MODE_PRIVATE);
	    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return !sdf.format(new Date()).equals(sp.getString("launcher_day_active", "2000-01-01"));
	}
	
    /**
     * Records the date plus hour and minute under a separate key. isDayActiveStale never reads
     * this key, so logging a time does not close the daily gate.
     */
    public final static void logDayActiveTime(Context c){
		final SharedPreferences sp= c.getSharedPreferences("launcher.settings.prefs",
				Context.MODE_PRIVATE);
		// The pattern puts two spaces between date and time, and HH gives a 24-hour clock, so a
		// stored value is the date, two spaces, then something like 14:05.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd  HH:mm");
		System.out.println("today time--->"+sdf.format(new Date()));
		sp.edit().putString("launcher_day_active_time", sdf.format(new Date())).commit();
	}
	public static void setGestureDoubleDown(Context c,int set){
		c.getSharedPreferences("launcher.settings.prefs", Context.MODE_PRIVATE).edit().putInt("gesture_double_down", set).commit();
	}
	public static void setGestureDoubleSwipeUpPkg(Context c,String pkgName){
		c.getSharedPreferences("launcher.settings.prefs", Context.MODE_PRIVATE).edit().putString("gesture_double_swipe_up_pkg", pkgName).commit();
	}
	public static void setScreenZeroRefreshed(Context c,boolean refreshed){
		c.getSharedPreferences("launcher.settings.prefs", Context.MODE_PRIVATE).edit().putBoolean("screen_zero_refreshed", refreshed).commit();
	}
	public static void setGestureDoubleSwipeDown(Context c,int set){
		c.getSharedPreferences("launcher.settings.prefs", Context.MODE_PRIVATE).edit().putInt("gesture_double_swipe_down", set).commit();
	}
	public static void setGestureDoubleSwipeDownPkg(Context c,String pkgName){
		c.getSharedPreferences("launcher.settings.prefs", Context.MODE_PRIVATE).edit().putString("gesture_double_swipe_down_pkg", pkgName).commit();
	}
	public static void setFirstLoadLauncher(Context c,boolean isFirstLoad){
		c.getSharedPreferences("launcher.settings.prefs", Context.MODE_PRIVATE).edit().putBoolean("first_load_launcher", isFirstLoad).commit();
	}
	public static void setGestureDoubleSwipeZoomIn(Context c,int set){
		c.getSharedPreferences("launcher.settings.prefs", Context.MODE_PRIVATE).edit().putInt("gesture_double_swipe_zoom_in", set).commit();
	}
	public static void setGestureDoubleSwipeZoomInPkg(Context c,String pkgName){
		c.getSharedPreferences("launcher.settings.prefs", Context.MODE_PRIVATE).edit().putString("gesture_double_swipe_zoom_in_pkg", pkgName).commit();
	}
	public static void setGestureFirstDoubleDown(Context c,boolean first){
		c.getSharedPreferences("launcher.settings.prefs", Context.MODE_PRIVATE).edit().putBoolean("gesture_first_double_down", first).commit();
	}
	
	/**
	 * Returns a fixed built-in text when setMyNoteContent has stored nothing.
	 */
	public final static String getMyNoteContent(Context c){
		return c.getSharedPreferences("launcher.settings.prefs", Context.MODE_PRIVATE).getString("my_note_content", "做最真的自己，遵从自己内心的意愿。不管岁月流年，不管流言蜚语。");
	}
	
	
	public static void setGestureDoubleSwipeZoomOut(Context c,int set){
		c.getSharedPreferences("launcher.settings.prefs", Context.MODE_PRIVATE).edit().putInt("gesture_double_swipe_zoom_out", set).commit();
	}
	public static void setGestureDoubleSwipeZoomOutPkg(Context c,String pkgName){
		c.getSharedPreferences("launcher.settings.prefs", Context.MODE_PRIVATE).edit().putString("gesture_double_swipe_zoom_out_pkg", pkgName).commit();
	}
	public static void setDownCalendar(Context c,boolean calendar){
		c.getSharedPreferences("launcher.settings.prefs", Context.MODE_PRIVATE).edit().putBoolean("down_calendar", calendar).commit();
	}
	public final static String getMyNoteAuthor(Context c){
		return c.getSharedPreferences("launcher.settings.prefs", Context.MODE_PRIVATE).getString("my_note_author", "");
	}
	public static void setGestureDoubleSwipeUp(Context c,int set){
		c.getSharedPreferences("launcher.settings.prefs", Context.MODE_PRIVATE).edit().putInt("gesture_double_swipe_up", set).commit();
	}
	public static void setHiddedappsPassword(Context c,String pwd){
		c.getSharedPreferences("launcher.settings.prefs", Context.MODE_PRIVATE).edit().putString("hiddedapps_password", pwd).commit();
	}
	public static void setMarketComment(Context c,boolean comment){
		c.getSharedPreferences("launcher.settings.prefs", Context.MODE_PRIVATE).edit().putBoolean("market_comment", comment).commit();
	}
	
	/**
	 * Returns a fixed package name when the key is unset.
	 */
	public final static String getCurrentWeatherPackage(Context c){
		return c.getSharedPreferences("launcher.settings.prefs", Context.MODE_PRIVATE).getString("current_weather_package", "sina.mobile.tianqitong");
	}
	
	public static void setCurrentShowingMisscallCount(Context c,int count){
		c.getSharedPreferences("launcher.settings.prefs", Context.MODE_PRIVATE).edit().putInt("current_showing_misscall_count", count).commit();
	}
	
	public static void setCurrentUpdateChannel(Context c,String channel){
		c.getSharedPreferences("launcher.settings.prefs", Context.MODE_PRIVATE).edit().putString("current_update_channel", channel).commit();
	}
	
	public static void setFirstRunForShortcut(Context c,boolean firstRun){
		c.getSharedPreferences("launcher.settings.prefs", Context.MODE_PRIVATE).edit().putBoolean("first_run_for_shortcut", firstRun).commit();
	}
	
	public final static long getLauncherLastCrashTime(Context ctx){
		return ctx.getSharedPreferences("launcher.settings.prefs", Context.MODE_PRIVATE).getLong("launcher_last_crash_time", 0);
	}
	
	public static void setCurrentMisscallCount(Context c,int count){
		c.getSharedPreferences("launcher.settings.prefs", Context.MODE_PRIVATE).edit().putInt("current_misscall_count", count).commit();
	}
	
	/**
	 * Stores the id as a string. getTimerWallpaperLastId returns "1" only while the key is absent.
	 */
	public final static void setTimerWallpaperLastId(Context c,String id){
		c.getSharedPreferences("launcher.settings.prefs", Context.MODE_MULTI_PROCESS).edit().putString("timer_wallpaper_last_id", id).commit();
	}
	
	public static void setAllappsText(Context c,boolean show){
		c.getSharedPreferences("launcher.settings.prefs", Context.MODE_PRIVATE).edit().putBoolean("allapps_text", show).commit();
	}
	
	public final static int getLauncherDesktopEffect(Context c){
		return c.getSharedPreferences("launcher.settings.prefs", Context.MODE_PRIVATE).getInt("launcher_desktop_effect", 7);
	}
	
	  
	public final static void setDefaultTextColor(Context c,int color){
		c.getSharedPreferences("launcher.settings.prefs", Context.MODE_PRIVATE).edit().putInt("default_text_color", color).commit();
	}
		
	public static void setWeatherCity(Context c, String city){
		c.getSharedPreferences("launcher.settings.prefs", Context.MODE_MULTI_PROCESS).edit().putString("weather_city", city).commit();
	}
	
	public static void setNeedBindService(Context c,boolean need){
		c.getSharedPreferences("launcher.settings.prefs", Context.MODE_PRIVATE).edit().putBoolean("need_bind_service", need).commit();
	}
	
    public final static int getLauncherAllappEffect(Context c){
    	return c.getSharedPreferences("launcher.settings.prefs", Context.MODE_PRIVATE).getInt("launcher_allapp_effect", 7);
    }
    
	/**
	 * Multi-process mode matches getLoadFlag, so both sides see the same file state across
	 * processes.
	 */
	public final static void setLoadFlag(Context c,int load){
		c.getSharedPreferences("launcher.settings.prefs", Context.MODE_MULTI_PROCESS).edit().putInt("load_flag", load).commit();
	}
    
	public static void setNeedShowMisscall(Context c,boolean show){
		c.getSharedPreferences("launcher.settings.prefs", Context.MODE_PRIVATE).edit().putBoolean("need_show_misscall", show).commit();
	}
    
    public final static int getLauncherOnekeyChangeWallpaper(Context c){
    	return c.getSharedPreferences("launcher.settings.prefs", Context.MODE_PRIVATE).getInt("launcher_onekey_change_wallpaper", 0);
    }
	



	public final static void setLoadType(Context c,int load){
		c.getSharedPreferences("launcher.settings.prefs", Context.MODE_MULTI_PROCESS).edit().putInt("load_type", load).commit();
	}
    
	public static void setNeedShowMissmsg(Context c,boolean show){
		
		c.getSharedPreferences("launcher.settings.prefs", Context.MODE_PRIVATE).edit().putBoolean("need_show_missmsg", show).commit();
	}
	

	/**
	 * Stores the int as given. Callers own its range and unit, and the reader's default is 21600.
	 */
	public final static void setTimerWallpaperInterval(Context c,int interval){
		c.getSharedPreferences("launcher.settings.prefs", Context.MODE_MULTI_PROCESS).edit().putInt("timer_wallpaper_interval", interval).commit();
	}
	
	
	public final static void setHideCube(Context c,boolean hidecube){
		c.getSharedPreferences("launcher.settings.prefs", Context.MODE_PRIVATE).edit().putBoolean("hide_cube", hidecube).commit();
	}
	
	

    public final static boolean isOnekeyChangeWallpaperCheckboxChecked(Context c){
    	return c.getSharedPreferences("launcher.settings.prefs", Context.MODE_PRIVATE).getBoolean("launcher_onekey_change_wallpaper_checkbox_checked", false);
    }
    
    
    /**
     * Defaults to 0, whereas the desktop and all-apps effects default to 7.
     */
    public final static int getLauncherInOutAllappEffect(Context c){
    	return c.getSharedPreferences("launcher.settings.prefs", Context.MODE_PRIVATE).getInt("launcher_in_out_allapp_effect", 0);
    }
    
    public final static void setOneKeyChangeThemeFlag(Context c,int flag){
    	c.getSharedPreferences("launcher.settings.prefs", Context.MODE_MULTI_PROCESS).edit().putInt("one_key_change_theme_flag", flag).commit();
    }
    
	
	public final static void setIsTimerWallpaper(Context c,boolean isTimerWallpaper){
		c.getSharedPreferences("launcher.settings.prefs", Context.MODE_MULTI_PROCESS).edit().putBoolean("is_timer_wallpaper", isTimerWallpaper).commit();
	}

	/**
	 * Opens the same named file in MODE_PRIVATE that the inline calls above open. Keys written
	 * through this helper are visible to every other accessor.
	 */
	private static SharedPreferences settings(Context c) {
		return c.getSharedPreferences("launcher.settings.prefs", Context.MODE_PRIVATE);
	}

	/**
	 * Defaults to 0. This is independent of "main_screen", which defaults to 1.
	 */
	public static int getDefaultScreen(Context c) {
		return settings(c).getInt("default_screen", 0);
	}

	public static void setDefaultScreen(Context c, int screen) {
		settings(c).edit().putInt("default_screen", screen).commit();
	}

	/** The .brt/.apk file of the applied theme, or null when the theme is an installed package. */
	public static String getCurrentThemeFile(Context c) {
		return settings(c).getString("current_theme_file", null);
	}

	/**
	 * Returns false whenever "auto_open_allapps" is absent.
	 */
	public static boolean isAutoOpenAllApps(Context c) {
		return settings(c).getBoolean("auto_open_allapps", false);
	}

	/**
	 * Returns true whenever "allapps_page_enabled" is absent.
	 */
	public static boolean isAppsPageEnabled(Context c) {
		return settings(c).getBoolean("allapps_page_enabled", true);
	}

	/** True until a workspace load has finished, so the start-up loader shows until then. */
	public static boolean isShowLoading(Context c) {
		return settings(c).getBoolean("show_loading", true);
	}

	/**
	 * Writes the "show_loading" key that isShowLoading reads, so passing false turns the loader
	 * off on the next check.
	 */
	public static void setLoading(Context c, boolean loading) {
		settings(c).edit().putBoolean("show_loading", loading).commit();
	}

	/**
	 * Defaults to true. setShowWallpaperHint below writes the same key.
	 */
	public static boolean isShowWallpaperHint(Context c) {
		return settings(c).getBoolean("show_wallpaper_hint", true);
	}

	public static void setShowWallpaperHint(Context c, boolean show) {
		settings(c).edit().putBoolean("show_wallpaper_hint", show).commit();
	}

	/**
	 * Returns true whenever "reload_textures" is absent from the file.
	 */
	public static boolean shouldReloadTextures(Context c) {
		return settings(c).getBoolean("reload_textures", true);
	}
}
