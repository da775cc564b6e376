/*
 * Dialog button handler for the text size choice: it sets the list preference to the string value
 * it was built with, saves the matching float scale as the workspace text size, and refreshes the
 * running launcher so the new size shows at once; Launcher.getInstance() must not be null here.
 */
package com.jalvaza.launcher3d.settings;

import android.content.DialogInterface;
import android.preference.ListPreference;
import android.preference.Preference;

import com.jalvaza.launcher3d.Launcher;
import com.jalvaza.launcher3d.LauncherPrefs;

class ScaleSelectListener implements DialogInterface.OnClickListener {

	final Preference preference;

	final String value;

	final float scale;
	
	final MyLauncherSettings settings;
	

	ScaleSelectListener(MyLauncherSettings settings,Preference preference,String value ,float scale) {
		this.settings = settings;
		this.preference = preference;
		this.value = value;
		this.scale = scale;
	}

	public void onClick(DialogInterface arg0, int arg1) {
		((ListPreference) preference).setValue(value);
		LauncherPrefs.setWorkspaceTextSize(settings, scale);
		Launcher.getInstance().refreshWorkspace();
	}

}
