/*
 * Preference screen for the all-apps view that writes checkbox changes into the launcher_settings
 * SharedPreferences or into LauncherPrefs, and clears the stored hidden-apps password. onCreate
 * loads the XML, fills two checkboxes from stored values and registers the activity as change
 * listener on the scroll, page indicator and loop keys. onPreferenceChange always returns false,
 * so the framework neither applies nor saves a change itself; each branch checks the box and
 * writes the value. Launcher.getInstance() must already hold a launcher, because every
 * SharedPreferences access here goes through it.
 */
package com.jalvaza.launcher3d.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.View;

import com.jalvaza.launcher3d.Launcher;
import com.jalvaza.launcher3d.LauncherPrefs;
import com.jalvaza.launcher3d.ui.WorkspaceLayer;
import com.jalvaza.launcher3d.util.ToastUtils;
import com.jalvaza.launcher3d.view.allapps.PasswordDialog;
import com.show.launcher2.R;

public class AllAppsSettings extends PreferenceActivity implements
		android.preference.Preference.OnPreferenceChangeListener,
		android.preference.Preference.OnPreferenceClickListener {

	/**
	 * Set in onCreate; every read and write of launcher_settings uses this launcher's context.
	 */
	private Launcher launcher;
	private WorkspaceLayer appsView;

	private void bindResetPasswordClick() {
		findPreference("reset_password_savebox")
				.setOnPreferenceClickListener(this);
	}

	private void saveBooleanPref(Preference pre, Object newValue) {
		// commit writes synchronously, so the value is on disk before the change handler returns.
		launcher.getSharedPreferences("launcher_settings", Context.MODE_PRIVATE).edit()
				.putBoolean(pre.getKey(), (Boolean) newValue).commit();
	}

	private void initScrollQuicklyPref() {
		CheckBoxPreference scrollQuickly = (CheckBoxPreference) findPreference("contextmenuscrollquickly");
		// Reads as true when the key has never been saved.
		boolean scrollQuicklyValue = launcher.getSharedPreferences("launcher_settings", Context.MODE_PRIVATE)
				.getBoolean(scrollQuickly.getKey(), true);
		scrollQuickly.setChecked(scrollQuicklyValue);
		scrollQuickly.setOnPreferenceChangeListener(this);
	}
	private void initHideIconTextPref() {
		CheckBoxPreference hideIconText = (CheckBoxPreference) findPreference("allapps_hide_icon_text"); 
		// Filled from LauncherPrefs rather than launcher_settings, the same store its change
		// branch writes to.
		boolean scrollQuicklyValue = LauncherPrefs.isAllappsText(this);
		hideIconText.setChecked(scrollQuicklyValue);
		hideIconText.setOnPreferenceChangeListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		launcher = Launcher.getInstance();
		appsView = launcher.getLauncherUi();

		// The XML has to be loaded first, because findPreference returns null until it is, and
		// each call below would then fail.
		addPreferencesFromResource(R.xml.allapps_settings);

		initScrollQuicklyPref();
		findPreference("contextmenuscrollquickly")
				.setOnPreferenceChangeListener(this);
		findPreference("contextmenupageindicator")
				.setOnPreferenceChangeListener(this);
		findPreference("contextmenuautohidepageindicator")
				.setOnPreferenceChangeListener(this);
		findPreference("allapps_scroll_loop")
		.setOnPreferenceChangeListener(this);
		initHideIconTextPref();
		
		bindResetPasswordClick();
	}

	@Override
	public boolean onPreferenceChange(Preference pre, Object newValue) {
		final String key = pre.getKey();
		// Branches are picked by key, and a key with no branch leaves both the checkbox and the
		// stored value unchanged.
		if (pre.getKey().equals("contextmenuscrollloop")) {
			((CheckBoxPreference) pre).setChecked((Boolean) newValue);
			saveBooleanPref(pre, newValue);
		} else if (pre.getKey().equals("contextmenuscrollquickly")) {
			((CheckBoxPreference) pre).setChecked((Boolean) newValue);
			saveBooleanPref(pre, newValue);
		} else if (pre.getKey().equals("contextmenupageindicator")) {
			((CheckBoxPreference) pre).setChecked((Boolean) newValue);

			boolean newValue2 = (Boolean) newValue;
			SharedPreferences pfs = launcher.getSharedPreferences("launcher_settings", Context.MODE_PRIVATE);
			saveBooleanPref(pre, newValue);
		} else if (pre.getKey().equals("contextmenuautohidepageindicator")) {
			((CheckBoxPreference) pre).setChecked((Boolean) newValue);

			boolean newValue2 = (Boolean) newValue;
			saveBooleanPref(pre, newValue);
		} else if("allapps_scroll_loop".equals(pre.getKey())){
			((CheckBoxPreference) pre).setChecked((Boolean) newValue);
			// The loop setting is written twice, once to LauncherPrefs and once to
			// launcher_settings.
			LauncherPrefs.setAllappScrollLoop(this, (Boolean) newValue);
			saveBooleanPref(pre, newValue);
		} else if("allapps_hide_icon_text".equals(key)){
			// Hiding icon text is stored only through LauncherPrefs, with no launcher_settings
			// copy.
			boolean hideText = (Boolean) newValue;
			((CheckBoxPreference) pre).setChecked(hideText);
			LauncherPrefs.setAllappsText(this, hideText);
		}
		return false;
	}

	@Override
	public boolean onPreferenceClick(Preference pre) {
		// Clicks on other preferences return false, so the framework's default handling goes on.
		if("reset_password_savebox".equals(pre.getKey())){
			String psw = LauncherPrefs.getHiddedappsPassword(this);
			// A password that is null, empty or only whitespace counts as unset and falls through
			// to the immediate reset below.
			if (psw != null && psw.trim().length() != 0) {
				// A set password is reset only after it is entered, as the safe box asks for it.
				final PasswordDialog dialog = new PasswordDialog(this);
				dialog.setPasswordMode(true);
				dialog.setTitle(pre.getTitle().toString());
				dialog.setCancelListener(new View.OnClickListener() {
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog.setConfirmListener(new View.OnClickListener() {
					public void onClick(View v) {
						// The stored password is read again when confirm is pressed. A match
						// clears it and closes the dialog; a mismatch empties the field and keeps
						// the dialog open.
						if (dialog.getPassword().equals(LauncherPrefs.getHiddedappsPassword(AllAppsSettings.this))) {
							LauncherPrefs.setHiddedappsPassword(AllAppsSettings.this, null);
							ToastUtils.showShort(AllAppsSettings.this, "保险箱密码已重置");
							dialog.dismiss();
						} else {
							dialog.clearPassword();
							ToastUtils.showShort(AllAppsSettings.this, "密码错误，请重试");
						}
					}
				});
				dialog.show();
				// Returning true marks the click as handled; the reset itself waits for the
				// dialog.
				return true;
			}
			LauncherPrefs.setHiddedappsPassword(this, null);
			ToastUtils.showShort(this, "保险箱密码已重置");
			return true;
		}
		return false;
	}
}
