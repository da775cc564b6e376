/*
 * Reads and writes screen brightness on a 0–255 scale in two places: the system-wide
 * Settings.System values, and the activity's own window attributes, which take a 0–1 float. It
 * also reads and switches the automatic/manual brightness mode, and can register a
 * BrightnessObserver that re-applies the system value to the window while auto mode is on.
 */
package com.jalvaza.launcher3d.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;
import android.view.WindowManager;

import com.jalvaza.launcher3d.changeicon.log.DebugLog;

public class BrightnessUtils {

	/**
	 * Gives 0 if the setting can't be read, since the exception is only printed.
	 */
	public static int getBrightness(Activity activity) {
		int result = 0;
		ContentResolver contentResolver = activity.getContentResolver();
		try {
			result = android.provider.Settings.System.getInt(contentResolver, "screen_brightness");
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * 
	 * @param activity
	 * @param newBrightness
	 *            between 0 --- > 255
	 */
	public static void setBrightness(Activity activity, int newBrightness) {
		WindowManager.LayoutParams params = activity.getWindow().getAttributes();
		// Converts 0–255 to the window's 0–1 range, e.g. 128 gives about 0.502; only this window
		// is affected, not the system setting.
		params.screenBrightness = Float.valueOf(newBrightness) * (1f / 255f);
		activity.getWindow().setAttributes(params);
		DebugLog.log("set bright === ?" + params.screenBrightness);
	}

	/**
	 * 注册监视器，最大255(0 255)
	 * 
	 * @param activity
	 */
	public static void registerBrightnessObserver(Activity activity, Handler handler) {
		// Each call registers another observer, which is also notified for descendant URIs.
		BrightnessObserver mBrightnessObserver = new BrightnessObserver(handler, activity);
		activity.getContentResolver().registerContentObserver(
				android.provider.Settings.System.getUriFor("screen_brightness"), true,
				mBrightnessObserver);
	}

	/**
	 * 修改亮度,0--255
	 * 
	 * @param resolver
	 * @param value
	 */
	public static void setSystemBrightness(ContentResolver resolver, int value) {
		Uri uri = android.provider.Settings.System.getUriFor("screen_brightness");
		// Writing system settings needs the WRITE_SETTINGS permission.
		android.provider.Settings.System.putInt(resolver, "screen_brightness", value);
		// Let the system know the brightness changed.
		resolver.notifyChange(uri, null);
	}

	public static boolean isAutoBrightness(ContentResolver contentResolver) {
		boolean automicBrightness = false;
		try {
			// A missing mode setting counts as manual.
			automicBrightness = Settings.System.getInt(contentResolver,
					Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
		}
		return automicBrightness;
	}

	/**
	 * 禁用自动亮度调节
	 */
	public static void disableAutoBrightness(Activity activity) {
		Settings.System.putInt(activity.getContentResolver(),
				Settings.System.SCREEN_BRIGHTNESS_MODE,
				Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
	}

	/**
	 * 启用自动亮度调节
	 * 
	 * @param activity
	 */
	public static void enableAutoBrightness(Activity activity) {
		Settings.System.putInt(activity.getContentResolver(),
				Settings.System.SCREEN_BRIGHTNESS_MODE,
				Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
	}

}
