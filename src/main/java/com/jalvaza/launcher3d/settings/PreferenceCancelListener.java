/*
 * Dialog cancel handler that sets the gesture list preference found by key to the int given at
 * construction, converted to a string because ListPreference values are strings; the key must name
 * a ListPreference on the activity or the cast or call fails.
 */
package com.jalvaza.launcher3d.settings;

import android.content.DialogInterface;
import android.preference.ListPreference;

class PreferenceCancelListener implements DialogInterface.OnCancelListener {
	
	final GestureSettingActivity activity;
	
	final String key;
	
	final int value;

	PreferenceCancelListener(GestureSettingActivity activity, String key,
			int value) {
		this.activity = activity;
		this.key = key;
		this.value = value;
	}

	public void onCancel(DialogInterface arg0) {
		ListPreference listPreference = (ListPreference) activity
				.findPreference(key);
		listPreference.setValue(String.valueOf(value));
	}

}
