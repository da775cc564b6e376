/*
 * Shows and edits the launcher's effect options, stored in the "launcher_settings" shared
 * preferences and through LauncherPrefs, and applies changes to the running Launcher at once.
 * onCreate loads the XML screen and takes the Launcher singleton. Three init methods then set
 * checkbox states and list summaries and register this activity as listener. onPreferenceChange
 * dispatches on the preference key to update the summary, persist the value and push it to the
 * workspace, and onPreferenceClick opens sub-settings screens. Top speed mode saves the current
 * wallpaper-scroll flag and both effect ids under restore keys before zeroing them, and reads them
 * back when it is switched off.
 */
package com.jalvaza.launcher3d.settings;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceActivity;

import com.jalvaza.launcher3d.Launcher;
import com.jalvaza.launcher3d.LauncherPrefs;
import com.show.launcher2.R;

public class LauncherEffectSetting extends PreferenceActivity implements
		OnPreferenceChangeListener, OnPreferenceClickListener {

	/**
	 * Launcher singleton, set in onCreate; the init and change handlers reach its shared
	 * preferences and workspace through it.
	 */
	private Launcher launcher;

	/**
	 * The activity's own handle to "launcher_settings"; the methods below open the same file
	 * through launcher instead.
	 */
	private SharedPreferences preferences;

	// Maps a desktop effect id to its position in R.array.desktop_effects
	private int toDesktopEffectIndex(int effect) {

		// Any id not listed, such as 0, keeps index 0, so an unknown id shows the first entry's
		// name instead of failing; note 15 maps to 4 and -2 to 5, so positions don't follow id
		// order.
		int effectIndex = 0;

		if (8 == effect) {
			effectIndex = 1;
		} else if (7 == effect) {
			effectIndex = 2;
		} else if (9 == effect) {
			effectIndex = 3;
		} else if (-2 == effect) {
			effectIndex = 5;
		} else if (15 == effect) {
			effectIndex = 4;
		}

		return effectIndex;
	}

	private void initThemeButton() {
		Preference onkey_change_theme = findPreference("onekey_change_theme");
		onkey_change_theme.setOnPreferenceClickListener(this);
	}

	/**
	 * Writes under the preference's own key, so "desktop_sound" and "topspeed_mode" stay in step
	 * with their checkboxes; commit writes synchronously.
	 */
	private void saveBooleanPreference(Preference preference, Object newValue) {
		launcher.getSharedPreferences("launcher_settings",
				MODE_PRIVATE).edit().putBoolean(preference.getKey(),
				(Boolean) newValue).commit();
	}

	// Maps an all-apps effect id to its position in R.array.allapp_effects
	private int toAllAppEffectIndex(int effect) {

		// Unlisted ids also fall back to 0; ids 10 to 15 fill positions 4 to 9, and -2 takes the
		// last position, 10.
		int effectIndex = 0;

		if (8 == effect) {
			effectIndex = 1;
		} else if (7 == effect) {
			effectIndex = 2;
		} else if (9 == effect) {
			effectIndex = 3;
		} else if (10 == effect) {
			effectIndex = 4;
		} else if (11 == effect) {
			effectIndex = 5;
		} else if (12 == effect) {
			effectIndex = 6;
		} else if (13 == effect) {
			effectIndex = 7;
		} else if (14 == effect) {
			effectIndex = 8;
		} else if (15 == effect) {
			effectIndex = 9;
		} else if (-2 == effect) {
			effectIndex = 10;
		}
		return effectIndex;
	}

	private void initEffectPreferences() {

		// All-app effect ids are converted to an array position for the summary, while the in/out
		// effect is stored as a position already and is used as an index unchanged.
		int miAllAppEffectToAllAppEffectIndex = toAllAppEffectIndex(LauncherPrefs
				.getLauncherAllappEffect(this));
		int inOutAllAppEffectIndex = LauncherPrefs
				.getLauncherInOutAllappEffect(this);

		ListPreference allapp_effects = (ListPreference) findPreference("allapp_effects");
		ListPreference in_out_allapp_effects = (ListPreference) findPreference("in_out_allapp_effects");

		Preference desktop_sound = findPreference("desktop_sound");
		desktop_sound.setOnPreferenceChangeListener(this);
		SharedPreferences preferences = launcher.getSharedPreferences(
				"launcher_settings", MODE_PRIVATE);
		CheckBoxPreference desktop_sound_CheckBox = (CheckBoxPreference) findPreference("desktop_sound");
		// Defaults to false when never saved, so the checkbox starts unchecked on first run.
		boolean needSound = preferences.getBoolean("desktop_sound", false);
		desktop_sound_CheckBox.setChecked(needSound);

		boolean topSpeedMode = preferences.getBoolean("topspeed_mode", false);
		CheckBoxPreference topspeed_mode_checkbox = (CheckBoxPreference) findPreference("topspeed_mode");
		topspeed_mode_checkbox.setOnPreferenceChangeListener(this);
		topspeed_mode_checkbox.setChecked(topSpeedMode);

		int launcherDesktopEffect = LauncherPrefs
				.getLauncherDesktopEffect(this);
		int launcherDesktopEffectToDesktopEffectIndex = toDesktopEffectIndex(launcherDesktopEffect);
		ListPreference desktop_effects = (ListPreference) findPreference("desktop_effects");
		desktop_effects.setSummary(getResources().getStringArray(
				R.array.desktop_effects)[launcherDesktopEffectToDesktopEffectIndex]);
		// The list value is the effect id as a string, not its index; onPreferenceChange parses it
		// back as an id.
		desktop_effects.setValue(String.valueOf(launcherDesktopEffect));
		allapp_effects.setSummary(getResources().getStringArray(
				R.array.allapp_effects)[miAllAppEffectToAllAppEffectIndex]);
		allapp_effects.setValue(String.valueOf(LauncherPrefs
				.getLauncherAllappEffect(this)));
		in_out_allapp_effects.setSummary(getResources().getStringArray(
				R.array.in_out_allapp_effects)[inOutAllAppEffectIndex]);

		findPreference("desktop_effects").setOnPreferenceChangeListener(this);
		findPreference("allapp_effects").setOnPreferenceChangeListener(this);
		findPreference("in_out_allapp_effects")
				.setOnPreferenceChangeListener(this);
	}

	private void initWallpaperPreference() {
		Preference onekeyChnageWallpaper = findPreference("onekey_change_wallpaper");
		int onekeyWallpaperEffect = LauncherPrefs.getLauncherOnekeyChangeWallpaper(LauncherEffectSetting.this);
		// The summary is always the second array entry, whatever the checked state.
		String summary = getResources().getStringArray(R.array.onekey_change_wallpaper)[1];
		((CheckBoxPreference)onekeyChnageWallpaper).setSummary(summary);
		((CheckBoxPreference)onekeyChnageWallpaper).setChecked(onekeyWallpaperEffect != 0);
		onekeyChnageWallpaper.setOnPreferenceChangeListener(this);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.launcher_effect_setting);
		preferences = getSharedPreferences("launcher_settings",
				MODE_PRIVATE);
		// launcher must be set before the init calls, because initEffectPreferences reads its
		// shared preferences.
		launcher = Launcher.getInstance();
		initEffectPreferences();
		initWallpaperPreference();
		initThemeButton();

	}

	public boolean onPreferenceChange(Preference preference, Object newValue) {

		// Every branch ends in returning true, so the framework also stores newValue under the
		// preference key.
		if (preference.getKey().equals("desktop_effects")) {
			int desktopEffectToDesktopEffectIndex = toDesktopEffectIndex(Integer
					.parseInt((String) newValue));
			preference.setSummary(getResources().getStringArray(
					R.array.desktop_effects)[desktopEffectToDesktopEffectIndex]);

			// The effect is applied to the screen selector and saved only while the workspace is
			// bound; otherwise only the summary changes.
			if (Launcher.getInstance().getLauncherModel()
					.isWorkspaceBound()) {
				Launcher.getInstance().getWorkspace().getScreenManager()
						.getSelector()
						.select(Integer.parseInt((String) newValue));

				LauncherPrefs.setLauncherDesktopEffect(this,
						Integer.parseInt((String) newValue));
			}

		} else if (preference.getKey().equals("allapp_effects")) {
			int miAllAppEffectToAllAppEffectIndex = toAllAppEffectIndex(Integer
					.parseInt((String) newValue));
			preference.setSummary(getResources().getStringArray(
					R.array.allapp_effects)[miAllAppEffectToAllAppEffectIndex]);
			LauncherPrefs.setLauncherAllappEffect(this,
					Integer.parseInt((String) newValue));
		} else if (preference.getKey().equals("in_out_allapp_effects")) {
			// newValue is used directly as the array index, the same way initEffectPreferences
			// reads the stored value.
			preference
					.setSummary(getResources().getStringArray(
							R.array.in_out_allapp_effects)[Integer
							.parseInt((String) newValue)]);
			LauncherPrefs.setLauncherInOutAllappEffect(this,
					Integer.parseInt((String) newValue));
		} else if (preference.getKey().equals("desktop_sound")) {
			launcher.setSoundEnabled((Boolean) newValue);
			saveBooleanPreference(preference, newValue);
		} else if (preference.getKey().equals("topspeed_mode")) {

			SharedPreferences preferences = launcher.getSharedPreferences(
					"launcher_settings", MODE_PRIVATE);
			// Switching on: snapshot the wallpaper-scroll flag and both effect ids under restore
			// keys, then set scrolling off and both effects to 0.
			if ((Boolean) newValue) {
				boolean needRestoreForWallpaper = preferences.getBoolean(
						"wallpaperscorll", true);

				int workspaceEffectForRestore = LauncherPrefs
						.getLauncherDesktopEffect(LauncherEffectSetting.this);
				int allAppEffectForRestore = LauncherPrefs
						.getLauncherAllappEffect(LauncherEffectSetting.this);

				Editor editor = preferences.edit();
				editor.putBoolean("need_restore_for_top_speed_mode_wallpaper",
						needRestoreForWallpaper);
				editor.putInt(
						"need_restore_for_top_speed_mode_workspace_effect",
						workspaceEffectForRestore);
				editor.putInt("need_restore_for_top_speed_mode_allapp_effect",
						allAppEffectForRestore);
				// The snapshot is committed before the values are reset to 0; doing it afterwards
				// would save the zeros.
				editor.commit();

				launcher.getWorkspace().setWorkspaceScrollable(false);
				preferences.edit().putBoolean("wallpaperscorll", false)
						.commit();
				LauncherPrefs.setLauncherDesktopEffect(
						LauncherEffectSetting.this, 0);
				if (Launcher.getInstance().getLauncherModel()
						.isWorkspaceBound()) {
					Launcher.getInstance().getWorkspace().getScreenManager()
							.getSelector().select(0);
				}
				LauncherPrefs
						.setLauncherAllappEffect(LauncherEffectSetting.this, 0);
			} else {
				// Switching off reads the snapshot; with none saved, scrolling defaults to true
				// and both effects to 7, which toDesktopEffectIndex shows as position 2.
				boolean needScrollableForWallpaper = preferences.getBoolean(
						"need_restore_for_top_speed_mode_wallpaper", true);
				launcher.getWorkspace().setWorkspaceScrollable(
						needScrollableForWallpaper);
				preferences.edit()
						.putBoolean("wallpaperscorll", needScrollableForWallpaper)
						.commit();
				int workspaceEffect = preferences.getInt(
						"need_restore_for_top_speed_mode_workspace_effect",
						7);
				LauncherPrefs.setLauncherDesktopEffect(
						LauncherEffectSetting.this, workspaceEffect);
				if (Launcher.getInstance().getLauncherModel()
						.isWorkspaceBound()) {
					Launcher.getInstance().getWorkspace().getScreenManager()
							.getSelector().select(workspaceEffect);
				}
				LauncherPrefs
						.setLauncherAllappEffect(
								LauncherEffectSetting.this,
								preferences
										.getInt(
												"need_restore_for_top_speed_mode_allapp_effect",
												7));
			}
			// Saved after either branch so the checkbox state persists across visits.
			saveBooleanPreference(preference, newValue);
		} else if ("onekey_change_wallpaper"
				.equals(preference.getKey())) {
			boolean effect = (Boolean)newValue;
			// Stored as an int, 1 for checked and 0 for unchecked.
			int value = effect ? 1 : 0;
			String summary = getResources().getStringArray(R.array.onekey_change_wallpaper)[1];
			preference.setSummary(summary);
			LauncherPrefs.setLauncherOnekeyChangeWallpaper(LauncherEffectSetting.this, value);
		}
		return true;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		// Each key opens its own settings activity; other keys do nothing.
		if ("timer_wallpaper".equals(preference.getKey())) {
			Intent intent = new Intent(this,
					TimerWallpaperSettingsActivity.class);
			startActivity(intent);
		} else if ("onekey_change_theme"
						.equals(preference.getKey())) {
			startActivity(new Intent(this,
					OneKeyChangeThemeSettingsActivity.class));
		}
		// Returning true marks the click as handled.
		return true;
	}
}
