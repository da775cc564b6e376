/*
 * Builds its preference screen in code, with one non-persistent checkbox per bit in FLAGS. Each
 * checkbox is keyed by the bit's decimal value and checked from the stored flag. Each toggle
 * parses the key back to the bit and sets or clears it in the stored flag, so the flag in
 * LauncherPrefs is the only state.
 */
package com.jalvaza.launcher3d.settings;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

import com.jalvaza.launcher3d.LauncherPrefs;

/**
 * Where one-key change theme may take its themes from: the bits of LauncherPrefs'
 * one-key-change-theme flag (ThemeSwitcher's FLAG_USE_LOCAL, FLAG_ON_WIFI and FLAG_ON_NETWORK).
 */
public class OneKeyChangeThemeSettingsActivity extends PreferenceActivity implements
        Preference.OnPreferenceChangeListener {
    /**
     * FLAGS and TITLES are parallel arrays, and each bit value doubles as its checkbox key.
     */
    private static final int[] FLAGS = { 1, 2, 4 };
    private static final String[] TITLES = { "使用本地主题", "WiFi下使用在线主题", "移动网络下使用在线主题" };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(this);
        int flag = LauncherPrefs.getOneKeyChangeThemeFlag(this);
        for (int i = 0; i < FLAGS.length; i++) {
            CheckBoxPreference box = new CheckBoxPreference(this);
            box.setKey(String.valueOf(FLAGS[i]));
            box.setTitle(TITLES[i]);
            box.setPersistent(false);
            box.setChecked((flag & FLAGS[i]) != 0);
            box.setOnPreferenceChangeListener(this);
            screen.addPreference(box);
        }
        setPreferenceScreen(screen);
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        int bit = Integer.parseInt(preference.getKey());
        int flag = LauncherPrefs.getOneKeyChangeThemeFlag(this);
        // For example, a stored flag of 5 with bit 2 checked gives 7, and unchecking bit 4 from 7
        // gives 3.
        flag = (Boolean) newValue ? flag | bit : flag & ~bit;
        LauncherPrefs.setOneKeyChangeThemeFlag(this, flag);
        return true;
    }
}
