/*
 * Preference screen built from R.xml.my_launcher_settings. onCreate makes this activity the change
 * listener of text_size and the click listener of text_color, clear_data, check_update and each
 * link key that exists. onPreferenceClick dispatches by key: dialogs for colour and data clearing,
 * a background thread for the update check, or starting the activity at the matching index of
 * LINK_CLASSES.
 */
package com.jalvaza.launcher3d.settings;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import com.jalvaza.launcher3d.Launcher;
import com.jalvaza.launcher3d.LauncherPrefs;
import com.jalvaza.launcher3d.dialog.ColorPickerDialog;
import com.jalvaza.launcher3d.task.VersionCheckTask;
import com.show.launcher2.R;

/**
 * The launcher settings: icon text size and colour, clearing the launcher's data (result 4 makes
 * the launcher restart), the update check, and links to the other settings screens.
 */
public class MyLauncherSettings extends PreferenceActivity implements Preference.OnPreferenceChangeListener,
        Preference.OnPreferenceClickListener {
    /**
     * Parallel arrays: the key at index i opens the class at index i, so both must keep the same
     * order and length.
     */
    private static final String[] LINK_KEYS = { "effect_settings", "gesture_settings", "allapps_settings",
            "timer_wallpaper_settings", "onekey_change_theme", "about_launcher" };
    private static final Class<?>[] LINK_CLASSES = { LauncherEffectSetting.class, GestureSettingActivity.class,
            AllAppsSettings.class, TimerWallpaperSettingsActivity.class, OneKeyChangeThemeSettingsActivity.class,
            AboutLauncherActivity.class };

    Launcher launcher;
    Handler handler = new ResultHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.my_launcher_settings);
        launcher = Launcher.getInstance();
        // text_size is used without a null check, so it must exist in the XML. Its shown value
        // comes from LauncherPrefs, not from the preference's own storage.
        ListPreference textSize = (ListPreference) findPreference("text_size");
        textSize.setValue(String.valueOf(LauncherPrefs.getWorkspaceTextSize(this)));
        textSize.setOnPreferenceChangeListener(this);
        findPreference("text_color").setOnPreferenceClickListener(this);
        findPreference("clear_data").setOnPreferenceClickListener(this);
        findPreference("check_update").setOnPreferenceClickListener(this);
        for (String key : LINK_KEYS) {
            Preference link = findPreference(key);
            if (link != null) {
                link.setOnPreferenceClickListener(this);
            }
        }
    }

    /** A new text size is only kept once the user confirms it. */
    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        String value = (String) newValue;
        // The value is parsed to a float before the dialog shows, so every list value must be
        // numeric or parseFloat throws.
        new AlertDialog.Builder(this).setTitle(preference.getTitle()).setMessage("确定修改桌面图标文字大小？")
                .setPositiveButton(R.string.confirm, new ScaleSelectListener(this, preference, value, Float.parseFloat(value)))
                .setNegativeButton(R.string.cancel, new DefaultValueListener(this, preference)).show();
        // Returning false keeps the old value for now; the dialog's confirm button carries the
        // preference and new value to apply later.
        return false;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        String key = preference.getKey();
        if ("text_color".equals(key)) {
            new ColorPickerDialog(this, new IndexCallback(this), LauncherPrefs.getDefaultTextColor(this)).show();
        } else if ("clear_data".equals(key)) {
            new AlertDialog.Builder(this).setTitle(preference.getTitle()).setMessage("将清除桌面的所有数据并重新启动桌面，确定继续？")
                    .setPositiveButton(R.string.confirm, new ClearDataClickListener(this))
                    .setNegativeButton(R.string.cancel, null).show();
        } else if ("check_update".equals(key)) {
            // The check runs on a new thread so no network work happens on the UI thread.
            new Thread(new VersionCheckTask(this)).start();
        } else {
            for (int i = 0; i < LINK_KEYS.length; i++) {
                if (LINK_KEYS[i].equals(key)) {
                    startActivity(new Intent(this, LINK_CLASSES[i]));
                }
            }
        }
        return true;
    }
}
