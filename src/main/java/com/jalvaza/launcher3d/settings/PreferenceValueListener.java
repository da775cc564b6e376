/*
 * Dialog button handler that sets the gesture list preference found by key to the int given at
 * construction, in its string form; it does the same as PreferenceCancelListener but runs on a
 * button click rather than on cancel.
 */
package com.jalvaza.launcher3d.settings;

import android.content.DialogInterface;
import android.preference.ListPreference;

class PreferenceValueListener implements DialogInterface.OnClickListener {
	
	final GestureSettingActivity activity;
	
	final String key;
	
	final int value;

	PreferenceValueListener(GestureSettingActivity activity, String key,
			int value) {
		this.activity = activity;
		this.key = key;
		this.value = value;
	}

	public void onClick(DialogInterface arg0, int arg1) {
		ListPreference listPreference = (ListPreference) activity
				.findPreference(key);
		listPreference.setValue(String.valueOf(value));
	}

	

}
