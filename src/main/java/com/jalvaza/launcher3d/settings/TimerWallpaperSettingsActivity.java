/*
 * Settings screen for the timed wallpaper feature, loaded from an XML preference resource and kept
 * in step with LauncherPrefs. onCreate fills each preference from the stored values and registers
 * this activity as its change listener; onPreferenceChange then writes each change back and
 * returns true so the preference keeps the new value too. Two stored integers hold groups of
 * checkboxes as bit sets: the load flag uses bit 1 for the local box and bit 4, inverted, for the
 * only-wifi box, and the load type uses bits 1, 2, 4, 8, 16 and 32, one per category box. Enabling
 * the feature or changing its interval also starts the wallpaper service by action, after the new
 * value is saved.
 */
package com.jalvaza.launcher3d.settings;

import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import com.jalvaza.launcher3d.LauncherPrefs;
import com.show.launcher2.R;

public class TimerWallpaperSettingsActivity extends PreferenceActivity
		implements Preference.OnPreferenceChangeListener,
		Preference.OnPreferenceClickListener {

	private void bindNeedSavePreference() {
		CheckBoxPreference needSavePreference = (CheckBoxPreference) findPreference("timer_wallpaper_needsave");
		needSavePreference.setChecked(LauncherPrefs
				.isTimerWallpaperNeedSave(this));
		needSavePreference.setOnPreferenceChangeListener(this);
	}

	/**
	 * True only when every bit of flag is set in type; for type 5 (binary 101) it returns true
	 * with flag 4 and false with flag 2.
	 */
	private boolean hasFlag(int type, int flag) {
		if ((type & flag) == flag) {
			return true;
		}
		return false;
	}

	private void bindRestModePreference() {
		CheckBoxPreference restModePreference = (CheckBoxPreference) findPreference("timer_wallpaper_rest_mode");
		restModePreference.setChecked(LauncherPrefs
				.isTimerWallpaperRestMode(this));
		restModePreference.setOnPreferenceChangeListener(this);
	}

	private void bindEnablePreference() {
		CheckBoxPreference enablePreference = (CheckBoxPreference) findPreference("timer_wallpaper_enable");
		enablePreference.setChecked(LauncherPrefs.isTimerWallpaper(this));
		enablePreference.setOnPreferenceChangeListener(this);
	}

	/**
	 * The interval is stored as an int and handed to the list as its decimal string, so the list's
	 * value entries must be decimal strings of the same numbers for one of them to show as
	 * selected.
	 */
	private void bindIntervalPreference() {
		String[] values = getResources().getStringArray(
				R.array.timer_wallpaper_interval_values);
		int interval = LauncherPrefs.getTimerWallpaperInterval(this);
		for (int index = 0; index < values.length; index++) {
			if (interval == Integer.valueOf(values[index])) {
			}
		}
		ListPreference intervalPreference = (ListPreference) findPreference("timer_wallpaper_interval");
		intervalPreference.setValue(String.valueOf(interval));
		intervalPreference.setOnPreferenceChangeListener(this);
	}

	private void bindLoadPreferences() {
		CheckBoxPreference localPreference = (CheckBoxPreference) findPreference("timer_wallpaper_local");
		CheckBoxPreference onlywifiPreference = (CheckBoxPreference) findPreference("timer_wallpaper_onlywifi");

		// Bit 1 of the load flag checks the local box; for example flag 5 (binary 101) checks
		// local and, because bit 4 is set, unchecks only-wifi.
		int flag = LauncherPrefs.getLoadFlag(this);
		int type = flag & 1;
		if (type == 1) {
			localPreference.setChecked(true);
		} else {
			localPreference.setChecked(false);
		}
		localPreference.setOnPreferenceChangeListener(this);

		// Bit 4 is stored inverted: set means the only-wifi box is unchecked, clear means checked,
		// and onPreferenceChange writes it the same way.
		type = flag & 4;
		if (type == 4) {
			onlywifiPreference.setChecked(false);
		} else {
			onlywifiPreference.setChecked(true);
		}
		onlywifiPreference.setOnPreferenceChangeListener(this);

		// Each category box mirrors one bit of the load type; for example load type 10 (8 + 2)
		// checks fengjing and wenzi and leaves the other four unchecked.
		int loadType = LauncherPrefs.getLoadType(this);
		CheckBoxPreference meinvPreference = (CheckBoxPreference) findPreference("timer_wallpaper_meinv");
		// The listener is attached before setChecked here, unlike for the load flag boxes;
		// setChecked called from code does not call the change listener, so either order gives the
		// same result.
		meinvPreference.setOnPreferenceChangeListener(this);
		meinvPreference.setChecked(hasFlag(loadType, 1));

		CheckBoxPreference fengjingPreference = (CheckBoxPreference) findPreference("timer_wallpaper_fengjing");
		fengjingPreference.setOnPreferenceChangeListener(this);
		fengjingPreference.setChecked(hasFlag(loadType, 2));

		CheckBoxPreference dongmanPreference = (CheckBoxPreference) findPreference("timer_wallpaper_dongman");
		dongmanPreference.setOnPreferenceChangeListener(this);
		dongmanPreference.setChecked(hasFlag(loadType, 4));

		CheckBoxPreference wenziPreference = (CheckBoxPreference) findPreference("timer_wallpaper_wenzi");
		wenziPreference.setOnPreferenceChangeListener(this);
		wenziPreference.setChecked(hasFlag(loadType, 8));

		CheckBoxPreference mingchePreference = (CheckBoxPreference) findPreference("timer_wallpaper_mingche");
		mingchePreference.setOnPreferenceChangeListener(this);
		mingchePreference.setChecked(hasFlag(loadType, 16));

		CheckBoxPreference mengchongPreference = (CheckBoxPreference) findPreference("timer_wallpaper_mengchong");
		mengchongPreference.setOnPreferenceChangeListener(this);
		mengchongPreference.setChecked(hasFlag(loadType, 32));

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.timer_wallpaper_settings);
		// The binders rely on the preferences inflated above; before that call findPreference
		// returns null and each binder would throw.
		bindEnablePreference();
		bindIntervalPreference();
		bindLoadPreferences();
		bindNeedSavePreference();
		bindRestModePreference();
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		String key = preference.getKey();
		if ("timer_wallpaper_enable".equals(key)) {
			// A CheckBoxPreference delivers its new value as a Boolean, while a ListPreference
			// delivers a String, which is why the branches cast differently.
			boolean isWallpaper = (Boolean) newValue;
			LauncherPrefs.setIsTimerWallpaper(this, isWallpaper);
			// setPackage restricts the action Intent to this app, which newer Android releases
			// require before startService accepts an Intent given only an action.
			Intent service = new Intent("com.jalvaza.launcher3d.ACTION_WALLPAPER_SERVICE").setPackage(getPackageName());
			startService(service);
		} else if ("timer_wallpaper_interval".equals(key)) {
			// Integer.valueOf throws NumberFormatException if a list value entry is not a decimal
			// integer.
			int interval = Integer.valueOf(newValue.toString());
			LauncherPrefs.setTimerWallpaperInterval(this, interval);
			Intent service = new Intent("com.jalvaza.launcher3d.ACTION_WALLPAPER_SERVICE").setPackage(getPackageName());
			startService(service);
		} else if ("timer_wallpaper_local".equals(key)) {
			boolean load = (Boolean) newValue;
			// Read-modify-write keeps the other bits: with flag 4, turning local on gives 4 | 1 =
			// 5, and turning it off again gives 5 & ~1 = 4.
			int loadFlag = LauncherPrefs.getLoadFlag(this);
			if (load) {
				loadFlag = loadFlag | 1;
			} else {
				loadFlag = loadFlag & ~1;
			}
			LauncherPrefs.setLoadFlag(this, loadFlag);
		} else if ("timer_wallpaper_onlywifi".equals(key)) {
			boolean load = (Boolean) newValue;
			int loadFlag = LauncherPrefs.getLoadFlag(this);
			// Inverted bit: checking only-wifi clears bit 4 (5 & ~4 = 1), unchecking it sets bit 4
			// again.
			if (load) {
				loadFlag = loadFlag & ~4;
			} else {
				loadFlag = loadFlag | 4;
			}
			LauncherPrefs.setLoadFlag(this, loadFlag);
		} else if ("timer_wallpaper_meinv".equals(key)) {
			boolean load = (Boolean) newValue;
			// Each category branch follows this pattern on its own bit; for load type 3,
			// unchecking fengjing gives 3 & ~2 = 1.
			int loadType = LauncherPrefs.getLoadType(this);
			if (load) {
				loadType = loadType | 1;
			} else {
				loadType = loadType & ~1;
			}
			LauncherPrefs.setLoadType(this, loadType);
		} else if ("timer_wallpaper_fengjing".equals(key)) {
			boolean load = (Boolean) newValue;
			int loadType = LauncherPrefs.getLoadType(this);
			if (load) {
				loadType = loadType | 2;
			} else {
				loadType = loadType & ~2;
			}
			LauncherPrefs.setLoadType(this, loadType);
		} else if ("timer_wallpaper_dongman".equals(key)) {
			boolean load = (Boolean) newValue;
			int loadType = LauncherPrefs.getLoadType(this);
			if (load) {
				loadType = loadType | 4;
			} else {
				loadType = loadType & ~4;
			}
			LauncherPrefs.setLoadType(this, loadType);
		} else if ("timer_wallpaper_wenzi".equals(key)) {
			boolean load = (Boolean) newValue;
			int loadType = LauncherPrefs.getLoadType(this);
			if (load) {
				loadType = loadType | 8;
			} else {
				loadType = loadType & ~8;
			}
			LauncherPrefs.setLoadType(this, loadType);
		} else if ("timer_wallpaper_mingche".equals(key)) {
			boolean load = (Boolean) newValue;
			int loadType = LauncherPrefs.getLoadType(this);
			if (load) {
				loadType = loadType | 16;
			} else {
				loadType = loadType & ~16;
			}
			LauncherPrefs.setLoadType(this, loadType);
		} else if ("timer_wallpaper_mengchong".equals(key)) {
			boolean load = (Boolean) newValue;
			int loadType = LauncherPrefs.getLoadType(this);
			if (load) {
				loadType = loadType | 32;
			} else {
				loadType = loadType & ~32;
			}
			LauncherPrefs.setLoadType(this, loadType);
		} else if ("timer_wallpaper_needsave".equals(key)) {
			boolean needSave = (Boolean) newValue;
			LauncherPrefs.setTimerWallpaperNeedSave(this, needSave);
		} else if ("timer_wallpaper_rest_mode".equals(key)) {
			boolean mode = (Boolean) newValue;
			LauncherPrefs.setTimerWallpaperRestMode(this, mode);
		}
		// Returning true lets the preference save and show the new value; false would reject the
		// change.
		return true;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		return false;
	}

}
