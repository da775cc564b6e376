/*
 * Dialog button handler that sets a list preference to the workspace text size currently stored in
 * LauncherPrefs, converted to a string because ListPreference values are strings; the stored size
 * itself is not changed, and the preference must be a ListPreference or the cast throws.
 */
package com.jalvaza.launcher3d.settings;

import android.content.DialogInterface;
import android.preference.ListPreference;
import android.preference.Preference;

import com.jalvaza.launcher3d.LauncherPrefs;

class DefaultValueListener implements DialogInterface.OnClickListener {

	final MyLauncherSettings settings;
	
	final Preference preference;
	
	DefaultValueListener(MyLauncherSettings settings,Preference preference){
		this.settings = settings;
		this.preference = preference;
	}

	public void onClick(DialogInterface arg0, int arg1) {
		String key = String.valueOf(LauncherPrefs.getWorkspaceTextSize(settings));
		((ListPreference) preference).setValue(key);
	}

}
